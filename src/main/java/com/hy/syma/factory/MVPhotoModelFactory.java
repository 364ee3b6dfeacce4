/*
 * Builds the six photo MV templates and lays user photos onto their timeline.
 * createLocalMVModelInfos loads the music list into the static musicManagerInfos, then asks
 * getCreateMVModelInfo for indexes 0–5. That method picks a per-template builder, then applies
 * duration, algorithm tag, text id and music from the shared arrays. Each builder turns the 10000
 * ms duration into 250 texture entries, one per 40 ms frame, each with filter 26 and one scale
 * setting that varies by frame index. getCreateFrameList fits the photo frames to the same 40 ms
 * grid; getCreateMVModelInfo reads musicManagerInfos, so the music load must run first.
 */
package com.hy.syma.factory;

import android.content.Context;

import com.hy.syma.model.MVModelInfo;
import com.hy.syma.model.MVParticleInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.util.DevMountUtil;

import java.util.ArrayList;
import java.util.List;

import org.libsdl.app.FrameInfo;
import org.libsdl.app.MVFringeScaleInfo;
import org.libsdl.app.MVFringeTextureInfo;

/**
 *  照片mv模板静态工厂
 */
@SuppressWarnings("unused")
public class MVPhotoModelFactory  extends MVModelFactory {
    private static final String TAG = "MVPhotoModelFactory";
    private static final boolean debug = false;
    /**
     * Shared between calls: written by createLocalMVModelInfos and read by getCreateMVModelInfo,
     * and null until the first load.
     */
    private static List<MusicManagerInfo> musicManagerInfos;
    /**
     * Replaced with a new list on each createLocalMVModelInfos call, so lists returned earlier are
     * not changed by later calls.
     */
    private static List<MVModelInfo> mvModelInfos;
    /**
     * Duration in ms per template index; 10000 / 40 gives the 250 per-frame texture entries each
     * builder creates. Its six entries match algrithmTags, which sets the template count.
     */
    private static int[] mvVidProcess = {10000, 10000, 10000, 10000, 10000, 10000};
    private static int[] algrithmTags = {7, 7, 7, 7, 7, 7};
    /**
     * Empty as shown, so the length guards in getCreateMVModelInfo and getDefault skip setTextRId
     * for every index.
     */
    private static int[] mvVidProcessRId = {
    };

    public static int[] mvVidThumbRId = {
    };

    public static int[] modelMusicRId = {
    };

    /**
     * Passed with modelMusicRId to DevMountUtil; of the loaded list, only positions 0–5 are read,
     * one per template.
     */
    public static String[] modelMusicNames = {
            "mv_photo_0_s10",
            "mv_photo_1_s10",
            "mv_photo_2_s10",
            "mv_photo_3_s10",
            "mv_photo_4_s10",
            "mv_photo_5_s10",
            "mv_photo_6_s10",
            "mv_photo_7_s10",
            "mv_photo_8_s10",
            "mv_photo_9_s10",
    };

    /**
     * Paired by index with anchorPointsY; createMVModelInfo1 reads entries 0–3 for its first four
     * frames, where x steps down by about 0.2875 per frame and y rises to 0.16 and falls back.
     */
    private static float[] anchorPointsX = {1.15f, 0.863f, 0.575f, 0.287f, 0.0f};
    private static float[] anchorPointsY = {0.0f, 0.08f, 0.160f, 0.080f, 0.0f};

    //模版模型 静态工厂  Public
    @Override
    public List<MVModelInfo> createLocalMVModelInfos(Context context, int customMVWidth, int customMVHeight) {

            mvModelInfos = new ArrayList<>();
            // The load has to happen before the loop because getCreateMVModelInfo also reads
            // musicManagerInfos by template index.
            musicManagerInfos = DevMountUtil.getInstance(context).getModelMusicListFromRaw(
                    modelMusicRId, modelMusicNames, DevMountUtil.BASE_HIDE_PHOTO_AAC,true);

            // The loop count is algrithmTags.length (6), so templates 0–5 are built in index order
            // and list position equals template index.
            for (int i = 0; i < algrithmTags.length; i++) {
                MVModelInfo temp = getCreateMVModelInfo(context, i, customMVWidth, customMVHeight);
                temp.setMusicManagerInfo(musicManagerInfos.get(i));
                mvModelInfos.add(temp);
            }

        return mvModelInfos;

    }


    //帧 融合算法
    public static ArrayList<FrameInfo> getCreateFrameList(int mvIndex, MVModelInfo MVModelInfo, ArrayList<FrameInfo> frameInfos) {
        ArrayList<FrameInfo> mInfoList = new ArrayList<>();
        switch (mvIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Templates 0–5 all use the fixed ten-photo, 250-frame layout; the model's
                // duration is not consulted on this path.
                mInfoList = getModelFrameList1(frameInfos);
                break;
            default:
                // 每帧40ms，按时长截取或循环补齐
                if (frameInfos.size() * 40 > MVModelInfo.getDuration()) {
                    // Worked example with a 10000 ms duration: 300 frames span 12000 ms, more than
                    // 10000, so only the first 10000 / 40 = 250 are kept. The entries are the
                    // caller's own FrameInfo objects with their times unchanged.
                    mInfoList.addAll(frameInfos.subList(0, MVModelInfo.getDuration() / 40));
                } else {
                    // With 100 frames and a 250-frame target, gap starts at 150: the whole list is
                    // added twice (100, then 200 entries), gap drops to 50, and the last pass adds
                    // the first 50, ending at exactly 250. With exactly 250 input frames, the
                    // first pass adds nothing and the second adds all 250.
                    int gap = MVModelInfo.getDuration() / 40 - frameInfos.size();
                    do {
                        if (gap > frameInfos.size()) {
                            mInfoList.addAll(frameInfos);
                        } else {
                            mInfoList.addAll(frameInfos.subList(0, gap));
                        }
                        // gap is measured against what has been collected so far, which ends the
                        // loop once mInfoList holds duration / 40 frames.
                        gap = MVModelInfo.getDuration() / 40 - mInfoList.size();
                    } while (gap > 0);
                }
                break;
        }

        return mInfoList;
    }


    @Override
    public MVModelInfo getCreateMVModelInfo(Context context, int mvIndex, int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo;
        switch (mvIndex) {
            case 0:
                mvModelInfo = createMVModelInfo0(customMVWidth, customMVHeight);
                break;
            case 1:
                mvModelInfo = createMVModelInfo1(customMVWidth, customMVHeight);
                break;
            case 2:
                mvModelInfo = createMVModelInfo2(customMVWidth, customMVHeight);
                break;
            case 3:
                mvModelInfo = createMVModelInfo3(customMVWidth, customMVHeight);
                break;
            case 4:
                mvModelInfo = createMVModelInfo4(customMVWidth, customMVHeight);
                break;
            case 5:
                mvModelInfo = createMVModelInfo5(customMVWidth, customMVHeight);
                break;
            default: {
                // Indexes outside 0–5 get the bare getDefault(0) template, with 250 empty texture
                // entries and no particles.
                mvModelInfo = MVPhotoModelFactory.getDefault(0);
                break;
            }
        }

        //通用设置
        mvModelInfo.setDuration(mvVidProcess[mvIndex]);
        // mvVidProcess and algrithmTags have six entries, so mvIndex must lie in 0–5 when these
        // common settings run. The builders set their duration from mvVidProcess[0]; this replaces
        // it with the template's own slot, which is also 10000.
        mvModelInfo.setAlgorithmTag(algrithmTags[mvIndex]);  // 算法tag
        if (mvIndex < mvVidProcessRId.length) {
            mvModelInfo.setTextRId(mvVidProcessRId[mvIndex]);
        }
        // Needs musicManagerInfos already loaded by createLocalMVModelInfos; calling this first
        // reaches a null list.
        mvModelInfo.setMusicManagerInfo(musicManagerInfos.get(mvIndex));

        return mvModelInfo;
    }



    //默认   案例
    public static MVModelInfo getDefault(final int mvIndex) {
        // The duration of 10000 ms gives 10000 / 40 = 250 blank texture entries.
        MVModelInfo m = new MVModelInfo();
        m.setDuration(mvVidProcess[mvIndex]);
        if (mvIndex < mvVidProcessRId.length) {
            m.setTextRId(mvVidProcessRId[mvIndex]);
        }
        //滤镜
        int filterCount = m.getDuration() / 40;
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        //样式
        for (int i = 0; i < filterCount; i++) {
            // Appends to the list the model already holds, rather than setting a new one as the
            // builders do.
            MVFringeTextureInfo fringeTextureInfo = new MVFringeTextureInfo();
            m.getMvFringeTextureInfos().add(fringeTextureInfo);
        }
        // The particle list stays empty, so the count is 0, unlike the builders, which each add
        // one default particle.
        m.setParticleInfoList(particleInfos);
        m.setParticleInfoCount(particleInfos.size());

        return m;

    }

    /**
     * Fixed tilt: frames 0–3 use anchored, steeply angled scale settings, and later frames use a
     * centred 0.8 scale at a small angle.
     */
    public static MVModelInfo createMVModelInfo1(int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo = new MVModelInfo();
        // 10000 ms gives 250 frames; getCreateMVModelInfo later sets the same value from this
        // template's own slot.
        mvModelInfo.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos = new ArrayList<>();

        //滤镜
        int filterCount = mvModelInfo.getDuration() / 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;

        // scaleWidth is height over width; a 1920 by 1080 output gives 0.5625. It is float
        // division, so a zero width yields Infinity, or NaN if the height is also zero, instead of
        // throwing.
        for (int i = 0; i < filterCount; i++) {

            //样式
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            int fi = 26;
            mvFringeTextureInfo.setFilterIndex(fi);
            // Frames 0–3 place the texture at anchorPointsX/Y[i] with the 0.6 second constructor
            // argument.
            if (i >= 0 && i < 4) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 0.6f, anchorPointsX[i], anchorPointsY[i]);
                // Worked angles: i = 0, 1, 2, 3 give 45, 40, 35 and 30 degrees, then converted to
                // radians on the next line.
                float angle = 45.0f - i * 1.0f / 5 * 25;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setAngle((float) (angle * Math.PI / 180));
                // 1.5 × 1.5 / 4 = 0.5625, a fixed factor for these four frames instead of the
                // output's scaleWidth.
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(1.5f * 1.5f / 4);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1, 1, 0, 1});
            } else {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);

                // The default is 15 degrees. Frames 4 and 5 get 20 degrees, and from frame 25 on,
                // every frame where i % 25 == 1 (26, 51, … 226) gets 10 degrees.
                float angle = 15 * 1f / 180 * (float) Math.PI;
                if (i < 25) {
                    if (i == 4 || i == 5) {
                        angle = 20 * 1f / 180 * (float) Math.PI;
                    }
                } else if (i % 25 == 1) {
                    angle = 10 * 1f / 180 * (float) Math.PI;
                }

                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setAngle(angle);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1, 1, 0, 1});
                // All frames from 4 on share the 0.8 scale; only the angle varies.
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setScale(0.8f);

            }

            fringeTextureInfos.add(mvFringeTextureInfo);


        }

        mvModelInfo.setMvFringeTextureInfos(fringeTextureInfos);
        // One default particle is attached, so the particle count is 1.
        particleInfos.add(particleInfos0);


        mvModelInfo.setParticleInfoList(particleInfos);
        mvModelInfo.setParticleInfoCount(particleInfos.size());
        return mvModelInfo;
    }

    /**
     * Pulsing zoom with angle 0. Each 25-frame cycle runs 1.0, 0.95, 0.9, 0.93, 0.88, eases down
     * to 0.8, then steps to 0.9 on its last frame.
     */
    public static MVModelInfo createMVModelInfo2(int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo0 = new MVModelInfo();

        mvModelInfo0.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos = new ArrayList<>();

        //滤镜
        int filterCount = mvModelInfo0.getDuration() / 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;


        for (int i = 0; i < filterCount; i++) {

            //样式
            MVFringeTextureInfo mvFringeTextureInfo0 = new MVFringeTextureInfo();
            int fi = 26;
            mvFringeTextureInfo0.setFilterIndex(fi);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo0.setScaleInfoLength(1);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setAngle(0f);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);

            float f = 0.88f;
            int f1 = 25;  // 每25帧一个周期

            // The first cycle is offset: frames 0–4 take the pulse values directly, and frames
            // 5–22 ease from 0.9 down to 0.8.
            if (i <= 22) {
                if (i == 0) {
                    f = 1.0f;
                } else if (i == 1) {
                    f = 0.95f;
                } else if (i == 2) {
                    f = 0.9f;
                } else if (i == 3) {
                    f = 0.93f;
                } else if (i == 4) {
                    f = 0.88f;
                } else {
                    // Worked value: i = 22 gives 0.9 - 17 × 0.1 / 17 = 0.8, the end of the first
                    // ease.
                    f = 0.9f - (i - 5) * 0.1f / 17.0f;
                }
            } else if (i > 247) {
                if ( i ==248 ) {
                    f = 0.9f;
                }else {
                    f = 1.0f;
                }
            } else {
                // Frames 24, 49, … 224 end a cycle at 0.9; frames at i % 25 == 0 start the next
                // one at 1.0.
                if ( (i+1)%25 == 0 ) {
                    f = 0.9f;
                } else if (i% f1 == 0) {
                    f = 1.0f;

                }
                else if ((i - 1) % f1 == 0) {
                    f = 0.95f  ;
                } else if ((i - 2) % f1 == 0) {
                    f = 0.9f  ;
                }
                else if ((i - 3) % f1 == 0) {
                    f = 0.93f  ;
                } else if ((i-4)  % f1 == 0) {
                    f = 0.88f  ;
                }
                else {
                    // Worked value: i = 47 gives (42 % 25) = 17, so 0.9 - 17 × 0.1 / 18 ≈ 0.806;
                    // frame 48 then reaches 0.8.
                    f = 0.9f - (i - 5) % f1 * 0.1f / 18.0f;
                }

            }
            mvFringeTextureInfo0.setFilterOtherParam(new float[]{1.0f, 1.0f, 0.0f, 1.0f});
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setScale(f);
            fringeTextureInfos.add(mvFringeTextureInfo0);
        }

        mvModelInfo0.setMvFringeTextureInfos(fringeTextureInfos);
        particleInfos.add(particleInfos0);
        mvModelInfo0.setParticleInfoList(particleInfos);
        mvModelInfo0.setParticleInfoCount(particleInfos.size());
        return mvModelInfo0;
    }

    /**
     * Pendulum sway. The angle swings between about -5 and +5 degrees, and the side alternates
     * each 25-frame cycle. Scale dips to 0.9 at each swing peak and returns to 1.0 as the angle
     * settles to 0.
     */
    public static MVModelInfo createMVModelInfo3(int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo0 = new MVModelInfo();

        mvModelInfo0.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos = new ArrayList<>();

        //滤镜
        int filterCount = mvModelInfo0.getDuration() / 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;


        for (int i = 0; i < filterCount; i++) {

            //样式
            MVFringeTextureInfo mvFringeTextureInfo0 = new MVFringeTextureInfo();
            int fi = 26;
            mvFringeTextureInfo0.setFilterIndex(fi);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo0.setScaleInfoLength(1);

            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);
            float f;
            int f1 = 25;  // 每25帧一个周期
            float deg;

            // Frames 0–3: t = 0, 1/3, 2/3, 1 moves the angle from -5 to +5 degrees while the scale
            // shrinks from 1.0 to 0.9.
            if (i <= 3) {
                float t = i * 1.0f / 3.0f;
                f = 1.0f * (1.0f - 0.1f * t);
                deg = t * 10.0f - 5.0f;

            } else if (i <= 21) {
                float t = (i - 3) * 1.0f / 18.0f;
                f = 1.0f * (0.1f * t + 0.9f);
                deg = 5.0f - t * 5.0f;

            } else if (i < 248) {
                // Frames 22, 47, … 247 start a swing at ±0.72 degrees. A multiple of 50 on (i + 3)
                // picks the positive side, so frame 22 is -0.72 and frame 47 is +0.72.
                if ( (i+3)  % 25 == 0 ) {
                    if ((i + 3) % 50 == 0) {
                        deg = 0.72f;
                    } else {
                        deg = -0.72f;
                    }
                    f = 1.0f;
                } else if ( (i+2) % 25 == 0 ) {
                    // The next frame continues at ±1.44 degrees, on the same side as the previous
                    // one.
                    if ((i + 2) % 50 == 0) {
                        deg = 1.44f;
                    } else {
                        deg = -1.44f;
                    }
                    f = 1.0f;

                }
                else if (( (i+1) )  % f1 <= 4) {
                    // Frames where (i + 1) % 25 is 0–4 finish the swing: t from 0 to 1 gives 2.16
                    // up to 5 degrees while the scale drops to 0.9. For example, frame 28 gives -5
                    // degrees.
                    float t = (i + 1) % f1 * 1.0f / 4.0f;
                    f = 1.0f * (1.0f - 0.1f * t);
                    deg = t * 2.84f + 2.16f;
                    // (i + 1) % 50 above 4 puts the swing on the negative side, which alternates
                    // the direction every 25 frames.
                    if ( (i+1) % 50 > 4) {
                        deg = -deg;
                    }
                } else if ( (i > 53 && i <= 71) || (i > 103 && i <= 121) || (i > 153 && i <= 171) || (i > 203 && i <= 221)) {
                    // These ranges follow a positive peak and ease from +4.72 degrees back to 0.
                    // For example, i = 54 gives (51 % 25) = 1, scale ≈ 0.906 and angle ≈ 4.72.
                    f = 1.0f * ((i - 3) % f1 * 1.0f / 18.0f * 0.1f + 0.9f);
                    deg = 5.0f - (i - 3) % f1 * 1.0f / 18.0f * 5.0f;
                } else {
                    // The remaining middle frames follow a negative peak and ease from -4.72 back
                    // to 0. For example, frame 46 reaches scale 1.0 and angle 0.
                    f = 1.0f * ((i - 3) % f1 * 1.0f / 18.0f * 0.1f + 0.9f);
                    deg = (i - 3) % f1 * 1.0f / 18.0f * 5.0f - 5.0f;
                }
            } else {
                // Frames 248 and 249 tilt to 1.25 and 2.5 degrees at full scale.
                deg = (i - 247) * 1.0f / 4.0f * 5.0f;
                f = 1.0f;
            }
            mvFringeTextureInfo0.setFilterOtherParam(new float[]{1.0f, 1.0f, -0.2f, 1.0f});
            // The degree values above are converted to radians here.
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setAngle((float) (deg * Math.PI / 180));
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setScale(f);
            fringeTextureInfos.add(mvFringeTextureInfo0);


        }

        mvModelInfo0.setMvFringeTextureInfos(fringeTextureInfos);
        particleInfos.add(particleInfos0);
        mvModelInfo0.setParticleInfoList(particleInfos);
        mvModelInfo0.setParticleInfoCount(particleInfos.size());
        return mvModelInfo0;
    }

    /**
     * Periodic nudge. Each 25-frame cycle from frame 21 shrinks the texture to 0.91–0.93 and tilts
     * it up to 5 degrees for four frames, then grows it back to full size. The offsets recentre
     * the shrunken texture.
     */
    public static MVModelInfo createMVModelInfo4(int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo0 = new MVModelInfo();

        mvModelInfo0.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos = new ArrayList<>();

        //滤镜
        int filterCount = mvModelInfo0.getDuration() / 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;


        for (int i = 0; i < filterCount; i++) {

            //样式
            MVFringeTextureInfo mvFringeTextureInfo0 = new MVFringeTextureInfo();
            int fi = 26;
            mvFringeTextureInfo0.setFilterIndex(fi);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo0.setScaleInfoLength(1);

            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);
            // These defaults (scale 0.95, 5 degrees) survive only where no branch below overrides
            // them: frame 246's scale, the peak frames' 5 degrees, and the 0.95 scale of the first
            // frame in each cycle.
            float f = 0.95f;
            int f1 = 25;  // 每25帧一个周期
            float deg = 5.0f;
            float xRotate = -0.5f;
            float yRotate = 0.5f;

            // In frames 21–244 the first four frames of each cycle are, in order, 0 degrees at
            // 0.95, 3 degrees at 0.93, 5 degrees at 0.91, and 3 degrees at 0.92.
            if (i >= 21 && i < 245) {
                if ( (i+4 ) % 25 == 0 ) {
                    deg = 0 ;
                } else if ( (i+3) % 25 == 0 ) {
                    deg = 3 ;
                    f = 0.93f  ;

                }
                else if ( (i+2) % 25 == 0 ) {
                    f = 0.91f  ;
                }
                else if (( (i+1) )  % f1 == 0) {
                    deg = 3 ;
                    f = 0.92f ;
                }
                else {
                    deg = 0 ;

                    // Frames at i % 25 of 0–7 grow from 0.93 to 1.0 (i % 25 = 7 gives 0.93 +
                    // 0.07); later frames in the cycle stay at 1.0.
                    if ( i% f1 <=7 ) {
                        f = 0.93f + i % f1 * 1.0f / 7.0f * 0.07f;
                    }
                    else {
                        f = 1f;
                    }
                }
            } else if (i == 245) {
                // Frames 245–246 are flat at angle 0, and frame 246 keeps the 0.95 default scale.
                f = 1.0f;
                deg = 0;
            } else if (i == 246) {
                deg = 0;
            } else if (i >= 247) {
                // Frames 247–249 shrink to 0.9 and tilt 5, 3.75 and 2.5 degrees.
                deg = 5.0f - (i - 247) * 1.0f / 4.0f * 5.0f;
                f = 0.9f;
            } else {
                f = 1.0f;
                deg = 0;
            }
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setScale(f);
            // Shifts by half the lost size: f = 0.93 gives moveX 0.035 and moveY -0.035; f = 1
            // gives no shift.
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMoveX( (1-f) / 2.0f );
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMoveY( -( 1-f ) / 2.0f );
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setRotateX( xRotate );
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setRotateY( yRotate );
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setAngle((float) (deg * Math.PI / 180));
            mvFringeTextureInfo0.setFilterOtherParam(new float[]{1.0f, 1.0f, -0.2f, 1.0f});
            fringeTextureInfos.add(mvFringeTextureInfo0);


        }

        mvModelInfo0.setMvFringeTextureInfos(fringeTextureInfos);
        particleInfos.add(particleInfos0);
        mvModelInfo0.setParticleInfoList(particleInfos);
        mvModelInfo0.setParticleInfoCount(particleInfos.size());
        return mvModelInfo0;
    }

    /**
     * Periodic slide at a constant 0.96 scale. From frame 19, each 25-frame cycle slides the
     * texture left by r over four frames, snaps it back over two, and then eases a small leftover
     * offset to 0 over nineteen frames. Some cycles also bounce it vertically.
     */
    public static MVModelInfo createMVModelInfo5(int customMVWidth, int customMVHeight) {
        MVModelInfo mvModelInfo0 = new MVModelInfo();
        mvModelInfo0.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos = new ArrayList<>();
        //滤镜
        int filterCount = mvModelInfo0.getDuration() / 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;
        for (int i = 0; i < filterCount; i++) {
            //样式
            MVFringeTextureInfo mvFringeTextureInfo0 = new MVFringeTextureInfo();
            int fi = 26;
            mvFringeTextureInfo0.setFilterIndex(fi);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo0.setScaleInfoLength(1);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setAngle(0f);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);
            // One scale for every frame; only the offsets vary.
            float se = 0.96f;

            // An alias of the entry just stored, so the setMoveX and setMoveY calls below change
            // the texture entry directly.
            MVFringeScaleInfo scaleInfo = mvFringeTextureInfo0.getMvFringeScaleInfos()[0];
            // r is the leftward slide distance, and b is the downward bounce; some cycles use
            // 0.165 instead for an upward bounce.
            float r = 0.39f;
            float b = 0.12f;
            // 前19帧不位移
            if (i >= 19) {
                if (i <= 23) {
                    // Worked value: frames 19–23 move from 0 to -0.39 in steps of 0.0975.
                    scaleInfo.setMoveX(- (i -19) / 4.0f * r);
                } else if (i <= 25) {
                    // Overshoots right: frame 24 is at -0.145 and frame 25 at 0.1, which the next
                    // range eases back to 0 by frame 44.
                    scaleInfo.setMoveX(- r + ((i -23) / 2.0f * 0.49f));

                } else if (i <= 44) {
                    scaleInfo.setMoveX(0.1f -((i -25) / 19.0f * 0.1f));

                } else if (i <= 48) {
                    scaleInfo.setMoveX(-((i - 44) / 4.0f * r));

                } else if (i <= 50) {
                    // In this rebound x returns from -r to 0 while y drops to -b, so frame 50 sits
                    // at (0, -0.12). The vertical offset then eases back to 0 by frame 69.
                    scaleInfo.setMoveX(-r + ((i -48) / 2.0f * r));
                    scaleInfo.setMoveY(-(i - 48)/ 2.0f * b);

                } else if (i <= 69) {
                    // Only moveY is set here; moveX keeps whatever value the fresh
                    // MVFringeScaleInfo(1.0f) gives it, since each frame builds a new entry.
                    scaleInfo.setMoveY(-b + ((i - 50)/ 19.0f * b));

                } else if (i <= 73) {
                    scaleInfo.setMoveX(-((i - 69) / 4.0f * r));

                } else if (i <= 75) {
                    scaleInfo.setMoveX(-r + ((i-73) / 2.0f * 0.49f));

                } else if (i <= 94) {
                    scaleInfo.setMoveX(0.1f -((i-75) / 19.0f * 0.1f));

                } else if (i <= 98) {
                    scaleInfo.setMoveX(-r * ((i - 94)/ 4.0f));

                } else if (i <= 100) {
                    scaleInfo.setMoveX(-r + (r * ((i - 98)/ 2.0f)));
                    // This rebound bounces upward instead: y rises to 0.165 at frame 100, then
                    // eases to 0 by frame 119.
                    scaleInfo.setMoveY((i-98) / 2.0f * 0.165f);

                } else if (i <= 119) {
                    scaleInfo.setMoveY(0.165f -((i-100) / 19.0f * 0.165f));
                } else if (i <= 123) {
                    scaleInfo.setMoveX(-((i - 119)/ 4.0f * r));

                } else if (i <= 125) {
                    scaleInfo.setMoveX(-r + ((i-123) / 2.0f * 0.49f));

                }
                else if (i <= 144) {
                    scaleInfo.setMoveX(0.1f - ((i - 125)/ 19.0f * 0.1f));

                } else if (i <= 148) {
                    scaleInfo.setMoveX(-((i-144) / 4.0f * r));

                } else if (i <= 150) {
                    scaleInfo.setMoveX(-r + ((i-148) / 2.0f * r));
                    scaleInfo.setMoveY(-((i-148) / 2.0f * b));

                } else if (i <= 169) {
                    scaleInfo.setMoveY(-b + ((i-150) / 19.0f * b));

                } else if (i <= 173) {
                    scaleInfo.setMoveX(-((i-169) / 4.0f * r));

                } else if (i <= 175) {
                    scaleInfo.setMoveX(-r + ((i-173) / 2.0f * r));
                    scaleInfo.setMoveY(-((i-173) / 2.0f * b));

                } else if (i <= 194) {
                    scaleInfo.setMoveY(-b + ((i-175) / 19.0f * b));
                } else if (i <= 198) {
                    scaleInfo.setMoveX(-((i-194) / 4.0f * r));

                } else if (i <= 200) {
                    scaleInfo.setMoveX(-r + ((i-198) / 2.0f * r));
                    scaleInfo.setMoveY((i-198) / 2.0f * 0.165f);

                } else if (i <= 219) {
                    scaleInfo.setMoveY(0.165f -((i-200) / 19.0f * 0.165f));

                } else if (i <= 223) {
                    scaleInfo.setMoveX(-((i-219) / 4.0f * r));

                } else if (i <= 225) {
                    scaleInfo.setMoveX(-r + ((i-223) / 2.0f * r));
                    scaleInfo.setMoveY(-((i-223) / 2.0f * b));

                } else if (i <= 244) {
                    // After frame 244 no branch matches, so frames 245–249 keep the constructor's
                    // offsets, like frames 0–18.
                    scaleInfo.setMoveY(-b + ((i-225) / 19.0f * b));

                }
            }

            mvFringeTextureInfo0.setFilterOtherParam(new float[]{1.0f, 1.0f, 0.0f, 1.0f});
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setScale(se);
            fringeTextureInfos.add(mvFringeTextureInfo0);
        }
        mvModelInfo0.setMvFringeTextureInfos(fringeTextureInfos);
        particleInfos.add(particleInfos0);
        mvModelInfo0.setParticleInfoList(particleInfos);
        mvModelInfo0.setParticleInfoCount(particleInfos.size());
        return mvModelInfo0;
    }

    /**
     * Static template: all 250 frames share scale 0.96, angle 0, and the output's height-to-width
     * factor.
     */
    public static MVModelInfo createMVModelInfo0(int customMVWidth,int customMVHeight){
        MVModelInfo mvModelInfo0 = new MVModelInfo();
        mvModelInfo0.setDuration(mvVidProcess[0]);
        MVParticleInfo particleInfos0 = new MVParticleInfo();
        List<MVParticleInfo> particleInfos=new ArrayList<>();
        List<MVFringeTextureInfo> fringeTextureInfos=new ArrayList<>();
        //滤镜
        int filterCount=mvModelInfo0.getDuration()/ 40;
        //高宽比
        float scaleWidth = 1.0f * customMVHeight / customMVWidth;
        // Every entry is identical, so the frame index affects only the list position.
        for (int i = 0; i < filterCount; i++) {
            //样式
            MVFringeTextureInfo mvFringeTextureInfo0 = new MVFringeTextureInfo();
            int fi=26;
            mvFringeTextureInfo0.setFilterIndex(fi);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo0.setScaleInfoLength(1);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setAngle(0f);
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setMultiple(scaleWidth);
            mvFringeTextureInfo0.setFilterOtherParam(new float[]{1.0f,1.0f,0.0f,1.0f});
            mvFringeTextureInfo0.getMvFringeScaleInfos()[0].setScale(0.96f);
            fringeTextureInfos.add(mvFringeTextureInfo0);
        }
        mvModelInfo0.setMvFringeTextureInfos(fringeTextureInfos);
        particleInfos.add(particleInfos0);
        mvModelInfo0.setParticleInfoList(particleInfos);
        mvModelInfo0.setParticleInfoCount(particleInfos.size());
        return mvModelInfo0;
    }




    /**
     * 10张图片依次排列，首张23帧，末张27帧，其余每张25帧，每帧40ms
     */
    public static ArrayList<FrameInfo> getModelFrameList1(ArrayList<FrameInfo> mInfoList_old) {
        // Layout: 23 + 8 × 25 + 27 = 250 frames at 40 ms each, so times run 0 to 9960 and cover
        // the 10000 ms template duration. Photo 0 spans frames 0–22 and photo 9 spans frames
        // 223–249.
        ArrayList<FrameInfo> modelList = new ArrayList<>();
        // The clone copies only the list, so padding does not grow the caller's list. Each frame
        // entry below is its own copy, so its time is not shared with the caller or other entries.
        ArrayList<FrameInfo> infoList = (ArrayList<FrameInfo>) mInfoList_old.clone();
        //不足10张时循环补齐
        for (int i = 0; ; i++) {
            // Pads by repeating earlier entries in order; three photos a, b, c become a, b, c, a,
            // b, c, a, b, c, a. An empty input throws IndexOutOfBoundsException at get(0), and
            // entries beyond the tenth are never read.
            if (infoList.size() < 10) {
                infoList.add(infoList.get(i));
            } else {
                break;
            }
        }

        // time runs across all ten photos, so each photo's frames continue where the previous
        // photo's ended.
        int time = 0;
        for (int i = 0; i < 10; i++) {
            if (i == 0) {
                for (int j = 0; j < 23; j++) {
                    FrameInfo frameInfo = (FrameInfo) infoList.get(i).clone();
                    frameInfo.setTime(time);
                    time += 40;
                    modelList.add(frameInfo);
                }
            } else if (i == 9) {
                for (int j = 0; j < 27; j++) {
                    FrameInfo frameInfo = (FrameInfo) infoList.get(i).clone();
                    frameInfo.setTime(time);
                    time += 40;
                    modelList.add(frameInfo);
                }
            } else {
                for (int j = 0; j < 25; j++) {
                    FrameInfo frameInfo = (FrameInfo) infoList.get(i).clone();
                    frameInfo.setTime(time);
                    time += 40;
                    modelList.add(frameInfo);
                }
            }
        }
        // Always returns exactly 250 frames, whatever the input size, as long as the input is not
        // empty.
        return modelList;
    }

}
