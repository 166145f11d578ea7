/*
 * Applies gamma correction per channel through three 256-entry lookup tables, which are rebuilt on
 * each apply call. Every pixel's red, green and blue are then mapped through the tables into a new
 * bitmap with the source's size and config, and alpha is kept.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class GammaCorrectionFilter implements ImageFilter {

    final int levels = 256;
    final double maxValue = 255.0;
    final int maxIndex = 255;
    final double scale = 1.0;
    private double gammaRed ;
    private double gammaGreen ;
    private double gammaBlue;

    public GammaCorrectionFilter() {
        // A gamma of 0.6 gives an exponent of about 1.67, which darkens midtones while 0 and 255
        // stay fixed.
        gammaRed =0.6;
        gammaGreen =0.6;
        gammaBlue = 0.6;
    }

    /**
     * Values below 1 darken, values above 1 brighten, and 1 leaves the channel unchanged.
     */
    public GammaCorrectionFilter(double red, double green, double blue) {
        gammaRed=red;
        gammaGreen=green;
        gammaBlue=blue;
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

        int[] redLUT = new int[levels];
        int[] greenLUT = new int[levels];
        int[] blueLUT = new int[levels];


        // fill luts
        for (int i = 0; i < levels; i++) {
            // pre-compute divide
            double div = (i / maxValue);

            // compute red
            double r = Math.pow(div, 1 / gammaRed);
            // Adding 0.5 before the cast rounds to nearest: 128 / 255 is 0.502, raised to 1 / 0.6
            // that gives about 0.317, and 0.317 times 255 is 80.9, which is stored as 81.
            red = (int) (r * maxValue + 0.5);
            // Math.min keeps every table value within the 0..255 that a channel byte can hold.
            redLUT[i] = Math.min(maxIndex, red);

            // compute green
            double g = Math.pow(div, 1 / gammaGreen);
            green = (int) (g * maxValue + 0.5);
            greenLUT[i] = Math.min(maxIndex, green);

            // compute blue
            double b = Math.pow(div, 1 / gammaBlue);
            blue = (int) (b * maxValue + 0.5);
            blueLUT[i] = Math.min(maxIndex, blue);
        }

        // iteration through pixels
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                pixel = x + y * width;
                alpha = (pixels[pixel] >> 24) & 0xff;
                red = (pixels[pixel] >> 16) & 0xff;
                green = (pixels[pixel] >> 8) & 0xff;
                blue = pixels[pixel] & 0xff;

                // The channels were masked to 0..255 above, so they always index inside the
                // tables.
                red = redLUT[red];
                green = greenLUT[green];
                blue = blueLUT[blue];


                //apply new pixel
                pixels[pixel] = (alpha << 24) | (red << 16) | (green << 8) | blue;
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
        return "com.creatiosoft.imagecommands.GammaCorrectionCommand";
    }

}
