/*
 * Gathers the integer codes the app shares with the server as enums. Each constant carries its
 * number in a public final field, which code reads instead of the ordinal. Only BannerType maps a
 * number back to a constant; the other enums are used one way, from constant to number. It also
 * holds one static mutable cache, stockDataList.
 */
package com.vellalix.common.tools;

import java.util.List;

/**
 * The numbers the app and its server agree on.
 */
public class ApiConstants {

    /**
     * Cached stock data; cleared on logout.
     */
    public static List<?> stockDataList;

    /**
     * 实名认证状态
     */
    public enum AuthState {
        /**
         * The numbers are set explicitly, so reordering the constants does not change what is sent
         * or compared.
         */
        未申请(0),
        待审核(1),
        审核通过(2),
        审核拒绝(3),
        已解绑(4);

        public final int type;

        AuthState(int type) {
            this.type = type;
        }
    }

    /**
     * 登录类型
     */
    public enum LoginType {
        未登录(0),
        游客(1),
        已登录(2);

        public final int loginType;

        LoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    /**
     * 订单列表页的tab. The same-named states of OrderUserState have the same numbers.
     */
    public enum OrderListTabState {
        /**
         * 全部 here and 全部订单 in OrderUserState are both 5.
         */
        待付款(1),
        待发货(2),
        待收货(3),
        已完成(4),
        全部(5);

        public final int state;

        OrderListTabState(int state) {
            this.state = state;
        }
    }

    /**
     * 用户订单状态
     */
    public enum OrderUserState {
        /**
         * No state is numbered 2: the numbers run 1, 3, 4, 5, 6.
         */
        待付款(1),
        待收货(3),
        已完成(4),
        全部订单(5),
        待评价(6);

        public final int state;

        OrderUserState(int state) {
            this.state = state;
        }
    }

    /**
     * 促销类型 (BannerVO.promotionType)
     */
    public enum PromotionType {
        组合产品(1),
        利润产品(2),
        赚钱精选(3),
        订单满减(4),
        订单满赠(5);

        public final int type;

        PromotionType(int type) {
            this.type = type;
        }
    }

    /**
     * 实名认证入口
     */
    public enum CertEntry {
        支付实名认证(1);

        public final int value;

        CertEntry(int value) {
            this.value = value;
        }
    }

    /**
     * 我的工具类型 (UserToolsVo.toolType)
     */
    public enum UserInfoMyToolsState {
        /**
         * Numbered 1 to 15 in declaration order.
         */
        常购清单(1),
        商品收藏(2),
        店铺收藏(3),
        我的足迹(4),
        价格举报(5),
        易酒批答题(6),
        邀请好友(7),
        进货指南(8),
        招商项目(9),
        店铺资料(10),
        收货地址(11),
        修改密码(12),
        领券中心(13),
        投诉建议(14),
        快捷进货(15);

        public final int type;

        UserInfoMyToolsState(int type) {
            this.type = type;
        }
    }

    /**
     * 广告类型 (BannerVO.bannerType). A number no constant has is 未知.
     */
    public enum BannerType {
        未知(0),
        链接(1),
        专区(2),
        活动(3),
        产品(4),
        类目(5),
        领优惠券(6),
        实名认证(7),
        产品关键字(8),
        店铺首页(9);

        public final int type;

        BannerType(int type) {
            this.type = type;
        }

        /**
         * A linear scan over all constants. Because the numbers are distinct, the first match is
         * the only one. For example, getType(9) gives 店铺首页, while getType(10) or getType(-1) gives
         * 未知, just as 0 does.
         */
        public static BannerType getType(int type) {
            for (BannerType bannerType : values()) {
                if (bannerType.type == type) {
                    return bannerType;
                }
            }
            return 未知;
        }
    }
}
