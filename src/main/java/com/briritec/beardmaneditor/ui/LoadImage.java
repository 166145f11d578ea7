/*
 * Shows the user's saved .jpg and .png images from an external-storage folder named after the app.
 * A horizontal Gallery strip of thumbnails is backed by the imageFiles array, and a large preview
 * shows the picked one. Tapping or selecting a thumbnail records selectedIndex and updates the
 * preview. The share button sends the file at selectedIndex through a chooser as a FileProvider
 * content URI.
 */
package com.briritec.beardmaneditor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.briritec.beardmaneditor.R;
import custom.widget.image.BorderedImageView;

import java.io.File;
import java.io.FilenameFilter;

public class LoadImage extends BaseAdActivity {

    private com.google.android.gms.ads.InterstitialAd interstitialAd2 = null;

    int screenHeight, screenWidth;

    int displayHeight, displayWidth;


    /**
     * Converts a percentage of the display height to pixels. For example, with displayHeight 1920,
     * scaleToDisplay(15) gives 15 * 1920 / 100 = 288. It multiplies before dividing so integer
     * division does not round small values to zero.
     */
    public int scaleToDisplay(int x) {
        return (x * displayHeight) / 100;
    }

    private File imageDir;
    /**
     * Starts empty, not null, so the adapter's getCount returns 0 when the folder is missing or
     * cannot be read.
     */
    private File[] imageFiles = new File[0];
    private ImageView savedImageView;
    /**
     * Defaults to 0, so sharing before any selection uses the first listed file.
     */
    int selectedIndex;
    ImageView shareView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressLint("ShowToast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);
        initAdContainer(R.id.rootViewGroup);

        loadInterstitial(false);

        showLoadingFor(6000);


        try {


            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            displayHeight = wm.getDefaultDisplay().getHeight();
            displayWidth = wm.getDefaultDisplay().getWidth();
            savedImageView = (ImageView) findViewById(R.id.viewsavedimg);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;

            screenHeight = displayMetrics.heightPixels;
            // This directory is named after the app_name string. When it has just been created,
            // imageFiles stays empty.
            imageDir = new File((Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.app_name)));
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            } else {

                imageFiles = imageDir.listFiles(new FilenameFilter() {
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".jpg") || name.endsWith(".png");
                    }
                });


                // listFiles gives null when the path can't be listed, e.g. when it is no folder
                File[] listedFiles = imageFiles != null ? imageFiles : new File[0];
                // The new array has the same length as the listing. For example, a listing of [a,
                // b, c] becomes [c, b, a].
                imageFiles = new File[listedFiles.length];


                // newest files first: copy in reverse order
                for (int j = listedFiles.length - 1, k = 0; j >= 0; j--, k++) {
                    imageFiles[k] = listedFiles[j];
                }

                // With no saved images, the preview keeps its layout image.
                if (imageFiles.length >= 1) {
                    savedImageView.setImageURI(Uri.fromFile(imageFiles[0]));
                }
            }

            shareView = (ImageView) findViewById(R.id.sharesaveimg);
            Gallery gallery = (Gallery) findViewById(R.id.mygallery);
            gallery.setAdapter(new ImageAdapter(this));
            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;

                    // position indexes imageFiles directly, because the adapter builds one view
                    // per array entry in the same order.
                    savedImageView.setImageURI(Uri.fromFile(imageFiles[position]));

                }
            });
            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedIndex = position;

                    savedImageView.setImageURI(Uri.fromFile(imageFiles[position]));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

        } catch (Exception exception) {
        }

        shareView.setOnClickListener( new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                try {
                    interstitialAd2= null;


                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    // Wrapping the file in a FileProvider content URI lets the receiving app read
                    // it through the provider, which grants access to this URI.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(LoadImage.this, "com.briritec.beardmaneditor.provider", imageFiles[selectedIndex]));

                    startActivity(Intent.createChooser(share, "Share using"));
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * Maps each imageFiles entry to a bordered thumbnail. It reads the outer array on each call
     * instead of keeping a copy.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return LoadImage.this.imageFiles.length;
        }

        public Object getItem(int position) {
            // Returns the position itself rather than a file; the click listeners look files up in
            // imageFiles by position.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }




        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view on every call and does not reuse convertView, so each thumbnail is
            // decoded again whenever it scrolls into view.
            BorderedImageView imageView = new BorderedImageView(this.context);
            try {
                imageView.setImageURI(Uri.fromFile(LoadImage.this.imageFiles[position]));


                // Thumbnails are square, with each side 15 percent of the display height.
                imageView.setLayoutParams(new Gallery.LayoutParams(scaleToDisplay(15), scaleToDisplay(15)));

                imageView.setBorderWidth(2);
                imageView.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));

            } catch (Exception ex) {
                // If a thumbnail cannot be set up, the user sees a toast, and the view is still
                // returned with no image and possibly default sizing.
                showToast(getResources().getString(R.string.toast_noimg_msg));
            }

            return imageView;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
