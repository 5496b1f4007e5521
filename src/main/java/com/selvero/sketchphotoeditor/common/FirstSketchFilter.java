/*
 * Builds a sketch bitmap from a grayscale copy and an inverted grayscale copy of the pixels. The
 * inverted copy is blurred with FilterForStackBlur, using sketchValue as the radius, and then
 * passed with the gray copy to RandomColorBalance.getColorRGB. The result is a new ARGB_8888
 * bitmap built from the inverted array.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class FirstSketchFilter
{
  int sketchValue = 6;
  
  public final Bitmap getFirstSketch(Bitmap bitmap)
  {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int pixelCount = width * height;
    int[] grayPixels = new int[pixelCount];
    int[] invertedPixels = new int[pixelCount];
    bitmap.getPixels(grayPixels, 0, width, 0, 0, width, height);
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        int index = y * width + x;
        int redPart = Color.red(grayPixels[index]) * 28;
        int greenPart = Color.green(grayPixels[index]) * 151;
        // Weights 28, 151 and 77 total 256, so shifting by 8 keeps gray in 0..255, e.g. white
        // gives 255*256 >> 8 = 255; the whole sum is shifted because + binds tighter than >>.
        int gray = redPart + (greenPart + Color.blue(grayPixels[index]) * 77) >> 8;
        grayPixels[index] = Color.rgb(gray, gray, gray);
        int inverted = 255 - gray;
        invertedPixels[index] = Color.rgb(inverted, inverted, inverted);
      }
    }
    FilterForStackBlur blur = new FilterForStackBlur();
    // A sketchValue of 0 or less makes the blur leave the inverted pixels unchanged.
    blur.radius = this.sketchValue;
    blur.makeItBlur(invertedPixels, width, height);
    RandomColorBalance.getColorRGB(grayPixels, invertedPixels, width, height);
    Bitmap sketch = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    sketch.setPixels(invertedPixels, 0, width, 0, 0, width, height);
    System.gc();
    return sketch;
  }
  
  public final void setSketchValue(int sketchValue)
  {
    this.sketchValue = sketchValue;
  }
}
