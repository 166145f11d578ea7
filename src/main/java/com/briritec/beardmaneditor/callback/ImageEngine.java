package com.briritec.beardmaneditor.callback;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.briritec.beardmaneditor.filter.ImageFilter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs filters off the main thread, one at a time in the order asked, on the bitmap last given to
 * setBitmap, and hands each result to the callback on the main thread.
 */
public class ImageEngine {
    private static ImageEngine instance;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Handler mainHandler;
    private BitmapCallback callback;
    private Bitmap bitmap;

    public static synchronized ImageEngine getInstance() {
        if (instance == null) {
            instance = new ImageEngine();
        }
        return instance;
    }

    public void init(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The source and the callback are taken now, so a later setBitmap or setCallback does not
     * change this run.
     */
    public void setFilter(final ImageFilter filter) {
        final Bitmap source = bitmap;
        final BitmapCallback target = callback;
        worker.execute(new Runnable() {
            public void run() {
                final Bitmap result = filter.apply(source);
                mainHandler.post(new Runnable() {
                    public void run() {
                        target.onBitmapReady(result);
                        target.onFinished();
                    }
                });
            }
        });
    }
}
