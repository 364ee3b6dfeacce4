/*
 * Builds the timeline descriptions that drive music-video templates. Each MVModelInfo gets a
 * duration, a background track parsed from an .aac file name, and per-frame lists of fringe
 * texture settings, overlay bitmaps, subtitles, masks and particle groups; the frame count is
 * always the duration divided by 40. getCreateMVModelInfo maps a template index to one of the
 * createMVModelInfoN builders, then overwrites the duration from mvVidProcess2 and the algorithm
 * tag. The static mvFringeMultiple is set to h / w by getCreateMVModelInfo and
 * getDefaultMVModelInfo and is read by createMVModelInfo1 through 9, so those builders see
 * whatever ratio the last such call stored. createMVModelInfoByNet builds the same structures from
 * an MVNetModelInfo, and encodeFile and decodeFile move a model to and from a file through JSON
 * and AESUtil.
 */
package com.hy.syma.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

import com.hy.syma.R;
import com.hy.syma.model.AACInfo;
import com.hy.syma.model.BaseParticleInfo;
import com.hy.syma.model.MVBitmapInfo;
import com.hy.syma.model.MVBuoyInfo;
import com.hy.syma.model.MVMaskInfo;
import com.hy.syma.model.MVModelInfo;
import com.hy.syma.model.MVNetModelInfo;
import com.hy.syma.model.MVParticleInfo;
import com.hy.syma.model.MVSubtitleInfo;
import com.hy.syma.model.MusicManagerInfo;
import com.hy.syma.util.AESUtil;
import com.hy.syma.util.ConverterUtil;
import com.hy.syma.util.FileUtil;
import com.hy.syma.util.PNGUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.MVFringeScaleInfo;
import org.libsdl.app.MVFringeTextureInfo;

public class MVVideoModelFactory extends MVModelFactory {

    private static final String TAG = "MVVideoModelFactory";
    /**
     * Gates only the .aac info log in getMusicMangerInfoByPath; every other Log call in this class
     * runs whatever its value.
     */
    private static final boolean debug = true;

    /**
     * Height-to-width ratio shared by createMVModelInfo1 through 9, which pass it to every scale
     * info they create through setMultiple. It stays at the float default of 0.0f until
     * getCreateMVModelInfo or getDefaultMVModelInfo has run at least once, so calling those
     * builders directly first gives them a zero multiple.
     */
    private static float mvFringeMultiple;
    /**
     * Eight durations, each in the same units as MVModelInfo durations. The shown code reads only
     * element 0 (31 * 1000 + 40 = 31040), which every createMVModelInfo1 through 9 uses, giving
     * 31040 / 40 = 776 frames.
     */
    private static int[] mvVidProcess = new int[]{31 * 1000 + 40, 16 * 1000, 14 * 1000, 13 * 1000, 17 * 1000, 14 * 1000, 16 * 1000, 20 * 1000 + 40};
    /**
     * Only index 0 is read by the shown code, so every model built here gets algorithm tag 0.
     */
    private static int[] algrithmTags = new int[]{0, 1, 2, 3, 4, 5, 6, 6};
    /**
     * Ten durations indexed by template index. Its length fixes the number of default models in
     * createLocalMVModelInfos and bounds the templateIndex accepted by getCreateMVModelInfo and
     * getDefaultMVModelInfo to 0..9. Index 0 holds 31040 (776 frames); indices 1..9 hold 20040
     * (501 frames), which equals the duration the template builders set themselves.
     */
    private static int[] mvVidProcess2 = new int[]{31 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40, 20 * 1000 + 40};
    /**
     * Empty, so each guarded setTextRId call below is skipped for every non-negative template
     * index; entries added here would give text resources to the lowest template indices in order.
     */
    private static int[] mvVidProcessRId = new int[]{};
    /**
     * Replaced by a new list on every createLocalMVModelInfos call and handed back directly, so
     * the caller holds the very list stored here.
     */
    private static List<MVModelInfo> mvModelInfos;
    /**
     * Reset to an empty list on every createLocalMVModelInfos call; nothing in this class adds to
     * it.
     */
    private static List<Integer> mvVidKeys;

    public static int[] mvVidThumbRId = new int[]{};
    public static int[] modelMusicRId = new int[]{};
    public static String[] modelMusicNames = new String[]{};


    /**
     * Produces one lightweight model per mvVidProcess2 entry, ten in all, through
     * getDefaultMVModelInfo. These carry only duration, algorithm tag and the default track and no
     * per-frame lists, so this is far cheaper than the template builders, which decode images. w
     * and h matter only because each call refreshes mvFringeMultiple.
     */
    @Override
    public List<MVModelInfo> createLocalMVModelInfos(Context context, int w, int h) {

        // Both static lists are swapped for new ones rather than cleared, so a list returned by an
        // earlier call keeps its contents.
        mvModelInfos = new ArrayList<>();
        mvVidKeys = new ArrayList<>();
        for (int i = 0; i < mvVidProcess2.length; i++) {
            MVModelInfo mvModelInfo = getDefaultMVModelInfo(context, i, w, h);

            mvModelInfos.add(mvModelInfo);
        }

        return mvModelInfos;
    }

    /**
     * Maps a template index to its builder; the mapping is not in numeric order (2 uses
     * createMVModelInfo12, 3 uses 11, 7 uses 17, 8 uses 16). Index 0 and any other value fall
     * through to getDefault. After building, the duration is overwritten from mvVidProcess2, so
     * the index must lie in 0..9. Building 1..9 decodes many PNG files synchronously, so the call
     * can take a long time.
     */
    @Override
    public MVModelInfo getCreateMVModelInfo(Context context, int templateIndex, int w, int h) {

        MVModelInfo createFile = null;
        // Stored before the switch so createMVModelInfo1 through 9 would see it; the builders
        // reached from this switch compute their own ratio locally. Example: w = 720, h = 1280
        // gives 1280 / 720 = 1.7778.
        mvFringeMultiple = h * 1.0f / w;
        switch (templateIndex) {
            case 1:
                createFile = createMVModelInfo10(context, w, h);
                break;
            case 2:
                createFile = createMVModelInfo12(context, w, h);
                break;
            case 3:
                createFile = createMVModelInfo11(context, w, h);
                break;
            case 4:
                createFile = createMVModelInfo13(context, w, h);
                break;
            case 5:
                createFile = createMVModelInfo14(context, w, h);
                break;
            case 6:
                createFile = createMVModelInfo15(context, w, h);
                break;
            case 7:
                createFile = createMVModelInfo17(context, w, h);
                break;
            case 8:
                createFile = createMVModelInfo16(context, w, h);
                break;
            case 9:
                createFile = createMVModelInfo18(context, w, h);
                break;
            // Catches index 0 as well as unknown values; getDefault is always asked for slot 0, so
            // its text-resource lookup never uses the requested index.
            default:
                createFile = getDefault(context, 0);
                break;
        }
        // Replaces the builder's own duration. For indices 1..9 mvVidProcess2 holds 20040, the
        // same value the builders set. For index 0 getDefault's 30040 becomes 31040 while its
        // fringe list keeps the 751 entries built from 30040 / 40. An index of 10 or more reaches
        // this line through the default branch and throws ArrayIndexOutOfBoundsException here,
        // after the default model has already been built.
        createFile.setDuration(mvVidProcess2[templateIndex]);
        createFile.setAlgorithmTag(algrithmTags[0]);
        if (templateIndex < mvVidProcessRId.length) {
            createFile.setTextRId(mvVidProcessRId[templateIndex]);
        }
        return createFile;
    }

    /**
     * Builds a model with no per-frame lists: duration from mvVidProcess2 (templateIndex must be
     * 0..9), algorithm tag 0 and the default track. It also refreshes the shared mvFringeMultiple
     * as a side effect.
     */
    public static MVModelInfo getDefaultMVModelInfo(Context context, int templateIndex, int w, int h) {

        MVModelInfo defaultMVModelInfo = new MVModelInfo();
        mvFringeMultiple = h * 1.0f / w;
        defaultMVModelInfo.setDuration(mvVidProcess2[templateIndex]);
        defaultMVModelInfo.setAlgorithmTag(algrithmTags[0]);
        if (templateIndex < mvVidProcessRId.length) {
            defaultMVModelInfo.setTextRId(mvVidProcessRId[templateIndex]);
        }

        // The fixed name mv_begin_0_s31.aac parses to id 0 and duration 31 in
        // getMusicMangerInfoByPath. That method inspects only the path string and never checks
        // that the file exists, so the info is built even when the file is absent.
        defaultMVModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/default/mv_begin_0_s31.aac"));

        return defaultMVModelInfo;
    }

    /**
     * Fallback template with a fixed 30040 duration. It creates 751 empty fringe entries and no
     * particles, and it attaches the default track.
     */
    public static MVModelInfo getDefault(Context context, int templateIndex) {

        MVModelInfo defaultMVModelInfo = new MVModelInfo();

        defaultMVModelInfo.setDuration(30040);
        if (templateIndex < mvVidProcessRId.length) {
            defaultMVModelInfo.setTextRId(mvVidProcessRId[templateIndex]);
        }

        // 30040 / 40 = 751 with no remainder, one entry per frame.
        int frameCount = defaultMVModelInfo.getDuration() / 40;

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // Appends to the list returned by the model's getter instead of building a new list,
            // so this relies on getMvFringeTextureInfos returning the model's own mutable list.
            defaultMVModelInfo.getMvFringeTextureInfos().add(mvFringeTextureInfo);
        }

        defaultMVModelInfo.setParticleInfoList(particleInfoList);
        // The list is empty, so the particle count is 0; the other builders add one empty group
        // and report 1.
        defaultMVModelInfo.setParticleInfoCount(particleInfoList.size());

        defaultMVModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/default/mv_begin_0_s31.aac"));

        return defaultMVModelInfo;
    }


    /**
     * Builds music info from a file named like mv_begin_1_s20.aac. Splitting on '_' gives mv,
     * begin, 1 and s20.aac. Part 2 is parsed as the id. Part 3 has ".aac" and every 's' removed and is parsed
     * as an int for the duration. Returns null when the name does not start with "mv_", the path
     * holds no ".aac", or the name has fewer than four parts.
     */
    private static MusicManagerInfo getMusicMangerInfoByPath(String musicPath) {

        File file = new File(musicPath);
        // contains(".aac") tests the whole absolute path, so the extension can sit anywhere in it,
        // while the "mv_" prefix test applies only to the file name.
        if (file.getAbsolutePath().contains(".aac") && file.getName().startsWith("mv_")) {
            String fileName = file.getName();
            String[] args = fileName.split("_");

            // Names with more than four parts are accepted too, and only parts 2 and 3 are read:
            // mv_begin_1_s20_x.aac yields id 1 and duration 20, because part 3 is "s20" with
            // nothing to strip.
            if (args.length >= 4) {
                // Fallback used when part 3 does not parse: "sx.aac" becomes "x", parseInt throws,
                // the empty catch swallows it and 30 remains.
                int duration = 30;
                try {
                    duration = Integer.parseInt(args[3].replace(".aac", "").replace("s", ""));
                } catch (Exception e) {
                }
                // Parsed outside the try, so a non-numeric id such as mv_begin_a_s20.aac throws
                // NumberFormatException out of this method and out of every builder that calls it.
                int id = Integer.parseInt(args[2]);

                // The same file name is passed for both name arguments.
                AACInfo aacInfo = new AACInfo(id, file.getAbsolutePath(), duration, fileName, file.getName());

                if (debug)
                    Log.i(TAG, "aacInfo " + aacInfo.toString());

                return new MusicManagerInfo(aacInfo);
            }
        }
        return null;
    }


    /**
     * Template on the 776-frame timeline with filter 1 on every frame. Bubble particles spawn
     * between frames 150 and 189, the picture splits into four slots over 340..380, and one slot
     * zooms over 540..580. All scale infos take their multiple from the static mvFringeMultiple.
     */
    public static MVModelInfo createMVModelInfo1() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();
        mvParticleInfo.setRawId(R.raw.bubble_200);
        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo fringeTextureInfo = new MVFringeTextureInfo();

            // Frames 150..169 each add three particles (60 in total) and frames 170..189 add one
            // each (20). Every particle lives 80 frames after its start, with its alpha key 60
            // frames after the start.
            if (i >= 150 && i < 170) {
                // Base size 80 is scaled by i % 4 in createBaseParticleInfo: frame 150 gives index
                // 2 and size 48. The -1 limits select a random start position, and the negative
                // random y3 lies in (-0.03, 0].
                BaseParticleInfo baseParticleInfo1 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 4, i % 4, 0.04f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.03f, 0.0f, -1, -1);

                BaseParticleInfo baseParticleInfo2 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 4, i % 4, 0.3f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.01f, 0.0f, -1, -1);

                BaseParticleInfo baseParticleInfo3 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 4, i % 4, 0.3f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.02f, 0.0f, -1, -1);


                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo1);
                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo2);
                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo3);
            } else if (i >= 160 && i < 170) {
                BaseParticleInfo baseParticleInfo1 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 3.5f, i % 4, 0.3f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.01f, 0.0f, -1, -1);

                BaseParticleInfo baseParticleInfo2 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 4, i % 4, 0.3f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.015f, 0.0f, -1, -1);


                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo2);
                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo1);
            } else if (i >= 170 && i < 190) {

                // Example: frame 171 gives texture index 3, so point size 32, and the particle
                // ends at frame 251.
                BaseParticleInfo baseParticleInfo1 = createBaseParticleInfo(i, i + 80, i + 60, 0.6f, 20 * 4, i % 4, 0.3f,
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
                        0.0f, -(new Random().nextFloat()) * 0.01f, 0.0f, -1, -1);

                mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo1);
            }
            // Inclusive range of 41 frames, so j runs 0..40 and rate reaches exactly 1, where
            // rate1 drops to 0. Example at j = 20 (rate 0.5): slot 0 gets (0.25, 1, 0.9375,
            // 0.375), slot 1 (0.25, 1, 0.9375, -0.625), slot 2 (0.25, 1, -0.9375, -0.375) and slot
            // 3 (0.25, 1, -0.9375, 0.625).
            if (i >= 340 && i <= 380) {
                int j = i - 340;
                float rate = j / 40.0f;
                float rate1 = 0.5f - 0.5f * rate;
                fringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(rate1, 1.0f, (1.0f - 0.125f * j / 40.0f), 0.75f * rate);
                fringeTextureInfo.getMvFringeScaleInfos()[1] = new MVFringeScaleInfo(rate1, 1.0f, (1.0f - 0.125f * j / 40.0f), 0.75f * j / 40.0f - 1.0f);
                // -j is negated as an int before the float division, so the fourth argument runs 0
                // down to -0.75.
                fringeTextureInfo.getMvFringeScaleInfos()[2] = new MVFringeScaleInfo(rate1, 1.0f, (-1.0f + 0.125f * j / 40.0f), -j / 40.0f * 0.75f);
                fringeTextureInfo.getMvFringeScaleInfos()[3] = new MVFringeScaleInfo(rate1, 1.0f, (-1.0f + 0.125f * j / 40.0f), 1.0f - 0.75f * rate);

                fringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                fringeTextureInfo.getMvFringeScaleInfos()[1].setMultiple(mvFringeMultiple);
                fringeTextureInfo.getMvFringeScaleInfos()[2].setMultiple(mvFringeMultiple);
                fringeTextureInfo.getMvFringeScaleInfos()[3].setMultiple(mvFringeMultiple);

                // Set to the number of slots filled above; frames outside this range keep whatever
                // length a fresh MVFringeTextureInfo starts with.
                fringeTextureInfo.setScaleInfoLength(4);
            }

            // Over 540..559 the second argument grows from 1 to 4.8 (frame 559: 19 / 20 * 4 + 1).
            // Over 560..580 the first argument falls 0.5 to 0 while the second goes 5 to 6, so the
            // second argument steps from 4.8 to 5.0 at frame 560.
            if (i >= 540 && i < 560) {
                fringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f, (i - 540) / 20.0f * 4.0f + 1.0f);
                fringeTextureInfo.setScaleInfoLength(1);
                fringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 560 && i <= 580) {
                float rate = (i - 560) / 20.0f;
                fringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f - rate * 0.5f, rate + 5.0f);
                fringeTextureInfo.setScaleInfoLength(1);
                fringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            }
            // Applied to every frame, including frames with no scale info set.
            fringeTextureInfo.setFilterIndex(1);
            infos.add(fringeTextureInfo);
        }
        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * Builds one particle for createMVModelInfo1. The start position is random, and the point size
     * is w scaled by a table keyed on textureIndex. The times are frame indices taken from the
     * caller's loop.
     */
    private static BaseParticleInfo createBaseParticleInfo(int startTime, int endTime, int alphaKeyTime, float alpha, float w, int textureIndex, float speed,
                                                           float x1, float x2, float x3, float x4,
                                                           float y1, float y2, float y3, float y4, float xLimitStart, float yLimitStart) {
        BaseParticleInfo baseParticleInfo = new BaseParticleInfo();
        baseParticleInfo.setStartTime(startTime);
        baseParticleInfo.setEndTime(endTime);
        baseParticleInfo.setxParams(x1, x2, x3, x4);
        baseParticleInfo.setyParams(y1, y2, y3, y4);
        baseParticleInfo.setAlphaKeyTime(alphaKeyTime);
        // With both limits non-negative, x = nextFloat() % 0.5 - 0.15, where nextFloat is in [0,
        // 1) and % 0.5 folds it into [0, 0.5), so x is in [-0.15, 0.35) and y is 0. Otherwise x is
        // in [0, 1) and y in [0.2, 1.2). The only caller in this class passes -1, -1, so it always
        // takes the second branch.
        if (xLimitStart >= 0.0f && yLimitStart >= 0.0f) {
            baseParticleInfo.setPosition(new Random().nextFloat() % 0.5f - 0.15f, 0, 1.0f);
        } else {
            baseParticleInfo.setPosition(new Random().nextFloat(), new Random().nextFloat() + 0.2f, 1.0f);
        }

        // Logged for every particle, not gated by debug, so createMVModelInfo1 writes 80 log
        // lines.
        Log.i("createBaseParticleInfo:", "createBaseParticleInfo:" + baseParticleInfo.getX() + " " + baseParticleInfo.getY());
        baseParticleInfo.setAlpha(alpha);
        // Example: w = 80 with index 1 gives 64. Any index outside 0..3 gives a fixed 0.2
        // regardless of w; the caller passes i % 4 with i non-negative, so that branch is not
        // reached from it.
        switch (textureIndex) {
            case 0:
                baseParticleInfo.setPointSize(1.0f * w);
                break;
            case 1:
                baseParticleInfo.setPointSize(0.8f * w);
                break;
            case 2:
                baseParticleInfo.setPointSize(0.6f * w);
                break;
            case 3:
                baseParticleInfo.setPointSize(0.4f * w);
                break;
            default:
                baseParticleInfo.setPointSize((0.2f));
                break;
        }

        return baseParticleInfo;
    }

    /**
     * Particle builder used by createMVModelInfo12 and createMVModelInfoByNet. Point size is w *
     * max, so w = 40 with max 0.55 gives 22. The position has x in [-0.3, 0.7) and y 0, whatever
     * the limits.
     */
    private static BaseParticleInfo createBaseParticleInfo1(int startTime, int endTime, int alphaKeyTime, float alpha, float w, float max, float min,
                                                            float x1, float x2, float x3, float x4,
                                                            float y1, float y2, float y3, float y4, float speed1, float speed2) {
        BaseParticleInfo baseParticleInfo = new BaseParticleInfo();
        baseParticleInfo.setStartTime(startTime);
        baseParticleInfo.setEndTime(endTime);
        baseParticleInfo.setxParams(x1, x2, x3, x4);
        baseParticleInfo.setyParams(y1, y2, y3, y4);
        baseParticleInfo.setAlphaKeyTime(alphaKeyTime);

        baseParticleInfo.setPosition(new Random().nextFloat() - 0.3f, 0, 1.0f);

        baseParticleInfo.setAlpha(alpha);
        baseParticleInfo.setPointSize(w * max);
        Log.i("createBaseParticleInfo:", "createBaseParticleInfo:" + baseParticleInfo.toString());
        return baseParticleInfo;
    }

    /**
     * Template on the 776-frame timeline with two effect windows: filter 2 with a zoom over frames
     * 100..159, and filter 4 over 330..369. Every other frame keeps a fresh MVFringeTextureInfo.
     */
    public static MVModelInfo createMVModelInfo2() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            //放大
            if (i >= 100 && i < 130) {
                int j = i - 100;
                // j runs 0..29, so the first argument rises 0.7 to 0.99 and the second 1.0 to
                // 1.483. The next range starts the second argument at 1.5 and eases it to 1.32,
                // and 140..159 holds it at 1.3 while the first argument falls from 1.0 to 0.335.
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.7f + 0.3f * j / 30.0f, 1.0f + (j) * 0.5f / 30.0f);
                mvFringeTextureInfo.setFilterIndex(2);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setScaleInfoLength(1);
            } else if (i >= 130 && i < 140) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.5f - (i - 130) * 0.2f / 10.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setFilterIndex(2);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 140 && i < 160) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - (i - 140) * 0.7f / 20.0f, 1.3f);
                mvFringeTextureInfo.setFilterIndex(2);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setScaleInfoLength(1);
            }
            // Filter 4 parameter rises from 0 to 0.58 over 330..359 (frame 345 gives 0.3). Over
            // 360..369 the parameter holds at 0.6 while the first scale argument falls from 1.0 to
            // 0.1.
            if (i >= 330 && i < 360) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{(i - 330) * 0.6f / 30.0f});
                mvFringeTextureInfo.setFilterIndex(4);
            } else if (i >= 360 && i < 370) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * (i - 360) / 10.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.6f});
                mvFringeTextureInfo.setFilterIndex(4);
            }
            if (i >= 0 && i < -360) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{i * 0.6f / 30.0f});
                mvFringeTextureInfo.setFilterIndex(6);
            } else if (i >= -360 && i < -370) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * (i + 360) / 10.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.6f});
                mvFringeTextureInfo.setFilterIndex(6);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline with four paired windows: filter 7 at 50..59 and
     * 360..369, filter 9 at 530..549, and filter 8 at 700..729. Each pair ramps in and then out.
     */
    public static MVModelInfo createMVModelInfo3() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 7 in-ramp over 50..54: the first argument goes 1.0 to 0.6 and the parameters
            // go (0 to 1.6, 2.0 to 1.84). The out-ramp over 55..59 goes 0.5 to 0.9 with parameters
            // (2.0 to 1.2, 1.8 to 1.16), so values jump at frame 55.
            if (i >= 50 && i < 55) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 0.5f * (i - 50) / 5.0f, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.0f * (i - 50) * 1.0f / 5.0f, 2.0f - 0.2f * (i - 50) / 5.0f});
                mvFringeTextureInfo.setFilterIndex(7);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 55 && i < 60) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f + 0.5f * (i - 55) * 1.0f / 5.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);

                int index = i - 55;
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.0f - (index) * 1.0f / 5.0f, 1.8f - 0.8f * (index) * 1.0f / 5.0f});
                mvFringeTextureInfo.setFilterIndex(7);
            }
            // Repeats the 50..59 filter 7 ramp unchanged at 360..369.
            if (i >= 360 && i < 365) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 0.5f * (i - 360) * 1.0f / 5.0f, 1.0f);
                int index = i - 360;
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.0f * index * 1.0f / 5.0f, 2.0f - 0.2f * index * 1.0f / 5.0f});
                mvFringeTextureInfo.setFilterIndex(7);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 365 && i < 370) {
                int index = i - 365;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f + 0.5f * (index) * 1.0f / 5.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.0f - (index * 1.0f / 5.0f), 1.8f - 0.8f * index * 1.0f / 5.0f});
                mvFringeTextureInfo.setFilterIndex(7);
            }
            // Filter 9: over 530..539 the first argument goes 0 to 0.45 and the parameters go (0
            // to 36, 0 to 18). Over 540..549 it goes 0.5 to 0.05 with parameters (40 to 13, 20 to
            // 11), since 40 - 30 * 0.9 = 13.
            if (i >= 530 && i < 540) {
                int index = i - 530;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1.0f * 40.0f * rate, 1.0f * 20.0f * rate});
                mvFringeTextureInfo.setFilterIndex(9);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 540 && i < 550) {
                int index = i - 540;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f - 0.5f * rate, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1.0f * 40.0f - 30 * rate, 1.0f * 20.0f - 10 * rate});
                mvFringeTextureInfo.setFilterIndex(9);
            }
            // Filter 8: over 700..719 (rate over 20 steps) the first argument goes 0 to 0.95 and
            // the parameter 8.0 to 6.575. Over 720..729 it goes 1.0 to 0.1 and the parameter 6.5
            // to 2.45, since 6.5 - 0.9 * 4.5 = 2.45.
            if (i >= 700 && i < 720) {
                int index = i - 700;
                float rate = index * 1.0f / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{8.0f - 1.5f * rate});
                mvFringeTextureInfo.setFilterIndex(8);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 720 && i < 730) {
                int index = i - 720;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * rate, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1.0f * 6.5f - 1.0f * rate * 4.5f});
                mvFringeTextureInfo.setFilterIndex(8);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline with filter 10 at 50..89, filter 12 at 200..219 and
     * filter 19 at 360..379.
     */
    public static MVModelInfo createMVModelInfo4() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 10 single parameter: it falls 0.5 to 0.2625 while the first argument rises 0
            // to 0.57 over 50..69, then rises 0.5 to 0.7375 while the first argument falls 0.6 to
            // 0.03 over 70..89.
            if (i >= 50 && i < 70) {
                int index = i - 50;
                float rate = index * 1.0f / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.6f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.5f - 0.25f * rate});
                mvFringeTextureInfo.setFilterIndex(10);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 70 && i < 90) {
                int index = i - 70;
                float rate = index * 1.0f / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.6f - 0.6f * rate, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.5f + 0.25f * rate});
                mvFringeTextureInfo.setFilterIndex(10);
            }
            // Filter 12 keeps the first two parameters fixed and takes the third from 8.0 down to
            // 0.4 while the first argument fades from 1.0 to 0.05.
            if (i >= 200 && i < 220) {
                int index = i - 200;
                float rate = index * 1.0f / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * rate, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.0010f, 0.0f, 8.0f - 8.0f * rate});
                mvFringeTextureInfo.setFilterIndex(12);
            }
            // Filter 19 uses five parameters. The first parameter is -4 * index, where index
            // counts from 360 in both halves, so it falls steadily 0, -4, ..., -76 across all 20
            // frames. Example: frame 375 gives index 15, so -60, while index0 = 5 gives rate 0.5
            // and a first argument of 0.5.
            if (i >= 360 && i < 370) {
                int index = i - 360;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{-4 * index, 0.02f + 0.03f * rate, 0.36f, 0.1f + 0.16f * rate, 50.0f});
                mvFringeTextureInfo.setFilterIndex(19);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 370 && i < 380) {
                int index = i - 360;
                int index0 = i - 370;
                float rate = index0 * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - rate * 1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{-4 * index, 0.05f, 0.36f, 0.16f, 50.0f});
                mvFringeTextureInfo.setFilterIndex(19);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline with filter 13 at 50..79, filter 3 at 150..179, and a
     * window at 355..364 that pairs a fading scale info with an MVBuoyInfo read from buoyResIds by
     * frame offset. It also sets an empty language list.
     */
    public static MVModelInfo createMVModelInfo5(int w, int h) {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        int[] buoyResIds = new int[0];

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 13: frames 50..54 use the four-argument form with the fourth argument moving
            // -0.5 to -0.1. Frames 55..79 fade the first argument from 1.0 to 0.04 (24 / 25 off
            // 1).
            if (i >= 50 && i < 55) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f, 0.0f, 0.5f * (i - 50) / 5.0f - 0.5f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(13);
            } else if (i >= 55 && i < 80) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * (i - 55) / 25.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(13);
            }
            // For each frame the buoy covers the full w by h rectangle and carries the same fading
            // value as the first scale argument, 0.8 down to 0.08, while the second argument
            // shrinks 1.0 to 0.91.
            if (i >= 355 && i < 365) {
                int index = i - 355;
                float r = index * 1.0f / 10.0f;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.8f - r * 0.8f, 1.0f - 0.1f * r);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                MVBuoyInfo mvBuoyInfo = new MVBuoyInfo(buoyResIds[index], new RectF(0, 0, w, h), 0.8f - r * 0.8f);
                mvFringeTextureInfo.setMvBuoyInfos(new MVBuoyInfo[]{mvBuoyInfo});
            }
            // Filter 3: the first argument falls 1.0 to 0.033 over 30 frames, the first parameter
            // rises 0 to 0.725, and the second stays at 0.3.
            if (i >= 150 && i < 180) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 1.0f * (i - 150) / 30.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.75f * (i - 150) / 30.0f, 0.3f});
                mvFringeTextureInfo.setFilterIndex(3);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        // A new empty list, so the model carries no language entries.
        mvModelInfo.setLanguages(new ArrayList<>());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline with four non-overlapping windows: filter 17 at 50..99,
     * filter 14 at 200..229, filter 16 at 355..374 and filter 15 at 650..679.
     */
    public static MVModelInfo createMVModelInfo6() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 14 first half divides by 40 over only 20 frames, so rate stops at 0.475 and
            // the last three parameters reach 0.855, 1.045 and 1.045. The second half starts them
            // at 1.8, 2.2 and 2.0 and lowers the last two to 1.12 and 0.92 while the first
            // argument falls 1.0 to 0.1.
            if (i >= 200 && i < 220) {
                int index = i - 200;
                float rate = 1.0f * index / 40;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(14);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.001f, 0.001f, 1.8f * rate, 2.2f * rate, 2.2f * rate});
            } else if (i >= 220 && i < 230) {
                int index = i - 220;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - rate, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);

                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.001f, 0.001f, 1.8f, 2.2f - 1.2f * rate, 2.00f - 1.2f * rate});
                mvFringeTextureInfo.setFilterIndex(14);
            }

            // Filter 15: the first argument is (i - 650) * 0.08, reaching 1.52 at frame 669, then
            // restarts at 0.8 and falls to 0.08 over 670..679. The parameter stays at 0.001.
            if (i >= 650 && i < 670) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo((i - 650) * 0.8f / 10.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.001f});
                mvFringeTextureInfo.setFilterIndex(15);
            } else if (i >= 670 && i < 680) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.8f - 0.8f * (i - 670) / 10.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.001f});
                mvFringeTextureInfo.setFilterIndex(15);
            }
            // Integer steps from the (int) cast: the first half gives 1, 1, 2, 3, 4, 5, 6, 7, 8, 9
            // (frame 360: 1 + (int) 4.5 = 5), and the second half gives 10, 10, 9, ..., 2.
            if (i >= 355 && i < 365) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1f + (int) ((9 * 1.0f * (i - 355) / 10f))});
                mvFringeTextureInfo.setFilterIndex(16);
                mvFringeTextureInfo.setScaleInfoLength(1);
            } else if (i >= 365 && i < 375) {
                int index = i - 365;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{10f - (int) ((9 * 1.0f * (index) / 10f))});
                mvFringeTextureInfo.setFilterIndex(16);
            }
            // Filter 17 takes twenty parameters. The last eight move linearly with r, and at r = 1
            // they would equal the fixed values used over 90..99 (0.44, 0.285, 0.68, 0.346, 0.258,
            // 0.54, 0.507, 0.743), so the hand-off is smooth. r stops at 0.975, and the first
            // argument rises 0 to 0.0975 and then fades from 0.1.
            if (i >= 50 && i < 90) {
                int index = i - 50;
                float r = index * 1.0f / 40;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.1f * r, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.34f * r + 0.1f, 0.185f * r + 0.1f, 0.9f - 0.22f * r, 0.246f * r + 0.1f, 0.158f * r + 0.1f, 0.9f - 0.36f * r, 0.9f - 0.393f * r, 0.9f - 0.157f * r});
                mvFringeTextureInfo.setFilterIndex(17);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 90 && i < 100) {
                int index = i - 90;
                float r = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.1f - 0.1f * r, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.44f, 0.285f, 0.68f, 0.346f, 0.258f, 0.54f, 0.507f, 0.743f});
                mvFringeTextureInfo.setFilterIndex(17);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline: filter 8 at 25..54, filter 20 at 205..229, and filter 8
     * again across three sub-windows at 620..649. Every parameter literal is scaled by 2.
     */
    public static MVModelInfo createMVModelInfo7() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 8 parameter holds at 5.6 while the first argument rises 0 to 0.95. It then
            // falls from 5.6 to 2.72 (5.6 - 3.2 * 0.9) while the first argument fades from 1.0 to
            // 0.1.
            if (i >= 25 && i < 45) {
                int index = i - 25;
                float rate = index * 1.0f / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.8f * 2f});
                mvFringeTextureInfo.setFilterIndex(8);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 45 && i < 55) {
                int index = i - 45;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.8f * 2f - 1.6f * rate * 2f});
                mvFringeTextureInfo.setFilterIndex(8);
            }
            // Filter 20: over 205..214 the parameters go 0 to 0.63 and 5.6 to 4.88. Over 215..229
            // (15 steps) they go 0.7 to 0.513 and 4.8 to 10.77, while the first argument falls 1.0
            // to 0.067.
            if (i >= 205 && i < 215) {
                int index = i - 205;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.35f * 2f * rate, 2.8f * 2f - 0.4f * 2f * rate});
                mvFringeTextureInfo.setFilterIndex(20);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 215 && i < 230) {
                int index = i - 215;
                float rate = index * 1.0f / 15;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.35f * 2f - 0.1f * 2f * rate, 2.4f * 2f + 3.2f * 2f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(20);
            }
            // Three 10-frame steps of filter 8. The parameter goes 16 to 7.36, then 5.4 to 10.44,
            // then 11 to 5.24. The first argument goes 0 to 0.9, then 1.0 to 0.55, then 0.5 to
            // 0.05.
            if (i >= 620 && i < 630) {
                int index = i - 620;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{8.0f * 2f - 4.8f * 2f * rate});
                mvFringeTextureInfo.setFilterIndex(8);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 630 && i < 640) {
                int index = i - 630;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 0.5f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{2.7f * 2f + 2.8f * 2f * rate});
                mvFringeTextureInfo.setFilterIndex(8);
            } else if (i >= 640 && i < 650) {
                int index = i - 640;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f - 0.5f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{5.5f * 2f - 3.2f * 2f * rate});
                mvFringeTextureInfo.setFilterIndex(8);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline: filter 21 at 40..59, filter 10 at 345..384 partly
     * overridden by filter 16 at 355..374, and filter 3 at 650..679.
     */
    public static MVModelInfo createMVModelInfo8() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();
            // Filter 21 parameters: (0 to 22.5, 0.8 to 0.71) while the first argument rises 0 to
            // 0.54, then (25 to 47.5, 0.7 to 0.61) while it falls 0.6 to 0.06.
            if (i >= 40 && i < 50) {
                int index = i - 40;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.6f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{25 * rate, 0.8f - 0.1f * rate});
                mvFringeTextureInfo.setFilterIndex(21);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 50 && i < 60) {
                int index = i - 50;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.6f - 0.6f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{25 + 25 * rate, 0.7f - 0.1f * rate});
                mvFringeTextureInfo.setFilterIndex(21);
            }
            // The filter 16 block further down runs later in the same iteration and overwrites
            // slot 0, the parameter and the filter index for frames 355..374. Filter 10 therefore
            // survives only on frames 345..354 and 375..384. Keep that order in mind when moving
            // either block.
            if (i >= 345 && i < 365) {
                int index = i - 345;
                float rate = 1.0f * index / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.3f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.3125f - 0.39025f * rate});
                mvFringeTextureInfo.setFilterIndex(10);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 365 && i < 385) {
                int index = i - 365;
                float rate = 1.0f * index / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.3f - 0.3f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.703125f - 0.1171875f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(10);
            }
            // Filter 3: the first argument goes 1.0 to 0.525 and then 0.5 to 0.05, and the first
            // parameter goes 0 to 0.4465 and then 0.47 to 0.722. The second parameter stays at
            // 0.3.
            if (i >= 650 && i < 670) {
                int index = i - 650;
                float rate = 1.0f * index / 20;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 0.5f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.47f * rate, 0.3f});
                mvFringeTextureInfo.setFilterIndex(3);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 670 && i < 680) {
                int index = i - 670;
                float rate = 1.0f * index / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f - 0.5f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{0.47f + 0.28f * rate, 0.3f});
                mvFringeTextureInfo.setFilterIndex(3);
            }
            // Same integer stepping as in createMVModelInfo6 (1..9, then 10..2); it wins over the
            // filter 10 window above because it is applied after it.
            if (i >= 355 && i < 365) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{1f + (int) ((9 * 1.0f * (i - 355) / 10f))});
                mvFringeTextureInfo.setFilterIndex(16);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
            } else if (i >= 365 && i < 375) {
                int index = i - 365;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{10f - (int) ((9 * 1.0f * (index) / 10f))});
                mvFringeTextureInfo.setFilterIndex(16);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template on the 776-frame timeline: filter 24 at 40..59, a four-slot split with filter 1 at
     * 200..229, and filter 23 at 355..374.
     */
    public static MVModelInfo createMVModelInfo9() {

        MVModelInfo mvModelInfo = new MVModelInfo();

        mvModelInfo.setDuration(mvVidProcess[0]);

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();

        List<MVFringeTextureInfo> infos = new ArrayList<>();
        int frameCount = mvModelInfo.getDuration() / 40;
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // The four slots differ by 1.0 in the third argument (0.31484374 against -0.6851562)
            // and by 0.99 in the fourth (0.383 against -0.607). At rate 1 the moving offsets would
            // give 0.7578125 and 0.56, the fixed values the next range starts from, so the slots
            // slide into place without a jump.
            if (i >= 200 && i < 210) {
                int index = i - 200;
                float rate = index * 1.0f / 10;
                float moveX = 0.44296876f * rate;
                float moveY = 0.177f * rate;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f * rate, 1.0f,
                        moveX + 0.31484374f,
                        moveY + 0.383f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1] = new MVFringeScaleInfo(1.0f * rate, 1.0f,
                        moveX - 0.6851562f,
                        moveY + 0.383f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2] = new MVFringeScaleInfo(1.0f * rate, 1.0f,
                        moveX + 0.31484374f,
                        moveY - 0.607f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3] = new MVFringeScaleInfo(1.0f * rate, 1.0f,
                        moveX - 0.6851562f,
                        moveY - 0.607f);
                mvFringeTextureInfo.setScaleInfoLength(4);

                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3].setMultiple(mvFringeMultiple);

                mvFringeTextureInfo.setFilterIndex(1);
            } else if (i >= 210 && i < 220) {
                int index = i - 210;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - rate * 1.0f * 0.5f, 1.0f,
                        0.75780624f,
                        0.56f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1] = new MVFringeScaleInfo(1.0f - rate * 1.0f * 0.5f, 1.0f,
                        -0.2421875f,
                        0.56f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2] = new MVFringeScaleInfo(1.0f - rate * 1.0f * 0.5f, 1.0f,
                        0.75780624f,
                        -0.43f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3] = new MVFringeScaleInfo(1.0f - rate * 1.0f * 0.5f, 1.0f,
                        -0.2421875f,
                        -0.43f);
                mvFringeTextureInfo.setScaleInfoLength(4);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(1);
            } else if (i >= 220 && i < 230) {
                int index = i - 220;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.5f - rate * 0.5f, 1.0f,
                        0.75780624f - rate * 0.0390625f,
                        0.56f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1] = new MVFringeScaleInfo(0.5f - rate * 0.5f, 1.0f,
                        -0.2421875f - rate * 0.0390625f,
                        0.56f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2] = new MVFringeScaleInfo(0.5f - rate * 0.5f, 1.0f,
                        0.75780624f - rate * 0.0390625f,
                        -0.43f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3] = new MVFringeScaleInfo(0.5f - rate * 0.5f, 1.0f,
                        -0.2421875f - rate * 0.0390625f,
                        -0.43f);
                mvFringeTextureInfo.setScaleInfoLength(4);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[1].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[2].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[3].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(1);
            }
            // Filter 23, three parameters: over 355..369 (15 steps) they go 180 to 292, 0.075 to
            // 0.145 and 0 to 168. Over 370..374 they hold at 300 and 0.15 while the third goes 180
            // to 324. The first argument rises 0 to 0.28, then falls 0.3 to 0.06.
            if (i >= 355 && i < 370) {
                int index = i - 355;
                float rate = index * 1.0f / 15;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.3f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{180.0f + 120.0f * rate, 0.075f + 0.075f * rate, 180f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(23);
            } else if (i >= 370 && i < 375) {
                int index = i - 370;
                float rate = index * 1.0f / 5;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.3f - 0.3f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{300.0f, 0.15f, 180.0f + 180.0f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(23);
            }
            // Filter 24: the first argument goes 1.0 to 0.37 with parameters (10, 0 to 1.35, 0 to
            // 162), then 0.3 to 0.03 with (10, 1.5, 180 to 342). The third parameter therefore
            // keeps rising through both halves.
            if (i >= 40 && i < 50) {
                int index = i - 40;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f - 0.7f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{10f, 1.5f * rate, 180f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(24);
            } else if (i >= 50 && i < 60) {
                int index = i - 50;
                float rate = index * 1.0f / 10;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(0.3f - 0.3f * rate, 1.0f);
                mvFringeTextureInfo.setFilterOtherParam(new float[]{10.0f, 1.5f, 180.0f + 180.0f * rate});
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mvFringeMultiple);
                mvFringeTextureInfo.setFilterIndex(24);
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setMvFringeTextureInfos(infos);

        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());

        return mvModelInfo;
    }

    /**
     * Template of 501 frames built from code alone: HELLO and caption subtitles, colour washes and
     * zooms on the fringe texture, and sliding bar masks. Subtitle and mask coordinates are fixed
     * numbers that do not depend on w and h; only the scale multiple uses h / w.
     */
    public static MVModelInfo createMVModelInfo10(Context context, int w, int h) {

        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        // Resolves to mv_begin_1_s20.aac, parsed as id 1 with duration 20.
        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/huolixiari/mv_begin_1_s20.aac"));

        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        int frameCount = mvModelInfo.getDuration() / 40;
        // Computed locally rather than read from the static mvFringeMultiple, so this builder does
        // not depend on call order.
        float mRenderRatio = 1.0f * h / w;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // Frames 0..5 each get their own HELLO whose y steps 80, 100, ..., 180 (i * 20 + 80).
            // Each lives one frame, except the one at frame 5, which holds until 14 so the text
            // stays at 180 until the next HELLO at 15. The SRC_OUT xfermode sits on a red
            // background.
            if (i >= 0 && i <= 5) {
                float initY = i * 100.0f / 5;
                String text = "HELLO";
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(25.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(150.0f);
                textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                mvSubtitleInfo.setBackgroundColor(Color.RED);
                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText(text);
                // Fixed at 320 for every subtitle here except ENJOY LIFE, which uses 300.
                mvSubtitleInfo.setTextX(640.0f / 2.0f);
                mvSubtitleInfo.setTextY(initY + 80);
                mvSubtitleInfo.setStartTime(i);
                if (i == 5) {
                    mvSubtitleInfo.setEndTime(5 + 9);
                } else {
                    mvSubtitleInfo.setEndTime(i);
                }

                mvSubtitleInfos.add(mvSubtitleInfo);
            } else if (i == 15) {
                String text = "HELLO";
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(15.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(135.0f);
                textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                mvSubtitleInfo.setBackgroundColor(Color.RED);
                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText(text);
                mvSubtitleInfo.setTextX(640.0f / 2.0f);
                mvSubtitleInfo.setTextY(180);
                mvSubtitleInfo.setStartTime(i);
                mvSubtitleInfo.setEndTime(i + 9);

                mvSubtitleInfos.add(mvSubtitleInfo);
            } else if (i == 25) {
                String text = "HELLO";
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(15.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setTextSize(125f);
                textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
                mvSubtitleInfo.setBackgroundColor(Color.RED);
                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText(text);
                mvSubtitleInfo.setTextX(640.0f / 2.0f);
                mvSubtitleInfo.setTextY(180);
                mvSubtitleInfo.setStartTime(i);
                mvSubtitleInfo.setEndTime(i + 4);

                mvSubtitleInfos.add(mvSubtitleInfo);

            } else if (i >= 30 && i < 60) {
                // initSubX maps frames 30..59 to 0..96.7. Size grows 40 to 62.5 below 10, holds at
                // 65 up to 20, then grows by (x - 20) / 4. Alpha is set only above 10, as 250 - 2
                // * (x - 10). Example: frame 45 gives x = 50, size 72.5 and alpha 170.
                float initSubX = 100f * (i - 30) / (60 - 30);
                //vacation
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(15.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setColor(Color.WHITE);
                if (initSubX > 10) {
                    textPaint.setAlpha((int) (250 - 2.0f * (initSubX - 10)));
                }
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (initSubX < 10) {
                    textPaint.setTextSize(40 + 2.5f * initSubX);
                } else if (initSubX >= 10 && initSubX < 20) {
                    textPaint.setTextSize(40 + 2.5f * 10);
                } else if (initSubX >= 20) {
                    textPaint.setTextSize(40 + 2.5f * 10 + (initSubX - 20) / 4);
                }

                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText("VACATION");
                mvSubtitleInfo.setTextX(640.0f / 2.0f);
                mvSubtitleInfo.setTextY(180);
                mvSubtitleInfo.setStartTime(i);
                mvSubtitleInfo.setEndTime(i);

                mvSubtitleInfos.add(mvSubtitleInfo);
            } else if (i >= 100 && i < 135) {
                // Only frames 100..103 have initSubX below 10: y slides from 120 toward 171 and
                // alpha rises from 50 (frame 103: x = 8.57, y = 171.4, alpha 221). After that y
                // holds at 180 and alpha falls to 75 by frame 134.
                float initSubX = (i - 100) * 100.0f / (135 - 100);
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(25.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                int size = 40;
                textPaint.setTextSize(size);
                textPaint.setColor(Color.WHITE);
                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText("Family&Friends");
                mvSubtitleInfo.setTextX(640.0f / 2.0f);
                if (initSubX < 10) {
                    mvSubtitleInfo.setTextY(120 + initSubX * 6f);
                    textPaint.setAlpha((int) (50 + 20 * initSubX));
                } else {
                    mvSubtitleInfo.setTextY(180);
                    textPaint.setAlpha((int) (250 - 2.0f * (initSubX - 10)));
                }
                mvSubtitleInfo.setStartTime(i);
                mvSubtitleInfo.setEndTime(i);

                mvSubtitleInfos.add(mvSubtitleInfo);
            } else if (i >= 220 && i <= 320) {
                // Inclusive range, so initSubX = i - 220 runs 0..100. The first five frames fade
                // alpha 50 to 210 at size 40. Later frames keep the white colour's full alpha and
                // grow from 40.5 to 49.9. The last frame (320) gets size 50 and an end time of
                // 345, holding the final caption for 25 extra frames.
                float initSubX = (i - 220) * 100.0f / (320 - 220);
                MVSubtitleInfo mvSubtitleInfo = new MVSubtitleInfo();
                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.FILL);
                textPaint.setStrokeWidth(25.0f);
                textPaint.setFakeBoldText(true);
                textPaint.setTextAlign(Paint.Align.CENTER);
                textPaint.setColor(Color.WHITE);
                mvSubtitleInfo.setTextPaint(textPaint);
                mvSubtitleInfo.setText("ENJOY LIFE");
                mvSubtitleInfo.setTextX(300.0f);
                mvSubtitleInfo.setTextY(180);
                mvSubtitleInfo.setStartTime(i);
                mvSubtitleInfo.setEndTime(i);
                if (initSubX < 5) {
                    textPaint.setAlpha((int) (50 + initSubX * 40));
                    textPaint.setTextSize(40.0f);
                } else if (initSubX <= 99) {
                    textPaint.setTextSize(initSubX / 10 + 40);
                } else {
                    textPaint.setTextSize(initSubX / 10 + 40);
                    mvSubtitleInfo.setEndTime(345);
                }

                mvSubtitleInfos.add(mvSubtitleInfo);
            }

            // Frames 30..39 set a colour wash with zero base alpha and move slot 0 on y from -1.0
            // to -0.1. Frames 70..79 raise the y start limit from 0 to 0.9, and frames 80..89 move
            // y from 1.0 to 0.1.
            if (i >= 30 && i < 40) {
                int index = i - 30;
                float rate = index * 100.0f / (40 - 30);
                mvFringeTextureInfo.setRGBA(0.0f, 0.49f, 0.25f, 0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setBaseAlpha(0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMoveY(-1.0f + rate / 100);
            } else if (i >= 70 && i < 80) {
                int index = i - 70;
                float rate = index * 100.0f / (80 - 70);
                mvFringeTextureInfo.setRGBA(0.0f, 0.49f, 0.25f, 0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setBaseAlpha(0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setyLimitStart(rate / 100);
            } else if (i >= 80 && i < 90) {
                int index = i - 80;
                float rate = index * 100.0f / (90 - 80);
                mvFringeTextureInfo.setRGBA(0.0f, 0.49f, 0.25f, 0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.setBaseAlpha(0.0f);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMoveY(1f - rate / 100);
            } else if (i >= 170 && i < 220) {
                int index = i - 170;
                float rate = index * 100.0f / (220 - 170) / 400.0f;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, rate + 1);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 345 && i < 395) {
                int index = i - 345;
                float rate = index * 100.0f / (395 - 345) / 400.0f;
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, rate + 1);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 395) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.25f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            }

            // Every x is halved from a span of 1280 and every bar spans y 0 to 720, regardless of
            // w and h. Over 120..130 (rate 0..100) a bar 50 wide moves left, from x 590..640 at
            // rate 0 to x -50..0 at rate 100.
            if (i >= 120 && i <= 120 + 10) {
                int index = i - 120;
                float rate = index * 100.0f / (130 - 120);
                MVMaskInfo mvMaskInfo = new MVMaskInfo();
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(5.0f);
                paint.setColor(Color.parseColor("#F1EF22"));
                Path path = new Path();
                path.moveTo((1180 - 1280 * rate / 100) / 2.0f, 0);
                path.lineTo((1180 + 200 - 1280 * rate / 100) / 2.0f, 0);
                path.lineTo((1180 + 200 - 1280 * rate / 100) / 2.0f, 720);
                path.lineTo((1180 - 1280 * rate / 100) / 2.0f, 720);
                path.close();
                mvMaskInfo.setPath(path);
                mvMaskInfo.setPaint(paint);
                mvMaskInfo.setStartTime(i);
                mvMaskInfo.setEndTime(i);
                mvMaskInfos.add(mvMaskInfo);
            } else if (i >= 155 && i <= (155 + 10)) {
                int index = i - 155;
                float rate = index * 100.0f / (165 - 155);
                MVMaskInfo mvMaskInfo = new MVMaskInfo();
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(5.0f);
                paint.setColor(Color.parseColor("#1ADEFF"));
                Path path = new Path();
                path.moveTo((-100 + 1280 * rate / 100) / 2.0f, 0);
                path.lineTo((100 + 1280 * rate / 100) / 2.0f, 0);
                path.lineTo((100 + 1280 * rate / 100) / 2.0f, 720);
                path.lineTo((-100 + 1280 * rate / 100) / 2.0f, 720);
                path.close();
                mvMaskInfo.setPath(path);
                mvMaskInfo.setPaint(paint);
                mvMaskInfo.setStartTime(i);
                mvMaskInfo.setEndTime(i);
                mvMaskInfos.add(mvMaskInfo);
            } else if (i >= 230 && i <= (230 + 15)) {
                int index = i - 230;
                float rate = index * 100.0f / (245 - 230);
                MVMaskInfo mvMaskInfo = new MVMaskInfo();
                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(10.0f);
                paint.setColor(Color.parseColor("#FFFFFF"));
                paint.setAlpha(64);
                Path path = new Path();
                path.moveTo((-300 + (1280 + 900) * rate / 100) / 2.0f, 0);
                path.lineTo((0 + (1280 + 900) * rate / 100) / 2.0f, 0);
                path.lineTo((-900 + (1280 + 900) * rate / 100) / 2.0f, 720);
                path.lineTo((-1200 + (1280 + 900) * rate / 100) / 2.0f, 720);
                path.close();
                mvMaskInfo.setPath(path);
                mvMaskInfo.setPaint(paint);
                mvMaskInfo.setStartTime(i);
                mvMaskInfo.setEndTime(i);
                mvMaskInfos.add(mvMaskInfo);
            }

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 夏微一夏天的回忆
     */
    public static MVModelInfo createMVModelInfo11(Context context, int w, int h) {

        // Plays a PNG sequence read from files under MVModel/xiaweiyi over 501 frames with the id
        // 3 track. It adds no fringe effects, and its subtitle and mask lists stay empty.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);
        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/xiaweiyi/mv_begin_3_s20.aac"));
        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // Only even frames load an image, and each covers frames 2 * tag and 2 * tag + 1, so
            // the sequence runs at half the frame rate.
            int tag = i / 2;
            if (i % 2 == 0) {
                // The seven tag ranges select 166 images between tags 0 and 225; frames whose tag
                // falls in a gap show no bitmap.
                if (tag <= 37 ||
                        (tag >= 52 && tag <= 67) ||
                        (tag >= 88 && tag <= 102) ||
                        (tag >= 105 && tag <= 128) ||
                        (tag >= 135 && tag <= 150) ||
                        (tag >= 157 && tag <= 194) ||
                        (tag >= 207 && tag <= 225)) {

                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                    long startTime = System.currentTimeMillis();

                    // Padding to three digits after the fixed "_00" prefix yields five-digit
                    // names: tag 7 gives xiaweiyi_00007.png, tag 52 gives xiaweiyi_00052.png and
                    // tag 128 gives xiaweiyi_00128.png.
                    String path = "";
                    if (tag < 10) {
                        path = "00" + tag;
                    } else if (tag < 100) {
                        path = "0" + tag;
                    } else {
                        path = tag + "";
                    }

                    // Each image is decoded synchronously inside the loop, and the elapsed time is
                    // logged, so the total build time grows with the number of images.
                    mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiaweiyi/xiaweiyi_00" + path + ".png"));
                    Log.i(TAG, "createMVModelInfo11 " + (System.currentTimeMillis() - startTime) + ";  timeStamp:" + path);
                    // Spread is true for sequence frames, which set no position; the overlays in
                    // createMVModelInfo12 and 13 use false and give explicit X and Y.
                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);

                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 樱花季
     */
    public static MVModelInfo createMVModelInfo12(Context context, int w, int h) {

        // Decorated template of 501 frames: still overlays that rotate or slide in at frames 0,
        // 100, 150 and 300, plus three petal particle groups fed every fifth frame. The music is
        // the id 2 track.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/yinghuaji/mv_begin_2_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        //花瓣
        MVParticleInfo mvParticleInfo1 = new MVParticleInfo();
        // Each of the three groups draws its particles with its own raw texture; the lists are
        // filled in the frame loop and attached at the end.
        mvParticleInfo1.setRawId(R.raw.huaban1);

        MVParticleInfo mvParticleInfo2 = new MVParticleInfo();
        mvParticleInfo2.setRawId(R.raw.huaban2);

        MVParticleInfo mvParticleInfo3 = new MVParticleInfo();
        mvParticleInfo3.setRawId(R.raw.huaban3);

        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // Three overlays start at frame 0 and last to 100 with alpha key 50. The left and
            // right ones rotate between angles 0 and 10 around pivots (50, 0) and (170, 0) with
            // inverted rotation at different speeds; the centre one does not rotate.
            if (i == 0) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/yinghuazuo.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(100);
                mvBitmapInfo.setX(0.05f);
                mvBitmapInfo.setY(0.4f);
                mvBitmapInfo.setAlpha(0.6f);
                mvBitmapInfo.setAlphaKeyTime(100 / 2);

                mvBitmapInfo.setRotateDirection(1);
                mvBitmapInfo.setRotateSpeed(0.4f);
                mvBitmapInfo.setStartAngle(0);
                mvBitmapInfo.setEndAngle(10);
                mvBitmapInfo.setRotateX(50);
                mvBitmapInfo.setRotateY(0);
                mvBitmapInfo.setRotateInvert(true);
                mvBitmapInfos.add(mvBitmapInfo);

                mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/yinghuayou.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(100);
                mvBitmapInfo.setX(0.9f);
                mvBitmapInfo.setY(0.3f);
                mvBitmapInfo.setAlpha(0.6f);
                mvBitmapInfo.setAlphaKeyTime(100 / 2);

                mvBitmapInfo.setRotateDirection(1);
                mvBitmapInfo.setRotateSpeed(0.3f);
                mvBitmapInfo.setStartAngle(0);
                mvBitmapInfo.setEndAngle(10);
                mvBitmapInfo.setRotateY(0);
                mvBitmapInfo.setRotateX(170);
                mvBitmapInfo.setRotateInvert(true);
                mvBitmapInfos.add(mvBitmapInfo);

                mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/yinghuaji.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(100);
                mvBitmapInfo.setX(0.5f);
                mvBitmapInfo.setY(0.5f);
                mvBitmapInfo.setAlpha(0.6f);
                mvBitmapInfo.setAlphaKeyTime(100 / 2);

                mvBitmapInfos.add(mvBitmapInfo);

            } else if (i == 100) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/san.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(300);
                mvBitmapInfo.setX(1);
                mvBitmapInfo.setY(0.98f);
                mvBitmapInfo.setAlpha(0.9f);
                mvBitmapInfo.setAlphaKeyTime(280);

                mvBitmapInfo.setRotateDirection(-1);
                mvBitmapInfo.setRotateSpeed(1);
                mvBitmapInfo.setStartAngle(360);
                mvBitmapInfo.setEndAngle(270);
                mvBitmapInfo.setRotateX(50);
                mvBitmapInfo.setRotateY(50);
                mvBitmapInfos.add(mvBitmapInfo);

            } else if (i == 150) {
                // Two overlays start at y 1 and slide up to y 0.85 and 0.9 at move speed 10. From
                // 15 after their start they rotate continuously in opposite directions (cycle on,
                // both angles 0), and they last until 300.
                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/fense2.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(300);

                mvBitmapInfo.setX(0.1f);
                mvBitmapInfo.setY(0.85f);

                mvBitmapInfo.setStartX(0.1f);
                mvBitmapInfo.setStartY(1);
                mvBitmapInfo.setMoveSpeed(10f);

                mvBitmapInfo.setAlpha(0.9f);
                mvBitmapInfo.setAlphaKeyTime(280);

                mvBitmapInfo.setRotateDirection(1);
                mvBitmapInfo.setRotateStartTime(15);
                mvBitmapInfo.setRotateSpeed(0.8f);
                mvBitmapInfo.setStartAngle(0);
                mvBitmapInfo.setEndAngle(0);
                mvBitmapInfo.setRotateCycle(true);
                mvBitmapInfo.setRotateX(56);
                mvBitmapInfo.setRotateY(56);
                mvBitmapInfos.add(mvBitmapInfo);

                mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/fense1.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(300);

                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.9f);

                mvBitmapInfo.setStartX(0.25f);
                mvBitmapInfo.setStartY(1);
                mvBitmapInfo.setMoveSpeed(10f);

                mvBitmapInfo.setAlpha(0.9f);
                mvBitmapInfo.setAlphaKeyTime(280);

                mvBitmapInfo.setRotateDirection(-1);
                mvBitmapInfo.setRotateStartTime(15);
                mvBitmapInfo.setRotateSpeed(0.8f);
                mvBitmapInfo.setStartAngle(0);
                mvBitmapInfo.setEndAngle(0);
                mvBitmapInfo.setRotateCycle(true);
                mvBitmapInfo.setRotateX(34);
                mvBitmapInfo.setRotateY(34);
                mvBitmapInfos.add(mvBitmapInfo);

            } else if (i == 300) {

                // Final overlay from 300 to 400 with alpha key 380, swinging between angles 0 and
                // 10 around pivot (43, 0).
                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/yinghuaji/denglong.png"));
                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(400);
                mvBitmapInfo.setX(0.08f);
                mvBitmapInfo.setY(0.2f);
                mvBitmapInfo.setAlpha(0.9f);
                mvBitmapInfo.setRotateInvert(true);
                mvBitmapInfo.setAlphaKeyTime(400 - 20);

                mvBitmapInfo.setRotateDirection(-1);
                mvBitmapInfo.setRotateSpeed(0.5f);
                mvBitmapInfo.setStartAngle(0);
                mvBitmapInfo.setEndAngle(10);
                mvBitmapInfo.setRotateX(43);
                mvBitmapInfo.setRotateY(0);
                mvBitmapInfos.add(mvBitmapInfo);
            }
            // Frames 0, 5, ..., 500 give 101 particles per group, 303 in all. Each lives 120
            // frames, so the last ones end at 620, past the 501-frame timeline. Size multipliers
            // fall in [0.3, 0.8), giving sizes 12 to 32, and x3 in [0, 0.0075) and y3 in [0.006,
            // 0.016) are drawn separately for each group.
            if (i % 5 == 0) {
                //花瓣
                BaseParticleInfo baseParticleInfo1 = createBaseParticleInfo1(i, (i + 120), (i + 20 * 5), 0.6f, 20 * 2, new Random().nextFloat() % 0.5f + 0.3f, 0.04f,
                        0.0f, 0.0f, (new Random().nextFloat() % 0.5f) * 0.015f,
                        0.0f, 0.0f, 0.0f, (new Random().nextFloat() % 0.5f + 0.3f) * 0.02f, 0f, 0f, 0f);

                BaseParticleInfo baseParticleInfo2 = createBaseParticleInfo1(i, (i + 120), (i + 20 * 5), 0.6f, 20 * 2, new Random().nextFloat() % 0.5f + 0.3f, 0.3f,
                        0.0f, 0.0f, (new Random().nextFloat() % 0.5f) * 0.015f,
                        0.0f, 0.0f, 0.0f, (new Random().nextFloat() % 0.5f + 0.3f) * 0.02f, 0f, 0f, 0f);

                BaseParticleInfo baseParticleInfo3 = createBaseParticleInfo1(i, (i + 120), (i + 20 * 5), 0.6f, 20 * 2, new Random().nextFloat() % 0.5f + 0.3f, 0.3f,
                        0.0f, 0.0f, (new Random().nextFloat() % 0.5f) * 0.015f,
                        0.0f, 0.0f, 0.0f, (new Random().nextFloat() % 0.5f + 0.3f) * 0.02f, 0f, 0f, 0f);

                mvParticleInfo1.getMvParticleInfoList().add(baseParticleInfo1);
                mvParticleInfo2.getMvParticleInfoList().add(baseParticleInfo2);
                mvParticleInfo3.getMvParticleInfoList().add(baseParticleInfo3);
            }

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---花瓣
        particleInfoList.add(mvParticleInfo1);
        particleInfoList.add(mvParticleInfo2);
        particleInfoList.add(mvParticleInfo3);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 夏日狼群
     */
    public static MVModelInfo createMVModelInfo13(Context context, int w, int h) {

        // Overlay-driven template of 501 frames with the id 4 track: a countdown of four images,
        // then seven caption overlays. Each caption change is paired with a 10-frame zoom-out on
        // the fringe texture.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/xiarilang/mv_begin_4_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;

        float mRenderRatio = 1.0f * h / w;

        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();

        List<MVParticleInfo> mvParticleInfoList = new ArrayList<>();

        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            // Countdown images at frames 0, 10, 20 and 30 each last 10 frames, with alpha key
            // equal to the end. Their widths are (int) (1000 * factor), so 250, 150, 200 and 150.
            if (i == 0) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/three.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(10);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.25f);
                mvBitmapInfo.setWidth((int) (1000 * 0.25f));
                mvBitmapInfo.setHeight(55);
                mvBitmapInfo.setAlpha(1f);
                mvBitmapInfo.setAlphaKeyTime(10);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 10) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/two.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(20);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.5f);
                mvBitmapInfo.setWidth((int) (1000 * 0.15f));
                mvBitmapInfo.setHeight(55);
                mvBitmapInfo.setAlpha(1f);
                mvBitmapInfo.setAlphaKeyTime(20);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 20) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/one.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(30);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.75f);
                mvBitmapInfo.setWidth((int) (1000 * 0.2f));
                mvBitmapInfo.setHeight(55);
                mvBitmapInfo.setAlpha(1f);
                mvBitmapInfo.setAlphaKeyTime(30);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 30) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/go.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(40);
                mvBitmapInfo.setX(0.4f);
                mvBitmapInfo.setY(0.5f);
                mvBitmapInfo.setWidth((int) (1000 * 0.15f));
                mvBitmapInfo.setHeight(100);
                mvBitmapInfo.setAlpha(1f);
                mvBitmapInfo.setAlphaKeyTime(40);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 40) {

                // From frame 40 onward each caption is 280 by 60 at alpha 0.5, slides from
                // (startX, startY) to (x, y) at speed 10, and lasts until the next one starts: 40,
                // 90, 140, 180, 250, 300, 360, with the last ending at 450.
                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/caoyuan.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(90);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(0.25f);
                mvBitmapInfo.setStartY(0.8f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(90);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 90) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/huohong.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(140);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(0.25f);
                mvBitmapInfo.setStartY(1f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(140);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 140) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/yimeng.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(180);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(0.25f);
                mvBitmapInfo.setStartY(1f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(180);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 180) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/biandi.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(250);
                mvBitmapInfo.setX(0.25f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(0.25f);
                mvBitmapInfo.setStartY(0.8f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(250);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 250) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/liulang.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(300);
                mvBitmapInfo.setX(0.75f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(1f);
                mvBitmapInfo.setStartY(0.9f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(300);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 300) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/xinshang.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(360);
                mvBitmapInfo.setX(0.75f);
                mvBitmapInfo.setY(0.9f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(1f);
                mvBitmapInfo.setStartY(0.9f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(360);
                mvBitmapInfos.add(mvBitmapInfo);
            } else if (i == 360) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/xiarilang/huitou.png"));

                mvBitmapInfo.setSpread(false);
                mvBitmapInfo.setStartTime(i);
                mvBitmapInfo.setEndTime(450);
                mvBitmapInfo.setX(0.15f);
                mvBitmapInfo.setY(0.8f);
                mvBitmapInfo.setMoveSpeed(10f);
                mvBitmapInfo.setStartX(0f);
                mvBitmapInfo.setStartY(1f);
                mvBitmapInfo.setWidth(280);
                mvBitmapInfo.setHeight(60);
                mvBitmapInfo.setAlpha(0.5f);
                mvBitmapInfo.setAlphaKeyTime(450);
                mvBitmapInfos.add(mvBitmapInfo);
            }

            // Each window starts on a caption change (40, 90, 140, 180, 250, 300, 360). rate =
            // index * 10, so the second argument falls from 3.0 to 1.2 (frame 95: rate 50 gives
            // 2.0). No scale info is set outside the windows.
            if (i >= 40 && i < 50) {
                int index = i - 40;
                float rate = index * 100.0f / (50 - 40);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 90 && i < 100) {
                int index = i - 90;
                float rate = index * 100.0f / (100 - 90);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 140 && i < 150) {
                int index = i - 140;
                float rate = index * 100.0f / (150 - 140);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 180 && i < 190) {
                int index = i - 180;
                float rate = index * 100.0f / (190 - 180);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 250 && i < 260) {
                int index = i - 250;
                float rate = index * 100.0f / (260 - 250);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 300 && i < 310) {
                int index = i - 300;
                float rate = index * 100.0f / (310 - 300);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 360 && i < 370) {
                int index = i - 360;
                float rate = index * 100.0f / (370 - 360);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 3.0f - rate / 50.0f);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            }

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);

        // The particle list stays empty, so the count is 0; the other template builders add one
        // empty group.
        mvModelInfo.setParticleInfoList(mvParticleInfoList);
        mvModelInfo.setParticleInfoCount(mvParticleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 清春阳光
     */
    public static MVModelInfo createMVModelInfo14(Context context, int w, int h) {

        // PNG-sequence template of 501 frames with the id 5 track, plus pulsing zooms on the
        // fringe texture over six 45-frame windows and an opening ramp.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/qingchunyangguang/mv_begin_5_s20.aac"));

        float mRenderRatio = 1.0f * h / w;
        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            int tag = i / 2;
            if (i % 2 == 0) {
                // Tags 0..17 and 62..116 select 73 images, shown on frames 0..35 and 124..233.
                if (tag <= 17 || (tag >= 62 && tag <= 116)) {

                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                    long startTime = System.currentTimeMillis();

                    String path = "";
                    if (tag < 10) {
                        path = "00" + tag;
                    } else if (tag < 100) {
                        path = "0" + tag;
                    } else {
                        path = tag + "";
                    }

                    mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/qingchunyangguang/qingchunyangguang_00" + path + ".png"));
                    Log.i(TAG, "createMVModelInfo11 " + (System.currentTimeMillis() - startTime) + ";  timeStamp:" + path);
                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);

                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }

            // Opening zoom: the second argument is 1 + i / 35, rising from 1.0 to 1.971 at frame
            // 34.
            if (i >= 0 && i < 35) {
                mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 100.0f * (i - 0) / (35 - 0) / 100.0f + 1);
                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 35 && i < 80) {
                // Each 45-frame pulse: the first five frames (rate below 10) ease from 1.5 to
                // 1.056, the next eighteen hold 1.0, and the rest grow as 1 + (rate - 50) / 100 up
                // to 1.478. Example: offset 30 gives rate 66.7 and 1.167. The same pulse repeats
                // at 35, 80, 230, 275, 320 and 365; frames 125..229 and 410..500 get none.
                float rate = 100.0f * (i - 35) / (80 - 35);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 80 && i < 125) {
                float rate = 100.0f * (i - 80) / (125 - 80);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 230 && i < 275) {
                float rate = 100.0f * (i - 230) / (275 - 230);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 275 && i < 320) {
                float rate = 100.0f * (i - 275) / (320 - 275);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 320 && i < 365) {
                float rate = 100.0f * (i - 320) / (365 - 320);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            } else if (i >= 365 && i < 410) {
                float rate = 100.0f * (i - 365) / (410 - 365);
                if (rate < 10) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (1.5f - rate / 20.0f));
                } else if (rate < 50) {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, 1.0f);
                } else {
                    mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f, (rate - 50) / 100.0f + 1);
                }

                mvFringeTextureInfo.setScaleInfoLength(1);
                mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);
            }

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 醉美旅途
     */
    public static MVModelInfo createMVModelInfo15(Context context, int w, int h) {

        // PNG-sequence template of 501 frames with the id 6 track and no fringe effects. Tags
        // 3..49 and 58..179 select 169 images named lvxing_00 plus the three-digit tag.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/lvxing/mv_begin_6_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            int tag = i / 2;
            if (i % 2 == 0) {
                if ((tag >= 3 && tag <= 49)
                        || (tag >= 58 && tag <= 179)) {

                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                    long startTime = System.currentTimeMillis();

                    String path = "";
                    if (tag < 10) {
                        path = "00" + tag;
                    } else if (tag < 100) {
                        path = "0" + tag;
                    } else {
                        path = tag + "";
                    }

                    mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/lvxing/lvxing_00" + path + ".png"));
                    Log.i(TAG, "createMVModelInfo15 " + (System.currentTimeMillis() - startTime) + ";  timeStamp:" + path);
                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);

                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 人生迷幻
     */
    public static MVModelInfo createMVModelInfo16(Context context, int w, int h) {

        // PNG-sequence template of 501 frames with the id 8 track and no fringe effects.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/rensheng/mv_begin_8_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            int tag = i / 2;
            if (i % 2 == 0) {
                // The bound (1 + 359) / 2 = 180.0 is compared as a float, so tags 0..180 load 181
                // images, opener_00000 through opener_00180, covering frames 0..361.
                if (tag <= (1.0f + 359) / 2.0f) {

                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                    long startTime = System.currentTimeMillis();

                    String path = "";
                    if (tag < 10) {
                        path = "00" + tag;
                    } else if (tag < 100) {
                        path = "0" + tag;
                    } else {
                        path = tag + "";
                    }

                    mvBitmapInfo.setBitmap(PNGUtil.decode(context.getFilesDir() + "/MVModel/rensheng/opener_00" + path + ".png"));
                    Log.i(TAG, "createMVModelInfo16 " + (System.currentTimeMillis() - startTime) + ";  timeStamp:" + path);
                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);

                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 记忆
     */
    public static MVModelInfo createMVModelInfo17(Context context, int w, int h) {

        // Template of 501 frames with the id 7 track. Twenty images are preloaded once and cycled
        // on even frames, every frame gets an angle-0 scale slot, and a border mask changes colour
        // on every frame.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/memories/mv_begin_7_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;
        float mRenderRatio = 1.0f * h / w;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        // Names are "jianbian_000" plus a two-digit number, so i = 7 gives jianbian_00007.png and
        // i = 19 gives jianbian_00019.png. The 20 bitmaps are decoded once and shared by every
        // bitmap info that shows them.
        for (int i = 0; i < 20; i++) {
            String path = i + "";
            if (i < 10) {
                path = "0" + path;
            }
            Log.i(TAG, context.getFilesDir() + "/MVModel/memories/jianbian_000" + path + ".png");
            bitmaps.add(PNGUtil.decode(context.getFilesDir() + "/MVModel/memories/jianbian_000" + path + ".png"));
        }
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(1.0f);
            mvFringeTextureInfo.setScaleInfoLength(1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setAngle(0.0f);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);

            int tag = i / 2;
            // tag % 20 cycles the preloaded images every 40 frames: frame 84 gives tag 42 and
            // image 2.
            if (i % 2 == 0) {

                MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                mvBitmapInfo.setBitmap(bitmaps.get(tag % 20));
                mvBitmapInfo.setSpread(true);
                mvBitmapInfo.setStartTime(tag * 2);
                mvBitmapInfo.setEndTime(tag * 2 + 1);

                mvBitmapInfos.add(mvBitmapInfo);
            }

            MVMaskInfo mvMaskInfo = new MVMaskInfo();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(5.0f);
            paint.setColor(Color.parseColor("#F95929"));
            // Fifteen 30-frame segments, each blending one RGB triple into the next through
            // getColor. The last segment ends on (249, 89, 41), where the first begins. Frames
            // 450..500 match no segment and keep the #F95929 set just above. Example: frame 15
            // gives rate 0.5 and channels (245, 117, 57).
            if (i < 30) {
                paint.setColor(Color.parseColor("#" + getColor(i * 1.0f / 30, 249, 89, 41, 241, 145, 73)));
            } else if (i < 60) {
                paint.setColor(Color.parseColor("#" + getColor((i - 30) * 1.0f / 30, 241, 145, 73, 241, 158, 194)));
            } else if (i < 90) {
                paint.setColor(Color.parseColor("#" + getColor((i - 60) * 1.0f / 30, 241, 158, 194, 254, 247, 130)));
            } else if (i < 120) {
                paint.setColor(Color.parseColor("#" + getColor((i - 90) * 1.0f / 30, 254, 247, 130, 201, 130, 255)));
            } else if (i < 150) {
                paint.setColor(Color.parseColor("#" + getColor((i - 120) * 1.0f / 30, 201, 130, 255, 255, 0, 0)));
            } else if (i < 180) {
                paint.setColor(Color.parseColor("#" + getColor((i - 150) * 1.0f / 30, 255, 0, 0, 255, 45, 102)));
            } else if (i < 210) {
                paint.setColor(Color.parseColor("#" + getColor((i - 180) * 1.0f / 30, 255, 45, 102, 255, 255, 0)));
            } else if (i < 240) {
                paint.setColor(Color.parseColor("#" + getColor((i - 210) * 1.0f / 30, 255, 255, 0, 0, 160, 233)));
            } else if (i < 270) {
                paint.setColor(Color.parseColor("#" + getColor((i - 240) * 1.0f / 30, 0, 160, 233, 136, 171, 218)));
            } else if (i < 300) {
                paint.setColor(Color.parseColor("#" + getColor((i - 270) * 1.0f / 30, 136, 171, 218, 103, 255, 103)));
            } else if (i < 330) {
                paint.setColor(Color.parseColor("#" + getColor((i - 300) * 1.0f / 30, 103, 255, 103, 179, 212, 101)));
            } else if (i < 360) {
                paint.setColor(Color.parseColor("#" + getColor((i - 330) * 1.0f / 30, 179, 212, 101, 0, 94, 21)));
            } else if (i < 390) {
                paint.setColor(Color.parseColor("#" + getColor((i - 360) * 1.0f / 30, 0, 94, 21, 143, 130, 188)));
            } else if (i < 420) {
                paint.setColor(Color.parseColor("#" + getColor((i - 390) * 1.0f / 30, 143, 130, 188, 143, 0, 253)));
            } else if (i < 450) {
                paint.setColor(Color.parseColor("#" + getColor((i - 420) * 1.0f / 30, 143, 0, 253, 249, 89, 41)));
            }

            // Full-frame outline minus an inner rectangle inset by a tenth of each side
            Path path = new Path();
            // Integer division: w = 1280 and h = 720 give insets 128 and 72, so the inner
            // rectangle spans 128..1152 by 72..648. The outer rectangle and the inner one are
            // traced in opposite turning directions, so under the Path default non-zero winding
            // fill the inner area has winding 0 and stays unpainted.
            int borderY = h / 10;
            int borderX = w / 10;
            path.moveTo(0, 0);
            path.lineTo(w, 0);
            path.lineTo(w, h);
            path.lineTo(0, h);
            path.lineTo(0, borderY);
            path.lineTo(borderX, borderY);
            path.lineTo(borderX, borderY * 9);
            path.lineTo(borderX * 9, borderY * 9);
            path.lineTo(borderX * 9, borderY);
            path.lineTo(0, borderY);
            path.close();

            mvMaskInfo.setPath(path);
            mvMaskInfo.setPaint(paint);
            // Each mask covers only its own frame, which lets the colour change on every frame.
            mvMaskInfo.setStartTime(i);
            mvMaskInfo.setEndTime(i);

            mvMaskInfos.add(mvMaskInfo);

            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * 镜头
     */
    public static MVModelInfo createMVModelInfo18(Context context, int w, int h) {

        // Template of 501 frames with the id 9 track. Nineteen preloaded images replay in five
        // windows, and there are no fringe effects.
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(20000 + 40);

        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + "/MVModel/camera/mv_begin_9_s20.aac"));

        int frameCount = mvModelInfo.getDuration() / 40;

        MVParticleInfo mvParticleInfo = new MVParticleInfo();

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        mvBitmapInfos = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        // i runs 61..79, loading 19 images, muban90061.png through muban90079.png.
        for (int i = 61; i < 80; i++) {
            bitmaps.add(PNGUtil.decode(context.getFilesDir() + "/MVModel/camera/muban900" + i + ".png"));
        }
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            int tag = i / 2;
            if (i % 2 == 0) {
                // Five windows of 19 tags, 50 tags apart. tag % 50 maps each window to indices
                // 0..18, exactly the 19 preloaded images: tag 105 gives index 5, which is
                // muban90066.png.
                if ((tag >= 0 && tag <= 18)
                        || (tag >= 50 && tag <= 68)
                        || (tag >= 100 && tag <= 118)
                        || (tag >= 150 && tag <= 168)
                        || (tag >= 200 && tag <= 218)) {
                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();
                    mvBitmapInfo.setBitmap(bitmaps.get(tag % 50));
                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);
                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }
            infos.add(mvFringeTextureInfo);
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        particleInfoList.add(mvParticleInfo);
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * Serialises the model with toJson, passes the text through AESUtil encryption and writes it
     * with FileUtil.saveFile. When toJson throws JSONException the error is logged and nothing is
     * written. Both the plain JSON and the encrypted text are logged on every call.
     */
    public static void encodeFile(MVModelInfo mvModelInfo, String filePath) {

        String json = "";

        try {
            json = mvModelInfo.toJson();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "encodeFile:" + e.toString());
            return;
        }

        Log.i(TAG, "encodeFile:" + json);

        String aesJson = AESUtil.getInstance().encrypt(json);
        Log.i(TAG, "encodeFile aesJson:" + aesJson);

        FileUtil.saveFile(aesJson, filePath, false);
    }

    /**
     * Reads the file, decrypts it with AESUtil and rebuilds the model through jsonTo. It returns
     * null when parsing throws JSONException. An IOException only prints its trace and leaves json
     * null, and that null is still passed to decrypt.
     */
    public static MVModelInfo decodeFile(String filePath) {

        String json = null;

        try {
            json = FileUtil.readToBuffer(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String aesJson = AESUtil.getInstance().decrypt(json);
        Log.w(TAG, "encodeFile aesJson:" + aesJson);

        MVModelInfo mvModelInfo = new MVModelInfo();
        try {
            // jsonTo is called on a fresh instance and its return value is used, so the result is
            // whatever object jsonTo returns.
            mvModelInfo = mvModelInfo.jsonTo(aesJson);
            return mvModelInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blends each channel linearly and truncates to int: rate 0.5 between (249, 89, 41) and (241,
     * 145, 73) gives (245, 117, 57). Each channel is cast to byte before ConverterUtil.byte2Hex,
     * and a one-character result is padded with 0, so callers can prepend "#" for
     * Color.parseColor.
     */
    private static String getColor(float rate, int r, int g, int b, int r_1, int g_1, int b_1) {

        r = (int) (r + (r_1 - r) * rate);
        g = (int) (g + (g_1 - g) * rate);
        b = (int) (b + (b_1 - b) * rate);


        String red = ConverterUtil.byte2Hex((byte) r);
        String green = ConverterUtil.byte2Hex((byte) g);
        String blue = ConverterUtil.byte2Hex((byte) b);
        return (red.length() < 2 ? "0" + red : red) + (green.length() < 2 ? "0" + green : green) + (blue.length() < 2 ? "0" + blue : blue);
    }

    /**
     * Builds a model from an MVNetModelInfo description: duration and track from the net info, one
     * particle group per particle image, net-supplied overlays, a per-frame image sequence chosen
     * by tag cycles, fringe settings from JSON strings over frame cycles, and particles emitted
     * every particleCycle frames.
     */
    public static MVModelInfo createMVModelInfoByNet(Context context, MVNetModelInfo net, int w, int h) {
        MVModelInfo mvModelInfo = new MVModelInfo();
        mvModelInfo.setDuration(net.getDuration());

        // The net path is appended directly to the files directory with no separator added, so it
        // is expected to carry its own leading slash.
        mvModelInfo.setMusicManagerInfo(getMusicMangerInfoByPath(context.getFilesDir() + net.getMusicPath()));

        float mRenderRatio = 1.0f * h / w;
        int frameCount = mvModelInfo.getDuration() / 40;

        List<MVParticleInfo> particleInfoList = new ArrayList<>();
        List<MVMaskInfo> mvMaskInfos = new ArrayList<>();
        List<MVSubtitleInfo> mvSubtitleInfos = new ArrayList<>();
        List<MVFringeTextureInfo> infos = new ArrayList<>();
        List<MVBitmapInfo> mvBitmapInfos;

        // One group per particle image path, with a thumbnail path under the files directory.
        // Particles are later added to group k only if a matching parameter array k exists.
        for (int i = 0; i < net.getParticleImgPaths().size(); i++) {
            MVParticleInfo mvParticleInfo = new MVParticleInfo();

            mvParticleInfo.setThumbnailPath(context.getFilesDir() + net.getParticleImgPaths().get(i));
            particleInfoList.add(mvParticleInfo);
        }

        mvBitmapInfos = new ArrayList<>();
        // The net's own MVBitmapInfo objects are given bitmaps decoded from their source paths as
        // given, with no files-directory prefix, and are then reused in the model, so the net info
        // is modified.
        for (MVBitmapInfo mvBitmapInfoFromNet : net.getMvBitmapInfos()) {
            mvBitmapInfoFromNet.setBitmap(PNGUtil.decode(mvBitmapInfoFromNet.getSrcPath()));
            mvBitmapInfos.add(mvBitmapInfoFromNet);
        }

        // Decodes one image per frame up front (501 for a 20040 duration), named bigImgPath + i +
        // ".png", whether or not any cycle uses it.
        List<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < frameCount; i++) {
            bitmaps.add(PNGUtil.decode(context.getFilesDir() + net.getBigImgPath() + i + ".png"));
        }
        for (int i = 0; i < frameCount; i++) {
            MVFringeTextureInfo mvFringeTextureInfo = new MVFringeTextureInfo();

            int tag = i / 2;
            if (i % 2 == 0) {
                int startTag = 0, endTag = 0;
                boolean hasBitmap = false;
                // Each cycle is a [start, end] range of tags, inclusive. All cycles are scanned,
                // so when cycles overlap the last match decides the start.
                for (int j = 0; j < net.getCycles().size(); j++) {
                    if (tag >= net.getCycles().get(j)[0] && tag <= net.getCycles().get(j)[1]) {
                        startTag = net.getCycles().get(j)[0];
                        endTag = net.getCycles().get(j)[1];
                        hasBitmap = true;
                    }
                }
                // The image index is relative to the cycle start, so every cycle replays the
                // images from 0: with cycles {0, 18} and {50, 68}, tag 55 shows image 5 on frames
                // 110 and 111.
                int bitmapIndex = tag - startTag;
                // Skips frames with no matching cycle, an index past the decoded list, or a failed
                // decode that left a null bitmap.
                if (hasBitmap && bitmapIndex >= 0 && bitmapIndex < bitmaps.size() && bitmaps.get(bitmapIndex) != null) {
                    MVBitmapInfo mvBitmapInfo = new MVBitmapInfo();

                    mvBitmapInfo.setBitmap(bitmaps.get(bitmapIndex));

                    mvBitmapInfo.setSpread(true);
                    mvBitmapInfo.setStartTime(tag * 2);
                    mvBitmapInfo.setEndTime(tag * 2 + 1);

                    mvBitmapInfos.add(mvBitmapInfo);
                }
            }

            // Texture cycles count frames rather than tags. rate runs 0..100 across each inclusive
            // range: [100, 150] at frame 125 gives 50. A cycle whose start equals its end gives 0
            // / 0, which is NaN. Cycles without a matching JSON string are skipped, and on overlap
            // a later cycle replaces slot 0.
            for (int j = 0; j < net.getTextureInfoCycles().size(); j++) {
                int startTime = net.getTextureInfoCycles().get(j)[0];
                int endTime = net.getTextureInfoCycles().get(j)[1];
                if (i >= startTime && i <= endTime && j < net.getTextureInfoStrs().size()) {
                    getMVFringeTextureInfoByJson(net.getTextureInfoStrs().get(j), mvFringeTextureInfo, (i - startTime) * 100.0f / (endTime - startTime), mRenderRatio);
                }
            }
            infos.add(mvFringeTextureInfo);

            // A particleCycle of 0 or less turns emission off. Otherwise every particleCycle
            // frames each group k gets one particle from array k, and arrays shorter than 20
            // entries are skipped.
            if (net.getParticleCycle() > 0 && i % net.getParticleCycle() == 0) {
                for (int k = 0; k < particleInfoList.size() && k < net.getParticleInfos().size(); k++) {
                    MVParticleInfo mvParticleInfo = particleInfoList.get(k);
                    float[] infosArray = net.getParticleInfos().get(k);
                    if (infosArray == null || infosArray.length < 20) {
                        continue;
                    }
                    // Array layout: [0] end offset, [1] alpha-key offset, [2] alpha, [3] w, size
                    // multiplier = random % [4] + [5], [6] min, [7] and [8] as x1 and x2, x3 =
                    // (random % [9]) * [10], [11] as x4, [12] and [13] as y1 and y2, y3 = (random
                    // % [14] + [15]) * [16], [17] as y4, [18] and [19] as speeds. A [4] of 0 makes
                    // the multiplier NaN. {120, 100, 0.6, 40, 0.5, 0.3, 0.04, 0, 0, 0.5, 0.015, 0,
                    // 0, 0, 0.5, 0.3, 0.02, 0, 0, 0} with cycle 5 reproduces the first petal group
                    // of createMVModelInfo12.
                    BaseParticleInfo baseParticleInfo = createBaseParticleInfo1(i, (int) infosArray[0] + i, (int) infosArray[1] + i,
                            infosArray[2], infosArray[3],
                            new Random().nextFloat() % infosArray[4] + infosArray[5], infosArray[6], infosArray[7], infosArray[8],
                            (new Random().nextFloat() % infosArray[9]) * infosArray[10], infosArray[11], infosArray[12], infosArray[13],
                            (new Random().nextFloat() % infosArray[14] + infosArray[15]) * infosArray[16], infosArray[17], infosArray[18], infosArray[19]);
                    mvParticleInfo.getMvParticleInfoList().add(baseParticleInfo);
                }
            }
        }

        mvModelInfo.setSubtitleInfoList(mvSubtitleInfos);
        mvModelInfo.setMaskInfoList(mvMaskInfos);
        mvModelInfo.setMvFringeTextureInfos(infos);
        mvModelInfo.setMvBitmapInfoList(mvBitmapInfos);
        //---particle
        mvModelInfo.setParticleInfoList(particleInfoList);
        mvModelInfo.setParticleInfoCount(particleInfoList.size());
        return mvModelInfo;
    }

    /**
     * Reads one JSON object and fills slot 0 of the given texture info. Each of seven values is
     * base + modul * rate / modul1. The defaults make a missing key constant: alpha, scale and
     * both end limits default to 1, the other bases to 0, modul to 0 and modul1 to 1.
     */
    private static void getMVFringeTextureInfoByJson(String json, MVFringeTextureInfo mvFringeTextureInfo, float rate, float mRenderRatio) {
        try {
            JSONObject jo = new JSONObject(json);
            Iterator<String> iterator = jo.keys();

            String key;

            float alpha = 1.0f, scale_base = 1.0f, scale_progress_modul = 0.0f, scale_progress_modul1 = 1.0f;
            float moveXBase = 0.0f, moveX_progress_modul = 0.0f, moveX_progress_modul1 = 1.0f;
            float moveYBase = 0.0f, moveY_progress_modul = 0.0f, moveY_progress_modul1 = 1.0f;
            float xlimitStart_base = 0.0f, xlimitStart_progress_modul = 0.0f, xlimitStart_progress_modul1 = 1.0f;
            float xlimitEnd_base = 1.0f, xlimitEnd_progress_modul = 0.0f, xlimitEnd_progress_modul1 = 1.0f;
            float ylimitStart_base = 0.0f, ylimitStart_progress_modul = 0.0f, ylimitStart_progress_modul1 = 1.0f;
            float ylimitEnd_base = 1.0f, ylimitEnd_progress_modul = 0.0f, ylimitEnd_progress_modul1 = 1.0f;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Keys not listed are ignored. baseAlpha and R, G, B, A are applied to the texture
                // info as soon as they are read, so if getDouble throws on a later non-numeric
                // value, those stay set while slot 0 is left untouched.
                switch (key) {
                    case "alpha":
                        alpha = (float) jo.getDouble(key);
                        break;
                    case "scale_base":
                        scale_base = (float) jo.getDouble(key);
                        break;
                    case "scale_progress_modul":
                        scale_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "scale_progress_modul1":
                        scale_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "moveX_base":
                        moveXBase = (float) jo.getDouble(key);
                        break;
                    case "moveX_progress_modul":
                        moveX_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "moveX_progress_modul1":
                        moveX_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "moveY_base":
                        moveYBase = (float) jo.getDouble(key);
                        break;
                    case "moveY_progress_modul":
                        moveY_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "moveY_progress_modul1":
                        moveY_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "baseAlpha":
                        mvFringeTextureInfo.setBaseAlpha((float) jo.getDouble(key));
                        break;
                    case "xlimitStart_base":
                        xlimitStart_base = (float) jo.getDouble(key);
                        break;
                    case "xlimitStart_progress_modul":
                        xlimitStart_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "xlimitStart_progress_modul1":
                        xlimitStart_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "xlimitEnd_base":
                        xlimitEnd_base = (float) jo.getDouble(key);
                        break;
                    case "xlimitEnd_progress_modul":
                        xlimitEnd_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "xlimitEnd_progress_modul1":
                        xlimitEnd_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "ylimitStart_base":
                        ylimitStart_base = (float) jo.getDouble(key);
                        break;
                    case "ylimitStart_progress_modul":
                        ylimitStart_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "ylimitStart_progress_modul1":
                        ylimitStart_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "ylimitEnd_base":
                        ylimitEnd_base = (float) jo.getDouble(key);
                        break;
                    case "ylimitEnd_progress_modul":
                        ylimitEnd_progress_modul = (float) jo.getDouble(key);
                        break;
                    case "ylimitEnd_progress_modul1":
                        ylimitEnd_progress_modul1 = (float) jo.getDouble(key);
                        break;
                    case "R":
                        mvFringeTextureInfo.setR((float) jo.getDouble(key));
                        break;
                    case "G":
                        mvFringeTextureInfo.setG((float) jo.getDouble(key));
                        break;
                    case "B":
                        mvFringeTextureInfo.setB((float) jo.getDouble(key));
                        break;
                    case "A":
                        mvFringeTextureInfo.setA((float) jo.getDouble(key));
                        break;
                }
            }
            // Slot 0 is replaced by a new scale info on every call. Example: scale_base 1,
            // scale_progress_modul 0.25 and scale_progress_modul1 100 at rate 50 give 1 + 0.25 *
            // 50 / 100 = 1.125. A modul1 of 0 divides by zero and gives Infinity or NaN.
            mvFringeTextureInfo.getMvFringeScaleInfos()[0] = new MVFringeScaleInfo(alpha, scale_base + scale_progress_modul * rate / scale_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMoveX(moveXBase + moveX_progress_modul * rate / moveX_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMoveY(moveYBase + moveY_progress_modul * rate / moveY_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setxLimitStart(xlimitStart_base + xlimitStart_progress_modul * rate / xlimitStart_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setxLimitEnd(xlimitEnd_base + xlimitEnd_progress_modul * rate / xlimitEnd_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setyLimitStart(ylimitStart_base + ylimitStart_progress_modul * rate / ylimitStart_progress_modul1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setyLimitEnd(ylimitEnd_base + ylimitEnd_progress_modul * rate / ylimitEnd_progress_modul1);
            mvFringeTextureInfo.setScaleInfoLength(1);
            mvFringeTextureInfo.getMvFringeScaleInfos()[0].setMultiple(mRenderRatio);

        } catch (JSONException e) {
            // The error is only printed, and the caller continues with whatever was set before the
            // failure.
            e.printStackTrace();
        }

    }
}
