/*
 * Holds one order shortcut: icon, order-list tab state, title and a count that starts at 0.
 * getOrderItems builds the five shortcuts in display order.
 */
package com.mirito.shopmall.user.infopage.model;

import android.support.annotation.DrawableRes;

import com.vellalix.common.tools.ApiConstants;
import com.alvovo.vellalix.R;

import java.util.ArrayList;
import java.util.List;

/*
 * <pre>
 *     desc   : 用户信息第三个列表数据  订单
 * </pre>
 */

public class UserInfoOrderItem {

    @DrawableRes
    public int iconRes;
    /**
     * Not set by the constructor, so it stays 0 until assigned.
     */
    public int count;
    public String title;
    public int state;

    public UserInfoOrderItem(@DrawableRes int iconRes, int state, String title) {
        this.iconRes = iconRes;
        this.state = state;
        this.title = title;
    }

    public static List<UserInfoOrderItem> getOrderItems() {        // 订单设置 5个
        List<UserInfoOrderItem> list = new ArrayList<>();
        list.add(new UserInfoOrderItem(R.drawable.ic_wo_daifukuan, ApiConstants.OrderListTabState.待付款.state, "待付款"));
        list.add(new UserInfoOrderItem(R.drawable.ic_wo_daifahuo, ApiConstants.OrderListTabState.待发货.state, "待发货"));
        list.add(new UserInfoOrderItem(R.drawable.ic_wo_daishouhuo, ApiConstants.OrderListTabState.待收货.state, "待收货"));
        list.add(new UserInfoOrderItem(R.drawable.ic_wo_yiwancheng, ApiConstants.OrderListTabState.已完成.state, "已完成"));
        // The after-sales entry has no ApiConstants tab state and uses 0 as its state.
        list.add(new UserInfoOrderItem(R.drawable.ic_wo_tuihuanguanli, 0, "退货售后"));
        return list;
    }
}
