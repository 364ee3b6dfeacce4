/*
 * Lists rows from a two-dimensional string array, showing the second column of each row and a
 * single check mark on the row at selectIndex. Row 0's text is shown as it is, while every later
 * row gets a "(5G)" suffix. The adapter is the shared click listener and reports taps with the row
 * position taken from the view tag. The checked row changes only through setSelectIndex.
 */
package com.hy.syma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.AreaHolder> implements View.OnClickListener {

    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private String[][] mDatas;
    /**
     * Starts at 0, so the first row is checked until setSelectIndex is called.
     */
    private int selectIndex = 0;

    public AreaAdapter(String[][] mDatas) {
        this.mDatas = mDatas;
    }


    @Override
    public void onBindViewHolder(AreaHolder holder, int position) {

        // Every row needs at least two columns, or index [1] throws; a second column of "CH" shows
        // "CH" at position 0 and "CH(5G)" at any later position.
        if(position==0){
            holder.name.setText(mDatas[position][1]);
        }else {
            holder.name.setText(String.valueOf(mDatas[position][1]+"(5G)"));
        }

        // Other rows get GONE so only one mark shows; a selectIndex outside 0..length-1 leaves
        // every row unmarked.
        if(position==selectIndex){
            holder.selectIv.setVisibility(View.VISIBLE);
        }else {
            holder.selectIv.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
//        判断是否最后一个Item；隐藏底部线条
        if (position == mDatas.length - 1) {
            // The last row hides its divider, and the else branch restores it for recycled holders
            // that were once last.
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.length;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (recyclerOnItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder; with no listener set, the
            // tap does nothing.
            recyclerOnItemClickListener.onItemClick(view, (Integer) (view.getTag()));
        }

    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
        view.setOnClickListener(this);
        return new AreaHolder(view);
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        // Only stores the index; the mark moves once the caller notifies the adapter and the rows
        // are rebound.
        this.selectIndex = selectIndex;
    }

    class AreaHolder extends RecyclerView.ViewHolder {
        //        名称
        TextView name;
        //        分割线
        ImageView dividerImg;
        //        选取
        ImageView selectIv;

        public AreaHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            name = itemView.findViewById(R.id.name);
            dividerImg = (ImageView) itemView.findViewById(R.id.divider_img);
            selectIv = itemView.findViewById(R.id.select_iv);
        }
    }
}
