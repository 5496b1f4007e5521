/*
 * Blurs ARGB pixels with a normalised Gaussian kernel of 2*radius+1 taps, run as two passes. Each
 * pass blurs along the rows and stores the result transposed, so one routine handles both
 * directions.
 */
package com.selvero.sketchphotoeditor.filter;

public class GaussianFilter
{
  private final int radius;
  
  public GaussianFilter(int radius)
  {
    this.radius = radius;
  }
  
  /**
   * Separable Gaussian blur of all four channels into a new array, sigma a third of the radius;
   * offsets past an edge repeat the edge pixel. A radius of 0 or less gives an unchanged copy.
   */
  public int[] filter(int[] pixels, int width, int height)
  {
    if (this.radius <= 0) {
      return pixels.clone();
    }
    float[] kernel = new float[2 * this.radius + 1];
    // With radius 3, sigma is 1 and the raw weights are exp(-o*o/2) for o = -3..3, about 0.011,
    // 0.135, 0.607, 1, 0.607, 0.135, 0.011 before normalising.
    float sigma = this.radius / 3.0F;
    float total = 0;
    for (int offset = -this.radius; offset <= this.radius; offset++)
    {
      kernel[offset + this.radius] = (float)Math.exp(-offset * offset / (2 * sigma * sigma));
      total += kernel[offset + this.radius];
    }
    for (int index = 0; index < kernel.length; index++)
    {
      // Dividing by the sum makes the weights add up to 1, so a flat area keeps its value.
      kernel[index] /= total;
    }
    // Each pass blurs the rows and writes them as columns, so the second pass blurs the columns.
    int[] transposed = new int[width * height];
    int[] result = new int[width * height];
    blurAndTranspose(kernel, pixels, transposed, width, height);
    // Width and height are swapped because the input of this pass is the transposed output of the
    // first pass, and transposing again restores the original layout.
    blurAndTranspose(kernel, transposed, result, height, width);
    return result;
  }
  
  private void blurAndTranspose(float[] kernel, int[] in, int[] out, int width, int height)
  {
    for (int y = 0; y < height; y++)
    {
      for (int x = 0; x < width; x++)
      {
        float alpha = 0;
        float red = 0;
        float green = 0;
        float blue = 0;
        for (int offset = -this.radius; offset <= this.radius; offset++)
        {
          // Clamping the column index repeats the first or last pixel of the row for taps that
          // fall outside the image.
          int pixel = in[y * width + Math.min(width - 1, Math.max(0, x + offset))];
          float weight = kernel[offset + this.radius];
          alpha += weight * (pixel >>> 24);
          red += weight * (pixel >> 16 & 0xFF);
          green += weight * (pixel >> 8 & 0xFF);
          blue += weight * (pixel & 0xFF);
        }
        // Writing to x*height+y stores pixel (x, y) at the position it takes in the transposed
        // image.
        out[x * height + y] = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
      }
    }
  }
  
  private static int channel(float value)
  {
    // Rounds to nearest; the cap absorbs float error that can push a sum of 255s slightly above
    // 255, and no value can be negative because every weight is positive.
    return Math.min(255, (int)(value + 0.5F));
  }
}
