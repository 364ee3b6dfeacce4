/*
 * Shows a list of language entries, marks the row whose index equals select with a check image,
 * and passes taps to the supplied listener. Each bound row stores its position as a view tag.
 * onClick reads that tag, records it as the new selection, informs the listener and rebinds every
 * row so the check image moves.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.activity2.language.LanguageType;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.DropDownHolder> implements View.OnClickListener {

    private final List<LanguageType> arrayList;
    private final Context context;
    private final OnItemClickListener mOnItemClickListener;
    /**
     * Index of the checked row, starting at the first entry. setSelect only stores it, so a caller
     * must refresh the adapter before the check image moves.
     */
    private int select = 0;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public LanguageAdapter(List<LanguageType> arrayList, Context context, OnItemClickListener onItemClickListener) {
        this.arrayList = arrayList;
        this.context = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    public List<LanguageType> getArrayList() {
        return arrayList;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written in onBindViewHolder. select is updated before the
        // listener runs, so a listener that calls getSelect already sees the tapped index.
        select = (int) v.getTag();
        mOnItemClickListener.onItemClick(v, (int) v.getTag());
        notifyDataSetChanged();
    }

    @Override
    public DropDownHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_setting_language, parent, false);
        view.setOnClickListener(this);
        return new DropDownHolder(view);
    }

    @Override
    public void onBindViewHolder(DropDownHolder holder, int position) {

        // Unchecked rows use GONE, so the image takes no space. Both branches are needed because
        // recycled holders keep their last visibility.
        if (select == position) {
            holder.selectImg.setVisibility(View.VISIBLE);
        } else {
            holder.selectImg.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.titleTv.setText(arrayList.get(position).getrId());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    static class DropDownHolder extends RecyclerView.ViewHolder {

        TextView titleTv;
        ImageView selectImg;

        public DropDownHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            titleTv = itemView.findViewById(R.id.title_tv);
            selectImg = itemView.findViewById(R.id.select_img);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
