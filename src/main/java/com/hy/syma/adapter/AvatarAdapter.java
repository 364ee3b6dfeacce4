/*
 * Shows one image per entry of an int array and marks the selected position with an overlay image.
 * Tapping an unmarked item moves the selection, requests a redraw of all rows and then reports the
 * new position to the listener. Tapping the already marked item does nothing. setSelect moves the
 * mark from code and redraws, but never calls the listener.
 */
package com.hy.syma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.hyclient.RecyclerOnItemClickListener;

public class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarHolder> implements View.OnClickListener {

    private static final String TAG = "FlyRecorderAdapter";
    private static boolean debug = true;

    private int[] mDatas;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    /**
     * Defaults to 0, so the first image is marked until a tap or setSelect changes it.
     */
    private int select;

    public AvatarAdapter(int[] mDatas) {
        this.mDatas = mDatas;
    }


    @Override
    public void onBindViewHolder(AvatarHolder holder, int position) {

        // Each array entry is passed to setImageResource, so it must be a drawable resource id.
        holder.avatar_img.setImageResource(mDatas[position]);

        // Only the row equal to select shows the overlay; the else hides it again on recycled
        // holders.
        if (select == position) {
            holder.avatar_img_select.setVisibility(View.VISIBLE);
        } else {
            holder.avatar_img_select.setVisibility(View.GONE);
        }

        //记录位置，供点击时取用
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mDatas.length;
    }

    /**
     * 绑定点击事件
     *
     * @param recyclerOnItemClickListener
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public int[] getMDatas() {
        return mDatas;
    }

    public void setSelect(int select) {
        // Unlike a tap, this does not notify the click listener.
        this.select = select;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Comparing first means a repeat tap on the marked item neither redraws nor fires the
        // listener.
        if (select != (Integer) view.getTag()) {
            select = (Integer) view.getTag();
            // The redraw is requested before the listener runs, and the listener receives the new
            // select value.
            notifyDataSetChanged();
            if (recyclerOnItemClickListener != null) {
                recyclerOnItemClickListener.onItemClick(view, select);
            }
        }
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_avatar, parent, false);
        view.setOnClickListener(this);
        return new AvatarHolder(view);
    }

    class AvatarHolder extends RecyclerView.ViewHolder {

        //        图片
        ImageView avatar_img;
        //        选取
        ImageView avatar_img_select;


        public AvatarHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            avatar_img = itemView.findViewById(R.id.avatar_img);
            avatar_img_select = itemView.findViewById(R.id.avatar_img_select);

        }
    }
}
