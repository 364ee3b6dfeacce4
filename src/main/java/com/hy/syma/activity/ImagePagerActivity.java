/*
 * Shows a swipeable full-screen viewer for a list of gallery entries taken from DataHoldHelper,
 * opening at the "image_index" intent extra. Each page loads its entry's path into a
 * SubsamplingScaleImageView, and uses a local copy under DevMountUtil.getSDPath(1) instead when
 * the path points into the thumbnail folder and that copy exists. Share opens ShareActivity for a
 * local file; for a thumbnail-only entry it starts an FTP download on a worker thread that posts
 * progress to the main-thread handler, which then rewrites the entry's path and rebuilds the
 * pages. Delete removes local files, sends a TCP delete command for SD-card entries, then leaves
 * the screen. currentPagerPosition is the index every button acts on; the page-change listener
 * keeps it current, and it survives recreation through the saved state.
 */
package com.hy.syma.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.ViewTypeInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.IntentUtils;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.MediaUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;
import com.hy.syma.view.HackyViewPager;
import com.hy.syma.view.ImageLinearLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class ImagePagerActivity extends BaseActivity {

    private static final String TAG = "ImagePagerActivity";
    private static final boolean debug = true;

    private static final int MSG_START_PROGRESS = 1;
    private static final int MSG_STOP_PROGRESS = 2;
    private static final int MSG_DOWNLOAD_PROGRESS = 3;
    /**
     * Bundle key under which onSaveInstanceState stores the pager's current item; onCreate reads
     * it back.
     */
    private static final String STATE_POSITION = "STATE_POSITION";




    /**
     * MSG_DOWNLOAD_PROGRESS carries the percentage in arg1 and MSG_STOP_PROGRESS hides the
     * progress layout; any other code falls through.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DOWNLOAD_PROGRESS) {
                downloadProgressTv.setText(msg.arg1 + "%");
                downloadProgress.setProgress(msg.arg1);
                // At 100, msg.obj must be the downloaded File, or the cast throws. The new local
                // path is applied to the page the download was started from.
                if (msg.arg1 == 100) {
                    downloadLayout.setVisibility(View.GONE);
                    // Called before every static DevMountUtil path lookup in this class.
                    DevMountUtil.getInstance(ImagePagerActivity.this);
                    // The path is rebuilt from getSDPath(1) plus the entry name, the same folder
                    // downloadFile writes photos to. It is not taken from the File in msg.obj.
                    String downFilePath = DevMountUtil.getSDPath(1) + "/" +
                            galleryInfos.get(downloadPagerPosition).getName();
                    galleryInfos.get(downloadPagerPosition).setPath(downFilePath);
                    MediaUtil.NofitySystemToPhoto(ImagePagerActivity.this , ((File)msg.obj).getPath());
                    // The icon changes only if the user is still on the page that started the
                    // download. If they swiped away, checkIsLocation sets the icon when they
                    // return to that page.
                    if (downloadPagerPosition == currentPagerPosition) {
                        shareImg.setImageResource(R.drawable.src_share);
                    }
                    if (mAdapter != null) {
                        // getItemPosition returns POSITION_NONE, so this rebuilds every page and
                        // the updated path is loaded.
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // Progress below 100 reveals the layout, so the first progress message makes
                    // it visible.
                    if(downloadLayout.getVisibility() != View.VISIBLE){
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else if (msg.what == MSG_STOP_PROGRESS) {
                // downloadFile sends this both after a normal return and after an exception, so
                // the layout is hidden whether or not the download succeeds.
                downloadLayout.setVisibility(View.GONE);
            }

        }
    };
    private FlyControlManager flyControlManager;
    private ImagePagerAdapter mAdapter;

    private View mBackImg;
    private View mDeleteImg;
    private View mShareImg;
    private View mDownloadLayout;
    private View mInfoImg;
    /**
     * Start index read from the intent; it is only used to seed currentPagerPosition.
     */
    private int pagerPosition;
    private TextView indicator;
    private ImageView backImg;
    private TextView titleTv;
    private ImageView deleteImg;
    private ImageView shareImg;
    private ConstraintLayout downloadLayout;
    private RoundCornerProgressBar downloadProgress;
    private TextView downloadProgressTv;
    /**
     * The adapter holds this same list object, so path and SD changes made here show up in the
     * pager without handing it a new list.
     */
    private ArrayList<GalleryInfo> galleryInfos;
    private HackyViewPager hackyViewPager;

    private ArrayList<ViewTypeInfo> viewTypeInfos;
    /**
     * Index of the entry that share, delete and info act on. The page-change listener updates it,
     * and onSaveInstanceState saves the pager's item.
     */
    private int currentPagerPosition;
    /**
     * Index captured when a download starts. The handler writes the result to this entry even if
     * the user has swiped to another page.
     */
    private int downloadPagerPosition;
    private TcpObservable tcpObservable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_pager);
        bindView(getWindow().getDecorView());

        // Must run before the adapter is built, because the adapter wraps galleryInfos. A restored
        // position then overrides the intent index, and checkIsLocation runs again for that entry.
        getBundle();
        if (savedInstanceState != null) {
            currentPagerPosition = savedInstanceState.getInt(STATE_POSITION, currentPagerPosition);
            checkIsLocation();
        }
        flyControlManager = FlyControlManager.getInstance();
        tcpObservable = TcpObservable.getInstance(this);
        // checkIsLocation calls made before this line see a null mAdapter and skip the refresh.
        mAdapter = new ImagePagerAdapter(galleryInfos, this);
        hackyViewPager.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with flyControlManager.pause() in onPause.
        flyControlManager.resume(null);
        // 更新下标
        CharSequence text = getString(R.string.viewpager_indicator, currentPagerPosition + 1, hackyViewPager.getAdapter().getCount());
        indicator.setText(text);
        // The listener is replaced on every resume, so only one stays attached.
        hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                if (debug) {
                    Log.e(TAG, "hackyViewPager onPageScrollStateChanged:" + i);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (debug) {
                    Log.e(TAG, "hackyViewPager onPageScrolled:" + i);
                }
            }

            @Override
            public void onPageSelected(int i) {
                if (debug) {
                    Log.e(TAG, "hackyViewPager onPageSelected:" + i);
                }
                CharSequence text = getString(R.string.viewpager_indicator, i + 1, hackyViewPager.getAdapter().getCount());
                indicator.setText(text);
                // Updated before checkIsLocation, which reads the entry at currentPagerPosition.
                currentPagerPosition = i;
                titleTv.setText(mAdapter.getFileList().get(i).getName());
                checkIsLocation();
            }
        });

        titleTv.setText(galleryInfos.get(currentPagerPosition).getName());
        // Also runs on every resume, so returning to this screen keeps the last viewed index.
        hackyViewPager.setCurrentItem(currentPagerPosition);

    }

    /**
     * Only SD-card entries are checked. If a downloaded copy exists at getSDPath(1)/name, the
     * entry is switched to that local path, the pages are rebuilt, and the share icon is shown;
     * otherwise the download icon is shown. Non-SD entries always get the share icon.
     */
    private void checkIsLocation() {
        GalleryInfo galleryInfo = galleryInfos.get(currentPagerPosition);
        if(galleryInfo.isSD()) {
            DevMountUtil.getInstance(null);
            String downFilePath = DevMountUtil.getSDPath(1) + "/" + galleryInfo.getName();
            File file1 = new File(downFilePath);
            if(file1.exists()) {
                galleryInfo.setSD(false);
                galleryInfo.setPath(downFilePath);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                shareImg.setImageResource(R.drawable.src_share);
            }else {
                shareImg.setImageResource(R.drawable.xiazai);
            }
        }else {
            shareImg.setImageResource(R.drawable.src_share);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        flyControlManager.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdapter != null){
            // Clearing the list first makes getCount return 0 before the adapter is detached.
            mAdapter.setDataList(null );
            mAdapter.notifyDataSetChanged();
            mAdapter = null;
        }
        hackyViewPager.setAdapter(null);
    }

    /**
     * Copies the references from DataHoldHelper into a new list. Adding or removing items here
     * leaves the held list alone, but the GalleryInfo objects are shared, so path and SD changes
     * are visible through both.
     */
    private void getBundle() {
        pagerPosition = getIntent().getIntExtra("image_index", 0);
        ArrayList<GalleryInfo> data = DataHoldHelper.getInstance().getData();
        galleryInfos = new ArrayList<>();
        for (GalleryInfo item : data) {
            galleryInfos.add(item);
        }
        currentPagerPosition = pagerPosition;
        checkIsLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's own current item, which onPageSelected keeps equal to
        // currentPagerPosition.
        outState.putInt(STATE_POSITION, hackyViewPager.getCurrentItem());
    }

    /**
     * Builds one inflated page per entry. The page view itself is the key object, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<GalleryInfo> fileList;
        private Context context;
        private RequestOptions options;

        public ImagePagerAdapter(ArrayList<GalleryInfo> fileList, Context context) {
            this.fileList = fileList;
            this.context = context;
            options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        public void setDataList(ArrayList<GalleryInfo> list){
            this.fileList = list;
        }

        public ArrayList<GalleryInfo> getFileList() {
            return fileList;
        }

        @Override
        public int getCount() {
            // Returns 0 once onDestroy has cleared the list.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (debug) {
                Log.i(TAG, "instantiateItem " + position);
            }
            // Inflated with no parent and added to the container by hand below. The returned view
            // is the key ViewPager passes back to destroyItem.
            View view = LayoutInflater.from(ImagePagerActivity.this).inflate(R.layout.item_image_pager, null);
            ImageLinearLayout loadingLayout = view.findViewById(R.id.loading_layout);
            ImageLinearLayout loadFailedLayout = view.findViewById(R.id.load_failed_layout);
            ImageView ivRecycler = view.findViewById(R.id.iv_recycler);
            SubsamplingScaleImageView recyclerView = view.findViewById(R.id.recycler_view);
            GalleryInfo galleryInfo = fileList.get(position);
            container.addView(view);
            // An entry with a null path gets a page with no image set.
            if (galleryInfo.getPath() != null) {
                // Prefer the downloaded copy over the thumbnail when it exists
                if(galleryInfo.getPath().contains(DevMountUtil.BASE_THUMB_PHOTO)) {
                    // Repeats the checkIsLocation substitution for every page that is built, not
                    // only the current one. This lets neighbouring pages pick up copies downloaded
                    // earlier.
                    DevMountUtil.getInstance(null);
                    String downFilePath = DevMountUtil.getSDPath(1) + "/" + galleryInfo.getName();
                    File file1 = new File(downFilePath);
                    if(file1.exists()) {
                        galleryInfo.setSD(false);
                        galleryInfo.setPath(downFilePath);
                    }
                }
                recyclerView.setImage(ImageSource.uri(galleryInfo.getPath()));
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (debug) {
                Log.i(TAG, "destroyItem:  mRecyclerView " + position);
            }
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces ViewPager to drop and recreate every page on notifyDataSetChanged. This is
            // how the handler and checkIsLocation get updated paths reloaded.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Dispatches clicks from the views wired in bindView by id. download_layout has no case, so
     * taps on it fall to default and do nothing.
     */
    private void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.delete_img:
                // Confirmation dialog with cancel and submit. Only submit deletes, and both
                // dismiss the dialog.
                UniversalDialog.newInstance(this, R.layout.dialog_choice, new int[] {R.id.cancel_tv, R.id.submit_tv})
                        .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                            @Override
                            public void onClickView(View itemView, int viewId, UniversalDialog dialog) {
                                if(viewId == R.id.submit_tv) {
                                    int item = currentPagerPosition;
                                    GalleryInfo galleryInfo = galleryInfos.get(item);
                                    String thumbImagePath = galleryInfo.getPath();
                                    // Deletes the file at the entry's current path; a null or
                                    // missing path is ignored.
                                    deleteFileByPath(thumbImagePath);
                                    // For SD-card entries it also deletes getThumbPath(1)/name
                                    // locally. It then sends Config.DEL_FILE with camera type 1
                                    // and a one-element list over TCP on a worker thread.
                                    if (galleryInfo.isSD()) {
                                        String originalImagePath = null;
                                        DevMountUtil.getInstance(null);
                                        originalImagePath = DevMountUtil.getThumbPath(1) + "/" + galleryInfo.getName();
                                        deleteFileByPath(originalImagePath);
                                        ArrayList<GalleryInfo> del = new ArrayList<>();
                                        del.add(galleryInfos.get(item));
                                        startTcpThread(Config.DEL_FILE, 1, del);
                                    }
                                    // Closes the viewer after deleting. The removed entry stays in
                                    // the list that was handed in through DataHoldHelper.
                                    onBackPressed();
                                }
                                dialog.dismiss();
                            }
                        }).setTextForID(getString(R.string.delete_file), R.id.content_tv).show();

                break;
            case R.id.share_img:
                if(galleryInfos.get(currentPagerPosition).getPath().contains(DevMountUtil.BASE_THUMB_PHOTO)) {//表示文件在SD中，要先下载
                    String s = galleryInfos.get(currentPagerPosition).getFtpPath();
                    // Only entries whose FTP path contains "photo" are downloaded; other thumbnail
                    // entries do nothing here. The position is stored before the thread starts so
                    // the handler updates the right entry.
                    if(s.contains("photo") ) {
                        downloadPagerPosition = currentPagerPosition;
                        downloadFile("/mnt/photo" , galleryInfos.get(currentPagerPosition).getName(), true);
                    }
                }else {
                    // Hands the whole list and the current index to ShareActivity through
                    // DataHoldHelper and the "image_index" extra.
                    startActivityByTag(new Intent(this, ShareActivity.class), currentPagerPosition, galleryInfos);
                }
                break;
            case R.id.info_img:
                int item = currentPagerPosition;
                String name = galleryInfos.get(item).getName();
                // Takes the text after the last dot; "a.jpg" gives "jpg". A name with no dot gives
                // lastIndexOf -1, so the whole name is used.
                String format = name.substring(name.lastIndexOf(".") + 1);
                String path = galleryInfos.get(item).getPath();
                String date = TimeUtil.getData(galleryInfos.get(item).getLastModified());
                // decodeFile returns null for a missing or undecodable file, and no dialog is
                // then shown.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    break;
                }
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                // Pixel size shown as width*height, for example "4000*3000".
                String ps = width + "*" + height;
                File file = new File(path);
                long length = file.length();
                String sizeStr;
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // Integer division is above 0 only from 1,048,576 bytes up. For example, 1,572,864
                // bytes gives 1.50M and 524,288 bytes gives 512.00k.
                if(length /1024 / 1024 > 0){
                    sizeStr = decimalFormat.format( length / 1024f / 1024f ) + "M";
                }else{
                    sizeStr = decimalFormat.format( length / 1024f) + "k";
                }
                UniversalDialog.newInstance(this, R.layout.dialog_file_info, new int[] {R.id.constraint_layout})
                        .setOnClickViewListener((itemView, viewId, dialog) -> {
                            dialog.dismiss();
                        }).setTextForID(date,  R.id.date_tv).setTextForID(ps, R.id.size_pix_tv).setTextForID(sizeStr, R.id.size_tv)
                        .setTextForID(format, R.id.format_tv).show();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the current file to getDir(1) plus its name on a pooled thread, registers the copy
     * with the media store, then shows a toast on the UI thread. currentPagerPosition is read when
     * the task runs, not when copy is called.
     */
    private void copy() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                DevMountUtil.getInstance(ImagePagerActivity.this);
                String bakPath = DevMountUtil.getDir(1) + galleryInfos.get(currentPagerPosition).getName();
                FileUtil.copyFile(galleryInfos.get(currentPagerPosition).getPath(), bakPath);
                MediaUtil.NofitySystemToPhoto(getApplicationContext() ,bakPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(ImagePagerActivity.this, R.string.copy, Toast.LENGTH_SHORT);
                    }
                });
            }
        };
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * 下载文件
     *
     * @param remotePath 服务器的路径
     * @param ftpName    要下载文件的名称
     */
    private void downloadFile(final String remotePath, final String ftpName, boolean downLoadThumb) {
        if (debug) {
            Log.i(TAG, "downloadFile" + " remotePath:" + remotePath +"; ftpName:" + ftpName);
        }
        // On a new thread, FtpManager.download gets the handler and MSG_DOWNLOAD_PROGRESS to post
        // progress. Photos go to getSDPath(1) and are registered as photos; otherwise the file
        // goes to getSDPath(0) and is registered as video. MSG_STOP_PROGRESS follows whether
        // download returns or throws.
        final boolean isPhoto = downLoadThumb;
        new Thread(new Runnable() {
            @Override
            public void run() {
                FtpManager instance = FtpManager.getInstance(ImagePagerActivity.this);
                try {
                    if (isPhoto) {
                        DevMountUtil.getInstance(ImagePagerActivity.this);
                        String sdPath = DevMountUtil.getSDPath(1);
                        instance.download(0, remotePath, ftpName, sdPath, handler, MSG_DOWNLOAD_PROGRESS);
                        MediaUtil.NofitySystemToPhoto(getApplicationContext() ,sdPath + "/" + ftpName);
                    } else {
                        DevMountUtil.getInstance(ImagePagerActivity.this);
                        String sdPath = DevMountUtil.getSDPath(0);
                        instance.download(0, remotePath, ftpName, sdPath, handler, MSG_DOWNLOAD_PROGRESS);
                        MediaUtil.NofitySystemToVideo(getApplicationContext() ,sdPath + "/" + ftpName);
                    }
                    handler.sendEmptyMessage(MSG_STOP_PROGRESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_STOP_PROGRESS);
                }
            }
        }).start();
    }

    /**
     * Passes the index under "image_index" and the list through the DataHoldHelper singleton, the
     * same extra name and holder that getBundle reads.
     */
    private void startActivityByTag(Intent intent, int index, ArrayList<GalleryInfo> list) {
        if (debug) {
            Log.i(TAG, "startActivityByTag:" + index + " " + list.size());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("image_index", index);
        intent.putExtras(bundle);
        DataHoldHelper.getInstance().setData(list);
        startActivity(intent);

    }

    /**
     * Shares the file at imgPath through IntentUtils.shareImage; the two title arguments are not
     * passed on.
     */
    public void shareMsg(String activityTitle, String msgTitle, String imgPath) {
        IntentUtils.shareImage(this, new File(imgPath), "");
    }

    /**
     * A null path returns at once, and a path with no file is skipped. The result of delete is not
     * checked.
     */
    private void deleteFileByPath(String thumbImagePath) {
        if (thumbImagePath == null) {
            return;
        }
        File file = new File(thumbImagePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * backImg and mBackImg, and likewise the other pairs, are looked up from the same ids. All
     * five click listeners route to onViewClicked, which switches on the view id.
     */
    private void bindView(View view) {
        indicator = view.findViewById(R.id.indicator);
        hackyViewPager = view.findViewById(R.id.hacky_view_pager);
        backImg = view.findViewById(R.id.back_img);
        titleTv = view.findViewById(R.id.title_tv);
        deleteImg = view.findViewById(R.id.delete_img);
        shareImg = view.findViewById(R.id.share_img);
        downloadProgress = view.findViewById(R.id.download_progress);
        downloadProgressTv = view.findViewById(R.id.download_progress_tv);
        downloadLayout = view.findViewById(R.id.download_layout);
        mBackImg = view.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(v -> onViewClicked(v));
        mDeleteImg = view.findViewById(R.id.delete_img);
        mDeleteImg.setOnClickListener(v -> onViewClicked(v));
        mShareImg = view.findViewById(R.id.share_img);
        mShareImg.setOnClickListener(v -> onViewClicked(v));
        mDownloadLayout = view.findViewById(R.id.download_layout);
        mDownloadLayout.setOnClickListener(v -> onViewClicked(v));
        mInfoImg = view.findViewById(R.id.info_img);
        mInfoImg.setOnClickListener(v -> onViewClicked(v));
    }

    /**
     * Builds the command JSON with JsonUtil from a directory path and sends it through
     * tcpObservable on a pooled thread.
     */
    private void startTcpThread(Config config, String curPath, ArrayList<GalleryInfo> list) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileListJson = JsonUtil.createJsonFile(config, curPath, list);
                tcpObservable.send(fileListJson);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Same as the path variant but keyed by camera type. The delete flow calls it with type 1.
     */
    private void startTcpThread(Config config, int cameraType, ArrayList<GalleryInfo> list) {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileListJson = JsonUtil.createJsonFile(config, cameraType, list);
                tcpObservable.send(fileListJson);
            }
        });
        ThreadManagerHelper.getInstance().sumbit(thread);
    }
}
