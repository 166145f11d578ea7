/*
 * Serves as an Activity base class that manages an interstitial ad, a blocking progress dialog, an
 * optional banner AdView and permission results. loadInterstitial creates and loads a new ad on
 * every call. Without retain, the ad is shown as soon as it loads, and pausing or pressing back
 * drops it. With retain, showing is left to showInterstitial or showAdWithProgress, and each close
 * starts a fresh load in the same mode. When adView is non-null, it follows the activity's pause,
 * resume and destroy calls.
 */
package com.briritec.beardmaneditor.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.util.EditorData;

public class InterstitialAdActivity extends Activity {

    private ProgressDialog progressDialog;
    public InterstitialAd interstitialAd;
    // When set, a closed interstitial is reloaded instead of being shown as soon as it loads
    private boolean retainAd = false;
    protected AdView adView;

    // Permission request ----------------------------------------------------------
    private int pendingRequestCode;
    private String pendingMessage;

    public void onPermissionGranted(int requestCode, final String message) {}
    public void onPermissionDenied(int requestCode, final String message) {}
    // Permission request ----------------------------------------------------------

    protected void showProgress(String processInfo) {
        // The dialog is indeterminate and not cancelable, so only dismissProgress closes it,
        // through the stored reference.
        progressDialog = ProgressDialog.show(InterstitialAdActivity.this, "", processInfo, true, false);
    }

    public void loadInterstitial(boolean retain) {
        retainAd = retain;
        // This replaces any earlier ad object, so the listener and the show calls always act on
        // the latest one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial));
        interstitialAd.loadAd(EditorData.buildAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Non-retain mode shows the ad the moment it is ready.
                if (!retainAd) {
                    showInterstitial();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Clears any progress dialog still open from showAdWithProgress.
                dismissProgress();
                if (retainAd) {
                    // Starts loading a replacement ad in retain mode, so the next show call has
                    // one ready.
                    loadInterstitial(retainAd);
                }
            }
        });
    }

    public void showAdWithProgress(String processInfo) {
        try {
            // If no ad is loaded, this does nothing, and no dialog appears.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                showProgress(processInfo);
                // The dialog stays on screen for 4000 ms before the ad is shown over it, and then
                // the dialog is dismissed.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        interstitialAd.show();
                        dismissProgress();
                    }
                }, 4000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgress() {
        try {
            // Any exception from dismissing is ignored.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void showInterstitial() {
        try {
            // If no ad is loaded yet, this call is a no-op.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Outside retain mode, a later showInterstitial finds null and shows nothing.
        if (!retainAd)
            interstitialAd = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated, so the menu has only what subclasses add.
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is released before the activity itself is destroyed.
        if (adView != null)
            adView.destroy();
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        // The home or up button closes the activity and consumes the event, while any other item
        // returns false.
        if (itemId == android.R.id.home) {
            try {
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        // Outside retain mode, a pause discards the ad, so a new loadInterstitial call is needed
        // afterwards.
        if (!retainAd)
            interstitialAd = null;
        super.onPause();
    }

    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Only request code 100 is handled. Callbacks get the stored pending code and message, not
        // the system one. Only the first result is checked.
        if (permsRequestCode == 100) {
            // An empty result array is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(pendingRequestCode, pendingMessage);
            } else
                onPermissionDenied(pendingRequestCode, pendingMessage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner that was paused in onPause.
        if (adView != null)
            adView.resume();
    }
}
