/*
 * Builds a fixed, ordered list of picture texture descriptions for a set of templates laid out on
 * a 1280x720 design space, and exposes matching text and frame resource id tables. buildMVViwPort
 * resets all static state and appends one entry per template to three parallel lists: view port
 * arrays, clip port arrays and scale parameter arrays. It then adds a {-1} dynamic id array per
 * template. Finally it walks staticBuoyRId index by index and combines entry i of every list into
 * one MVPictureTextureInfo. getTextureInfos returns the list from the latest build and is null
 * until the first build, so the arrays and lists must stay aligned by index, 25 entries each.
 */
package com.hy.syma.factory;

import android.graphics.RectF;

import com.hy.syma.R;
import com.hy.syma.model.MVBuoyInfo;
import com.hy.syma.model.MVClipPortInfo;
import com.hy.syma.model.MVPictureTextureInfo;
import com.hy.syma.model.MVScaleParam;
import com.hy.syma.model.MVViewPortInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**模板素材工厂
 *
 * 例如添加素材(相框，贴纸)等信息
 */
public class MVTextureFactory {

    /**
     * Result of the latest build, one entry per template in staticBuoyRId order; each build
     * assigns a fresh list, so lists returned earlier are left as they were.
     */
    private static List<MVPictureTextureInfo> textureInfos;
    /**
     * Entry i of this list and of the two below feeds template i, so adding to one without the
     * others shifts every later template.
     */
    private static List<MVViewPortInfo[]> srcViewPortInfos;
    private static List<MVClipPortInfo[]> srcClipPortInfos;
    private static List<MVScaleParam[]> gpuScaleParams;
    /**
     * Per-template dynamic resource id arrays, each turned into a list of MVBuoyInfo by
     * getMVBuoyInfo.
     */
    private static List<int[]> dynamicRId;
    /**
     * Full 1280x720 rectangle handed to every MVBuoyInfo created in a build; all of them share
     * this one instance.
     */
    private static RectF rectF;
    /**
     * Ratio of the requested width to 1280, set on each build; for example, width 1920 gives 1.5.
     */
    private static float xMultiple;
    /**
     * Ratio of the requested height to 720; for example, height 1080 gives 1.5.
     */
    private static float yMultiple;
    /**
     * Single full-frame view port array reused by several templates; the same array object is
     * stored at each of those indices.
     */
    private static MVViewPortInfo[] viewDefaultPortInfo;
    /**
     * Single-entry clip array wrapping mvClipPortInfo, shared across templates in the same way.
     */
    private static MVClipPortInfo[] clipDefaultPortInfo;


    /**配置素材，更换模板复写即可
     * 文字库 数组
     */
    private static int[] textRId = {R.string.tex_a0_0, R.string.tex_a1_1, R.string.tex_a1_2, R.string.tex_a1_3,
            R.string.tex_a1_4, R.string.tex_a1_5, R.string.tex_a1_6, R.string.tex_a2_1,
            R.string.tex_a2_2, R.string.tex_a2_3, R.string.tex_a3_1, R.string.tex_a3_2, R.string.tex_a4_1,
            R.string.tex_a4_2, R.string.tex_a4_3, R.string.tex_a4_4, R.string.tex_a4_5, R.string.tex_a4_6, R.string.tex_a5_1,
            R.string.tex_a5_2, R.string.tex_a5_3, R.string.tex_a6_1, R.string.tex_a7_1, R.string.tex_a8_1,R.string.tex_a9_1
    };

    /**配置素材，更换模板复写即可
     * 相框 数组
     */
    private static int[] frameRId = {R.drawable.r_03, R.drawable.tex_a1_1, R.drawable.tex_a1_2, R.drawable.tex_a1_3,
            R.drawable.tex_a1_4, R.drawable.tex_a1_5, R.drawable.tex_a1_6, R.drawable.tex_a2_1,
            R.drawable.tex_a2_2, R.drawable.tex_a2_3, R.drawable.tex_a3_1, R.drawable.tex_a3_2, R.drawable.tex_a4_1,
            R.drawable.tex_a4_2, R.drawable.tex_a4_3, R.drawable.tex_a4_4, R.drawable.tex_a4_5, R.drawable.tex_a4_6, R.drawable.tex_a5_1,
            R.drawable.tex_a5_2, R.drawable.tex_a5_3, R.drawable.tex_a6_1, R.drawable.tex_a7_1, R.drawable.tex_a8_1,R.drawable.tex_a9_1
    };

    /**配置素材，更换模板复写即可
     *  MVBuoy 数组
     */
    private static int[] staticBuoyRId = {-1, R.raw.tex_a1_1, R.raw.tex_a1_2, R.raw.tex_a1_3, R.raw.tex_a1_4,
            R.raw.tex_a1_5, R.raw.tex_a1_6, R.raw.tex_a2_1,R.raw.tex_a2_2,R.raw.tex_a2_3,
            R.raw.tex_a3_1, R.raw.tex_a3_2, R.raw.tex_a4_1,R.raw.tex_a4_2,  R.raw.tex_a4_3,R.raw.tex_a4_4
            ,R.raw.tex_a4_5,  R.raw.tex_a4_6, R.raw.tex_a5_1
            ,R.raw.tex_a5_2,R.raw.tex_a5_3,  R.raw.tex_a6_1,  R.raw.tex_a7_1,  R.raw.tex_a8_1  ,R.raw.tex_a9_1
    };

      /*************************以下代码不需要修改************************/
    public static List<MVPictureTextureInfo> buildMVViwPort(int width,int height) {
        // Every list is recreated, so repeated calls never append to the results of an earlier
        // call.
        gpuScaleParams=new ArrayList<>();
        textureInfos = new ArrayList<>();
        srcViewPortInfos = new ArrayList<>();
        srcClipPortInfos = new ArrayList<>();
        dynamicRId = new ArrayList<>();
        // rectF stays 1280x720 whatever width and height are passed in.
        rectF = new RectF(0, 0, 1280, 720);
        xMultiple = width*1.f/1280;
        yMultiple = height*1.f/720;
        viewDefaultPortInfo = new MVViewPortInfo[]{new MVViewPortInfo(0, 0, 1280, 720)};
        // mvClipPortInfo is also placed directly into later clip arrays, so those entries share
        // this object with clipDefaultPortInfo.
        MVClipPortInfo mvClipPortInfo=new MVClipPortInfo(0,1,1,0);
        clipDefaultPortInfo = new MVClipPortInfo[]{mvClipPortInfo};

        // The mvScaleParams array is stored for many templates, so replacing an element in it
        // changes every template that holds it.
        MVScaleParam mvScaleParam=new MVScaleParam(1,0,0,0);
        MVScaleParam[] mvScaleParams={mvScaleParam,};

        // Index 0 gets the full-frame view port with the default clip and scale, alongside
        // staticBuoyRId[0] = -1 and frameRId[0] = R.drawable.r_03.
        srcViewPortInfos.add(viewDefaultPortInfo);
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        // Index 1 has two view ports, the first starting at x = -117, left of the 1280-wide frame;
        // the clip and scale arrays below also hold two entries each, in the same order.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(-117, 30, 960, 960),
                new MVViewPortInfo(680, 20, 650, 450),
      });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0.22f, 1, 0.78f, 0),
                new MVClipPortInfo(0, 1, 1, 0),
        });
        // Five-argument form; the last value, 260/180f, works out to about 1.444.
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(1,-0.2f,0,30,1),
                new MVScaleParam(0.8f,0,0,-13,260/180f),
        });

        // Indices 2 to 5 each have one view port and reuse the shared default clip and scale
        // arrays.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(85, 140, 924, 520),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(610, 126, 800, 450),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(335, 202, 590, 350),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(264, 109, 768, 432),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        // Like the other view ports, this one uses the fixed 1280x720 layout values.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(0, 0, 1280, 720),
                new MVViewPortInfo(-4, 20, 800, 595),
        });
        // Index 6 reuses the mvClipPortInfo object for its first view port and adds a new clip for
        // the second.
        srcClipPortInfos.add(new MVClipPortInfo[]{
                mvClipPortInfo,
                new MVClipPortInfo(0.12f, 1, 0.88f, 0),
        });
        // The second entry pairs with the second view port at (-4, 20); the first reuses
        // mvScaleParam.
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                new MVScaleParam(0.75f,0,0,-9.8f,1.3445379f),
        });


        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(251, 140, 677, 381),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(164, 54, 964, 484),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        // Index 8 keeps the default clip but gets its own one-entry scale array instead of
        // mvScaleParams.
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(1,0,0,7.2f),
        });


        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(303, 0, 1161, 654),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(1,0,0,3.5f),
        });

        // Indices 10 and 11 both reuse the full-frame view port array and differ only in the
        // second scale argument, -0.8 versus 0.5.
        srcViewPortInfos.add(viewDefaultPortInfo);
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(1,-0.8f,0,0),
        });

        srcViewPortInfos.add(viewDefaultPortInfo);
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(1,0.5f,0,0),
        });
        // In index 12, the first and third clip arguments split 0 to 0.5 and 0.5 to 1 between the
        // two view ports, and both scale entries are the same mvScaleParam object.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(110, 84, 487, 548),
                new MVViewPortInfo(690, 84, 487, 548),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0, 1, 0.5f, 0),
                new MVClipPortInfo(0.5f, 1, 1, 0),
        });
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                mvScaleParam,
        });
        // Index 13 has three view ports, so its clip and scale arrays each hold three entries in
        // the same order.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(48, 170, 364, 360),
                new MVViewPortInfo(454, 248, 364, 360),
                new MVViewPortInfo(874, 168, 364, 360),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0.08f, 1, 0.63f, 0),
                new MVClipPortInfo(0.18f, 1, 0.73f, 0),
                new MVClipPortInfo(0.22f, 1, 0.77f, 0),
        });
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                new MVScaleParam(1.15f,0,0,0),
                new MVScaleParam(1.25f,0,0,0),
        });
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(416, 64, 417, 470),
                new MVViewPortInfo(840, 51, 425, 480),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0, 1, 0.5f , 0),
                new MVClipPortInfo(0.5f, 1, 1, 0),
        });
        // -1.5f/1 is simply -1.5.
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                new MVScaleParam(0.98f,0,0,-1.5f/1),
        });
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(282, 29, 458, 258),
                new MVViewPortInfo(46, 280, 700, 358),
        });

        // Index 15 lists two new clips with the same values as mvClipPortInfo instead of sharing
        // that object.
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0, 1, 1, 0),
                new MVClipPortInfo(0, 1, 1, 0),
        });
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                new MVScaleParam(0.8f,0,0,6.8f/1),
        });
        // Index 16 has four view ports; its second clip entry is the shared mvClipPortInfo object.
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(250, 60, 420, 295),
                new MVViewPortInfo(-30, 320, 630, 354),
                new MVViewPortInfo(410, 310, 630, 354),
                new MVViewPortInfo(560, 0, 630, 354),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0.1f, 1, 0.9f, 0),
                mvClipPortInfo,
                new MVClipPortInfo(0.1f, 1, 0.9f, 0),
                new MVClipPortInfo(0.1f, 1, 0.9f, 0),
        });
        // The divisions by 1 leave the values unchanged at -2.8, 22, 13 and -33.
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(0.85f,0,0,-2.8f/1),
                new MVScaleParam(0.7f,0,0,22/1f),
                new MVScaleParam(0.6f,0,0,13/1f),
                new MVScaleParam(0.62f,0,0,-33/1f),
        });
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(606, 104, 266, 300),
                new MVViewPortInfo(876, 162, 300, 340),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0, 1, 0.5f, 0),
                new MVClipPortInfo(0.5f, 1, 1, 0),
        });
        // 3/3.4f evaluates to about 0.882.
        gpuScaleParams.add(new MVScaleParam[]{
                mvScaleParam,
                new MVScaleParam(0.9f,0,0,20f,3/3.4f),
        });
        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(683, 152, 586, 331),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(0.9f,0,0,2.6f/1),
        });

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(206, 165, 708, 398),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(10, 5, 1260, 710),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(-106, 133, 736, 414),
                new MVViewPortInfo(560, 120, 720, 530),
        });
        srcClipPortInfos.add(new MVClipPortInfo[]{
                new MVClipPortInfo(0, 1, 1, 0),
                new MVClipPortInfo(0.12f, 1, 0.88f, 0),
        });
        // Here the custom scale goes to the first view port and mvScaleParam to the second, the
        // reverse of indices 6, 14, 15 and 17.
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(0.72f,0,0,-13.574216f/1),
                mvScaleParam,
        });

        srcViewPortInfos.add(new MVViewPortInfo[]{
                new MVViewPortInfo(20, 40, 1147, 655),
        });
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(0.8f,0,0,-22f/1),
        });

        // Indices 23 and 24 both reuse the full-frame view port; index 24 adds its own scale built
        // from 0.95 and -0.4.
        srcViewPortInfos.add(viewDefaultPortInfo);
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(mvScaleParams);
        srcViewPortInfos.add(viewDefaultPortInfo);
        srcClipPortInfos.add(clipDefaultPortInfo);
        gpuScaleParams.add(new MVScaleParam[]{
                new MVScaleParam(0.95f,-0.4f,0,0),
        });
        // One {-1} array is shared by all 25 dynamic entries, so each template gets a one-element
        // dynamic list holding -1.
        int [] rId=new int[]{-1};

        // Twenty-five adds, one per template; with fewer, dynamicRId.get(i) in the loop below
        // would throw IndexOutOfBoundsException.
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);
        dynamicRId.add(rId);

        // staticBuoyRId.length sets the template count, so every list read with get(i) needs at
        // least that many entries or the loop throws IndexOutOfBoundsException.
        for (int i = 0; i < staticBuoyRId.length; i++) {

            MVPictureTextureInfo pictureTextureInfo = new MVPictureTextureInfo();
            // The static buoy uses the shared rectF and the same third argument, 1, as the dynamic
            // ones.
            pictureTextureInfo.setStaticMVBuoyInfo(new MVBuoyInfo(staticBuoyRId[i], rectF, 1));
            // Arrays.asList wraps the stored array rather than copying it, so templates that share
            // viewDefaultPortInfo or clipDefaultPortInfo receive views of the same array.
            pictureTextureInfo.setSrcViewPort(Arrays.asList(srcViewPortInfos.get(i)));
            pictureTextureInfo.setSrcClipPort(Arrays.asList(srcClipPortInfos.get(i)));
            pictureTextureInfo.setDynamicMVBuoyInfo(getMVBuoyInfo(dynamicRId.get(i)));
            // The scale array itself is passed, so it is shared wherever mvScaleParams or another
            // reused array was added.
            pictureTextureInfo.setGpuScaleParams(gpuScaleParams.get(i));
            textureInfos.add(pictureTextureInfo);
        }
        // The same list stays in textureInfos for later calls to getTextureInfos.
        return textureInfos;
    }
    /**
     * Returns the list object from the last build, or null if no build has run yet.
     */
    public static List<MVPictureTextureInfo> getTextureInfos() {
        return textureInfos;
    }

    /**
     * Makes one MVBuoyInfo per id, in order, all with the shared rectF; an empty array yields an
     * empty list and {-1} yields one entry.
     */
    private static List<MVBuoyInfo> getMVBuoyInfo(int[] id) {
        List<MVBuoyInfo> mvBuoyInfos = new ArrayList<>();
        for (int i = 0; i < id.length; i++) {
            mvBuoyInfos.add(new MVBuoyInfo(id[i], rectF, 1));
        }
        return mvBuoyInfos;
    }


    /**
     * Returns the internal array itself, not a copy; its 25 entries follow the same order as
     * frameRId and staticBuoyRId.
     */
    public static int[] getTextRId() {
        return textRId;
    }
    /**
     * Also returns the internal array; index 0 holds R.drawable.r_03, where the other tables start
     * with tex_a0_0 and -1.
     */
    public static int[] getFrameRId() {
        return frameRId;
    }


}
