/*
 * Shows a list of AACInfo entries in a RecyclerView, one inflated item_aac row per entry with its
 * name, its time in seconds and a divider line. Each bound row stores its position as the view
 * tag. The adapter itself is the click listener for every row, so a tap becomes onItemClick(view,
 * position). The caller can then pass that position to getItemInfo to reach the tapped entry.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.model.AACInfo;

import java.util.List;

public class AACAdapter extends RecyclerView.Adapter<AACAdapter.WifiHolder> implements View.OnClickListener {
    private static final String TAG = "WifiAdapter";
    /**
     * Debug switch; it only gates the log call for the last row in onBindViewHolder.
     */
    private static boolean debug = false;
    private Context context;
    /**
     * Held by reference from the constructor; getItemCount and binding read it directly, so its
     * current size is the row count.
     */
    private List<AACInfo> aacInfos;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;


    public AACAdapter(Context context, List<AACInfo> aacInfos) {
        this.context = context;
        this.aacInfos = aacInfos;
    }

    /**
     * Uses List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public AACInfo getItemInfo(int position) {
        return aacInfos.get(position);
    }

    @Override
    public WifiHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_aac, parent, false);
        // All rows share this adapter as their click handler, and onClick tells them apart only by
        // the tag set during binding.
        view.setOnClickListener(this);
        return new WifiHolder(view);

    }

    @Override
    public void onBindViewHolder(WifiHolder holder, int position) {

        AACInfo aacInfo = aacInfos.get(position);
        // The time gets a " s" suffix, so a time of 12 shows as "12 s".
        holder.timeTv.setText(aacInfo.getTime() + " s");
        holder.nameTv.setText(aacInfo.getName());

        //记录位置，供点击时取用
        holder.itemView.setTag(position);
        //判断是否最后一个Item；隐藏底部线条
        if (position == aacInfos.size() - 1) {
            if (debug) Log.d(TAG, "position" + position + " " + aacInfos.size());
            // INVISIBLE rather than GONE keeps the last row's layout space the same as the others.
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            // Resetting here matters because holders are recycled; a holder that was once the last
            // row would otherwise keep its divider hidden.
            holder.dividerImg.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 绑定点击事件
     *
     * @param recyclerOnItemClickListener
     */
    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return aacInfos.size();
    }

    class WifiHolder extends RecyclerView.ViewHolder {
        //Title——名称
        TextView nameTv;
        //Title——时间
        TextView timeTv;
        //分割线
        ImageView dividerImg;

        public WifiHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            nameTv = itemView.findViewById(R.id.name_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            dividerImg = itemView.findViewById(R.id.divider_img);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener set, taps are ignored; the tag is cast back to the Integer position
        // stored at bind time.
        if (recyclerOnItemClickListener != null) {
            recyclerOnItemClickListener.onItemClick(view, (Integer) (view.getTag()));
        }
    }
}
