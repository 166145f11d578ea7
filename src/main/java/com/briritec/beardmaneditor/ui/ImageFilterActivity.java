/*
 * Shows the picture from EditorData.currentBitmap and adds one button per filter to a strip. A tap
 * hands that filter to the shared ImageEngine, which runs it on a worker and returns the result on
 * the main thread through onBitmapReady, where it becomes the preview. Filters do not stack: each
 * runs on the engine's bitmap, not on the preview. Save writes the shown picture, stores it as the
 * engine's bitmap so later filtering starts from it, returns RESULT_OK and closes.
 */
package com.briritec.beardmaneditor.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briritec.beardmaneditor.R;
import com.briritec.beardmaneditor.callback.BitmapCallback;
import com.briritec.beardmaneditor.callback.ImageEngine;
import com.briritec.beardmaneditor.filter.BlackFrameFilter;
import com.briritec.beardmaneditor.filter.ChannelMixFilter;
import com.briritec.beardmaneditor.filter.ChannelsFilter;
import com.briritec.beardmaneditor.filter.ColorBoostFilter;
import com.briritec.beardmaneditor.filter.ColorLightingFilter;
import com.briritec.beardmaneditor.filter.ContrastFilter;
import com.briritec.beardmaneditor.filter.DecreaseColorDepthFilter;
import com.briritec.beardmaneditor.filter.EmbossFilter;
import com.briritec.beardmaneditor.filter.EmptyFilter;
import com.briritec.beardmaneditor.filter.EngravingFilter;
import com.briritec.beardmaneditor.filter.GammaCorrectionFilter;
import com.briritec.beardmaneditor.filter.GaussianBlurFilter;
import com.briritec.beardmaneditor.filter.GrayscaleFilter;
import com.briritec.beardmaneditor.filter.HueFilter;
import com.briritec.beardmaneditor.filter.ImageFilter;
import com.briritec.beardmaneditor.filter.InvertFilter;
import com.briritec.beardmaneditor.filter.NoiseFilter;
import com.briritec.beardmaneditor.filter.SepiaFilter;
import com.briritec.beardmaneditor.filter.SharpenFilter;
import com.briritec.beardmaneditor.filter.SnowFilter;
import com.briritec.beardmaneditor.filter.TintFilter;
import com.briritec.beardmaneditor.util.EditorData;
import com.briritec.beardmaneditor.util.ImageSaver;

/**
 * Effects on the picture that Home composed (EditorData.currentBitmap, also ImageEngine's bitmap),
 * and saving the result into the album.
 */
public class ImageFilterActivity extends BaseAdActivity implements BitmapCallback {

    /**
     * In the order of the filter_names labels; the first shows the original.
     */
    private final ImageFilter[] filters = {
            new EmptyFilter(),
            new BlackFrameFilter(),
            new ChannelMixFilter(1.2, 1.0, 0.8),
            new ChannelsFilter(1.0, 0.8, 0.6),
            new ColorBoostFilter(Color.RED, 1),
            new ColorLightingFilter(0xFFFFD090, 0),
            new ContrastFilter(50),
            new DecreaseColorDepthFilter(64),
            new EmbossFilter(),
            new EngravingFilter(),
            new GammaCorrectionFilter(),
            new GaussianBlurFilter(),
            new GrayscaleFilter(),
            new HueFilter(2),
            new InvertFilter(),
            new NoiseFilter(64, 1),
            new SepiaFilter(),
            // The divisor is strength - 8, so the strength stays above 8.
            new SharpenFilter(12),
            new SnowFilter(200),
            new TintFilter(30)
    };
    private ImageView previewView;
    /**
     * What the preview shows and what save writes: the starting picture until a filter result
     * replaces it.
     */
    private Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        previewView = (ImageView) findViewById(R.id.filter_preview);
        shownBitmap = EditorData.currentBitmap;
        previewView.setImageBitmap(shownBitmap);
        // setFilter posts results through the handler made here, so this has to come before any
        // button tap.
        ImageEngine.getInstance().init(this);

        // Labels are read by filter index, so the array needs at least as many names as there are
        // filters, or labels[i] throws.
        String[] labels = getResources().getStringArray(R.array.filter_names);
        LinearLayout strip = (LinearLayout) findViewById(R.id.filter_strip);
        for (int i = 0; i < filters.length; i++) {
            // A final local, so each listener keeps its own filter rather than the loop index.
            final ImageFilter filter = filters[i];
            Button button = new Button(this);
            button.setText(labels[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The engine is a singleton and setFilter reads the callback at once, so it is
                    // set on every tap to bring this run's result back here.
                    ImageEngine.getInstance().setCallback(ImageFilterActivity.this);
                    ImageEngine.getInstance().setFilter(filter);
                }
            });
            strip.addView(button);
        }

        findViewById(R.id.filter_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = ImageSaver.saveBitmap(shownBitmap, ImageFilterActivity.this);
                // A null path from saveBitmap counts as failure and shows the save_failed text
                // instead.
                showToast(path != null ? path : getString(R.string.save_failed));
                ImageEngine.getInstance().setBitmap(shownBitmap);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Called on the main thread through the engine's handler. Quick taps queue on the engine's
     * single worker and arrive in tap order, so the last filter tapped is the one left shown.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        shownBitmap = bitmap;
        previewView.setImageBitmap(bitmap);
    }

    /**
     * Nothing to do here, because onBitmapReady has already shown the result.
     */
    @Override
    public void onFinished() {
    }
}
