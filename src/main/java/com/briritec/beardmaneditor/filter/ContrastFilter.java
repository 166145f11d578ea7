/*
 * Builds a new bitmap of the source's size and config in which each RGB channel is pushed away
 * from or pulled toward mid-gray by one factor taken from the contrast setting, with alpha kept.
 * Pixels are read and written one at a time with getPixel and setPixel.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Apply Contrast to image.
 * 
 *
 */

public class ContrastFilter implements ImageFilter {
  
  /**
   * Percent-style setting: 0 leaves channels as they are, -100 makes the factor 0 so every channel
   * lands near mid-gray, and positive values raise contrast.
   */
  double contrast;
  
  public ContrastFilter(double contrast) {
    super();
    this.contrast = contrast;
  }


  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    
      double pixel = 0;
      int width = sourceBitmap.getWidth();
      int height = sourceBitmap.getHeight();
      Bitmap bitmap = Bitmap.createBitmap (width, height, sourceBitmap.getConfig());
      // contrast value % (0 = gray, 1 normal, 2 hyper)
      double value = Math.pow((contrast + 100.0) / 100.0, 2);
      
      
      for (int x = 0; x < width; x++) {
          for (int y = 0; y < height; y++) {
              int colorPixel = sourceBitmap.getPixel(x, y);
              
              int alpha = Color.alpha(colorPixel); // no change in alpha value

              // red component
              pixel = Color.red(colorPixel);
              // Example with contrast 100 (factor 4): a red of 100 gives ((100/255-0.5)*4+0.5)*255
              // ≈ 17.5, cast to 17, while a red of 200 gives about 417 and is clamped to 255.
              pixel = (((pixel / 255.0 - 0.5) * value + 0.5) * 255.0);
              // Clamping keeps the value in 0..255 so Color.argb packs it into its own byte.
              if (pixel < 0)
                  pixel = 0;
              else if (pixel > 255)
                  pixel = 255;
              int newRed = (int)pixel;

              // green component
              pixel = Color.green(colorPixel);
              pixel = (((pixel / 255.0 - 0.5) * value + 0.5) * 255.0);
              if (pixel < 0)
                  pixel = 0;
              else if (pixel > 255)
                  pixel = 255;
              int newGreen = (int)pixel;

              // blue component
              pixel = Color.blue(colorPixel);
              pixel = (((pixel / 255.0 - 0.5) * value + 0.5) * 255.0);
              if (pixel < 0)
                  pixel = 0;
              else if (pixel > 255)
                  pixel = 255;
              int newBlue = (int)pixel;

              // set new RGB value
              bitmap.setPixel(x, y, Color.argb(alpha, newRed, newGreen, newBlue));
          }
      }


      return bitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.ImageContrastCommand";
  }
  
}
