/*
 * Abstract contract for building a list of MVModelInfo for a width and height, plus one
 * MVModelInfo from a resultcode.
 */
package com.hy.syma.factory;

import android.content.Context;

import com.hy.syma.model.MVModelInfo;

import java.util.List;

public abstract class MVModelFactory {
    public abstract List<MVModelInfo> createLocalMVModelInfos(Context context,
            int width, int height);

    public abstract MVModelInfo getCreateMVModelInfo(Context context,
            int width, int height, int resultcode);
}
