/*
 * Applies a hair color through home when clicked, based on the index field, but only while the
 * shared image engine holds a bitmap.
 */
package com.briritec.beardmaneditor.ui;

import android.view.View;

import com.briritec.beardmaneditor.callback.ImageEngine;

class HomeIconClickListener implements View.OnClickListener {

    int index;
    Home home;

    @Override
    public void onClick(View view) {
        if (ImageEngine.getInstance().getBitmap() == null) {
            return;
        }
        // Indexes 0 to 4 give 6, 7, 19, 8 and 9; any other index keeps 0.
        int colorIndex = 0;
        if (index == 0) {
            colorIndex = 6;
        } else if (index == 1) {
            colorIndex = 7;
        } else if (index == 2) {
            colorIndex = 19;
        } else if (index == 3) {
            colorIndex = 8;
        } else if (index == 4) {
            colorIndex = 9;
        }
        home.applyHairColor(colorIndex);
    }


}
