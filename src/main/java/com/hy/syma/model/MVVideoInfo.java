/*
 * Holds everything that describes one assembled video and carries it between Android components as
 * a Parcelable: per-frame info lists, per-part counts, effect and cut info, video, thumbnail, YUV
 * and music paths, SPS/PPS strings, resolution and file counts. The public constructor starts
 * every list empty except spss and ppss, which stay null until set. writeToParcel and the Parcel
 * constructor are a matched pair that must keep the same field order and the same write/read
 * methods. Getters hand back the stored objects themselves, so callers that add to a returned list
 * change this instance.
 */
package com.hy.syma.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.FrameInfo;

public class MVVideoInfo implements Parcelable {
    private  ArrayList<FrameInfo> frameInfoList;
    private  ArrayList<FrameInfo> frameInfoEffectList ;
    private  ArrayList<Integer>partCountList;
    private  ArrayList<MVEffectInfo> mvStoryboardInfos;
    /**
     * 每个mv片段的切版信息
     */
    private  ArrayList<MVCutToInfo> mvCutInfos;

    private String videoPath;
    private List<String> videoPaths;
    /**
     * 视频每一帧缩略图路径
     * **/
    private List<String> thumblePaths;
    /**
     * mc模板换版yuv路径
     * **/
    private List<String> cutToYUVPaths;
    private String musicPath;
    private int gpuImageFilterIndex;

    private List<String> spss;
    private List<String> ppss;
    /**
     * 分辨率
     * **/
    private int width;
    private int height;
    /**
     * 全部文件个数，子文件个数
     * **/
    private int[] fileCounts;

    public List<String> getSpss() {
        return spss;
    }

    public void setSpss(List<String> spss) {
        this.spss = spss;
    }

    public List<String> getPpss() {
        return ppss;
    }

    public void setPpss(List<String> ppss) {
        this.ppss = ppss;
    }

    public int[] getFileCounts() {
        return fileCounts;
    }

    public void setFileCounts(int[] fileCounts) {
        this.fileCounts = fileCounts;
    }

    public MVVideoInfo(){
        frameInfoList = new ArrayList<>();
        frameInfoEffectList = new ArrayList<>();
        partCountList = new ArrayList<>();
        mvStoryboardInfos = new ArrayList<>();
        mvCutInfos = new ArrayList<>();
        videoPaths=new ArrayList<>();
        thumblePaths = new ArrayList<>();
        cutToYUVPaths = new ArrayList<>();
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; reading one field out of
     * order would shift every later value. Plain lists come back through readArrayList, and
     * Parcelable lists through createTypedArrayList with the element CREATOR.
     */
    protected MVVideoInfo(Parcel in) {
        spss = in.readArrayList(List.class.getClassLoader());
        ppss = in.readArrayList(List.class.getClassLoader());
        videoPath = in.readString();
        // Plain String and Integer lists need no app class loader, so the framework loader
        // returned by List.class is enough to read them.
        videoPaths = in.readArrayList(List.class.getClassLoader());
        frameInfoList = in.createTypedArrayList(FrameInfo.CREATOR);
        frameInfoEffectList = in.createTypedArrayList(FrameInfo.CREATOR);
        musicPath = in.readString();
        gpuImageFilterIndex = in.readInt();
        partCountList = in.readArrayList(List.class.getClassLoader());
        mvStoryboardInfos = in.createTypedArrayList(MVEffectInfo.CREATOR);
        mvCutInfos = in.createTypedArrayList(MVCutToInfo.CREATOR);
        thumblePaths = in.readArrayList(List.class.getClassLoader());
        cutToYUVPaths = in.readArrayList(List.class.getClassLoader());
        width = in.readInt();
        height = in.readInt();
        // A null fileCounts is written as a null array and comes back null here.
        fileCounts = in.createIntArray();
    }



    public ArrayList<FrameInfo> getFrameInfoList() {
        return frameInfoList;
    }

    public void setFrameInfoList(ArrayList<FrameInfo> frameInfoList) {
        this.frameInfoList = frameInfoList;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setGpuImageFilterIndex(int gpuImageFilterIndex) {
        this.gpuImageFilterIndex = gpuImageFilterIndex;
    }

    /**
     * There is no setter, so callers fill this list by adding to the returned instance.
     */
    public ArrayList<Integer> getPartCountList() {
        return partCountList;
    }

    public void setMvStoryboardInfos(ArrayList<MVEffectInfo> mvStoryboardInfos) {
        this.mvStoryboardInfos = mvStoryboardInfos;
    }

    public void setMvCutInfos(ArrayList<MVCutToInfo> mvCutInfos) {
        this.mvCutInfos = mvCutInfos;
    }

    public int getGpuImageFilterIndex() {
        return gpuImageFilterIndex;
    }

    public ArrayList<MVEffectInfo> getMvStoryboardInfos() {
        return mvStoryboardInfos;
    }

    public ArrayList<MVCutToInfo> getMvCutInfos() {
        return mvCutInfos;
    }

    public List<String> getThumblePaths() {
        return thumblePaths;
    }

    public void setThumblePaths(List<String> thumblePaths) {
        this.thumblePaths = thumblePaths;
    }

    public List<String> getCutToYUVPaths() {
        return cutToYUVPaths;
    }

    public void setCutToYUVPaths(List<String> cutToYUVPaths) {
        this.cutToYUVPaths = cutToYUVPaths;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public List<String> getVideoPaths() {
        return videoPaths;
    }

    public void setVideoPaths(List<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format read back by the Parcel constructor: 2 lists, a
        // string, a list, 2 typed lists, a string, an int, a list, 2 typed lists, 2 lists, 2 ints,
        // then the int array. Any field added to one method must go to the same position in the
        // other.
        dest.writeList(spss);
        dest.writeList(ppss);
        dest.writeString(videoPath);
        dest.writeList(videoPaths);
        // writeTypedList is used for the lists of Parcelable elements so that each one is
        // flattened through its own writeToParcel, which matches createTypedArrayList on the read
        // side.
        dest.writeTypedList(frameInfoList);
        dest.writeTypedList(frameInfoEffectList);
        dest.writeString(musicPath);
        dest.writeInt(gpuImageFilterIndex);
        dest.writeList(partCountList);
        dest.writeTypedList(mvStoryboardInfos);
        dest.writeTypedList(mvCutInfos);
        dest.writeList(thumblePaths);
        dest.writeList(cutToYUVPaths);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeIntArray(fileCounts);
    }

    /**
     * Lets Parcel and Intent extras rebuild instances; newArray supplies correctly typed arrays
     * for parcelled arrays of this class.
     */
    public static final Creator<MVVideoInfo> CREATOR = new Creator<MVVideoInfo>() {
        @Override
        public MVVideoInfo createFromParcel(Parcel in) {
            return new MVVideoInfo(in);
        }

        @Override
        public MVVideoInfo[] newArray(int size) {
            return new MVVideoInfo[size];
        }
    };

    public ArrayList<FrameInfo> getFrameInfoEffectList() {
        return frameInfoEffectList;
    }

    public void setFrameInfoEffectList(ArrayList<FrameInfo> frameInfoEffectList) {
        this.frameInfoEffectList = frameInfoEffectList;
    }

    /**
     * Lists every field except width, height and fileCounts.
     */
    @Override
    public String toString() {
        return "MVVideoInfo{" +
                "spss='"+spss+ '\''+
                ", ppss='"+ppss+'\''+
                ", videoPath='" + videoPath + '\'' +
                ", videoPaths=" + videoPaths +
                ", frameInfoList=" + frameInfoList +
                ", frameInfoEffectList=" + frameInfoEffectList +
                ", mvStoryboardInfos=" + mvStoryboardInfos +
                ", mvCutInfos=" + mvCutInfos +
                ", musicPath='" + musicPath + '\'' +
                ", partCountList=" + partCountList +
                ", gpuImageFilterIndex=" + gpuImageFilterIndex +
                ", thumblePaths=" + thumblePaths +
                ", cutToYUVPaths=" + cutToYUVPaths +
                '}';
    }

    /**
     * Returns 0 because none of the fields carry file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
