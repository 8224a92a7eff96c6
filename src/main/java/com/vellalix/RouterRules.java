/*
 * Collects the route strings as constants, grouped by the module the page lives in. Callers use a
 * plain route as it stands, or fill a template with String.format, passing arguments in the order
 * the placeholders appear. A template given too few arguments makes String.format throw
 * MissingFormatArgumentException.
 */
package com.vellalix;

/**
 * 路由表: the routes to other modules' pages, as "router://<module>/<page>". A route with
 * parameters is a String.format template with one %s per argument its callers pass; "%s=%s" takes
 * the parameter's name as well as its value (e.g. "requestCode", 100).
 */
public class RouterRules {

    // 信用/白条
    public static final String CI_BL_OPEN_CREDIT_AUTH = "router://credit/openCreditAuth";

    // 支付
    public static final String CI_IS_KQ_PAY = "router://pay/isKQPay";
    public static final String CI_GET_BANK_CARD_LIST = "router://pay/bankCardList";
    public static final String CI_START_BANK_CARD_LIST_ACTIVITY = "router://pay/bankCardListActivity";
    public static final String CI_START_KQ_BANK_CARD_LIST_ACTIVITY = "router://pay/kqBankCardList";
    public static final String CI_START_PRE_DEPOSIT_ACTIVITY = "router://pay/preDeposit?authState=%s";

    // 商品
    public static final String CI_GET_COMBINE_PRODUCT_DETAIL_INTENT = "router://product/combineDetailIntent?data=%s";
    public static final String CI_GET_PRODUCT_DETAIL_INTENT = "router://product/productDetailIntent?data=%s";
    public static final String CI_StartAlwaysBuyProductsActivity = "router://product/alwaysBuyProducts";
    public static final String CI_StartMyshelfActivity = "router://product/myShelf";

    // 促销
    public static final String CI_GET_PROMOTION_DETAIL_INTENT = "router://promotion/promotionDetailIntent?data=%s";
    /**
     * promotionType comes first and promotionId second, so swapping the arguments swaps the two
     * query values.
     */
    public static final String CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST = "router://promotion/fullReduceProductList?promotionType=%s&promotionId=%s";

    // 搜索
    public static final String CI_GET_SEARCH_PRODUCTS_INTENT = "router://search/searchProductsIntent?data=%s";
    public static final String CI_START_SEARCH_PRODUCTS_ACTIVITY = "router://search/searchProducts?data=%s";

    // 首页
    public static final String CI_MAIN_GET_SPECIAL_AREA_MAIN_INTENT = "router://main/specialAreaMainIntent?item=%s&subItem=%s&tabIndex=%s";
    public static final String CI_START_CITY_CHANGE_ACTIVITY = "router://main/cityChange";

    // 店铺
    public static final String CI_START_SHOP_LIST_GROUP_ACTIVITY = "router://shop/shopListGroup?isSelect=%s&keyword=%s";
    /**
     * fromCart is filled first and shop second.
     */
    public static final String CI_START_STORE_DETAIL_ACTIVITY = "router://shop/storeDetail?fromCart=%s&shop=%s";

    // 兑奖
    public static final String CI_START_AWARD_ORDERLIST_ACTIVITY = "router://award/awardOrderList";
    public static final String CI_START_AWARD_ORDERLIST_ACTIVITY_BY_FRAGMENT = "router://award/awardOrderListByFragment";

    // 实名认证
    public static final String CI_START_CERTIFICATION_FIRST_ACTIVITY = "router://certification/certificationFirst";
    public static final String CI_START_CERTIFICATION_FIRST_ACTIVITY_FOR_RESULT = "router://certification/certificationFirstForResult?isCredit=%s&%s=%s";
    public static final String CI_START_CERTIFICATION_FIRST_ACTIVITY_HAS_CREDIT_SETUP = "router://certification/certificationFirstHasCreditSetup?certEntry=%s&%s=%s";

    // 订单
    public static final String CI_START_ORDER_LIST_ACTIVITY = "router://order/orderList?state=%s&title=%s";
    public static final String CI_START_SALES_RETURN_MAIN_ACTIVITY = "router://order/salesReturnMain?orderId=%s";

    // 地址/定位
    public static final String CI_START_SWITCH_ADDRESS_ACTIVITY_FOR_RESULT = "router://location/switchAddressForResult";
    public static final String CI_START_YJP_MAP_ACTIVITY_WITH_REQUEST_CODE = "router://location/mapForResult?%s=%s";
    public static final String CI_StartPersonAddressListActivity = "router://location/addressList";

    // 钱包
    public static final String CI_StartPersonBounsActivity = "router://wallet/bonus";
    public static final String CI_StartPersonCouponsByActivtiy = "router://wallet/coupons?tab=%s";
    public static final String CI_StartPersonJiubiActivity = "router://wallet/jiubi";

    // 用户
    public static final String CI_START_HELP_GOODS_ACTIVITY_FROM_FRAGMENT = "router://user/helpGoods";
    public static final String CI_START_MODIFY_PASSWORD_ACTIVITY_BY_FRAGMENT = "router://user/modifyPassword";
    public static final String CI_StartCollectActivity = "router://user/collect";
    /**
     * Four arguments in this order. String.format inserts each value as plain text without
     * URL-encoding, so a value containing & or = changes how the query splits.
     */
    public static final String CI_StartCustomerServiceActivity = "router://user/customerService?feedbackCount=%s&priceComplaintCount=%s&areaManagerMobileNo=%s&saleUserMobileNo=%s";
    /**
     * Like the map route, it takes the parameter's name and then its value.
     */
    public static final String CI_StartPersonSetActivityForResult = "router://user/settingForResult?%s=%s";
    public static final String CI_StartPriceReportService = "router://user/priceReport";
    public static final String CI_StartTrackActivity = "router://user/track";
    public static final String CI_StartUserComplaintsByActivity = "router://user/complaints";
}
