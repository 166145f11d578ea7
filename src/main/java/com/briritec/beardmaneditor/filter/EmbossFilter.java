/*
 * Embosses by running ConvolutionFilter with a diagonal kernel whose weights sum to 1, using
 * factor 1 and offset 0. Flat areas keep their colour, and diagonal edges are lightened or
 * darkened.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class EmbossFilter implements ImageFilter
{
    private double[][] kernel ={{-2,-1,0},
            {-1,1,1},
            {0,1,2}};

    public EmbossFilter() { }

    @Override
    public Bitmap apply(Bitmap src) {
        ConvolutionFilter filter = new ConvolutionFilter(3);
        filter.setKernel(kernel);
        filter.factor=1;
        filter.offset=0;
        return ConvolutionFilter.filter(src,filter);
    }

    @Override
    public String getCommandName() {
        return "com.creatiosoft.imagecommands.EmbossCommand";
    }

}
