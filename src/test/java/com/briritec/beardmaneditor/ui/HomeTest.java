/*
 * Drives the editor activity in Robolectric through HomeDriver's static helpers and checks the
 * result on its views: the eye markers and how they drag, where items land relative to the
 * markers, looks, undo and reset, hair tinting, and the effects screen with its saved file. Most
 * tests begin with startHomeAfterDone, so the markers are already confirmed. pick opens a category
 * and chooses an item by number, bounds reports where an item sits, and drawn reports what it
 * shows. Toasts, dialogs and started activities are read from Robolectric's shadows, which keep
 * only the latest of each.
 */
package com.briritec.beardmaneditor.ui;

import static com.briritec.beardmaneditor.ui.HomeDriver.bounds;
import static com.briritec.beardmaneditor.ui.HomeDriver.drawn;
import static com.briritec.beardmaneditor.ui.HomeDriver.idleFor;
import static com.briritec.beardmaneditor.ui.HomeDriver.pick;
import static com.briritec.beardmaneditor.ui.HomeDriver.startHome;
import static com.briritec.beardmaneditor.ui.HomeDriver.startHomeAfterDone;
import static com.briritec.beardmaneditor.ui.HomeDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.adapter.MustacheAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The editor: markers, items, looks, hair colour, undo and reset, effects and saving.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void markersBeforeDoneThenGogglesByTheMovedEyeThenAdjust() {
        // Before Done is pressed, an item button only shows a hint toast and opens no chooser
        // dialog.
        Home home = startHome();
        home.findViewById(R.id.imgbtnGoggle).performClick();
        assertEquals(home.getString(R.string.toast_clickokmsg), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        MyImageView photo = home.findViewById(R.id.myImgView);
        Point eye = photo.getLEyePoint();
        // The drag starts 20 px right of and below the left-eye marker, then the finger moves 40
        // px to the left.
        photo.dispatchTouchEvent(HomeDriver.touch(MotionEvent.ACTION_DOWN, eye.x + 20, eye.y + 20));
        photo.dispatchTouchEvent(HomeDriver.touch(MotionEvent.ACTION_MOVE, eye.x - 20, eye.y + 20));
        photo.dispatchTouchEvent(HomeDriver.touch(MotionEvent.ACTION_UP, eye.x - 20, eye.y + 20));
        Point left = photo.getLEyePoint();
        // The assertion only requires the marker to end left of where the finger lifted; following
        // the finger's 40 px shift would put it at eye.x - 40.
        assertTrue(left.x < eye.x - 20);

        home.findViewById(R.id.imgbtnDone).performClick();
        pick(home, R.id.imgbtnGoggle, 1);
        int eyeGap = photo.getREyePoint().x - left.x;
        // Goggles start a quarter of the eye gap to the left of the left eye. With the left eye at
        // x 100 and the right eye at 200, the gap is 100 and the left edge is 75; eyeGap / 4 uses
        // integer division, as the expected value does.
        assertEquals(left.x - eyeGap / 4, bounds(home.gogglesView).left);

        home.findViewById(R.id.imgbtnAdjust).performClick();
        // Adjust removes every item from the overlay.
        assertEquals(0, home.overlayLayout.getChildCount());
        // the markers are back at the face's default place, on top of the photo
        eye = photo.getLEyePoint();
        // This reads a pixel 20 px from the default left-eye point on the photo as drawn; strong
        // green with little red means a marker is painted there.
        int marker = drawn(photo).getPixel(eye.x + 20, eye.y + 20);
        assertTrue(Color.green(marker) > 200 && Color.red(marker) < 50);
        // As the container's last child, the photo and its markers draw above the container's
        // other children.
        assertEquals(home.containerLayout.getChildCount() - 1, home.containerLayout.indexOfChild(photo));
    }

    @Test
    public void eachCategoryPlacesItsItemByTheMarkers() {
        Home home = startHomeAfterDone();
        // There is one button per category, in the order their items should stack from the top of
        // the face down.
        int[] buttons = {R.id.img_btnCaps, R.id.imgbtnWigs, R.id.imgbtnGoggle, R.id.img_btnMustache, R.id.imgbtn_beard};
        // Starting at the smallest int lets the first item's centre pass the ordering check.
        int lastCentreY = Integer.MIN_VALUE;
        for (int button : buttons) {
            pick(home, button, 1);
            RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerView);
            RecyclerView.ViewHolder adCell = grid.findViewHolderForAdapterPosition(0);
            // Each chooser's cell at position 0 must be an ad holder whose nativeAd group holds
            // exactly one view.
            assertTrue(adCell instanceof MustacheAdapter.NativeAdHolder);
            assertEquals(1, ((ViewGroup) adCell.itemView.findViewById(R.id.nativeAd)).getChildCount());
        }
        // top to bottom: cap, wig, goggles, mustache, beard, each on the face's middle
        OverlayView[] items = {home.capView, home.wigView, home.gogglesView, home.mustacheView, home.beardView};
        for (OverlayView item : items) {
            Rect box = bounds(item);
            // Each centre may be up to 12 px off the screen's horizontal middle.
            assertEquals(Home.screenWidth / 2, box.centerX(), 12);
            assertTrue(box.centerY() > lastCentreY);
            lastCentreY = box.centerY();
        }
        // Five picks from five categories leave five items in the overlay, one per category.
        assertEquals(5, home.overlayLayout.getChildCount());
    }

    @Test
    public void aLookPutsItsItemsAndASecondLookReplacesThem() {
        Home home = startHomeAfterDone();
        // Look 1 sets goggles, a wig and a mustache, and the overlay holds only those three.
        pick(home, R.id.imgbtnLooks, 1);
        assertNotNull(home.gogglesView);
        assertNotNull(home.wigView);
        assertNotNull(home.mustacheView);
        assertEquals(3, home.overlayLayout.getChildCount());

        // Look 2 removes the three items from look 1 and sets a beard and a cap, so the overlay
        // then holds only those two.
        pick(home, R.id.imgbtnLooks, 2);
        assertNull(home.gogglesView);
        assertNull(home.wigView);
        assertNull(home.mustacheView);
        assertEquals("Beard", home.beardView.getTag());
        assertEquals("Cap", home.capView.getTag());
        assertEquals(2, home.overlayLayout.getChildCount());

        // look 14 sets mustache 16, which is built anew: the one shown before goes
        pick(home, R.id.imgbtnLooks, 14);
        // Picking the same look a second time still leaves three items in the overlay, not four.
        pick(home, R.id.imgbtnLooks, 14);
        assertEquals(3, home.overlayLayout.getChildCount());
    }

    @Test
    public void undoStepsBackThenToastsAndResetRemovesAll() {
        Home home = startHomeAfterDone();
        pick(home, R.id.imgbtnGoggle, 1);
        // A snapshot of the first goggles lets the second pick and the undo be compared pixel by
        // pixel.
        Bitmap first = drawn(home.gogglesView);
        pick(home, R.id.imgbtnGoggle, 2);
        assertFalse(first.sameAs(drawn(home.gogglesView)));

        // Undo puts the previous goggles back in place instead of removing the item.
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertTrue(first.sameAs(drawn(home.gogglesView)));
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertNull(home.gogglesView);
        assertEquals(0, home.overlayLayout.getChildCount());
        // With the history empty, undo only shows a toast.
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertEquals(home.getString(R.string.toast_no_actionmsg), ShadowToast.getTextOfLatestToast());

        pick(home, R.id.imgbtnWigs, 1);
        // An item from a single pick is removed by one undo.
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertNull(home.wigView);
        assertEquals(0, home.overlayLayout.getChildCount());

        // a look's items are undone one by one, the last put first
        pick(home, R.id.imgbtnLooks, 1);
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertNull(home.mustacheView);
        assertEquals(2, home.overlayLayout.getChildCount());

        pick(home, R.id.img_btnMustache, 1);
        pick(home, R.id.imgbtnGoggle, 1);
        pick(home, R.id.imgbtnGoggle, 2);
        // Reset asks for confirmation first, and its "Yes" is on the negative button.
        home.findViewById(R.id.imgbtnReset).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // This runs the work queued by the dialog click before the overlay is read.
        idleFor(0);
        assertEquals(0, home.overlayLayout.getChildCount());
        // Reset also empties the undo history, so undo brings nothing back.
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertEquals(home.getString(R.string.toast_no_actionmsg), ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.overlayLayout.getChildCount());
    }

    @Test
    public void hairColourTintsTheWigAndASecondColourTintsTheOriginal() throws Exception {
        Home home = startHomeAfterDone();
        pick(home, R.id.imgbtnWigs, 1);
        Rect box = bounds(home.wigView);
        final int x = box.centerX();
        // The sample point is 35% of the wig's height below its centre; on a 100 px tall wig that
        // is 35 px down.
        final int y = box.centerY() + box.height() * 35 / 100;
        final int wig = drawn(home.wigView).getPixel(x, y);

        // After the arc menu click, the colour scroll view's first child holds the swatches: child
        // 0 tints dark brown and child 1 tints golden.
        home.findViewById(R.id.arc_menu).performClick();
        ViewGroup column = (ViewGroup) ((ViewGroup) home.findViewById(R.id.colorScrollView)).getChildAt(0);
        column.getChildAt(0).performClick();
        // The tinted pixel only appears later, so the test waits until the sampled pixel changes.
        waitFor(() -> drawn(home.wigView).getPixel(x, y) != wig);
        assertColour(tint(wig, home.getColor(R.color.darkBrown)), drawn(home.wigView).getPixel(x, y));
        Bitmap brownWig = drawn(home.wigView);

        final int brown = drawn(home.wigView).getPixel(x, y);
        column.getChildAt(1).performClick();
        waitFor(() -> drawn(home.wigView).getPixel(x, y) != brown);
        // Golden is applied to the untinted wig, not on top of the brown one.
        assertColour(tint(wig, home.getColor(R.color.golden)), drawn(home.wigView).getPixel(x, y));

        // after undoing a later wig, the colour tints the wig on screen, not the undone one
        pick(home, R.id.imgbtnWigs, 12);
        home.findViewById(R.id.imgbtnUndo).performClick();
        column.getChildAt(0).performClick();
        waitFor(() -> drawn(home.wigView).getPixel(x, y) != wig);
        // The restored wig takes the brown tint exactly as the first wig did, with every pixel
        // equal.
        assertTrue(brownWig.sameAs(drawn(home.wigView)));
    }

    /** The lighting filter: each channel times the colour's, over 255, and 20 more blue. */
    private static int tint(int pixel, int colour) {
        // For example, pixel (200, 100, 50) under colour (128, 64, 32) gives 200*128/255 = 100,
        // 100*64/255 = 25, and 50*32/255 = 6 plus 20 = 26, using integer division.
        return Color.rgb(Color.red(pixel) * Color.red(colour) / 255, Color.green(pixel) * Color.green(colour) / 255,
                Color.blue(pixel) * Color.blue(colour) / 255 + 20);
    }

    private static void assertColour(int expected, int actual) {
        // Each channel may differ by up to 3 to allow for rounding in the filter.
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
    }

    @Test
    public void grayscaleEffectIsSavedIntoTheAlbumAndShownInTheEditor() throws Exception {
        Home home = startHomeAfterDone();
        pick(home, R.id.imgbtnGoggle, 1);
        home.findViewById(R.id.imgbtnEffects).performClick();
        // Effects is started for a result, so the editor's photo changes only when that result is
        // delivered.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImageFilterActivity.class.getName(), started.intent.getComponent().getClassName());

        // The effects screen is built from the same intent the editor started.
        final ImageFilterActivity effects = Robolectric.buildActivity(ImageFilterActivity.class, started.intent).setup().get();
        final ImageView preview = effects.findViewById(R.id.filter_preview);
        final Bitmap snapshot = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        ViewGroup strip = effects.findViewById(R.id.filter_strip);
        // The loop clicks whichever strip entry reads "Grayscale".
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals("Grayscale")) {
                strip.getChildAt(i).performClick();
            }
        }
        // The filter output replaces the preview bitmap, so the test waits until the preview holds
        // a different object.
        waitFor(() -> ((BitmapDrawable) preview.getDrawable()).getBitmap() != snapshot);
        effects.findViewById(R.id.filter_save).performClick();
        assertTrue(effects.isFinishing());

        // Saved pictures go to a folder named after the app on external storage, and exactly one
        // JPEG must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), home.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // A tolerance of 4 allows for JPEG compression pulling the channels apart.
        assertGray(BitmapFactory.decodeFile(saved[0].getPath()), 4);

        // This hands the effects screen's result code and intent to the editor, as happens on
        // return.
        shadowOf(home).receiveResult(started.intent, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        MyImageView photo = home.findViewById(R.id.myImgView);
        // The editor's photo must be gray with zero tolerance.
        assertGray(((BitmapDrawable) photo.getDrawable()).getBitmap(), 0);

        // a file where the album should be: the save fails and says so
        saved[0].delete();
        saved[0].getParentFile().delete();
        // A plain file now occupies the album's path, so the folder cannot hold a new picture.
        saved[0].getParentFile().createNewFile();
        ImageFilterActivity again = Robolectric.buildActivity(ImageFilterActivity.class, started.intent).setup().get();
        again.findViewById(R.id.filter_save).performClick();
        assertEquals(again.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
    }

    private static void assertGray(Bitmap picture, int tolerance) {
        // The check samples every 7th pixel in both directions (x 0, 7, 14 and so on) and requires
        // the three channels to agree within the tolerance.
        for (int x = 0; x < picture.getWidth(); x += 7) {
            for (int y = 0; y < picture.getHeight(); y += 7) {
                int pixel = picture.getPixel(x, y);
                assertEquals(Color.red(pixel), Color.green(pixel), tolerance);
                assertEquals(Color.green(pixel), Color.blue(pixel), tolerance);
            }
        }
    }
}
