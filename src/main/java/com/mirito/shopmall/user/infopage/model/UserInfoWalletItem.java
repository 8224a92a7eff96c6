/*
 * Holds one wallet entry: a name, an amount, a login-required flag, and a target given as a class
 * or as a route. getWalletItems builds the three entries.
 */
package com.mirito.shopmall.user.infopage.model;

import com.vellalix.RouterRules;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 *     desc   : 用户信息我的资金
 * </pre>
 */

public class UserInfoWalletItem {

    public String name;
    public double amount;
    
    public boolean loginRequired;

    public Class<?> targetClass;

    public String route;

    public UserInfoWalletItem(String name, Class<?> targetClass) {
        // The two-argument form sets loginRequired to false.
        this(name, targetClass, false);
    }

    public UserInfoWalletItem(String name, Class<?> targetClass, boolean loginRequired) {
        this.name = name;
        this.targetClass = targetClass;
        this.loginRequired = loginRequired;
    }

    public UserInfoWalletItem(String name, String route, boolean loginRequired) {
        this.name = name;
        this.route = route;
        this.loginRequired = loginRequired;
    }

    @Override
    public String toString() {
        // Labels the amount as number and leaves out the flag and the targets.
        return "UserInfoWallet{" +
                "name='" + name + '\'' +
                ", number=" + amount +
                '}';
    }

    public static List<UserInfoWalletItem> getWalletItems() {        //我的钱包，3个
        List<UserInfoWalletItem> list = new ArrayList<>();
        // Only the first entry is built with loginRequired false; the other two set it to true.
        list.add(new UserInfoWalletItem("红包", RouterRules.CI_StartPersonBounsActivity, false));
        list.add(new UserInfoWalletItem("优惠券", RouterRules.CI_StartPersonCouponsByActivtiy, true));
        list.add(new UserInfoWalletItem("酒币", RouterRules.CI_StartPersonJiubiActivity, true));
        return list;
    }
}
