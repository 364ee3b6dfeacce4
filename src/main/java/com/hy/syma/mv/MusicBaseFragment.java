/*
 * One category tab: it shows the MusicManager list for the type passed under "aac_type" in a
 * horizontal list. The list is fetched from MusicManager on every onResume and written back on
 * every onPause, so the manager and the tab stay in step across tab switches. Selecting a track
 * notifies the shared MusicObservable but, unlike a search result, leaves the dialog open.
 */
package com.hy.syma.mv;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.adapter.MusicManagerAdapter;
import com.hy.syma.model.MusicManagerInfo;

public class MusicBaseFragment extends Fragment {

    private RecyclerView mvMusicView;
    private MusicObservable musicObservable;
    private MusicManager musicManager;
    private int type;
    private MusicManagerAdapter musicManagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicObservable = MusicObservable.getInstance();
        musicManager = MusicManager.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_base, container, false);
        bindView(view);
        initRecycler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched again because the shared list for this type may have changed while
        // the tab was paused, for example by a collection toggle in search.
        musicManagerAdapter.setMusicManagerInfo(musicManager.getAacInfosByType(type));
        musicManagerAdapter.notifyDataSetChanged();
        Log.i("onResume", "type: " + type + " " + musicManagerAdapter.getMusicManagerInfo().size());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the adapter's list back under this type. For the Collection type the manager's
        // setter has no case, so the collection list is left as it is.
        musicManager.setMusicManagerInfo(type, musicManagerAdapter.getMusicManagerInfo());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("onResume", "type: " + isVisibleToUser + " " + type);
    }

    public void initRecycler() {
        // The type comes from the Bundle the hosting dialog supplies for each category tab; it is
        // the ordinal of an AACTYPE value.
        type = getArguments().getInt("aac_type");
        musicManagerAdapter = new MusicManagerAdapter(getActivity(), musicManager.getAacInfosByType(type), new MvSelectMusicInterface() {
            @Override
            public void onSelect(MusicManagerInfo info) {
                musicObservable.select(info);
            }

            @Override
            public void onCollect(MusicManagerInfo info) {
                if (info.isCollection())
                    musicManager.addCollectInfos(info);
                else
                    musicManager.removeCollectInfos(info);
            }

            @Override
            public void onDownload(int position, MusicManagerInfo info) {

            }
        });
        mvMusicView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mvMusicView.setHasFixedSize(true);
        mvMusicView.setAdapter(musicManagerAdapter);
        mvMusicView.setItemAnimator(null);
        musicManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void bindView(View view) {
        mvMusicView = (RecyclerView) view.findViewById(R.id.mv_music_view);
    }
}
