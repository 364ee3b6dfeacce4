/*
 * Shows a grid of photo and video thumbnails from GalleryInfo paths, loading each image with Glide
 * and overlaying a play icon for anything that is not a JPEG. It keeps one combined list that
 * drives the grid, plus separate photo and video lists that callers fill through the getters and
 * map into with getPhotoItemIndex and getVideoItemIndex. Selection mode is on while isLongClick is
 * set; each cell then shows a select icon and a gray overlay driven by a per-position
 * SparseBooleanArray, which setSparseBooleanArray or sparseSelectAll must size to the list first.
 * Clicks and long clicks are forwarded to listeners with the position taken from the view tag.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.IRecyclerListeners.RecyclerOnItemLongClickListener;
import com.hy.syma.R;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.view.ImageLinearLayout;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.GalleryHolder> implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "GalleryAdapter";
    private static boolean debug = false;
    private RequestOptions options;
    /**
     * The list that drives the grid; positions everywhere in this adapter index into it.
     */
    private ArrayList<GalleryInfo> galleryInfoList;
    /**
     * Subsets of the same GalleryInfo objects, matched by equals in the index lookups and in the
     * removals.
     */
    private ArrayList<GalleryInfo> photoInfoList;
    private ArrayList<GalleryInfo> videoInfoList;
    private Context context;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private RecyclerOnItemLongClickListener recyclerOnItemLongClickListener;
    /**
     * Selection mode flag, read on each bind; changing it needs a rebind to update visible cells.
     */
    private boolean isLongClick = false;
    /**
     * Set by the rebuild methods, and separately by setSelectAll, which leaves the flags
     * untouched.
     */
    private boolean isSelectAll = false;
    private int selectedCount = 0;

    /**
     * Per-position selection flags; the code reads them by index with valueAt, so keys 0 through
     * size-1 must all exist.
     */
    private SparseBooleanArray sparseBooleanArray;

    public FolderAdapter(Context context) {
        this.context = context;
        galleryInfoList = new ArrayList<>();
        photoInfoList = new ArrayList<>();
        videoInfoList = new ArrayList<>();
        options = new RequestOptions().centerCrop().priority(Priority.HIGH).dontAnimate().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Replaces the flags with length false entries and clears both the select-all flag and the
     * count; call it with the grid size before entering selection mode.
     */
    public void setSparseBooleanArray(int length) {
        if(debug){
            Log.i(TAG, "setSparseBooleanArray:" + length);
        }
        sparseBooleanArray = new SparseBooleanArray(length);
        for (int i = 0; i < length; i++) {
            sparseBooleanArray.put(i,false);
        }
        isSelectAll = false;
        selectedCount = 0;
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public void setLongClick(boolean longClick) {
        isLongClick = longClick;
    }

    /**
     * Flips one flag and moves the count by one; a missing key reads as false, so it becomes
     * selected.
     */
    public void reversalSparseItem(int position) {

        boolean reversal = !sparseBooleanArray.get(position);
        if(reversal){
            selectedCount++;
        }else{
            selectedCount--;
        }
        if(debug) {
            Log.d(TAG, "reversalSparseItem:" +selectedCount+" / "+ reversal + " / " + position);
        }
        sparseBooleanArray.put(position, reversal);
        // The loop only emits debug logs when debug is on and changes no state.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if(debug) {
                Log.d(TAG, "sparseSelectAllxxx:" + sparseBooleanArray.valueAt(i));
            }
        }
    }

    /**
     * Rebuilds flags sized to galleryInfoList rather than to the old flags, sets the count to the
     * full size or 0, and records the choice in isSelectAll.
     */
    public void sparseSelectAll(boolean isSelectAll) {
        if(debug) {
            Log.d(TAG, "sparseSelectAll:" + sparseBooleanArray.size() + " / " + isSelectAll);
        }
        sparseBooleanArray.clear();
        for (int i = 0; i < galleryInfoList.size(); i++) {
            sparseBooleanArray.put(i, isSelectAll);
        }
        // The second pass only logs each flag.
        for (int i = 0; i < galleryInfoList.size(); i++) {
            if(debug) {
                Log.d(TAG, "sparseSelectAllxxx:" + sparseBooleanArray.valueAt(i));
            }
        }
        if(isSelectAll){
            selectedCount = galleryInfoList.size();
        }else{
            selectedCount = 0;
        }
        this.isSelectAll = isSelectAll;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }


    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside galleryInfoList.
     */
    public GalleryInfo getItemInfo(int position){
        return galleryInfoList.get(position);
    }

    /**
     * Finds the same item in the photo list by equals; returns -1 when the item at that position
     * is not there, e.g. a video.
     */
    public int getPhotoItemIndex(int position){
        return photoInfoList.indexOf(galleryInfoList.get(position));
    }

    public int getVideoItemIndex(int position){
        return videoInfoList.indexOf(galleryInfoList.get(position));
    }

    /**
     * These getters hand out the live lists, which is how callers fill the adapter; changes need
     * notifyDataSetChanged afterwards.
     */
    public ArrayList<GalleryInfo> getPhotoInfoList() {
        return photoInfoList;
    }

    public ArrayList<GalleryInfo> getVideoInfoList() {
        return videoInfoList;
    }

    public ArrayList<GalleryInfo> getGalleryInfoList(){
        return galleryInfoList;
    }

    @Override
    public GalleryHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Each cell forwards both clicks and long clicks to this adapter.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, viewGroup,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(final GalleryHolder holder, int position) {
        GalleryInfo galleryInfo = galleryInfoList.get(position);
        // Reset at the start of each bind because holders are recycled and may still show the
        // previous item's loaded or failed state.
        holder.loadingLayout.setVisibility(View.VISIBLE);
        holder.loadFailedLayout.setVisibility(View.GONE);
        // Loads by file path; the listener only switches the overlays, and returning false lets
        // Glide still place the result or error into the image view.
        Glide.with(context).load(galleryInfo.getPath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                holder.loadingLayout.setVisibility(View.GONE);
                // Hiding the image on failure leaves the failed overlay as the only visible
                // content; onResourceReady makes it visible again on reuse.
                holder.galleryImg.setVisibility(View.INVISIBLE);
                holder.loadFailedLayout.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                holder.loadingLayout.setVisibility(View.GONE);
                holder.galleryImg.setVisibility(View.VISIBLE);
                return false;
            }
        }).into(holder.galleryImg);
        // onClick and onLongClick read this tag, so it is rewritten on every bind.
        holder.itemView.setTag(position);
        if(debug){
            Log.d(TAG, "onBindViewHolder:" + galleryInfo.toString()+" isLongClick:"+isLongClick);
        }
        if (isLongClick) {
            // The visibility check avoids redundant calls when the icon is already showing.
            if(holder.selectImg.getVisibility() != View.VISIBLE){
                holder.selectImg.setVisibility(View.VISIBLE);
            }

            // The flags must be sized to the grid before binding in selection mode, since each
            // visible position reads one by index.
            if (sparseBooleanArray.valueAt(position)) {
                holder.grayImg.setVisibility(View.VISIBLE);
                holder.selectImg.setImageResource(R.drawable.icon_select_pre);
            } else {
                holder.grayImg.setVisibility(View.INVISIBLE);
                holder.selectImg.setImageResource(R.drawable.icon_select);
            }
        } else {
            // The gray overlay is hidden only when the select icon was not already invisible, so
            // both are cleared together when leaving selection mode.
            if(holder.selectImg.getVisibility() != View.INVISIBLE){
                holder.selectImg.setVisibility(View.INVISIBLE);
                holder.grayImg.setVisibility(View.INVISIBLE);
            }
        }

        // Any type other than JPEG gets the play icon.
        if (galleryInfo.isTypeJpeg()) {
            holder.playImg.setVisibility(View.INVISIBLE);
        } else {
            holder.playImg.setVisibility(View.VISIBLE);
        }
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    public void setRecyclerOnItemLongClickListener(RecyclerOnItemLongClickListener recyclerOnItemLongClickListener) {
        this.recyclerOnItemLongClickListener = recyclerOnItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return galleryInfoList.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(v, (int)v.getTag());
        }
    }


    @Override
    public boolean onLongClick(View view) {
        if (recyclerOnItemLongClickListener != null) {
            recyclerOnItemLongClickListener.OnLongClick(view, (int)view.getTag());
        }
        return true;
    }

    /**
     * Selected items are gathered first, their files are deleted from disk if present, and then
     * they are removed from all three lists; an item whose file could not be deleted is kept.
     * The flags are not rebuilt here, so callers need to reset them
     * to the new size before the next bind in selection mode.
     */
    public void deleteSelected(){
        ArrayList<GalleryInfo> tempGalleryInfos = new ArrayList<>();
        if(debug) {
            Log.i(TAG, "deleteSelected: " + sparseBooleanArray.size() + " / " + galleryInfoList.size());
        }
        int count = 0;
        // Indices of galleryInfoList are used to read flags by index, so the flags must match the
        // list's current length and order.
        for(int i = 0;i<galleryInfoList.size();i++){
            if(debug) {
                Log.d(TAG, "deleteSelected:" + i + " " + sparseBooleanArray.valueAt(i));
            }
            if (sparseBooleanArray.valueAt(i)) {
                tempGalleryInfos.add(galleryInfoList.get(i));
                count++;
            }
        }
        if(debug) {
            Log.i(TAG, "deleteSelected tempGalleryInfos.size():" + tempGalleryInfos.size() + " /" + count);
        }
            // Example: three items flagged, one of whose existing files refuses deletion, leaves
            // two removed and one still listed.
            for (int i = 0; i < tempGalleryInfos.size(); i++) {
                GalleryInfo galleryInfo = tempGalleryInfos.get(i);
                File file = new File(galleryInfo.getPath());
                // A path with no file on disk skips the delete call and the item is still removed
                // from the lists.
                if (file.exists() && !file.delete()) {
                    Log.w(TAG, "deleteSelected: could not delete " + galleryInfo.getPath());
                    continue;
                }

                galleryInfoList.remove(galleryInfo);
                // Removal by equals from both typed lists; an item present in only one leaves the
                // other unchanged.
                photoInfoList.remove(galleryInfo);
                videoInfoList.remove(galleryInfo);
            }
        notifyDataSetChanged();
    }

    /**
     * Empties all three lists without notifying the RecyclerView or resetting the flags.
     */
    public void clearList(){
        galleryInfoList.clear();
        photoInfoList.clear();
        videoInfoList.clear();
    }

    class GalleryHolder extends RecyclerView.ViewHolder {
        ImageView galleryImg;
        ImageView grayImg;
        ImageView playImg;
        ImageView selectImg;
        ImageLinearLayout loadingLayout;
        ImageLinearLayout loadFailedLayout;
        public GalleryHolder(@NonNull View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(@NonNull View itemView) {
            galleryImg = itemView.findViewById(R.id.gallery_img);
            grayImg = itemView.findViewById(R.id.gray_img);
            playImg = itemView.findViewById(R.id.play_img);
            selectImg = itemView.findViewById(R.id.select_img);
            loadingLayout = itemView.findViewById(R.id.loading_layout);
            loadFailedLayout = itemView.findViewById(R.id.load_failed_layout);
        }
    }
}
