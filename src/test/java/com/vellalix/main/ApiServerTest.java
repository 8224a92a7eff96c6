package com.vellalix.main;

import com.teldalia.analytics.YJPAgent;
import com.zenderix.router.ZenderixRouter;

import org.junit.After;
import org.junit.Before;

import shopapi.ShopApiServer;

/** Base of the tests that run against the API server stand-in: a fresh server per test, with the
 *  routes and events recorded by earlier tests cleared. */
public abstract class ApiServerTest {

    protected ShopApiServer server;

    @Before
    public void startServer() {
        server = ShopApiServer.start(0);
        ZenderixRouter.navigated().clear();
        YJPAgent.events().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
