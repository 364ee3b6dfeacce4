/*
 * Builds, once per process, a fixed list of filter groups whose element 0 is the parent filter,
 * and keeps a cursor for stepping through that list. The constructor walks the name table by
 * position, creating each filter through getFilterById and recording the matching thumbnail, so
 * group i, thumbnail i and name i describe the same entry. getInstance hands out the one shared
 * instance. The index field is shared cursor state: init, next, previous and setIndex move it, and
 * the current and effect getters read it. release recycles every filter's bitmap but leaves the
 * groups in the list.
 */
package com.hy.syma.factory;

import android.content.Context;
import android.graphics.Bitmap;

import com.hy.syma.R;
import com.hy.syma.filter.GPUImageBinaryFilter;
import com.hy.syma.filter.GPUImageEdgeFilter;
import com.hy.syma.filter.GPUImageFilter;
import com.hy.syma.filter.GPUImageTPunch1Filter;
import com.hy.syma.filter.GPUImageTPunch2Filter;
import com.hy.syma.filter.GPUImageYUVTLookupFilter;
import com.hy.syma.filter.GPUImageYUVThreeInputFilter;
import com.hy.syma.util.PNGUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * GPUImageFilter 管理类
 */
public class GPUImageFilterFactory {
    /**
     * Created lazily by getInstance and never reset, so the constructor uses the Context from the
     * first getInstance call.
     */
    private static GPUImageFilterFactory gpuImageFilterManager = null;

    /**
     * Each entry is a group whose element 0 is the parent filter. The constructor adds one group
     * per filter id.
     */
    private List<GPUImageFilter[]> gpuImageFilters = new ArrayList<GPUImageFilter[]>();

    private static final boolean debug = false;

    /**
     * Holds one thumbnail id per group.
     */
    private List<Integer> res = new ArrayList<Integer>();

    /**
     * Cursor into gpuImageFilters for the next, previous and current getters. The wrap checks test
     * only for exact equality with size() and -1, so the cursor must already lie in 0..size()-1
     * for wrapping to keep it there.
     */
    private int index = 0;

    private int effectIndex = 0;

    /**
     * getFilterById reads this table at id - 1. With 16 entries, ids 1 to 16 can reach it, except
     * 10 and 12, which getFilterById matches earlier.
     */
    private int[] lookupXXXRidsSelect = new int[] {

    R.raw.lookup_pb_basin, R.raw.lookup_pb_oaxaca, R.raw.lookup_pb_oslo,
            R.raw.lookup_pb_pocatello,

            R.raw.lookup_c8120,
            R.raw.lookup_f6800,
            R.raw.lookup_2strip,

            R.raw.lookup_candlelight,
            R.raw.lookup_foggy_night,
            R.raw.lookup_late_sunset,

            R.raw.lookup_teal_orange, R.raw.lookup_folger,
            R.raw.lookup_lenox,

            R.raw.lookup_neon, R.raw.lookup_paladin,
            R.raw.lookup_soft_elegance_1,

    };

    /**
     * The constructor copies this into res by position; it has the same 19 entries as namesRId,
     * which sets the loop bound.
     */
    private int[] lookupThumbnailRid = new int[] {
            R.drawable.fil_, R.drawable.fil_0, R.drawable.fil_1,
            R.drawable.fil_2,
            
            R.drawable.fil_3, R.drawable.fil_4, R.drawable.fil_5,
            R.drawable.fil_6,
            
            R.drawable.fil_7, R.drawable.fil_8, R.drawable.fil_9,
            R.drawable.fil_10, R.drawable.fil_11,R.drawable.fil_12 , R.drawable.fil_13,
            
            R.drawable.fil_14 ,R.drawable.fil_15,R.drawable.fil_16,R.drawable.fil_17
             
    };

    /**
     * Its length of 19 decides how many groups the constructor builds, so ids 0 to 18 are created.
     */
    private int[] namesRId = new int[] {
            R.string.fil_, R.string.fil_0, R.string.fil_1,
            R.string.fil_2,

            R.string.fil_3, R.string.fil_4, R.string.fil_5,
            R.string.fil_6,

            R.string.fil_7, R.string.fil_8, R.string.fil_9,
            R.string.fil_10, R.string.fil_11, R.string.fil_12,R.string.fil_13,

            R.string.fil_14, R.string.fil_15, R.string.fil_16, R.string.fil_17
    };

    /**
     * One group per named filter, built by its id (0 is the plain filter). The group list and res
     * each gain one entry per id, so they stay the same length.
     */
    public GPUImageFilterFactory(Context context) {
        // Each lookup id decodes its table bitmap during this loop, so every table is loaded at
        // construction rather than on first use.
        for (int id = 0; id < namesRId.length; id++) {
            res.add(lookupThumbnailRid[id]);
            gpuImageFilters
                    .add(new GPUImageFilter[]{
                            getFilterById(context, id)
                    });
        }
    }

    public static GPUImageFilterFactory getInstance(Context context) {
        if (gpuImageFilterManager == null) {
            gpuImageFilterManager = new GPUImageFilterFactory(context);
        }

        return gpuImageFilterManager;
    }

    /**
     * Builds a fresh filter on every call. Ids 0, 10, 12, 17 and 18 get dedicated filters; other
     * ids up to 16 get a lookup filter over lookupXXXRidsSelect[id - 1], so id 11 reads index 10,
     * lookup_teal_orange. Other ids above 16 return null, and a negative id fails on the array
     * index.
     */
    public GPUImageFilter getFilterById(Context context, int id) {
        GPUImageFilter filter = null;
        if (id == 0) {
            filter = new GPUImageYUVThreeInputFilter();
        } else if (id == 10) {
            filter = new GPUImageBinaryFilter(0.35f);
        } else if (id == 12) {
            filter = new GPUImageEdgeFilter(0.03f);
        } else if (id == 17) {
            filter = new GPUImageTPunch1Filter();
        } else if (id == 18) {
            filter = new GPUImageTPunch2Filter();
        } else {

            // Only the upper end is checked; id 0 never reaches this branch because the first test
            // takes it.
            if (id <= lookupXXXRidsSelect.length) {
                Bitmap bitmap = PNGUtil.decryptRaw(context,
                        lookupXXXRidsSelect[id - 1]);
                filter = new GPUImageYUVTLookupFilter(bitmap, 1.0f);
            }
             }
        return filter;
    }

    /**
     * position follows group order, because res and the group list are filled together in the
     * constructor.
     */
    public int getRes(int position) {
        return res.get(position);
    }

    /**
     * Resets the cursor, so later next and previous calls step from group 0.
     */
    public GPUImageFilter getInitGPUImageFilter() {
        index = 0;
        return gpuImageFilters.get(0)[0];
    }

    public int getEffectIndex() {
        return effectIndex;
    }

    public void setEffectIndex(int effectIndex) {
        this.effectIndex = effectIndex;
    }

    public GPUImageFilter getNextGPUImageFilter(int position) {
        if (position < gpuImageFilters.size()) {
            return gpuImageFilters.get(0)[0];
        }
        return gpuImageFilters.get(0)[0];
    }

    public GPUImageFilter getNextGPUImageFilter() {
        // Wraps to 0 after the last group.
        ++index;

        // With 19 groups, index 18 becomes 19 here and is reset to 0.
        if (index == gpuImageFilters.size()) {
            index = 0;
        }

        return gpuImageFilters.get(index)[0];
    }

    public GPUImageFilter getPreviousGPUImageFilter() {
        --index;

        // Mirror of the forward wrap: from 0 the cursor drops to -1 and moves to the last group,
        // 18 when there are 19 groups.
        if (index == -1) {
            index = gpuImageFilters.size() - 1;
        }
        return gpuImageFilters.get(index)[0];
    }

    public int getIndex() {
        return index;
    }

    /**
     * 释放所有滤镜的 bitmap
     */
    public void release() {
        // Visits every filter in every group, not only the parents; groups built by the
        // constructor hold one filter each.
        for (int i = 0; i < gpuImageFilters.size(); i++) {
            GPUImageFilter[] gpuImageFilter = gpuImageFilters.get(i);
            for (GPUImageFilter filter : gpuImageFilter) {
                filter.recycleBitmap();
            }
        }
    }

    /**
     * Reads by the given position without moving the cursor.
     */
    public GPUImageFilter getGPUImageFilter(int index) {
        return gpuImageFilters.get(index)[0];
    }

    /**
     * No bounds check; the value must lie in 0..size()-1 for the current getters and for wrapping
     * to work.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The cursor picks the group and the argument picks the element within it. Groups built by the
     * constructor hold one filter, so only 0 is in range.
     */
    public GPUImageFilter getGPUImageEffectFilter(int index) {
        return gpuImageFilters.get(this.index)[index];
    }

    /**
     * 父滤鏡
     * 
     * @return
     */
    public GPUImageFilter getCurrentGPUImageFilter() {
        // Reads at the cursor, so it matches what init, next or previous last returned.
        return gpuImageFilters.get(index)[0];
    }

    /**
     * Uses the same position numbering as the groups and thumbnails.
     */
    public int getName(int index) {
        return namesRId[index];
    }

    public int size() {
        return gpuImageFilters.size();
    }

}
