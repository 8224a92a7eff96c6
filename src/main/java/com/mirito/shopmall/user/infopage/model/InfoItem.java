/*
 * Holds one entry of the 我的 page list: an icon and title resource, a count, and where tapping it
 * leads. Each constructor fills either target, an activity class, or route, and leaves the other
 * null.
 */
package com.mirito.shopmall.user.infopage.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

/*
 * <pre>
 *     desc   : 我的页面列表项 (图标、标题、数量、跳转目标)
 * </pre>
 */

public class InfoItem {

    @DrawableRes
    public int iconRes;
    @StringRes
    public int titleRes;
    public int count;
    public Class<?> target;
    public String route;

    public InfoItem(@DrawableRes int iconRes, @StringRes int titleRes, int count, Class<?> target) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.count = count;
        this.target = target;
    }

    public InfoItem(@DrawableRes int iconRes, @StringRes int titleRes, int count, String route) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.count = count;
        this.route = route;
    }
}
