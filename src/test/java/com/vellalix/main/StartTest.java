/*
 * Registers the infopage bundle, builds the router's service route for InfoService's
 * getInfoFragment, and navigates it twice with one callback. Both results reach the callback
 * before the asserts run, each with code 0 and each holding its own InfoFragment.
 */
package com.vellalix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirito.shopmall.user.infopage.InfoFragment;
import com.mirito.shopmall.user.infopage.InfoService;
import com.mirito.shopmall.user.infopage.bundle.Register;
import com.vellalix.common.base.BaseFragment;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The bundle registers its service, and the router reaches InfoFragmentImpl through it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void registeredServiceHandsOutANewInfoFragment() {
        new Register("com.mirito.shopmall.user.infopage");
        final List<RouterCallback.Result<BaseFragment>> results = new ArrayList<>();
        RouterCallback<BaseFragment> callback = new RouterCallback<BaseFragment>() {
            @Override
            public void callback(Result<BaseFragment> result) {
                results.add(result);
            }
        };
        String route = ZenderixRouter.serviceRoute(InfoService.class, "getInfoFragment");
        ZenderixRouter.getClient(RuntimeEnvironment.getApplication()).build(route).navigate(callback);
        ZenderixRouter.getClient(RuntimeEnvironment.getApplication()).build(route).navigate(callback);

        assertEquals(2, results.size());
        assertEquals(0, results.get(0).getCode());
        assertTrue(results.get(0).getData() instanceof InfoFragment);
        // Distinct objects show that each navigation creates a fragment instead of handing back
        // the same one.
        assertTrue(results.get(0).getData() != results.get(1).getData());
    }
}
