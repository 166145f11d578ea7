/*
 * Receives a bitmap through one method; a second, argument-free method marks the end.
 */
package com.briritec.beardmaneditor.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {

    public void onBitmapReady(Bitmap bitmap);

    public void onFinished();
}
