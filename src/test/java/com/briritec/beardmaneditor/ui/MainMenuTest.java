/*
 * Checks the main menu. Enter starts ChoosePic, and back opens a dialog with a grid of nine apps,
 * a rate button and an exit button. Store pages open through market links, and when no activity
 * takes the market link, the web page opens instead.
 */
package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import com.briritec.beardmaneditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void enterOpensChoosePicAndBackShowsTheNineAppsToOpenOrExit() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.imgbtnEnter).performClick();
        // The first activity started after Enter must be ChoosePic.
        assertEquals(ChoosePic.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        // A fresh menu is built so that the back dialog is checked from a clean start.
        menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.onBackPressed();
        Dialog promo = ShadowDialog.getLatestDialog();
        GridView grid = promo.findViewById(R.id.grid);
        assertEquals(9, grid.getAdapter().getCount());
        // Grid position 1 opens that app's store page as a market link with ACTION_VIEW.
        grid.performItemClick(null, 1, 0);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.briritec.weddingframes", store.getDataString());

        promo.findViewById(R.id.exitBtn).performClick();
        // The exit button finishes the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void storePageOpensOnTheWebWhenNoAppTakesTheMarketLink() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // market link cannot open; only the web link is given a browser to resolve to.
        shadowOf(menu.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.briritec.beardmaneditor"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, browser);

        menu.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rateme).performClick();
        // The rate button ends up opening the app's own page on the web.
        assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
    }
}
