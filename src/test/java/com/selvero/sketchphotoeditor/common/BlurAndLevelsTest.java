/*
 * Checks FastBlur, FilterForStackBlur and ColorLevels on the half-dark, half-light strip from
 * SketchFiltersTest. Blur is detected at the two pixels beside the edge, whose unblurred reds are
 * 40 and 220. Inside the strict bounds, each pixel must have mixed with the other side.
 */
package com.selvero.sketchphotoeditor.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.selvero.sketchphotoeditor.filter.util.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fast blur, stack blur in place and colour levels.
 */
@RunWith(RobolectricTestRunner.class)
public class BlurAndLevelsTest
{
  /**
   * 20 is the first light column, and EDGE - 1 is the last dark one.
   */
  static final int EDGE = SketchFiltersTest.WIDTH / 2;
  
  @Test
  public void fastBlurKeepsAlphaCopiesOrReusesAndRefusesRadiusZero()
  {
    Bitmap source = SketchFiltersTest.edge(128);
    int[] before = AndroidUtils.bitmapToIntArray(source);
    // With false the source must stay unchanged and a new bitmap comes back.
    Bitmap copy = FastBlur.doBlur(source, 3, false);
    assertNotSame(source, copy);
    assertArrayEquals(before, AndroidUtils.bitmapToIntArray(source));
    int[] reds = SketchFiltersTest.row(copy);
    assertTrue(reds[EDGE - 1] > 40 && reds[EDGE] < 220);
    for (int pixel : AndroidUtils.bitmapToIntArray(copy))
    {
      // Alpha 128 must survive the blur.
      assertEquals(128, Color.alpha(pixel));
    }
    // With true the blur runs in place and the same bitmap is returned.
    assertSame(source, FastBlur.doBlur(source, 3, true));
    assertArrayEquals(AndroidUtils.bitmapToIntArray(copy), AndroidUtils.bitmapToIntArray(source));
    // Radius 0 is refused with null.
    assertNull(FastBlur.doBlur(source, 0, false));
  }
  
  @Test
  public void stackBlurMakesPixelsOpaqueAndRadiusZeroLeavesThem()
  {
    int[] pixels = AndroidUtils.bitmapToIntArray(SketchFiltersTest.edge(128));
    int[] before = pixels.clone();
    FilterForStackBlur blur = new FilterForStackBlur();
    // The array is 40 wide and 4 rows high and is blurred in place with the filter's default
    // radius.
    blur.makeItBlur(pixels, SketchFiltersTest.WIDTH, 4);
    assertTrue(Color.red(pixels[EDGE - 1]) > 40 && Color.red(pixels[EDGE]) < 220);
    for (int pixel : pixels)
    {
      assertEquals(255, Color.alpha(pixel));
    }
    // The radius is a public field; with 0 the array, alpha included, must be left as it was.
    blur.radius = 0;
    int[] unchanged = before.clone();
    blur.makeItBlur(unchanged, SketchFiltersTest.WIDTH, 4);
    assertArrayEquals(before, unchanged);
  }
  
  @Test
  public void colorLevelsCopiesIntoANewBitmapAndRecyclesTheInput()
  {
    Bitmap input = SketchFiltersTest.edge(200);
    int[] before = AndroidUtils.bitmapToIntArray(input);
    // ColorLevels must return a new bitmap with identical pixels and recycle its input, so callers
    // must not use the input afterwards.
    Bitmap leveled = new ColorLevels().getColorLevelBitmap(input);
    assertNotSame(input, leveled);
    assertTrue(input.isRecycled());
    assertArrayEquals(before, AndroidUtils.bitmapToIntArray(leveled));
  }
}
