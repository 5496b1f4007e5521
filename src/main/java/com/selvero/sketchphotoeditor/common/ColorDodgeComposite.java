/*
 * Lightens a base image by a blend image using a color dodge. compose reads both bitmaps into
 * packed ARGB arrays, runs blend_dodge on each pixel pair and writes the results to an output
 * bitmap; blend_dodge relies on low and peg to keep values in range. composeRGB does a similar
 * dodge on arrays that hold one channel per entry, four entries per pixel, and mixes by the
 * source's fourth entry scaled by an opacity.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Bitmap;

public class ColorDodgeComposite
{
  /**
   * Together the masks select the ARGB channels of a packed pixel.
   */
  public static final int ALPHA_MASK = 0xFF000000;
  public static final int BLUE_MASK = 0xFF;
  public static final int GREEN_MASK = 0xFF00;
  public static final int RED_MASK = 0xFF0000;
  private float alpha = 1.0f;
  
  public ColorDodgeComposite(float alpha)
  {
    this.alpha = alpha;
  }
  
  private static int blend_dodge(int base, int blend)
  {
    // Unsigned shift because the masked alpha is a negative int; a signed shift would give a
    // negative alpha.
    int blendAlpha = (blend & ALPHA_MASK) >>> 24;
    int baseRed = (base & RED_MASK) >> 16;
    int baseGreen = (base & GREEN_MASK) >> 8;
    int baseBlue = base & BLUE_MASK;
    int blendRed = (blend & RED_MASK) >> 16;
    int blendGreen = (blend & GREEN_MASK) >> 8;
    int blendBlue = blend & BLUE_MASK;
    int baseAlpha = (base & ALPHA_MASK) >>> 24;
    // Per channel, dodge is base*256/(255-blend) pegged to 255, or 255 when blend is 255 so
    // nothing divides by zero; the result then moves from base toward dodge by blendAlpha/256.
    // Example: base red 100, blend red 155, blendAlpha 255 gives 25600/100 = 256, pegged to 255,
    // then (155*255 >> 8) + 100 = 254. Alpha is the sum of both alphas, capped at 255.
    return low(baseAlpha + blendAlpha, 255) << 24
        | peg((((blendRed == 255 ? 255 : peg((baseRed << 8) / (255 - blendRed))) - baseRed) * blendAlpha >> 8) + baseRed) << 16
        | peg((((blendGreen == 255 ? 255 : peg((baseGreen << 8) / (255 - blendGreen))) - baseGreen) * blendAlpha >> 8) + baseGreen) << 8
        | peg((((blendBlue == 255 ? 255 : peg((baseBlue << 8) / (255 - blendBlue))) - baseBlue) * blendAlpha >> 8) + baseBlue);
  }
  
  /**
   * Returns the smaller of value and limit.
   */
  private static int low(int value, int limit)
  {
    if (value >= limit) {
      value = limit;
    }
    return value;
  }
  
  /**
   * Clamps a channel value to 0..255.
   */
  private static int peg(int value)
  {
    if (value < 0) {
      return 0;
    }
    return value > 255 ? 255 : value;
  }
  
  public Bitmap compose(Bitmap base, Bitmap blend)
  {
    return compose(base, blend, null);
  }
  
  public Bitmap compose(Bitmap base, Bitmap blend, Bitmap output)
  {
    int baseWidth = base.getWidth();
    int blendWidth = blend.getWidth();
    int baseHeight = base.getHeight();
    int blendHeight = blend.getHeight();
    int[] basePixels = new int[baseWidth * baseHeight];
    int[] blendPixels = new int[blendWidth * blendHeight];
    base.getPixels(basePixels, 0, baseWidth, 0, 0, baseWidth, baseHeight);
    blend.getPixels(blendPixels, 0, baseWidth, 0, 0, baseWidth, baseHeight);
    int count = basePixels.length;
    for (int index = 0; index < count; index++)
    {
      // Results overwrite the blend array in place, and that array then becomes the output pixel
      // buffer.
      blendPixels[index] = blend_dodge(basePixels[index], blendPixels[index]);
    }
    // A supplied output bitmap gets the pixels as is, so it has to be mutable and at least as
    // large as the blend image; otherwise a new ARGB_8888 bitmap the size of base is made.
    if (output == null) {
      output = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
    }
    output.setPixels(blendPixels, 0, blendWidth, 0, 0, blendWidth, blendHeight);
    return output;
  }
  
  public void composeRGB(int[] src, int[] dst, float opacity)
  {
    int length = src.length;
    // Steps one pixel of four entries at a time, so a trailing group of fewer than four entries is
    // left untouched; dst is written in place and must be at least as long as src.
    for (int index = 0; index < length - 3; index += 4)
    {
      int srcFirst = src[(index + 0)];
      int dstFirst = dst[(index + 0)];
      int srcSecond = src[(index + 1)];
      int dstSecond = dst[(index + 1)];
      int srcThird = src[(index + 2)];
      int dstThird = dst[(index + 2)];
      int srcFourth = src[(index + 3)];
      int dstFourth = dst[(index + 3)];
      // A source value of 255 stays 255, which also keeps the divisor from being zero.
      if (srcFirst != 255)
      {
        int numerator = dstFirst << 8;
        int denominator = 255 - srcFirst;
        srcFirst = Math.min(numerator / denominator, 255);
      }
      if (srcSecond != 255)
      {
        int numerator = dstSecond << 8;
        int denominator = 255 - srcSecond;
        srcSecond = Math.min(numerator / denominator, 255);
      }
      if (srcThird != 255)
      {
        int numerator = dstThird << 8;
        int denominator = 255 - srcThird;
        srcThird = Math.min(numerator / denominator, 255);
      }
      // Weight is the source's fourth entry times opacity over 255; e.g. 255 with opacity 0.5
      // gives weight 0.5, so a destination fourth entry of 200 becomes (int)(127.5 + 100) = 227.
      float scaledAlpha = srcFourth * opacity;
      float weight = scaledAlpha / 255.0F;
      float inverseWeight = 1.0f - weight;
      dst[(index + 0)] = (int)(srcFirst * weight + dstFirst * inverseWeight);
      dst[(index + 1)] = (int)(srcSecond * weight + dstSecond * inverseWeight);
      dst[(index + 2)] = (int)(srcThird * weight + dstThird * inverseWeight);
      dst[(index + 3)] = (int)(scaledAlpha + dstFourth * inverseWeight);
    }
  }
}
