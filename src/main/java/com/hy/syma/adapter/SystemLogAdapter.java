/*
 * Lists log files, each row showing the file name plus a line built from the last-modified time
 * and the size, with a share icon that reports its row position to a RecyclerOnItemClickListener.
 * Sizes of 1 MiB or more go through the MB format string; smaller sizes go through the KB format
 * string. A file whose name is empty shows only the name, with the info line and share icon
 * hidden. selectIndex is only stored and returned through its accessors.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.hyclient.RecyclerOnItemClickListener;
import com.hy.syma.util.TimeUtil;

import java.io.File;
import java.util.List;

public class SystemLogAdapter extends RecyclerView.Adapter<SystemLogAdapter.AreaHolder> implements View.OnClickListener{
    private List<File> fileList;
    private Context context;
    private int selectIndex =0;
    /**
     * 1048576 is 1024 × 1024 bytes, the threshold and divisor for the MB display.
     */
    private final static int MB_SIZE = 1048576;
    private final static int KB_SIZE = 1024;

    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    public SystemLogAdapter(List<File> fileList, Context context) {
        this.fileList = fileList;
        this.context =context;
    }


    @Override
    public void onBindViewHolder(final AreaHolder holder, int position) {
        if(!TextUtils.isEmpty(fileList.get(position).getName())) {
            holder.name.setText(fileList.get(position).getName());
            holder.infoTv.setVisibility(View.VISIBLE);
            holder.shareImg.setVisibility(View.VISIBLE);
            // The length is held as a float so the division keeps fractions: 1572864 bytes is at
            // least MB_SIZE and shows 1572864 / 1048576 = 1.5, while 524288 bytes shows 524288 /
            // 1024 = 512 in the KB form.
            float fileSize = fileList.get(position).length();
            if(fileSize>=MB_SIZE){
                // The chosen string resource receives two arguments, the time text from
                // TimeUtil.getData2 and the scaled size.
                holder.infoTv.setText(String.format(context.getResources().getString(R.string.system_item_mb),TimeUtil.getData2(fileList.get(position).lastModified()),fileSize/MB_SIZE));
            }else{
                holder.infoTv.setText(String.format(context.getResources().getString(R.string.system_item_kb),TimeUtil.getData2(fileList.get(position).lastModified()),fileSize/KB_SIZE));
            }
            // The tag on the icon carries the row position that the click handler unboxes and
            // passes on.
            holder.shareImg.setTag(position);
            holder.shareImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share taps are ignored until setRecyclerOnItemClickListener has supplied a
                    // listener.
                    if (null != recyclerOnItemClickListener) {
                        recyclerOnItemClickListener.onItemClick(v, (Integer) v.getTag());
                    }
                }
            });
        }else{
            // INVISIBLE keeps the row layout, and hiding is needed here because a recycled holder
            // may still show the info and icon of a named file.
            holder.name.setText(fileList.get(position).getName());
            holder.infoTv.setVisibility(View.INVISIBLE);
            holder.shareImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }

    public void setRecyclerOnItemClickListener(RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public AreaHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_system_log,parent,false);
        // Whole-row clicks go to this adapter's own onClick, separate from the share icon
        // listener.
        view.setOnClickListener(this);
        return new AreaHolder(view);
    }

    class AreaHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView infoTv;
        ImageView shareImg;

        public AreaHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View view) {
            name =view.findViewById(R.id.title_tv);
            shareImg =view.findViewById(R.id.share_img);
            infoTv =view.findViewById(R.id.info_tv);
        }
    }


    public int getSelectIndex(){
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex){
        this.selectIndex = selectIndex;
    }

    @Override
    public void onClick(View v) {

    }
}
