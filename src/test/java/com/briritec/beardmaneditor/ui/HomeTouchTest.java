/*
 * Sends touch events through Home's touch layer using HomeDriver.touchItems and checks how items
 * on the photo move, grow, turn and get deleted. One finger drags the item under it, and two
 * fingers scale and rotate it. A long press opens a delete dialog, and undo after a delete is also
 * checked. Each test reads the outcome back through bounds, area and getAngle.
 */
package com.briritec.beardmaneditor.ui;

import static com.briritec.beardmaneditor.ui.HomeDriver.area;
import static com.briritec.beardmaneditor.ui.HomeDriver.bounds;
import static com.briritec.beardmaneditor.ui.HomeDriver.idleFor;
import static com.briritec.beardmaneditor.ui.HomeDriver.pick;
import static com.briritec.beardmaneditor.ui.HomeDriver.pickWhileFading;
import static com.briritec.beardmaneditor.ui.HomeDriver.startHomeAfterDone;
import static com.briritec.beardmaneditor.ui.HomeDriver.touchItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.briritec.beardmaneditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Items on the photo under the user's fingers, through Home's touch layer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTouchTest {

    @Test
    public void oneFingerDragsTheGogglesAndAFingerBesideMovesNothing() {
        Home home = startHomeAfterDone();
        // a finger put down while the goggles fade in, with touch off, then moved and lifted
        pickWhileFading(home, R.id.imgbtnGoggle, 1);
        Rect before = bounds(home.gogglesView);
        float x = before.centerX();
        float y = before.centerY();
        touchItems(home, MotionEvent.ACTION_DOWN, x, y);
        // The fade is allowed to finish between the down and the move, yet a gesture that began
        // with touch off still moves nothing.
        idleFor(600);
        touchItems(home, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touchItems(home, MotionEvent.ACTION_UP, x + 40, y + 30);
        assertEquals(before, bounds(home.gogglesView));

        touchItems(home, MotionEvent.ACTION_DOWN, x, y);
        touchItems(home, MotionEvent.ACTION_MOVE, x + 40, y + 30);
        touchItems(home, MotionEvent.ACTION_UP, x + 40, y + 30);
        Rect moved = bounds(home.gogglesView);
        // A drag moves the goggles by the finger's own offset, 40 px right and 30 px down, and
        // keeps their size.
        assertEquals(before.left + 40, moved.left);
        assertEquals(before.top + 30, moved.top);
        assertEquals(before.width(), moved.width());

        // A finger far from the goggles, near the left edge, starts no drag.
        touchItems(home, MotionEvent.ACTION_DOWN, 5, 420);
        touchItems(home, MotionEvent.ACTION_MOVE, 60, 380);
        touchItems(home, MotionEvent.ACTION_UP, 60, 380);
        assertEquals(moved, bounds(home.gogglesView));
    }

    @Test
    public void twoFingersSpreadAndTurnedGrowAndTurnTheGoggles() {
        Home home = startHomeAfterDone();
        pick(home, R.id.imgbtnGoggle, 1);
        Rect before = bounds(home.gogglesView);
        int areaBefore = area(home.gogglesView);

        float y = before.centerY();
        float left = before.left + 10;
        float right = before.right - 10;
        touchItems(home, MotionEvent.ACTION_DOWN, left, y);
        // Pointer index 1 is packed into the action value, so this event is the second finger
        // going down.
        touchItems(home, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), left, y, right, y);
        // The second finger moves out and down: the fingers' distance grows by about 45 px, and
        // the line between them turns by about 15 degrees.
        touchItems(home, MotionEvent.ACTION_MOVE, left, y, right + 40, y + 40);

        // Both figures hold only if the fingers start about 110 px apart: atan(40 / 150) is about
        // 15 degrees, and sqrt(150² + 40²) is about 155, which is 45 more than 110.
        assertEquals(15, home.gogglesView.getAngle(), 1);
        // a zoom of 1 + 45 * 0.005 on each side
        assertEquals(1.5, area(home.gogglesView) / (double) areaBefore, 0.05);
    }

    @Test
    public void longPressOffersDeleteAndAPickAfterADeleteShowsAgain() {
        Home home = startHomeAfterDone();
        pick(home, R.id.imgbtnGoggle, 1);
        pick(home, R.id.imgbtnGoggle, 2);
        longPressAndDelete(home, bounds(home.gogglesView));
        assertNull(home.gogglesView);
        assertEquals(0, home.overlayLayout.getChildCount());
        // undo puts back the goggles picked before the deleted ones
        home.findViewById(R.id.imgbtnUndo).performClick();
        // The undone goggles are back in the overlay layout, not only held in the field.
        assertSame(home.overlayLayout, home.gogglesView.getParent());
        home.findViewById(R.id.imgbtnUndo).performClick();
        assertEquals(0, home.overlayLayout.getChildCount());

        pick(home, R.id.img_btnMustache, 1);
        longPressAndDelete(home, bounds(home.mustacheView));
        assertEquals(0, home.overlayLayout.getChildCount());
        // Picking again after a delete builds a new mustache and adds it to the overlay.
        pick(home, R.id.img_btnMustache, 2);
        assertNotNull(home.mustacheView);
        assertSame(home.overlayLayout, home.mustacheView.getParent());
    }

    private void longPressAndDelete(Home home, Rect item) {
        touchItems(home, MotionEvent.ACTION_DOWN, item.centerX(), item.centerY());
        // Holding for 1000 ms passes the long-press delay, and lifting the finger then leaves the
        // delete dialog showing.
        idleFor(1000);
        touchItems(home, MotionEvent.ACTION_UP, item.centerX(), item.centerY());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button deletes the item, and idleFor(0) then runs whatever the click
        // queued.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
    }
}
