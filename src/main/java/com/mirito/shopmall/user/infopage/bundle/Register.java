/*
 * Registers this bundle with the router base class under the given label, logs that label, and
 * names InfoService as the service class the bundle provides.
 */
package com.mirito.shopmall.user.infopage.bundle;

import android.util.Log;

import com.zenderix.router.CmptRegisterBase;
import com.mirito.shopmall.user.infopage.InfoService;

public class Register extends CmptRegisterBase {

    public Register(String label) {
        super(label);
        Log.e("atlas", "Register bundleName : " + label);
    }

    @Override
    public Class initService() {
        return InfoService.class;
    }

}
