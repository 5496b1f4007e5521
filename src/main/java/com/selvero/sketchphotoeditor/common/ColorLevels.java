/*
 * Remaps each pixel's red, green and blue through lookup tables in colorLevelArray, keeping alpha,
 * and returns the result as a new ARGB_8888 bitmap. Rows 0, 1 and 2 of the table serve red, green
 * and blue, each indexed by the channel's 0 to 255 value. On success the input bitmap is recycled,
 * so callers must not use it afterwards.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Bitmap;

public final class ColorLevels
{
  private int[][] colorLevelArray;
  
  public final Bitmap getColorLevelBitmap(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    int index = 0;
    for (int y = 0; y < height; y++)
    {
      int x = 0;
      while (x < width)
      {
        int pixel = pixels[index];
        // With no table the pixel is copied unchanged, so the call yields a plain copy.
        if (this.colorLevelArray != null)
        {
          int blue = this.colorLevelArray[2][(pixel & 0xFF)];
          int green = this.colorLevelArray[1][(255 & pixel >> 8)] << 8;
          pixel = this.colorLevelArray[0][(255 & pixel >> 16)] << 16 | 0xFF000000 & pixel | green | blue;
        }
        pixels[index] = pixel;
        x++;
        index++;
      }
    }
    // Clearing the table makes it apply to this one call only.
    this.colorLevelArray = null;
    Bitmap leveled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // If no bitmap could be made, the input is returned without being recycled.
    if (leveled == null) {
      return bitmap;
    }
    leveled.setPixels(pixels, 0, width, 0, 0, width, height);
    bitmap.recycle();
    System.gc();
    return leveled;
  }
}
