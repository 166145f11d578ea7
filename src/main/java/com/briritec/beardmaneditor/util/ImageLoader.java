package com.briritec.beardmaneditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    /**
     * Decodes the image at a content: or file: URI; null when the data is no image.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) throws FileNotFoundException, IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
