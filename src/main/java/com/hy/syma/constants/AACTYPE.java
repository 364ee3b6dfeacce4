package com.hy.syma.constants;

/**
 * 音乐类型
 */
public enum AACTYPE
{
    /** 流行经典 */
    Popular_Classic,/** 影视原声 */
    /**
     * Reordering these types changes each constant's ordinal(), so add new types after Online.
     */
    Movie_soundtrack,/** 搞笑段子 */
    Funny_paragraph,/** 嘻哈说唱 */
    Hip_hop_rap,/** 优雅乡村 */
    Elegant_country,/** 异国风情 */
    Exotic_customs,/** 我的收藏 */
    Collection,/** 在线音乐 */
    Online
}
