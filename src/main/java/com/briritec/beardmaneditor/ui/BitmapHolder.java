package com.briritec.beardmaneditor.ui;

import android.graphics.Bitmap;

/**
 * The photo being edited: ChoosePic sets the decoded image, CropActivity the cropped part, and
 * Home reads it.
 */
public class BitmapHolder {
    private static Bitmap bitmap;

    public static void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }
}
