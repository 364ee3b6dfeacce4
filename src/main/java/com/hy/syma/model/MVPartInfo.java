/*
 * Holds a part count and two MVEffectInfo references, with no accessors.
 */
package com.hy.syma.model;

public class MVPartInfo {
    private int partCount;
    private MVEffectInfo mvCutToInfo;
    private MVEffectInfo mvStoryboardInfo;
}
