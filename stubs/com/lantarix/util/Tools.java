// Stand-in for the location library's number formatting helper.
package com.lantarix.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Tools {

    /** Two decimals, half up: 3.14159 -> "3.14", 2.5 -> "2.50". */
    public static String formatDouble(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
