/*
 * Shows a splash image and, on first run, a privacy notice that must be accepted. The choice is
 * kept as a "privacycheck" flag in shared preferences named after the package: when it is already
 * set, SplashDelayTask waits three seconds and opens MainMenu; otherwise the privacy layout is
 * shown, and its start button saves the flag and opens ChoosePic. Mobile Ads is started with the
 * app id from resources on both paths.
 */
package com.briritec.beardmaneditor.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.briritec.beardmaneditor.R;

public class SplashActivity extends AppCompatActivity {

    Button startButton;
    ImageView splashImage;
    RelativeLayout privacyLayout, topLayout;
    TextView privacyText;


    private void openMainMenu() {
        Intent menuIntent = new Intent(this,MainMenu.class);
        startActivity(menuIntent);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        privacyText = (TextView)findViewById(R.id.myprivacytext);
        // The start button's handler writes to the same preferences file, so the flag read here
        // carries over to later launches.
        SharedPreferences shref = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final String app_id = getResources().getString(R.string.app_id);
        MobileAds.initialize(SplashActivity.this, app_id);

        startButton = (Button) findViewById(R.id.getstart);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacyLayout);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        splashImage = (ImageView) findViewById(R.id.img_splash);
        privacyLayout.setVisibility(View.GONE);

        splashImage.setImageResource(R.drawable.splash);

        privacyText.setClickable(true);
        // Without LinkMovementMethod, the anchor produced by Html.fromHtml would be shown but
        // would not respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        String privacy_url =  getResources().getString(R.string.privacy_url);
        String text = "By clicking \"START\" I agree to the <a href='"+privacy_url+"'> Privacy Policy</a>";
        privacyText.setText(Html.fromHtml(text));

        Boolean privacyCheck = shref.getBoolean("privacycheck", false);

        if (privacyCheck == true) {
            SplashDelayTask splash = new SplashDelayTask();
            // From Honeycomb on, the thread pool executor lets the delay run alongside other
            // AsyncTasks instead of queuing behind them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                splash.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                splash.execute();
            }
        } else {
            // Only this branch shows the start button, though its listener is attached on both
            // paths.
            privacyLayout.setVisibility(View.VISIBLE);
        }

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
                editor.putBoolean("privacycheck", true);
                // commit writes synchronously, so the flag is stored before the next activity
                // starts.
                editor.commit();
                Intent intent = new Intent(SplashActivity.this, ChoosePic.class);
                startActivity(intent);
                SplashActivity.this.finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    // Waits three seconds, then opens the main menu
    class SplashDelayTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            try {
                // An interrupt only cuts the wait short; the task still returns and the menu
                // opens.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once the sleep ends; the null result is not used.
            super.onPostExecute(result);

            // not after the user has left with back
            if (!isFinishing()) openMainMenu();
        }
    }


}
