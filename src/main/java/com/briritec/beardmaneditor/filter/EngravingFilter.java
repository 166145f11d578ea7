/*
 * Runs ConvolutionFilter with a kernel that gives twice the centre pixel minus twice its
 * upper-left neighbour. Flat areas turn black, and only pixels brighter than that neighbour stay
 * non-black.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

public class EngravingFilter implements ImageFilter
{
    private double[][] kernel ={{-2,0,0},
            {0,2,0},
            {0,0,0}};

    public EngravingFilter() { }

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
        return "com.creatiosoft.imagecommands.EngravingCommand";
    }

}
