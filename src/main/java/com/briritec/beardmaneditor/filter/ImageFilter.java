package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Interface for Image filters. This will be applied on sourceBitmap of Image and returns a new
 * Bitmap with the filter applied.
 * 
 *
 */

public interface ImageFilter {
   
	/**
	 * Implementations build a new Bitmap from sourceBitmap.
	 */
	public Bitmap apply(Bitmap sourceBitmap);

    /**
     * Each implementation returns a fixed command class name string.
     */
    public String getCommandName();

}
