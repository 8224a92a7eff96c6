/*
 * Starts the 我的 page for a signed-in user, a guest and a second account, and taps its header,
 * order, wallet, real-name and 白条 entries to check where each one leads. Each test calls start
 * first, because every helper reads the activity field that start sets. Results are read from
 * three places: the intents started on the activity's shadow, the route list that
 * ZenderixRouter.navigated() returns, and the analytics events that events() turns into strings.
 * Route and event lists build up across the taps in a test, so the assertions compare whole
 * sequences in tap order.
 */
package com.mirito.shopmall.user.infopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovo.vellalix.R;
import com.teldalia.analytics.EvenBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseRedirectWebViewActivity;
import com.vellalix.common.model.WebModel;
import com.vellalix.common.tools.Util_V2;
import com.vellalix.commonbusiness.common.bean.resp.OrderCountRO;
import com.vellalix.main.ApiServerTest;
import com.vellalix.main.AppRun;
import com.mirito.shopmall.user.infopage.ui.PersonInfoActivity;
import com.mirito.shopmall.user.infopage.view.WidgetUserInfoOrder;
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
public class InfoHeaderOrderWalletTest extends ApiServerTest {

    /**
     * The second account, for the cases where the page acts differently from AppRun.USER:
     * real-name prompts, the 白条 auth states and the returns toast.
     */
    private static final String FX_USER = "13800000002";
    /**
     * Set by start, and every helper below reads it, so a test must call start before it does
     * anything else.
     */
    private Activity activity;

    @Test
    public void headerEntriesReachTheirTargets() {
        start(AppRun.USER);
        // The photo layout and the greeting text both open the same profile launch, so one loop
        // checks them with the same asserts.
        for (View profile : new View[]{activity.findViewById(R.id.layout_photo), AppRun.find(root(), "你好,张三")}) {
            profile.performClick();
            // One launch is read two ways: as a plain intent for its component and extra, and as a
            // for-result record for request code 0x1002.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(0x1002, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(2, intent.getIntExtra("params_auth_state", -1));
        }
        // These taps open the built-in web activity, so each one is checked right away; 黄金会员 and
        // 会员中心 both lead to the club page.
        tap("签到领酒币");
        assertWeb("签到", "web/signin.html");
        tap("黄金会员");
        assertWeb("会员俱乐部", "web/club.html");
        tap("会员中心");
        assertWeb("会员俱乐部", "web/club.html");
        tap("帮助中心");
        assertWeb("帮助中心", "web/help.html");
        // These five entries go through the router and start no activity, so only their route
        // order is checked after the loop.
        for (String entry : new String[]{"兑奖申请", "投诉建议", "帮我找货", "已实名认证", "我的白条"}) {
            tap(entry);
        }
        assertEquals(Arrays.asList(RouterRules.CI_START_AWARD_ORDERLIST_ACTIVITY_BY_FRAGMENT,
                RouterRules.CI_StartUserComplaintsByActivity, RouterRules.CI_START_HELP_GOODS_ACTIVITY_FROM_FRAGMENT,
                RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY, RouterRules.CI_BL_OPEN_CREDIT_AUTH), ZenderixRouter.navigated());
        // There are seven events for eleven taps, so some entries, the two profile taps among
        // them, log nothing. Ids such as My_Quick_Entry100 are an event id followed by its prop
        // values, as joined by events().
        assertEquals(Arrays.asList("My_Signin_Sign", "My_Quick_Entry100", "My_Quick_Entry102", "My_Quick_Entry101",
                "My_Quick_Entry103", "My_Quick_Entry104", "My_Palette1103"), events());
    }

    @Test
    public void orderTilesOpenTheOrderListOrReturns() {
        start(AppRun.USER);
        // There is one value per grid tile: the shown count, or null when it is hidden. The third
        // tile shows the capped form 99+.
        assertEquals(Arrays.asList("2", null, "99+", "7", "1"), badges());
        for (String tile : new String[]{"全部订单 >", "待付款", "待发货", "待收货", "已完成", "退货售后"}) {
            tap(tile);
        }
        // Each order tile fills the list route with a tab index and a label; 全部订单 uses 5 and 我的.
        // The returns tile fills its own route with an empty argument.
        String list = RouterRules.CI_START_ORDER_LIST_ACTIVITY;
        assertEquals(Arrays.asList(String.format(list, 5, "我的"), String.format(list, 1, "待付款"),
                String.format(list, 2, "待发货"), String.format(list, 3, "待收货"), String.format(list, 4, "已完成"),
                String.format(RouterRules.CI_START_SALES_RETURN_MAIN_ACTIVITY, "")), ZenderixRouter.navigated());
        // Six taps log five events, and My_Order_Entry201 appears twice.
        assertEquals(Arrays.asList("My_Order_Entry201", "My_Order_Entry201", "My_Order_Entry202",
                "My_Order_Entry204", "My_Order_Entry205"), events());
    }

    @Test
    public void walletShowsAmountsAndOpensItsPages() {
        start(AppRun.USER);
        // The wallet texts read as amount then label: 12.30 红包, 1 优惠券, 150 酒币.
        assertTrue(AppRun.visibleTexts(activity.findViewById(R.id.layout_info_asset)).startsWith("12.30\n红包\n1\n优惠券\n150\n酒币\n"));
        tap("红包");
        tap("优惠券");
        tap("酒币");
        // The 酒币 route carries the server's score counts as query parameters, plus the lottery
        // page address built from the test server's base URL.
        assertEquals(Arrays.asList(RouterRules.CI_StartPersonBounsActivity, String.format(RouterRules.CI_StartPersonCouponsByActivtiy, 0),
                RouterRules.CI_StartPersonJiubiActivity + "?wineScoreAmount=150.0&spendWineScoreAmount=50.0"
                        + "&gainWineScoreAmount=200.0&integralCount=100&lotteryUrl=" + server.baseUrl() + "web/lottery.html"),
                ZenderixRouter.navigated());
        assertEquals(Arrays.asList("My_Wallet_Entry301", "My_Wallet_Entry302", "My_Wallet_Entry303"), events());
        tap("酒币抽奖");
        // peek leaves the for-result launch (code 4100) in the queue, so assertWeb can still take
        // it next.
        assertEquals(4100, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        assertWeb("酒币抽奖", "web/lottery.html");
    }

    @Test
    public void guestTapsGoToLogin() {
        start(null);
        String[] taps = {"点击登录", "登录/注册", "全部订单 >", "待付款", "退货售后", "红包", "优惠券", "酒币"};
        for (String text : taps) {
            tap(text);
        }
        assertEquals(Collections.nCopies(taps.length, Util_V2.LOGIN_ROUTE), ZenderixRouter.navigated());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, events().size());
    }

    @Test
    public void realNameCheckShowsTheDialogOnlyWhenNotCertified() {
        start(FX_USER);
        // This is the certification route for result with request code 0x1001, which both entries
        // are expected to reach through the dialog's 立即实名认证 button.
        String forResult = String.format(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY_FOR_RESULT, false, "requestCode", 0x1001);
        for (String entry : new String[]{"未实名认证", "在线支付"}) {
            tap(entry);
            AppRun.tap(dialogTexts("温馨提示"), "立即实名认证");
        }
        assertEquals(Arrays.asList(forResult, forResult), ZenderixRouter.navigated());
        // With auth state 1 fed back, the entry turns into 实名审核中. The identity check on the latest
        // dialog proves that tapping it opens no new dialog; it only routes to the plain
        // certification screen.
        certificationResult(1);
        Dialog shown = ShadowDialog.getLatestDialog();
        tap("实名审核中");
        assertEquals(shown, ShadowDialog.getLatestDialog());
        assertEquals(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY, last());
    }

    @Test
    public void baitiaoTapFollowsTheAuthState() {
        start(FX_USER);
        String forResult = String.format(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY_FOR_RESULT, false, "requestCode", 0x1001);
        // This is the expected outcome for each auth state 0 to 4, fed through
        // certificationResult: states 0 and 4 show the 白条支付 dialog, 1 and 3 route to certification
        // for result, and 2 opens credit authorisation.
        String[] expected = {"dialog", forResult, RouterRules.CI_BL_OPEN_CREDIT_AUTH, forResult, "dialog"};
        for (int state = 0; state < expected.length; state++) {
            certificationResult(state);
            // The dialog and route count from before the tap let the dialog branch prove that a
            // new dialog appeared and that no route was added.
            Dialog before = ShadowDialog.getLatestDialog();
            int routes = ZenderixRouter.navigated().size();
            tap("我的白条");
            if (expected[state].equals("dialog")) {
                assertTrue(AppRun.visibleTexts(dialogTexts("温馨提示")).contains("白条支付"));
                assertTrue(ShadowDialog.getLatestDialog() != before);
                assertEquals(routes, ZenderixRouter.navigated().size());
            } else {
                assertEquals(expected[state], last());
            }
        }
    }

    @Test
    public void fxUserGetsAToastForReturns() {
        start(FX_USER);
        tap("退货售后");
        assertEquals("该功能暂未开放！", ShadowToast.getTextOfLatestToast());
        // The empty route list also shows that starting the page for this account routed nowhere.
        assertEquals(0, ZenderixRouter.navigated().size());
    }

    @Test
    public void orderBadgesShowOneTo99ThenCapAndHideAtZero() {
        start(AppRun.USER);
        OrderCountRO counts = new OrderCountRO();
        counts.waitPayCount = 1;
        counts.readlySend = 99;
        counts.waitReceiptCount = 100;
        counts.hasComplete = 0;
        counts.returnCount = 1000;
        ((WidgetUserInfoOrder) activity.findViewById(R.id.layout_info_order)).setUpdateOrder(counts);
        AppRun.settle();
        // Counts go into the widget directly: 1→"1", 99→"99", 100→"99+", 0→hidden (null),
        // 1000→"99+".
        assertEquals(Arrays.asList("1", "99", "99+", null, "99+"), badges());
    }

    private void start(String user) {
        // A null user starts the page as a guest.
        activity = AppRun.start(server, user).get();
    }

    private List<String> badges() {
        // Reads each tile of the order grid in order. A count view that is not VISIBLE becomes
        // null, so a hidden badge is told apart from any text.
        ViewGroup grid = activity.findViewById(R.id.layout_info_order).findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView count = grid.getChildAt(i).findViewById(R.id.tv_count);
            out.add(count.getVisibility() == View.VISIBLE ? count.getText().toString() : null);
        }
        return out;
    }

    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (Object o : YJPAgent.events()) {
            if (o instanceof EvenBaseArg) {
                EvenBaseArg e = (EvenBaseArg) o;
                // Each event becomes its id followed by its prop values joined with no separator,
                // or the id alone when props are null; entries that are not EvenBaseArg are
                // skipped.
                out.add(e.getEventId() + (e.getProps() == null ? "" : String.join("", e.getProps().values())));
            }
        }
        return out;
    }

    private String last() {
        List<String> routes = ZenderixRouter.navigated();
        // This throws when no route has been recorded, so callers use it only after a tap that
        // routes.
        return routes.get(routes.size() - 1);
    }

    private void certificationResult(int state) {
        // Hands a certification result straight to the first fragment, as if the certification
        // screen had returned, with the state under "result".
        InfoFragment fragment = (InfoFragment) activity.getFragmentManager().getFragments().get(0);
        fragment.onActivityResult(0x1001, Activity.RESULT_OK, new Intent().putExtra("result", state));
    }

    private View dialogTexts(String title) {
        // Asserts that the latest dialog is showing and that its first visible line is the title,
        // then returns its root so callers can read or tap inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(AppRun.visibleTexts(root).startsWith(title + "\n"));
        return root;
    }

    private void assertWeb(String title, String path) {
        // This takes the next started intent off the queue, so each web tap needs exactly one
        // assertWeb, in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseRedirectWebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebModel model = (WebModel) intent.getSerializableExtra("web_data");
        assertEquals(title, model.getTitle());
        assertEquals(server.baseUrl() + path, model.getUrl());
    }

    private void tap(String text) {
        // Finds the view by its visible text anywhere in the activity's window.
        AppRun.tap(root(), text);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

}
