/*
 * Lists MusicInfo rows in a RecyclerView, each with a name, a download button and a play button.
 * Row clicks go to a RecyclerOnItemClickListener using the position stored in the view tag at bind
 * time. Download buttons start a DownloadUtils transfer to external storage whose callbacks only
 * log. Play buttons toggle playback on the shared MusicHelper, with oldPlayPosition tracking the
 * last row started.
 */
package com.hy.syma.hyclient;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.MusicInfo;

import retrofit2.Retrofit;

import rx.Subscriber;

/**
 * Page界面RecyclerViewAdapter
 */
public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageHolder> implements View.OnClickListener {

    private static final String TAG = "PageAdapter";
    private Context context;
    private List<MusicInfo> musicInfos;
    private MusicHelper musicHelper;
    private int oldPlayPosition = -1;
    private RecyclerOnItemClickListener recyclerOnItemClickListener;
    private Retrofit retrofit;


    public PageAdapter(Context context, RecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.context = context;
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
        musicInfos = new ArrayList<>();
        musicHelper = MusicHelper.getInstance();
        retrofit = MvRetrofitManager.getInstance().getRetrofit();
    }

    /**
     * Keeps the given list by reference and does not call any notify method, so the display
     * changes only after the caller notifies the adapter.
     */
    public void setMusicInfos(List<MusicInfo> musicInfos) {
        this.musicInfos = musicInfos;
    }

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_page, parent, false);
        // One adapter-wide listener serves every row; it tells rows apart by the position tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, final int position) {
        final MusicInfo musicInfo = musicInfos.get(position);
        // The tag holds the bind-time position, so it goes stale if the list changes without a
        // rebind.
        holder.itemView.setTag(position);
        holder.nameTv.setText(musicInfo.getName());
        holder.controlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new DownloadUtils with its own OkHttp client.
                DownloadUtils downloadUtils = new DownloadUtils(new DownloadListener() {
                    @Override
                    public void onStart() {
                        Log.w(TAG, "DownloadListener onStart = ");
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.w(TAG, "DownloadListener progress = " + progress);
                    }

                    @Override
                    public void onFinish() {
                        Log.w(TAG, "DownloadListener onFinish = ");
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        Log.w(TAG, "DownloadListener onFail = " + errorInfo);
                    }
                });

                // For example, a path of "a" has hashCode 97, so it is saved as
                // /storage/emulated/0/61.aac.
                Log.i(TAG, "download = " + musicInfo.getFilePath());

                // The target file is named after the source path, so each song gets its own file.
                downloadUtils.download(musicInfo.getFilePath(), "/storage/emulated/0/"
                        + Integer.toHexString(musicInfo.getFilePath().hashCode()) + ".aac", new Subscriber() {
                    // onNext receives the saved file path that the download map step returns.
                    @Override
                    public void onCompleted() {
                        Log.w(TAG, "onCompleted = ");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError = " + e.toString());
                    }

                    @Override
                    public void onNext(Object o) {
                        Log.w(TAG, "onNext = " + o);
                    }
                });
            }
        });
        // position is captured when the row is bound, not when it is clicked.
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w(TAG, "onCompleted = " + position + " " + musicInfo.getFilePath());
                // Tapping row 2 starts it, tapping it again pauses, and a third tap calls start
                // again; tapping another row records that row and starts its file.
                if (oldPlayPosition == position) {
                    if (musicHelper.isPlaying()) {
                        musicHelper.pause();
                    } else {
                        musicHelper.start(musicInfo.getFilePath());
                    }
                } else {
                    oldPlayPosition = position;
                    musicHelper.start(musicInfo.getFilePath());
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        return musicInfos.size();
    }


    @Override
    public void onClick(View view) {
        if (recyclerOnItemClickListener != null) {
            // The tag is an Integer set in onBindViewHolder, and the cast unboxes it.
            recyclerOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Looks up the three child views once per holder so binding does no findViewById calls.
     */
    public class PageHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        Button controlBtn;
        Button playBtn;

        public PageHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View root) {
            nameTv = root.findViewById(R.id.name_tv);
            controlBtn = root.findViewById(R.id.control_btn);
            playBtn = root.findViewById(R.id.play_btn);
        }
    }
}
