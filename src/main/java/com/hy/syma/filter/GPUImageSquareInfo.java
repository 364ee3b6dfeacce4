package com.hy.syma.filter;

import java.util.Arrays;

/**
 * A tracking-square request: whether squares are shown, whether they are the blue (several,
 * four ints each) or the red (single) kind, and their pixel coordinates left, top, right, bottom.
 */
public class GPUImageSquareInfo {
    private final boolean show;
    private final boolean showBlue;
    private final int[] coords;

    public GPUImageSquareInfo(boolean show, boolean showBlue, int[] coords) {
        this.show = show;
        this.showBlue = showBlue;
        this.coords = coords == null ? new int[0] : coords;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isShowBlue() {
        return showBlue;
    }

    public int[] getCoords() {
        return coords;
    }

    @Override
    public String toString() {
        return "GPUImageSquareInfo{show=" + show + ", showBlue=" + showBlue + ", coords=" + Arrays.toString(coords) + '}';
    }
}
