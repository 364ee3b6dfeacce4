/*
 * Lists a gallery's media files, groups them under date headers, and shows them in a six-column
 * grid that supports multi-selection. Local folders are read with File.listFiles. For the two
 * SD-card folder types, the camera card is listed first, over FTP or through the lgPro library,
 * followed by the local download folder. resetDate clears the adapter and posts a delayed message;
 * the handler starts resumeObservable, which scans and groups on an io thread and updates the
 * views on the main thread. The scanning and rescanPending flags let only one scan run at a time.
 * onInit must supply the RecyclerView and status TextView before the first onResume, because
 * resetDate and the completion path use them.
 */
package com.hy.syma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hy.syma.IRecyclerListeners.RecyclerViewListener;
import com.hy.syma.R;
import com.hy.syma.adapter.FolderPagerAdapter;
import com.hy.syma.adapter.FolderTimeAdapter;
import com.hy.syma.constants.Config;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.JsonInfo;
import com.hy.syma.model.ViewTypeInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.scrollerproxy.GalleryComparators;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.tcp.TcpObserver;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.FolderRecyclerOnItemClickListener;
import com.hy.syma.view.SpacesItemDecoration;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;

/**
 * Base for gallery folder pages; it also receives TCP updates and item clicks from the grid.
 */
public abstract class FolderBaseFragment extends Fragment implements TcpObserver, FolderRecyclerOnItemClickListener {
    public RecyclerView baseRecyclerView;
    /**
     * Replaced in onInit by the R.dimen.x1 dimension before the spacing decoration is built.
     */
    public float RECYCLER_VIEW_SPACE_ITEM = 10;
    /**
     * Filled in onCreate with spanCount placeholder entries built by GalleryInfo(true).
     */
    private ArrayList<GalleryInfo> emptyGalleryInfos;
    private TcpObservable tcpObservable;
    public FolderTimeAdapter folderTimeAdapter;
    /**
     * Adapter position the list scrolls to after each scan completes; -1 until a caller sets it.
     */
    public int selectPosition = -1;
    /**
     * Chooses the scan source in searchFilesByType: 1 and 0 are plain local folders, while 3 and 2
     * are the SD-card photo and video views.
     */
    public int folderType = 1;
    public TextView contentTv;
    /**
     * Read in onCreate by the grid layout and placeholder loop, so a subclass must change it
     * before onCreate runs.
     */
    public int spanCount = 6;
    public GalleryComparators galleryComparators;
    public GridLayoutManager gridLayoutManager;
    /**
     * Set after the first scan from onResume and cleared by onInit; it stops types other than 0
     * and 1 from rescanning on later resumes.
     */
    private boolean init;
    public RecyclerViewListener recyclerViewListener;
    private final String TAG = "FolderBaseFragment";
    private DevMountUtil devMountUtil;
    CameraInfo cameraInfo;
    public FolderPagerAdapter.FolderInterface folderInterface;

    public void setUpdateCallback(UpdateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    protected UpdateCallback updateCallback;
    protected boolean downloading = false;
    protected lgPro mPro = lxSigPro.getLogicInstance();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; searchSDFiles tolerates a null value here.
        cameraInfo = SettingHelper.getInstance(getContext()).getCameraInfo();
        tcpObservable = TcpObservable.getInstance(getContext());
        folderTimeAdapter = new FolderTimeAdapter(getActivity(), this);
        galleryComparators = new GalleryComparators();
        gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        emptyGalleryInfos = new ArrayList<>();
        for (int i = 0; i < spanCount; i++) {
            emptyGalleryInfos.add(new GalleryInfo(true));
        }
        devMountUtil = DevMountUtil.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with unregister in onPause, so TCP callbacks arrive only while the page is
        // resumed.
        tcpObservable.register(this);
        if (folderTimeAdapter != null)
            folderTimeAdapter.notifyDataSetChanged();
        // SD-card types redraw only after their first load, while local types fall through and
        // rescan on every resume.
        if (init && (folderType != 1 && folderType != 0)) {
            folderTimeAdapter.notifyDataSetChanged();
            return;
        }
        // A rescan rebuilds the list, so it is skipped while the adapter is in long-click
        // selection mode.
        if (!folderTimeAdapter.isLongClick()) {
            init = true;
            resetDate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tcpObservable.unregister(this);
    }

    @Override
    public void onDestroy() {
        // Drops a queued scan so resumeObservable cannot start after destroy; clearing
        // rescanPending keeps a scan already running from chaining another.
        handler.removeCallbacksAndMessages(null);
        rescanPending = false;
        super.onDestroy();
    }

    /**
     * Clears the adapter first because every search appends to its list. The scan then starts 100
     * ms later through the handler rather than inline. While a scan runs, the call is put off until
     * it ends.
     */
    public void resetDate() {
        if (scanning) {
            rescanPending = true;
            return;
        }
        contentTv.setText(R.string.loading);
        contentTv.setVisibility(View.VISIBLE);
        folderTimeAdapter.clearList();
        folderTimeAdapter.notifyDataSetChanged();
        // Removing the queued message first merges several calls made within 100 ms into a single
        // scan.
        handler.removeMessages(MSG_RESUME_OBSERVABLE);
        handler.sendEmptyMessageDelayed(MSG_RESUME_OBSERVABLE, 100);
    }


    public interface UpdateCallback {
        void onVideoFileUpdate();

        void onPhotoFileUpdate();
    }

    /**
     * isAdd is ignored; every update triggers a full rescan.
     */
    public void setUpdate(boolean isAdd) {
        resetDate();
    }


    /**
     * Runs on the io thread and only appends to the adapter's list. For SD types the remote
     * listing comes first and adds only files with no local copy, and the local download folder is
     * then read as well.
     */
    private void searchFilesByType() {
        if (folderType == 1) { //获取本地文件的路径
            searchFiles(devMountUtil.getDir(1));
        } else if (folderType == 0) {
            searchFiles(devMountUtil.getDir(0));
        } else if (folderType == 3) {
            // FTP listing is used when the TCP link is up and the settings report a card;
            // otherwise the lgPro path is tried when it reports the card online.
            if (tcpObservable.isConnect() && SettingHelper.getInstance(getContext()).getCardStatus()) {
                searchSDFiles(true);
            } else if (mPro.sdCarIsOnline()) {
                searchSDFilesByLG(true);
            }
            searchFiles(DevMountUtil.getSDPath(1));
        } else if (folderType == 2) {
            if (tcpObservable.isConnect() && SettingHelper.getInstance(getContext()).getCardStatus()) {
                searchSDFiles(false);
            } else if (mPro.sdCarIsOnline()) {
                searchSDFilesByLG(false);
            }
            searchFiles(DevMountUtil.getSDPath(0));
        }


    }

    private static final int MSG_RESUME_OBSERVABLE = 0;
    /**
     * Both flags are read and written only from main-thread code: resetDate, the handler, and the
     * observer callbacks.
     */
    private boolean scanning;
    private boolean rescanPending;

    /**
     * Replays at most one resetDate that was deferred during the scan that just ended.
     */
    private void finishScan() {
        scanning = false;
        if (rescanPending) {
            rescanPending = false;
            resetDate();
        }
    }
    /**
     * Created with the fragment on the main thread, so handleMessage and resumeObservable run
     * there too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RESUME_OBSERVABLE) {
                resumeObservable();
            }
        }
    };

    /**
     * Nothing is ever passed to onNext, so the filter and onNext do no work; results reach the UI
     * only through onComplete or onError.
     */
    private void resumeObservable() {
        scanning = true;
        Observable.create(new ObservableOnSubscribe<GalleryInfo>() {
            @Override
            public void subscribe(ObservableEmitter<GalleryInfo> emitter) throws Exception {
                searchFilesByType();
                Log.i(TAG, folderType + " searchFilesByType end");
                ArrayList<GalleryInfo> galleryInfoList = folderTimeAdapter.getGalleryInfoList();
                Log.i(TAG, folderType + " galleryInfoList size " + galleryInfoList.size());
                // Sorting happens before grouping so that headers and items are laid out in
                // comparator order.
                Collections.sort(galleryInfoList, galleryComparators);
                // With three files dated D1, D1, D2, the loop calls addViewType with (0,2), (0,0),
                // (1,0), (1,2), (2,0), and headList ends as [D1, D2].
                int headPos = 0;
                int viewTypePos = 0;
                for (GalleryInfo galleryInfo : galleryInfoList) {
                    String time = TimeUtil.getData(galleryInfo.getLastModified());

                    Log.i(TAG, folderType + " getLastModified:" + galleryInfo.getLastModified() +"  time:" + time);
                    // The date string from TimeUtil.getData is the grouping key; the first file
                    // carrying a new string adds one header.
                    if (!folderTimeAdapter.getHeadList().contains(time)) {
                        folderTimeAdapter.getHeadList().add(time);
                        folderTimeAdapter.addViewType(headPos, 2);
                        headPos++;
                    }
                    folderTimeAdapter.addViewType(viewTypePos, 0);
                    viewTypePos++;
                }
                Log.i(TAG, folderType + " addViewType end");
                // After the loop, one type-1 entry is added at index 0.
                folderTimeAdapter.addViewType(0, 1);
                // A second full copy of the view types, headers and items is kept in the adapter's
                // "All" lists.
                folderTimeAdapter.getViewTypeAllList().addAll(folderTimeAdapter.getViewTypeList());
                folderTimeAdapter.getHeadAllList().addAll(folderTimeAdapter.getHeadList());
                folderTimeAdapter.getGalleryAllInfoList().addAll(galleryInfoList);
                emitter.onComplete();
            }
        }).filter(new Predicate<GalleryInfo>() {
            @Override
            public boolean test(GalleryInfo galleryInfo) throws Exception {
                return galleryInfo.isChooseType();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GalleryInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GalleryInfo s) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures end with an empty list and the "nothing" text; finishScan still
                        // runs so a deferred rescan is not lost.
                        Log.e(TAG, folderType + " onError", e);
                        folderTimeAdapter.clearList();
                        folderTimeAdapter.notifyDataSetChanged();
                        contentTv.setVisibility(View.VISIBLE);
                        contentTv.setText(R.string.there_is_nothing);
                        finishScan();
                    }

                    @Override
                    public void onComplete() {
                        Log.i(TAG, folderType + " onComplete");
                        if (folderTimeAdapter.getGalleryInfoList().size() > 0) {
                            contentTv.setVisibility(View.INVISIBLE);
                            // Selection state is sized to the item count found by this scan.
                            folderTimeAdapter.setSparseBooleanArray(folderTimeAdapter.getGalleryInfoList().size());
                            recyclerViewListener.moveToPosition(selectPosition);
                            folderTimeAdapter.notifyDataSetChanged();
                        } else {
                            contentTv.setVisibility(View.VISIBLE);
                            contentTv.setText(R.string.there_is_nothing);
                        }
                        finishScan();
                    }
                });
    }


    /**
     * Appends matching files without clearing. It returns true whenever the folder has any entry,
     * even if nothing matched, and false when listFiles gives null or an empty array.
     */
    private boolean searchFiles(String str) {
        File[] files = new File(str).listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                // This is a substring test, so any name containing ".mp4", ".jpg" or ".jpeg"
                // anywhere is taken.
                if (files[i].getName().contains(".mp4") ||
                        (files[i].getName().contains(".jpg") || files[i].getName().contains(".jpeg"))) {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setPath(files[i].getAbsolutePath());
                    galleryInfo.setType(files[i].getAbsolutePath());
                    galleryInfo.setName(files[i].getName());
                    galleryInfo.setLastModified(files[i].lastModified());
                    folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists thumbnail files on the camera's FTP server. Each one whose full file is not already in
     * the local SD download folder becomes an entry marked as SD.
     */
    private boolean searchSDFiles(boolean isPhoto) {
        FtpManager ftpManager = FtpManager.getInstance(getContext());
        try {
            String dir = isPhoto ? DevMountUtil.getInstance(null).getSDPath(1) : DevMountUtil.getInstance(null).getSDPath(0);
            String ftpDir;
            String cmdMntPath = "/mnt/";
            // Platform 10 keeps its thumbnails under /mnt/sdcard/ instead of /mnt/.
            boolean isRng666 = cameraInfo != null && cameraInfo.getPlatform() == 10;
            if (isRng666) {
                cmdMntPath = "/mnt/sdcard/";
            }
            if (isPhoto) {
                ftpDir = cmdMntPath + "thumb/photo/";
            } else {
                ftpDir = cmdMntPath + "thumb/video/";
            }
            List<FTPFile> ftpFiles = ftpManager.listFiles(ftpDir);
            for (int i = 0; i < ftpFiles.size(); i++) {
                // Video thumbnails are .jpg files, so the name is mapped to .mp4 to find a local
                // copy; for example, "A.jpg" checks dir + "/A.mp4".
                String path = dir + "/" + (isPhoto ? ftpFiles.get(i).getName() :
                        ftpFiles.get(i).getName().replace(".jpg", ".mp4"));
                File file = new File(path);
                Log.i(TAG, "filePath:" + path + "; file.exists():" + file.exists());
                if (!file.exists()) {
                    FTPFile ftpFile = ftpFiles.get(i);
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setSD(true);
                    galleryInfo.setType(isPhoto ? ".jpg" : ".mp4");
                    galleryInfo.setName(ftpFile.getName());
                    // ftpPath points at the thumbnail, not at the full file.
                    galleryInfo.setFtpPath(ftpDir + ftpFile.getName());
                    galleryInfo.setLastModified(ftpFile.getTimestamp().getTimeInMillis());
                    folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Gets the card listing through LGLiveHelper's callback and adds each name with no local copy.
     * It returns false whatever the listing produces.
     */
    private boolean searchSDFilesByLG(boolean isPhoto) {
        String dir = isPhoto ? DevMountUtil.getInstance(null).getSDPath(1) : DevMountUtil.getInstance(null).getSDPath(0);
        Log.i(TAG, "searchSDFilesByLG "+isPhoto);
        LGLiveHelper.SearchSDFilesCallback callback = (names) -> {
            for (int i = 0; i < names.length; i++) {
                String path = dir + "/" + names[i].Name;
                File file = new File(path);
                Log.i(TAG, "filePath "+isPhoto+" :" + path + "; file.exists():" + file.exists());
                if (!file.exists()) {
                    GalleryInfo galleryInfo = new GalleryInfo();
                    galleryInfo.setSD(true);
                    galleryInfo.setType(isPhoto ? ".jpg" : ".mp4");
                    galleryInfo.setName(names[i].Name);
                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                    try {
                        // The file time comes from the name: the last four characters are dropped
                        // and the rest is parsed as yyyyMMddHHmmss. A name that does not fit the
                        // pattern raises a RuntimeException.
                        Long time = format.parse(names[i].Name.substring(0,names[i].Name.length()-4)).getTime();
                        Log.i(TAG, "filePath time:" + time);
                        galleryInfo.setLastModified(time);
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    folderTimeAdapter.getGalleryInfoList().add(galleryInfo);
                }
            }
        };
        LGLiveHelper.getInstance().GetSdDirAndWait(isPhoto, callback);
        return false;
    }


    /**
     * Must be called before the first onResume. Resetting init to false makes the next onResume
     * scan again for every folder type.
     */
    public void onInit(int folderType, RecyclerView baseRecyclerView, TextView contentTv) {
        this.folderType = folderType;
        this.baseRecyclerView = baseRecyclerView;
        this.contentTv = contentTv;
        baseRecyclerView.setLayoutManager(gridLayoutManager);
        RECYCLER_VIEW_SPACE_ITEM = getResources().getDimension(R.dimen.x1);
        recyclerViewListener = new RecyclerViewListener(baseRecyclerView, gridLayoutManager);
        baseRecyclerView.addOnScrollListener(recyclerViewListener);
        baseRecyclerView.setHasFixedSize(true);
        baseRecyclerView.addItemDecoration(new SpacesItemDecoration(RECYCLER_VIEW_SPACE_ITEM));
        ((SimpleItemAnimator) baseRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        baseRecyclerView.getItemAnimator().setChangeDuration(0);
        baseRecyclerView.setAdapter(folderTimeAdapter);
        init = false;
    }


    public void setFolderInterface(FolderPagerAdapter.FolderInterface folderInterface) {
        this.folderInterface = folderInterface;
    }

    @Override
    public void onItemClick(View view, int position) {
        // In selection mode, a tap toggles the item and refreshes only its cell. Otherwise it
        // reports true so the host can open the item.
        if (folderTimeAdapter.isLongClick()) {
            // When isSelectCreate is set, entries that exist only on the card cannot be selected.
            if (folderTimeAdapter.isSelectCreate() && folderTimeAdapter.getGalleryInfoList().get(position).isSD()) {
                ToastUtil.showToast(getContext(), R.string.not_download);
                return;
            }
            folderTimeAdapter.reversalSparseItem(position);
            // position indexes the item list, and getViewTagPosition maps it to the adapter
            // position that notifyItemChanged needs.
            int change = folderTimeAdapter.getViewTagPosition(position);
            Log.d("onItemClick", "onItemClick " + position + " " + change);
            folderTimeAdapter.notifyItemChanged(change);
            folderInterface.onItemClick(false, folderTimeAdapter.getSelectedCount());
        } else {
            folderInterface.onItemClick(true, folderTimeAdapter.getSelectedCount());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        folderInterface.onItemLongClick(position);
    }

    /**
     * Only the index goes in the Intent. The item and view-type lists are handed over through the
     * DataHoldHelper singleton, which the started activity must read.
     */
    public void startActivityByTag(Intent intent, int position, ArrayList<GalleryInfo> galleryInfoList, ArrayList<ViewTypeInfo> positions) {
        Bundle bundle = new Bundle();
        bundle.putInt("image_index", position);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(galleryInfoList);
        DataHoldHelper.getInstance().setDataType(positions);
        startActivity(intent);
    }


    @Override
    public void update(byte[] buff) {

    }

    /**
     * Builds the JSON command for cmd and value and sends it on a ThreadManagerHelper thread
     * instead of the calling thread.
     */
    private void startTcpThread(Config cmd, int value) {
        Thread loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String json = JsonUtil.createJson(cmd, value);
                tcpObservable.send(json);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(loopThread);
    }


    @Override
    public void updateJsonInfo(JsonInfo jsonInfo) {
        // The command number is used as an ordinal of Config, so a value outside its range throws
        // ArrayIndexOutOfBoundsException.
        Config byValue = Config.values()[jsonInfo.getCmd()];
        switch (byValue) {

        }
    }

}
