/*
 * Inverts the colour of ARGB pixels.
 */
package com.selvero.sketchphotoeditor.filter;

public class InvertFilter
{
  /**
   * Inverts red, green and blue into a new array; alpha is kept.
   */
  public int[] filter(int[] pixels, int width, int height)
  {
    int[] result = new int[width * height];
    for (int index = 0; index < result.length; index++)
    {
      // XOR flips only the low 24 bits, so 0xFF102030 becomes 0xFFEFDFCF.
      result[index] = pixels[index] ^ 0x00FFFFFF;
    }
    return result;
  }
}
