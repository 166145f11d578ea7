/*
 * Applies a 3x3 weighted kernel to a bitmap. Each output pixel's red, green and blue are the
 * kernel-weighted sum of its neighbourhood, divided by factor, plus offset, then clamped to
 * 0..255. Callers fill an instance with setKernel, set factor and offset, and pass it to the
 * static filter method.
 */
package com.briritec.beardmaneditor.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionFilter
{
    public double[][] kernel;
    /**
     * Both default to 1. A factor of 0 does not throw: positive sums become 255 after clamping,
     * and zero or negative sums become 0.
     */
    public double factor = 1;
    public double offset = 1;

    public ConvolutionFilter(int matrixSize)
    {
        // Only the top-left 3x3 of the kernel is ever read, so matrixSize must be at least 3.
        kernel = new double[matrixSize][matrixSize];
    }

    public static Bitmap filter(Bitmap src, ConvolutionFilter filterMatrix)
    {
        return convolve(src,filterMatrix);
    }

    private static Bitmap convolve(Bitmap src, ConvolutionFilter filterMatrix)
    {
        int width = src.getWidth();
        int height = src.getHeight();

        // Neighbourhoods are read from src while results go into this mutable copy, so pixels that
        // were already filtered never feed into later windows.
        Bitmap result = src.copy(src.getConfig(), true);

        int[][] pixelMatrix = new int[3][3];
        int A, R, G, B;
        // integer sums: each step is truncated to int
        int sumR, sumG, sumB;

        // The window's top-left corner stops 2 short of each edge, so the one-pixel border is
        // never written and keeps the source's pixels; images under 3 px in either dimension are
        // returned as copied.
        for(int i=0;i<height-2;i++)
        {
            for(int j=0;j<width-2;j++)
            {

                for(int kernelRow = 0; kernelRow < 3; ++kernelRow)
                {
                    for(int kernelCol = 0; kernelCol < 3; ++kernelCol)
                    {
                        // The first kernel index follows x and the second follows y, so
                        // kernel[r][c] weights the pixel at (j + r, i + c); symmetric kernels give
                        // the same result either way.
                        pixelMatrix[kernelRow][kernelCol] = src.getPixel(j+kernelRow,i+kernelCol); // 3X3 pixel matrix (with j,i as a reference point)
                    }
                }

                sumR = sumG = sumB = 0;

                A = Color.alpha(pixelMatrix[1][1]);

                for(int kernelRow = 0; kernelRow < 3; ++kernelRow)
                {
                    for(int kernelCol = 0; kernelCol < 3; ++kernelCol)
                    {
                        sumR += Color.red(   pixelMatrix[kernelRow][kernelCol]) *   filterMatrix.kernel[kernelRow][kernelCol];
                        sumG += Color.green( pixelMatrix[kernelRow][kernelCol]) *   filterMatrix.kernel[kernelRow][kernelCol];
                        sumB += Color.blue(  pixelMatrix[kernelRow][kernelCol]) *   filterMatrix.kernel[kernelRow][kernelCol];
                    }
                }

                // Example: a flat area of 100 under the Gaussian kernel sums to 1600, and 1600 /
                // 16 + 0 gives 100 again.
                R = (int)((sumR/filterMatrix.factor)+filterMatrix.offset);
                if(R<0){R=0;}
                else if(R>255){R=255;}

                G = (int)((sumG/filterMatrix.factor)+filterMatrix.offset);
                if(G<0){G=0;}
                else if(G>255){G=255;}

                B = (int)((sumB/filterMatrix.factor)+filterMatrix.offset);
                if(B<0){B=0;}
                else if(B>255){B=255;}

                result.setPixel(j+1,i+1, Color.argb(A, R, G, B)); // J+1 & i+1 as a reference point.
            }
        }
        return result;
    }

    /**
     * Copies exactly 3x3 values, so array needs at least three rows of three entries.
     */
    public void setKernel(double[][] array)
    {
        for(int i=0;i<3;i++)
        {
            for(int j=0;j<3;j++)
            {
                this.kernel[i][j]=array[i][j];
            }
        }
    }
}
