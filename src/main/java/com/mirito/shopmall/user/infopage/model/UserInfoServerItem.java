/*
 * Holds one platform-service entry: a name, an icon, a badge number, and a target given either as
 * a class or as a router route. getServerItems builds the four entries in display order.
 */
package com.mirito.shopmall.user.infopage.model;

import android.support.annotation.DrawableRes;

import com.vellalix.RouterRules;
import com.alvovo.vellalix.R;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 *     desc   : 用户信息第二个列表数据  平台服务
 * </pre>
 */

public class UserInfoServerItem {

    public String name;
    @DrawableRes
    public int iconRes;
    /**
     * Neither constructor sets it, so it starts at 0.
     */
    public int number;

    public String route;

    public Class<?> targetClass;

    public UserInfoServerItem(String name, int iconRes, Class<?> targetClass) {
        this.name = name;
        this.iconRes = iconRes;
        this.targetClass = targetClass;
    }

    /**
     * Leaves targetClass null, and the other constructor leaves route null, so each item carries
     * at most one kind of target.
     */
    public UserInfoServerItem(String name, int iconRes, String route) {
        this.name = name;
        this.iconRes = iconRes;
        this.route = route;
    }

    @Override
    public String toString() {
        // Prints the target class but not the route.
        return "UserInfoServer{" +
                "name='" + name + '\'' +
                ", resid=" + iconRes +
                ", number=" + number +
                ", aClass=" + targetClass +
                '}';
    }

    public static List<UserInfoServerItem> getServerItems() {        // 平台服务 4个
        List<UserInfoServerItem> list = new ArrayList<>();
        // The casts select the class constructor for a null target, so the first and third entries
        // have neither a class nor a route.
        list.add(new UserInfoServerItem("会员俱乐部", R.drawable.ic_user_info_user_level, (Class<?>) null));
        list.add(new UserInfoServerItem("兑奖申请", R.drawable.ic_user_info_award_order, RouterRules.CI_START_AWARD_ORDERLIST_ACTIVITY));
        list.add(new UserInfoServerItem("投诉建议", R.drawable.ic_complaints_or_suggestions, (Class<?>) null));
        list.add(new UserInfoServerItem("客户服务", R.drawable.ic_user_info_customer_service, RouterRules.CI_StartCustomerServiceActivity));
        return list;
    }
}
