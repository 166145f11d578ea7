package com.briritec.beardmaneditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void firstLaunchShowsConsentAndStart() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.briritec.beardmaneditor");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacyLayout).getVisibility());
        TextView text = activity.findViewById(R.id.myprivacytext);
        assertTrue(text.getText().toString().contains("Privacy Policy"));
        assertEquals("START", ((Button) activity.findViewById(R.id.getstart)).getText().toString());
    }
}
