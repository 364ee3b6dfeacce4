/*
 * Offers AR effects as selectable tiles built from ARManagerFactory. create supplies the
 * ARManageInfo list, while getImgRes and getTextRes supply parallel arrays of image and text
 * resources. The row count comes from the image array, and each row is bound by index into both
 * arrays. The selected index fetches the matching ARManageInfo for the listener. A tap on a new
 * tile, or a call to setSelect, updates select, reports the entry and rebinds all rows so the
 * highlight moves.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.arManage.ARManagerFactory;
import com.hy.syma.circularProgressView.MVCircularProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class MVARAdapter extends RecyclerView.Adapter<MVARAdapter.MVScreenHolder> implements View.OnClickListener {
    private static final String TAG = "MVFilterAdapter";
    private static boolean debug;

    private static final int MSG_LOAD = 0;

    private Context context;
    private ARManagerFactory arManagerConstructor;
    private int select = 0;
    private int[] imgRes;
    private int[] textRes;
    private List<ARManageInfo> arModelInfoList;
    private AROnItemClickListener arOnItemClickListener;
    private LinkedBlockingQueue<Integer> linkedBlockingQueue = new LinkedBlockingQueue<>();
    /**
     * While true, the selected tile also shows its circular progress view.
     */
    private boolean isLoading;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };


    public int getSelect() {
        return select;
    }

    public MVARAdapter(Context context) {
        this.context = context;
        arModelInfoList = new ArrayList<>();
        initARModelInfoList();
    }

    /**
     * All three sources are indexed by the same position. The info list and the text array must be
     * at least as long as the image array, or binding and selection will throw.
     */
    private void initARModelInfoList() {
        arManagerConstructor = ARManagerFactory.getArModelInstance(context);
        arModelInfoList.addAll(arManagerConstructor.create());
        imgRes = arManagerConstructor.getImgRes();
        textRes = arManagerConstructor.getTextRes();
    }

    @Override
    public MVScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mv_frame, parent, false);
        view.setOnClickListener(this);
        return new MVScreenHolder(view);
    }

    public int[] getTextRes() {
        return textRes;
    }

    @Override
    public void onBindViewHolder(MVScreenHolder holder, int position) {

        // The tag carries the position that onClick reads back.
        holder.itemView.setTag(position);
        holder.nameImg.setImageResource(imgRes[position]);
        if (select == position) {
            if (isLoading) {

                holder.progressView.setVisibility(View.VISIBLE);
            } else {
                holder.progressView.setVisibility(View.INVISIBLE);
            }

            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            // Both views are reset for unselected tiles because recycled holders keep the state of
            // the tile they showed before.
            holder.progressView.setVisibility(View.INVISIBLE);
            holder.selectImg.setVisibility(View.INVISIBLE);
        }
        holder.nameTv.setText(textRes[position]);
    }

    public void setSelect(int select) {
        this.select = select;
        if (arOnItemClickListener != null) {
            // Unlike onClick, this reports even when the index is unchanged, and it needs a valid
            // index into the info list.
            arOnItemClickListener.onItemClick(select, arModelInfoList.get(select));
        }
        notifyDataSetChanged();
    }

    public void setAROnItemClickListener(AROnItemClickListener onItemClickListener) {

        this.arOnItemClickListener = onItemClickListener;

    }

    public interface AROnItemClickListener {
        void onItemClick(int position, ARManageInfo arModelInfo);
    }

    @Override
    public int getItemCount() {
        return imgRes.length;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set. A tap on the tile already selected does
        // nothing, so the listener only hears real changes.
        if (arOnItemClickListener == null) {
            return;
        }

        int tag = (int) v.getTag();
        if (select == tag) {
            return;
        }

        select = tag;

        if (arOnItemClickListener != null) {
            arOnItemClickListener.onItemClick(select, arModelInfoList.get(select));
        }
        notifyDataSetChanged();


    }

    public ARManageInfo getSelectARModelInfo() {
        // Returns null instead of throwing when select lies past the end of the info list.
        return select < arModelInfoList.size() ? arModelInfoList.get(select) : null;
    }

    class MVScreenHolder extends RecyclerView.ViewHolder {

        ImageView nameImg;
        ImageView selectImg;
        TextView nameTv;
        MVCircularProgressView progressView;

        public MVScreenHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            nameImg = (ImageView) itemView.findViewById(R.id.name_img);
            selectImg = (ImageView) itemView.findViewById(R.id.select_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            progressView = (MVCircularProgressView) itemView.findViewById(R.id.progress_view);
        }
    }

    @Override
    public void onViewDetachedFromWindow(MVScreenHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(MVScreenHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The pending queue is emptied each time any tile is attached.
        linkedBlockingQueue.clear();
    }


}
