/*
 * Displays flight records from a list, converting distance, altitude and speed to feet when unit
 * is true. It tracks a checked flag per row in a SparseBooleanArray keyed by position, along with
 * a running selectedCount. Rows are toggled by reversalSparseItem or set all at once by
 * sparseSelectAll. deleteSelected removes the checked records from both the list and the database
 * through FlyDBHelper, then clears every check and redraws. The flag array must hold exactly one
 * entry per row, in position order, because binding and deletion read it with valueAt, which
 * indexes storage order rather than keys.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.db.FlyDBHelper;
import com.hy.syma.db.FlyRecorderInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class FlyRecorderAdapter extends RecyclerView.Adapter<FlyRecorderAdapter.FlyRecorderHolder> implements View.OnClickListener {

    private static final String TAG = "FlyRecorderAdapter";
    private static boolean debug = false;

    private List<FlyRecorderInfo> mDatas;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private SparseBooleanArray sparseBooleanArray;
    private FlyDBHelper flyDBHelper;
    /**
     * Count of checked rows; reversalSparseItem keeps it in step with the flags, while
     * setSparseBooleanArray and sparseSelectAll reset it.
     */
    private int selectedCount;
    /**
     * Two decimal places, applied only to the imperial values.
     */
    DecimalFormat decimalFormat2 = new DecimalFormat("0.00");


    /**
     * When true, onBindViewHolder shows the converted, formatted values; when false, it shows the
     * raw values as they are.
     */
    private boolean unit;


    public FlyRecorderAdapter(List<FlyRecorderInfo> mDatas, FlyDBHelper flyDBHelper, boolean unit) {
        this.mDatas = mDatas;
        this.flyDBHelper = flyDBHelper;
        this.unit = unit;
        // Creates one false flag per initial record, so keys 0..size-1 all exist before the first
        // bind.
        setSparseBooleanArray(mDatas.size());
    }


    @Override
    public void onBindViewHolder(FlyRecorderHolder holder, int position) {
        FlyRecorderInfo info = mDatas.get(position);
        if (debug)
            Log.i(TAG, "onBindViewHolder:" + position + ", " + info.getLocation());

        holder.item_tv_data.setText(info.getDate());
        holder.item_tv_location.setText(info.getLocation());
        holder.item_tv_time.setText(info.getTime());

        // 英制单位时按米换算为英尺显示
        holder.item_tv_distance.setText((unit ? decimalFormat2.format(info.getDistance() * 3.2808399200439453) : info.getDistance()) + "");
        holder.item_tv_altitude.setText((unit ? decimalFormat2.format(info.getAltitude() * 3.2808399200439453) : info.getAltitude()) + "");
        holder.item_tv_speed.setText((unit ? decimalFormat2.format(info.getSpeed() * 3.2808399200439453) : info.getSpeed()) + "");

        holder.item_tv_photo.setText(info.getPhotoCount() + "");
        holder.item_tv_video.setText(info.getVideoCount() + "");

        //记录位置，供点击时取用
        holder.itemView.setTag(position);

        if (debug) Log.i(TAG, "onBindViewHolder:" + holder.item_tv_data.getText());

        //        隔行交替背景色
        if (position % 2 == 0) {
            holder.item_main.setBackgroundColor(Color.parseColor("#3D3D3D"));
        } else {
            holder.item_main.setBackgroundColor(Color.parseColor("#161616"));
        }

        // valueAt(position) matches the flag for this row only because the keys are exactly 0..n-1
        // and stored in order; the else clears a check left on a recycled holder.
        if (sparseBooleanArray.valueAt(position)) {
            holder.item_iv_select.setSelected(true);
        } else {
            holder.item_iv_select.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 绑定点击事件
     *
     * @param recyclerOnItemClickListener
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }


    //初始化所有item都是未选择的状态
    public void setSparseBooleanArray(int size) {
        if (debug)
            Log.i(TAG, "setSparseBooleanArray:" + size);
        // Replaces the whole array and drops any previous checks; it has to be called again after
        // the list size changes so the flags line up with the rows.
        sparseBooleanArray = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            sparseBooleanArray.put(i, false);
        }
        selectedCount = 0;
    }

    public List<FlyRecorderInfo> getMDatas() {
        return mDatas;
    }

    /**
     * SparseBooleanArray反转Item选中状态
     *
     * @param position
     */
    public void reversalSparseItem(int position) {
        // get returns false for a key that was never put, so such a position is treated as
        // unchecked and becomes checked; the counter then moves up by one for a check and down by
        // one for an uncheck.
        boolean reversal = !sparseBooleanArray.get(position);
        if (reversal) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if(debug)
            Log.d(TAG, "reversalSparseItem:" + selectedCount + " / " + reversal + " / " + position);
        sparseBooleanArray.put(position, reversal);
        // This loop only logs the flags and changes nothing.
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            if(debug)
                Log.d(TAG, "sparseSelectAllxxx:" + sparseBooleanArray.valueAt(i));
        }
    }


    /**
     * SparseBooleanArray 设置全选/全不选
     *
     * @param selectAll
     */
    public void sparseSelectAll(boolean selectAll) {
        if(debug)
            Log.d(TAG, "sparseSelectAll:" + sparseBooleanArray.size() + " / " + selectAll);
        // Clearing and refilling keys 0..size-1 restores the one-flag-per-row, in-order layout
        // even if the list size changed since the last reset.
        sparseBooleanArray.clear();
        for (int j = 0; j < mDatas.size(); j++) {
            sparseBooleanArray.put(j, selectAll);
        }
        if (selectAll) {
            // With everything checked, the count equals the list size, so 5 records give 5.
            selectedCount = mDatas.size();
        } else {
            selectedCount = 0;
        }
    }


    /**
     * 删除选中记录
     */
    public void deleteSelected() {
        List<FlyRecorderInfo> tempGalleryInfos = new ArrayList<>();
        int tempCount = 0;
        if (debug)
            Log.i(TAG, "deleteSelected: " + sparseBooleanArray.size() + " / " + mDatas.size());
        // Checked records are collected first, because removing from mDatas while walking it by
        // index would shift later rows away from their flags.
        for (int i = 0; i < mDatas.size(); i++) {
            if(debug)
                Log.d(TAG, "deleteSelected:" + i + " " + sparseBooleanArray.valueAt(i));
            if (sparseBooleanArray.valueAt(i)) {
                //true就是勾选的,false是未勾选的
                tempGalleryInfos.add(mDatas.get(i));
                tempCount++;
            }
        }

        if(debug)
            Log.i(TAG, "deleteSelected tempGalleryInfos.size():" + tempGalleryInfos.size() + " /" + tempCount);

        // When every row is checked, the list and the whole table are cleared at once; an empty
        // list also takes this branch, since both counts are 0.
        if (tempCount == mDatas.size()) {
            mDatas.clear();
            flyDBHelper.deleteAllData();
        } else {
            // Otherwise each checked record is removed from the list by equality and its id is
            // gathered as a string for a single deleteData call.
            String[] ids = new String[tempCount];
            for (int i = 0; i < tempGalleryInfos.size(); i++) {
                FlyRecorderInfo info = tempGalleryInfos.get(i);
                mDatas.remove(info);
                ids[i] = info.getId() + "";
            }
            flyDBHelper.deleteData(ids);
        }

        // Resets every flag to false with keys 0..newSize-1, so the flags match the shortened list
        // before the redraw.
        sparseSelectAll(false);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if (recyclerOnItemClickListener != null) {
            // Only reports the tapped position; the checked flags are not changed here.
            recyclerOnItemClickListener.onItemClick(view, (Integer) (view.getTag()));
        }
    }

    @Override
    public FlyRecorderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flyrecorder, parent, false);
        view.setOnClickListener(this);
        return new FlyRecorderHolder(view);
    }

    class FlyRecorderHolder extends RecyclerView.ViewHolder {

        //        勾选
        ImageView item_iv_select;
        ConstraintLayout item_main;
        //      日期
        TextView item_tv_data;
        //      地点
        TextView item_tv_location;
        //      时间
        TextView item_tv_time;
        //      距离
        TextView item_tv_distance;
        //      高度
        TextView item_tv_altitude;
        //      速度
        TextView item_tv_speed;
        //        拍照数量
        TextView item_tv_photo;
        //        录像数量
        TextView item_tv_video;


        public FlyRecorderHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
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
}
