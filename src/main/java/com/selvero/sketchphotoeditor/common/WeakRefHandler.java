/*
 * A Handler bound to the main looper that keeps only a weak reference to an activity.
 */
package com.selvero.sketchphotoeditor.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its activity weakly, so a pending message does not keep it alive.
 */
public class WeakRefHandler extends Handler
{
  /**
   * get() returns null once the activity has been collected, so subclass code must check the
   * reference before using it.
   */
  protected final WeakReference<Activity> activityReference;
  
  public WeakRefHandler(Activity activity)
  {
    // Using the main looper means messages run on the UI thread whichever thread created the
    // handler.
    super(Looper.getMainLooper());
    this.activityReference = new WeakReference<Activity>(activity);
  }
}
