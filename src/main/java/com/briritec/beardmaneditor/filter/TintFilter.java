/*
 * Shifts the colours of an image by rotating each pixel's two colour differences (red minus luma,
 * blue minus luma) through tintAngle degrees while luma stays fixed, all in integer fixed-point.
 * Green is rebuilt from the rotated differences, each channel is clamped to 0..255, and alpha is
 * forced opaque in a new bitmap of the source's size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Apply Tint effect(coloring) to image.
 * 
 *
 */

public class TintFilter implements ImageFilter {

  private int tintAngle = 30;

  public TintFilter() {

  }

  public TintFilter(int tintAngle) {
    super();
    this.tintAngle = tintAngle;
  }

  @Override
  public Bitmap apply(Bitmap sourceBitmap) {

    int[] image = null;
    int width = sourceBitmap.getWidth();
    int height = sourceBitmap.getHeight();
    image = new int[width * height];
    sourceBitmap.getPixels(image, 0, width, 0, 0, width, height);

    double angleR = tintAngle * 3.14159 / 180.0;
    // Sine and cosine scaled by 256 and truncated: for 30 degrees they come to 127 and 221, and
    // the later division by 256 removes the scale.
    int sinA = (int) (Math.sin(angleR) * 256.0);
    int cosA = (int) (Math.cos(angleR) * 256.0);

    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        int index = y * width + x;

        // color components
        int red = (image[index] >> 16) & 0xFF;
        int green = (image[index] >> 8) & 0xFF;
        int blue = image[index] & 0xFF;

        // color differences (red - luma, blue - luma) and luma
        int redDiff = (red * 70 - green * 59 - blue * 11) / 100;
        int blueDiff = (red * -30 - green * 59 + blue * 89) / 100;
        // Integer division truncates toward zero, so small rounding shifts appear even at angle 0,
        // where sinA is 0 and cosA is 256.
        int luma = (red * 30 + green * 59 + blue * 11) / 100;

        // rotational matrix
        int rotatedRedDiff = (sinA * blueDiff + cosA * redDiff) / 256;
        int rotatedBlueDiff = (blueDiff * cosA - redDiff * sinA) / 256;
        // Green minus luma follows from the 30/59/11 luma weights, at about -0.51 and -0.19 of the
        // other two differences.
        int greenDiff = (rotatedRedDiff * -51 - rotatedBlueDiff * 19) / 100;

        // back to RGB format, clamping every color component
        int newRed = rotatedRedDiff + luma;
        if (newRed < 0)
          newRed = 0;
        else if (newRed > 255) newRed = 255;
        int newGreen = greenDiff + luma;
        if (newGreen < 0)
          newGreen = 0;
        else if (newGreen > 255) newGreen = 255;
        int newBlue = luma + rotatedBlueDiff;
        if (newBlue < 0)
          newBlue = 0;
        else if (newBlue > 255) newBlue = 255;

        image[index] = (0xFF << 24) | (newRed << 16) | (newGreen << 8) | newBlue;

      }
    }

    // new Bitmap
    Bitmap newBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
    newBitmap.setPixels(image, 0, width, 0, 0, width, height);

    return newBitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.TintCommand";
  }

}
