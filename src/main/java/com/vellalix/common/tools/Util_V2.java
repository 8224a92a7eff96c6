package com.vellalix.common.tools;

import android.content.Context;

import com.zenderix.router.ZenderixRouter;

public class Util_V2 {

    /** The login page (the login module's). */
    public static final String LOGIN_ROUTE = "router://login/login";

    /** A guest tapped something that needs an account: back to login. */
    public static void touristsBackLogin(Context context) {
        ZenderixRouter.getClient(context).build(LOGIN_ROUTE).navigate();
    }

    /** The user signed out: to login. The caller finishes its own activity. */
    public static void exitToLogin(Context context) {
        ZenderixRouter.getClient(context).build(LOGIN_ROUTE).navigate();
    }
}
