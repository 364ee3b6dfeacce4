/*
 * Shows gallery items as preview tiles whose images Glide loads from each GalleryInfo path.
 * Binding first shows a loading layout. The request listener then swaps it for the image when the
 * load succeeds, or for a failure layout when it fails. Each tile carries its position as a tag. A
 * tap on a tile other than the current selection is reported to the listener, stored as select and
 * followed by a full rebind.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.view.ImageLinearLayout;

import java.util.ArrayList;

public class MVVideoAdapter extends RecyclerView.Adapter<MVVideoAdapter.MVVideoHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug;

    private Context context;
    private int select = 0;
    private ArrayList<GalleryInfo> galleryInfoList;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;

    public MVVideoAdapter(Context context, ArrayList<GalleryInfo> values) {
        this.context = context;
        galleryInfoList = values;
    }

    @Override
    public MVVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_preview, parent, false);
        view.setOnClickListener(this);
        return new MVVideoHolder(view);
    }

    @Override
    public void onBindViewHolder(MVVideoHolder holder, int position) {

        GalleryInfo galleryInfo = galleryInfoList.get(position);
        // These layouts are reset before each load because a recycled holder may still show the
        // layouts left by its previous item.
        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.loadFailedLayout.setVisibility(View.GONE);

        // The result can arrive later, so the loading layout stays visible until one of the
        // callbacks below runs.
        Glide.with(context).load(galleryInfo.getPath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.loadingLayout.setVisibility(View.GONE);
                // The image is hidden but keeps its space. It is shown again only when a later
                // load for this holder succeeds.
                holder.galleryImg.setVisibility(View.INVISIBLE);
                holder.loadFailedLayout.setVisibility(View.VISIBLE);
                // Returning false lets Glide go on with its usual handling of the failure instead
                // of treating it as consumed.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.loadingLayout.setVisibility(View.GONE);
                holder.loadFailedLayout.setVisibility(View.GONE);
                holder.galleryImg.setVisibility(View.VISIBLE);
                // Returning false lets Glide still set the loaded drawable into galleryImg.
                return false;
            }
        }).into(holder.galleryImg);

        holder.itemView.setTag(position);
    }

    /**
     * Only stores the index; nothing is rebound here.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return galleryInfoList.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerOnItemClickListener != null) {
            int tag = (int) v.getTag();
            // A tap on the tile already selected, or any tap before a listener is set, is ignored.
            if (select == tag) {
                return;
            }
            recyclerOnItemClickListener.onItemClick(v, tag);
            select = tag;
            notifyDataSetChanged();
        }
    }

    class MVVideoHolder extends RecyclerView.ViewHolder {

        ImageView selectImg;
        ImageView galleryImg;
        ImageLinearLayout loadingLayout;
        ImageLinearLayout loadFailedLayout;

        public MVVideoHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            loadingLayout = (ImageLinearLayout) itemView.findViewById(R.id.loading_layout);
            loadFailedLayout = (ImageLinearLayout) itemView.findViewById(R.id.load_failed_layout);
            galleryImg = (ImageView) itemView.findViewById(R.id.gallery_img);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
        }
    }

}
