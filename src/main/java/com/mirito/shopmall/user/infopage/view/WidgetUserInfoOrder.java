/*
 * Shows the user's order shortcuts as a five-column grid plus an "all orders" row, each grid cell
 * carrying a count badge. The constructors inflate the layout, look up the row and the grid,
 * attach the click handlers and then the adapter, in that order because each step uses views found
 * by the one before. Callers push counts through setUpdateOrder and the login state through
 * setLoginType, and the bind and click code reads both later. Taps by a 游客 user go to the login
 * hand-off. Other taps open an order screen through the router, and grid taps first log an
 * analytics event.
 */
package com.mirito.shopmall.user.infopage.view;

import android.content.Context;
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
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.bean.resp.OrderCountRO;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.person.mvp.view.InitBaseView;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.analyze.AnalyzeInfoTools;
import com.mirito.shopmall.user.infopage.model.UserInfoOrderItem;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.util.HashMap;
import java.util.List;

public class WidgetUserInfoOrder extends LinearLayout implements InitBaseView {

    private Context context;
    private Unbinder unbinder;
    /**
     * Shared by the adapter and setUpdateOrder. setUpdateOrder writes indexes 0 to 4, so the list
     * from getOrderItems must hold at least five entries.
     */
    private List<UserInfoOrderItem> orderItems = UserInfoOrderItem.getOrderItems();
    private OrderAdapter adapter = new OrderAdapter();
    /**
     * Stays 0 until setLoginType is called. Each click compares it with the 游客 login type at tap
     * time, so a later change takes effect without rebinding.
     */
    private int loginType;// 登录状态

    RelativeLayout orderAllLayout;

    RecyclerView recyclerView;

    /**
     * Holds the icon, label and badge views of one grid cell, looked up once when the cell is
     * inflated.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView count;

        public OrderViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            count = itemView.findViewById(R.id.tv_count);
        }
    }

    class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder> {

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            bindOrderItem(holder, position);
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public OrderViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.user_info_order_item, parent, false);
            return new OrderViewHolder(view);
        }

        public void bindOrderItem(OrderViewHolder holder, final int position) {
            final UserInfoOrderItem item = orderItems.get(position);

            // The badge shows only for positive counts, and a count of 0 or less hides it.
            holder.count.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 are capped in the text, so 150 shows "99+" and 7 shows "7".
            holder.count.setText(item.count > 99 ? "99+" : "" + item.count);
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.title);
            holder.itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (loginType == ApiConstants.LoginType.游客.loginType) {
                        Util_V2.touristsBackLogin(context);
                    } else {
                        // The position is captured at bind time. Index 4 is the item whose count
                        // setUpdateOrder fills from returnCount, and it opens the returns screen
                        // instead of the order list.
                        switch (position) {
                            case 4:
                                // For users that Util_V1_V2.isFXUser accepts, this entry only
                                // shows a toast and neither logs nor navigates.
                                if (Util_V1_V2.isFXUser(context)) {
                                    ToastUtils.show(context, "该功能暂未开放！");
                                } else {
                                    trackOrderEntry(AnalyzeInfoTools.MyOrderTab.退货换货.type);
                                    ZenderixRouter.getClient(context)
                                                .build(String.format(RouterRules.CI_START_SALES_RETURN_MAIN_ACTIVITY, ""))
                                                .navigate();
                                }
                                break;
                            default:
                                // Every other index logs the tab derived from the item's state,
                                // then opens the order list for that state, with the item's title
                                // as the second format argument.
                                trackOrderEntry(AnalyzeInfoTools.MyOrderTab.getOrderTab(item.state));
                                ZenderixRouter.getClient(context)
                                            .build(String.format(RouterRules.CI_START_ORDER_LIST_ACTIVITY,
                                                                 item.state,
                                                                 item.title))
                                            .navigate();
                                break;
                        }
                    }
                }
            });
        }

        public int getItemCount() {
            return orderItems.size();
        }
    }

    public WidgetUserInfoOrder(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    public WidgetUserInfoOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.context = context;
        initView();
        initDatas();
        initEvents();
        initAdapter();
    }

    @Override
    public void initView() {
        // attachToRoot is true, so the inflated children are added directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_user_info_order, this, true);
        unbinder = ButterKnife.bind(this, this);
    }

    @Override
    public void initDatas() {
        orderAllLayout = findViewById(R.id.layout_order_all);
        recyclerView = findViewById(R.id.recyclerview);
        // With five columns, five items fill one row and any further items wrap to a new row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initEvents() {
        orderAllLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (loginType == ApiConstants.LoginType.游客.loginType) {
                    Util_V2.touristsBackLogin(context);
                } else {
                    // The "all" row skips analytics and opens the order list on the 全部 state with
                    // a fixed title string.
                    ZenderixRouter.getClient(context)
                                .build(String.format(RouterRules.CI_START_ORDER_LIST_ACTIVITY,
                                                     ApiConstants.OrderListTabState.全部.state,
                                                     "我的"))
                                .navigate();
                }
            }
        });
    }

    @Override
    public void initAdapter() {
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null argument is ignored and leaves the current counts. Otherwise the five counts are
     * copied into items 0 to 4 in order, and the whole grid rebinds so badges and click positions
     * refresh.
     */
    public void setUpdateOrder(OrderCountRO orderCount) {
        if (orderCount != null) {
            orderItems.get(0).count = orderCount.waitPayCount;
            orderItems.get(1).count = orderCount.readlySend;
            orderItems.get(2).count = orderCount.waitReceiptCount;
            orderItems.get(3).count = orderCount.hasComplete;
            orderItems.get(4).count = orderCount.returnCount;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends one My_Order_Entry event whose only parameter, MyOrderTab, carries the tab type as a
     * decimal string, so type 3 becomes "3".
     */
    private void trackOrderEntry(int type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("MyOrderTab", String.valueOf(type));
        EvenBaseArg evenBaseArg = new EvenBaseArg("My_Order_Entry", "我的订单入口", map);
        YJPAgent.onEvent(evenBaseArg);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Releases the ButterKnife binding made in initView, and the null check only matters if
     * initView never ran.
     */
    public void unbind() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
