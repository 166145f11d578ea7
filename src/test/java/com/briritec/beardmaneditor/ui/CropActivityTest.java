/*
 * Checks the path from a chosen image to Home. A 200 by 100 green PNG is written to the cache and
 * its URI is put in EditorData.imageUri, where CropActivity finds it. Tapping save must then put a
 * strictly smaller part into BitmapHolder, start Home and finish.
 */
package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void cropHandsTheCroppedPartToHome() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
        Bitmap chosen = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        chosen.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(image)) {
            chosen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the activity is built, so the image is there when CropActivity is set up.
        EditorData.imageUri = Uri.fromFile(image);

        CropActivity crop = Robolectric.buildActivity(CropActivity.class).setup().get();
        crop.findViewById(R.id.img_save).performClick();

        Bitmap cropped = BitmapHolder.getBitmap();
        // Every part of a single-colour picture is green, so checking pixel (0,0) tests the
        // content without knowing the crop window.
        assertTrue(cropped.getWidth() < 200 && cropped.getHeight() < 100);
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));
        assertEquals(Home.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }
}
