/*
 * Serves ViewPager pages from a list of ImageViews supplied by the caller. It adds each view to,
 * and removes it from, the ViewPager given at construction rather than the container argument, and
 * uses each view as its own page key.
 */
package com.hy.syma.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {


    //界面列表
    private List<ImageView> images;
    private ViewPager viewPager;

    public ViewPagerAdapter(List<ImageView> images, ViewPager viewPager) {
        this.images = images;
        this.viewPager = viewPager;
    }

    //重写getCount
    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The view returned by instantiateItem is the key, so identity comparison is enough.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is reduced modulo the list size; with three images, position 4 would map to
        // image 1. Because getCount equals the size, positions already stay within the list here.
        ImageView imageView = images.get(position % images.size());
        viewPager.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is looked up again from the list by position instead of using the object
        // argument.
        viewPager.removeView(images.get(position % images.size()));
    }
}
