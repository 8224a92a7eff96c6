/*
 * Converts dp to px with the system display density; for example, 20dp at density 2.0 is 40px.
 */
package com.vellalix.common.tools;

import android.content.res.Resources;

public class DisplayUtil {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
