package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.briritec.beardmaneditor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives Home as a user does: a photo from CropActivity, the toolbar, the category dialogs and
 * fingers on the touch layer.
 */
class HomeDriver {
    static final int SKIN = Color.rgb(200, 150, 120);

    static Home startHome() {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(SKIN);
        BitmapHolder.setBitmap(photo);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idleFor(0);
        return home;
    }

    static Home startHomeAfterDone() {
        Home home = startHome();
        home.findViewById(R.id.imgbtnDone).performClick();
        return home;
    }

    /** Opens a category's dialog from its toolbar button and taps the cell at position. */
    static void pick(Home home, int buttonId, int position) {
        pickWhileFading(home, buttonId, position);
        // the item fades in for 500 ms, with touch off
        idleFor(600);
    }

    /** As pick, but returns while the item still fades in. */
    static void pickWhileFading(Home home, int buttonId, int position) {
        home.findViewById(buttonId).performClick();
        idleFor(0);
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work handed back from other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idleFor(0);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 5 s");
    }

    /** A touch event with one pointer per (x, y) pair, pointer ids 0, 1, ... */
    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static void touchItems(Home home, int action, float... xy) {
        home.touchLayer.dispatchTouchEvent(touch(action, xy));
    }

    /** The box around the points the item covers, as Home finds items. */
    static Rect bounds(OverlayView item) {
        Rect box = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
        scan(item, box);
        return box;
    }

    /** How many points the item covers. */
    static int area(OverlayView item) {
        return scan(item, new Rect());
    }

    private static int scan(OverlayView item, Rect box) {
        int count = 0;
        for (int x = -100; x < 420; x++) {
            for (int y = -100; y < 500; y++) {
                if (item.containsPoint(x, y)) {
                    box.union(x, y);
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Robolectric gives each test an external storage folder of its own, while FileProvider keeps
     * the roots it found first for the whole JVM: a test that shares files starts as a new process.
     */
    static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** What the view draws, as a picture of its own size. */
    static Bitmap drawn(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }
}
