/*
 * Multiplies one colour channel of every pixel by boostLevel + 1, clamps it to 0..255 and writes
 * the result to a new bitmap with the source's size and config. The other two channels and alpha
 * pass through unchanged.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ColorBoostFilter implements ImageFilter {

    /**
     * This value is compared with the full ARGB constants Color.RED, Color.GREEN and Color.BLUE;
     * any other value matches no branch, and the output then equals the input.
     */
    private int colorChannel;
    /**
     * A level of 0 leaves the channel as it is, 1 doubles it and -1 zeroes it.
     */
    private int boostLevel;

    public ColorBoostFilter(int colorChannel, int boostLevel) {
        this.colorChannel = colorChannel;
        this.boostLevel = boostLevel;
    }

    public Bitmap apply(Bitmap sourceImage) {
        //retrieve original image width and height
        int width = sourceImage.getWidth();
        int height = sourceImage.getHeight();

        //create an array to store each pixel data
        int[] pixels = new int[width * height];
        //retrieve all pixel data
        sourceImage.getPixels(pixels, 0, width, 0, 0, width, height);

        int alpha;
        int red;
        int green;
        int blue;
        int pixel;

        // iteration through pixels
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                pixel = x + y * width;
                alpha = (pixels[pixel] >> 24) & 0xff;
                red = (pixels[pixel] >> 16) & 0xff;
                green = (pixels[pixel] >> 8) & 0xff;
                blue = pixels[pixel] & 0xff;

                // The channel check runs inside the pixel loop but takes the same branch for every
                // pixel.
                if(this.colorChannel== Color.RED){
                    // Integer multiply: with boostLevel 2, red 100 gives 300, which is clamped to
                    // 255, and red 60 gives 180.
                    red *= (boostLevel + 1);
                    // A boostLevel below -1 makes the factor negative, and this clamp then sets
                    // the channel to 0.
                    if (red < 0) {
                        red = 0;
                    } else if (red > 255) {
                        red = 255;
                    }
                }
                else if(this.colorChannel== Color.GREEN){
                    green *= (boostLevel + 1);
                    if (green < 0) {
                        green = 0;
                    } else if (green > 255) {
                        green = 255;
                    }
                }
                else if(this.colorChannel== Color.BLUE){
                    blue *= (boostLevel + 1);
                    if (blue < 0) {
                        blue = 0;
                    } else if (blue > 255) {
                        blue = 255;
                    }
                }

                //apply new pixel
                pixels[pixel] = (alpha << 24) | (red << 16)| (green << 8) | blue;
            }
        }

        //create new bitmap contains processed the image
        Bitmap processedImage = Bitmap.createBitmap(width, height,
                sourceImage.getConfig());

        //compile pixels to bitmap
        processedImage.setPixels(pixels, 0, width, 0, 0, width, height);

        return processedImage;
    }

    public String getCommandName() {
        return "com.creatiosoft.imagecommands.ColorBoostCommand";
    }
}
