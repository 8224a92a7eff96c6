// Stand-in for the maker's utility library: the list of temporary activities of a multi-screen flow.
package com.alvovo.tools.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication {

    private static final ExitApplication instance = new ExitApplication();

    private final List<Activity> tempActivities = new ArrayList<>();

    public static ExitApplication getInstance() {
        return instance;
    }

    /** Forgets the activity; it is called as the activity is destroyed. */
    public void removeTempActivity(Activity activity) {
        tempActivities.remove(activity);
    }
}
