/*
 * Orders GalleryInfo items by lastModified, newest first, returning 0 for equal values.
 */
package com.hy.syma.scrollerproxy;

import com.hy.syma.model.GalleryInfo;

import java.util.Comparator;

public class GalleryComparators implements Comparator<GalleryInfo> {

    @Override
    public int compare(GalleryInfo o1, GalleryInfo o2){
        // Newest first; equal timestamps compare as equal
        return o1.getLastModified() < o2.getLastModified() ?  1 : (o1.getLastModified() > o2.getLastModified() ? -1 : 0);
    }
}
