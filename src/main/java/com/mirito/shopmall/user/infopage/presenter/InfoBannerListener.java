/*
 * Turns a tapped banner into navigation by switching on its banner type. Depending on the type,
 * handleBanner builds a web intent, asks the router for an intent and starts it in a callback,
 * navigates straight through the router, or requests a coupon claim through the given presenter.
 * Every intent started here goes through startIntent or the special-area callback, which add the
 * column item as the "item" extra. They start it from the fragment when one is set and from the
 * context otherwise.
 */
package com.mirito.shopmall.user.infopage.presenter;

import android.content.Context;
import android.content.Intent;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.RouterCallback;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseFragment;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.pmodel.ProductDetail;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.PurchaseColumnListVO;
import com.vellalix.common.rsbean.SearchProductsDatas;
import com.vellalix.common.rsbean.ShopVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.productnew.model.CombineDetailDatas;
import com.vellalix.productnew.model.PromotionDetailDatas;

/**
 * E is any BaseFragment; when the fragment is null, every start falls back to the stored context.
 */
public class InfoBannerListener<E extends BaseFragment> {

    protected Context context;

    private E fragment;

    public InfoBannerListener(Context context, E fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Returns true when an intent was started here, when a coupon claim was requested, or for 专区
     * and 实名认证, which return early. 活动, 产品, 类目, 产品关键字 and 店铺首页 return false, because intent is
     * still null when startIntent runs. An unknown type returns false without doing anything.
     */
    public boolean handleBanner(BannerVO vo, InfoAdPresenter adPresenter, PurchaseColumnListVO mItem) {
        Intent intent = null;
        boolean jump = false;
        switch (ApiConstants.BannerType.getType(vo.bannerType)) {
            case 链接:
                intent = buildWebIntent(vo);
                break;
            case 专区:
                openSpecialArea(vo, mItem);
                // 专区 returns true whether or not openSpecialArea finds an item for the target id.
                return true;
            case 活动:
                openPromotionByType(vo, mItem);
                break;
            case 产品:
                openProductDetail(vo, mItem);
                break;
            case 类目:
                openCategory(vo, mItem);
                break;
            case 领优惠券:
                if (adPresenter != null){
                    adPresenter.receiveCoupon(vo.targetId);
                }
                // Reported as handled even when adPresenter is null and no claim is sent.
                jump = true;
                break;
            case 实名认证:
                // The fragment's context is preferred; the stored context is used only when there
                // is no fragment.
                if (null != fragment) {
                    ZenderixRouter.getClient(fragment.getContext())
                            .build(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY)
                            .navigate();
                } else if (null != context) {
                    ZenderixRouter.getClient(context)
                            .build(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY)
                            .navigate();
                }
                return true;
            case 产品关键字:
                // The keyword comes from targetParam; the built search data is turned into UTF-8
                // JSON and formatted into the router rule.
                SearchProductsDatas searchProductsData = new SearchProductsDatas.Builder()
                        .mSearchKey(vo.targetParam).build();
                String searchProductsIntent = String.format(RouterRules.CI_START_SEARCH_PRODUCTS_ACTIVITY,
                        ShopCartStringUtil.getUTF8Json(searchProductsData));
                ZenderixRouter.getClient(context).build(searchProductsIntent).navigate();
                break;
            case 店铺首页:
                // The store rule is formatted with false as its first argument and the shop JSON
                // built from targetParam with a null second field.
                String storeDetailIntent = String.format(RouterRules.CI_START_STORE_DETAIL_ACTIVITY, false,
                        ShopCartStringUtil.getUTF8Json(new ShopVO(vo.targetParam, null)));
                ZenderixRouter.getClient(context).build(storeDetailIntent).navigate();
                break;
            default:
                return false;
        }
        return startIntent(intent, mItem, jump);
    }

    /**
     * When intent is null, jump is passed back unchanged. Otherwise the intent gets the item
     * extra, is started, and true is returned. The router callbacks pass false and ignore the
     * result.
     */
    private boolean startIntent(Intent intent, PurchaseColumnListVO mItem, boolean jump) {
        if (intent != null) {
            intent.putExtra("item", mItem);
            if (null != fragment) {
                fragment.startActivity(intent);
            } else if (null != context) {
                context.startActivity(intent);
            }
            jump = true;
        }
        return jump;
    }

    private void openCombineDetail(BannerVO vo, final PurchaseColumnListVO mItem) {
        CombineDetailDatas combineDetailDatas = new CombineDetailDatas.Builder().mPromotionId(vo.targetId).mSpecialAreaId
                (vo.skipSpecialAreaId).build();
        String intentStr = String.format(RouterRules.CI_GET_COMBINE_PRODUCT_DETAIL_INTENT, ShopCartStringUtil
                .getUTF8Json(combineDetailDatas));
        // The router hands the built intent to this callback, which starts it through startIntent.
        // A null result is ignored, and a result whose data is null leaves startIntent with
        // nothing to start.
        ZenderixRouter.getClient(context).build(intentStr).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                if (null != result) {
                    startIntent(result.getData(), mItem, false);
                }
            }
        });
    }

    private void openProductDetail(BannerVO vo, final PurchaseColumnListVO mItem) {
        // targetId is used as the sku id. This path serves the 产品 type and also the 利润产品 and 赚钱精选
        // promotion types.
        ProductDetail productDetail = new ProductDetail.Builder().mSkuId(vo.targetId).build();
        String productDetailIntent = String.format(RouterRules.CI_GET_PRODUCT_DETAIL_INTENT, ShopCartStringUtil
                .getUTF8Json(productDetail));
        ZenderixRouter.getClient(context).build(productDetailIntent).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                if (null != result) {
                    startIntent(result.getData(), mItem, false);
                }
            }
        });
    }

    private void openCategory(BannerVO vo, final PurchaseColumnListVO mItem) {
        // targetId becomes the category id, and skipSpecialAreaId scopes the search to a special
        // area.
        SearchProductsDatas searchProductsDatas = new SearchProductsDatas.Builder().mCategoryId(vo.targetId)
                .specialAreaId(vo.skipSpecialAreaId).build();
        String searchProductsDatasIntent = String.format(RouterRules.CI_GET_SEARCH_PRODUCTS_INTENT,
                ShopCartStringUtil.getUTF8Json(searchProductsDatas));
        ZenderixRouter.getClient(context).build(searchProductsDatasIntent).navigate(new RouterCallback<Intent>() {
            @Override
            public void callback(Result<Intent> result) {
                if (null != result) {
                    startIntent(result.getData(), mItem, false);
                }
            }
        });
    }


    private void openPromotionByType(final BannerVO vo, PurchaseColumnListVO mItem) {
        // 组合产品 goes to the combine detail, 利润产品 and 赚钱精选 go to plain product detail, and every
        // other promotion type goes to openPromotionDetail.
        if (vo.promotionType == ApiConstants.PromotionType.组合产品.type) {
            openCombineDetail(vo, mItem);
        } else if (vo.promotionType == ApiConstants.PromotionType.利润产品.type || vo.promotionType == ApiConstants
                .PromotionType.赚钱精选.type) {
            openProductDetail(vo, mItem);
        } else {
            openPromotionDetail(vo, mItem);
        }
    }

    private void openPromotionDetail(BannerVO vo, final PurchaseColumnListVO mItem) {
        String promotionDetailIntent = null;
        // 订单满减 and 订单满赠 navigate straight to a list activity whose rule takes the promotion type
        // and the target id. Every other type resolves a detail intent that also carries the item
        // looked up for skipSpecialAreaId.
        if (vo.promotionType == ApiConstants.PromotionType.订单满减.type || vo.promotionType == ApiConstants
                .PromotionType.订单满赠.type) {
            promotionDetailIntent = String.format(RouterRules
                            .CI_START_FULL_REDUCE_PRODUCT_LIST_NEW_ACTIVITY_TEST,
                    vo.promotionType, vo.targetId);
            ZenderixRouter.getClient(context).build(promotionDetailIntent).navigate();
        } else {
            PromotionDetailDatas promotionDetailDatas = new PromotionDetailDatas.Builder().mEventId(vo.targetId)
                    .mPromotionType
                            (vo.promotionType).mSpecialAreaId(vo.skipSpecialAreaId).mItem(PurchaseColumnListVO
                            .getItem(vo.skipSpecialAreaId))
                    .build();
            promotionDetailIntent = String.format(RouterRules.CI_GET_PROMOTION_DETAIL_INTENT,
                    ShopCartStringUtil.getUTF8Json(promotionDetailDatas));
            ZenderixRouter.getClient(context).build(promotionDetailIntent).navigate(new RouterCallback<Intent>() {
                @Override
                public void callback(Result<Intent> result) {
                    if (null != result) {
                        startIntent(result.getData(), mItem, false);
                    }
                }
            });
        }
    }

    /**
     * The source is the runtime class name, so a subclass of this listener reports its own name to
     * the web page.
     */
    private Intent buildWebIntent(BannerVO vo) {
        Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
        WebModel webModel = new WebModel();
        webModel.setUrl(vo.skipUrl);
        webModel.setTitle(vo.title);
        webModel.setId(vo.targetId);
        webModel.setSource(getClass().getName());
        intent.putExtra("web_data", webModel);
        return intent;
    }

    /**
     * Looks up the stored item for targetId and does nothing when there is none. The rule is
     * formatted with the item JSON, null and 0. The callback checks both the result and its data
     * before adding the extra and starting the activity.
     */
    protected void openSpecialArea(BannerVO vo, final PurchaseColumnListVO mItem) {
        PurchaseColumnListVO mItemData = PurchaseColumnListVO.getItem(vo.targetId);
        if (null != mItemData) {
            String mainIntent =
                    String.format(
                            RouterRules.CI_MAIN_GET_SPECIAL_AREA_MAIN_INTENT,
                            ShopCartStringUtil.getUTF8Json(mItemData), null, 0);
            ZenderixRouter.getClient(context)
                    .build(mainIntent).navigate(new RouterCallback<Intent>() {
                @Override
                public void callback(Result<Intent> result) {
                    if (null != result && null != result.getData()) {
                        result.getData().putExtra("item", mItem);
                        if (null != fragment) {
                            fragment.startActivity(result.getData());
                        } else if (null != context) {
                            context.startActivity(result.getData());
                        }
                    }
                }
            });
        }
    }
}
