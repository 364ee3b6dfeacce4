package com.hy.syma.util;

/**
 * Format checks of the support forms.
 */
public class FormatUtil {

    public static boolean isValidEmail(String email) {
        return PatternUtil.isValidEmail(email);
    }
}
