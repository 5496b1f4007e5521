/*
 * Tests the pencil sketch, the dodge sketch and ColorDodgeComposite on small synthetic bitmaps.
 * edge builds a 40 by 4 strip whose only feature is a vertical edge at column 20, so a sketch
 * should be white at both ends and dark near the middle. row and darkCount read one row of reds
 * and count the pixels that are clearly not white. The dodge test sets the static
 * ImageFilterActivity.fifcp directly to choose the radius. The last test traces colour-dodge
 * values mixed by alpha.
 */
package com.selvero.sketchphotoeditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvero.sketchphotoeditor.Activity.ImageFilterActivity;
import com.selvero.sketchphotoeditor.filter.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The pencil sketch, the dodge sketch and colour-dodge compositing.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchFiltersTest
{
  /**
   * Shared with BlurAndLevelsTest, which derives its edge column from it.
   */
  static final int WIDTH = 40;
  
  /**
   * Dark gray on the left half, light gray on the right, all with the given alpha.
   */
  public static Bitmap edge(int alpha)
  {
    Bitmap bitmap = Bitmap.createBitmap(WIDTH, 4, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 4; y++)
    {
      for (int x = 0; x < WIDTH; x++)
      {
        // Columns 0 to 19 are 40 and columns 20 to 39 are 220.
        int gray = x < WIDTH / 2 ? 40 : 220;
        bitmap.setPixel(x, y, Color.argb(alpha, gray, gray, gray));
      }
    }
    return bitmap;
  }
  
  /**
   * Red channels of the second row.
   */
  static int[] row(Bitmap bitmap)
  {
    int[] reds = new int[bitmap.getWidth()];
    for (int x = 0; x < reds.length; x++)
    {
      // Every row is the same and the pixels are gray, so the red of row 1 stands for the whole
      // pixel.
      reds[x] = Color.red(bitmap.getPixel(x, 1));
    }
    return reds;
  }
  
  static int darkCount(int[] reds)
  {
    int count = 0;
    for (int red : reds)
    {
      // Anything below 250 counts as drawn rather than paper white.
      count += red < 250 ? 1 : 0;
    }
    return count;
  }
  
  @Test
  public void pencilSketchDrawsEdgesDarkOnWhiteAndNoBlurDrawsNothing()
  {
    FirstSketchFilter filter = new FirstSketchFilter();
    // The ends are flat areas and must stay white, while column 19, beside the edge, must be dark.
    int[] sketch = row(filter.getFirstSketch(edge(255)));
    assertEquals(255, sketch[0]);
    assertEquals(255, sketch[WIDTH - 1]);
    assertTrue(sketch[WIDTH / 2 - 1] < 128);
    // A sketch value of 0 must draw nothing at all.
    filter.setSketchValue(0);
    assertEquals(0, darkCount(row(filter.getFirstSketch(edge(255)))));
  }
  
  @Test
  public void dodgeSketchDrawsEdgesDarkAndWidensThemWithTheRadius()
  {
    // fifcp is static and is read by the dodge sketch, so it must be set before each call.
    ImageFilterActivity.fifcp = 2;
    Bitmap sketch = MOFILTER.getBitmapFilter(edge(255));
    assertEquals(WIDTH, sketch.getWidth());
    assertEquals(4, sketch.getHeight());
    int[] narrow = row(sketch);
    assertTrue(narrow[0] >= 250 && narrow[WIDTH - 1] >= 250);
    assertTrue(narrow[WIDTH / 2 - 1] < 230);
    ImageFilterActivity.fifcp = 6;
    // A larger radius spreads the edge, so more pixels fall below 250.
    assertTrue(darkCount(row(MOFILTER.getBitmapFilter(edge(255)))) > darkCount(narrow));
  }
  
  @Test
  public void composeDodgesEachChannelAndMixesByBlendAlpha()
  {
    Bitmap base = Bitmap.createBitmap(new int[] { Color.argb(255, 100, 100, 100) }, 1, 1, Bitmap.Config.ARGB_8888);
    Bitmap blend = Bitmap.createBitmap(new int[] { Color.argb(255, 255, 0, 155) }, 1, 1, Bitmap.Config.ARGB_8888);
    Bitmap output = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    // compose returns the output bitmap it was given.
    assertSame(output, new ColorDodgeComposite(1.0F).compose(base, blend, output));
    // Blend 255 pegs to 255, blend 0 keeps the base, blend 155 is the comment's worked example.
    assertEquals(Color.argb(255, 254, 100, 254), AndroidUtils.bitmapToIntArray(output)[0]);
  }
  
  @Test
  public void composeRgbMixesByScaledAlphaAndSkipsAShortTail()
  {
    // With alpha 0.5 each result is dst + (dodge - dst) * 0.5, truncated: src 155 on 100 dodges to
    // 254, giving 177; src 255 on 100 gives 255, so 177.5 becomes 177; src 0 leaves 100; src 255
    // on 200 gives 227; the fifth entry stays 9.
    int[] src = { 155, 255, 0, 255, 7 };
    int[] dst = { 100, 100, 100, 200, 9 };
    new ColorDodgeComposite(1.0F).composeRGB(src, dst, 0.5F);
    assertEquals("[177, 177, 100, 227, 9]", java.util.Arrays.toString(dst));
  }
}
