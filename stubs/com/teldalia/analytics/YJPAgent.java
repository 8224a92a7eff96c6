// Stand-in for the analytics library: logs each event and page end and keeps them in events().
package com.teldalia.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class YJPAgent {

    private static final String TAG = "YJPAgent";
    private static final List<Object> events = new ArrayList<>();

    public static void onEvent(EvenBaseArg arg) {
        Log.i(TAG, arg.toString());
        events.add(arg);
    }

    public static void onPageEnd(PageBaseArg arg) {
        Log.i(TAG, arg.toString());
        events.add(arg);
    }

    /** The tracked EvenBaseArg and PageBaseArg objects, oldest first (the live list). */
    public static List<Object> events() {
        return events;
    }
}
