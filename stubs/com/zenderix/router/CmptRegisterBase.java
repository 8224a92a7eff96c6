// Stand-in for the component router's bundle registration: a bundle's Register subclass hands the
// router the service interface it offers.
package com.zenderix.router;

public abstract class CmptRegisterBase {

    public CmptRegisterBase(String label) {
        ZenderixRouter.register(label, initService());
    }

    public abstract Class initService();
}
