/*
 * Shows a time-grouped list of videos. A tap plays the clip, or downloads it first when the item
 * is marked as on the SD card and has no local copy yet. A local copy is looked up by the item
 * name with .jpg replaced by .mp4, in the directory from getSDPath(0). Downloads use LGLiveHelper
 * when the base class's mPro reports state 5 and FtpManager on a worker thread otherwise. Both
 * report to the handler, which drives the progress overlay together with the base class's
 * downloading flag. The separate download action does nothing here.
 */
package com.hy.syma.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.hy.syma.R;
import com.hy.syma.activity.ScalePlayerActivity;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.MediaUtil;

import java.io.File;
import java.io.IOException;

public class FolderVideoFragment extends FolderBaseFragment {
    /**
     * Progress message what value matched by the handler; the LGLiveHelper call passes the literal
     * 1, which equals it.
     */
    public static final int MSG_FTP_DOWN_PROGRESS = 1;

    RecyclerView recyclerView;
    TextView nothingTv;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    ConstraintLayout downloadLayout;
    TextView cancelBtn;

    boolean isSD = false;
    public FolderVideoFragment(boolean isSD) {
        this.isSD = isSD;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tag 3 sets up the base class's adapter for videos; the photo fragment uses 0.
        folderTimeAdapter.setTypeTag(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_base, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        nothingTv = view.findViewById(R.id.nothing_tv);
        downloadProgress = view.findViewById(R.id.download_progress);
        downloadProgressTv = view.findViewById(R.id.download_progress_tv);
        downloadLayout = view.findViewById(R.id.download_layout);
        cancelBtn = view.findViewById(R.id.cancel_btn);
        // List kind 2 when isSD is true, 0 otherwise; the photo fragment uses 3 and 1.
        onInit(isSD ? 2 : 0,recyclerView,nothingTv);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //屏蔽下方列表点击
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDownLoad();
            }
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // In long-click mode a tap is left to the base handling and nothing is played or
        // downloaded.
        if (!(folderTimeAdapter.isLongClick())) {
            GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(position);
            // Items not marked as on the SD card go straight to the player with no file check.
            if(galleryInfo.isSD()){
                DevMountUtil.getInstance(getContext());
                String prantPath = DevMountUtil.getSDPath(0);
                // The list name becomes the video file name, e.g. VID1.jpg becomes VID1.mp4 and is
                // looked for at prantPath/VID1.mp4; String.replace changes every .jpg in the name,
                // not just the extension.
                String name = galleryInfo.getName().replace(".jpg",".mp4");
                String filePath = prantPath + "/" + name;
                File file = new File(filePath);
                if(!file.exists()){
                    //下载
                    if(mPro.CntState() == 5){
                        ThreadManagerHelper.getInstance().sumbit(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is set on the worker before the transfer starts, so the
                                // first progress message shows the overlay; the first argument is
                                // 2 here where the photo fragment passes 1.
                                downloading = true;
                                LGLiveHelper.getInstance().SdDlStart(2,galleryInfo.getName(), filePath,handler,1);
                            }
                        }));

                    }else{
                        String path ;
                        // Platform 10 uses /mnt/sdcard/ as the remote root, every other platform
                        // uses /mnt/.
                        if(cameraInfo!=null && cameraInfo.getPlatform() == 10){
                            path = "/mnt/sdcard/";
                        }else{
                            path =    "/mnt/" ;
                        }
                        // path already ends in "/": "/mnt/video/" or "/mnt/sdcard/video/".
                        String remotePath  = path+"video/";
                        // The tapped position is passed as the transfer id, along with the .mp4
                        // name and the local directory.
                        startDownLoadFile(position,remotePath,name, prantPath, handler, FolderVideoFragment.MSG_FTP_DOWN_PROGRESS);
                    }
                }else{
                    //存在直接播放
                    Intent intent = new Intent(getActivity(), ScalePlayerActivity.class);
                    // Launched the same way as for non-SD items, with the adapter's full lists and
                    // the tapped position.
                    startActivityByTag(intent, position,folderTimeAdapter.getGalleryInfoList(),folderTimeAdapter.getViewTypeList());
                }
            }else{
                Intent intent = new Intent(getActivity(), ScalePlayerActivity.class);
                startActivityByTag(intent, position,folderTimeAdapter.getGalleryInfoList(),folderTimeAdapter.getViewTypeList());
            }
        }
    }

    @Override
    public void onItemDownLoad(View view, int position) {
        // Videos are downloaded only through onItemClick, so the download action is a no-op.
        return;
    }

    /**
     * Receives progress from both transfer paths on the looper of the thread that built the
     * fragment; arg1 is a percentage and obj, when set, is the saved File.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FolderVideoFragment.MSG_FTP_DOWN_PROGRESS) {
                downloadProgressTv.setText(msg.arg1 + "%");
                downloadProgress.setProgress((float) msg.arg1);
                // At 100 the overlay closes, the file goes to MediaUtil as a video, the list is
                // redrawn and onVideoFileUpdate runs if a callback is set.
                if (msg.arg1 == 100) {
                    downloading = false;
                    downloadLayout.setVisibility(View.GONE);
                    if(msg.obj != null){
                        MediaUtil.NofitySystemToVideo(getContext(),((File)msg.obj).getPath());
                    }
                    folderTimeAdapter.notifyDataSetChanged();
                    folderInterface.onChangeDownLoadStatus(false);
                    if(updateCallback!=null){
                        updateCallback.onVideoFileUpdate();
                    }
                } else{
                    // Below 100 the overlay opens only while downloading is set, so progress
                    // arriving after a cancel cannot reopen it; the visibility check sends
                    // onChangeDownLoadStatus(true) once per download.
                    if(downloading){
                        if(downloadLayout.getVisibility() != View.VISIBLE){
                            downloadLayout.setVisibility(View.VISIBLE);
                            folderInterface.onChangeDownLoadStatus(true);
                        }
                    }
                }
            }

        }
    };

    private void startDownLoadFile(int id,String remotePath,String fileName,String prantPath, Handler handler, int MSG_FTP_DOWN_PROGRESS) {
        // Set before submitting, so progress FtpManager posts right away already shows the
        // overlay.
        downloading = true;
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    FtpManager.getInstance(getContext())
                            .download(id,remotePath,fileName, prantPath, handler, MSG_FTP_DOWN_PROGRESS);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure reset is posted to the handler so the views are changed on its
                    // thread, not on the worker.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloading = false;
                            if(downloadLayout.getVisibility() != View.GONE){
                                downloadLayout.setVisibility(View.GONE);
                                folderInterface.onChangeDownLoadStatus(false);
                            }
                        }
                    });
                }
            }
        };
        ThreadManagerHelper.getInstance().sumbit(downloadThread);
    }


    private void cancelDownLoad(){
        // Uses the same state test as the download start to pick the stop call: SdDlStop, or
        // FtpManager.cancelDownload on a worker thread.
        if(mPro.CntState() == 5){
               mPro.SdDlStop();
        }else{
            Thread downloadThread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    FtpManager.getInstance(getContext())
                            .cancelDownload();
                }
            };
            ThreadManagerHelper.getInstance().sumbit(downloadThread);
        }
        // The UI is reset at once without waiting for the transfer to end; clearing the flag stops
        // late progress from reopening the overlay.
        downloading = false;
        if(downloadLayout.getVisibility() != View.GONE){
            downloadLayout.setVisibility(View.GONE);
            folderInterface.onChangeDownLoadStatus(false);
        }
    }
}
