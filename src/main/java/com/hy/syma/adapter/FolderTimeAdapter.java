/*
 * Feeds a RecyclerView gallery of camera photos and videos, grouped under date header rows and
 * ending in one footer row. Per-tag sets of gallery entries, header strings and row descriptors
 * (720P, 2K, All) are filled through the getters; notifyTypeTag copies one set into the active
 * lists that the count, view-type and bind methods read. Each ViewTypeInfo pairs a row type with
 * an index into headList or galleryInfoList. Binding an SD-card entry loads a local thumbnail or
 * starts a background download, and a completed download's handler message rebinds the row.
 * Selection state lives in sparseBooleanArray, selectedCount and createPositionList, and deletion
 * sends commands to the camera before removing local files and rebuilding the rows.
 */
package com.hy.syma.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hy.syma.R;
import com.hy.syma.constants.Config;
import com.hy.syma.helper.LGLiveHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.helper.ThreadManagerHelper;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.ViewTypeInfo;
import com.hy.syma.ota.FtpManager;
import com.hy.syma.tcp.TcpObservable;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.JsonUtil;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.view.FolderRecyclerOnItemClickListener;
import com.lgProLib.lgPro;
import com.lgProLib.lxSigPro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FolderTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener{

    private static final String TAG = "FolderTimeAdapter";
    private Context context;
    private RequestOptions options;
    /**
     * Must be created with setSparseBooleanArray before long-click binding, toggling, deletion or
     * getSelectedList run, since those read it without a null check; only sparseSelectAll returns
     * early on null.
     */
    private SparseBooleanArray sparseBooleanArray;  //Key为点中的Item的编号，Value为是否点中
    private FolderRecyclerOnItemClickListener recyclerOnItemClickListener;
    /**
     * While true, general rows are bound with the selection marker and gray overlay.
     */
    private boolean isLongClick = false;
    /**
     * While true, reversalSparseItem refuses any toggle that would push selectedCount above
     * MAX_SELECTED_COUNT.
     */
    private boolean isSelectCreate = false;  //de true ze yao jiao shu

    /**
     * Set only by setTypeTag, to 10 for tag 0 and 3 for any other tag; it stays 0 until that call.
     */
    private int MAX_SELECTED_COUNT;  //zui da kede shuzhi

    /**
     * Kept in step with sparseBooleanArray by reversalSparseItem, sparseSelectAll and
     * setSparseBooleanArray.
     */
    private int selectedCount = 0;
    /**
     * Its CntState() value chooses between two transport paths in thumbnail binding, deletion and
     * downloading.
     */
    private lgPro mPro = lxSigPro.getLogicInstance();

    //定义条目类型
    //普通条目种类类型
    public static final int BASE_ITEM_TYPE_GENERAL = 0;
    //脚布局Footer
    public static final int BASE_ITEM_TYPE_FOOTER = 1;
    //头布局Header
    public static final int BASE_ITEM_TYPE_HEADER = 2;


    /**
     * Values for typeTag; each one picks which list set notifyTypeTag copies into the active
     * lists.
     */
    public static final int TAG_PHOTO = 0;
    public static final int TAG_VIDEO_720P = 1;
    public static final int TAG_VIDEO_2K = 2;
    public static final int TAG_VIDEO_ALL = 3;
    //TAG的标识
    private int typeTag = 0;

    /**
     * Active entries; general rows hold indices into this list, and those indices are also the
     * keys of sparseBooleanArray.
     */
    private ArrayList<GalleryInfo> galleryInfoList;
    private ArrayList<GalleryInfo> gallery720PInfoList;
    private ArrayList<GalleryInfo> gallery2KInfoList;
    private ArrayList<GalleryInfo> galleryAllInfoList;

    /**
     * Date labels for header rows; a header row's index points into the matching list.
     */
    private List<String> head2KList;
    private List<String> head720PList;
    private List<String> headAllList;
    private List<String> headList;

    /**
     * Row descriptors in display order: headers, general rows and the footer.
     */
    private ArrayList<ViewTypeInfo> viewType720PList;
    private ArrayList<ViewTypeInfo> viewType2KList;
    private ArrayList<ViewTypeInfo> viewTypeAllList;
    private ArrayList<ViewTypeInfo> viewTypeList;

    /**
     * Entries selected one by one, in the order they were toggled on.
     */
    private ArrayList<GalleryInfo> createPositionList = new ArrayList<>();

    //图片下载更新进度消息
    public static final int MSG_FTP_DOWN_PROGRESS = 0x01;

    private CameraInfo cameraInfo;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the adapter, which lets them call notifyItemChanged.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_FTP_DOWN_PROGRESS:
                    // Only a finished download (arg1 of 100) triggers a rebind, so intermediate
                    // progress ticks cause no redraw; arg2 is taken as the adapter position to
                    // refresh.
                    if (msg.arg1 == 100) {
                        notifyItemChanged(msg.arg2);
                    }
                    break;
                default:
            }
        }
    };

    /**
     * Reads the camera info once here; every later bind uses this snapshot to choose the remote
     * thumbnail root.
     */
    public FolderTimeAdapter(Context context, FolderRecyclerOnItemClickListener recyclerOnItemClickListener) {
        this.context = context;
        cameraInfo = SettingHelper.getInstance(context).getCameraInfo();
        // Glide shows the placeholder while loading and the error drawable on failure, with no
        // animation, and keeps the decoded resource in its disk cache.
        options = new RequestOptions()
                .placeholder(R.drawable.y_03)
                .dontAnimate()
                .error(R.drawable.y_05)
                .centerCrop()  //裁剪并且居中
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);  //磁盘缓存策略
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
        galleryInfoList = new ArrayList<>();
        gallery720PInfoList = new ArrayList<>();
        gallery2KInfoList = new ArrayList<>();
        galleryAllInfoList = new ArrayList<>();
        head2KList = new ArrayList<>();
        head720PList = new ArrayList<>();
        headAllList = new ArrayList<>();
        headList = new ArrayList<>();

        viewType720PList = new ArrayList<>();
        viewType2KList = new ArrayList<>();
        viewTypeAllList = new ArrayList<>();
        viewTypeList = new ArrayList<>();

    }

    /**
     * Empties all twelve lists but leaves selection state alone, and does not notify the
     * RecyclerView.
     */
    public void clearList() {
        galleryInfoList.clear();
        gallery720PInfoList.clear();
        gallery2KInfoList.clear();
        galleryAllInfoList.clear();
        head2KList.clear();
        head720PList.clear();
        headAllList.clear();
        headList.clear();

        viewType720PList.clear();
        viewType2KList.clear();
        viewTypeAllList.clear();
        viewTypeList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BASE_ITEM_TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case BASE_ITEM_TYPE_FOOTER:
                return onCreateFooterViewHolder(parent);
            default:
        }
        return onCreateGeneralViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.i(TAG, "onCreateViewHolder:" + position + " " + ((viewTypeList.get(position)) + " " + (viewTypeList.get(position).getType())));
        // Dispatches on the row type stored in viewTypeList rather than the holder's class, so the
        // two must agree for the casts in the bind methods.
        switch (viewTypeList.get(position).getType()) {
            case BASE_ITEM_TYPE_GENERAL:
                onBindGeneralViewHolder(holder, position);
                break;
            case BASE_ITEM_TYPE_FOOTER:
                onBindFooterViewHolder(holder, position);
                break;
            case BASE_ITEM_TYPE_HEADER:
                onBindHeaderViewHolder(holder, position);
                break;
            default:
        }
    }

    /**
     * Header and footer views never receive a tag, so a click on them reaches onClick and is
     * dropped there.
     */
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_head,
                viewGroup, false);
        view.setOnClickListener(this);
        return new GalleryHeadHolder(view);
    }

    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_foot,
                viewGroup, false);
        view.setOnClickListener(this);
        return new GalleryFootHolder(view);
    }

    /**
     * The item view's tag, set during binding to the gallery index, is what onClick and
     * onLongClick pass to the listener.
     */
    public RecyclerView.ViewHolder onCreateGeneralViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        //添加监听器
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new GalleryHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For a header row, the stored index points into headList.
        int headPosition = viewTypeList.get(position).getIndex();
        ((GalleryHeadHolder) holder).headTv.setText(headList.get(headPosition));
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GalleryFootHolder galleryFootHolder = (GalleryFootHolder) holder;
    }

    public void onBindGeneralViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GalleryHolder galleryHolder = (GalleryHolder) holder;
        // Converts the adapter position to a galleryInfoList index. For rows [H0, G0, G1, H1, G2,
        // F], position 4 gives index 2.
        int actualPosition = viewTypeList.get(position).getIndex();
        final GalleryInfo galleryInfo = galleryInfoList.get(actualPosition);
        String path = galleryInfo.getPath();  //文件路径
        // Stores the gallery index rather than the adapter position, so listeners get an index
        // that matches galleryInfoList and sparseBooleanArray.
        holder.itemView.setTag(actualPosition);
        // Entries not marked as SD-card items are loaded from their path as they are.
        if (!galleryInfo.isSD()) {
            Glide.with(context).load(path).apply(options).into(galleryHolder.galleryImg);
        } else {
            //保存目录的处理
            String fileName = galleryInfo.getName();
            //判断是否存在thumb库中
            String filePrefix = "";
            // The remote folder root depends on the camera platform value read in the constructor.
            if (cameraInfo != null && cameraInfo.getPlatform() == 10) {
                filePrefix = "/mnt/sdcard/";
            } else {
                filePrefix = "/mnt/";
            }
            String ip = null;
            String thumbPath;
            // Photos and videos use separate remote folders and local thumbnail folders. A video's
            // thumbnail shares its base name with a .jpg extension, so "clip.mp4" is looked up as
            // "clip.jpg".
            if (galleryInfo.isTypeJpeg()) {
                ip = filePrefix + "photo/";
                thumbPath = DevMountUtil.getInstance(context).getThumbPath(1);
            } else {
                ip = filePrefix + "video/";
                thumbPath = DevMountUtil.getInstance(context).getThumbPath(0);
                fileName = fileName.replace(".mp4", ".jpg");
            }
            String filePath = thumbPath + "/" + fileName;
            File file = new File(filePath);
            Log.i(TAG, "LGtest filePath :" + filePath);
            // No thumbnail yet: clearing the Glide request stops a recycled view from showing an
            // older image, and the placeholder is set directly. A download starts unless the
            // connection state reads 5 and the entry is a photo. Because the file is missing until
            // the download ends, each rebind before then starts another download.
            if (!file.exists()) {
                Glide.with(context).clear(galleryHolder.galleryImg);
                galleryHolder.galleryImg.setImageResource(R.drawable.y_03);
                //在线模式，未连接上服务器,连接上保存模式也不更新
                if (mPro.CntState() != 5 || !galleryInfo.isTypeJpeg()) {
                    resumeObservable(context, position, ip, galleryInfo.getName(), thumbPath, handler, MSG_FTP_DOWN_PROGRESS);
                }
            } else {
                // The entry's path is switched to the thumbnail, so later reads of getPath point
                // at the local file.
                galleryInfo.setPath(filePath);
                Glide.with(context).load(galleryInfo.getPath()).apply(options).into(galleryHolder.galleryImg);
            }
        }
        // In selection mode the marker icon and gray overlay show the checked state. valueAt reads
        // by storage slot, which matches the gallery index only while keys 0..n-1 are all present,
        // as setSparseBooleanArray and sparseSelectAll leave them.
        if (isLongClick) {
            if (galleryHolder.selectImg.getVisibility() != View.VISIBLE) {
                galleryHolder.selectImg.setVisibility(View.VISIBLE);
            }
            if (sparseBooleanArray.valueAt(actualPosition)) {
                galleryHolder.grayImg.setVisibility(View.VISIBLE);
                galleryHolder.selectImg.setImageResource(R.drawable.t_09);
            } else {
                galleryHolder.grayImg.setVisibility(View.INVISIBLE);
                galleryHolder.selectImg.setImageResource(R.drawable.t_06);
            }
        } else {
            // Visibility changes only when needed; this also resets holders recycled from
            // selection mode.
            if (galleryHolder.selectImg.getVisibility() != View.INVISIBLE) {
                galleryHolder.selectImg.setVisibility(View.INVISIBLE);
                galleryHolder.grayImg.setVisibility(View.INVISIBLE);
            }
        }

        // Photos never show a duration or a play icon.
        if (galleryInfo.isTypeJpeg()) {
            Log.i(TAG, "galleryInfo:" + galleryInfo.toString());
            galleryHolder.durationTv.setVisibility(View.INVISIBLE);  //隐藏时长
            galleryHolder.playImg.setVisibility(View.INVISIBLE);  //隐藏播放
            // If the full photo is already at the local SD path, the entry is turned into a local
            // one pointing there, so later binds skip the remote branch. The download button then
            // shows its done state and takes no clicks.
            if (galleryInfo.isSD()) {
                DevMountUtil.getInstance(context);
                String fileName = DevMountUtil.getSDPath(1) + "/" + galleryInfo.getName();
                File file = new File(fileName);
                if (file.exists()) {
                    galleryInfo.setSD(false);
                    galleryInfo.setPath(fileName);
                    galleryHolder.downloadImg.setImageResource(R.drawable.xiazai_photo_pre);
                    galleryHolder.downloadImg.setOnClickListener(null);  //设置下载不可点击
                    galleryHolder.galleryTv.setText(R.string.main_file_original);  //设置原图
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示原图
                } else {
                    galleryHolder.downloadImg.setImageResource(R.drawable.xiazai_photo);
                    // The gallery index is stored on the button because the holder is reused; the
                    // click handler reads it back instead of capturing a stale value.
                    galleryHolder.downloadImg.setTag(actualPosition);
                    galleryHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = (int) v.getTag();
                            recyclerOnItemClickListener.onItemDownLoad(v, position);  //照片下载
                        }
                    });
                    galleryHolder.galleryTv.setVisibility(View.GONE);  //隐藏
                }
                galleryHolder.downloadImg.setVisibility(View.VISIBLE);  //显示照片下载
            } else {
                // Local photos are labelled by path: a path with "/SD/" is the original, a path
                // with neither "/SD/" nor "/thumb/" gets a hidden label, and thumbnails get the
                // thumbnail label.
                if (galleryInfo.getPath().contains("/SD/")) {
                    galleryHolder.downloadImg.setOnClickListener(null);
                    galleryHolder.downloadImg.setImageResource(R.drawable.xiazai_photo_pre);
                    galleryHolder.downloadImg.setVisibility(View.VISIBLE);  //显示照片下载
                    galleryHolder.galleryTv.setText(R.string.main_file_original);  //设置原图
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示原图
                } else if (!galleryInfo.getPath().contains("/thumb/")) {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_sd);
                    galleryHolder.galleryTv.setVisibility(View.INVISIBLE);  //隐藏文字
                    galleryHolder.downloadImg.setVisibility(View.GONE);  //隐藏照片下载
                } else {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_thumb);
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示文字
                    galleryHolder.downloadImg.setVisibility(View.GONE);  //隐藏照片下载
                }
            }
        } else {
            // Videos never offer the download button, and the listener is cleared because the
            // holder may last have shown a photo.
            galleryHolder.downloadImg.setOnClickListener(null);
            galleryHolder.downloadImg.setVisibility(View.GONE);  //隐藏照片下载
            if (galleryInfo.isSD()) {
                // SD video entries may carry a .jpg name, so it is switched to .mp4 to look for a
                // downloaded original.
                String fileName = galleryInfo.getName().replace(".jpg", ".mp4");
                DevMountUtil.getInstance(context);
                fileName = DevMountUtil.getSDPath(0) + "/" + fileName;
                File file = new File(fileName);
                if (file.exists()) {
                    galleryInfo.setSD(false);
                    galleryInfo.setPath(fileName);
                    galleryHolder.playImg.setImageResource(R.drawable.src_play_gallery);
                    galleryHolder.galleryTv.setText(R.string.main_file_original);  //设置原图
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示原图
                } else {
                    // While the video is not yet local, the play icon is replaced by a download
                    // icon.
                    galleryHolder.playImg.setImageResource(R.drawable.xiazai_video);
                    galleryHolder.galleryTv.setVisibility(View.GONE);  //隐藏
                }
            } else {
                galleryHolder.playImg.setImageResource(R.drawable.src_play_gallery);  //显示播放图片
                if (galleryInfo.getPath().contains("/SD/")) {
                    galleryHolder.galleryTv.setText(R.string.main_file_original);  //设置原图
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示原图
                } else if (!galleryInfo.getPath().contains("/thumb/")) {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_sd);
                    galleryHolder.galleryTv.setVisibility(View.INVISIBLE);  //隐藏文字
                } else {
                    galleryHolder.galleryTv.setText(R.string.main_sharpness_thumb);
                    galleryHolder.galleryTv.setVisibility(View.VISIBLE);  //显示文字
                }
            }
            galleryHolder.playImg.setVisibility(View.VISIBLE);  //显示播放
        }
    }

    /**
     * Reads the duration in milliseconds and stores whole seconds, so 65432 becomes 65. Any
     * exception, including a parse failure when no duration metadata is present, leaves the
     * entry's duration unchanged.
     */
    private void getPlayTime(GalleryInfo galleryInfo) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String filePath = galleryInfo.getPath();
        try {
            if (filePath != null) {
                mmr.setDataSource(filePath);
            }
            int duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            duration = duration / 1000;
            galleryInfo.setDuration(duration);
            mmr.release();
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public int getItemCount() {
        return viewTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeList.get(position).getType();

    }

    /**
     * Changes no lists; notifyTypeTag must follow for the active lists to reflect the new tag.
     */
    public void setTypeTag(int tag) {
        typeTag = tag;
        MAX_SELECTED_COUNT = (tag == 0)? 10 : 3;
    }

    /**
     * Replaces the contents of the active lists with the chosen set's elements, so later removals
     * from the active lists leave the source lists intact. TAG_PHOTO or an unknown tag leaves them
     * empty. The RecyclerView is not notified here.
     */
    public void notifyTypeTag() {
        viewTypeList.clear();
        galleryInfoList.clear();
        headList.clear();
        switch (typeTag) {
            case TAG_PHOTO:
                break;
            case TAG_VIDEO_720P:
                viewTypeList.addAll(viewType720PList);
                headList.addAll(head720PList);
                galleryInfoList.addAll(gallery720PInfoList);
                break;
            case TAG_VIDEO_2K:
                viewTypeList.addAll(viewType2KList);
                headList.addAll(head2KList);
                galleryInfoList.addAll(gallery2KInfoList);
                break;
            case TAG_VIDEO_ALL:
                viewTypeList.addAll(viewTypeAllList);
                headList.addAll(headAllList);
                galleryInfoList.addAll(galleryAllInfoList);
                break;
        }
    }

    /**
     * Appends, so callers must add rows in display order.
     */
    public void addViewType(int position, int viewType) {
        viewTypeList.add(new ViewTypeInfo(position, viewType));
    }

    /**
     * Rebuilds header and row lists from galleryInfoList. A header is added the first time each
     * date string appears, so dates A, A, B give [H0, G0, G1, H1, G2, F]. An unsorted list puts a
     * later same-date entry under whichever header came last. Only the All set is refreshed; the
     * 720P and 2K sets are left as they were.
     */
    private void resetItem() {
        int i = 0;  //头部
        int j = 0;
        headList.clear();
        headAllList.clear();

        viewTypeList.clear();
        viewTypeAllList.clear();

        galleryAllInfoList.clear();
        for (GalleryInfo galleryInfo : galleryInfoList) {
            String date = TimeUtil.getData(galleryInfo.getLastModified());
            if (!headList.contains(date)) {
                headList.add(date);
                addViewType(i, BASE_ITEM_TYPE_HEADER);
                i++;
            }
            addViewType(j, BASE_ITEM_TYPE_GENERAL);
            j++;
        }
        // The footer's index is unused by binding, so 0 is a filler.
        addViewType(0, BASE_ITEM_TYPE_FOOTER);

        viewTypeAllList.addAll(viewTypeList);
        headAllList.addAll(headList);
        galleryAllInfoList.addAll(galleryInfoList);
    }

    public int getTypeTag() {
        return typeTag;
    }

    public List<String> getHeadList() {
        return headList;
    }

    //全选或取消全选
    public void sparseSelectAll(boolean isSelect) {
        if (sparseBooleanArray == null)
            return;
        sparseBooleanArray.clear();
        for (int i = 0; i < galleryInfoList.size(); i++) {
            sparseBooleanArray.put(i, isSelect);
        }
        if (isSelect) {
            selectedCount = galleryInfoList.size();
        } else {
            selectedCount = 0;
            if (createPositionList.size() > 0)
                createPositionList.clear();
        }
    }

    public boolean isLongClick() {
        return isLongClick;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setLongClick(boolean longClick) {
        this.isLongClick = longClick;
    }

    public boolean isSelectCreate() {
        return isSelectCreate;
    }

    /**
     * Starts a fresh all-false map with keys 0..size-1 and zero count; createPositionList is left
     * as it is.
     */
    public void setSparseBooleanArray(int size) {
        sparseBooleanArray = new SparseBooleanArray(size);
        for (int i = 0; i < size; i++) {
            sparseBooleanArray.put(i, false);
        }
        selectedCount = 0;
    }

    public void setSelectCreate(boolean selectCreate) {
        isSelectCreate = selectCreate;
    }

    public ArrayList<GalleryInfo> getGallery720PInfoList() {
        return gallery720PInfoList;
    }

    public ArrayList<GalleryInfo> getGalleryAllInfoList() {
        return galleryAllInfoList;
    }

    public ArrayList<ViewTypeInfo> getViewTypeList() {
        return viewTypeList;
    }

    public ArrayList<ViewTypeInfo> getViewType720PList() {
        return viewType720PList;
    }

    public ArrayList<ViewTypeInfo> getViewType2KList() {
        return viewType2KList;
    }

    public ArrayList<ViewTypeInfo> getViewTypeAllList() {
        return viewTypeAllList;
    }

    public List<String> getHeadAllList() {
        return headAllList;
    }

    public List<String> getHead720PList() {
        return head720PList;
    }

    public List<String> getHead2KList() {
        return head2KList;
    }

    public ArrayList<GalleryInfo> getGallery2KInfoList() {
        return gallery2KInfoList;
    }

    /**
     * First gathers the selected entries and their general rows, then sends delete commands to the
     * camera, then deletes local copies and rows, and finally rebuilds the row list and refreshes
     * the view.
     */
    public void deleteSelected() {
        Log.i(TAG, "deleteSelected start");
        ArrayList<GalleryInfo> tempGalleryInfos =new ArrayList<>();
        ArrayList<ViewTypeInfo> tempViewTypeInfos =new ArrayList<>();
        int count = 0;
        for (int i = 0; i < galleryInfoList.size(); i++) {
            if (sparseBooleanArray.valueAt(i)) {
                tempGalleryInfos.add(galleryInfoList.get(i));
                count++;
            }
        }
        for (int i = 0; i < viewTypeList.size(); i++) {
            if (viewTypeList.get(i).getType() == BASE_ITEM_TYPE_GENERAL &&
                    sparseBooleanArray.valueAt(viewTypeList.get(i).getIndex())) {
                tempViewTypeInfos.add(viewTypeList.get(i));
            }
        }
        if (count > 0) {
            ArrayList<GalleryInfo> deleteGalleryInfos =new ArrayList<>();
            for (int i = 0; i < tempGalleryInfos.size(); i++) {
                GalleryInfo galleryInfo = tempGalleryInfos.get(i);
                int type = galleryInfo.isTypeJpeg()? 1:2;
                Log.i(TAG, "deleteSelected galleryInfo:" + galleryInfo.toString());
                deleteGalleryInfos.add(galleryInfo);
                Log.i(TAG, "deleteSelected deleteGalleryInfos size:" + deleteGalleryInfos.size() + ", tempGalleryInfos.size():" + tempGalleryInfos.size() + ", i=" + i);
                // A batch is flushed at 10 names or at the last entry, so 23 selections go out as
                // 10, 10 and 3. The type sent over TCP is that of the entry that closes the batch.
                if ((deleteGalleryInfos.size() >= 10) || (i == tempGalleryInfos.size() - 1)) {
                    if (mPro.CntState() == 5) {
                        // the camera deletes one name a call: every name of the batch
                        for (GalleryInfo info : deleteGalleryInfos) {
                            mPro.SdFileDel(info.isTypeJpeg() ? 1 : 2, info.getName());
                        }
                    } else {
                        //发送删除命令
                        startTcpThread(Config.DEL_FILE, type, deleteGalleryInfos);
                    }
                    deleteGalleryInfos.clear();
                }
            }
        }

        // Removes both the entry's own path and its copy in the local SD folder for its media
        // type.
        for (int i = 0; i <tempGalleryInfos.size(); i++) {
            GalleryInfo galleryInfo = tempGalleryInfos.get(i);
            //1.删除本地图片
            FileUtil.deleteFileByPath(galleryInfo.getPath());
            //2.删除SD卡
            FileUtil.deleteFileByPath(DevMountUtil.getInstance(null).getSDPath(galleryInfo.isTypeJpeg() ?
                    1 : 0) + "/" + galleryInfo.getName());
            //3.删除相关联的Item
            galleryInfoList.remove(galleryInfo);
            // Rows pair with entries by index because both were collected in ascending gallery
            // order, which is the order in which resetItem lays out general rows.
            ViewTypeInfo viewTypeInfo = tempViewTypeInfos.get(i);
            int position = viewTypeList.indexOf(viewTypeInfo);
            Log.i(TAG, "deleteSelected viewTypeList index:" + position);
            viewTypeList.remove(viewTypeInfo);

            // After removing the row, position points at the row that followed it. If the row
            // before is a header and the next row is not a general one, that date has no entries
            // left: [H1, G2, F] becomes [H1, F], and H1 is removed.
            if (viewTypeList.get(position - 1).getType() == BASE_ITEM_TYPE_HEADER &&
                    viewTypeList.get(position).getType() != BASE_ITEM_TYPE_GENERAL) {
                viewTypeList.remove(position - 1);
            }
        }
        //删除后重新构建每一个Item遍历
        resetItem();
        notifyDataSetChanged();
    }

    //根据index删除response数据
    public void deleteByIndex(int [] index) {
        ArrayList<GalleryInfo> tempGalleryInfos =new ArrayList<>();
        ArrayList<ViewTypeInfo> tempViewTypeInfos =new ArrayList<>();
        int count = 0;
        for (int i = 0; i < index.length; i++) {
            tempGalleryInfos.add(galleryInfoList.get(index[i]));
            tempViewTypeInfos.add(viewTypeList.get(getViewTagPosition(index[i])));
            count++;
        }
        if (count > 0) {
            if (tempGalleryInfos.get(0).getFtpPath() != null ){
                if (tempGalleryInfos.get(0).getFtpPath().contains("photo")) {

                } else {

                }
            }
        }

        for (int i = 0; i <tempGalleryInfos.size(); i++) {
            GalleryInfo galleryInfo = tempGalleryInfos.get(i);
            //3.删除相关联的Item
            galleryInfoList.remove(galleryInfo);
            ViewTypeInfo viewTypeInfo = tempViewTypeInfos.get(i);
            viewTypeList.remove(viewTypeInfo);
            String path = galleryInfo.getPath();
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Builds the JSON command and sends it over TCP on a worker handed to the shared thread
     * manager, keeping network work off the caller's thread.
     */
    private void startTcpThread(Config cmdType, String filePath, ArrayList<GalleryInfo> galleryInfos) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String source = JsonUtil.createJsonFile(cmdType, filePath, galleryInfos);
                TcpObservable.getInstance(context).send(source);
            }
        });
        //提交发送线程
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    /**
     * Copies the list before queuing, so the caller may clear or reuse its own list at once.
     */
    private void startTcpThread(Config cmdType, int type, ArrayList<GalleryInfo> galleryInfos) {
        ArrayList<GalleryInfo> tmpGalleryInfos = new ArrayList<>();
        for (GalleryInfo galleryInfo: galleryInfos) {
            tmpGalleryInfos.add(galleryInfo);
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String source = JsonUtil.createJsonFile(cmdType, type, tmpGalleryInfos);
                TcpObservable.getInstance(context).send(source);
            }
        });
        //提交发送线程
        ThreadManagerHelper.getInstance().sumbit(thread);
    }

    public ArrayList<GalleryInfo> getGalleryInfoList() {
        return galleryInfoList;
    }

    /**
     * An empty list with nothing selected also counts as all selected.
     */
    public boolean isSelectAll() {
        return selectedCount == galleryInfoList.size();
    }

    //反转某一个Item的选中状态
    public void reversalSparseItem(int position) {
        boolean isReversal = !sparseBooleanArray.get(position);
        int tempCount = selectedCount;
        if (isReversal) {
            tempCount++;
        } else {
            tempCount--;
        }
        if (isSelectCreate && (tempCount > MAX_SELECTED_COUNT)) {
            return;
        }
        selectedCount = tempCount;
        if (isReversal) {
            createPositionList.add(galleryInfoList.get(position));
            Log.i(TAG, "add galleryInfo.getPath():" + galleryInfoList.get(position).getPath()
                    + "; position:" + position);
        } else {
            createPositionList.remove(galleryInfoList.get(position));
        }
        sparseBooleanArray.put(position, isReversal);
    }

    /**
     * Linear scan for the general row holding a gallery index; it returns the last match, or -1
     * when none exists.
     */
    public int getViewTagPosition(int galleryInfoPosition){
        int result = -1;
        for(int i = 0; i < viewTypeList.size(); i++){
            ViewTypeInfo viewTypeInfo = viewTypeList.get(i);
            if(viewTypeInfo.getType() ==
                    BASE_ITEM_TYPE_GENERAL
                    && viewTypeInfo.getIndex() == galleryInfoPosition){
                result = i;
            }
        }
        return result;
    }

    public ArrayList<GalleryInfo> getCreatePositionList() {
        return createPositionList;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        /**
         * 网格布局管理器
         */
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            //设置网格布局的跨度大小
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            switch (viewTypeList.get(position).getType()) {
                                case BASE_ITEM_TYPE_GENERAL:
                                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                                case BASE_ITEM_TYPE_FOOTER:
                                    return gridLayoutManager.getSpanCount();
                                case BASE_ITEM_TYPE_HEADER:
                                    return gridLayoutManager.getSpanCount();
                                default:
                                    break;
                            }
                            return 1;
                        }
                    }
            );
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        //StaggeredGridLayout 模式
        int position = holder.getLayoutPosition();
        if (viewTypeList.get(position).getType() != BASE_ITEM_TYPE_GENERAL) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /*设置一些监听*/
    //设置图片的短按
    @Override
    public void onClick(View v) {

        // Views without a tag, such as headers and the footer, are ignored; otherwise the gallery
        // index is sent to the listener.
        if (v == null || v.getTag() == null){
            return;
        }
        recyclerOnItemClickListener.onItemClick(v, (int) v.getTag());
    }

    //设置图片的长按
    @Override
    public boolean onLongClick(View v) {
        // Always returns true, so a long press never also fires a normal click.
        if (v == null || v.getTag() == null){
            return true;
        }
        recyclerOnItemClickListener.onItemLongClick(v, (int) v.getTag());
        return true;
    }

    /**
     * Holds the views of one gallery cell; bindView looks them up once so binding avoids repeated
     * findViewById calls.
     */
    class GalleryHolder extends RecyclerView.ViewHolder{

        ImageView galleryImg;  //展示图片1
        ImageView playImg;  //播放按钮
        ImageView grayImg;  //灰度图
        ImageView selectImg;  //左上角的编号
        ImageView downloadImg;  //下载按钮
        TextView durationTv;  //视屏长度
        TextView galleryTv;  //右上角显示的文字


        public GalleryHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            galleryImg = itemView.findViewById(R.id.gallery_img);
            grayImg = itemView.findViewById(R.id.gray_img);
            playImg = itemView.findViewById(R.id.play_img);
            selectImg = itemView.findViewById(R.id.select_img);
            durationTv = itemView.findViewById(R.id.duration_tv);
            galleryTv = itemView.findViewById(R.id.gallery_text);
            downloadImg = itemView.findViewById(R.id.download_img);
        }
    }

    class GalleryHeadHolder extends RecyclerView.ViewHolder{

        TextView headTv;  //头部 文字的显示

        public GalleryHeadHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            headTv = itemView.findViewById(R.id.head_tv);

        }
    }

    class GalleryFootHolder extends RecyclerView.ViewHolder{

        TextView footTv;  //脚部 文字的显示

        public GalleryFootHolder(View itemView) {
            super(itemView);
            bindView(itemView);
        }

        private void bindView(View itemView) {
            footTv = itemView.findViewById(R.id.foot_tv);

        }
    }


    /**
     * Walks the map in storage order and returns the checked entries in gallery order, not in the
     * order they were selected.
     */
    public ArrayList<GalleryInfo> getSelectedList(){
        ArrayList<GalleryInfo> galleryInfos = new ArrayList<>();
        for(int i = 0; i < sparseBooleanArray.size(); i++){
            if(sparseBooleanArray.valueAt(i)){
                galleryInfos.add(galleryInfoList.get(i));
            }
        }
        return galleryInfos;
    }


    /**
     * Fetches one thumbnail off the UI thread. In connection state 5 the live helper downloads it
     * to the location under its .jpg name; otherwise it goes through FTP, reporting progress to
     * the handler with the given message code. An IOException is only printed.
     */
    class LoadThread extends Thread{
        private Context context;
        private int id;
        private String remotePath;
        private String fileName;
        private String location;
        private Handler handler;
        private int MSG_PROCESS;
        public LoadThread(Context context,int id,String remotePath,String fileName,
                String location,Handler handler , int msgProcess){
            this.context = context;
            this.id = id;
            this.remotePath = remotePath;
            this.location = location;
            this.fileName = fileName;
            this.handler = handler;
            this.MSG_PROCESS = msgProcess;
        }
        @Override
        public void run() {
            super.run();

            if (mPro.CntState() == 5) {
                LGLiveHelper.getInstance().SdDlStart(0, fileName, location + "/" + fileName.replace(".mp4", ".jpg"), handler, 1);

            } else {
                //wifi连接保存状态
                try {
                    FtpManager.getInstance(context).download(id, remotePath, fileName, location, handler, MSG_PROCESS);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Wraps the download arguments in a LoadThread and hands it to the shared thread manager
     * instead of starting it directly.
     */
    private void resumeObservable(Context context,int id,String remotePath,String fileName,
                                  String location,Handler handler , int msgProcess) {
        LoadThread cmdReq = new LoadThread(context, id, remotePath, fileName, location, handler, msgProcess);
        ThreadManagerHelper.getInstance().sumbit(cmdReq);
    }

}
