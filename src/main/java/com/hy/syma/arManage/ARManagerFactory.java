/*
 * Builds the AR model list: slot 0 holds null, and each later slot holds an ARManageInfo made from
 * one ARModelConfig read from ARModel/ar_model_config.xml. Each base config inside a model config
 * becomes an ARModelDispenser, and all dispensers share one ModelParameters object and one flag
 * list. Two parallel resource arrays, image and text, are matched by index. getArModelInstance
 * hands out a single shared factory.
 */
package com.hy.syma.arManage;

import android.content.Context;

import com.badlogic.gdx.assets.loaders.ModelLoader;
import com.badlogic.gdx.graphics.g3d.Model;
import com.hy.syma.R;
import com.hy.syma.util.XMLParserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * AR的具体制造工厂
 *
 */
public class ARManagerFactory {
    /**
     * Shared instance, set by the first getArModelInstance call.
     */
    private static ARManagerFactory arManagerConstructor;
    private Context context;

    //imageblutton的图片资源id
    private int[] imgRes = new int[]{
            R.drawable.kong,
            R.drawable.laisha1,
            R.drawable.laisha2,
            R.drawable.dragon,
            R.drawable.jingyu,
            R.drawable.huli,
            R.drawable.houzi,
            R.drawable.xiongmao,
            R.drawable.yingwu,
            R.drawable.yingwu
    };
    //imagebutton的图片描述
    private int[] textRes = new int[]{
            R.string.ar_0,
            R.string.ar_6,
            R.string.ar_7,
            R.string.ar_1,
            R.string.ar_2,
            R.string.ar_3,
            R.string.ar_4,
            R.string.ar_5,
            R.string.ar_8,
            R.string.ar_9
    };

    /**
     * Returns the array itself, so a caller's changes show up in later calls.
     */
    public int[] getImgRes() {
        return imgRes;
    }

    public int[] getTextRes() {
        return textRes;
    }

    public ARManagerFactory(Context context) {
        this.context = context;
    }

    /**
     * 获取单例
     */
    public static ARManagerFactory getArModelInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        ARManagerFactory instance;
        if ((instance = arManagerConstructor) == null)
            instance = arManagerConstructor = new ARManagerFactory(context);
        return instance;
    }

    //配置好的ARManage构造组员
    public List<ARManageInfo> create() {
        int i;

        List<ARManageInfo> arModelActiveModelSparseArray = new ArrayList<>();

        //第0位为空项
        arModelActiveModelSparseArray.add(null);

        ModelLoader.ModelParameters parameters = new ModelLoader.ModelParameters();
        // This one list, starting with the single value -1, is passed to every dispenser created
        // below, so all of them hold the same list.
        List<Long> flag = new ArrayList<>();
        flag.add((long) -1);

        List<ARModelConfig> arModelConfigs = XMLParserUtil.getARModelAssetsConfig(context, "ARModel/ar_model_config.xml");
        for (i = 0; i < arModelConfigs.size(); i++) {
            List<ARBaseDispenser> arBaseDispensers = new ArrayList<>();
            ARModelConfig modelConfig = arModelConfigs.get(i);
            // The loop index as a string becomes the tag. For example, the config at position 0
            // gets "0" and lands in list slot 1, because slot 0 holds the null placeholder.
            String j = String.valueOf(i);
            ARBaseConfig[] baseConfigs;
            baseConfigs = modelConfig.getArBaseConfigs();
            ARModelDispenser modelDispenser;
            for (ARBaseConfig baseConfig : baseConfigs) {
                arBaseDispensers.add(modelDispenser = new ARModelDispenser(Model.class, parameters, flag, baseConfig, j));
            }
            arModelActiveModelSparseArray.add(new ARManageInfo(j, modelConfig.getAccPath(), arBaseDispensers));
        }
        return arModelActiveModelSparseArray;
    }
}
