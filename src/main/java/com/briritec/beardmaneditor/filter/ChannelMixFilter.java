/*
 * Scales the red, green and blue channels of every pixel by three fixed gains and returns a new
 * bitmap with the source's size and config; alpha is copied unchanged. The no-argument constructor
 * uses gains of 1.0, which reproduces the input.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class ChannelMixFilter implements ImageFilter {

    private double redGain ;
    private double greenGain ;
    private double blueGain;

    public ChannelMixFilter() {
        redGain =1.0;
        greenGain =1.0;
        blueGain = 1.0;
    }

    /**
     * Any double is accepted; a gain above 1 brightens its channel until it saturates at 255.
     */
    public ChannelMixFilter(double redGain, double greenGain, double blueGain) {
        this.redGain =redGain;
        this.greenGain=greenGain;
        this.blueGain=blueGain;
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
                // Pixels are stored row by row with a stride of width, so (x, y) sits at x + y *
                // width whatever the loop order.
                pixel = x + y * width;
                alpha = (pixels[pixel] >> 24) & 0xff;
                red = (pixels[pixel] >> 16) & 0xff;
                green = (pixels[pixel] >> 8) & 0xff;
                blue = pixels[pixel] & 0xff;

                // The cast truncates toward zero: red 200 with gain 1.5 gives 300, which is
                // clamped to 255, while gain 0.5 gives 100 and gain 0.33 gives 66.
                red= (int)(red*redGain) ;
                green = (int)(green*greenGain) ;
                blue= (int)(blue*blueGain);

                // Negative gains give negative values, which these clamps turn into 0.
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
        return "123456";
    }
}
