/*
 * Sends analytics events for this page. Most track methods build a string map of arguments and
 * wrap it, with an event id and display name, in an EvenBaseArg. They then set the page id and
 * pass the event to YJPAgent.onEvent. The constants pair page ids with display names. The enums
 * map wallet buttons, order tabs, quick entries and palette functions to the numeric codes sent as
 * button values.
 */
package com.mirito.shopmall.user.infopage.analyze;

import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.tools.ApiConstants;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;

public class AnalyzeInfoTools {

    public static final String MESSAGE_PAGE_ID = "Message";
    public static final String MESSAGE_PAGE_NAME = "消息中心";
    public static final String MERCHANTS_PAGE_ID = "Merchants";
    public static final String MERCHANTS_PAGE_NAME = "招商项目";
    public static final String MEMBER_CLUB_PAGE_ID = "MemberClub";
    public static final String MEMBER_CLUB_PAGE_NAME = "会员俱乐部";
    public static final String COUPON_CENTER_PAGE_ID = "CouponCenter";
    public static final String COUPON_CENTER_PAGE_NAME = "领券中心";
    public static final String INVITE_FRIEND_PAGE_ID = "InviteFriend";
    public static final String INVITE_FRIEND_PAGE_NAME = "邀请好友";
    public static final String MY_SIGNIN_PAGE_ID = "My_Signin";
    public static final String MY_SIGNIN_PAGE_NAME = "签到";
    public static final String JIUPI_ANSWER_PAGE_ID = "JiupiAnswer";
    public static final String JIUPI_ANSWER_PAGE_NAME = "易酒批答题";
    public static final String HELP_PAGE_ID = "Help";
    public static final String HELP_PAGE_NAME = "帮助中心";

    /**
     * 我的页面广告埋点上报
     *
     * @param banner 广告数据
     */
    public static void trackBannerClick(BannerVO banner, String pageID) {
        HashMap<String, String> args = new HashMap<>();
        args.put("BannerId", banner.bannerId);
        // The banner type is resolved through ApiConstants and sent as its enum constant's name,
        // not as the raw value.
        args.put("BannerType", ApiConstants.BannerType.getType(banner.bannerType).name());

        EvenBaseArg eventArgs = new EvenBaseArg("My_Banner", "我的页中广告", args);
        eventArgs.setPageID(pageID);
        YJPAgent.onEvent(eventArgs);
    }

    public static void trackToolEntry(int type,String pageID) {
        HashMap<String, String> map = new HashMap<>();
        // The tool type is sent as a decimal string; for example, 101 becomes "101".
        map.put("ToolButton", String.valueOf(type));
        EvenBaseArg args = new EvenBaseArg("My_Tool_Entry","我的工具",map);
        args.setPageID(pageID);
        YJPAgent.onEvent(args);
    }

    public static void trackPaletteClick(int type,String pageID){
        HashMap<String, String> map = new HashMap<>();
        map.put("PaletteButton", String.valueOf(type));
        EvenBaseArg args = new EvenBaseArg("My_Palette","我的功能栏",map);
        args.setPageID(pageID);
        YJPAgent.onEvent(args);
    }

    /**
     * 我的钱包埋点类型
     */
    public enum MyWalletButtonType {

        红包(301),
        优惠券(302),
        酒币(303),
        零头结余(304);

        public int type;

        MyWalletButtonType(int type) {
            this.type = type;
        }

        /**
         * Matches the label text exactly. Null or any unknown label falls back to the 红包 code 301.
         */
        public static int getMyWalletButtonType(String type) {
            if ("红包".equals(type)) {
                return 红包.type;
            } else if ("优惠券".equals(type)) {
                return 优惠券.type;
            } else if ("酒币".equals(type)) {
                return 酒币.type;
            } else if ("零头结余".equals(type)) {
                return 零头结余.type;
            } else {
                return 红包.type;
            }
        }
    }

    /**
     * 我的订单Tab埋点类型
     */
    public enum MyOrderTab {

        全部订单(200),
        待付款(201),
        待收货(202),
        待评价(203),
        已完成(204),
        退货换货(205);

        public int type;

        MyOrderTab(int type) {
            this.type = type;
        }

        /**
         * Translates an ApiConstants order state into a tab code. Any unmatched state falls back
         * to 待付款 (201), so 205 is never returned by this method.
         */
        public static int getOrderTab(int type) {
            if (type == ApiConstants.OrderUserState.待付款.state) {
                return 待付款.type;
            } else if (type == ApiConstants.OrderUserState.全部订单.state) {
                return 全部订单.type;
            } else if (type == ApiConstants.OrderUserState.待收货.state) {
                return 待收货.type;
            } else if (type == ApiConstants.OrderUserState.待评价.state) {
                return 待评价.type;
            } else if (type == ApiConstants.OrderUserState.已完成.state) {
                return 已完成.type;
            } else {
                return 待付款.type;
            }
        }
    }

    /**
     * 我的快捷入口功能点击类型
     */
    public enum MyQuickEntryButtonType {

        会员中心(100),
        兑奖申请(101),
        帮助中心(102),
        投诉建议(103),
        帮我找货(104);

        public int type;

        MyQuickEntryButtonType(int type) {
            this.type = type;
        }
    }

    /**
     * 我的调色板功能
     */
    public enum PaletteType {

        我的预存款(1101),
        在线支付(1102),
        我的白条(1103);

        public int type;

        PaletteType(int type) {
            this.type = type;
        }
    }

    /**
     * 我的签到
     */
    public static void trackSignin(){
        // Uses the two-argument event constructor, so no argument map is sent. Both the page name
        // and the page id are the sign-in constants.
        EvenBaseArg eventArgs = new EvenBaseArg("My_Signin_Sign", MY_SIGNIN_PAGE_NAME);
        eventArgs.setPageID(MY_SIGNIN_PAGE_ID);
        YJPAgent.onEvent(eventArgs);
    }
}
