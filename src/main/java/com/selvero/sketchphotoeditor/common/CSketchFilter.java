/*
 * Implements BitmapHelper with a sketch method that returns the input bitmap unchanged, and keeps
 * the activity as its context.
 */
package com.selvero.sketchphotoeditor.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.selvero.sketchphotoeditor.Activity.ImageFilterActivity;

public class CSketchFilter extends BitmapHelper
{
  private Context context;
  int level = 2;
  /**
   * Read from the static field once, when the instance is created, so later changes there do not
   * reach an existing filter.
   */
  int thirdcp = ImageFilterActivity.thirdcp;
  
  public CSketchFilter(Activity activity, Handler handler)
  {
    super(activity, handler);
    this.context = activity;
  }
  
  @Override
  public Bitmap getSketchFromBH(Bitmap bitmap)
  {
    return bitmap;
  }
}
