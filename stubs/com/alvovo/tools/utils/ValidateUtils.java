// Stand-in for the maker's utility library: format checks of numbers users type in.
package com.alvovo.tools.utils;

import java.util.regex.Pattern;

public class ValidateUtils {

    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** A 15-digit registration number, or an 18-character unified social credit code. */
    private static final Pattern BUSINESS_LICENCE = Pattern.compile("\\d{15}|[0-9A-HJ-NPQRTUWXY]{18}");

    /** A mainland China mobile number. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** A business-licence number (format only, no check digit). */
    public static boolean isBusinessLicence(String licence) {
        return licence != null && BUSINESS_LICENCE.matcher(licence).matches();
    }
}
