/*
 * Drives the "我的" account page: it binds the header, order, asset, tool-grid, banner and
 * finance-entry widgets, then fills them from presenter callbacks. initDatas runs first; it looks
 * up views, reads the cached user detail and login type, and starts reload and signInfo. The
 * presenter answers through onUserInfoCount, onUserInfoAd and onUserMyTools, and pull-to-refresh
 * repeats the same two loads. mLoginType and mAuthState are shared by every click path: tourists
 * are sent to login, and mAuthState is forwarded to deposit, profile and auth screens. Results
 * from the profile, certification and settings screens come back through onActivityResult and
 * update that state or log the user out.
 */
package com.mirito.shopmall.user.infopage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.uri.ZenderixUri;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.dialog.DefaultNoticeDialog;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.SignInDetail;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.UserToolsVo;
import com.vellalix.common.temporary.mvpbase.BaseMvpFragment;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.SignInfoDetailPresenter;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.common.widgets.YJPRefreshMineHeaderView;
import com.vellalix.commonbusiness.common.bean.resp.UserInfoCountRO;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.alvovo.tools.controls.MyGridView;
import com.alvovo.tools.storage.SharedPreferencesTools;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mirito.shopmall.user.infopage.adapter.FragmentInfoAdapter;
import com.mirito.shopmall.user.infopage.adapter.InfoFinanceAdapter;
import com.mirito.shopmall.user.infopage.adapter.UserInfoAdViewPagerAdapter;
import com.mirito.shopmall.user.infopage.analyze.AnalyzeInfoTools;
import com.mirito.shopmall.user.infopage.contract.InfoContract;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.presenter.InfoAdPresenter;
import com.mirito.shopmall.user.infopage.presenter.InfoBannerListener;
import com.mirito.shopmall.user.infopage.presenter.InfoPresenterImpl;
import com.mirito.shopmall.user.infopage.ui.PersonInfoActivity;
import com.mirito.shopmall.user.infopage.view.ViewInfoAsset;
import com.mirito.shopmall.user.infopage.view.WidgetUserInfoHeader;
import com.mirito.shopmall.user.infopage.view.WidgetUserInfoOrder;
import com.teldalia.webpimgloader.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的
 */

public class InfoFragment extends BaseMvpFragment<InfoContract.View, InfoPresenterImpl> implements InfoFinanceAdapter.OnFinanceClickListener, UserInfoAdViewPagerAdapter.IInfoAdListener, InfoContract.View {
    /**
     * Public so other code can start a screen with this request code; onActivityResult answers it
     * with reload. Its value differs from the three private codes, so the four branches there
     * never overlap.
     */
    public static final int REFRESH_JIUBI_NUMBER = 0x1004;

    /**
     * The four request codes are distinct (0x1001 to 0x1004), which lets onActivityResult tell
     * apart certification, profile, settings/logout and balance-refresh results.
     */
    private static final int REQUEST_AUTH_IDENTITY_CODE = 0x1001;
    private static final int REQUEST_USER_INFO_CODE = 0x1002;
    private static final int REQUEST_LOGOUT_USER = 0x1003;

    LinearLayout user_msg;
    NestedScrollView swipe_target;
    RelativeLayout layout_title;
    ImageView iv_title_user_picture;
    TextView tv_title;
    WidgetUserInfoOrder layout_info_order;
    WidgetUserInfoHeader layout_info_header;
    ViewInfoAsset layout_info_asset;
    YJPRefreshMineHeaderView swipe_refresh_header;
    SwipeToLoadLayout swipetoloadlayout;
    MyGridView lv_info;
    /**
     * Container shown when buildFinanceList yields exactly one entry. single, second and third are
     * found in initOnlinePayType and toggled together by setVisible.
     */
    RelativeLayout single;//组装单个布局样式
    LinearLayout second;//组装两个布局样式报关的view
    LinearLayout third;//组装三个布局样式报关的view
    UltraViewPager layout_ad_vp;
    View iv_setting;
    FrameLayout layout_header_bg;
    LinearLayout my_tools;
    private InfoBannerListener mBannerListener;
    private InfoAdPresenter mAdPresenter;
    /**
     * This adapter's click listener is set to onFinanceItemClick in initEvents. That handler is
     * separate from intentEvent, which serves the three fixed finance layouts.
     */
    InfoFinanceAdapter mFinanceAdapter = new InfoFinanceAdapter();
    RecyclerView.ItemDecoration mFinanceDecoration;
    private DefaultNoticeDialog couponGetDialog;

    /**
     * Starts as 未申请. It is overwritten by doAuthenticationShow and by the certification and
     * profile results, and is passed on to the pre-deposit route, PersonInfoActivity and
     * handleAuthState.
     */
    private int mAuthState = ApiConstants.AuthState.未申请.type;
    private int mLoginType;
    /**
     * Scroll distance over which the title bar colour changes. initDatas sets it to one third more
     * than the top bar height.
     */
    private int mTitleHeight = 0;//小标题默认高度
    /**
     * Read from SPStorage and may be null. setUserInfo and the title click handle null by showing
     * "点击登录" or by ignoring the click.
     */
    private UserDetailVO mUserDetailVO;

    private FragmentInfoAdapter mAdapter;


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_info;
    }


    @Override
    protected void initDatas() {
        // Must run first, because every later line in this method uses the view fields it assigns.
        initViewIds();
        mUserDetailVO = SPStorage.getUserDetail(getContext());
        mLoginType = SPStorage.getLoginType(getContext());
        // With integer division, a top height of 90px gives 90 + 30 = 120, and 100px gives 100 +
        // 33 = 133.
        mTitleHeight = getResources().getDimensionPixelOffset(R.dimen.topheight_v2);
        mTitleHeight = mTitleHeight + mTitleHeight / 3;
        layout_info_asset.setInfoFragment(this);
        tv_title.setText(mPresenter.getUserAddress(mUserDetailVO));
        // For tourists only, the header background height is changed in place on its existing
        // layout params to 116dp.
        if (mLoginType == ApiConstants.LoginType.游客.loginType) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout_header_bg.getLayoutParams();
            params.height = (int) DisplayUtil.dp2px(116);
        }
        layout_info_header.setInfoFragment(this);
        layout_info_header.setLoginType(mLoginType);
        layout_info_order.setLoginType(mLoginType);
        layout_info_asset.setLoginType(mLoginType);

        // Needs the fragment view to be in the activity's hierarchy already, because single,
        // second and third are looked up through getActivity() rather than mView.
        initOnlinePayType();

        mAdapter = new FragmentInfoAdapter();
        // The grid takes focus once and then stops taking focus on touch.
        lv_info.requestFocus();
        lv_info.setFocusableInTouchMode(false);
        lv_info.setAdapter(mAdapter);
        // Runs before any network data arrives, so the header first shows the cached user detail.
        setUserInfo();
        if (mLoginType != ApiConstants.LoginType.游客.loginType){
            my_tools.setVisibility(View.VISIBLE);
        }else {
            my_tools.setVisibility(View.GONE);
        }

        // reload starts the count, ad and tool loads; signInfo separately fills the sign-in state
        // of the header.
        reload();
        signInfo();
    }

    private void initViewIds() {
        lv_info = mView.findViewById(R.id.lv_info);
        my_tools = mView.findViewById(R.id.my_tools);
        user_msg = mView.findViewById(R.id.user_msg);
        layout_ad_vp = mView.findViewById(R.id.layout_ad_vp);
        swipetoloadlayout = mView.findViewById(R.id.swipeToLoadLayout);
        swipe_refresh_header = mView.findViewById(R.id.swipe_refresh_header);
        swipe_target = mView.findViewById(R.id.swipe_target);
        layout_title = mView.findViewById(R.id.layout_title);
        iv_title_user_picture = mView.findViewById(R.id.iv_title_user_picture);
        tv_title = mView.findViewById(R.id.tv_title);
        iv_setting = mView.findViewById(R.id.iv_setting);
        layout_header_bg = mView.findViewById(R.id.layout_header_bg);
        layout_info_header = mView.findViewById(R.id.layout_info_header);
        layout_info_order = mView.findViewById(R.id.layout_info_order);
        layout_info_asset = mView.findViewById(R.id.layout_info_asset);
    }

    @Override
    protected void initEvents() {
        //下拉刷新
        swipetoloadlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
                signInfo();
            }
        });

        user_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMessageCenter();
            }
        });

        //设置滚动变化监听
        swipe_target.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //目标对象的滚动区域层跟标题栏使用一个变化value值
                layout_title.setBackgroundColor(mPresenter.getProgressColor(scrollY, mTitleHeight));
            }
        });
        //设置header区域Y轴变化
        swipe_refresh_header.setCurrentHeaderY(new YJPRefreshMineHeaderView.onCurrentHeaderY() {
            @Override
            public void onHeaderY(int headerY, int headerMax) {
                //下拉过程中判断，头部位置超过标题栏只才开始显示
                tv_title.setVisibility(mPresenter.isWithinLimit(headerY, headerMax) ? View.VISIBLE : View.GONE);
            }
        });

        mAdapter.setOnUserInfoItemClickListener(new FragmentInfoAdapter.OnUserInfoItemClickListener() {
            @Override
            public void onItemClick(int position, UserToolsVo tool) {
                //处理游客及各工具点击
                if (mLoginType == ApiConstants.LoginType.游客.loginType) {
                    Util_V2.touristsBackLogin(getContext());
                } else {
                    AnalyzeInfoTools.trackToolEntry(tool.toolType, "My");
                    if (tool.toolType == ApiConstants.UserInfoMyToolsState.常购清单.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartAlwaysBuyProductsActivity).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.商品收藏.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartCollectActivity).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.店铺收藏.type) {
                        // Fills the shop-list route template with false and an empty string before
                        // navigating.
                        String url = String.format(RouterRules.CI_START_SHOP_LIST_GROUP_ACTIVITY, false, "");
                        ZenderixRouter.getClient(getActivity()).build(url).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.我的足迹.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartTrackActivity).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.价格举报.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartPriceReportService).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.易酒批答题.type) {
                        Intent intent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);

                        WebModel model = new WebModel();
                        model.setUrl(tool.skipUrl);
                        model.setTitle(tool.getPageTitle());
                        model.setSource(getClass().getName());
                        model.setPageId("JiupiAnswer");
                        model.setPageName("易酒批答题");
                        // Stores "false" under answers_flag before the web page opens, so the new
                        // marker for this tool is cleared once it has been tapped.
                        hideNewFlag("answers_flag");
                        intent.putExtra("web_data", model);
                        startActivity(intent);
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.邀请好友.type) {
                        toFriend(tool);
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.进货指南.type) {
                        toProductCompass(tool);
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.招商项目.type) {
                        toInvestmentPage(tool);
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.店铺资料.type) {
                        setStartPersonInfo();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.收货地址.type) {
                        // Built from the fragment rather than the activity, as are the password
                        // and settings routes, which ties the navigation to this fragment.
                        ZenderixRouter.getClient(InfoFragment.this).build(RouterRules.CI_StartPersonAddressListActivity).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.修改密码.type) {
                        ZenderixRouter.getClient(InfoFragment.this).build(new ZenderixUri(RouterRules.CI_START_MODIFY_PASSWORD_ACTIVITY_BY_FRAGMENT)).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.领券中心.type) {
                        // A null intent means the coupon URL is not configured.
                        // toCouponCenterIntent has already shown a toast in the empty-URL case, so
                        // nothing else is done here.
                        Intent intent = toCouponCenterIntent(tool);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.投诉建议.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartUserComplaintsByActivity).navigate();
                    } else if (tool.toolType == ApiConstants.UserInfoMyToolsState.快捷进货.type) {
                        ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_StartMyshelfActivity).navigate();
                    }
                }
            }
        });

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached user detail may be absent. Only test users can open the city change
                // screen from the title.
                if (mUserDetailVO == null) return;

                if (mUserDetailVO.isTestUser()) {
                    ZenderixRouter.getClient(getActivity())
                            .build(RouterRules.CI_START_CITY_CHANGE_ACTIVITY)
                            .navigate();
                }
            }
        });

        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes REQUEST_LOGOUT_USER as requestCode, so a RESULT_OK from the settings
                // screen reaches the logout branch of onActivityResult.
                String realUrl = String.format(RouterRules.CI_StartPersonSetActivityForResult, "requestCode", REQUEST_LOGOUT_USER);
                ZenderixRouter.getClient(InfoFragment.this)
                        .build(realUrl)
                        .navigate();
            }
        });

        mFinanceAdapter.setOnFinanceClickListener(this);
    }

    @Override
    protected String getBundleName() {
        return "com.mirito.shopmall.user.infopage";
    }

    private void toMessageCenter() {
        if (mLoginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(getContext());
        } else {
            Intent intent = new Intent(getContext(), BaseRedirectWebViewActivity.class);
            WebModel model = new WebModel();
            GetSettingValuePresenter presenter = new GetSettingValuePresenter(getContext());
            String url = presenter.getValueByKey(GetSettingValuePresenter.SettingValues.消息中心URL.value);
            if (StringUtil.isEmpty(url) || (!url.startsWith("http://") && !url.startsWith("https://"))) {
                ToastUtils.show(getContext(), "暂无新消息");
            } else {
                model.setUrl(url);
                model.setTitle("消息中心");
                model.setPageId("Message");
                model.setPageName("消息中心");
                intent.putExtra("web_data", model);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens the tool's skipUrl in the web activity, with the login token appended directly to its
     * end when there is one. For example, a skipUrl ending in "token=" plus token "abc" gives
     * "token=abc". An empty skipUrl shows a toast.
     */
    private void toFriend(UserToolsVo tool) {

        String url = tool.skipUrl;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getActivity(), "暂未配置邀请好友地址");
        } else {
            Intent intent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);
            WebModel model = new WebModel();
            String token = Util_V1_V2.getToken(getActivity());
            model.setUrl(StringUtil.isEmpty(token) ? url : url + token);
            model.setSource(getClass().getName());
            model.setTitle(tool.getPageTitle());
            model.setPageId("InviteFriend");
            model.setPageName("邀请好友");
            intent.putExtra("web_data", model);
            startActivity(intent);
        }
    }

    /**
     * Opens the tool's skipUrl as given, with no page id or page name set on the model.
     */
    private void toProductCompass(UserToolsVo tool) {
        Intent intent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);
        WebModel model = new WebModel();
        model.setTitle(tool.getPageTitle());
        model.setUrl(tool.skipUrl);
        model.setSource(getClass().getName());
        intent.putExtra("web_data", model);
        startActivity(intent);
    }

    /**
     * Returns null when the value-settings map is missing, with no toast, or when the 领劵中心 URL is
     * empty, with a toast. Otherwise the default address id is appended as a query parameter, so
     * "…?a=1" with id "7" becomes "…?a=1&addressId=7". A null id is appended as the text "null".
     */
    private Intent toCouponCenterIntent(UserToolsVo tool) {
        Map<String, String> valueSettings = SPStorage.getValueSettings(getActivity());
        Intent intent = null;
        if (valueSettings != null) {
            String url = valueSettings.get(GetSettingValuePresenter.SettingValues.领劵中心.value);
            if (!StringUtil.isEmpty(url)) {
                String addressId = SPStorage.getDefaultAddressId();
                url += "&addressId=" + addressId;
                intent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);
                WebModel model = new WebModel();
                model.setSource(getClass().getName());
                model.setTitle(tool.getPageTitle());
                model.setUrl(url);
                model.setPageId("CouponCenter");
                model.setPageName("领券中心");
                intent.putExtra("web_data", model);
            } else {
                ToastUtils.show(getActivity(), "该功能暂未开放~");
            }
        }
        return intent;
    }

    private void toInvestmentPage(UserToolsVo tool) {
        Intent intent = new Intent(getActivity(), BaseRedirectWebViewActivity.class);
        WebModel model = new WebModel();
        model.setUrl(tool.skipUrl);
        model.setTitle(tool.getPageTitle());
        model.setSource(getClass().getName());
        model.setPageId("Merchants");
        model.setPageName("招商项目");
        intent.putExtra("web_data", model);
        startActivity(intent);
    }

    /**
     * 点击后去除新标识
     */
    private void hideNewFlag(String key) {
        // The flag is saved as the string "false", through a one-entry map.
        Map<String, String> map = new HashMap<>();
        map.put(key, String.valueOf(false));
        SharedPreferencesTools.getInstance(getActivity()).saveAll(map);
    }

    @Override
    public void onUserInfoCount(UserInfoCountRO userInfoCount) {
        swipetoloadlayout.setRefreshing(false);
        if (userInfoCount != null) {
            layout_info_header.setLotteryUrl(userInfoCount.lotteryUrl);
            layout_info_header.setHeaderItemValues(userInfoCount.favoriteProductCount, userInfoCount.favoriteShopCount, userInfoCount.visitProductCount);
            // The integral marker is shown only when a lottery URL exists and the wallet's
            // wineScoreAmount is positive and at least integralCount. For example, 100 and 100
            // shows it, while 50 and 100 or 0 and 0 hides it.
            if (!StringUtil.isEmpty(userInfoCount.lotteryUrl)) {
                // userWallet is read without a null check, so this branch expects the wallet to be
                // present whenever lotteryUrl is set.
                if (userInfoCount.userWallet.wineScoreAmount <= 0 || userInfoCount.userWallet.wineScoreAmount < userInfoCount.integralCount) {
                    layout_info_header.setIntegral(false);
                } else {
                    layout_info_header.setIntegral(true);
                }
            } else {
                layout_info_header.setIntegral(false);
            }

            // The level is set only when openUserLevel is true; otherwise the header keeps
            // whatever level it had.
            if (userInfoCount.openUserLevel) {
                layout_info_header.setUserLevel(userInfoCount.currentUserLevel);
            }
            layout_info_header.setUserClubUrl(userInfoCount.userClubUrl);
            // Also stores authenState in mAuthState, so later finance and profile clicks use the
            // freshest state.
            doAuthenticationShow(userInfoCount.authenState);
            layout_info_order.setUpdateOrder(userInfoCount.orderCount);
            layout_info_asset.setOddBalanceDescUrl(userInfoCount.oddBalanceDescUrl);
            layout_info_asset.setBundle(mPresenter.getCountBundle(userInfoCount));
            layout_info_asset.setUpdateAsset(userInfoCount);

            // Rebuilds the finance entries from the same counts every time the data refreshes.
            updateOnlinePayType(userInfoCount);//刷新在线支付
        }
    }

    @Override
    public void onUserInfoAd(List<BannerVO> userMyAd) {
        // A null or empty list hides the banner pager. Otherwise a new adapter is built on every
        // call and this fragment receives clicks through onBrandClick.
        if (userMyAd == null || userMyAd.isEmpty()) {
            layout_ad_vp.setVisibility(View.GONE);
        } else {
            layout_ad_vp.setVisibility(View.VISIBLE);
            //下面是轮播图
            UserInfoAdViewPagerAdapter pagerAdapter = new UserInfoAdViewPagerAdapter(userMyAd, layout_ad_vp);
            pagerAdapter.setInfoAdListener(this);
            layout_ad_vp.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onUserMyTools(List<UserToolsVo> myTools) {
        // A null list keeps the previous tools and shows a toast. An empty list replaces the items
        // with nothing.
        if (myTools != null) {
            mAdapter.setItems(myTools);
        } else {
            ToastUtils.show(getActivity(), "暂无我的工具数据");
        }
    }

    private void updateOnlinePayType(UserInfoCountRO userInfoCount) {
        // Shows exactly one container, chosen by list size: 0 or null hides all three, 1 uses
        // single, 2 uses second, and 3 or more uses third, which shows only the first three
        // entries.
        List<FinanceVO> list = mPresenter.buildFinanceList(userInfoCount);
        if (list == null || list.size() == 0) {
            setVisible(false, false, false);
        } else {
            switch (list.size()) {
                case 1:
                    setVisible(true, false, false);//单个布局
                    singleLayout(list);
                    break;
                case 2:
                    setVisible(false, true, false);
                    secondLayout(list);
                    break;
                default:
                    setVisible(false, false, true);
                    thirdLayout(list);
                    break;
            }
        }
    }

    //单个布局样式
    private void singleLayout(List<FinanceVO> list) {
        // Views are looked up through the activity on every call. Clicking the container routes
        // through intentEvent with this entry.
        final FinanceVO finance = list.get(0);

        TextView tv_finance_name = getActivity().findViewById(R.id.tv_finance_name);
        TextView tv_finance_sub_name = getActivity().findViewById(R.id.tv_finance_sub_name);
        ImageView iv_finance_picture = getActivity().findViewById(R.id.iv_finance_picture);

        tv_finance_name.setText(finance.name);
        tv_finance_sub_name.setText(finance.subName);
        ImageLoader.getInstance().displayImage(finance.imageRes, iv_finance_picture);

        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, finance);
            }
        });
    }

    //两个布局样式
    private void secondLayout(List<FinanceVO> list) {

        // The first entry fills the top slot and the second fills the views named middle. Each
        // slot gets its own click listener bound to its entry.
        final FinanceVO first = list.get(0);
        RelativeLayout rv_second_front = getActivity().findViewById(R.id.rv_second_front);
        TextView tv_finance_name_top = getActivity().findViewById(R.id.tv_finance_name_top);
        TextView tv_finance_sub_name_top = getActivity().findViewById(R.id.tv_finance_sub_name_top);
        ImageView iv_finance_picture_top = getActivity().findViewById(R.id.iv_finance_picture_top);

        tv_finance_name_top.setText(first.name);
        tv_finance_sub_name_top.setText(first.subName);
        ImageLoader.getInstance().displayImage(first.imageRes, iv_finance_picture_top);

        rv_second_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, first);
            }
        });

        final FinanceVO last = list.get(1);
        RelativeLayout rv_second_end = getActivity().findViewById(R.id.rv_second_end);
        TextView tv_finance_name_middle = getActivity().findViewById(R.id.tv_finance_name_middle);
        TextView tv_finance_sub_name_middle = getActivity().findViewById(R.id.tv_finance_sub_name_middle);
        ImageView iv_finance_picture_middle = getActivity().findViewById(R.id.iv_finance_picture_middle);

        tv_finance_name_middle.setText(last.name);
        tv_finance_sub_name_middle.setText(last.subName);
        ImageLoader.getInstance().displayImage(last.imageRes, iv_finance_picture_middle);

        rv_second_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, last);
            }
        });


    }

    //三个布局样式
    private void thirdLayout(List<FinanceVO> list) {

        // Fills the top, middle and end slots from entries 0, 1 and 2. Any later entries in the
        // list are not shown.
        final FinanceVO front = list.get(0);
        LinearLayout ll_tv_front = getActivity().findViewById(R.id.ll_tv_front);
        TextView tv_finance_name_third_top = getActivity().findViewById(R.id.tv_finance_name_third_top);
        TextView tv_finance_sub_name_third_top = getActivity().findViewById(R.id.tv_finance_sub_name_third_top);
        ImageView iv_finance_picture_third_top = getActivity().findViewById(R.id.iv_finance_picture_third_top);
        tv_finance_name_third_top.setText(front.name);
        tv_finance_sub_name_third_top.setText(front.subName);
        ImageLoader.getInstance().displayImage(front.imageRes, iv_finance_picture_third_top);

        ll_tv_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, front);
            }
        });

        final FinanceVO middle = list.get(1);
        LinearLayout ll_tv_middle = getActivity().findViewById(R.id.ll_tv_middle);
        TextView tv_finance_name_third_middle = getActivity().findViewById(R.id.tv_finance_name_third_middle);
        TextView tv_finance_sub_name_third_middle = getActivity().findViewById(R.id.tv_finance_sub_name_third_middle);
        ImageView iv_finance_picture_third_middle = getActivity().findViewById(R.id.iv_finance_picture_third_middle);
        tv_finance_name_third_middle.setText(middle.name);
        tv_finance_sub_name_third_middle.setText(middle.subName);
        ImageLoader.getInstance().displayImage(middle.imageRes, iv_finance_picture_third_middle);

        ll_tv_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, middle);

            }
        });

        final FinanceVO end = list.get(2);
        LinearLayout ll_tv_end = getActivity().findViewById(R.id.ll_tv_end);
        TextView tv_finance_name_third_end = getActivity().findViewById(R.id.tv_finance_name_third_end);
        TextView tv_finance_sub_name_third_end = getActivity().findViewById(R.id.tv_finance_sub_name_third_end);
        ImageView iv_finance_picture_third_end = getActivity().findViewById(R.id.iv_finance_picture_third_end);
        tv_finance_name_third_end.setText(end.name);
        tv_finance_sub_name_third_end.setText(end.subName);
        ImageLoader.getInstance().displayImage(end.imageRes, iv_finance_picture_third_end);

        ll_tv_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentEvent(v, end);

            }
        });
    }

    /**
     * Click handler for the fixed finance layouts; it dispatches on the display name. Tourists go
     * to login. 我的预存款 passes mAuthState into the route. 在线支付 and 我的白条 are handed to the header's
     * auth checks. 我的贷款 opens finance.detail in the web activity. Any other name does nothing.
     */
    private void intentEvent(View view, FinanceVO finance) {
        if (mLoginType == ApiConstants.LoginType.游客.loginType) {//游客跳转到登陆界面
            Util_V2.touristsBackLogin(view.getContext());
        } else if ("我的预存款".equals(finance.name)) {
            AnalyzeInfoTools.trackPaletteClick(AnalyzeInfoTools.PaletteType.我的预存款.type, "My");
            // String.format puts the current mAuthState into the pre-deposit route, so that screen
            // receives the latest state from doAuthenticationShow or onActivityResult.
            ZenderixRouter.getClient(getContext())
                    .build(String.format(RouterRules.CI_START_PRE_DEPOSIT_ACTIVITY, mAuthState))
                    .navigate();
        } else if ("我的银行卡".equals(finance.name)) {
            ZenderixRouter.getClient(getActivity())
                    .build(RouterRules.CI_GET_BANK_CARD_LIST)
                    .navigate();
        } else if ("在线支付".equals(finance.name)) {
            AnalyzeInfoTools.trackPaletteClick(AnalyzeInfoTools.PaletteType.在线支付.type, "My");
            layout_info_header.checkRealNameAuth();
        } else if ("我的贷款".equals(finance.name)) {
            Bundle mBundle = new Bundle();
            WebModel webModel = new WebModel();
            webModel.setSource(getClass().getName());
            webModel.setTitle(finance.name);
            webModel.setUrl(finance.detail);
            mBundle.putSerializable("web_data", webModel);
            IStartActivity(mBundle, BaseRedirectWebViewActivity.class);
        } else if ("我的白条".equals(finance.name)) {
            AnalyzeInfoTools.trackPaletteClick(AnalyzeInfoTools.PaletteType.我的白条.type, "My");
            layout_info_header.handleAuthState(mAuthState);
        }
    }

    private void initOnlinePayType() {
        //获取组装在线支付布局集合的父布局
        single = getActivity().findViewById(R.id.single);
        second = getActivity().findViewById(R.id.second);
        third = getActivity().findViewById(R.id.third);
    }

    /**
     * Each flag maps to VISIBLE or GONE, so hidden containers take no space. It needs
     * initOnlinePayType to have set all three fields.
     */
    private void setVisible(boolean singles, boolean seconds, boolean thirds) {
        single.setVisibility(singles ? View.VISIBLE : View.GONE);
        second.setVisibility(seconds ? View.VISIBLE : View.GONE);
        third.setVisibility(thirds ? View.VISIBLE : View.GONE);
    }

    public void onShowToast(String toast) {
    }


    public void onError(int code) {
    }

    private void doAuthenticationShow(int authState) {
        // The presenter returns at least three strings: the label, then two boolean texts.
        // Boolean.parseBoolean treats anything but "true" in any case, including null, as false.
        String[] authenState = mPresenter.getAuthStatus(authState);
        layout_info_header.setAuthState(authenState[0], Boolean.parseBoolean(authenState[1]));
        layout_info_header.setDialog(Boolean.parseBoolean(authenState[2]));
        // Stored last, after the header has been updated from the same value.
        mAuthState = authState;
    }

    private void setUserInfo() {
        layout_info_asset.setUserInfo(mUserDetailVO);
        // A null user detail falls back to an empty gender for the icon and "点击登录" for the name.
        String gender = mUserDetailVO == null ? "" : mUserDetailVO.getGender();
        int icon = layout_info_header.getStoreIconRes(gender);
        layout_info_header.photo.setImageResource(icon);
        String storeNameStr = mUserDetailVO == null ? "点击登录" : "你好," + mUserDetailVO.getUserName();
        layout_info_header.storeName.setText(storeNameStr);
    }


    /**
     * Passes mAuthState to the profile screen and waits for REQUEST_USER_INFO_CODE, whose result
     * updates mAuthState and reloads the cached user detail. Tourists are sent to login instead.
     */
    public void setStartPersonInfo() {
        if (mLoginType != ApiConstants.LoginType.游客.loginType) {
            Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
            intent.putExtra("params_auth_state", mAuthState);
            startActivityForResult(intent, REQUEST_USER_INFO_CODE);
        } else {
            Util_V2.touristsBackLogin(getActivity());
        }

    }


    /**
     * Routes with REQUEST_AUTH_IDENTITY_CODE as requestCode, so onActivityResult can read the new
     * state from the result's "result" extra.
     */
    public void setStartCertificationFirst() {
        ZenderixRouter.getClient(this)
                .build(String.format(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY_FOR_RESULT,
                        false, "requestCode", REQUEST_AUTH_IDENTITY_CODE))
                .navigate();
    }

    @Override
    public void onFinanceItemClick(View view, FinanceVO finance, int position) {

        if (mLoginType == ApiConstants.LoginType.游客.loginType) {//游客跳转到登陆界面
            Util_V2.touristsBackLogin(view.getContext());
        } else if ("我的预存款".equals(finance.name)) {
            ZenderixRouter.getClient(getContext())
                    .build(String.format(RouterRules.CI_START_PRE_DEPOSIT_ACTIVITY, mAuthState))
                    .navigate();
        } else if ("我的银行卡".equals(finance.name)) {
            // The router call returns a value that is cast to boolean, and that value picks which
            // bank-card list screen opens.
            boolean isKQPay = (boolean) ZenderixRouter.getClient(getActivity()).build(RouterRules.CI_IS_KQ_PAY).navigate();
            ZenderixRouter.getClient(getActivity()).build(isKQPay ? RouterRules.CI_START_KQ_BANK_CARD_LIST_ACTIVITY : RouterRules.CI_START_BANK_CARD_LIST_ACTIVITY).navigate();

        } else if ("在线支付".equals(finance.name)) {
            layout_info_header.checkRealNameAuth();
        } else if ("我的贷款".equals(finance.name)) {

            Bundle mBundle = new Bundle();
            WebModel webModel = new WebModel();
            webModel.setSource(getClass().getName());
            webModel.setTitle(finance.name);
            webModel.setUrl(finance.detail);
            mBundle.putSerializable("web_data", webModel);
            IStartActivity(mBundle, BaseRedirectWebViewActivity.class);


        }
    }

    private boolean isShowContract() {
        return mUserDetailVO != null && mUserDetailVO.isShowContract();
    }

    /**
     * Skips everything when the fragment is detached, since the loads need an activity. Counts
     * load for every user, while ads and tools load only for logged-in users. Because of this,
     * tourists never get onUserInfoAd or onUserMyTools callbacks from here.
     */
    public void reload() {
        if (getActivity() == null) return;
        mPresenter.loadUserCount();
        if (mLoginType != ApiConstants.LoginType.游客.loginType) {
            mPresenter.loadData();
            mPresenter.loadUserTools();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes the sign-in state each time the page becomes visible, but only while it is
        // attached.
        if (isVisibleToUser && getActivity() != null) {
            signInfo();
        }
    }

    private void signInfo() {
        // Creates a new presenter for each request. The null check in the callback guards against
        // the header field being unset when the answer arrives.
        SignInfoDetailPresenter presenter = new SignInfoDetailPresenter(getContext());
        presenter.signInfoDetal(new SignInfoDetailPresenter.SignInfoDetailListener() {
            @Override
            public void signIn(SignInDetail signInDetail) {
                if (layout_info_header != null) {
                    layout_info_header.setSignIn(signInDetail);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. The certification and profile branches also
        // need a data intent, while the logout branch does not.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_AUTH_IDENTITY_CODE && data != null) {
                mAuthState = data.getIntExtra("result", mAuthState);
                doAuthenticationShow(mAuthState);
            } else if (requestCode == REQUEST_USER_INFO_CODE && data != null) {
                // Keeps the old state if the extra is missing. The user detail is re-read from
                // storage because the profile screen may have changed it.
                mAuthState = data.getIntExtra("params_auth_state", mAuthState);
                mUserDetailVO = SPStorage.getUserDetail(getContext());
                setUserInfo();
            } else if (requestCode == REQUEST_LOGOUT_USER) {
                ApiConstants.stockDataList = null;
                SPStorage.setAreaDatas(getContext(), null);
                //非游客时清除游客信息
                if (SPStorage.getLoginType(getContext()) != ApiConstants.LoginType.游客.loginType) {
                    SPStorage.setTouristsInfo(getContext(), null);
                }
                SPStorage.setLoginType(getContext(), ApiConstants.LoginType.未登录.loginType);
                // Leaves for the login screen and finishes the hosting activity, so this fragment
                // is not shown again after logout.
                Util_V2.exitToLogin(getActivity());
                getActivity().finish();

            } else if (requestCode == REFRESH_JIUBI_NUMBER) {
                reload();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    protected String setPageName() {
        return "我的";
    }

    @Override
    protected boolean isNeedPageAgent() {
        return false;
    }

    @Override
    protected String getPageId() {
        // "My" is also the source name passed to every AnalyzeInfoTools call in this fragment.
        return "My";
    }

    @Override
    public void onBrandClick(BannerVO bannerVO, int position) {
        // The banner listener and ad presenter are created together on the first click and then
        // reused, so mAdPresenter is set whenever mBannerListener is. A null banner is ignored and
        // not tracked.
        if (bannerVO != null) {
            if (mBannerListener == null) {
                mBannerListener = new InfoBannerListener(getContext(), this);
                mAdPresenter = new InfoAdPresenter(this);
            }
            mBannerListener.handleBanner(bannerVO, mAdPresenter, null);
            AnalyzeInfoTools.trackBannerClick(bannerVO, "My");
        }
    }

    /**
     * The dialog is created once with its cancel button hidden and a fixed title, then only its
     * content changes between calls. It is not shown while the hosting activity is finishing, and
     * getContext() is cast to Activity for that check.
     */
    public void showCouponGetDialog(String message) {
        if (couponGetDialog == null) {
            couponGetDialog = new DefaultNoticeDialog(getActivity());
            couponGetDialog.hideCancelBtn();
            couponGetDialog.setTitle("领取优惠券");
        }
        couponGetDialog.setContent(message);
        if (!((Activity) getContext()).isFinishing()) {
            couponGetDialog.show();
        }
    }
}
