/*
 * Wraps one piece of music that comes either from the device (an AACInfo) or from an online
 * catalogue (a MusicInfo), with isLocal choosing the source. Most accessors branch on isLocal and
 * read only the matching object, so the constructor used decides which of the two may be null. It
 * also derives a playable path that must exist on disk, a duration in seconds, and two counts
 * scaled from that duration. It is Serializable, so it can be passed as a whole between screens.
 */
package com.hy.syma.model;

import java.io.File;
import java.io.Serializable;

import org.libsdl.app.MusicInfo;

/**
 * 音樂的資料結構
 */
public class MusicManagerInfo implements Serializable {
   private boolean isCollection;
   private String localPath;
   private MusicInfo musicInfo;
   private AACInfo aacInfo;
   private boolean isLocal;

    public final  static  int MAX_COUNT_ONE =60;
    public final  static  int MAX_COUNT_SECOND =120;
    public final  static  int MAX_COUNT_THREE =180;
    public final  static  int MAX_COUNT_FOUR =240;

    /**
     * Leaves both sources null and isLocal false, so a source must be set before the duration or
     * path accessors are called.
     */
    public MusicManagerInfo() {
    }
    public MusicManagerInfo(boolean isCollection, MusicInfo musicInfo) {
        this.isCollection=isCollection;
        this.musicInfo=musicInfo;
        this.isLocal=false;
    }

    public MusicManagerInfo(AACInfo aacInfo) {
        this.aacInfo = aacInfo;
        this.isLocal=true;
    }
    public MusicManagerInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
        this.isLocal=false;
    }

    public AACInfo getAacInfo() {
        return aacInfo;
    }

    public void setAacInfo(AACInfo aacInfo) {
        this.aacInfo = aacInfo;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }



    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }

    @Override
    public String toString() {
        return "MusicManagerInfo{" +
                "isCollection=" + isCollection +
                ", localPath='" + localPath + '\'' +
                ", musicInfo=" + musicInfo +
                ", aacInfo=" + aacInfo +
                ", isLocal=" + isLocal +
                '}';
    }

    /**
     * Flips the favourite flag instead of setting it, so calling it twice restores the first
     * state.
     */
    public void setCollectionF() {
        this.isCollection=!isCollection;
    }

    /**
     * Online durations are divided by 1000, so a MusicInfo duration of 95000 gives 95, to match
     * the AACInfo time.
     */
    public int getTime() {
        if(isLocal()){
            return aacInfo.getTime();
        }else{
            return (int) (musicInfo.getDuration()/1000);
        }
    }

    /**
     * 获取真正的路径
     */
    public String getLocalPath() {
        if(isLocal){
            if(aacInfo.getPath()!=null&& new File(aacInfo.getPath()).exists()){
                return aacInfo.getPath();
            }else{
                return null;
            }
        }else{
            return localPath !=null &&  new File(localPath).exists()?localPath:null;
        }

    }
    /**
     * Calls getLocalPath, which already checks that the file exists, and checks it again.
     */
    public boolean isDownloaded(){
        return getLocalPath()!=null&& new File(getLocalPath()).exists();
    }

    public String getOnlinePath(){
        return musicInfo.getFilePath();
    }

    /**
     * Maps the duration in seconds to a tier limit: up to 20 gives 60, up to 40 gives 120, up to
     * 60 gives 180, and anything longer gives 240. For example, 30 s gives 120.
     */
    public int getMaxCount(){
        int time = isLocal?aacInfo.getTime():(int) musicInfo.getDuration()/1000;
        if(time<=20){
            return MAX_COUNT_ONE;
        }else if(time>20 && time <=40){
            return MAX_COUNT_SECOND;
        }else if(time>40 && time <=60){
            return MAX_COUNT_THREE;
        }else{
            return MAX_COUNT_FOUR;
        }
    }

    /**
     * One third of the duration in whole seconds, rounded down: 45 s gives 15 and 10 s gives 3.
     */
    public int getMixCount(){
        if(isLocal){
            return aacInfo.getTime()/3;
        }else{
            return (int) (musicInfo.getDuration()/3/1000);
        }
    }

    /**
     * Reads aacInfo whatever isLocal is, so it needs an instance built from an AACInfo. getAacType
     * below has the same rule.
     */
    public int getLocalId(){
        return aacInfo.getLocalId();
    }

    public String getName(){
        return isLocal ? aacInfo.getName():musicInfo.getName();
    }

    public int getAacType(){
        return aacInfo.getAacType();
    }
}
