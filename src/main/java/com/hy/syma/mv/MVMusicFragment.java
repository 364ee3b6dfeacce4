/*
 * A full-screen dialog for choosing music. A tab host holds one MusicBaseFragment per local
 * category plus a final MusicOnlineFragment, and a search box filters the full local list held by
 * MusicManager. onCreateView binds the views first and then builds the tabs, the search recycler,
 * the text listener and the Rx search pipeline, because each of those steps uses views found by
 * bindView. Picking a search result goes through the shared MusicObservable and closes the dialog.
 * Collection toggles go straight to the shared MusicManager singleton.
 */
package com.hy.syma.mv;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hy.syma.R;
import com.hy.syma.adapter.MusicManagerAdapter;
import com.hy.syma.circularProgressView.CircularProgressView;
import com.hy.syma.constants.AACTYPE;
import com.hy.syma.helper.MVMusicHelper;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.widget.BaseDialogFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MVMusicFragment extends BaseDialogFragment {

    private ImageView musicBackImg;
    private Guideline searchLine;
    private ImageView searchImg;
    private ImageView searchLineImg;
    private EditText searchEt;
    private ImageView deleteImg;
    private ImageView musicTopImg;
    private TabWidget tabs;
    private View view2;
    private FrameLayout tabcontent;
    private ConstraintLayout mvLayout;
    private FragmentTabHost tabhost;
    private TextView searchNothingTv;
    private RecyclerView searchView;
    private ConstraintLayout searchLayout;
    private CircularProgressView progressView;
    private TextView bottomTv;
    private MusicManagerAdapter mvMusicAdapter;
    private Observable<MusicManagerInfo> aacInfoObservable;
    private Observer<MusicManagerInfo> aacInfoObserver;
    private List<MusicManagerInfo> searchAACInfos = new ArrayList<>();
    private MusicObservable musicObservable;
    private MusicManager musicManager;
    /**
     * Category for each local tab, matched by index to tabNames. It has one entry fewer than
     * tabNames because the last tab is the online one and takes no type.
     */
    private AACTYPE[] aacTypes = {AACTYPE.Popular_Classic
            , AACTYPE.Collection
            , AACTYPE.Movie_soundtrack
            , AACTYPE.Funny_paragraph
            , AACTYPE.Hip_hop_rap
            , AACTYPE.Elegant_country
            , AACTYPE.Exotic_customs};
    /**
     * One indicator view per tab name, filled by initTabView. Its size comes from the static
     * tabNames, which is initialised before any instance field.
     */
    private View[] tabsIndicator = new View[tabNames.length];
    /**
     * Tab titles in display order. Entries 0 to 6 pair with aacTypes, and the eighth labels the
     * online tab.
     */
    private static int[] tabNames = {
            R.string.hot
            , R.string.collection
            , R.string.film
            , R.string.laugh
            , R.string.high_pop
            , R.string.customs
            , R.string.foreign
            , R.string.online_music};
    private View mMusicBackImg;
    private View mSearchImg;
    private View mDeleteImg;
    private View mSelectFile;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are process-wide singletons shared with the tab fragments, so selections and
        // collection changes made here are seen there too.
        musicObservable = MusicObservable.getInstance();
        musicManager = MusicManager.getInstance(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_home, container, false);
        // bindView must run first, because every later init step uses the view fields it assigns.
        bindView(view);
        setFullScreen();
        initTabView();
        initRecycler();
        initEditViewListener();
        initRxAACInfo();
        return view;
    }

    //搜索音乐框监听，动态显示删除Imageview
    private void initEditViewListener() {
        // The box takes focus as soon as the dialog opens, so typing can start at once.
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. INVISIBLE rather than GONE
                // keeps its space in the layout.
                if (s.toString().length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void initTabView() {
        // The content container id must match the android.R.id.tabcontent FrameLayout that
        // bindView looks up, since FragmentTabHost places each tab's fragment there.
        tabhost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        int i = 0;
        // Loops over all names but the last. With 8 names, i runs from 0 to 6, and each tab gets a
        // MusicBaseFragment whose arguments carry aacTypes[i].ordinal() under "aac_type". After
        // the loop i is 7, which is used for the online tab.
        for (int length = tabNames.length - 1; i < length; ++i) {
            tabsIndicator[i] = LayoutInflater.from(getActivity()).inflate(R.layout.tab_base, null);
            ((TextView) tabsIndicator[i].findViewById(R.id.name_tv)).setText(tabNames[i]);
            Bundle bundle = new Bundle();
            bundle.putInt("aac_type", aacTypes[i].ordinal());
            tabhost.addTab(tabhost.newTabSpec("sub" + i).setIndicator(tabsIndicator[i]),
                    MusicBaseFragment.class, bundle);
        }
        // The online tab hides its line_img and is added with no arguments.
        tabsIndicator[i] = LayoutInflater.from(getActivity()).inflate(R.layout.tab_base, null);
        ((ImageView) tabsIndicator[i].findViewById(R.id.line_img)).setVisibility(View.INVISIBLE);
        ((TextView) tabsIndicator[i].findViewById(R.id.name_tv)).setText(tabNames[i]);
        tabhost.addTab(tabhost.newTabSpec("sub" + i).setIndicator(tabsIndicator[i]), MusicOnlineFragment.class, null);
        // Switching tabs hides any open search results, so the chosen category is visible.
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls pause on the shared music helper once the dialog is destroyed.
        MVMusicHelper.getInstance(getContext()).pause();
    }

    public void initRecycler() {
        // The adapter starts empty and is filled only when a search completes.
        mvMusicAdapter = new MusicManagerAdapter(getActivity(), new ArrayList<MusicManagerInfo>(), new MvSelectMusicInterface() {
            @Override
            public void onSelect(MusicManagerInfo info) {
                // Choosing a search result notifies every registered MusicObserver and then closes
                // the dialog.
                musicObservable.select(info);
                dismiss();
            }

            @Override
            public void onCollect(MusicManagerInfo info) {
                // The flag as read here decides whether the track joins or leaves the shared
                // collection list.
                if (info.isCollection())
                    musicManager.addCollectInfos(info);
                else
                    musicManager.removeCollectInfos(info);
            }

            @Override
            public void onDownload(int position, MusicManagerInfo info) {

            }
        });
        // Results scroll horizontally. Item animations are off, so the full refresh in onComplete
        // redraws without animating.
        searchView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        searchView.setHasFixedSize(true);
        searchView.setAdapter(mvMusicAdapter);
        searchView.setItemAnimator(null);
        mvMusicAdapter.notifyDataSetChanged();
    }

    //观察aac音乐搜索文件，并且动态显示，在searchrecyclerview中
    private void initRxAACInfo() {
        // No scheduler is applied, so a search started from the search button runs synchronously
        // inside the click, on the main thread.
        aacInfoObservable = Observable.create(new ObservableOnSubscribe<MusicManagerInfo>() {
            @Override
            public void subscribe(ObservableEmitter<MusicManagerInfo> emitter) throws Exception {
                // A track matches when its name contains any single character of the query, not
                // the whole query. For query "ab" and name "cab", both characters match, so the
                // track is emitted twice and onNext drops the repeat.
                char[] chars = searchEt.getText().toString().toCharArray();
                List<MusicManagerInfo> musicManagerInfos = musicManager.getMusicManagerInfos();
                for (int i = 0; i < musicManagerInfos.size(); i++) {
                    for (int j = 0; j < chars.length; j++) {
                        if (musicManagerInfos.get(i).getName().contains(String.valueOf(chars[j]))) {
                            emitter.onNext(musicManagerInfos.get(i));
                        }
                    }
                }
                emitter.onComplete();
            }
        });
        // The observer drives the search UI. onSubscribe shows progress and locks input;
        // onComplete shows either the results or the empty message, then unlocks input.
        aacInfoObserver = new Observer<MusicManagerInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // RxJava calls onSubscribe before the emitter runs, so results from an earlier
                // search are dropped before new ones arrive.
                searchAACInfos.clear();
                progressView.setVisibility(View.VISIBLE);
                bottomTv.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.INVISIBLE);
                searchNothingTv.setVisibility(View.INVISIBLE);
                searchEt.setEnabled(false);
                deleteImg.setEnabled(false);
                searchImg.setEnabled(false);
                searchLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(MusicManagerInfo value) {
                // The duplicate check uses List.contains, so it follows MusicManagerInfo's
                // equality.
                if (!searchAACInfos.contains(value)) {
                    searchAACInfos.add(value);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                progressView.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.INVISIBLE);
                // An empty result leaves searchView hidden and shows the nothing-found text
                // instead.
                if (searchAACInfos.size() <= 0) {
                    searchNothingTv.setVisibility(View.VISIBLE);
                } else {
                    mvMusicAdapter.setMusicManagerInfo(searchAACInfos);
                    mvMusicAdapter.notifyDataSetChanged();
                    searchView.setVisibility(View.VISIBLE);
                }
                searchEt.setEnabled(true);
                deleteImg.setEnabled(true);
                searchImg.setEnabled(true);
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.music_back_img:
                dismiss();
                break;
            case R.id.search_img:
                // Empty queries are ignored. Each press subscribes again, which reruns the full
                // scan with the current text.
                if (searchEt.getText().toString().length() > 0) {
                    aacInfoObservable.subscribe(aacInfoObserver);
                }
                break;
            case R.id.delete_img:
                // Setting empty text also fires the watcher, which hides the button; it is hidden
                // here directly as well.
                searchEt.setText("");
                deleteImg.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void bindView(View view) {
        musicBackImg = (ImageView) view.findViewById(R.id.music_back_img);
        searchLine = (Guideline) view.findViewById(R.id.search_line);
        searchImg = (ImageView) view.findViewById(R.id.search_img);
        searchLineImg = (ImageView) view.findViewById(R.id.search_line_img);
        searchEt = (EditText) view.findViewById(R.id.search_et);
        deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        musicTopImg = (ImageView) view.findViewById(R.id.music_top_img);
        tabs = (TabWidget) view.findViewById(android.R.id.tabs);
        view2 = (View) view.findViewById(R.id.view_2);
        tabcontent = (FrameLayout) view.findViewById(android.R.id.tabcontent);
        mvLayout = (ConstraintLayout) view.findViewById(R.id.mv_layout);
        tabhost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        searchNothingTv = (TextView) view.findViewById(R.id.search_nothing_tv);
        searchView = (RecyclerView) view.findViewById(R.id.search_view);
        searchLayout = (ConstraintLayout) view.findViewById(R.id.search_layout);
        progressView = (CircularProgressView) view.findViewById(R.id.progress_view);
        bottomTv = (TextView) view.findViewById(R.id.bottom_tv);

        // These look up the same ids as some fields above, as plain Views used only to attach
        // click handlers. All four handlers route to onViewClicked.
        mMusicBackImg = view.findViewById(R.id.music_back_img);
        mSearchImg = view.findViewById(R.id.search_img);
        mDeleteImg = view.findViewById(R.id.delete_img);
        mSelectFile = view.findViewById(R.id.select_file);

        mMusicBackImg.setOnClickListener(clickedView -> this.onViewClicked(clickedView));
        mSearchImg.setOnClickListener(clickedView -> this.onViewClicked(clickedView));
        mDeleteImg.setOnClickListener(clickedView -> this.onViewClicked(clickedView));
        mSelectFile.setOnClickListener(clickedView -> this.onViewClicked(clickedView));
    }
}
