/*
 * Makes a sketch in four steps: grayscale the bitmap, invert that gray image, blur the inverse
 * with a GaussianFilter built from ImageFilterActivity.fifcp, then color-dodge the blurred layer,
 * as base, with a second grayscale copy as blend. Each step turns a bitmap into an int array with
 * AndroidUtils.bitmapToIntArray and back into an ARGB_8888 bitmap the size of the input.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Bitmap;

import com.selvero.sketchphotoeditor.Activity.ImageFilterActivity;
import com.selvero.sketchphotoeditor.filter.GaussianFilter;
import com.selvero.sketchphotoeditor.filter.GrayscaleFilter;
import com.selvero.sketchphotoeditor.filter.InvertFilter;
import com.selvero.sketchphotoeditor.filter.util.AndroidUtils;

public class MOFILTER
{
  /**
   * The grayscale filter runs twice on the source, once for each input of the dodge.
   */
  public static Bitmap getBitmapFilter(Bitmap bitmap)
  {
    return new ColorDodgeComposite(1.0f).compose(Bitmap.createBitmap(new GaussianFilter(ImageFilterActivity.fifcp).filter(AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(new InvertFilter().filter(AndroidUtils.bitmapToIntArray(Bitmap.createBitmap(new GrayscaleFilter().filter(AndroidUtils.bitmapToIntArray(bitmap), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888)), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888), Bitmap.createBitmap(new GrayscaleFilter().filter(AndroidUtils.bitmapToIntArray(bitmap), bitmap.getWidth(), bitmap.getHeight()), bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888));
  }
}
