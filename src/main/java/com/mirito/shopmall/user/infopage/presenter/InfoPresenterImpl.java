/*
 * Drives the user info page. It builds the fixed menu list, posts the requests for user counts,
 * the user-position ads and the tool list, and pushes each result to the view. It also turns count
 * data into a Bundle, finance cards, an auth-status triple and a title string, and gives a scroll
 * color and a grid decoration. Each network callback checks mView for null before delivering. A
 * failed request delivers null to the same view method that success uses. The counts and tools are
 * requested only when a token is stored, while the ads are always requested.
 */
package com.mirito.shopmall.user.infopage.presenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.vellalix.RouterRules;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.UserInfoAdVO;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.UserToolsVo;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.rsbean.base.RSBaseDataList;
import com.vellalix.common.temporary.mvpbase.BasePresenter;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.RecyclerViewItemDecoration;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.commonbusiness.common.bean.resp.UserInfoCountRO;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.user.infopage.contract.InfoContract;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.model.InfoItem;
import com.mirito.shopmall.user.infopage.model.InfoModelImpl;
import com.lantarix.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class InfoPresenterImpl extends BasePresenter<InfoContract.View> implements InfoContract.Presenter {
    /**
     * Bundle keys written by getCountBundle; code that reads the bundle must use these same
     * constants.
     */
    public static final String KEY_SPEND_WINE_SCORE_AMOUNT = "spendWineScoreAmount";
    public static final String KEY_GAIN_WINE_SCORE_AMOUNT = "gainWineScoreAmount";
    public static final String KEY_WINE_SCORE_AMOUNT = "wineScoreAmount";
    public static final String KEY_INTEGRAL_COUNT = "integralCount";
    public static final String KEY_LOTTERY_URL = "lotteryUrl";

    private InfoContract.Model model;

    public InfoPresenterImpl() {
        this.model = new InfoModelImpl();
    }

    @Override
    public List<InfoItem> getInfoItems(boolean isTestUser) {
        // Entries keep insertion order: 11 entries for a normal user, and 12 for a test user,
        // whose contract entry comes first.
        List<InfoItem> items = new ArrayList<>();

        if (isTestUser) {
            items.add(new InfoItem(R.drawable.ic2_default, R.string.info_contract, 0, (Class) null));
        }

        items.add(new InfoItem(R.drawable.ic2_default, R.string.frequently_order, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.mine_track, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.shop_collect, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.info_pricejubao, 0, (Class) null));


        items.add(new InfoItem(R.drawable.ic2_default, R.string.mirito_dati, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.add_friend, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.stock_help, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.mirito_zhaoshang, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.shop_detail, 0, (Class) null));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.info_address, 0, RouterRules
                .CI_StartPersonAddressListActivity));
        items.add(new InfoItem(R.drawable.ic2_default, R.string.info_changepassword, 0, (Class) null));

        return items;
    }

    @Override
    public void loadData() {
        // With an empty token no request is posted, and the view is never called.
        String token = Util_V1_V2.getToken(mContext);
        if (!StringUtil.isEmpty(token)) {
            RQBase request = new RQBase(mContext);
            ApiUtils.post(mContext, ApiUrls.获取用户信息统计.getUrl(mContext), request, new
                    BaseModelCallback<RSBaseData<UserInfoCountRO>>() {
                        @Override
                        public void success(RSBase rs) {
                            onUserInfoCountSuccess((RSBaseData<UserInfoCountRO>) rs);
                        }

                        @Override
                        public void failed(int errorCode, Exception err, RSBase rs) {
                            if (null != mView) {
                                mView.onUserInfoCount(null);
                            }
                        }

                        public void onUserInfoCountSuccess(RSBaseData<UserInfoCountRO> rs) {
                            // A success whose data is null delivers nothing, whereas a failure
                            // delivers null to onUserInfoCount.
                            if (null != mView && null != rs && null != rs.data) {
                                mView.onUserInfoCount(rs.data);
                            }
                        }
                    });
        }
    }

    @Override
    public Bundle getCountBundle(UserInfoCountRO data) {
        Bundle bundle = new Bundle();
        // An empty bundle comes back when data or its wallet is null, so readers must supply
        // defaults. integralCount and lotteryUrl are also left out when only the wallet is
        // missing.
        if (null != data && null != data.userWallet) {
            bundle.putDouble(KEY_WINE_SCORE_AMOUNT, data.userWallet.wineScoreAmount);
            bundle.putDouble(KEY_SPEND_WINE_SCORE_AMOUNT, data.userWallet.spendWineScoreAmount);
            bundle.putDouble(KEY_GAIN_WINE_SCORE_AMOUNT, data.userWallet.gainWineScoreAmount);
            bundle.putInt(KEY_INTEGRAL_COUNT, data.integralCount);
            bundle.putString(KEY_LOTTERY_URL, data.lotteryUrl);
        }
        return bundle;
    }

    @Override
    public void loadUserCount() {
        // Posts the ad-list request for the USER banner position and hands the banners to
        // onUserInfoAd. Unlike the other loads, it posts without checking for a token.
        UserInfoAdVO ro = new UserInfoAdVO(BannerVO.BannerPosition.USER.position);
        RequestParams requestParams = new RequestParams(mContext, ro);
        ApiUtils.post(mContext, ApiUrls.获取广告列表.getUrl(mContext), requestParams, new
                BaseModelCallback<RSBaseDataList<BannerVO>>() {
                    @Override
                    public void success(RSBase rs) {
                        onAdSuccess((RSBaseDataList<BannerVO>) rs);
                    }

                    @Override
                    public void failed(int errorCode, Exception err, RSBase rs) {
                        if (null != mView) {
                            mView.onUserInfoAd(null);
                        }
                    }

                    public void onAdSuccess(RSBaseDataList<BannerVO> rs) {
                        if (null != mView && null != rs && null != rs.data) {
                            mView.onUserInfoAd(rs.data);
                        }
                    }
                });
    }

    @Override
    public void loadUserTools() {
        // Same token guard and delivery rules as loadData, with the tool list going to
        // onUserMyTools.
        String token = Util_V1_V2.getToken(mContext);
        if (!StringUtil.isEmpty(token)) {
            RQBase request = new RQBase(mContext);
            ApiUtils.post(mContext, ApiUrls.获取我的工具列表.getUrl(mContext), request, new
                    BaseModelCallback<RSBaseDataList<UserToolsVo>>() {
                        @Override
                        public void success(RSBase rs) {
                            onToolsSuccess((RSBaseDataList<UserToolsVo>) rs);
                        }

                        @Override
                        public void failed(int errorCode, Exception err, RSBase rs) {
                            if (null != mView) {
                                mView.onUserMyTools(null);
                            }
                        }

                        public void onToolsSuccess(RSBaseDataList<UserToolsVo> rs) {
                            if (null != mView && null != rs && null != rs.data) {
                                mView.onUserMyTools(rs.data);
                            }
                        }
                    });
        }
    }

    @Override
    public String getUserAddress(UserDetailVO data) {
        String city = null;
        if (null != data) {
            // Only test users get the city suffix. A city X gives 我的(X), while null data, a
            // non-test user or an empty city gives plain 我的.
            if (data.isTestUser()) {
                city = data.getJiupiCity();
            }
        }
        return StringUtil.isEmpty(city) ? ("我的") : ("我的" + "(" + city + ")");
    }

    /**
     * 颜色渐变效果，透明度按 progress / maxProgress 的比例计算
     */
    public int getProgressColor(int progress, int maxProgress) {
        // Alpha scales linearly with progress / maxProgress. For example, 3 of 4 gives 0.75 * 255
        // = 191. A progress of zero or less gives 0, which is fully transparent. The division runs
        // only when 1 <= progress <= maxProgress, so maxProgress is never zero there; any larger
        // progress is fully opaque.
        int color = 0;
        if (progress <= 0) {
            color = 0;
        } else {
            if (progress > 0 && progress <= maxProgress) {
                color = Color.argb((int) ((((float) progress) / maxProgress) * 255), 236, 69, 63);
            } else {
                color = Color.argb(255, 236, 69, 63);
            }
        }
        return color;
    }

    /**
     * True for a zero progress or for any progress not above maxProgress.
     */
    public boolean isWithinLimit(int progress, int maxProgress) {
        return 0 == progress || maxProgress >= progress;
    }

    /**
     * Returns {label, notAuthenticated, realNameRequired} as strings. realNameRequired is true only
     * for 未申请 and 已解绑, and notAuthenticated is false only for 审核通过. An unknown state shows
     * the unapplied label with realNameRequired false.
     */
    public String[] getAuthStatus(int authenState) {
        String authStatus = null;
        boolean notAuthenticated = false;
        boolean realNameRequired = false;
        if (authenState == ApiConstants.AuthState.未申请.type || authenState == ApiConstants.AuthState.已解绑.type) {
            notAuthenticated = true;
            realNameRequired = true;
            authStatus = "未实名认证";
            //已实名认证,审核中,审核未通过
        } else if (authenState == ApiConstants.AuthState.待审核.type) {
            notAuthenticated = true;
            realNameRequired = false;
            authStatus = "实名审核中";
        } else if (authenState == ApiConstants.AuthState.审核拒绝.type) {
            notAuthenticated = true;
            realNameRequired = false;
            authStatus = "实名未通过";
        } else if (authenState == ApiConstants.AuthState.审核通过.type) {
            notAuthenticated = false;
            realNameRequired = false;
            authStatus = "已实名认证";
        } else {
            notAuthenticated = true;
            realNameRequired = false;
            authStatus = "未实名认证";
        }
        // The booleans come back as the strings "true" or "false" and have to be parsed back by
        // the caller. For example, 待审核 gives {"实名审核中", "true", "false"}.
        return new String[]{authStatus, String.valueOf(notAuthenticated), String.valueOf(realNameRequired)};
    }

    /**
     * Returns null when no app setting is stored. Otherwise it returns up to three cards in a
     * fixed order: deposit, then online pay, then credit, each one added only when its setting
     * flag is on. countRO is read directly when openPersonalBank or openOnlinePay is set, so it
     * must not be null then.
     */
    public List<FinanceVO> buildFinanceList(UserInfoCountRO countRO) {
        BatchSettingVO setting = SPStorage.getAppSetting(mContext);
        if (setting == null) {
            return null;
        }
        List<FinanceVO> financeDatas = new ArrayList<>();

        if (setting.openPersonalBank) {
            double accountSurplusAmount = 0d;
            if (countRO.userWallet != null) {
                accountSurplusAmount = countRO.userWallet.accountSurplusAmount;
            }
            String deposit = "";
            // A balance of zero or below shows the fixed 0.00 text; only a positive balance goes
            // through Tools.formatDouble.
            if (accountSurplusAmount > 0) {
                deposit = "余额：¥" + Tools.formatDouble(accountSurplusAmount);
            } else {
                deposit = "余额：¥0.00";
            }
            financeDatas.add(new FinanceVO("我的预存款", deposit));
        }

        if (setting.openOnlinePay) {
            // Certified users get the card title with their card count, so 2 bound cards shows
            // "2张银行卡". Anyone else gets the online-pay title and prompt.
            boolean isCertificated = countRO.authenState == ApiConstants.AuthState.审核通过.type;
            int bankCardCount = countRO.bindBankCardCount;
            String title = isCertificated ? "我的银行卡" : "在线支付";
            String tips = isCertificated ? (bankCardCount + "张银行卡") : "更方便、更快捷";
            financeDatas.add(new FinanceVO(title, tips));
        }
        if (setting.openBLPay) {
            // The credit card's subtitle is the stored setting value for the 白条支付文案 key.
            String blPayText = new GetSettingValuePresenter(mContext).getValueByKey(GetSettingValuePresenter.SettingValues
                    .白条支付文案.value);
            financeDatas.add(new FinanceVO("我的白条", blPayText));
        }
        // With exactly one card, the large icon variants are used; with two or three, the small
        // ones are used. Icons are matched by the card names set above.
        boolean isSingle = financeDatas.size() == 1;
        for (FinanceVO data : financeDatas) {
            if ("我的预存款".equals(data.name)) {
                data.imageRes = isSingle ? R.drawable.ic_user_info_deposit_large : R.drawable.ic_yucunkuan;

            } else if ("我的贷款".equals(data.name)) {
                data.imageRes = isSingle ? R.drawable.ic_user_info_loans_large : R.drawable.ic_user_info_loans_small;
            } else if ("我的银行卡".equals(data.name) || "在线支付".equals(data.name)) {
                data.imageRes = isSingle ? R.drawable.ic_user_info_bank_large : R.drawable.ic_user_info_bank_small;
            } else if ("我的白条".equals(data.name)) {
                data.imageRes = isSingle ? R.drawable.ic_baitiao_large : R.drawable.ic_baitiao;
            }
        }
        return financeDatas;
    }

    /**
     * Only two columns get a 1dp divider in grid mode. Any other span count gets a decoration that
     * adds no offsets or drawing.
     */
    public RecyclerView.ItemDecoration createItemDecoration(int spanCount) {
        RecyclerView.ItemDecoration dec;
        if (spanCount == 2) {
            int thickness = (int) DisplayUtil.dp2px(1);
            dec = new RecyclerViewItemDecoration.Builder(mContext)
                    .mode(RecyclerViewItemDecoration.MODE_GRID)
                    .color(ContextCompat.getColor(mContext, R.color.divider_v2))
                    .thickness(thickness)
                    .create();
        } else {
            dec = new RecyclerView.ItemDecoration() {
            };
        }
        return dec;
    }
}
