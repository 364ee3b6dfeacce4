/*
 * Holds one AR model entry as read from the XML config: the accPath string plus the base configs
 * that ARManagerFactory.create turns into one dispenser each.
 */
package com.hy.syma.arManage;

import java.util.Arrays;

/**
 * 模型配置
 *
 */
public class ARModelConfig {
    private String accPath;
    private ARBaseConfig[] arBaseConfigs;

    public ARModelConfig() {
        super();
    }

    public ARModelConfig(String accPath, ARBaseConfig[] arBaseConfigs) {
        this.accPath = accPath;
        this.arBaseConfigs = arBaseConfigs;
    }

    public String getAccPath() {
        return accPath;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public ARBaseConfig[] getArBaseConfigs() {
        return arBaseConfigs;
    }

    public void setAccPath(String accPath) {
        this.accPath = accPath;
    }

    public void setArBaseConfigs(ARBaseConfig[] arBaseConfigs) {
        this.arBaseConfigs = arBaseConfigs;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the base configs one element at a time and prints null when the
        // array is unset.
        return "ARModelConfig{" +
                "accPath='" + accPath + '\'' +
                ", arBaseConfigs=" + Arrays.toString(arBaseConfigs) +
                '}';
    }
}
