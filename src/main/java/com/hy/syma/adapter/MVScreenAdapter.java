/*
 * Shows an array of drawable resource ids as selectable screen tiles. The array length sets the
 * count, each tile shows the image at its position, and the selected tile shows an overlay mark. A
 * tap is reported to the listener, then becomes the selection and triggers a full rebind.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;

public class MVScreenAdapter extends RecyclerView.Adapter<MVScreenAdapter.MVScreenHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug;

    private Context context;
    private int select = 0;
    private int[] imgRes;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public MVScreenAdapter(Context context, int[] values) {
        this.context = context;
        // The array is held by reference, so later changes by the caller appear after the next
        // rebind.
        imgRes = values;
    }

    @Override
    public MVScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_screen, parent, false);
        view.setOnClickListener(this);
        return new MVScreenHolder(view);
    }

    @Override
    public void onBindViewHolder(MVScreenHolder holder, int position) {
        // The position tag is what onClick turns back into an index.
        holder.itemView.setTag(position);
        holder.screenImg.setImageResource(imgRes[position]);
        // Both branches matter because a recycled holder keeps its previous mark visibility.
        if (select == position) {
            holder.screenSelectImg.setVisibility(View.VISIBLE);
            holder.screenSelectImg.setImageResource(R.drawable.mv_add_pre);
        } else {
            holder.screenSelectImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the index without notifying; the caller refreshes the list when the mark should move.
     */
    public void setSelect(int select) {
        this.select = select;

    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return imgRes.length;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while no listener is set. A tap on the current tile is still reported.
        if (recyclerOnItemClickListener != null) {
            int tag = (int) v.getTag();
            recyclerOnItemClickListener.onItemClick(v, tag);
            select = tag;
            notifyDataSetChanged();
        }
    }

    class MVScreenHolder extends RecyclerView.ViewHolder {

        ImageView screenSelectImg;
        ImageView screenImg;

        public MVScreenHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            screenImg = (ImageView) itemView.findViewById(R.id.screen_img);
            screenSelectImg = (ImageView) itemView.findViewById(R.id.screen_select_img);
        }
    }

}
