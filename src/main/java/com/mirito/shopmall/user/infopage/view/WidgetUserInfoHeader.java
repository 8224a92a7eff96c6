/*
 * Builds the account header of the user info page: it inflates widget_user_info_header, finds its
 * views and sets click handlers that open sign-in, member club, real-name certification or
 * personal-info screens, or send 游客 users back to login. The host pushes state in through setters
 * (setLoginType, setSignIn, setUserClubUrl, setDialog, setInfoFragment). The click handlers read
 * those stored fields only when tapped, so the setters must run before the user interacts. A
 * five-column grid of quick-entry items, bound by the inner HeaderAdapter from headerItems, sends
 * each tapped position to its screen and logs an analytics event.
 */
package com.mirito.shopmall.user.infopage.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.dialog.DefaultNoticeDialog;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.SignInDetail;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.main.presenter.GetSettingValuePresenter;
import com.vellalix.person.mvp.view.InitBaseView;
import com.alvovo.vellalix.R;
import com.alvovo.tools.controls.MyProgersssDialog_car;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.InfoFragment;
import com.mirito.shopmall.user.infopage.analyze.AnalyzeInfoTools;
import com.mirito.shopmall.user.infopage.model.UserInfoHeaderItem;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Description：界面view widget_user_info_header
 *
 */
public class WidgetUserInfoHeader extends RelativeLayout implements InitBaseView {
    public ImageView photo;
    TextView touristsLogin;
    public TextView authentication;
    RelativeLayout photoLayout;
    public TextView storeName;
    LinearLayout nameLayout;
    TextView userLevel;
    LinearLayout userLevelLayout;
    public TextView signInState;
    public RelativeLayout signInLayout;
    RecyclerView recyclerView;
    CardView cardView;
    ImageView authIcon;
    ImageView signIcon;
    private Context context;
    /**
     * Starts at 0 until setLoginType runs. Every click handler compares it with the 游客 login type
     * to choose between the login redirect and the real action.
     */
    private int loginType;
    private Unbinder unbinder;
    /**
     * Set through setDialog. checkRealNameAuth reads it to choose between showing the notice
     * dialog and routing straight to certification.
     */
    private boolean realNameRequired;

    private GridLayoutManager layoutManager;
    private HeaderAdapter adapter;
    /**
     * Fetched once when the widget is built and shared with HeaderAdapter. setHeaderItemValues
     * changes entries 0 to 2 in place, so the list must hold at least three items.
     */
    private List<UserInfoHeaderItem> headerItems = UserInfoHeaderItem.getServiceItems();
    /**
     * Needed by the profile and certification callbacks and by fragment-based routing. The null
     * checks skip the profile and certification calls, but openHelpCenter and the position 4 and
     * award routes use it unchecked.
     */
    private InfoFragment infoFragment;

    /**
     * Setup order matters: initView inflates the layout, initDatas then finds views in it, and
     * initEvents attaches listeners to those views. Reordering these calls would dereference null
     * views.
     */
    public WidgetUserInfoHeader(Context context) {
        super(context);
        this.context = context;
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    public WidgetUserInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    @Override
    public void initView() {
        // The third argument attaches the inflated layout to this RelativeLayout. The findViewById
        // calls in initDatas therefore search this widget's own children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_header, this, true);
        unbinder = ButterKnife.bind(this, this);
    }

    @Override
    public void initDatas() {
        // The views are looked up by hand after inflation. This assignment runs after the
        // ButterKnife bind in initView, so these findViewById results are the values the fields
        // end up holding.
        photo = findViewById(R.id.iv_photo);
        touristsLogin = findViewById(R.id.tv_tourists_login);
        authentication = findViewById(R.id.tv_authentication);
        photoLayout = findViewById(R.id.layout_photo);
        storeName = findViewById(R.id.tv_storename);
        nameLayout = findViewById(R.id.layout_name);
        userLevel = findViewById(R.id.tv_user_level);
        userLevelLayout = findViewById(R.id.layout_user_level);
        signInState = findViewById(R.id.tv_sign_in_state);
        signInLayout = findViewById(R.id.ll_info_sign_in);
        recyclerView = findViewById(R.id.recyclerview);
        cardView = findViewById(R.id.card_view);
        authIcon = findViewById(R.id.icon_auth);
        signIcon = findViewById(R.id.sign_icon);

        // The level row stays hidden until setUserLevel receives a non-empty level.
        userLevelLayout.setVisibility(GONE);


        // Five spans put five quick-entry cells on each row. This matches the five positions, 0 to
        // 4, that bindItem's switch handles.
        layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HeaderAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvents() {
        // The sign-in web page opens with signInUrl, which only setSignIn assigns. If the layout
        // is made visible some other way before setSignIn stores a URL, the page gets a null URL.
        signInLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginType == ApiConstants.LoginType.游客.loginType) {
                    Util_V2.touristsBackLogin(context);
                } else {
                    AnalyzeInfoTools.trackSignin();
                    Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
                    WebModel webModel = new WebModel();
                    // Inside the anonymous listener, this refers to the listener object. The
                    // source recorded is therefore the listener's generated class name, not
                    // WidgetUserInfoHeader.
                    webModel.setSource(this.getClass().getName());
                    webModel.setTitle("签到");
                    webModel.setUrl(signInUrl);
                    webModel.setPageId("My_Signin");
                    webModel.setPageName("签到");
                    intent.putExtra("web_data", webModel);
                    context.startActivity(intent);
                }
            }
        });

        authentication.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRealNameAuth();
            }
        });

        // The photo, store name and tourist-login text all lead to the same fragment callback, and
        // each does nothing while no fragment is set.
        photoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoFragment != null)
                    infoFragment.setStartPersonInfo();
            }
        });

        userLevelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginType == ApiConstants.LoginType.游客.loginType) {
                    Util_V2.touristsBackLogin(context);
                } else {
                    Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
                    WebModel webModel = new WebModel();
                    webModel.setSource(this.getClass().getName());
                    webModel.setTitle("会员俱乐部");
                    // Uses the URL last passed to setUserClubUrl. HeaderAdapter position 0 opens
                    // the same member club page.
                    webModel.setUrl(userClubUrl);
                    webModel.setPageId("MemberClub");
                    webModel.setPageName("会员俱乐部");
                    intent.putExtra("web_data", webModel);
                    context.startActivity(intent);
                }
            }
        });

        storeName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoFragment != null)
                    infoFragment.setStartPersonInfo();
            }
        });

        touristsLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoFragment != null)
                    infoFragment.setStartPersonInfo();
            }
        });

    }

    @Override
    public void initAdapter() {

    }

    /**
     * Toggles between VISIBLE and GONE rather than INVISIBLE, so a hidden level row takes no space
     * in the header.
     */
    private void setUserLevelVisible(boolean show) {
        if (show) {
            userLevelLayout.setVisibility(VISIBLE);
        } else {
            userLevelLayout.setVisibility(GONE);
        }
    }

    @DrawableRes
    public int getStoreIconRes(String gender) {
        return R.drawable.icon_dianpu;

    }

    /**
     * Always makes the authentication text visible, even if setLoginType had hidden it for a 游客
     * user. The flag only picks which tick drawable the icon shows.
     */
    public void setAuthState(String content, boolean notAuthenticated) {
        authentication.setVisibility(VISIBLE);
        authentication.setText(content);
        if (notAuthenticated) {
            authIcon.setBackgroundResource(R.drawable.ic_gou_no_auth);
        } else {
            authIcon.setBackgroundResource(R.drawable.ic_gou_auth);
        }
    }


    public void setIntegral(boolean isOpen) {
    }


    public void setUserLevel(String level) {
        // Null and empty level strings both hide the row.
        if (StringUtil.isEmpty(level)) {
            setUserLevelVisible(false);
        } else {
            setUserLevelVisible(true);
            userLevel.setText(level);
        }
    }

    /**
     * 检查用户是否进行了实名认证
     */
    public void checkRealNameAuth() {
        // Three outcomes: a 游客 user is redirected to login, realNameRequired shows a confirmation
        // dialog first, and otherwise the router opens certification directly.
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            if (realNameRequired) {
                DefaultNoticeDialog mDialog = new DefaultNoticeDialog(getContext());
                mDialog.setTitle("温馨提示");
                mDialog.setRedBgAndWhiteText(true);
                mDialog.setContent("为了保护您的账户资金安全，请先进行实名认证。现在实名认证后可畅享在线支付带来的快捷和便利。");
                // Confirming the dialog hands off to the fragment, so nothing happens on confirm
                // when no fragment has been set.
                mDialog.setSureClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (infoFragment != null) {
                            infoFragment.setStartCertificationFirst();
                        }
                    }
                });
                mDialog.ConfirmBtnText("立即实名认证");
                mDialog.ConfirmBtnBGColor(R.drawable.shape_btnbg_radius_right_v2);
                mDialog.ConfirmBtnTextColor(R.color.white_v2);
                mDialog.show();
            } else {
                ZenderixRouter.getClient(context).build(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY).navigate();
            }
        }
    }

    /**
     * 处理认证状态
     */
    public void handleAuthState(int state) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(getContext());
        } else {
            // 如果是未申请或者已经解除认证，则弹出需要实名认证的提示框
            if ((state == ApiConstants.AuthState.未申请.type)
                    || (state == ApiConstants.AuthState.已解绑.type)) {
                DefaultNoticeDialog mDialog = new DefaultNoticeDialog(getContext());
                mDialog.setTitle("温馨提示");
                mDialog.setRedBgAndWhiteText(true);
                mDialog.setContent("为了保护您的账户资金安全，请先进行实名认证。现在实名认证后可畅享白条支付带来的快捷和便利。");

                mDialog.setSureClick(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (infoFragment != null)
                            infoFragment.setStartCertificationFirst();
                    }
                });
                mDialog.ConfirmBtnText("立即实名认证");
                mDialog.ConfirmBtnBGColor(R.drawable.shape_btnbg_radius_right_v2);
                mDialog.ConfirmBtnTextColor(R.color.white_v2);
                mDialog.show();
            } else if (state == ApiConstants.AuthState.待审核.type
                    || state == ApiConstants.AuthState.审核拒绝.type) {
                // Pending and rejected users skip the prompt and go straight back into the
                // certification flow.
                if (infoFragment != null)
                    infoFragment.setStartCertificationFirst();
            } else {
                if (state == ApiConstants.AuthState.审核通过.type) {
                    ZenderixRouter.getClient(getContext()).build(RouterRules.CI_BL_OPEN_CREDIT_AUTH).navigate();
                }
            }
        }
    }

    /**
     * Stores only the flag. The dialog itself is built later in checkRealNameAuth each time the
     * authentication text is tapped.
     */
    public void setDialog(boolean realNameRequired) {
        this.realNameRequired = realNameRequired;
    }

    public void setInfoFragment(InfoFragment fragment) {
        infoFragment = fragment;
    }

    private String signInUrl;

    /**
     * Shows the sign-in row only when the detail has a non-empty URL. Already signed in gives a
     * gray title with the signed icon, and otherwise the title is red with the unsigned icon.
     */
    public void setSignIn(SignInDetail signInDetail) {
        if (signInDetail != null && !StringUtil.isEmpty(signInDetail.signInUrl)) {
            signInUrl = signInDetail.signInUrl;
            signInLayout.setVisibility(VISIBLE);
            signInState.setText(signInDetail.signInTitle);
            if (signInDetail.alreadySignIn) {
                signInState.setTextColor(ContextCompat.getColor(context, R.color.textgray5_v2));
                signIcon.setBackgroundResource(R.drawable.ic_yiqiandao);
            } else {
                signInState.setTextColor(ContextCompat.getColor(context, R.color.red0_v2));
                signIcon.setBackgroundResource(R.drawable.ic_no_qiandao);
            }
        } else {
            // Hides the row for a null detail or a blank URL. A later setLoginType call for a
            // non-游客 user makes it visible again, so call order decides what is finally shown.
            signInLayout.setVisibility(GONE);
        }

    }

    /**
     * Holds the title text and icon of one quick-entry cell from user_info_header_item.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_img);
        }

    }

    /**
     * Adapts headerItems into the quick-entry grid. The item count and content come directly from
     * the shared list, so changes to that list show up only after a notify call.
     */
    class HeaderAdapter extends RecyclerView.Adapter<HeaderViewHolder> {

        public MyProgersssDialog_car progressDialog;

        private HeaderAdapter() {
        }

        @Override
        public void onBindViewHolder(HeaderViewHolder holder,
                                     int position) {
            bindItem(holder, position);
        }

        @Override
        public HeaderViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
            return buildViewHolder(parent, viewType);
        }

        public HeaderViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            // The false flag leaves attaching to the RecyclerView, which positions each cell
            // through the grid layout manager.
            View mItemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.user_info_header_item, parent, false);
            return new HeaderViewHolder(mItemView);
        }

        /**
         * The position is captured at bind time, and the click switch uses it to pick the
         * destination. The meaning of each cell therefore depends on the order of headerItems.
         */
        public void bindItem(final HeaderViewHolder holder, final int position) {
            UserInfoHeaderItem item = headerItems.get(position);
            holder.name.setText(item.title);
            holder.icon.setImageResource(item.iconRes);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A 游客 user tapping any cell is sent to login, and no tracking event is
                    // logged.
                    if (loginType == ApiConstants.LoginType.游客.loginType) {
                        Util_V2.touristsBackLogin(context);
                    } else {
                        switch (position) {
                            case 0:
                                // Position 0 logs the event before opening the page. Positions 1
                                // to 4 navigate first and log afterwards.
                                trackQuickEntry(AnalyzeInfoTools.MyQuickEntryButtonType.会员中心.type);
                                Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
                                WebModel webModel = new WebModel();
                                webModel.setSource(this.getClass().getName());
                                webModel.setTitle("会员俱乐部");
                                webModel.setUrl(userClubUrl);
                                webModel.setPageId("MemberClub");
                                webModel.setPageName("会员俱乐部");
                                intent.putExtra("web_data", webModel);
                                context.startActivity(intent);
                                break;
                            case 1:
                                // openAward repeats the 游客 check internally. Here loginType is
                                // already known not to be 游客.
                                openAward(loginType);
                                trackQuickEntry(AnalyzeInfoTools.MyQuickEntryButtonType.兑奖申请.type);
                                break;
                            case 2: {
                                // trackQuickEntry runs even when openHelpCenter returned early
                                // because no help URL was configured.
                                openHelpCenter();
                                trackQuickEntry(AnalyzeInfoTools.MyQuickEntryButtonType.帮助中心.type);
                            }
                            break;
                            case 3: {
                                ZenderixRouter.getClient(context).build(RouterRules.CI_StartUserComplaintsByActivity).navigate();
                                trackQuickEntry(AnalyzeInfoTools.MyQuickEntryButtonType.投诉建议.type);
                            }
                            break;
                            case 4:
                                // Routing goes through the fragment rather than the context, so
                                // this cell depends on setInfoFragment having been called.
                                ZenderixRouter.getClient(infoFragment).build(RouterRules.CI_START_HELP_GOODS_ACTIVITY_FROM_FRAGMENT).navigate();
                                trackQuickEntry(AnalyzeInfoTools.MyQuickEntryButtonType.帮我找货.type);
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The cell count equals the list size. Cells past position 4 are drawn but fall into
            // the default branch and do nothing on click.
            return headerItems.size();
        }
    }

    /**
     * Sends one "My_Quick_Entry" event whose single argument is the entry type as a string. For
     * example, type 3 is sent as "3".
     */
    private void trackQuickEntry(int entryType) {
        HashMap<String, String> args = new HashMap<>();
        args.put("MyQuickEntryButton", String.valueOf(entryType));
        YJPAgent.onEvent(new EvenBaseArg("My_Quick_Entry", "快捷入口", args));
    }

    private void openAward(int loginType) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
        } else {
            // Reads the cached app settings. A missing settings object is treated the same as
            // award being closed, and both show the toast.
            BatchSettingVO batchSetting = SPStorage.getAppSetting(context);
            if (batchSetting != null && batchSetting.openAward) {
                // Routes through infoFragment, so the award list opens only if the fragment was
                // provided.
                ZenderixRouter.getClient(infoFragment).build(RouterRules.CI_START_AWARD_ORDERLIST_ACTIVITY_BY_FRAGMENT).navigate();
            } else {
                ToastUtils.show(context, "当前城市尚未开通线上兑奖,如需兑奖，请联系业务员");
            }

        }
    }

    private String userClubUrl;

    public void setUserClubUrl(String url) {
        userClubUrl = url;
    }

    private String lotteryUrl;

    public void setLotteryUrl(String url) {
        lotteryUrl = url;
    }

    /**
     * Writes the three counts into items 0, 1 and 2 in that order. notifyDataSetChanged then
     * rebinds every visible cell and refreshes their click listeners.
     */
    public void setHeaderItemValues(int favoriteProductCount, int favoriteShopCount, int visitProductCount) {
        headerItems.get(0).count = favoriteProductCount;
        headerItems.get(1).count = favoriteShopCount;
        headerItems.get(2).count = visitProductCount;
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the type for later click checks and switches the header layout. A 游客 user loses the
     * grid, authentication and sign-in row and sees the login text. Any other type restores the
     * sign-in row and hides the login text.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
        if (this.loginType == ApiConstants.LoginType.游客.loginType) {
            recyclerView.setVisibility(GONE);
            authentication.setVisibility(GONE);
            touristsLogin.setVisibility(VISIBLE);
            signInLayout.setVisibility(GONE);
        } else {
            touristsLogin.setVisibility(GONE);
            // Shows the sign-in row regardless of whether setSignIn found a URL. Calling setSignIn
            // after this call restores the URL check.
            signInLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * Releases the ButterKnife binding made in initView. The null check covers a call made before
     * binding.
     */
    public void unbind() {
        if (unbinder != null) unbinder.unbind();
    }

    private void openHelpCenter() {
        Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
        WebModel webModel = new WebModel();
        // A new presenter is created on each tap to read the configured help center address.
        GetSettingValuePresenter settingValuePresenter = new GetSettingValuePresenter(context);
        String helpUrl = settingValuePresenter.getValueByKey(GetSettingValuePresenter.SettingValues.帮助中心URL.value);
        // With no configured address, the user sees a toast and no page is opened.
        if (StringUtil.isEmpty(helpUrl)) {
            ToastUtils.show(context, "帮助中心地址暂时未配置");
            return;
        }
        webModel.setUrl(helpUrl);
        webModel.setTitle("帮助中心");
        webModel.setPageId("Help");
        webModel.setPageName("帮助中心");
        intent.putExtra("web_data", webModel);
        // The activity starts from the fragment rather than the context, so setInfoFragment must
        // have been called before a help center tap.
        infoFragment.startActivity(intent);
    }
}
