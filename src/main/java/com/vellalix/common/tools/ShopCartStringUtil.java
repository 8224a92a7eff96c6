package com.vellalix.common.tools;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Strings for routes and amounts.
 */
public class ShopCartStringUtil {

    /**
     * The object as JSON, URL-encoded as UTF-8 so it can travel in a route.
     */
    public static String getUTF8Json(Object object) {
        String json = new Gson().toJson(object);
        try {
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The amount with two decimals, e.g. 12.5 -> "12.50".
     */
    public static String getDoubleNumberTwoPoint(double number) {
        return String.format(Locale.US, "%.2f", number);
    }
}
