// Stand-in for the maker's utility library: string checks.
package com.alvovo.tools.utils;

public class StringUtil {

    /** True for null, "" and text of only whitespace. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
