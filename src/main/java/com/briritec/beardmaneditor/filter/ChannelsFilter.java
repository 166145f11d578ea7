package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Scales each RGB channel by its own factor; alpha is copied unchanged.
 */
public class ChannelsFilter implements ImageFilter {
    double redFactor, greenFactor, blueFactor;

    /**
     * Create ChannelsFilter
     *
     * @param red   coefficient of red color
     * @param green coefficient of green color
     * @param blue  coefficient of blue color
     */
    public ChannelsFilter(double red, double green, double blue) {
        this.redFactor = red;
        this.greenFactor = green;
        this.blueFactor = blue;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // get image size
        int width = src.getWidth();
        int height = src.getHeight();
        // create output bitmap
        Bitmap output = Bitmap.createBitmap(width, height, src.getConfig());
        // scan through all pixels
        int x, y;
        for (x = 0; x < width; ++x) {
            for (y = 0; y < height; ++y) {
                // get pixel color
                int A = Color.alpha(src.getPixel(x, y));
                int R = Color.red(src.getPixel(x, y));
                int G = Color.green(src.getPixel(x, y));
                int B = Color.blue(src.getPixel(x, y));
                // apply factors
                R = Math.min((int) (R * redFactor), 255);
                G = Math.min((int) (G * greenFactor), 255);
                B = Math.min((int) (B * blueFactor), 255);
                // set new pixel color to output bitmap
                output.setPixel(x, y, Color.argb(A, R, G, B));
            }
        }
        // return final image
        return output;
    }

    @Override
    public String getCommandName() {
        return "com.creatiosoft.imagecommands.ChannelsCommand";
    }

}
