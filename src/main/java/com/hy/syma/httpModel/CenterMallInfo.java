package com.hy.syma.httpModel;

/**
 * One entry of the personal-centre shop list, read by Gson from the server's JSON array: the same
 * fields as a platform's shop entry.
 */
public class CenterMallInfo extends MallInfo {
}
