/*
 * Robolectric tests of ChoosePic, the screen that gets a photo from the gallery, the camera or
 * saved works. They click its buttons and answer its permission requests and activity results by
 * hand. They then check which screen starts next and what lands in EditorData.imageUri and
 * BitmapHolder. Permissions are granted on the application shadow either before the activity is
 * built or after a request, so the screen's own checks agree with the answer it gets.
 */
package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChoosePicTest {
    /**
     * Granted all at once to start with full access, and passed back as the request's permissions
     * in the granted answer.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * -1 is PackageManager.PERMISSION_DENIED, one for each of the three permissions.
     */
    private static final int[] DENIED = {-1, -1, -1};

    /**
     * Grants before building, so onCreate and the first clicks already see the permissions held.
     */
    private static ChoosePic start(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        return Robolectric.buildActivity(ChoosePic.class).setup().get();
    }

    /**
     * Writes a solid blue PNG and closes the stream, so each caller passes a fresh stream.
     */
    private static void writePicture(OutputStream out, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void galleryWithoutPermissionsAsksThenShowsSettingsWhenDenied() {
        ChoosePic chooser = start(false);
        chooser.findViewById(R.id.iv_gallery).performClick();
        // The request is made only after the dialog's access button is tapped, with code 123 and
        // three permissions.
        ShadowDialog.getLatestDialog().findViewById(R.id.accessBtn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(chooser).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);

        // With every permission denied, the screen turns to a settings alert titled Permissions
        // Required.
        chooser.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settings.isShowing());
        assertEquals("Permissions Required", shadowOf(settings).getTitle().toString());
    }

    @Test
    public void grantedGalleryPicksAndThePickedImageGoesToCrop() throws Exception {
        ChoosePic chooser = start(false);
        chooser.findViewById(R.id.iv_gallery).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.accessBtn).performClick();
        // Granted on the shadow before the answer of 0s (PERMISSION_GRANTED), so any recheck after
        // the answer passes.
        shadowOf(chooser.getApplication()).grantPermissions(PERMISSIONS);
        chooser.onRequestPermissionsResult(123, PERMISSIONS, new int[] {0, 0, 0});

        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(chooser.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(image), 60, 80);
        // The picked file's URI comes back as the data of the gallery result.
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The pick leads to CropActivity, keeps the URI, and decodes the 60 by 80 image so that
        // its width of 60 shows in BitmapHolder.
        assertEquals(CropActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.fromFile(image), EditorData.imageUri);
        assertEquals(60, BitmapHolder.getBitmap().getWidth());
    }

    @Test
    public void cameraShotThroughTheFileProviderGoesToCrop() throws Exception {
        HomeDriver.forgetFileProviderRoots();
        ChoosePic chooser = start(true);
        chooser.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The screen supplies its own FileProvider URI as the output, so it can read the shot back
        // itself.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.briritec.beardmaneditor.provider", output.getAuthority());

        // the camera writes its shot to the URI it was given
        writePicture(chooser.getContentResolver().openOutputStream(output), 40, 30);
        // The camera result carries no data, so the picture can only come from the output URI
        // chosen above.
        shadowOf(chooser).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(CropActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertEquals(40, BitmapHolder.getBitmap().getWidth());
    }

    @Test
    public void savedWorksOpensLoadImageAndBackOpensTheMenu() {
        ChoosePic chooser = start(true);
        // Saved works starts LoadImage.
        chooser.findViewById(R.id.iv_saved).performClick();
        assertEquals(LoadImage.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());

        // Back starts MainMenu and also finishes this screen.
        chooser.onBackPressed();
        assertEquals(MainMenu.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chooser.isFinishing());
    }
}
