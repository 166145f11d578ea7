/*
 * Produces the negative of an image: each red, green and blue byte becomes 255 minus itself while
 * alpha is copied. The result fills a new bitmap of the source's size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Apply Invert filter on image.
 * 
 *
 */

public class InvertFilter implements ImageFilter {
  
  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    
    int[] image = null;
    int height = sourceBitmap.getHeight();
    int width = sourceBitmap.getWidth();
    image = new int[width * height];
    sourceBitmap.getPixels(image, 0, width, 0, 0, width, height);
    
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int index = y * width + x;
        // Each shifted byte is masked with 0xff, so alpha's sign bit cannot spread into the other
        // channels. Example: a red of 128 becomes 127, and 0 becomes 255.
        image[index] = ((image[index] >> 24) & 0xff) << 24
            | (255 - ((image[index] >> 16) & 0xff)) << 16
            | (255 - ((image[index] >> 8) & 0xff)) << 8
            | (255 - (image[index] & 0xff));
      }
    }
    
    // create new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
    newBitmap.setPixels(image, 0, width, 0, 0, width, height);

    return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.InvertColorCommand";
  }
  
}
