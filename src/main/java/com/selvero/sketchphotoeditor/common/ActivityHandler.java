/*
 * Passes the activity to WeakRefHandler and also keeps a direct reference to the
 * ImageFilterActivity supplied alongside it.
 */
package com.selvero.sketchphotoeditor.common;

import android.app.Activity;

import com.selvero.sketchphotoeditor.Activity.ImageFilterActivity;

public final class ActivityHandler extends WeakRefHandler
{
  final ImageFilterActivity imageFilterActivity;
  
  public ActivityHandler(ImageFilterActivity imageFilterActivity, Activity activity)
  {
    super(activity);
    this.imageFilterActivity = imageFilterActivity;
  }
}
