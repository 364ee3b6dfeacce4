/*
 * Shares one gallery item, or the whole held gallery list, through IntentUtils as soon as it
 * opens, and shows the chosen item with Glide. getBundle reads an index from the intent and takes
 * the list from DataHoldHelper. Index -1 means share everything, and any other index selects one
 * entry's path. onCreate fires the share button programmatically, and onResume uses the restart
 * flag to close the screen the second time it resumes, which is when the user comes back from the
 * share target.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hy.syma.R;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @noinspection ALL*/
public class ShareActivity extends BaseActivity {
    private static final boolean debug = false;
    private static final String TAG = "ShareActivity";
    private static final String STATE_POSITION = "STATE_POSITION";
    private int pagerPosition;
    private FlyControlManager flyControlManager;
    private TcpObservable tcpObservable;
    private String filePath;
    private ArrayList<GalleryInfo> galleryInfos;
    private int currentPagerPosition;
    private ImageView shareImg;
    private ImageView deleteImg;
    private ImageView galleryImg;
    /**
     * False until the first onResume, which sets it true so that the next onResume finishes the
     * activity.
     */
    private boolean restart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.activity_share);
        bindView(getWindow().getDecorView());
        getBundle();
        flyControlManager = FlyControlManager.getInstance();
        tcpObservable = TcpObservable.getInstance(this);
        // Runs after bindView, which installs the click listener, and after getBundle, which sets
        // pagerPosition and filePath; the click goes straight to onViewClicked and starts sharing
        // before the user taps anything.
        shareImg.performClick();
        deleteImg.setVisibility(View.GONE);
        loadData();
    }
    private void loadData() {
        Glide.with(this)
                .load(filePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide go on to set the image or
                        // error placeholder on galleryImg itself; the listener only observes.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(galleryImg);
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        if (restart){
            finish();
        }else restart = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getBundle() {
        // A missing extra defaults to index 0, the first gallery entry; -1 is the caller's signal
        // to share the whole list, and in that case filePath stays unset.
        pagerPosition = getIntent().getIntExtra("image_index", 0);
        ArrayList<GalleryInfo> data = DataHoldHelper.getInstance().getData();
        galleryInfos = data;

        if (pagerPosition != -1){
            // The index must fall inside the held list or get throws.
            filePath = data.get(pagerPosition).getPath();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    private void onViewClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.share_img:

                if (pagerPosition != -1){
                    shareMsg("share","",filePath);
                }else {
                    shareMsg("share","",galleryInfos);

                }
                break;
        }

    }
    public void shareMsg(String title, String subject, String path) {

        File file = new File(path);
        // The type is picked by substring, not by the true extension, so "clip.mp4.jpg" matches
        // .mp4 first and is shared as a video; paths matching none of the listed markers are not
        // shared at all.
        if (path.contains(".mp4") || path.contains(".MP4")) {
            IntentUtils.shareVideo(this,file,subject);
        }else if (path.contains(".jpg") || path.contains(".JPG") || path.contains(".jpeg") || path.contains(".JPEG")) {
            IntentUtils.shareImage(this,file,subject);
        }else if (path.contains(".txt") || path.contains(".db")|| path.contains(".Log")|| path.contains(".logbin")
                || path.contains(".zip")) {
            IntentUtils.shareFile(this,file,subject);
        }
    }
    public void shareMsg(String title, String subject, List<GalleryInfo> fileList) {

        List<File> files = new ArrayList<>();
        for (GalleryInfo galleryInfo : fileList) {
            files.add(new File(galleryInfo.getPath()));
        }
        // The whole batch is shared as video or image according to the first entry only, so the
        // list must be non-empty and a mixed list is sent under the first item's type.
        if (fileList.get(0).getPath().contains(".mp4") || fileList.get(0).getPath().contains(".MP4")) {
            IntentUtils.shareVideo(this,files,subject);
        }else IntentUtils.shareImage(this,files,subject);
    }
    private void bindView(View view) {
        shareImg = (ImageView) view.findViewById(R.id.share_img);
        deleteImg = (ImageView) view.findViewById(R.id.delete_img);
        galleryImg = (ImageView) view.findViewById(R.id.gallery_img);
        mBackImg = view.findViewById(R.id.back_img);
        mDeleteImg = view.findViewById(R.id.delete_img);
        mShareImg = view.findViewById(R.id.share_img);
        mBackImg.setOnClickListener((view1) -> {
            this.onViewClicked(view1);
        });
        mDeleteImg.setOnClickListener((view1) -> {
            this.onViewClicked(view1);
        });
        mShareImg.setOnClickListener((view1) -> {
            this.onViewClicked(view1);
        });
    }
    /**
     * Plain-View handles for the same three views also held by shareImg, deleteImg and the back
     * image; each click listener is set through these.
     */
    private View mBackImg;
    private View mDeleteImg;
    private View mShareImg;
}
