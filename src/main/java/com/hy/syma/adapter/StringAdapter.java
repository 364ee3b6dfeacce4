/*
 * Shows the names of a list of FTPFile entries in a RecyclerView, one text row per entry, with a
 * divider drawn under every row except the last.
 */
package com.hy.syma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;

import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.TextHolder> {

    /**
     * The list is kept by reference, so after the caller changes it the adapter needs a notify
     * call before the rows reflect it.
     */
    private List<FTPFile> datas;//数据
    public StringAdapter(List<FTPFile> datas) {
        this.datas=datas;
    }


    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        //绑定数据
        holder.name.setText(datas.get(position).getName());
        holder.itemView.setTag(position);
        // The last row hides its divider with INVISIBLE, which keeps the row height; with three
        // files, position 2 hides it. The else branch restores the divider because holders are
        // recycled between positions.
        if(position == datas.size()-1){
            holder.dividerImg.setVisibility(View.INVISIBLE);
        } else {
            holder.dividerImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int i) {
        //创建对象
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text,parent,false);
        return  new TextHolder(view);
    }

    class TextHolder extends RecyclerView.ViewHolder{
        TextView name;
        ImageView dividerImg;
        public TextHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View view) {
            name =view.findViewById(R.id.item_textView);
            dividerImg = view.findViewById(R.id.item_divider_img);
        }
    }

}
