/*
 * Abstract base for filters that turn one bitmap into a sketch through getSketchFromBH; the
 * constructor stores an activity and a Handler for subclasses.
 */
package com.selvero.sketchphotoeditor.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;

public abstract class BitmapHelper
{
  protected Activity mActivity = null;
  Handler mHandler = null;
  
  public BitmapHelper(Activity activity, Handler handler)
  {
    this.mHandler = handler;
    this.mActivity = activity;
  }
  
  public abstract Bitmap getSketchFromBH(Bitmap bitmap);
}
