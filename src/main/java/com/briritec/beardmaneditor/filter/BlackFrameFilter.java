/*
 * Crops a bitmap to a rounded rectangle inset from every edge and leaves the border and corners
 * transparent. It first draws the rounded shape as a mask into a fresh ARGB_8888 bitmap, then
 * paints the source through that mask with SRC_IN.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BlackFrameFilter implements ImageFilter {
    // Corner radius, pixels
    private float cornerRadiusOverride = -1.0f;
    // Border (frame) width, pixels
    private float borderWidthOverride = -1.0f;

    /**
     * For a 500x400 image the default radius is 40 px and the default border is 8 px.
     */
    private float defaultCornerRadius(int w, int h) {
        return (float) (Math.min(w, h) / 10.0);
    }

    private float defaultBorderWidth(int w, int h) {
        return (float) (Math.min(w, h) / 50.0);
    }

    public Bitmap apply(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();

        // An override applies only when it is above zero, so the initial -1 selects the size-based
        // default; the cast to int drops any fraction.
        int cornerRadius = (int) (cornerRadiusOverride > 0 ? cornerRadiusOverride
                : defaultCornerRadius(width, height));
        int borderWidth = (int) (borderWidthOverride > 0 ? borderWidthOverride
                : defaultBorderWidth(width, height));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawARGB(0, 0, 0, 0);

        final int color = Color.BLACK;

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        final Rect sourceRect = new Rect(borderWidth, borderWidth, width
                - borderWidth, height - borderWidth);
        final RectF rectF = new RectF(sourceRect);

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);



        // SRC_IN keeps the source's colours only where the mask has alpha, so the black paint
        // colour itself never shows; antialiasing softens the curved edge.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Using the same rectangle as source and destination keeps pixels in place instead of
        // scaling the image into the inset.
        canvas.drawBitmap(source, sourceRect, sourceRect, paint);
        return output;
    }

    @Override
    public String getCommandName() {
        return "com.creatiosoft.imagecommands.BlackFrameCommand";
    }


}
