/*
 * Taps each entry on the 我的 page and checks what follows: the route the router records, the web
 * page started, the dialog or toast shown and the analytics logged. The entries covered are the
 * title, message and setting icons, the tools grid, the finance rows and the banners. open sets
 * both the activity and its first fragment, and every helper reads them. Some cases go around the
 * views and call the fragment's handlers (onBrandClick, onFinanceItemClick, onActivityResult) with
 * built objects, to reach cases the server data lacks. Logout and the guest exit are driven by
 * handing request code 4099 back to the fragment.
 */
package com.mirito.shopmall.user.infopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;

import com.mirito.shopmall.user.infopage.adapter.FragmentInfoAdapter;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.ui.PersonInfoActivity;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.UserToolsVo;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.main.ApiServerTest;
import com.vellalix.main.AppRun;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoPageTapsTest extends ApiServerTest {

    private Activity activity;
    /**
     * The activity's first fragment, whose view and handlers the tests use.
     */
    private InfoFragment page;

    private void open(String user) {
        activity = AppRun.start(server, user).get();
        page = (InfoFragment) activity.getFragmentManager().getFragments().get(0);
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private void click(View v) {
        v.performClick();
        // Settles after the click so that work started by the click runs before the asserts.
        AppRun.settle();
    }

    private String lastRoute() {
        List<String> routes = ZenderixRouter.navigated();
        // Throws when nothing has been routed, so call it only after a routing tap.
        return routes.get(routes.size() - 1);
    }

    private WebModel webPage() {
        // This takes the next started intent off the queue, so call it once per web tap.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseRedirectWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return (WebModel) intent.getSerializableExtra("web_data");
    }

    /** Waits (bounded) until the latest dialog shows this text. */
    private void assertDialog(String text) {
        String shown = "";
        // Re-reads the latest dialog in each of up to 20 rounds, so a dialog replaced by a later
        // one is still seen; the final assert prints what was shown.
        for (int i = 0; i < 20 && !shown.contains(text); i++) {
            AppRun.settle();
            shown = AppRun.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        assertTrue(shown, shown.contains(text));
    }

    private List<String> tracked(String eventId, String prop) {
        List<String> out = new ArrayList<>();
        for (Object e : YJPAgent.events()) {
            if (e instanceof EvenBaseArg && eventId.equals(((EvenBaseArg) e).getEventId())) {
                // Collects the named prop from each event with this id, in the order they were
                // logged.
                out.add(((EvenBaseArg) e).getProps().get(prop));
            }
        }
        return out;
    }

    private BannerVO banner(int type, String targetId) {
        BannerVO vo = new BannerVO();
        // bannerId is T plus the type, so type 8 gives T8; the other fields stay unset unless the
        // caller sets them.
        vo.bannerId = "T" + type;
        vo.bannerType = type;
        vo.targetId = targetId;
        return vo;
    }

    @Test
    public void j3ToolsOpenTheirTargets() {
        open(AppRun.USER);
        // For the test user the title routes nowhere.
        click(view(R.id.tv_title));
        assertTrue(ZenderixRouter.navigated().isEmpty());
        View grid = view(R.id.lv_info);
        // Tool text sits at each even index and its expected route at the next one.
        String[] routes = {"常购清单", RouterRules.CI_StartAlwaysBuyProductsActivity, "商品收藏", RouterRules.CI_StartCollectActivity,
                "店铺收藏", "router://shop/shopListGroup?isSelect=false&keyword=", "我的足迹", RouterRules.CI_StartTrackActivity,
                "价格举报", RouterRules.CI_StartPriceReportService, "快捷进货", RouterRules.CI_StartMyshelfActivity,
                "投诉建议", RouterRules.CI_StartUserComplaintsByActivity, "收货地址", RouterRules.CI_StartPersonAddressListActivity,
                "修改密码", RouterRules.CI_START_MODIFY_PASSWORD_ACTIVITY_BY_FRAGMENT};
        for (int i = 0; i < routes.length; i += 2) {
            AppRun.tap(grid, routes[i]);
            assertEquals(routes[i + 1], lastRoute());
        }
        String base = server.baseUrl() + "web/";
        AppRun.tap(grid, "答题有奖");
        assertEquals(base + "answer.html", webPage().getUrl());
        assertEquals("false", activity.getSharedPreferences("shared_preferences_tools", 0).getString("answers_flag", null));
        AppRun.tap(grid, "邀请好友");
        // 邀请好友 adds the user's token to the address, and 领券中心 adds a from tag and the address id.
        assertEquals(base + "invite.html?token=token-13800000001", webPage().getUrl());
        AppRun.tap(grid, "进货指南");
        assertEquals(base + "guide.html", webPage().getUrl());
        AppRun.tap(grid, "招商项目");
        assertEquals(base + "join.html", webPage().getUrl());
        AppRun.tap(grid, "领券中心");
        assertEquals(base + "coupons.html?from=mine&addressId=addr-1001", webPage().getUrl());
        AppRun.tap(grid, "店铺资料");
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(2, profile.getIntExtra("params_auth_state", -1));
        // Fifteen tool taps (nine routed, five web pages and 店铺资料) log fifteen My_Tool_Entry
        // events.
        assertEquals(15, tracked("My_Tool_Entry", "ToolButton").size());
    }

    @Test
    public void toolUrlsNeedTheirSettings() {
        open(AppRun.USER);
        View grid = view(R.id.lv_info);
        Adapter tools = ((GridView) grid).getAdapter();
        ((UserToolsVo) tools.getItem(6)).skipUrl = "";
        AppRun.tap(grid, "邀请好友");
        assertEquals("暂未配置邀请好友地址", ShadowToast.getTextOfLatestToast());
        // Replaces the value settings with only HelpCenterURL, after which 领券中心 toasts instead of
        // opening.
        SPStorage.setValueSettings(activity, Collections.singletonMap("HelpCenterURL", "x"));
        AppRun.tap(grid, "领券中心");
        assertEquals("该功能暂未开放~", ShadowToast.getTextOfLatestToast());
        // Neither tap started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void j4PageEntriesAndLogout() {
        open("13800000002");
        click(view(R.id.tv_title));
        // For the second account the title opens city change, the message icon opens the message
        // centre page, and the settings icon routes for result with code 4099.
        assertEquals(RouterRules.CI_START_CITY_CHANGE_ACTIVITY, lastRoute());
        click(view(R.id.user_msg));
        WebModel message = webPage();
        assertEquals(server.baseUrl() + "web/messages.html", message.getUrl());
        assertEquals("消息中心", message.getTitle());
        click(view(R.id.iv_setting));
        assertEquals("router://user/settingForResult?requestCode=4099", lastRoute());

        Context ctx = activity;
        ApiConstants.stockDataList = Arrays.asList("stock");
        SPStorage.setAreaDatas(ctx, "area");
        SPStorage.setTouristsInfo(ctx, "tourist");
        // Seeds cached data first. A 4099 RESULT_OK result then logs out: the stock list, area
        // data and tourist info are cleared, the login type becomes 未登录, login is routed and the
        // activity finishes.
        page.onActivityResult(4099, Activity.RESULT_OK, null);
        assertNull(ApiConstants.stockDataList);
        assertNull(SPStorage.prefs(ctx).getString("area_datas", null));
        assertNull(SPStorage.prefs(ctx).getString("tourists_info", null));
        assertEquals(ApiConstants.LoginType.未登录.loginType, SPStorage.getLoginType(ctx));
        assertEquals(Util_V2.LOGIN_ROUTE, lastRoute());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j5FinanceTaps() {
        open(AppRun.USER);
        View root = page.getView();
        AppRun.tap(root, "我的预存款");
        // Deposit carries authState=2, bank opens the card list and 白条 opens credit authorisation;
        // only deposit and 白条 log palette values, 1101 and 1103.
        assertEquals("router://pay/preDeposit?authState=2", lastRoute());
        AppRun.tap(root, "我的银行卡");
        assertEquals(RouterRules.CI_GET_BANK_CARD_LIST, lastRoute());
        AppRun.tap(root, "我的白条");
        assertEquals(RouterRules.CI_BL_OPEN_CREDIT_AUTH, lastRoute());
        assertEquals(Arrays.asList("1101", "1103"), tracked("My_Palette", "PaletteButton"));

        // A separate RecyclerView using the page's finance adapter, measured and laid out at 400
        // by 900 so its three rows exist to click.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(page.mFinanceAdapter);
        page.mFinanceAdapter.setItems(Arrays.asList(new FinanceVO("我的银行卡", "2张银行卡"),
                new FinanceVO("在线支付", ""), new FinanceVO("我的贷款", "", "http://loan.test/")));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 900);
        // Cleared so the next assert sees only the two routes from the bank row.
        ZenderixRouter.navigated().clear();
        click(list.getChildAt(0));
        // The bank row checks payment first, then opens the card list.
        assertEquals(Arrays.asList(RouterRules.CI_IS_KQ_PAY, RouterRules.CI_START_BANK_CARD_LIST_ACTIVITY), ZenderixRouter.navigated());
        click(list.getChildAt(1));
        assertEquals(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY, lastRoute());
        click(list.getChildAt(2));
        WebModel loan = webPage();
        assertEquals("我的贷款", loan.getTitle());
        // A row with a URL opens that URL in the web page, titled with the row's name.
        assertEquals("http://loan.test/", loan.getUrl());
    }

    @Test
    public void j6BannerTaps() {
        open(AppRun.USER);
        View pager = view(R.id.layout_ad_vp);
        AppRun.tap(pager, "bannerId_B1");
        WebModel web = webPage();
        assertEquals(server.baseUrl() + "web/new.html", web.getUrl());
        assertEquals("新品上市", web.getTitle());
        AppRun.tap(pager, "bannerId_B3");
        // B3 routes to product detail with the SKU in its data.
        assertTrue(lastRoute().startsWith("router://product/productDetailIntent?data=") && lastRoute().contains("SKU1001"));
        AppRun.tap(pager, "bannerId_B2");
        // B2 claims a coupon: it toasts, and the progress dialog it showed first has closed,
        // before the result dialog reads 领取成功!.
        assertEquals("优惠券领取中", ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        assertDialog("领取优惠券\n领取成功!\n确定");
        assertEquals(Arrays.asList("链接", "产品", "领优惠券"), tracked("My_Banner", "BannerType"));

        // Built banners of other types, each paired with the route prefix that onBrandClick must
        // produce. Type 3 with promotionType 4 gives the full-reduction list for P1.
        BannerVO keyword = banner(8, null);
        keyword.targetParam = "酒";
        BannerVO reduce = banner(3, "P1");
        reduce.promotionType = 4;
        Object[] others = {banner(2, "A1"), "router://main/specialAreaMainIntent?item=", reduce,
                "router://promotion/fullReduceProductList?promotionType=4&promotionId=P1", banner(5, "K1"),
                "router://search/searchProductsIntent?data=", banner(7, null), RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY,
                keyword, "router://search/searchProducts?data=", banner(9, null), "router://shop/storeDetail?fromCart=false&shop="};
        for (int i = 0; i < others.length; i += 2) {
            page.onBrandClick((BannerVO) others[i], 0);
            assertTrue(lastRoute(), lastRoute().startsWith((String) others[i + 1]));
        }
    }

    @Test
    public void couponClaimOutcomesAndUnknownBanner() {
        open(AppRun.USER);
        // Two quick taps leave two dialogs shown and a success message; a third tap says the
        // coupon was already claimed, and C999 says it does not exist.
        View coupon = AppRun.find(view(R.id.layout_ad_vp), "bannerId_B2");
        coupon.performClick();
        coupon.performClick();
        assertDialog("领取成功!");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        click(coupon);
        assertDialog("您已领取过该优惠券");
        page.onBrandClick(banner(6, "C999"), 0);
        assertDialog("优惠券不存在");

        // Type 99 routes nowhere, starts nothing and is logged as 未知.
        page.onBrandClick(banner(99, "X"), 0);
        assertTrue(ZenderixRouter.navigated().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<String> types = tracked("My_Banner", "BannerType");
        assertEquals("未知", types.get(types.size() - 1));

        // With the server stopped, the claim ends in the network-error dialog.
        server.stop();
        click(coupon);
        assertDialog("网络异常，请检查网络");
    }

    @Test
    public void guestTapsGoToLogin() {
        open(null);
        // For a guest, the message icon, a type-1 tool and the deposit row each route to login,
        // and no tool event is logged.
        click(view(R.id.user_msg));
        assertEquals(Util_V2.LOGIN_ROUTE, lastRoute());
        ZenderixRouter.navigated().clear();
        FragmentInfoAdapter tools = (FragmentInfoAdapter) ((GridView) view(R.id.lv_info)).getAdapter();
        UserToolsVo tool = new UserToolsVo();
        tool.toolType = 1;
        tools.setItems(Arrays.asList(tool));
        click(tools.getView(0, null, (ViewGroup) view(R.id.lv_info)));
        page.onFinanceItemClick(view(R.id.single), new FinanceVO("我的预存款", ""), 0);
        assertEquals(Arrays.asList(Util_V2.LOGIN_ROUTE, Util_V2.LOGIN_ROUTE), ZenderixRouter.navigated());
        assertTrue(tracked("My_Tool_Entry", "ToolButton").isEmpty());

        SPStorage.setTouristsInfo(activity, "tourist");
        // For a guest, a 4099 result keeps the tourist info, stored JSON-quoted, and still
        // finishes the activity.
        page.onActivityResult(4099, Activity.RESULT_OK, null);
        assertEquals("\"tourist\"", SPStorage.prefs(activity).getString("tourists_info", null));
        assertTrue(activity.isFinishing());
    }
}
