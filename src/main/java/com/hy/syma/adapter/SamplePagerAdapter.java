/*
 * Pages through an array of drawable resource ids, decoding each into a new full-size ImageView
 * when the ViewPager asks for that page and removing the view again when the page is destroyed.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class SamplePagerAdapter extends PagerAdapter {

    //图片资源
    private int[] list;
    private Context context;
    private Bitmap myBitmap;

    private ImageView imageView;

    public SamplePagerAdapter(Context context, int[] list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        imageView = new ImageView(container.getContext().getApplicationContext());
        // The resource is decoded on every instantiation, and the myBitmap and imageView fields
        // only keep the most recently created page.
        myBitmap = BitmapFactory.decodeResource(context.getResources(),list[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image is set only if decoding produced a bitmap that is not recycled; otherwise the
        // page stays an empty ImageView.
        if(myBitmap != null&&!myBitmap.isRecycled()) {
            imageView.setImageBitmap(myBitmap);
        }
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself as the page key, so an identity check matches a
        // view to its key.
        return view == o;
    }
}
