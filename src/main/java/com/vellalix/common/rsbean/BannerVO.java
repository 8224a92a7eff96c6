package com.vellalix.common.rsbean;

/**
 * 广告 (banner). bannerType is an ApiConstants.BannerType number, promotionType an
 * ApiConstants.PromotionType number.
 */
public class BannerVO {

    public String bannerId;
    public int bannerType;
    public String imgUrl;
    public String targetId;
    public String targetParam;
    public String skipSpecialAreaId;
    public int promotionType;
    public String skipUrl;
    public String title;

    /**
     * Where a banner list is shown.
     */
    public enum BannerPosition {
        USER(1);

        public final int position;

        BannerPosition(int position) {
            this.position = position;
        }
    }
}
