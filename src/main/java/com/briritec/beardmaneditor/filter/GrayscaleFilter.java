/*
 * Turns each pixel gray by a weighted sum of its red, green and blue and writes that gray into all
 * three channels, keeping alpha. The work is done on an int array copied out of the source, which
 * then fills a new bitmap of the same size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Apply grayscale filter on image.
 * 
 *
 */

public class GrayscaleFilter implements ImageFilter {
  
  /**
   * The three weights add up to 1.0, so the gray stays within 0..255.
   */
  final double lumaRed = 0.299;
  final double lumaGreen = 0.587;
  final double lumaBlue = 0.114; 
  
  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    
      int[] image = null;
      int width = sourceBitmap.getWidth();
      int height = sourceBitmap.getHeight();
      image = new int[width * height];
      sourceBitmap.getPixels(image, 0, width, 0, 0, width, height);
      
      for (int x = 0; x < width; x++) {
        for (int y = 0; y < height; y++) {
          // Row-major index that matches the stride of width passed to getPixels.
          int index = y * width + x;
          
          int alpha = (image[index] >> 24) & 0xff;  // no change in alpha
          int red = (image[index] >> 16) & 0xff;
          int green = (image[index] >> 8) & 0xff;
          int blue = image[index] & 0xff;
          
          // Example: pure red 255 gives 255*0.299 ≈ 76.2, truncated to 76.
          int gray = (int) (red * lumaRed + green * lumaGreen + blue * lumaBlue);
          image[index] = alpha << 24 | gray << 16 | gray << 8 | gray;
        }
      }
      
      // new Bitmap
      Bitmap newBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
      newBitmap.setPixels(image, 0, width, 0, 0, width, height);
      
      return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.GrayscaleCommand";
  }

  
}
