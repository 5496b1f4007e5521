/*
 * Colour-dodges the pixels of one array by those of another in place and writes opaque results
 * back into the blend array.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Color;

public final class RandomColorBalance
{
  /**
   * Color dodge of each RGB channel of base by blend, the rule of ColorDodgeComposite: 255 where
   * the blend is 255, else base*256/(255-blend) capped at 255. The opaque result replaces blend.
   */
  public static void getColorRGB(int[] base, int[] blend, int width, int height)
  {
    // Both arrays must hold at least width*height pixels; alpha is dropped because Color.rgb sets
    // it to 255.
    int count = width * height;
    for (int index = 0; index < count; index++)
    {
      int red = dodge(Color.red(base[index]), Color.red(blend[index]));
      int green = dodge(Color.green(base[index]), Color.green(blend[index]));
      int blue = dodge(Color.blue(base[index]), Color.blue(blend[index]));
      blend[index] = Color.rgb(red, green, blue);
    }
  }
  
  private static int dodge(int base, int blend)
  {
    // Blend 255 would make the divisor zero, so that case returns white directly.
    if (blend == 255) {
      return 255;
    }
    // Base is scaled by 256 before the division; for example, base 100 with blend 100 gives
    // 25600/155 = 165, and base 100 with blend 155 gives 256, which is capped to 255.
    return Math.min(255, (base << 8) / (255 - blend));
  }
}
