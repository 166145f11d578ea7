package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;

/**
 * Apply sharpening filter on image.
 * 
 * 
 */

public class SharpenFilter implements ImageFilter {
  
  public int sharpenStrength = 0;
  private double[][] kernel;
  
  public SharpenFilter(int sharpenStrength) {    
    this.sharpenStrength = sharpenStrength;
    // create filter
    double[][] sharp = new double[][] {
        {  0, -2,   0},
        { -2,  sharpenStrength, -2},
        {  0, -2,   0} };
        
     // The kernel centre is fixed here, but apply reads sharpenStrength again for the divisor.
     this.kernel = sharp;
  }

  @Override
  public Bitmap apply(Bitmap sourceBitmap) {
    // create convolution filter with matrix for sharpening (based on sharpenStrength)
    ConvolutionFilter cnvlFilter = new ConvolutionFilter(3);
    // The weights sum to sharpenStrength - 8 (four -2 neighbours), which is the value used as
    // divisor.
    cnvlFilter.setKernel(kernel);
    
    // set divisor and offset
    cnvlFilter.factor = sharpenStrength - 8;
    cnvlFilter.offset = 0.0;
    
    Bitmap bitmap = ConvolutionFilter.filter(sourceBitmap, cnvlFilter);
    
    return bitmap;
  }

  @Override
  public String getCommandName() {
    return "com.creatiosoft.imagecommands.SharpenCommand";
  }

}
