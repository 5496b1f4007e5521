/*
 * Blurs a packed ARGB pixel array in place with a stack blur whose radius comes from the radius
 * field. A row pass unpacks each pixel into short channel arrays while it averages a
 * triangle-weighted window, and a column pass averages those arrays and writes opaque pixels back
 * into the same array. The passes share the stack, vmin and dv buffers, so they must run in this
 * order.
 */
package com.selvero.sketchphotoeditor.common;

public final class FilterForStackBlur
{
  /**
   * Callers may change this before makeItBlur; a value of 0 or less leaves the pixels unchanged.
   */
  int radius = 3;
  
  /**
   * pixels must hold at least width*height entries in row order.
   */
  public final void makeItBlur(int[] pixels, int width, int height)
  {
    int radius = this.radius;
    if (radius > 0)
    {
      int widthMax = width - 1;
      int heightMax = height - 1;
      int pixelCount = width * height;
      int div = radius + radius + 1;
      // Channel averages never exceed 255, so short arrays are enough here.
      short[] reds = new short[pixelCount];
      short[] greens = new short[pixelCount];
      short[] blues = new short[pixelCount];
      int[] vmin = new int[Math.max(width, height)];
      int divsum = div + 1 >> 1;
      // With radius 3, divsum is 4 and the weights 1,2,3,4,3,2,1 total 16, so the table has 16*256
      // = 4096 entries, covering the largest sum 255*16 = 4080.
      short[] dv = new short[divsum * divsum * 256];
      // Lookup table dividing a weighted channel sum by the total weight
      for (int index = 0; index < dv.length; index++)
      {
        dv[index] = (short)(index / (divsum * divsum));
      }
      // Holds the channel values currently inside the window, one slot per window position, used
      // as a ring buffer.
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
          // yi is the index of the row's first pixel here; clamping the offset makes both ends
          // repeat their border pixel.
          int pixel = pixels[(Math.min(widthMax, Math.max(offset, 0)) + yi)];
          int[] sir = stack[(offset + radius)];
          sir[0] = ((pixel & 0xFF0000) >> 16);
          sir[1] = ((pixel & 0xFF00) >> 8);
          sir[2] = (pixel & 0xFF);
          int rbs = r1 - Math.abs(offset);
          rsum += sir[0] * rbs;
          gsum += sir[1] * rbs;
          bsum += sir[2] * rbs;
          // Center and left pixels go to the outgoing sum and right pixels to the incoming sum;
          // each slide subtracts the first and adds the second, because left weights drop by one
          // and right weights rise by one.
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
          // Slot of the oldest pixel, which leaves the window and is then overwritten with the
          // entering pixel.
          int[] sir = stack[((stackPointer - radius + div) % div)];
          int routsumKept = routsum - sir[0];
          int goutsumKept = goutsum - sir[1];
          int boutsumKept = boutsum - sir[2];
          // The entering pixel's column depends only on x, so it is computed on the first row and
          // reused for every other row.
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
          // The new center slot moves from the incoming half to the outgoing half of the window.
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
      // Vertical pass: blur each column back into the pixel array as opaque colors
      for (int x = 0; x < width; x++)
      {
        int offset = -radius;
        // Rows above the top are clamped to row 0 through Math.max, and yp stops at the last row;
        // e.g. height 2 with radius 3 reads row 0 four times and row 1 three times.
        int yp = offset * width;
        int rsum = 0;
        int gsum = 0;
        int bsum = 0;
        int ginsum = 0;
        int binsum = 0;
        int rinsum = 0;
        int boutsum = 0;
        int routsum = 0;
        int goutsum = 0;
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
        int stackPointer = radius;
        int position = x;
        for (int y = 0; y < height; y++)
        {
          // Alpha is set to 0xFF, so any transparency in the input is lost.
          pixels[position] = (dv[rsum] << 16 | 0xFF000000 | dv[gsum] << 8 | dv[bsum]);
          int rsumKept = rsum - routsum;
          int gsumKept = gsum - goutsum;
          int bsumKept = bsum - boutsum;
          int[] sir = stack[((stackPointer - radius + div) % div)];
          int routsumKept = routsum - sir[0];
          int goutsumKept = goutsum - sir[1];
          int boutsumKept = boutsum - sir[2];
          // vmin now holds row offsets of the entering pixel, computed during the first column, in
          // place of the column indexes it held in the row pass.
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
      System.gc();
    }
  }
}
