/*
 * Turns ARGB pixels gray with fixed-point luminance weights.
 */
package com.selvero.sketchphotoeditor.filter;

public class GrayscaleFilter
{
  /**
   * Luminance gray (weights 77, 151, 28 of 256 for red, green, blue) into a new array; alpha is
   * kept.
   */
  public int[] filter(int[] pixels, int width, int height)
  {
    int[] result = new int[width * height];
    for (int index = 0; index < result.length; index++)
    {
      int pixel = pixels[index];
      // The weights sum to 256, so the shift divides by it; for white, 255*256>>8 = 255, and gray
      // never exceeds 255.
      int gray = ((pixel >> 16 & 0xFF) * 77 + (pixel >> 8 & 0xFF) * 151 + (pixel & 0xFF) * 28) >> 8;
      result[index] = pixel & 0xFF000000 | gray << 16 | gray << 8 | gray;
    }
    return result;
  }
}
