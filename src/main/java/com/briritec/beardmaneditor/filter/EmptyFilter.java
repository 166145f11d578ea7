/*
 * Passes images through untouched: apply returns the same bitmap instance it receives, not a copy.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class EmptyFilter implements ImageFilter {

    public EmptyFilter() {
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // return image
        return src;
    }


    @Override
    public String getCommandName(){
        return "com.creatiosoft.imagecommands.EmptyCommand";
    }



}
