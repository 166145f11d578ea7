/*
 * Adds random grain by OR-ing random bits into each pixel's red, green and blue, then copies the
 * result into a new bitmap of the source's size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Apply noise effect on Image.
 * 
 *
 */

public class NoiseFilter implements ImageFilter {
  
  /**
   * Exclusive upper bound of each random channel value; Random.nextInt throws when it is zero or
   * negative.
   */
  int noiseRange;

  int noiseAmount;

  public NoiseFilter(int noiseRange, int noiseAmount) {
    super();
    this.noiseRange = noiseRange;
    this.noiseAmount = noiseAmount;
  }

  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    
    int[] image = null;
    int width = sourceBitmap.getWidth();
    int height = sourceBitmap.getHeight();
    image = new int[width * height];
        
    sourceBitmap.getPixels(image, 0, width, 0, 0, width, height);
    
    Random random = new Random();
    
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int index = y * width + x;
        // OR can only set bits, so channels never get darker, and since Color.rgb carries an alpha
        // of 0xFF every output pixel becomes opaque. Example: range 16 on a channel of 0x40 gives
        // 0x40 to 0x4F.
        image[index] = image[index] | Color.rgb(random.nextInt(noiseRange), random.nextInt(noiseRange), random.nextInt(noiseRange));
      }
    }
    
    // new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
    newBitmap.setPixels(image, 0, width, 0, 0, width, height);

    return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.NoiseCommand";
  }

}
