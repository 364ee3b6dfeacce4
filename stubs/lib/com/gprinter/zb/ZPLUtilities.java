/* Stand-in for the Gprinter SDK's ZPL helpers (com.gprinter.zb, not served). The SDK's internal
 * prefix characters are the ZPL defaults '^' (format), '~' (control) and ',' (delimiter), so the
 * command text is passed on with those characters. */
package com.gprinter.zb;

public class ZPLUtilities {
    public static final char ZPL_INTERNAL_FORMAT_PREFIX_CHAR = '^';
    public static final char ZPL_INTERNAL_COMMAND_PREFIX_CHAR = '~';
    public static final char ZPL_INTERNAL_DELIMITER_CHAR = ',';

    /** Maps the given prefix/delimiter characters to the internal ones. */
    public static String replaceAllWithInternalCharacters(String cmd, char formatPrefix,
            char commandPrefix, char delimiter) {
        if (cmd == null) return null;
        StringBuilder sb = new StringBuilder(cmd.length());
        for (int i = 0; i < cmd.length(); i++) {
            char c = cmd.charAt(i);
            if (c == formatPrefix) c = ZPL_INTERNAL_FORMAT_PREFIX_CHAR;
            else if (c == commandPrefix) c = ZPL_INTERNAL_COMMAND_PREFIX_CHAR;
            else if (c == delimiter) c = ZPL_INTERNAL_DELIMITER_CHAR;
            sb.append(c);
        }
        return sb.toString();
    }

    public static String replaceAllWithInternalCharacters(String cmd) {
        return replaceAllWithInternalCharacters(cmd, '^', '~', ',');
    }

    /** Makes sure a format command starts with the format prefix. */
    public static String decorateWithFormatPrefix(String cmd) {
        if (cmd == null || cmd.isEmpty()) return String.valueOf(ZPL_INTERNAL_FORMAT_PREFIX_CHAR);
        return cmd.charAt(0) == ZPL_INTERNAL_FORMAT_PREFIX_CHAR ? cmd : ZPL_INTERNAL_FORMAT_PREFIX_CHAR + cmd;
    }
}
