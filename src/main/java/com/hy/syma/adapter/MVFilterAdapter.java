/*
 * Shows the filters of a GPUImageFilterFactory as tiles, taking each tile's name, thumbnail and
 * the tile count from the factory by position. Once a listener is set, a tap reports the position,
 * makes it the selection and rebinds all tiles so the overlay image follows it.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.factory.GPUImageFilterFactory;
import com.hy.syma.filter.GPUImageFilter;

public class MVFilterAdapter extends RecyclerView.Adapter<MVFilterAdapter.MVFilterHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug;

    private Context context;
    private int select = 0;
    private GPUImageFilterFactory gpuImageFilterManager;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public MVFilterAdapter(Context context, GPUImageFilterFactory gpuImageFilterManager) {
        this.context = context;
        this.gpuImageFilterManager = gpuImageFilterManager;
    }

    /**
     * Delegates straight to the factory, so positions match those used for the tile names and
     * thumbnails.
     */
    public GPUImageFilter getItemInfo(int position) {
        return gpuImageFilterManager.getGPUImageFilter(position);
    }

    @Override
    public MVFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_filter, parent, false);
        view.setOnClickListener(this);
        return new MVFilterHolder(view);
    }

    @Override
    public void onBindViewHolder(MVFilterHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.filterNameTv.setText(gpuImageFilterManager.getName(position));
        holder.filterImg.setImageResource(gpuImageFilterManager.getRes(position));
        // The selected tile gets its overlay image set here, and other tiles only hide it. The
        // else branch is needed because recycled holders keep their previous visibility.
        if (select == position) {
            holder.filterSelectImg.setVisibility(View.VISIBLE);
            holder.filterSelectImg.setImageResource(R.drawable.mv_add_pre);
        } else {
            holder.filterSelectImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only stores the index; the caller has to notify the adapter to move the highlight.
     */
    public void setSelect(int select) {
        this.select = select;

    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return gpuImageFilterManager.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps leave the selection unchanged. With one, even a tap on the tile
        // already selected is reported again and triggers a full rebind.
        if (recyclerOnItemClickListener != null) {
            int tag = (int) v.getTag();
            recyclerOnItemClickListener.onItemClick(v, tag);
            select = tag;
            notifyDataSetChanged();
        }
    }

    class MVFilterHolder extends RecyclerView.ViewHolder {

        TextView filterNameTv;
        ImageView filterSelectImg;
        ImageView filterImg;

        public MVFilterHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            filterNameTv = (TextView) itemView.findViewById(R.id.filter_name_tv);
            filterSelectImg = (ImageView) itemView.findViewById(R.id.filter_select_img);
            filterImg = (ImageView) itemView.findViewById(R.id.filter_img);
        }
    }

}
