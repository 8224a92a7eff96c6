/*
 * Shows the wallet block of the user info page: a three-column grid of wallet amounts plus a
 * lottery row, and opens the matching screen when an entry is tapped. The constructors inflate the
 * layout, find the views, attach the lottery click and set the adapter, in that order. The host
 * then pushes data through setUpdateAsset, setUserInfo, setBundle, setLoginType,
 * setOddBalanceDescUrl and setInfoFragment. setUpdateAsset writes into the shared walletItems and
 * serverItems lists, which the adapter reads when binding. Every click handler sends a tourist
 * login type to the login flow instead of navigating.
 */
package com.mirito.shopmall.user.infopage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.zenderix.router.uri.ZenderixUri;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.ShopCartStringUtil;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.commonbusiness.common.bean.resp.UserInfoCountRO;
import com.vellalix.person.mvp.view.InitBaseView;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.AppConfig;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.InfoFragment;
import com.mirito.shopmall.user.infopage.analyze.AnalyzeInfoTools;
import com.mirito.shopmall.user.infopage.model.UserInfoServerItem;
import com.mirito.shopmall.user.infopage.model.UserInfoWalletItem;
import com.lantarix.util.Tools;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewInfoAsset extends RelativeLayout implements InitBaseView {
    /**
     * These are stored by setUpdateAsset and passed on only in the customer service route built in
     * onServerItemClick.
     */
    private int feedbackCount;
    private int priceComplaintCount;

    RecyclerView recyclerView;
    LinearLayout lotteryLayout;
    /**
     * The positions carry fixed meanings: setUpdateAsset writes wallet indexes 0 to 2 and server
     * indexes 0 to 3, and the click handlers switch on those same positions.
     */
    private List<UserInfoWalletItem> walletItems = UserInfoWalletItem.getWalletItems();
    private List<UserInfoServerItem> serverItems = UserInfoServerItem.getServerItems();
    private String lotteryUrl, clubUrl;
    private Context context;
    private Unbinder unbinder;
    /**
     * This is 0 until setLoginType is called, and it is compared with the tourist login type
     * before any click navigates.
     */
    private int loginType;
    private InfoFragment infoFragment;
    /**
     * This starts as an empty string until setOddBalanceDescUrl is called, and it is read only by
     * the route of wallet case 3.
     */
    private String oddBalanceDescUrl = "";

    public ViewInfoAsset(Context context) {
        super(context);
        this.context = context;
        // The order matters: initView inflates the layout, initDatas finds the recycler and
        // lottery views, and initEvents and initAdapter then use those views.
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    public ViewInfoAsset(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    @Override
    public void initView() {
        // Passing attach as true puts the inflated layout inside this RelativeLayout, so
        // findViewById on this view finds its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_recycler, this, true);
        unbinder = ButterKnife.bind(this, this);
    }

    @Override
    public void initDatas() {
        recyclerView = findViewById(R.id.recyclerview);
        lotteryLayout = findViewById(R.id.jiupi_item);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Cached user details are loaded at construction, and setUserInfo can replace them later;
        // only server case 3 reads them.
        userDetail = SPStorage.getUserDetail(context);
    }

    public void setInfoFragment(InfoFragment infoFragment) {
        this.infoFragment = infoFragment;
    }

    @Override
    public void initEvents() {
        lotteryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginType == ApiConstants.LoginType.游客.loginType) {
                    Util_V2.touristsBackLogin(context);
                    return;
                }
                Intent intent = new Intent(context, BaseRedirectWebViewActivity.class);
                WebModel model = new WebModel();
                model.setTitle("酒币抽奖");
                model.setUrl(lotteryUrl);
                // The source is this view's class name, set before the model is put into the
                // intent.
                model.setSource(getClass().getName());
                intent.putExtra("web_data", model);
                // If setInfoFragment was never called, this click does nothing. Results come back
                // to the fragment under REFRESH_JIUBI_NUMBER.
                if (infoFragment != null) {
                    infoFragment.startActivityForResult(intent, InfoFragment.REFRESH_JIUBI_NUMBER);
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        recyclerView.setAdapter(adapter);
    }

    private UserDetailVO userDetail;

    public void setUserInfo(UserDetailVO userDetail) {
        this.userDetail = userDetail;
    }

    public void setUpdateAsset(UserInfoCountRO userInfoCount) {
        // A null wallet leaves every field and the lottery row as they were, including both URLs
        // and both counts.
        if (userInfoCount.userWallet == null) {
            return;
        }

        lotteryUrl = userInfoCount.lotteryUrl;
        clubUrl=userInfoCount.userClubUrl;
        feedbackCount = userInfoCount.feedbackCount;
        priceComplaintCount = userInfoCount.priceComplaintCount;
        // Positions 0, 1 and 2 receive the bonus amount, the coupon count and the wine score
        // amount, so the wallet list must hold at least three entries.
        walletItems.get(0).amount = userInfoCount.userWallet.bonusAmount;
        walletItems.get(1).amount = userInfoCount.userWallet.couponCount;
        walletItems.get(2).amount = userInfoCount.userWallet.wineScoreAmount;

        // 抽奖栏是否开启区分
        if (userInfoCount.userWallet.wineScoreAmount >= userInfoCount.integralCount) {
            lotteryLayout.setVisibility(View.VISIBLE);
        } else {
            lotteryLayout.setVisibility(View.GONE);
        }

        // Badge numbers are reset to 0 on every update, and ItemServerViewHolder hides the badge
        // unless number is above 0.
        serverItems.get(0).number = 0;
        serverItems.get(1).number = 0;
        serverItems.get(2).number = 0;
        serverItems.get(3).number = 0;

        // A full refresh is used because the amounts of several items change at once.
        adapter.notifyDataSetChanged();
    }

    private Bundle bundleData;

    public void setBundle(Bundle bundleData) {
        this.bundleData = bundleData;
    }

    public void setOddBalanceDescUrl(String oddBalanceDescUrl) {
        this.oddBalanceDescUrl = oddBalanceDescUrl;
    }

    class WalletAndServerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_WALLET = 1;
        private static final int TYPE_SERVER = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An unknown view type leaves the holder null.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_WALLET:
                    viewHolder = new ItemWalletViewHolder(inflateItemView(parent, R.layout.user_info_wallet_item));
                    break;
                case TYPE_SERVER:
                    viewHolder = new ItemServerViewHolder(inflateItemView(parent, R.layout.user_info_server_item));
                    break;
                default:
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case TYPE_WALLET:
                    ItemWalletViewHolder walletViewHolder = (ItemWalletViewHolder) holder;

                    walletViewHolder.bind(position, walletItems.get(position));
                    break;
                case TYPE_SERVER:
                    // Server positions follow all wallet positions: with three wallet items,
                    // adapter position 4 maps to server index 1.
                    int index = position - walletItems.size();
                    ItemServerViewHolder serverViewHolder = (ItemServerViewHolder) holder;
                    serverViewHolder.bind(index, serverItems.get(index));
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every position is reported as a wallet item.
            return TYPE_WALLET;
        }

        @Override
        public int getItemCount() {
            // The count is the size of the wallet list alone.
            return walletItems.size();
        }

        private View inflateItemView(@NonNull ViewGroup parent, @LayoutRes int layoutRes) {
            return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        }
    }

    private String formatCount(int count) {
        // For example, 150 shows as "99+", 99 as "99" and 0 as "0".
        return count > 99 ? "99+" : String.valueOf(count);
    }

    class ItemWalletViewHolder extends RecyclerView.ViewHolder {
        TextView numberText;
        TextView nameText;

        public ItemWalletViewHolder(View itemView) {
            super(itemView);
            this.numberText = itemView.findViewById(R.id.tv_wallet_number);
            this.nameText = itemView.findViewById(R.id.tv_wallet_name);
        }

        public void bind(final int position, final UserInfoWalletItem item) {
            String amountStr;
            // Items flagged loginRequired show the amount truncated to an int, so 3.7 shows "3";
            // other items go through the two-decimal formatter.
            if(item.loginRequired) {
                amountStr = String.valueOf((int)item.amount);
            }else{
                amountStr = ShopCartStringUtil.getDoubleNumberTwoPoint(item.amount);
            }
            numberText.setText(amountStr);
            nameText.setText(item.name);

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the wallet index captured at bind time, and onWalletItemClick
                    // switches on it.
                    onWalletItemClick(position, item);
                }
            });
        }
    }

    class ItemServerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView numberText;
        TextView nameText;

        public ItemServerViewHolder(View itemView) {
            super(itemView);
            this.iconView = itemView.findViewById(R.id.iv_server_icon);
            this.numberText = itemView.findViewById(R.id.tv_server_number);
            this.nameText = itemView.findViewById(R.id.tv_server_name);
        }

        public void bind(final int position, final UserInfoServerItem item) {
            // This view is looked up on each bind rather than kept in the holder.
            ImageView newImageView=itemView.findViewById(R.id.icon_new_view);
            iconView.setImageResource(item.iconRes);
            nameText.setText(item.name);
            numberText.setVisibility(item.number > 0 ? View.VISIBLE : View.GONE);
            numberText.setText(formatCount(item.number));
            newImageView.setVisibility(View.GONE);
            // The new marker shows on the 客户服务 entry until new_tip_off reads true; server case 3
            // sets that flag when it opens with user details loaded.
            if("客户服务".equals(item.name)&& !AppConfig.getInstance().getBoolean("new_tip_off")) {
                newImageView.setVisibility(View.VISIBLE);
            }
            else {
                newImageView.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position here is the server index computed in onBindViewHolder, not the
                    // adapter position.
                    onServerItemClick(position, item);
                }
            });
        }
    }

    /**
     * Field initializers run before the constructor body, so adapter already exists when the
     * constructors call initAdapter.
     */
    private WalletAndServerAdapter adapter = new WalletAndServerAdapter();

    /**
     * 点击钱包item
     */
    private void onWalletItemClick(int index, UserInfoWalletItem item) {
        // Tourists go to login, so the analytics event below is reported only for other login
        // types.
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
            return;
        }
        // 上报埋点
        reportWalletEntry(item);
        // Each case matches a fixed list position; with an empty route the tap does nothing beyond
        // the analytics event.
        switch (index) {
            case 0:
                if (!TextUtils.isEmpty(item.route)) {
                    ZenderixRouter.getClient(context).build(item.route).navigate();
                }
                break;
            case 1:
                if (!TextUtils.isEmpty(item.route)) {
                    // The route is a format pattern, and its placeholder is filled with 0.
                    ZenderixRouter.getClient(context).build(String.format(item.route, 0)).navigate();
                }
                break;
            case 2:
                // This needs setBundle to have been called first. The route params copy the wine
                // score figures, integralCount and lotteryUrl from the bundle, and missing numbers
                // read as 0.
                if (bundleData != null && !TextUtils.isEmpty(item.route)) {
                    ZenderixUri uri = new ZenderixUri(item.route);
                    uri.setmParam(new ZenderixUri.Param[] { new ZenderixUri.Param("wineScoreAmount", bundleData.getDouble("wineScoreAmount") + ""), new ZenderixUri.Param("spendWineScoreAmount", bundleData.getDouble("spendWineScoreAmount") + ""), new ZenderixUri.Param("gainWineScoreAmount", bundleData.getDouble("gainWineScoreAmount") + ""), new ZenderixUri.Param("integralCount", bundleData.getInt("integralCount") + ""), new ZenderixUri.Param("lotteryUrl", bundleData.getString("lotteryUrl")) });
                    ZenderixRouter.getClient(context).build(uri).navigate();
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(item.route)) {
                    // The pattern is filled with oddBalanceDescUrl and then with the item amount
                    // formatted by Tools.formatDouble.
                    ZenderixRouter.getClient(context).build(String.format(item.route, oddBalanceDescUrl, Tools.formatDouble(item.amount))).navigate();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 我的钱包快捷入口埋点 type 标示不同入口的埋点
     */
    private void reportWalletEntry(UserInfoWalletItem item) {
        Map<String, String> propertyMap = new HashMap<>();
        // A null item reports 红包's value. Otherwise the type is looked up by item name,
        // so renaming an item changes what is reported.
        propertyMap.put("MyWalletButton", item == null ? AnalyzeInfoTools.MyWalletButtonType.红包.type + "" : AnalyzeInfoTools.MyWalletButtonType.getMyWalletButtonType(item.name) + "");
        // The event is sent under the id My_Wallet_Entry with the single-entry property map.
        YJPAgent.onEvent(new EvenBaseArg("My_Wallet_Entry", "我的钱包快捷入口", propertyMap));
    }

    /**
     * 点击我的服务item
     */
    private void onServerItemClick(int position, UserInfoServerItem item) {
        if (loginType == ApiConstants.LoginType.游客.loginType) {
            Util_V2.touristsBackLogin(context);
            return;
        }
        switch (position) {
            case 0:
                // The club web page opens from this view's context with clubUrl, which only
                // setUpdateAsset assigns.
                Intent clubIntent = new Intent(context, BaseRedirectWebViewActivity.class);
                WebModel clubModel = new WebModel();
                clubModel.setSource(getClass().getName());
                clubModel.setTitle("会员俱乐部");
                clubModel.setUrl(clubUrl);
                clubIntent.putExtra("web_data",clubModel);
                context.startActivity(clubIntent);
                break;
            case 1:
                // 判断是否是开通抽奖的城市
                // 获取配置信息
                BatchSettingVO batchSettingVO = SPStorage.getAppSetting(getContext());
                // A missing setting counts as not open and shows the toast. When the setting is
                // open, the item's route is used if present, otherwise its target class is started
                // directly.
                if (batchSettingVO != null && batchSettingVO.openAward) {
                    if (!TextUtils.isEmpty(item.route)) {
                        ZenderixRouter.getClient(context).build(item.route).navigate();
                    } else {
                        Intent intent = new Intent(context, item.targetClass);
                        context.startActivity(intent);
                    }
                } else {
                    ToastUtils.show(getContext(), "当前城市尚未开通线上兑奖,如需兑奖，请联系业务员");
                }
                break;
            case 2:

                // The item is ignored here, and the complaints route always opens.
                ZenderixRouter.getClient(context).build(RouterRules.CI_StartUserComplaintsByActivity).navigate();
                break;
            case 3:
                // Without user details, the tap does nothing and the new_tip_off flag stays unset.
                if (userDetail != null) {
                    AppConfig.getInstance().saveBoolean("new_tip_off", true);//设置已经打开过客户服务
                    // The pattern is filled with the feedback count, the price complaint count,
                    // the area manager mobile and the sale user mobile, in that order.
                    ZenderixRouter.getClient(context).build(String.format(RouterRules.CI_StartCustomerServiceActivity,
                            feedbackCount, priceComplaintCount, userDetail.getAreaManagerMobileNo(), userDetail.getSaleUserMobileNo()))
                            .navigate();
                }
                break;
            default:
                break;
        }

    }

    private boolean shouldShowContract(UserDetailVO userDetail) {
        return userDetail != null && userDetail.isShowContract();
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Releases the binding created in initView; a null unbinder is skipped.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
