/*
 * Binds a list of MusicManagerInfo entries to RecyclerView rows that show name, duration, a cover
 * chosen by position, a collect toggle, a use/download label and a play button. Playback state is
 * the single shared field playIndex. A play tap starts or pauses the MVMusicHelper player and
 * refreshes the old and new rows, so at most one row shows the spinning playing icon. Collect,
 * select and download taps are handed to the MvSelectMusicInterface given at construction. reset
 * clears the indices and redraws every row.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.IRecyclerListeners.RecyclerOnItemClickListener;
import com.hy.syma.R;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.mv.MvSelectMusicInterface;
import com.hy.syma.util.AnimationUtil;

import java.io.File;
import java.util.List;

public class MusicManagerAdapter extends RecyclerView.Adapter<MusicManagerAdapter.MVMusicHolder> {
    private static final String TAG = "MusicManagerAdapter";
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private List<MusicManagerInfo> musicManagerInfos;
    private Context context;
    /**
     * Position of the row drawn as playing, or -1 for none; only this one row gets the pressed
     * icon and the rotation animation.
     */
    private int playIndex = -1;
    private int selectIndex = -1;
    private MVMusicHelper mvMusicHelper;
    private static  boolean debug =false;
    private MvSelectMusicInterface mvSelectMusicInterface;

    public MusicManagerAdapter(Context context, List<MusicManagerInfo> musicManagerInfos, MvSelectMusicInterface mvSelectMusicInterface) {
        this.context =context;
        this.musicManagerInfos = musicManagerInfos;
        // The player comes from getInstance, so this adapter drives the same MVMusicHelper that
        // other callers of getInstance receive.
        mvMusicHelper = MVMusicHelper.getInstance(context);
        this.mvSelectMusicInterface = mvSelectMusicInterface;
    }

    /**
     * Swaps the backing list without notifying the view, and leaves playIndex untouched; call
     * reset, or notify, afterwards so rows and the playing marker match the new list.
     */
    public void setMusicManagerInfo(List<MusicManagerInfo> musicManagerInfos){
        this.musicManagerInfos = musicManagerInfos;
    }

    public List<MusicManagerInfo> getMusicManagerInfo(){
        return musicManagerInfos;
    }

    public MusicManagerInfo getItemInfo(int position){
        return musicManagerInfos.get(position);
    }
    @Override
    public MVMusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_mv_music, parent, false);
        return new MVMusicHolder(view);
    }

    public void reset(){
        playIndex = -1;
        selectIndex = -1;
        // Full redraw, so any row still spinning falls into the else branch of onBindViewHolder
        // and stops.
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(MVMusicHolder holder, final int position) {
        final MusicManagerInfo musicManagerInfo = musicManagerInfos.get(position);
        // The duration is shown as a number of seconds, so a time of 30 reads "30 s".
        holder.musicTimeTv.setText(musicManagerInfo.getTime()+" s");
        holder.musicNameTv.setText(musicManagerInfo.getName());
        holder.itemView.setTag(position);

        holder.musicCollectImg.setImageResource(musicManagerInfo.isCollection()?R.drawable.music_collect_pre:R.drawable.music_collect);
        // Covers cycle every four rows and positions 2 and 3 share music_12; for example, position
        // 6 gives 6 % 4 = 2, which selects music_12.
        switch (position%4){
            case 0:
                holder.musicImg.setImageResource(R.drawable.music_10);
                break;
            case 1:
                holder.musicImg.setImageResource(R.drawable.music_11);
                break;
            case 2:
                holder.musicImg.setImageResource(R.drawable.music_12);
                break;
            case 3:
                holder.musicImg.setImageResource(R.drawable.music_12);
                break;
        }
        holder.musicCollectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time: it changes that item's collection flag,
                // reports the item, then redraws the row so the icon follows isCollection.
                musicManagerInfos.get(position).setCollectionF();
                mvSelectMusicInterface.onCollect(musicManagerInfos.get(position));
                notifyItemChanged(position);
            }
        });
        // Local and downloaded items both read "use"; only items that are neither read "download".
        if(musicManagerInfo.isLocal()){
            holder.musicAddTv.setText(R.string.use);
        } else if(musicManagerInfo.isDownloaded()){
            holder.musicAddTv.setText(R.string.use);
        } else {
            holder.musicAddTv.setText(R.string.download);
        }
        holder.musicAddTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A downloaded item is selected and a remote item that is not downloaded
                        // starts a download with its position; a local item that is not downloaded
                        // triggers neither callback.
                        if(musicManagerInfo.isDownloaded()){
                            mvSelectMusicInterface.onSelect(musicManagerInfo);
                        } else if(!musicManagerInfo.isLocal()){
                            mvSelectMusicInterface.onDownload(position,musicManagerInfo);
                        }
                    }
                });
        // The else branch clears the animation because a recycled holder may still carry the
        // rotation from the row it showed before.
        if(playIndex == position){
            holder.musicPlayImg.setImageResource(R.drawable.music_center_pre);
            holder.musicPlayImg.startAnimation(AnimationUtil.getInstance(context).getRotate360Anim());
        } else {
            holder.musicPlayImg.clearAnimation();
            holder.musicPlayImg.setImageResource(R.drawable.music_center);
        }
        holder.musicPlayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a row that is not playing moves playIndex to it and redraws the previous
                // playing row so its spinner stops; -1 means there was none to redraw.
                if(playIndex!=position) {
                    final int oldIndex = playIndex;
                    playIndex = position;
                    if (oldIndex != -1)
                        notifyItemChanged(oldIndex);

                    String localPath = musicManagerInfo.getLocalPath();
                    // An existing local file is preferred; otherwise playback uses the path of the
                    // attached MusicInfo.
                    if (localPath !=null && new File(localPath).exists()) {
                        mvMusicHelper.start(localPath);
                    } else {
                        mvMusicHelper.start(musicManagerInfo.getMusicInfo().getFilePath());
                    }
                } else {
                    // A second tap on the playing row pauses the player and clears the marker.
                    playIndex=-1;
                    mvMusicHelper.pause();
                }
                // Runs in both branches so the tapped row switches between playing and idle icons.
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicManagerInfos.size();
    }

    class MVMusicHolder extends RecyclerView.ViewHolder{
        TextView musicNameTv;
        TextView musicTimeTv;
        TextView musicAddTv;

        ImageView musicImg;
        ImageView musicCollectImg;
        ImageView musicPlayImg;

        public MVMusicHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            musicNameTv = itemView.findViewById(R.id.music_name_tv);
            musicImg = itemView.findViewById(R.id.music_img);
            musicCollectImg = itemView.findViewById(R.id.music_collect_img);
            musicPlayImg = itemView.findViewById(R.id.music_play_img);
            musicTimeTv = itemView.findViewById(R.id.music_time_tv);
            musicAddTv = itemView.findViewById(R.id.music_add_tv);
        }
    }
}
