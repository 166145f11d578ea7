/*
 * Checks the splash screen. On first launch it shows a privacy consent with a START button. START
 * stores the consent in shared preferences, starts ChoosePic and finishes. A later launch hides
 * the consent and, after a delay, opens the main menu.
 */
package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briritec.beardmaneditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        // The activity is built from the package's launcher intent, as the system would launch it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briritec.beardmaneditor");
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchShowsConsentAndStart() {
        SplashActivity activity = launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyLayout).getVisibility());
        TextView text = activity.findViewById(R.id.myprivacytext);
        assertTrue(text.getText().toString().contains("Privacy Policy"));
        assertEquals("START", ((Button) activity.findViewById(R.id.getstart)).getText().toString());
    }

    @Test
    public void startStoresConsentAndOpensChoosePicThenALaterLaunchOpensTheMenu() throws Exception {
        SplashActivity first = launch();
        first.findViewById(R.id.getstart).performClick();
        // The consent flag is stored under "privacycheck" in preferences named after the package.
        assertTrue(first.getSharedPreferences(first.getPackageName(), Context.MODE_PRIVATE).getBoolean("privacycheck", false));
        assertEquals(ChoosePic.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        final SplashActivity later = launch();
        // Once consent is stored, the consent layout is gone from the start.
        assertEquals(View.GONE, later.findViewById(R.id.privacyLayout).getVisibility());
        // The menu opens only after a delay, so the test waits until the activity is finishing.
        HomeDriver.waitFor(later::isFinishing);
        assertEquals(MainMenu.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
