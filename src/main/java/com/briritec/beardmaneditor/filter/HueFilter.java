/*
 * Multiplies the hue of every pixel by an integer factor in HSV space and clamps the result to
 * 0..360, leaving saturation and value as read.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Modify Hue value in image.
 * 
 *
 */

public class HueFilter implements ImageFilter {
  
  public HueFilter(int hueScale) {
    super();
    this.hueScale = hueScale;
  }

  int hueScale;
  
  @Override
  public Bitmap apply(Bitmap sourceBitmap) {

    int[] image = null;
    int width = sourceBitmap.getWidth();
    int height = sourceBitmap.getHeight();
    image = new int[width * height];
    
    // One array serves every pixel, because colorToHSV overwrites all three entries each time.
    float hsv[] = new float[3]; 
    
    sourceBitmap.getPixels(image, 0, width, 0, 0, width, height);

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int index = y * width + x;
    
        Color.colorToHSV(image[index], hsv);
        
        hsv[0] *= hueScale;
        // Example: hue 90 with scale 2 becomes 180, and hue 200 becomes 400, which is clamped to
        // 360.
        hsv[0] = (float) Math.max(0.0, Math.min(hsv[0], 360.0));
    
        // set new Hue value
        image[index] = Color.HSVToColor(hsv);
      }
    }

    // new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    // The output is ARGB_8888 whatever the source config, and HSVToColor without an alpha argument
    // gives opaque pixels.
    newBitmap.setPixels(image, 0, width, 0, 0, width, height);
    
    return newBitmap;
    
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.HueCommand";
  }

}
