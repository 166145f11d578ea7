/*
 * Writes a Bitmap as a JPEG into a folder directly under the external storage root, named after
 * the app_name string, and returns the file's path or null. saveBitmap supplies a time-stamped
 * name. saveBitmapAs takes any name and creates the folder first if needed.
 */
package com.briritec.beardmaneditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;

import com.briritec.beardmaneditor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ImageSaver {
    private static File getOrCreateDir(File root, String dirname) {
        File returnFile = new File(root, dirname);
        if (!returnFile.exists()) {
            // The result of mkdir is ignored. If the folder cannot be made, opening the file later
            // fails and saveBitmapAs returns null.
            returnFile.mkdir();
        }
        return returnFile;
    }

    public static String createImageFileName() {
        // kk is the hour from 1 to 24, and the name changes each second. Two saves in the same
        // second get the same name, so the second overwrites the first.
        CharSequence timestamp = DateFormat.format("yyyyMMdd_kkmmss", new Date());
        String imageFileName = "IMG_" + timestamp + ".jpg";

        return imageFileName;
    }

    private static String getAlbumPath(Context context) {
        String albumName = context.getResources().getString(R.string.app_name);

        File root = Environment.getExternalStorageDirectory();
        File returnFile = getOrCreateDir(root, albumName);

        return returnFile.getPath();
    }

    public static String saveBitmap(Bitmap bitmap, Context context) {
        return saveBitmapAs(bitmap, createImageFileName(), context);
    }

    public static String saveBitmapAs(Bitmap bitmap, String fileName, Context context) {
        String albumPath = getAlbumPath(context);
        String filePath = albumPath + "/" + fileName;

        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch(Exception e) {
            e.printStackTrace();
            // null tells the caller that nothing was saved
            return null;
        }

        return filePath;
    }
}
