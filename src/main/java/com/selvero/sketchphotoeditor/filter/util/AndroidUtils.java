/*
 * Reads a bitmap into a flat ARGB array, the input the pixel filters take.
 */
package com.selvero.sketchphotoeditor.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils
{
  /**
   * The bitmap's pixels, row by row.
   */
  public static int[] bitmapToIntArray(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    // A stride equal to the width packs rows with no gaps, so pixel (x, y) is at index y*width+x.
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    return pixels;
  }
}
