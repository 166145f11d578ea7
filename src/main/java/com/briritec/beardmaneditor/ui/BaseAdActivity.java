package com.briritec.beardmaneditor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;

/**
 * Base of the app's screens: a banner in a container of the layout, and small helpers.
 */
public class BaseAdActivity extends InterstitialAdActivity {

    public void initAdContainer(int viewGroupId) {
        addBanner((ViewGroup) findViewById(viewGroupId));
    }

    public void attachAdContainer(int viewGroupId, Dialog dialog) {
        addBanner((ViewGroup) dialog.findViewById(viewGroupId));
    }

    // The banner becomes the AdView that InterstitialAdActivity pauses, resumes and destroys.
    private void addBanner(ViewGroup container) {
        adView = new AdView(this);
        container.addView(adView);
        adView.loadAd(EditorData.buildAdRequest());
    }

    public void openActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public void showLoadingFor(int millis) {
        showProgress(getResources().getString(R.string.finish_loading_text));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
            }
        }, millis);
    }

    public void showToast(String message) {
        EditorData.showToast(this, message);
    }
}
