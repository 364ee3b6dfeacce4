/*
 * Shows the online music list in a horizontal RecyclerView and lets the user select, download or
 * favourite each track. When the view resumes, it shows the list cached in MusicManager; if that
 * list is empty, it requests the first page from the server through Retrofit and RxJava. Results
 * arrive on the main thread and are posted to the local Handler, which replaces the adapter data
 * and caches it back in MusicManager. A failed request falls back to locally stored music, or else
 * shows the retry text. Downloads go through DownloadUtils, and the list is disabled until each
 * download finishes or fails.
 */
package com.hy.syma.mv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hy.syma.R;
import com.hy.syma.adapter.MusicManagerAdapter;
import com.hy.syma.circularProgressView.CircularProgressView;
import com.hy.syma.hyclient.DownloadListener;
import com.hy.syma.hyclient.DownloadUtils;
import com.hy.syma.hyclient.MvRetrofitManager;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.MusicInfo;
import org.libsdl.app.MusicInfoService;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MusicOnlineFragment extends Fragment {
    private static final String TAG = MusicOnlineFragment.class.getSimpleName();
    private MusicManager musicManager;
    private MusicObservable musicObservable;
    private RecyclerView mvMusicView;
    private MusicManagerAdapter musicManagerAdapter;
    private CircularProgressView progressView;
    private TextView bottomTv;
    private TextView checkTv;
    private View mCheckTv;
    private Subscription subscription;
    private MvRetrofitManager retrofitManager;
    private static final boolean debug = true;
    /**
     * True only between onResume and onPause; onError checks it before touching the activity and
     * the handler.
     */
    private boolean isTop = false;
    /**
     * Page window sent to the server: always the first 20 items, both on resume and on retry.
     */
    private int indexStart = 0;
    private int indexSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        musicObservable = MusicObservable.getInstance();
        musicManager = MusicManager.getInstance(getActivity());
        retrofitManager = MvRetrofitManager.getInstance();
    }

        @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_online, container, false);
        // bindView must run first, because initRecycler configures the mvMusicView it assigns.
        bindView(view);
        initRecycler();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replaces the adapter's initial data with the cached online list, so returning to the
        // fragment does not refetch once a page has loaded.
        musicManagerAdapter.setMusicManagerInfo(musicManager.getOnlineMusicInfos());
        musicManagerAdapter.notifyDataSetChanged();
        Log.i("onResume", "type:  " + musicManagerAdapter.getMusicManagerInfo().size());
        if (musicManagerAdapter.getMusicManagerInfo().size() > 0) {
            progressView.setVisibility(View.INVISIBLE);
            bottomTv.setVisibility(View.INVISIBLE);
            checkTv.setVisibility(View.INVISIBLE);
        }else{
            // The progress view stays hidden while this automatic fetch runs; only a retry tap
            // through onViewClicked shows it.
            progressView.setVisibility(View.INVISIBLE);
            bottomTv.setVisibility(View.INVISIBLE);
            checkTv.setVisibility(View.VISIBLE);
            getPageList(indexStart, indexSize);
        }
        // Set after the request starts, but the callbacks are observed on the main thread and so
        // run only after onResume returns, when this flag is already true.
        isTop = true;
    }

   /**
    * Runs the page request on an io thread and delivers it on the main thread. Both the success
    * path and the error fallback report through handler messages rather than updating views
    * directly. The latest Subscription is kept so onPause can cancel it.
    */
   private void getPageList(int start, int end) {
        subscription = retrofitManager.getRetrofit()
                .create(MusicInfoService.class)
                .getPageList(start, end)//设置请求参数
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        if (debug) Log.w(TAG, "onCompleted = " + start + " " + end);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (debug)
                            Log.e(TAG, "onError  = " + e.toString() + " " + start + " " + end);
                        // Skipped once the fragment is paused, so no fallback list or error state
                        // is posted to a fragment that is no longer shown.
                        if (isTop) {
                            List<MusicManagerInfo> musicListFromLocation = DevMountUtil.getInstance(getActivity())
                                    .getMusicListFromLocation(false);
                            if (musicListFromLocation != null && musicListFromLocation.size() > 0) {
                                // Local tracks are shown exactly like a server page, through the
                                // same MSG_GET_PAGE path.
                                handler.sendMessage(handler.obtainMessage(MSG_GET_PAGE, musicListFromLocation));
                            } else {
                                // The 600 ms delay is pending in the handler and is dropped if
                                // onPause clears the queue first.
                                handler.sendMessageDelayed(handler.obtainMessage(MSG_GET_PAGE_ERROR, e.toString()), 600);
                            }
                        }
                    }

                    @Override
                    public void onNext(String str) {
                        if (debug) Log.d(TAG, "onNext str= " + str);
                        // The response string is a JSON array of MusicInfo objects, mapped through
                        // Gson with a TypeToken so the generic list type survives.
                        List<MusicInfo> handlerMusicInfos = new Gson().fromJson(str, new TypeToken<List<MusicInfo>>() {
                        }.getType());
                        if (debug) Log.d(TAG, "handler str= " + handlerMusicInfos.toString());
                        List<MusicManagerInfo> handlerOnlineMusicInfos = new ArrayList<>();
                        String musicPath = null;

                        musicPath = DevMountUtil.getInstance(getActivity()).getMusicParentPath();

                        for (MusicInfo info : handlerMusicInfos) {
                            MusicManagerInfo musicManagerInfo = new MusicManagerInfo(info);

                            if (musicPath != null) {
                                // Local files are named by duration in seconds, an underscore, the
                                // track name and ".aac". For example, a duration of 215000 ms and
                                // the name Song give musicPath + "215_Song.aac", the same scheme
                                // downloadMusic uses.
                                String ds = Long.toString(info.getDuration() / 1000L) + "_";
                                String s = musicPath.concat(ds.concat(info.getName().concat(".aac")));
                                File file = new File(s);
                                // The track is marked as downloaded only if the resolved file lies
                                // inside the music folder and already exists on disk.
                                if (isInFolder(musicPath, s) && file.exists()) {
                                    musicManagerInfo.setLocalPath(musicPath.concat(ds.concat(info.getName().concat(".aac"))));
                                }
                            }
                            handlerOnlineMusicInfos.add(musicManagerInfo);
                            if (debug) Log.w(TAG, "handler onlineMusicInfo= " + handlerOnlineMusicInfos.get(handlerOnlineMusicInfos.size() - 1));

                        }
                        // Every entry is posted, downloaded or not; entries without a local path
                        // are left for the adapter to offer for download.
                        handler.sendMessage(handler.obtainMessage(MSG_GET_PAGE, handlerOnlineMusicInfos));
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling stops later onNext or onError calls from reaching a paused fragment.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        isTop = false;
        // A null token removes every pending message, including the delayed MSG_GET_PAGE_ERROR.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    /**
     * Called from the adapter's onDownload after the list has been disabled; every exit path below
     * re-enables it. The target file is built with the same duration_name.aac scheme as in
     * getPageList.
     */
    public void downloadMusic(int position, MusicManagerInfo musicManagerInfo) {
        if(debug)Log.i(TAG, "download = " + musicManagerInfo.getOnlinePath());
        String musicFolder = DevMountUtil.getInstance(getActivity()).getMusicPath();
        String localPath = musicFolder + musicManagerInfo.getMusicInfo().getDuration() / 1000L + "_" + musicManagerInfo.getName() + ".aac";
        // Rejects a track whose name would resolve outside the music folder, such as a name
        // containing "../".
        if (!isInFolder(musicFolder, localPath)) {
            if (debug) Log.w(TAG, "download path outside music folder = " + localPath);
            mvMusicView.setEnabled(true);
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.VISIBLE);
        downloadUtils.download(musicManagerInfo.getOnlinePath(), localPath, new Subscriber() {
            @Override
            public void onCompleted() {
                if (debug) Log.w(TAG, "onCompleted = ");
                // The local path is recorded only after the whole download completes, so a failed
                // download leaves the item undownloaded.
                musicManagerInfo.setLocalPath(localPath);
                // Passing the item as a payload lets the adapter rebind just that row.
                musicManagerAdapter.notifyItemChanged(position, musicManagerInfo);
                progressView.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.INVISIBLE);
                mvMusicView.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                if (debug) Log.w(TAG, "onError = " + e.toString());
                progressView.setVisibility(View.INVISIBLE);
                bottomTv.setVisibility(View.INVISIBLE);
                // Any download failure is reported to the user as a connectivity problem.
                ToastUtil.showToast(getActivity(), R.string.check_internet);
                mvMusicView.setEnabled(true);
            }

            @Override
            public void onNext(Object o) {
                if (debug) Log.w(TAG, "onNext = " + o);

            }
        });
    }

    /**
     * Created without a Looper, so it is bound to the Looper of the thread that constructs the
     * fragment. All view updates from the network callbacks pass through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_PAGE:
                    // A null list is ignored, leaving the current adapter data and visibility
                    // unchanged.
                    if (msg.obj != null) {
                        List<MusicManagerInfo> handlerOnlineMusicInfos = (List<MusicManagerInfo>) msg.obj;
                        musicManagerAdapter.setMusicManagerInfo(handlerOnlineMusicInfos);
                        musicManagerAdapter.notifyDataSetChanged();
                        // Caching the list lets the next onResume show it without a network
                        // request.
                        musicManager.setOnlineMusicInfos(handlerOnlineMusicInfos);
                        progressView.setVisibility(View.INVISIBLE);
                        bottomTv.setVisibility(View.INVISIBLE);
                        checkTv.setVisibility(View.INVISIBLE);
                    }
                    break;
                case MSG_GET_PAGE_ERROR:
                        progressView.setVisibility(View.INVISIBLE);
                        bottomTv.setVisibility(View.INVISIBLE);
                        checkTv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    public void initRecycler() {
        // The adapter starts from musicManager's general list; onResume replaces it with the
        // online list before the fragment is shown.
        musicManagerAdapter = new MusicManagerAdapter(getActivity(), musicManager.getMusicManagerInfos(), new MvSelectMusicInterface() {
            @Override
            public void onSelect(MusicManagerInfo musicManagerInfo) {
                musicObservable.select(musicManagerInfo);
            }

            @Override
            public void onDownload(int position, MusicManagerInfo musicManagerInfo) {
                // Disabling the list blocks further taps until downloadMusic re-enables it in one
                // of its completion paths.
                mvMusicView.setEnabled(false);
                downloadMusic(position, musicManagerInfo);
            }

            @Override
            public void onCollect(MusicManagerInfo musicManagerInfo) {
                // Reads the collection flag already set on the item to decide whether to add it
                // to, or remove it from, the favourites.
                if (musicManagerInfo.isCollection()) {
                    musicManager.addCollectInfos(musicManagerInfo);
                } else {
                    musicManager.removeCollectInfos(musicManagerInfo);
                }

            }
        });
        mvMusicView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mvMusicView.setHasFixedSize(true);
        mvMusicView.setAdapter(musicManagerAdapter);
        // With no item animator, notifyItemChanged after a download updates the row without a
        // change animation.
        mvMusicView.setItemAnimator(null);
        musicManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Retry action for the check text: shows progress, hides the prompt and requests the same
     * first page again.
     */
    private void onViewClicked() {
        progressView.setVisibility(View.VISIBLE);
        bottomTv.setVisibility(View.VISIBLE);
        checkTv.setVisibility(View.INVISIBLE);
        getPageList(indexStart, indexSize);
    }

    private static final int MSG_GET_PAGE = 0;
    private static final int MSG_GET_PAGE_ERROR = 1;

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, before the prefix
     * test. The separator is appended so that "/music" does not match "/music2/a.aac", and the
     * folder itself is not counted as inside. A null argument or an IOException gives false.
     */
    private static boolean isInFolder(String folder, String path) {
        if (folder == null || path == null) return false;
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Progress events are only logged here; the outcome of each download is handled by the
     * Subscriber passed to download.
     */
    private DownloadUtils downloadUtils = new DownloadUtils(new DownloadListener() {
        @Override
        public void onStart() {
            if (debug) Log.w(TAG, "DownloadListener onStart = ");
        }

        @Override
        public void onProgress(int progress) {
            if (debug) Log.w(TAG, "DownloadListener progress = " + progress);
        }

        @Override
        public void onFinish() {
            if (debug) Log.w(TAG, "DownloadListener onFinish = ");
        }

        @Override
        public void onFail(String msg) {
            if (debug) Log.w(TAG, "DownloadListener onFail = " + msg);
        }
    });

    private void bindView(View view) {
        mvMusicView = view.findViewById(R.id.mv_music_view);
        progressView = view.findViewById(R.id.progress_view);
        bottomTv = view.findViewById(R.id.bottom_tv);
        checkTv = view.findViewById(R.id.check_tv);
        // The same view as checkTv; tapping it runs the retry in onViewClicked.
        mCheckTv = (View) view.findViewById(R.id.check_tv);
        mCheckTv.setOnClickListener(view1 -> onViewClicked());
    }
}
