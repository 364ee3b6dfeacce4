/*
 * Process-wide store of local music. On first use it loads every track from device storage along
 * with the saved collection, marks each loaded track that is in the collection, and sorts tracks
 * into per-category lists by their AAC type. Fragments read these lists by type ordinal and write
 * edited lists back, and the lists returned are the live ones held here, shared by every caller.
 * Collection changes only edit the in-memory list; nothing in this class saves them.
 */
package com.hy.syma.mv;

import android.content.Context;
import android.util.Log;

import com.hy.syma.constants.AACTYPE;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.util.DevMountUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicManager {
    /**
     * The single instance, created by the first getInstance call. Later calls ignore their
     * context.
     */
    private static MusicManager musicManager;
    private List<MusicManagerInfo> hipHopInfos;
    private List<MusicManagerInfo> exoticInfos;
    private List<MusicManagerInfo> funnyInfos;
    private List<MusicManagerInfo> movieInfos;
    private List<MusicManagerInfo> countryInfos;
    private List<MusicManagerInfo> popularInfos;
    private List<MusicManagerInfo> onlineMusicInfos;
    private List<MusicManagerInfo> collectInfos;
    private List<MusicManagerInfo> musicManagerInfos;
    private final String TAG = "MusicManager";
    private Context context;

    public MusicManager(Context context) {
        this.context = context;
        musicManagerInfos = DevMountUtil.getInstance(context).getMusicListFromLocation(true);
        collectInfos = SettingHelper.getInstance(context).getCollection();
        Log.i("onResume", "getAACListFrom:" + musicManagerInfos.size() + " collectionInfos:" + collectInfos.size());
        hipHopInfos = new ArrayList<>();
        popularInfos = new ArrayList<>();
        movieInfos = new ArrayList<>();
        funnyInfos = new ArrayList<>();
        hipHopInfos = new ArrayList<>();
        countryInfos = new ArrayList<>();
        exoticInfos = new ArrayList<>();
        onlineMusicInfos = new ArrayList<>();
        for (int i = 0; i < musicManagerInfos.size(); i++) {
            MusicManagerInfo musicManagerInfo = musicManagerInfos.get(i);
            // Matching uses List.contains, so it follows MusicManagerInfo's equality. A matched
            // track has its flag set in place.
            if (collectInfos.contains(musicManagerInfo)) {
                musicManagerInfo.setCollection(true);
                musicManagerInfos.set(i, musicManagerInfo);
            }

            // getAacType must be a valid AACTYPE ordinal, or indexing values() throws. Tracks of a
            // type with no case here, such as Collection, go into no category list but stay in
            // musicManagerInfos.
            switch (AACTYPE.values()[musicManagerInfo.getAacType()]) {
                case Popular_Classic:
                    popularInfos.add(musicManagerInfo);
                    break;
                case Funny_paragraph:
                    funnyInfos.add(musicManagerInfo);
                    break;
                case Hip_hop_rap:
                    hipHopInfos.add(musicManagerInfo);
                    break;
                case Elegant_country:
                    countryInfos.add(musicManagerInfo);
                    break;
                case Exotic_customs:
                    exoticInfos.add(musicManagerInfo);
                    break;
                case Movie_soundtrack:
                    movieInfos.add(musicManagerInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lazy creation: the Context of the first caller is kept for the life of the instance.
     */
    public static MusicManager getInstance(Context context) {
        if (musicManager == null) {
            musicManager = new MusicManager(context);
        }
        return musicManager;
    }

    public List<MusicManagerInfo> getMusicManagerInfos() {
        Log.i(TAG, "getMusicManagerInfos LENGTH:" + musicManagerInfos.size());
        return musicManagerInfos;
    }

    public List<MusicManagerInfo> getOnlineMusicInfos() {
        return onlineMusicInfos;
    }

    public void setOnlineMusicInfos(List<MusicManagerInfo> onlineMusicInfos) {
        this.onlineMusicInfos = onlineMusicInfos;
    }

    /**
     * Maps an AACTYPE ordinal to its live list. Collection gives the collection list and each
     * local category gives its own list. A type with no case returns null, and an out-of-range
     * ordinal throws.
     */
    public List<MusicManagerInfo> getAacInfosByType(int type) {
        switch (AACTYPE.values()[type]) {
            case Collection:
                return collectInfos;
            case Movie_soundtrack:
                return movieInfos;
            case Funny_paragraph:
                return funnyInfos;
            case Hip_hop_rap:
                return hipHopInfos;
            case Elegant_country:
                return countryInfos;
            case Exotic_customs:
                return exoticInfos;
            case Popular_Classic:
                return popularInfos;
            default:
                return null;
        }
    }

    /**
     * The given list replaces the one held for that category, so later getAacInfosByType calls
     * return it. Types without a case, including Collection, are ignored.
     */
    public void setMusicManagerInfo(int type, List<MusicManagerInfo> hipHopInfos) {
        switch (AACTYPE.values()[type]) {
            case Movie_soundtrack:
                this.movieInfos = hipHopInfos;
                break;
            case Funny_paragraph:
                this.funnyInfos = hipHopInfos;
                break;
            case Hip_hop_rap:
                this.hipHopInfos = hipHopInfos;
                break;
            case Elegant_country:
                this.countryInfos = hipHopInfos;
                break;
            case Exotic_customs:
                this.exoticInfos = hipHopInfos;
                break;
            case Popular_Classic:
                this.popularInfos = hipHopInfos;
                break;
            default:
                break;
        }
    }

    public List<MusicManagerInfo> getPopularInfos() {
        return popularInfos;
    }

    public List<MusicManagerInfo> getCollectInfos() {
        return collectInfos;
    }

    public List<MusicManagerInfo> getMovieInfos() {
        return movieInfos;
    }

    public List<MusicManagerInfo> getFunnyInfos() {
        return funnyInfos;
    }

    public List<MusicManagerInfo> getHipHopInfos() {
        return hipHopInfos;
    }

    public List<MusicManagerInfo> getCountryInfos() {
        return countryInfos;
    }

    public List<MusicManagerInfo> getExoticInfos() {
        return exoticInfos;
    }

    /**
     * There is no duplicate check, so the same track can appear twice if it is added twice.
     */
    public void addCollectInfos(MusicManagerInfo info) {
        this.collectInfos.add(info);
    }

    /**
     * Removes the first element equal to info, by MusicManagerInfo's equality.
     */
    public void removeCollectInfos(MusicManagerInfo info) {
        this.collectInfos.remove(info);
    }
}
