/*
 * Builds a new InfoFragment on each call and passes it to the router callback in a result with
 * code 0 and a message.
 */
package com.mirito.shopmall.user.infopage;

import com.zenderix.router.RouterCallback;
import com.vellalix.common.base.BaseFragment;

public class InfoFragmentImpl {
    public void getInfoFragment(RouterCallback<BaseFragment> callback) {
        RouterCallback.Result<BaseFragment> result = new RouterCallback.Result<>(0, "获得InfoFragment", new InfoFragment());
        callback.callback(result);
    }
}
