/*
 * Groups the figures shown on the 我的 page: counts and links at the top level, order counts per
 * state in an OrderCountRO, and money figures in the nested UserWallet.
 */
package com.vellalix.commonbusiness.common.bean.resp;

/**
 * 用户信息统计: counts, wallet and links of the 我的 page. authenState is an
 * ApiConstants.AuthState number.
 */
public class UserInfoCountRO {

    public String lotteryUrl;
    public String userClubUrl;
    public String oddBalanceDescUrl;
    public String currentUserLevel;
    public int integralCount;
    public int authenState;
    public int bindBankCardCount;
    public int feedbackCount;
    public int priceComplaintCount;
    public int favoriteProductCount;
    public int favoriteShopCount;
    public int visitProductCount;
    public boolean openUserLevel;
    public OrderCountRO orderCount;
    /**
     * The amounts here are doubles, so sums of them can carry binary rounding. couponCount is the
     * only whole-number field.
     */
    public UserWallet userWallet;

    /**
     * 钱包
     */
    public static class UserWallet {

        public double wineScoreAmount;
        public double spendWineScoreAmount;
        public double gainWineScoreAmount;
        public double accountSurplusAmount;
        public double bonusAmount;
        public int couponCount;
    }
}
