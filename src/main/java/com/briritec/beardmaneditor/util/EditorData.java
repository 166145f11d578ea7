/*
 * Holds static state and helpers shared by every caller of the class. Static fields keep an image
 * Uri, a list of selected ids, a current bitmap and an ads flag, so all callers read and write the
 * same values. The static block fills six lists of drawable ids once, when the class is first
 * loaded. Alongside them sit fixed arrays of drawable ids, plus helpers that snapshot a View into
 * a Bitmap, build an ad request, show a toast and log debug text.
 */
package com.briritec.beardmaneditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.briritec.beardmaneditor.R;

import java.util.ArrayList;

public class EditorData {
    //-------- Common data ------------
    public static boolean adsShown = false;
    public static Uri imageUri;
    /**
     * Starts empty and is shared by every caller. Additions persist for as long as the class stays
     * loaded, unless a caller clears the list.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    //--------- List Items ------//
    public static ArrayList<Integer> wigList = new ArrayList<Integer>();
    public static ArrayList<Integer> goggleList = new ArrayList<Integer>();
    public static ArrayList<Integer> beardList = new ArrayList<Integer>();
    public static ArrayList<Integer> mustacheList = new ArrayList<Integer>();
    public static ArrayList<Integer> capList = new ArrayList<Integer>();
    public static ArrayList<Integer> lookList = new ArrayList<Integer>();


    /**
     * Starts null, so readers must allow for that until some caller assigns a bitmap. Because the
     * field is static, the bitmap stays referenced for as long as the class is loaded.
     */
    public static Bitmap currentBitmap = null;

    static {
        // The lists are declared above this block, so they already exist when it runs. Entries are
        // appended in numbered order, so get(i) returns drawable number i + 1 of that kind.
        lookList.add(R.drawable.look_01);
        lookList.add(R.drawable.look_02);
        lookList.add(R.drawable.look_03);
        lookList.add(R.drawable.look_04);
        lookList.add(R.drawable.look_05);
        lookList.add(R.drawable.look_06);
        lookList.add(R.drawable.look_07);
        lookList.add(R.drawable.look_08);
        lookList.add(R.drawable.look_09);
        lookList.add(R.drawable.look_10);
        lookList.add(R.drawable.look_11);
        lookList.add(R.drawable.look_12);
        lookList.add(R.drawable.look_13);
        lookList.add(R.drawable.look_14);
        lookList.add(R.drawable.look_15);


        wigList.add(R.drawable.wig_01);
        wigList.add(R.drawable.wig_02);
        wigList.add(R.drawable.wig_03);
        wigList.add(R.drawable.wig_04);
        wigList.add(R.drawable.wig_05);
        wigList.add(R.drawable.wig_06);
        wigList.add(R.drawable.wig_07);
        wigList.add(R.drawable.wig_08);
        wigList.add(R.drawable.wig_09);
        wigList.add(R.drawable.wig_10);
        wigList.add(R.drawable.wig_11);
        wigList.add(R.drawable.wig_12);
        wigList.add(R.drawable.wig_13);
        wigList.add(R.drawable.wig_14);
        wigList.add(R.drawable.wig_15);
        wigList.add(R.drawable.wig_16);
        wigList.add(R.drawable.wig_17);
        wigList.add(R.drawable.wig_18);
        wigList.add(R.drawable.wig_19);
        wigList.add(R.drawable.wig_20);


        goggleList.add(R.drawable.goggle_01);
        goggleList.add(R.drawable.goggle_02);
        goggleList.add(R.drawable.goggle_03);
        goggleList.add(R.drawable.goggle_04);
        goggleList.add(R.drawable.goggle_05);
        goggleList.add(R.drawable.goggle_06);
        goggleList.add(R.drawable.goggle_07);
        goggleList.add(R.drawable.goggle_08);
        goggleList.add(R.drawable.goggle_09);
        goggleList.add(R.drawable.goggle_10);
        goggleList.add(R.drawable.goggle_11);
        goggleList.add(R.drawable.goggle_12);
        goggleList.add(R.drawable.goggle_13);
        goggleList.add(R.drawable.goggle_14);
        goggleList.add(R.drawable.goggle_15);
        goggleList.add(R.drawable.goggle_16);
        goggleList.add(R.drawable.goggle_17);
        goggleList.add(R.drawable.goggle_18);
        goggleList.add(R.drawable.goggle_19);
        goggleList.add(R.drawable.goggle_20);

        mustacheList.add(R.drawable.mustache_01);
        mustacheList.add(R.drawable.mustache_02);
        mustacheList.add(R.drawable.mustache_03);
        mustacheList.add(R.drawable.mustache_04);
        mustacheList.add(R.drawable.mustache_05);
        mustacheList.add(R.drawable.mustache_06);
        mustacheList.add(R.drawable.mustache_07);
        mustacheList.add(R.drawable.mustache_08);
        mustacheList.add(R.drawable.mustache_09);
        mustacheList.add(R.drawable.mustache_10);
        mustacheList.add(R.drawable.mustache_11);
        mustacheList.add(R.drawable.mustache_12);
        mustacheList.add(R.drawable.mustache_13);
        mustacheList.add(R.drawable.mustache_14);
        mustacheList.add(R.drawable.mustache_15);
        mustacheList.add(R.drawable.mustache_16);
        mustacheList.add(R.drawable.mustache_17);
        mustacheList.add(R.drawable.mustache_18);
        mustacheList.add(R.drawable.mustache_19);
        mustacheList.add(R.drawable.mustache_20);

        beardList.add(R.drawable.beard_01);
        beardList.add(R.drawable.beard_02);
        beardList.add(R.drawable.beard_03);
        beardList.add(R.drawable.beard_04);
        beardList.add(R.drawable.beard_05);
        beardList.add(R.drawable.beard_06);
        beardList.add(R.drawable.beard_07);
        beardList.add(R.drawable.beard_08);
        beardList.add(R.drawable.beard_09);
        beardList.add(R.drawable.beard_10);
        beardList.add(R.drawable.beard_11);
        beardList.add(R.drawable.beard_12);
        beardList.add(R.drawable.beard_13);
        beardList.add(R.drawable.beard_14);
        beardList.add(R.drawable.beard_15);
        beardList.add(R.drawable.beard_16);
        beardList.add(R.drawable.beard_17);
        beardList.add(R.drawable.beard_18);
        beardList.add(R.drawable.beard_19);
        beardList.add(R.drawable.beard_20);

        capList.add(R.drawable.cap_01);
        capList.add(R.drawable.cap_02);
        capList.add(R.drawable.cap_03);
        capList.add(R.drawable.cap_04);
        capList.add(R.drawable.cap_05);
        capList.add(R.drawable.cap_06);
        capList.add(R.drawable.cap_07);
        capList.add(R.drawable.cap_08);
        capList.add(R.drawable.cap_09);
        capList.add(R.drawable.cap_10);
    }

    /**
     * Returns a snapshot of the view's current drawing, taken through its drawing cache, or null
     * when no cache could be built. The view's cache settings are changed only for the duration of
     * the call and restored before returning. The result is sized to the view's current width and
     * height.
     */
    public static Bitmap getViewBitmap(View view) {
        // Dropping focus and the pressed state first keeps those drawable states out of the
        // snapshot.
        view.clearFocus();
        view.setPressed(false);

        final boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        final int color = view.getDrawingCacheBackgroundColor();
        // A zero background colour leaves the cache transparent wherever the view draws nothing.
        view.setDrawingCacheBackgroundColor(0);

        // An existing cache was built with the other background, so it is discarded first to make
        // buildDrawingCache draw afresh.
        if (color != 0) {
            view.destroyDrawingCache();
        }

        view.buildDrawingCache();
        final Bitmap cacheBitmap = view.getDrawingCache();

        // A null cache is logged with a new exception, used only for its stack trace, and the
        // caller gets null.
        if (cacheBitmap == null) {

            Log.e("TAG", "failed getViewBitmap(" + view + ")", new RuntimeException());
            return null;
        }

        // Resized to the view's own width and height. This is done before the cache is destroyed
        // below, because the cache bitmap is read here.
        final Bitmap bitmap = Bitmap.createScaledBitmap(cacheBitmap, view.getWidth(), view.getHeight(), false);

        // Destroying the cache and restoring both saved settings leaves the view configured as it
        // was before the call.
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;
    }

    /**
     * Builds a Google Mobile Ads request that registers fourteen device ids as test devices, so
     * those devices are served test ads. Any other device gets normal ads.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("DD93D51D38861811E38FA219388CD49A")
                .addTestDevice("FA222733B014AA327DD9FD3BDBB4A781")
                .addTestDevice("65A21F742F9DA4BF8AA71F937DA1E444")
                .addTestDevice("4F8610AF75D84ABDD1FA8D7E168B6CAC")
                .addTestDevice("B74376177E39B87DE1B465FA46109880")
                .addTestDevice("0ABF358152A3DD9C46386E1C82545D6D")
                .addTestDevice("3DA0A9C5500B977EBD3F39A80846800B")
                .addTestDevice("06AC0C7F3E215DB1B2771537480E0AEC")
                .addTestDevice("2063201FA90730F16386D5D4B8DE7C92")
                .addTestDevice("ECA4A82FCA2B4FD2B2477B1031202301")
                .addTestDevice("F23D654F7F68E6813E770060426CA277")
                .addTestDevice("897CE0797BB0A78F8860E889ABC33841")
                .addTestDevice("BEA77E10BAAFE03D841EEF24A22CCCBD")
                .build();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * An empty tag is replaced with "photo". A null tag throws a NullPointerException at
     * equalsIgnoreCase, so callers must pass a non-null tag.
     */
    public static void logDebug(String tag, String message) {
        if (tag.equalsIgnoreCase("")) {
            tag = "photo";
        }

        Log.d(tag, message);
    }


    /**
     * Each of these arrays holds only the first ten drawables of its category, while wigList,
     * goggleList, mustacheList and beardList hold twenty and lookList fifteen. An index of 10 or
     * more that is valid in those lists is out of range here.
     */
    public static int[] wigIds = new int[] {
            R.drawable.wig_01,
            R.drawable.wig_02,
            R.drawable.wig_03,
            R.drawable.wig_04,
            R.drawable.wig_05,
            R.drawable.wig_06,
            R.drawable.wig_07,
            R.drawable.wig_08,
            R.drawable.wig_09,
            R.drawable.wig_10
    };

    public static int[] goggleIds = new int[] {
            R.drawable.goggle_01,
            R.drawable.goggle_02,
            R.drawable.goggle_03,
            R.drawable.goggle_04,
            R.drawable.goggle_05,
            R.drawable.goggle_06,
            R.drawable.goggle_07,
            R.drawable.goggle_08,
            R.drawable.goggle_09,
            R.drawable.goggle_10
    };

    public static int[] mustacheIds = new int[] {
            R.drawable.mustache_01,
            R.drawable.mustache_02,
            R.drawable.mustache_03,
            R.drawable.mustache_04,
            R.drawable.mustache_05,
            R.drawable.mustache_06,
            R.drawable.mustache_07,
            R.drawable.mustache_08,
            R.drawable.mustache_09,
            R.drawable.mustache_10
    };

    public static int[] beardIds = new int[] {
            R.drawable.beard_01,
            R.drawable.beard_02,
            R.drawable.beard_03,
            R.drawable.beard_04,
            R.drawable.beard_05,
            R.drawable.beard_06,
            R.drawable.beard_07,
            R.drawable.beard_08,
            R.drawable.beard_09,
            R.drawable.beard_10
    };

    public static int[] capIds = new int[] {
            R.drawable.cap_01,
            R.drawable.cap_02,
            R.drawable.cap_03,
            R.drawable.cap_04,
            R.drawable.cap_05,
            R.drawable.cap_06,
            R.drawable.cap_07,
            R.drawable.cap_08,
            R.drawable.cap_09,
            R.drawable.cap_10
    };

    public static int[] lookIds = new int[] {
            R.drawable.look_01,
            R.drawable.look_02,
            R.drawable.look_03,
            R.drawable.look_04,
            R.drawable.look_05,
            R.drawable.look_06,
            R.drawable.look_07,
            R.drawable.look_08,
            R.drawable.look_09,
            R.drawable.look_10
    };

    /**
     * Six colour drawables, in the listed order: index 0 is darkbrown and index 5 is red. No list
     * above matches them.
     */
    public static int[] colorIds = new int[] {
            R.drawable.darkbrown,
            R.drawable.golden,
            R.drawable.green,
            R.drawable.lghtblue,
            R.drawable.majento,
            R.drawable.red
    };
}
