package com.vellalix.main;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import shopapi.ShopApiServer;

/**
 * The README's start command: runs the app under Robolectric with the API server stand-in, prints
 * the visible texts of the screen and writes target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp-mdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "guest");
        ShopApiServer server = ShopApiServer.start(0);
        try {
            Activity activity = AppRun.start(server, "guest".equals(user) ? null : user).get();
            Thread.sleep(500);
            AppRun.settle();
            System.out.println("---- screen (" + user + ") ----");
            System.out.print(AppRun.visibleTexts(activity.getWindow().getDecorView()));
            File png = new File("target/start-screen.png");
            AppRun.savePng(activity, png);
            System.out.println("---- picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
