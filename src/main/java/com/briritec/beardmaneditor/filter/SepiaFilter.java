/*
 * Tints an image by first reducing each pixel to a weighted gray, then adding a fixed per-channel
 * offset equal to toneStrength times that channel's tone factor, with alpha kept. The
 * four-argument constructor replaces all the defaults at once. The result is a new bitmap of the
 * source's size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Apply Sepia tone on image.
 * 
 *
 */

public class SepiaFilter implements ImageFilter {
  
  final double lumaRed = 0.299;
  final double lumaGreen = 0.587;
  final double lumaBlue = 0.114; 
  
  /**
   * With these defaults the offsets are +40 for red, +20 for green and 0 for blue.
   */
  private double redTone = 2.0;
  private double greenTone = 1.0;
  private double blueTone = 0.0;
  private int toneStrength = 20;
  
  public SepiaFilter() {
    
  }

  public SepiaFilter(double redTone, double greenTone, double blueTone, int toneStrength) {
    super();
    this.redTone = redTone;
    this.greenTone = greenTone;
    this.blueTone = blueTone;
    this.toneStrength = toneStrength;
  }

  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    
    int[] image = null;
    int width = sourceBitmap.getWidth();
    int height = sourceBitmap.getHeight();
    image = new int[width * height];           
    sourceBitmap.getPixels(image, 0, width, 0, 0, width, height); 
        
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        int index = y * width + x;
        
        int alpha = (image[index] >> 24) & 0xff;
        int red = (image[index] >> 16) & 0xff;
        int green = (image[index] >> 8) & 0xff;
        int blue = image[index] & 0xff;
        
        // Same luma weights as the grayscale filter, summing to 1.0.
        int gray = (int) (red * lumaRed + green * lumaGreen + blue * lumaBlue);
        
        // modify Sepia strength
        red = (int) (gray + (toneStrength * redTone));
        // Capped so the value fits its byte. Example with the defaults: gray 76 gives (116, 96,
        // 76), while gray 240 gives a red of 280, cut to 255.
        if (red > 255) red = 255;
        
        green = (int) (gray + (toneStrength * greenTone));
        if (green > 255) green = 255;
        
        blue = (int) (gray + (toneStrength * blueTone));
        if (blue > 255) blue = 255;
        
        image[index] = alpha << 24 | red << 16 | green << 8 | blue;
      }
    }
    
    // new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
    newBitmap.setPixels(image, 0, width, 0, 0, width, height);
    
    return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.SepiaCommand";
  }
  
}
