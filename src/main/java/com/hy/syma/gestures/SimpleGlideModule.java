/*
 * Glide module for the whole app that makes ARGB_8888 the preferred decode format for every
 * request that does not override it, which gives four bytes per pixel with full colour and alpha.
 */
package com.hy.syma.gestures;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public class SimpleGlideModule extends AppGlideModule {

    public static DiskCache cache;
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

}
