/*
 * Blurs a bitmap with a stack blur, averaging a window of 2*radius+1 pixels with triangle-shaped
 * weights, first along each row and then along each column. The row pass reads packed pixels and
 * stores red, green and blue in separate arrays; the column pass reads those arrays and writes
 * packed pixels back, keeping each pixel's original alpha. Both passes share the stack, vmin and
 * dv buffers, so the row pass has to run first.
 */
package com.selvero.sketchphotoeditor.common;

import android.graphics.Bitmap;

public class FastBlur
{
  public static Bitmap doBlur(Bitmap source, int radius, boolean reuseSource)
  {
    Bitmap bitmap;
    // With reuseSource the input bitmap itself is changed, which needs it to be mutable; otherwise
    // a mutable copy is blurred and the input is left as is.
    if (reuseSource) {
      bitmap = source;
    } else {
      bitmap = source.copy(source.getConfig(), true);
    }
    // A radius below 1 gives null rather than a bitmap.
    if (radius < 1) {
      return null;
    }
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    int pixelCount = width * height;
    int[] pixels = new int[pixelCount];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    int widthMax = width - 1;
    int heightMax = height - 1;
    // Weights rise from 1 at the window edges to radius+1 at the center, so they total (radius+1)
    // squared.
    int div = radius + radius + 1;
    int[] reds = new int[pixelCount];
    int[] greens = new int[pixelCount];
    int[] blues = new int[pixelCount];
    // vmin serves both passes, so it is sized for the longer side.
    int[] vmin = new int[Math.max(width, height)];
    int divsum = div + 1 >> 1;
    int divsumSquared = divsum * divsum;
    // dv maps a weighted sum straight to its average: with radius 3, divsum is 4, the weights
    // total 16 and the table has 4096 entries, enough for the largest sum 255*16 = 4080.
    int dvLength = divsumSquared * 256;
    int[] dv = new int[dvLength];
    for (int index = 0; index < dvLength; index++)
    {
      dv[index] = (index / divsumSquared);
    }
    int[][] stack = new int[div][3];
    int r1 = radius + 1;
    int yi = 0;
    int yw = 0;
    // Horizontal pass: blur each row into the separate channel arrays
    for (int y = 0; y < height; y++)
    {
      int rsum = 0;
      int gsum = 0;
      int bsum = 0;
      int rinsum = 0;
      int ginsum = 0;
      int binsum = 0;
      int routsum = 0;
      int goutsum = 0;
      int boutsum = 0;
      for (int offset = -radius; offset <= radius; offset++)
      {
        // yi is the index of the row's first pixel here; clamping the offset repeats the border
        // pixel past either end of the row.
        int pixel = pixels[(Math.min(widthMax, Math.max(offset, 0)) + yi)];
        int[] sir = stack[(offset + radius)];
        sir[0] = ((pixel & 0xFF0000) >> 16);
        sir[1] = ((pixel & 0xFF00) >> 8);
        sir[2] = (pixel & 0xFF);
        int rbs = r1 - Math.abs(offset);
        rsum += sir[0] * rbs;
        gsum += sir[1] * rbs;
        bsum += sir[2] * rbs;
        // Center and left pixels form the outgoing sum and right pixels the incoming sum; one
        // slide step lowers each left weight by one and raises each right weight by one, so sum
        // loses the outgoing sum and gains the incoming sum plus the new pixel.
        if (offset > 0)
        {
          rinsum += sir[0];
          ginsum += sir[1];
          binsum += sir[2];
        }
        else
        {
          routsum += sir[0];
          goutsum += sir[1];
          boutsum += sir[2];
        }
      }
      int stackPointer = radius;
      for (int x = 0; x < width; x++)
      {
        reds[yi] = dv[rsum];
        greens[yi] = dv[gsum];
        blues[yi] = dv[bsum];
        int rsumKept = rsum - routsum;
        int gsumKept = gsum - goutsum;
        int bsumKept = bsum - boutsum;
        // The slot of the pixel leaving the window is reused for the pixel entering it, so stack
        // works as a ring buffer led by stackPointer.
        int[] sir = stack[((stackPointer - radius + div) % div)];
        int routsumKept = routsum - sir[0];
        int goutsumKept = goutsum - sir[1];
        int boutsumKept = boutsum - sir[2];
        // The entering pixel's column, capped at the last column, depends only on x, so it is
        // computed on the first row and reused for all the others.
        if (y == 0) {
          vmin[x] = Math.min(x + radius + 1, widthMax);
        }
        int pixel = pixels[(vmin[x] + yw)];
        sir[0] = ((pixel & 0xFF0000) >> 16);
        sir[1] = ((pixel & 0xFF00) >> 8);
        sir[2] = (pixel & 0xFF);
        int rinsumAdded = rinsum + sir[0];
        int ginsumAdded = ginsum + sir[1];
        int binsumAdded = binsum + sir[2];
        rsum = rsumKept + rinsumAdded;
        gsum = gsumKept + ginsumAdded;
        bsum = bsumKept + binsumAdded;
        stackPointer++;
        stackPointer %= div;
        // After the pointer advances, the new center pixel moves from the incoming half to the
        // outgoing half.
        int[] nextSir = stack[stackPointer];
        routsum = routsumKept + nextSir[0];
        goutsum = goutsumKept + nextSir[1];
        boutsum = boutsumKept + nextSir[2];
        rinsum = rinsumAdded - nextSir[0];
        ginsum = ginsumAdded - nextSir[1];
        binsum = binsumAdded - nextSir[2];
        yi++;
      }
      yw += width;
    }
    // Vertical pass: blur each column back into the pixel array, keeping alpha
    for (int x = 0; x < width; x++)
    {
      int offset = -radius;
      // yp starts radius rows above the top and Math.max clamps those reads to row 0; yp stops
      // growing at the last row, so an image shorter than the window repeats its bottom row.
      int yp = offset * width;
      int rsum = 0;
      int gsum = 0;
      int bsum = 0;
      int ginsum = 0;
      int binsum = 0;
      int rinsum = 0;
      int routsum = 0;
      int goutsum = 0;
      int boutsum = 0;
      for (; offset <= radius; offset++)
      {
        int index = Math.max(0, yp) + x;
        int[] sir = stack[(offset + radius)];
        sir[0] = reds[index];
        sir[1] = greens[index];
        sir[2] = blues[index];
        int rbs = r1 - Math.abs(offset);
        rsum += reds[index] * rbs;
        gsum += greens[index] * rbs;
        bsum += blues[index] * rbs;
        if (offset > 0)
        {
          rinsum += sir[0];
          ginsum += sir[1];
          binsum += sir[2];
        }
        else
        {
          routsum += sir[0];
          goutsum += sir[1];
          boutsum += sir[2];
        }
        if (offset < heightMax) {
          yp += width;
        }
      }
      int position = x;
      int stackPointer = radius;
      for (int y = 0; y < height; y++)
      {
        // Only the color channels are replaced; alpha comes from the original pixel.
        pixels[position] = (pixels[position] & 0xFF000000 | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum]);
        int rsumKept = rsum - routsum;
        int gsumKept = gsum - goutsum;
        int bsumKept = bsum - boutsum;
        int[] sir = stack[((stackPointer - radius + div) % div)];
        int routsumKept = routsum - sir[0];
        int goutsumKept = goutsum - sir[1];
        int boutsumKept = boutsum - sir[2];
        // vmin now holds the row offset of the entering pixel, filled in during the first column
        // and reused by every later column.
        if (x == 0) {
          vmin[y] = (Math.min(y + r1, heightMax) * width);
        }
        int index = vmin[y] + x;
        sir[0] = reds[index];
        sir[1] = greens[index];
        sir[2] = blues[index];
        int rinsumAdded = rinsum + sir[0];
        int ginsumAdded = ginsum + sir[1];
        int binsumAdded = binsum + sir[2];
        rsum = rsumKept + rinsumAdded;
        gsum = gsumKept + ginsumAdded;
        bsum = bsumKept + binsumAdded;
        stackPointer++;
        stackPointer %= div;
        int[] nextSir = stack[stackPointer];
        routsum = routsumKept + nextSir[0];
        goutsum = goutsumKept + nextSir[1];
        boutsum = boutsumKept + nextSir[2];
        rinsum = rinsumAdded - nextSir[0];
        ginsum = ginsumAdded - nextSir[1];
        binsum = binsumAdded - nextSir[2];
        position += width;
      }
    }
    // Writes the blurred pixels into the bitmap that is returned.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }
}
