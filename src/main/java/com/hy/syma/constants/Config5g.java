package com.hy.syma.constants;

/**
 * Wi-Fi regions offered for the 5G switch. Each row is {region code in hex, shown name, channel}.
 * Row 0 is the 2.4G default and is shown without the "(5G)" suffix. The full tables use the upper
 * 5 GHz band (149-161); firmware above 10007 takes the LOW tables, the lower band (36-48).
 */
public class Config5g {

    public static final String[][] CONFIG_5G = {
            {"0", "2.4G", "1"},
            {"1", "China", "149"},
            {"2", "USA", "149"},
            {"3", "Canada", "153"},
            {"4", "Australia", "157"},
            {"5", "Korea", "161"},
    };

    public static final String[][] CONFIG_5G_ZH = {
            {"0", "2.4G", "1"},
            {"1", "中国", "149"},
            {"2", "美国", "149"},
            {"3", "加拿大", "153"},
            {"4", "澳大利亚", "157"},
            {"5", "韩国", "161"},
    };

    public static final String[][] CONFIG_5G_LOW = {
            {"0", "2.4G", "1"},
            {"1", "China", "36"},
            {"2", "USA", "36"},
            {"6", "Europe", "40"},
            {"7", "Japan", "44"},
            {"8", "Other", "48"},
    };

    public static final String[][] CONFIG_5G_ZH_LOW = {
            {"0", "2.4G", "1"},
            {"1", "中国", "36"},
            {"2", "美国", "36"},
            {"6", "欧洲", "40"},
            {"7", "日本", "44"},
            {"8", "其他", "48"},
    };
}
