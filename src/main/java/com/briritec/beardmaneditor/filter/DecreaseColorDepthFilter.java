/*
 * Reduces each colour channel to a few levels: it rounds the channel to the nearest multiple of
 * quantizationStep, subtracts 1 and clamps the result to 0..255, keeping alpha. The result goes
 * into a new bitmap with the source's size and config.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class DecreaseColorDepthFilter implements ImageFilter {

    private int quantizationStep;

    public DecreaseColorDepthFilter() {
        // With a step of 128, each channel ends up as 0, 127 or 255.
        this.quantizationStep = 128;
    }

    /**
     * The step must be nonzero or % throws ArithmeticException.
     */
    public DecreaseColorDepthFilter(int quantizationStep) {
        this.quantizationStep = quantizationStep;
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

                // Adding half a step and removing the remainder rounds to the nearest multiple.
                // Red 100 gives 164 - 36 = 128, then 127; red 200 gives 264 - 8 = 256, then 255;
                // red 50 gives 0, then -1, which the clamp raises to 0.
                red=((red +quantizationStep/2)-(red +quantizationStep/2)%quantizationStep)-1;
                green=((green +quantizationStep/2)-(green +quantizationStep/2)%quantizationStep)-1;
                blue=((blue +quantizationStep/2)-(blue +quantizationStep/2)%quantizationStep)-1;

                // The clamps are needed because the -1 can drop below 0, and with other steps
                // rounding up can pass 255 (step 100 turns 255 into 299).
                if (red < 0) {
                    red = 0;
                } else if (red > 255) {
                    red = 255;
                }
                if (green < 0) {
                    green = 0;
                } else if (green > 255) {
                    green = 255;
                }
                if (blue < 0) {
                    blue = 0;
                } else if (blue > 255) {
                    blue = 255;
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
        return "com.creatiosoft.imagecommands.DecreaseColorDepthCommand";
    }
}
