/*
 * Describes one entry in the user info page's item grids: a title, a target given either as a
 * class or as a route string, an enabled flag, a count and an icon. Static factories build the
 * collection list and the platform-service list, and isAvailable and getIconRes each treat the
 * footprint title as a special case.
 */
package com.mirito.shopmall.user.infopage.model;

import android.support.annotation.DrawableRes;

import com.vellalix.RouterRules;
import com.alvovo.vellalix.R;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 *     desc   : 用户信息第一个列表数据
 * </pre>
 */

public class UserInfoHeaderItem {

    public String title;
    public boolean enabled;
    public Class<?> targetClass;
    public String route;
    public int count;

    @DrawableRes
    public int iconRes;

    public UserInfoHeaderItem(String title, Class<?> targetClass) {
        // Delegates with enabled false and no icon, so getIconRes returns the fallback drawable.
        this(title, false, targetClass);
    }

    public UserInfoHeaderItem(String title, boolean enabled, Class<?> targetClass) {
        this.title = title;
        this.enabled = enabled;
        this.targetClass = targetClass;
    }

    public UserInfoHeaderItem(String title, boolean enabled, Class<?> targetClass, @DrawableRes int iconRes) {
        this.title = title;
        this.enabled = enabled;
        this.targetClass = targetClass;
        this.iconRes = iconRes;
    }

    /**
     * The string argument is stored in route, not targetClass, which stays null.
     */
    public UserInfoHeaderItem(String title, boolean enabled, String targetClass, @DrawableRes int iconRes) {
        this.title = title;
        this.enabled = enabled;
        this.iconRes = iconRes;
        this.route = targetClass;
    }

    /**
     * For the footprint item only count decides, giving true while count is 0 or below and false
     * once it is positive; every other item returns enabled.
     */
    public boolean isAvailable() {
        if ("我的足迹".equals(title)) {
            return count <= 0;
        }

        return enabled;
    }

    /**
     * 我的足迹 gets its own drawable; every other title its iconRes, or the same fallback when none is set.
     */
    public int getIconRes() {
        if ("我的足迹".equals(title)) {
            return R.drawable.ic2_info_footprint;
        }

        return iconRes != 0 ? iconRes : R.drawable.icon_jiubichoujiang;
    }

    /**
     * All three entries use the route constructor with icon 0, so each shows the fallback icon
     * except the footprint entry. The shop-list route is formatted with false and an empty string.
     */
    public static List<UserInfoHeaderItem> getCollectionItems() {
        List<UserInfoHeaderItem> list = new ArrayList<>();
        list.add(new UserInfoHeaderItem("商品收藏", false, RouterRules.CI_StartCollectActivity, 0));
        list.add(new UserInfoHeaderItem("经销商收藏", false, String.format(RouterRules.CI_START_SHOP_LIST_GROUP_ACTIVITY, false, ""), 0));
        list.add(new UserInfoHeaderItem("我的足迹", false, RouterRules.CI_StartTrackActivity, 0));
        return list;
    }

    public static List<UserInfoHeaderItem> getServiceItems() {        // 平台服务
        List<UserInfoHeaderItem> list = new ArrayList<>();
        // Casting null to Class<?> selects the class constructor over the String one, since a bare
        // null would be ambiguous; these entries have neither a target class nor a route.
        list.add(new UserInfoHeaderItem("会员中心", false, (Class<?>) null, R.drawable.ic_user_center));
        list.add(new UserInfoHeaderItem("兑奖申请", false, (Class<?>) null, R.drawable.ic_exchange));
        list.add(new UserInfoHeaderItem("帮助中心", false, (Class<?>) null, R.drawable.ic_person_center));
        list.add(new UserInfoHeaderItem("投诉建议", false, RouterRules.CI_StartUserComplaintsByActivity, R.drawable.ic_complaint));
        list.add(new UserInfoHeaderItem("帮我找货", false, (Class<?>) null, R.drawable.ic_help_product));
        return list;
    }
}
