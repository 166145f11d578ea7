/*
 * Sprinkles white over light areas: for each pixel a fresh random threshold is drawn, and the
 * pixel becomes white when all three channels exceed it.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Apply snow effect on Image.
 * 
 *
 */

public class SnowFilter implements ImageFilter {
  
  /**
   * Exclusive upper bound of the random threshold; it must be positive or nextInt throws.
   */
  int snowThreshold;
  
  public SnowFilter(int snowThreshold) {
    super();
    this.snowThreshold = snowThreshold;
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
        
        int red = Color.red(image[index]);
        int green = Color.green(image[index]);
        int blue = Color.blue(image[index]);
        
        // Example with 256: a pixel (200, 210, 220) turns white whenever the draw is below 200,
        // about 200 times in 256, so pixels with a higher smallest channel are hit more often.
        int threshold = random.nextInt(snowThreshold);
        
        if (red > threshold && green > threshold && blue > threshold) {
          image[index] = Color.WHITE;
        }
      }
    }
    
    // new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    // RGB_565 output drops alpha and stores colour at lower precision.
    newBitmap.setPixels(image, 0, width, 0, 0, width, height); 
    
    return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.SnowEffectCommand";
  }

}
