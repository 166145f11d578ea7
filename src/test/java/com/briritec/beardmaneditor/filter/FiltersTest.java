/*
 * Robolectric tests that run one filter on a small solid ARGB_8888 bitmap and check exact pixel
 * values. Each expected colour is the filter's arithmetic on a known input. A test that changes a
 * filter's rounding or clamping will fail on the last digit.
 */
package com.briritec.beardmaneditor.filter;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What each effect does to pixels a user sees.
 */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /**
     * A single-colour picture; tests overwrite single pixels with setPixel where they need an
     * edge.
     */
    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    @Test
    public void grayscaleWeighsTheChannelsByLuma() {
        Bitmap picture = solid(2, 1, Color.RED);
        picture.setPixel(1, 0, Color.GREEN);
        Bitmap gray = new GrayscaleFilter().apply(picture);
        // 255 * 0.299 = 76.2 and 255 * 0.587 = 149.7 become 76 and 149, so the weights are the
        // luma ones, rounded down.
        assertEquals(Color.rgb(76, 76, 76), gray.getPixel(0, 0));
        assertEquals(Color.rgb(149, 149, 149), gray.getPixel(1, 0));
    }

    @Test
    public void invertTwiceGivesTheOriginal() {
        Bitmap picture = solid(1, 1, Color.rgb(0x40, 0x80, 0xC0));
        Bitmap once = new InvertFilter().apply(picture);
        // Each channel becomes 255 minus itself: 0x40 to 0xBF, 0x80 to 0x7F and 0xC0 to 0x3F.
        assertEquals(Color.rgb(0xBF, 0x7F, 0x3F), once.getPixel(0, 0));
        assertEquals(picture.getPixel(0, 0), new InvertFilter().apply(once).getPixel(0, 0));
    }

    @Test
    public void contrastSpreadsChannelsFromMidGrayAndClamps() {
        // contrast 100 scales the distance from mid-gray by 4: 200 goes past 255
        Bitmap picture = solid(1, 1, Color.rgb(200, 100, 128));
        // Only red clamps here; green and blue stay inside 0 to 255 after scaling.
        assertEquals(Color.rgb(255, 17, 129), new ContrastFilter(100).apply(picture).getPixel(0, 0));
    }

    @Test
    public void decreasedColourDepthSnapsToItsLevels() {
        Bitmap picture = solid(1, 1, Color.rgb(10, 100, 200));
        // With depth 128 the inputs 10, 100 and 200 snap to 0, 127 and 255.
        assertEquals(Color.rgb(0, 127, 255), new DecreaseColorDepthFilter(128).apply(picture).getPixel(0, 0));
    }

    @Test
    public void colourBoostClampsTheBoostedChannelOnly() {
        Bitmap picture = solid(1, 1, Color.rgb(100, 100, 100));
        // Green and blue keep 100 and only red changes, capped at 255.
        assertEquals(Color.rgb(255, 100, 100), new ColorBoostFilter(Color.RED, 2).apply(picture).getPixel(0, 0));
    }

    @Test
    public void convolutionKeepsTheSourceInTheOnePixelBorder() {
        // (0,0) and (3,2) lie in the one-pixel border. (1,1) is inside, where blurring a single
        // colour has to give the same colour back.
        Bitmap blurred = new GaussianBlurFilter().apply(solid(4, 4, Color.rgb(160, 80, 40)));
        assertEquals(Color.rgb(160, 80, 40), blurred.getPixel(0, 0));
        assertEquals(Color.rgb(160, 80, 40), blurred.getPixel(3, 2));
        assertEquals(Color.rgb(160, 80, 40), blurred.getPixel(1, 1));
    }

    @Test
    public void lightingHueChannelsAndSnowGiveTheirOwnColours() {
        Bitmap gray = solid(1, 1, Color.rgb(100, 100, 100));
        // With white as the first colour the gray stays at 100, and only blue gains the second
        // colour's 20.
        assertEquals(Color.rgb(100, 100, 120), new ColorLightingFilter(Color.WHITE, Color.rgb(0, 0, 20)).apply(gray).getPixel(0, 0));
        // hue 120 doubled is 240: green turns blue
        assertEquals(Color.BLUE, new HueFilter(2).apply(solid(1, 1, Color.GREEN)).getPixel(0, 0));
        Bitmap reddish = solid(1, 1, Color.rgb(200, 100, 100));
        // Red 200 * 1.5 clamps to 255, green stays at 100 and blue 100 * 0.5 is 50.
        assertEquals(Color.rgb(255, 100, 50), new ChannelsFilter(1.5, 1, 0.5).apply(reddish).getPixel(0, 0));
        // brighter than any threshold below 200: every pixel is a white flake
        assertEquals(Color.WHITE, new SnowFilter(200).apply(solid(2, 2, Color.rgb(250, 250, 250))).getPixel(1, 1));
    }

    @Test
    public void sharpenKeepsFlatAreasAndRaisesContrastAtAnEdge() {
        Bitmap picture = solid(6, 3, Color.rgb(50, 50, 50));
        // Left half 50, right half 150, with the edge between x = 2 and x = 3.
        for (int x = 3; x < 6; x++) {
            for (int y = 0; y < 3; y++) {
                picture.setPixel(x, y, Color.rgb(150, 150, 150));
            }
        }
        Bitmap sharp = new SharpenFilter(12).apply(picture);
        // (1,1) and (4,1) have only same-coloured neighbours and keep their value. (2,1) and (3,1)
        // border the edge and are pushed out to 0 and 200.
        assertEquals(Color.rgb(50, 50, 50), sharp.getPixel(1, 1));
        assertEquals(Color.rgb(0, 0, 0), sharp.getPixel(2, 1));
        assertEquals(Color.rgb(200, 200, 200), sharp.getPixel(3, 1));
        assertEquals(Color.rgb(150, 150, 150), sharp.getPixel(4, 1));
    }

    @Test
    public void blackFrameCutsTransparentCornersAndKeepsTheMiddle() {
        int pixel = Color.rgb(10, 200, 30);
        Bitmap framed = new BlackFrameFilter().apply(solid(100, 100, pixel));
        // Both corners become fully transparent, while the centre keeps its colour and its full
        // alpha.
        assertEquals(0, Color.alpha(framed.getPixel(0, 0)));
        assertEquals(0, Color.alpha(framed.getPixel(99, 99)));
        assertEquals(pixel, framed.getPixel(50, 50));
    }
}
