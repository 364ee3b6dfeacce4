/* Stand-in for the Zendesk SDK's string helpers com.zendesk.util.StringUtils (not served): a
 * string counts as empty when it is null or holds only whitespace. */
package com.zendesk.util;

public class StringUtils {
    public static final String EMPTY_STRING = "";

    public static boolean hasLength(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean isEmpty(String value) {
        return !hasLength(value);
    }
}
