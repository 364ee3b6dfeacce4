/*
 * Shows a time-grouped list of photos and downloads a tapped item's file into a local folder, with
 * a progress overlay and a cancel button. A tap opens ImagePagerActivity unless the adapter is in
 * long-click mode. The download action picks one of two transfer paths: LGLiveHelper when the base
 * class's mPro reports state 5, otherwise FtpManager on a worker thread. Both paths send progress
 * messages to the handler. The handler shows the overlay while the base class's downloading flag
 * is set and removes it at 100%, so the flag and the overlay always change together.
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
import com.hy.syma.activity.ImagePagerActivity;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.MediaUtil;

import java.io.File;
import java.io.IOException;

public class FolderPhotoFragment extends FolderBaseFragment {
    /**
     * Message what value for download progress; the handler ignores any other value, and the
     * LGLiveHelper call passes the literal 1, which equals it.
     */
    public static final int MSG_FTP_DOWN_PROGRESS = 1;
    RecyclerView recyclerView;
    TextView nothingTv;
    RoundCornerProgressBar downloadProgress;
    TextView downloadProgressTv;
    ConstraintLayout downloadLayout;
    TextView cancelBtn;

    /**
     * Fixed by the constructor; onCreateView turns it into the list kind given to onInit, 3 when
     * true and 1 when false.
     */
    boolean isSD = false;

    public FolderPhotoFragment(boolean isSD) {
        this.isSD = isSD;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tag 0 sets up the base class's adapter for photos; FolderVideoFragment uses 3 here.
        folderTimeAdapter.setTypeTag(0);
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
        onInit(isSD ? 3 : 1,recyclerView,nothingTv);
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
        // In long-click mode a tap is left to the base handling and no viewer opens.
        if (!(folderTimeAdapter.isLongClick())) {
                Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
                startActivityByTag(intent, position,folderTimeAdapter.getGalleryInfoList(),folderTimeAdapter.getViewTypeList());
        }
    }

    @Override
    public void onItemDownLoad(View view, int position) {
        if (!(folderTimeAdapter.isLongClick())) {
            GalleryInfo galleryInfo = folderTimeAdapter.getGalleryInfoList().get(position);
            DevMountUtil.getInstance(getContext());
            // The local copy sits directly in the directory from getSDPath(1) under the item's own
            // name, so if that file already exists the download action does nothing.
            String prantPath = DevMountUtil.getSDPath(1);
            String name = galleryInfo.getName();
            String filePath = prantPath + "/" + name;
            File file = new File(filePath);
            if(!file.exists()){
               // State 5 selects the LGLiveHelper transfer; any other state uses FTP from a fixed
               // remote folder.
               if(mPro.CntState() == 5){
                   ThreadManagerHelper.getInstance().sumbit(new Thread(new Runnable() {
                       @Override
                       public void run() {
                           // The flag is set on the worker before the transfer starts, so the
                           // handler's first progress message below 100 shows the overlay.
                           downloading = true;
                           LGLiveHelper.getInstance().SdDlStart(1,galleryInfo.getName(),filePath,handler,1);
                       }
                   }));
               }else{
                   String path ;
                   // Platform 10 keeps media under /mnt/sdcard/, every other platform directly
                   // under /mnt/.
                   if(cameraInfo!=null && cameraInfo.getPlatform() == 10){
                       path = "/mnt/sdcard/";
                   }else{
                       path =    "/mnt/" ;
                   }
                   String videoPath = path + "video/";
                   // Any name containing .jpg is fetched from the photo folder and the rest from
                   // video: IMG1.jpg on platform 10 gives /mnt/sdcard/photo/, clip.mp4 on another
                   // platform gives /mnt/video/.
                   String remotePath = (name.contains(".jpg")) ? path + "photo/" : videoPath;
                   //这是照片
                   startDownLoadFile(position,remotePath,name, prantPath, handler, FolderPhotoFragment.MSG_FTP_DOWN_PROGRESS);
               }
            }
        }
    }

    /**
     * Handles progress messages from both transfer paths on the looper of the thread that built
     * the fragment; arg1 is a percentage and obj, when set, is the saved File.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FolderPhotoFragment.MSG_FTP_DOWN_PROGRESS) {
                downloadProgressTv.setText(msg.arg1 + "%");
                downloadProgress.setProgress((float) msg.arg1);
                // 100 ends the download: the overlay closes, the file goes to MediaUtil, the list
                // is redrawn and the parent and updateCallback are told.
                if (msg.arg1 == 100) {
                    downloading = false;
                    downloadLayout.setVisibility(View.GONE);
                    if(msg.obj != null){
                        MediaUtil.NofitySystemToPhoto(getContext(),((File)msg.obj).getPath());
                    }
                    folderTimeAdapter.notifyDataSetChanged();
                    folderInterface.onChangeDownLoadStatus(false);
                    if(updateCallback!=null){
                        updateCallback.onPhotoFileUpdate();
                    }
                } else{
                    // Below 100 the overlay appears only while downloading is set, so progress
                    // arriving after cancelDownLoad cleared the flag cannot reopen it; the
                    // visibility check makes onChangeDownLoadStatus(true) fire once per download.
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
        // Set before the thread is submitted, so the first progress FtpManager posts shows the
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
                    // On an I/O failure the reset is posted to the handler, so the views change on
                    // its thread and not on the worker.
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
        // Chooses the stop call with the same state test used to start a download: SdDlStop for
        // state 5, otherwise FtpManager.cancelDownload on a worker thread.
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
        // The overlay is reset at once without waiting for the transfer to stop; clearing the flag
        // keeps late progress messages from reopening it.
        downloading = false;
        if(downloadLayout.getVisibility() != View.GONE){
            downloadLayout.setVisibility(View.GONE);
            folderInterface.onChangeDownLoadStatus(false);
        }
    }

}
