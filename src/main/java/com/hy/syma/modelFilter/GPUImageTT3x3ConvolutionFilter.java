/*
 * Declares an empty class, with no fields, methods or shader.
 */
package com.hy.syma.modelFilter;

public class GPUImageTT3x3ConvolutionFilter {
}
