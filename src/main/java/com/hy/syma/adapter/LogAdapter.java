/*
 * Lists log options with a checkbox each. Ticking a box writes the checked state straight into the
 * matching PrintLogInfo, and getLevelInt later folds the ids of all ticked entries together with
 * bitwise OR.
 */
package com.hy.syma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.model.PrintLogInfo;

import java.util.List;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.TextHolder> {

    private List<PrintLogInfo> datas;


    public List<PrintLogInfo> getDatas() {
        return datas;
    }

    public LogAdapter(List<PrintLogInfo> datas) {
        this.datas = datas;
    }



    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        holder.name.setText(datas.get(position).getName());
        // The position goes in the checkbox tag so the click handler can find the right entry even
        // after the holder is recycled for another row.
        holder.checkbox.setTag(position);
        holder.checkbox.setChecked(datas.get(position).isSelect());

        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                // The click has already toggled the box, so isChecked gives the new state to store
                // in the model.
                datas.get((int) v.getTag()).setSelect(cb.isChecked());
            }
        });

        holder.itemView.setTag(position);

        // Only the last row hides its divider. INVISIBLE keeps that row the same height as the
        // others.
        if (position == datas.size() - 1) {
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }

    }

    // Combines the ids of all selected entries into one bit mask.
    public int getLevelInt() {
       // For example, selected entries with ids 1 and 4 give 1 | 4 = 5. With nothing selected, or
       // an empty list, the result stays 0. Two ids that share a bit cannot be told apart in the
       // result.
       int level = 0;

       for (PrintLogInfo logInfo: datas) {
           if (logInfo.isSelect()) {
               level = level | logInfo.getId();
           }
       }
       return level;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_select, parent, false);
        return new TextHolder(view);
    }

    class TextHolder extends RecyclerView.ViewHolder {

        TextView name;
        CheckBox checkbox;
        ImageView dividerImg;

        public TextHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            name = (TextView) itemView.findViewById(R.id.item_textView);
            dividerImg = (ImageView) itemView.findViewById(R.id.item_divider_img);
            checkbox = (CheckBox) itemView.findViewById(R.id.item_checkbox);
        }


    }

}
