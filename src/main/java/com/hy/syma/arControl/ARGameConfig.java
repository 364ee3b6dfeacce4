/*
 * Holds one shared set of lists for AR scene state: scene infos with their dispensers, asset
 * names, a timestamp queue and live model instances. getInstance creates the shared object on
 * first use, and dispose tears everything down so that the next getInstance call builds a fresh,
 * empty one.
 */
package com.hy.syma.arControl;

import com.hy.syma.arManage.ARBaseDispenser;
import com.hy.syma.arManage.ARManageInfo;
import com.hy.syma.arManage.ARModelInstance;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ARGameConfig {

    /**
     * Shared instance; null until the first getInstance call and again after dispose.
     */
    private static ARGameConfig arObjectManager;
    /**
     * ar模型管理集合
     */
    private List<ARManageInfo> arModelInfoList = new ArrayList<>();

    /**
     * 模型资源队列
     */
   private List<String> assetNameList = new ArrayList<>();

    /**
     * 管理队列
     */
    public List<String> arTimestampList = new ArrayList<>();

    /**
     * ar模型实例管理
     */
    private List<ARModelInstance> arModelInstanceList = new ArrayList<>();

    public static ARGameConfig getInstance() {
        if (arObjectManager == null) {
            arObjectManager = new ARGameConfig();
        }
        return arObjectManager;
    }

    public void dispose() {

        // Live instances are disposed first, then the constructor of each dispenser in every scene
        // info, so every dispenser is expected to have a constructor set.
        for (ARModelInstance arModelInstance : arModelInstanceList) {
            arModelInstance.dispose();
        }
        arModelInstanceList.clear();


        for (ARManageInfo arManageInfo : arModelInfoList) {
            for (ARBaseDispenser arBaseDispenser : arManageInfo.getArBaseDispenserList()) {
              arBaseDispenser.getArBaseConstructor().dispose();
            }
        }
        arModelInfoList.clear();
        assetNameList.clear();
        arTimestampList.clear();
        // Clearing the static reference makes the next getInstance return a new object, while
        // references already held elsewhere still point at the emptied one.
        arObjectManager = null;
    }




    public List<ARManageInfo> getArModelInfoList() {
        return arModelInfoList;
    }

    public List<ARModelInstance> getArModelInstanceList() {
        return arModelInstanceList;
    }

    /**
     * Replaces the list reference itself, so dispose later clears whatever list was passed here,
     * even one the caller still uses.
     */
    public void setArModelInstanceList(List<ARModelInstance> arModelInstanceList) {
        this.arModelInstanceList = arModelInstanceList;
    }

    public void setArModelInfoList(List<ARManageInfo> arModelInfoList) {
        this.arModelInfoList = arModelInfoList;
    }

    public List<String> getArTimestampList() {
        return arTimestampList;
    }

    public void setArTimestampList(List<String> arTimestampList) {
        this.arTimestampList = arTimestampList;
    }

    public List<String> getAssetNameList() {
        return assetNameList;
    }

    public void setAssetNameList(List<String> assetNameList) {
        this.assetNameList = assetNameList;
    }
}
