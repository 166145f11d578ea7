/*
 * Blurs with ConvolutionFilter using a 3x3 kernel weighted 4 at the centre, 2 at the sides and 1
 * at the corners. The weights total 16, which matches factor 16, so flat areas keep their value.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class GaussianBlurFilter implements ImageFilter {
    private double[][] kernel ={{1,2,1},
            {2,4,2},
            {1,2,1}};

    public GaussianBlurFilter() { }

    @Override
    public Bitmap apply(Bitmap src) {
        ConvolutionFilter filter = new ConvolutionFilter(3);
        filter.setKernel(kernel);
        filter.factor=16;
        filter.offset=0;
        return ConvolutionFilter.filter(src,filter);
    }

    @Override
    public final String getCommandName() {
        return "com.creatiosoft.imagecommands.GaussianBlurCommand";
    }

}
