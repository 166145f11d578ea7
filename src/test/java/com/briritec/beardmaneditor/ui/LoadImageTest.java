/*
 * Checks the screen of saved pictures. It lists the files in the app's album folder, previews one,
 * switches the preview when a gallery entry is clicked, and shares the shown file through a
 * chooser as a content URI. Pictures are written straight into the album before the activity is
 * built. An empty album, or a plain file in its place, gives an empty list.
 */
package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.briritec.beardmaneditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoadImageTest {

    /**
     * The album is a folder named after the app under external storage, the same path HomeTest
     * checks for the editor's saved picture.
     */
    private static File album() {
        return new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    private static void save(String name, int colour) throws Exception {
        album().mkdirs();
        // Each picture is a 30 x 20 single-colour PNG; the format is lossless, so any pixel such
        // as (5, 5) reads back as exactly that colour.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(new File(album(), name))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static int previewColour(ImageView preview) {
        // The point (5, 5) lies inside every picture that save writes.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(5, 5);
    }

    @Test
    public void savedPicturesArePreviewedListedAndShared() throws Exception {
        HomeDriver.forgetFileProviderRoots();
        save("IMG_1.png", Color.RED);
        save("IMG_2.png", Color.BLUE);
        LoadImage saved = Robolectric.buildActivity(LoadImage.class).setup().get();

        ImageView preview = saved.findViewById(R.id.viewsavedimg);
        Gallery gallery = saved.findViewById(R.id.mygallery);
        assertEquals(2, gallery.getAdapter().getCount());
        int first = previewColour(preview);
        // The test does not fix which picture is previewed first, so it takes the other colour as
        // the one a click must bring up.
        int other = first == Color.RED ? Color.BLUE : Color.RED;

        // This clicks the gallery entry at position 1, the second one.
        gallery.performItemClick(null, 1, 1);
        assertEquals(other, previewColour(preview));

        saved.findViewById(R.id.sharesaveimg).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under this authority, not a file path.
        assertEquals("com.briritec.beardmaneditor.provider", stream.getAuthority());
        String shown = other == Color.RED ? "IMG_1.png" : "IMG_2.png";
        // The shared file must be the one currently previewed.
        assertEquals(shown, stream.getLastPathSegment());
    }

    @Test
    public void withNoSavedPictureTheScreenOpensEmpty() throws Exception {
        LoadImage saved = Robolectric.buildActivity(LoadImage.class).setup().get();
        assertFalse(saved.isFinishing());
        Gallery gallery = saved.findViewById(R.id.mygallery);
        assertEquals(0, gallery.getAdapter().getCount());
        assertEquals(0, gallery.getChildCount());
        assertNull(((ImageView) saved.findViewById(R.id.viewsavedimg)).getDrawable());

        // a file where the album should be lists nothing
        album().delete();
        album().createNewFile();
        saved = Robolectric.buildActivity(LoadImage.class).setup().get();
        assertEquals(0, ((Gallery) saved.findViewById(R.id.mygallery)).getAdapter().getCount());
    }
}
