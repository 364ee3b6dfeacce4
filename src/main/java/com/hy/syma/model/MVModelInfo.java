/*
 * Holds the settings of one MV template: file paths, timing, an algorithm tag and lists of
 * particle, texture, viewport, clip, scale, subtitle, mask, bitmap and transition descriptions.
 * Getters hand out the stored objects themselves, so a caller that changes a returned list changes
 * this model. toJson and jsonTo work as a pair. toJson writes six scalar fields plus five lists,
 * each list as a Gson string inside one org.json object, and jsonTo reads those same keys back
 * into this instance.
 */
package com.hy.syma.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.FrameInfo;
import org.libsdl.app.MVFringeTextureInfo;

public class MVModelInfo {
    /**
     * Starts null, unlike most list fields below, so callers must set it or check for null before
     * use; frameInfoEffectList starts null as well.
     */
    private MusicManagerInfo musicManagerInfo = null;
    private ArrayList<FrameInfo> frameInfoEffectList = null;
    /**
     * -1 is the starting value; the JSON pair writes and reads it like the other scalars.
     */
    private int textRId = -1;
    /**
     * 预览图
     */
    private String thumbnailPath = "";
    /**
     * 视频路径
     */
    private String videoPath = "";
    /**
     * 帧率
     */
    private int frameRate = 25;
    /**
     * 粒子个数
     */
    private int particleInfoCount;
    /**
     * 需要跟换的自定义纹理
     */
    private List<MVParticleInfo> particleInfoList = new ArrayList<>();
    /**
     * The subtitle and mask lists start empty and exist only in memory: neither toJson nor
     * toString includes them.
     */
    private List<MVSubtitleInfo> subtitleInfoList = new ArrayList<>();
    private List<MVMaskInfo> maskInfoList = new ArrayList<>();
    /**
     * 算法标签
     */
    private int algorithmTag;
    /**
     * 纹理素材
     */
    private List<MVTextureInfo> textureInfoList = new ArrayList<>();
    /**
     * 参数
     */
    private List<MVViewPortInfo> srcViewPortList = new ArrayList<>();
    /**
     * 顶点特效
     */
    private List<MVClipPortInfo> srcClipPortList = new ArrayList<>();
    /**
     * 缩放比例等
     */
    private List<MVScaleParam> mvScaleParamList = new ArrayList<>();

    /**
     * MV 转场特效
     */
    private List<MVFringeTextureInfo> mvFringeTextureInfos = new ArrayList<>();

    /**
     * Like the transition list, this list is not part of the JSON form, and jsonTo leaves it as it
     * was.
     */
    private List<MVBitmapInfo> mvBitmapInfoList = new ArrayList<>();


    /**
     * 持续时间
     */
    private int duration;
    /**
     * 语种
     */
    private List<String> languages;
    /**
     * loadLocalState is one of the six serialized scalars; frameRate, particleInfoCount and
     * languages are not, and languages stays null until set.
     */
    private int loadLocalState;

    /**
     * Returns the stored list, possibly null, not a copy.
     */
    public ArrayList<FrameInfo> getFrameInfoEffectList() {
        return frameInfoEffectList;
    }

    public void setFrameInfoEffectList(ArrayList<FrameInfo> frameInfoEffectList) {
        this.frameInfoEffectList = frameInfoEffectList;
    }

    public List<MVBitmapInfo> getMvBitmapInfoList() {
        return mvBitmapInfoList;
    }

    public void setMvBitmapInfoList(List<MVBitmapInfo> mvBitmapInfoList) {
        this.mvBitmapInfoList = mvBitmapInfoList;
    }

    public MusicManagerInfo getMusicManagerInfo() {
        return musicManagerInfo;
    }

    public void setMusicManagerInfo(MusicManagerInfo musicManagerInfo) {
        this.musicManagerInfo = musicManagerInfo;
    }

    public List<MVFringeTextureInfo> getMvFringeTextureInfos() {
        return mvFringeTextureInfos;
    }

    public int getParticleInfoCount() {
        return particleInfoCount;
    }

    public void setParticleInfoCount(int particleInfoCount) {
        this.particleInfoCount = particleInfoCount;
    }

    public void setMvFringeTextureInfos(List<MVFringeTextureInfo> mvFringeTextureInfos) {
        this.mvFringeTextureInfos = mvFringeTextureInfos;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getTextRId() {
        return textRId;
    }

    public void setTextRId(int textRId) {
        this.textRId = textRId;
    }

    public int getAlgorithmTag() {
        return algorithmTag;
    }

    public void setAlgorithmTag(int algorithmTag) {
        this.algorithmTag = algorithmTag;
    }

    public List<MVParticleInfo> getParticleInfoList() {
        return particleInfoList;
    }

    public void setParticleInfoList(List<MVParticleInfo> particleInfoList) {
        this.particleInfoList = particleInfoList;
    }

    public List<MVSubtitleInfo> getSubtitleInfoList() {
        return subtitleInfoList;
    }

    public void setSubtitleInfoList(List<MVSubtitleInfo> subtitleInfoList) {
        this.subtitleInfoList = subtitleInfoList;
    }

    public List<MVMaskInfo> getMaskInfoList() {
        return maskInfoList;
    }

    public void setMaskInfoList(List<MVMaskInfo> maskInfoList) {
        this.maskInfoList = maskInfoList;
    }

    public List<MVTextureInfo> getTextureInfoList() {
        return textureInfoList;
    }

    public void setTextureInfoList(List<MVTextureInfo> textureInfoList) {
        this.textureInfoList = textureInfoList;
    }

    public List<MVViewPortInfo> getSrcViewPortList() {
        return srcViewPortList;
    }

    public void setSrcViewPortList(List<MVViewPortInfo> srcViewPortList) {
        this.srcViewPortList = srcViewPortList;
    }

    public int getLoadLocalState() {
        return loadLocalState;
    }

    public void setLoadLocalState(int loadLocalState) {
        this.loadLocalState = loadLocalState;
    }

    public List<MVClipPortInfo> getSrcClipPortList() {
        return srcClipPortList;
    }

    public void setSrcClipPortList(List<MVClipPortInfo> srcClipPortList) {
        this.srcClipPortList = srcClipPortList;
    }

    public List<MVScaleParam> getMvScaleParamList() {
        return mvScaleParamList;
    }

    public void setMvScaleParamList(List<MVScaleParam> mvScaleParamList) {
        this.mvScaleParamList = mvScaleParamList;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getLanguages() {
        return languages;
    }

    public void setLanguages(List<String> languages) {
        this.languages = languages;
    }

    /**
     * model转成Json字符串
     *
     * @return
     */
    public String toJson() throws JSONException {
        // Builds a flat JSON object. Scalars go in as JSON values, but Gson first turns each list
        // into JSON text that is then stored as a string, so an empty list becomes the string "[]"
        // rather than a nested array.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("thumbnailPath", thumbnailPath);
        jsonObject.put("videoPath", videoPath);
        jsonObject.put("algorithmTag", algorithmTag);
        jsonObject.put("duration", duration);
        jsonObject.put("loadLocalState", loadLocalState);
        jsonObject.put("textRId", textRId);
        // One Gson instance serves all five lists. Three keys come from the element classes'
        // JSON_KEY constants and two are literal strings, and jsonTo must use exactly the same
        // keys.
        Gson gson = new Gson();
        jsonObject.put(MVParticleInfo.JSON_KEY, gson.toJson(particleInfoList));
        jsonObject.put(MVTextureInfo.JSON_KEY, gson.toJson(textureInfoList));
        jsonObject.put("MV_VIEW_INFO", gson.toJson(srcViewPortList));
        jsonObject.put("MV_CLIP_PORT_INFO", gson.toJson(srcClipPortList));
        jsonObject.put(MVScaleParam.JSON_KEY, gson.toJson(mvScaleParamList));
        return jsonObject.toString();
    }

    /**
     * json 转成对象
     *
     * @return mvModel
     */
    public MVModelInfo jsonTo(String json) throws JSONException {
        // Overwrites this instance rather than making a new one, so any field toJson does not
        // write keeps its current value. JSONObject.get throws JSONException when a key is absent,
        // so the input must carry all eleven keys that toJson writes.
        JSONObject jsonObject = new JSONObject(json);
        // The casts expect the types toJson produced: strings for the paths and list payloads, and
        // Integer for the numeric fields.
        thumbnailPath = (String) jsonObject.get("thumbnailPath");
        videoPath = (String) jsonObject.get("videoPath");
        algorithmTag = ((int) jsonObject.get("algorithmTag"));
        duration = ((int) jsonObject.get("duration"));
        loadLocalState = ((int) jsonObject.get("loadLocalState"));
        textRId = ((int) jsonObject.get("textRId"));
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MVParticleInfo objects instead of untyped maps.
        particleInfoList = gson.fromJson(((String) jsonObject.get(MVParticleInfo.JSON_KEY)), new TypeToken<List<MVParticleInfo>>() {
        }.getType());
        textureInfoList = gson.fromJson(((String)jsonObject.get(MVTextureInfo.JSON_KEY)),new TypeToken<List<MVTextureInfo>>(){}.getType());
        srcViewPortList = gson.fromJson(((String)jsonObject.get("MV_VIEW_INFO")),new TypeToken<List<MVViewPortInfo>>(){}.getType());
        srcClipPortList = gson.fromJson(((String)jsonObject.get("MV_CLIP_PORT_INFO")),new TypeToken<List<MVClipPortInfo>>(){}.getType());
        mvScaleParamList = gson.fromJson(((String)jsonObject.get(MVScaleParam.JSON_KEY)),new TypeToken<List<MVScaleParam>>(){}.getType());
        // Returns this so the call can be chained, e.g. new MVModelInfo().jsonTo(text).
        return this;
    }


    @Override
    public String toString() {
        // The debug text covers the serialized fields plus languages, and the lists print through
        // their elements' own toString.
        return "MVModelInfo{" +
                "thumbnailPath='" + thumbnailPath + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", algorithmTag=" + algorithmTag +
                ", particleInfoList=" + particleInfoList +
                ", textureInfoList=" + textureInfoList +
                ", srcViewPortList=" + srcViewPortList +
                ", srcClipPortList=" + srcClipPortList +
                ", mvScaleParamList=" + mvScaleParamList +
                ", duration=" + duration +
                ", languages=" + languages +
                ", loadLocalState=" + loadLocalState +
                ", textRId=" + textRId +
                '}';
    }
}
