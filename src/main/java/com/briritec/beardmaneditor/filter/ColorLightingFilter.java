package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

public class ColorLightingFilter implements ImageFilter {
    private int multiplyColor;
    private int addColor;

    public ColorLightingFilter(int mul, int add){
        this.multiplyColor = mul;
        this.addColor = add;
    }

    /**
     * Apply a lighting color filter to the source input.
     */
    @Override
    public Bitmap apply(Bitmap sourceImage) {
        // A null source yields null rather than throwing.
        if(sourceImage != null) {
            final Bitmap outputImage = Bitmap.createBitmap(  sourceImage.getWidth(),
                    sourceImage.getHeight(),
                    sourceImage.getConfig() );

            final Paint paint = new Paint(Color.RED);
            // LightingColorFilter multiplies each source channel by the matching channel of
            // multiplyColor divided by 255, e.g. 0xFF808080 roughly halves RGB, then adds addColor's.
            ColorFilter filter = new LightingColorFilter(multiplyColor, addColor);
            paint.setColorFilter(filter);

            final Canvas canvas = new Canvas();
            canvas.setBitmap(outputImage);
            // The output has the source's size and config and is drawn at the origin, so it covers
            // every pixel.
            canvas.drawBitmap(sourceImage, 0, 0, paint);

            return outputImage;
        } else {
            return null;
        }
    }

    @Override
    public String getCommandName() {
        return "com.creatiosoft.imagecommands.ColorRGBCommand";
    }
}
