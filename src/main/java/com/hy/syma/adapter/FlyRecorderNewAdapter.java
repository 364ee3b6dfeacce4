/*
 * Backs a RecyclerView list of flight records, one row per FlyRecorderInfo, showing date,
 * location, time, unit-formatted distance, altitude and speed, and photo and video counts. A
 * SparseBooleanArray keyed by row position holds each row's selection flag, and selectedCount
 * tracks how many are set. The flags must be sized to the list before binding, which the
 * constructor does and which setSparseBooleanArray or sparseSelectAll redo after the list changes.
 * deleteSelected removes the flagged rows from the list and from FlyDBHelper, then rebuilds the
 * flags. Clicks reach the registered listener with the row position read from the view tag,
 * filtered by orientation.
 */
package com.hy.syma.adapter;

import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;
import com.hy.syma.hyclient.RecyclerOnItemClickPortListener;
import com.hy.syma.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class FlyRecorderNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "FlyRecorderAdapter";
    private static boolean debug = true;

    /**
     * Held by reference and returned as-is by getMDatas, so edits made through that getter change
     * what is displayed.
     */
    private List<FlyRecorderInfo> mDatas;

    private FlyDBHelper flyDBHelper;

    private RecyclerOnItemClickPortListener recyclerOnItemClickListener;

    /**
     * Selection flags keyed by row position; the code expects every key from 0 to size-1 to be
     * present, so that valueAt(i) reads the flag of row i.
     */
    private SparseBooleanArray sparseBooleanArray;

    /**
     * Count of rows flagged true; reversalSparseItem moves it by one, and the two rebuild methods
     * set it to 0 or to the full list size.
     */
    private int selectedCount;

    /**
     * Passed unchanged to the StringUtil formatters in onBindViewHolder.
     */
    private int unit;

    /**
     * Chooses which clicks onClick forwards and to which listener method.
     */
    private boolean isPortait;

    public FlyRecorderNewAdapter(int unit,List<FlyRecorderInfo> datas, FlyDBHelper flyDBHelper, boolean isPortait) {
        this.mDatas = datas;
        this.flyDBHelper = flyDBHelper;
        this.unit = unit;
        // datas must be non-null here; every row starts unselected.
        setSparseBooleanArray(datas.size());
        this.isPortait = isPortait;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flyrecorder, parent, false);
        // The whole row forwards to onClick, which reads the position stored in the row's tag
        // during binding.
        view.setOnClickListener(this);
        return new FlyRecorderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlyRecorderHolder flyRecorderHolder = (FlyRecorderHolder) holder;
        FlyRecorderInfo flyRecorderInfo = mDatas.get(position);
        flyRecorderHolder.item_tv_data.setText(flyRecorderInfo.getDate());
        flyRecorderHolder.item_tv_location.setText(flyRecorderInfo.getLocation());
        flyRecorderHolder.item_tv_time.setText(flyRecorderInfo.getTime());
        // Distance and altitude share the distance formatter, while speed uses the speed
        // formatter; all three receive the same unit.
        flyRecorderHolder.item_tv_distance.setText(StringUtil.addDistanceUnit(unit,flyRecorderInfo.getDistance()));
        flyRecorderHolder.item_tv_altitude.setText(StringUtil.addDistanceUnit(unit,flyRecorderInfo.getAltitude()));
        flyRecorderHolder.item_tv_speed.setText(StringUtil.addSpeedUnit(unit,flyRecorderInfo.getSpeed()));
        // Appending "" turns the int into a String; passing a bare int to setText would be taken
        // as a string resource id.
        flyRecorderHolder.item_tv_photo.setText(flyRecorderInfo.getPhotoCount() + "");
        flyRecorderHolder.item_tv_video.setText(flyRecorderInfo.getVideoCount() + "");

        // Holders are recycled, so the tag is rewritten on every bind to keep onClick reporting
        // the current position.
        flyRecorderHolder.itemView.setTag(position);
        // Rows alternate shade by parity, e.g. position 3 gives 3 % 2 = 1 and takes #161616, while
        // position 4 takes #3D3D3D.
        if (position % 2 == 0) {
            flyRecorderHolder.item_main.setBackgroundColor(Color.parseColor("#3D3D3D"));
        } else {
            flyRecorderHolder.item_main.setBackgroundColor(Color.parseColor("#161616"));
        }

        // Reads by index, not by key, so the flags must hold one entry per row before the list is
        // bound.
        if(sparseBooleanArray.valueAt(position)){
            flyRecorderHolder.item_iv_select.setSelected(true);
        }else {
            flyRecorderHolder.item_iv_select.setSelected(false);
        }
        flyRecorderHolder.item_iv_select.setTag(position);
        // Assigned again on each bind so a recycled holder's icon reports its new tag.
        flyRecorderHolder.item_iv_select.setOnClickListener(this);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickPortListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    class FlyRecorderHolder extends RecyclerView.ViewHolder {
        ImageView item_iv_select;
        ConstraintLayout item_main;
        TextView item_tv_data;
        TextView item_tv_location;
        TextView item_tv_time;
        TextView item_tv_distance;
        TextView item_tv_altitude;
        TextView item_tv_speed;
        TextView item_tv_photo;
        TextView item_tv_video;


        public FlyRecorderHolder(@NonNull View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(@NonNull View itemView) {
            item_iv_select = itemView.findViewById(R.id.item_iv_select);
            item_main = itemView.findViewById(R.id.item_main);
            item_tv_data = itemView.findViewById(R.id.item_tv_data);
            item_tv_location = itemView.findViewById(R.id.item_tv_location);
            item_tv_time = itemView.findViewById(R.id.item_tv_time);
            item_tv_distance = itemView.findViewById(R.id.item_tv_distance);
            item_tv_altitude = itemView.findViewById(R.id.item_tv_altitude);
            item_tv_speed = itemView.findViewById(R.id.item_tv_speed);
            item_tv_photo = itemView.findViewById(R.id.item_tv_photo);
            item_tv_video = itemView.findViewById(R.id.item_tv_video);
        }
    }

    /**
     * Replaces the flags with length entries, all false, and clears the count; call it with the
     * new list size whenever rows are added or removed.
     */
    public void setSparseBooleanArray(int length) {
        if(debug){
            Log.i(TAG, "setSparseBooleanArray:" + length);
        }
        sparseBooleanArray = new SparseBooleanArray(length);
        for (int i = 0; i < length; i++) {
            sparseBooleanArray.put(i,false);
        }
        selectedCount = 0;
    }

    public List<FlyRecorderInfo> getMDatas() {
        return mDatas;
    }

    /**
     * Flips one row's flag and moves the count with it; a position with no key reads as false, so
     * it becomes selected and the count goes up.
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
        // The loop only emits debug logs and changes no state.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if(debug) {
                Log.d(TAG, "sparseSelectAllxxx:" + sparseBooleanArray.valueAt(i));
            }
        }
    }

    /**
     * Rebuilds the flags from the current list size rather than the old flag count, so it also
     * re-syncs them after the list has changed size.
     */
    public void sparseSelectAll(boolean isSelectAll) {
        if(debug) {
            Log.d(TAG, "sparseSelectAll:" + sparseBooleanArray.size() + " / " + isSelectAll);
        }
        sparseBooleanArray.clear();
        for (int i = 0; i < mDatas.size(); i++) {
            sparseBooleanArray.put(i, isSelectAll);
        }
        if(isSelectAll){
            selectedCount = mDatas.size();
        }else{
            selectedCount = 0;
        }
    }


    /**
     * Collects rows whose flag is set, removes them from the list and the database, then resets
     * every flag to false for the shorter list and redraws.
     */
    public void deleteSelected(){
        ArrayList<FlyRecorderInfo> tempGalleryInfos = new ArrayList<>();
        if(debug) {
            Log.i(TAG, "deleteSelected: " + sparseBooleanArray.size() + " / " + mDatas.size());
        }
        int count = 0;
        // Walks indices of mDatas while reading flags by index, relying on both having the same
        // length and order.
        for(int i = 0; i < mDatas.size(); i++){
            if(debug) {
                Log.d(TAG, "deleteSelected:" + i + " " + sparseBooleanArray.valueAt(i));
            }
            if (sparseBooleanArray.valueAt(i)) {
                tempGalleryInfos.add(mDatas.get(i));
                count++;
            }
        }

        if(debug) {
            Log.i(TAG, "deleteSelected tempGalleryInfos.size():" + tempGalleryInfos.size() + " /" + count);
        }
        // When every row is flagged, the whole table is cleared in one call; an empty list also
        // takes this branch, because 0 equals 0.
        if(count == mDatas.size()){//全选
            mDatas.clear();
            flyDBHelper.deleteAllData();
        } else {
            // Example: five rows with rows 1 and 3 flagged gives count 2, so two ids are sent and
            // three rows remain.
            String[] ids = new String[count];
            for (int i = 0; i < tempGalleryInfos.size(); i++) {
                FlyRecorderInfo galleryInfo = tempGalleryInfos.get(i);
                // Removes by equals rather than by index, so earlier removals do not shift the
                // positions of later ones.
                mDatas.remove(galleryInfo);
                ids[i] = galleryInfo.getId()+"";
            }
            flyDBHelper.deleteData(ids);
        }
        // Must run after the removals so that the flags match the new, shorter list size.
        sparseSelectAll(false);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // With no listener set, every click is ignored.
        if (recyclerOnItemClickListener != null) {
            if(isPortait){
                // In portrait, a click is forwarded only when the clicked view's id is the select
                // icon or the time text; any other id is dropped.
                if(view.getId() == R.id.item_iv_select || view.getId() == R.id.item_tv_time){
                    recyclerOnItemClickListener.onItemClick(view, (int) view.getTag());
                }
            }else{
                // In landscape, the select icon goes to onItemSelect and every other clicked view
                // goes to onItemClick, each with the tagged position.
                if(view.getId() != R.id.item_iv_select){
                    recyclerOnItemClickListener.onItemClick(view, (int) view.getTag());
                }else{
                    recyclerOnItemClickListener.onItemSelect((Integer) view.getTag());
                }
            }
        }
    }
}
