/*
 * Starts the 我的 page against the test API server and checks what it shows for a signed-in user, a
 * guest and a second account. It also checks how a pull-to-refresh picks up edited server data,
 * and how the page recovers when the server is stopped. Tests read the fragment's view fields
 * directly through f, which start sets. Some presenter rules are called on their own: the finance
 * rows built from app settings and counts, and the label and flags for each auth state. Waits go
 * through waitUntil, which gives up after a bounded number of rounds, and plain asserts after it
 * report any failure.
 */
package com.mirito.shopmall.user.infopage;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.presenter.InfoPresenterImpl;
import com.vellalix.common.tools.DisplayUtil;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.bean.resp.BatchSettingVO;
import com.vellalix.commonbusiness.common.bean.resp.UserInfoCountRO;
import com.vellalix.main.ApiServerTest;
import com.vellalix.main.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The 我的 page loads from the API server and shows it, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class InfoPageLoadTest extends ApiServerTest {

    /**
     * The page's fragment, set by start; tests read its public view fields directly.
     */
    private InfoFragment f;

    @Test
    public void signedInPageShowsTheServersDataAndAPullShowsItsChanges() {
        start(AppRun.USER);
        assertShown("我的", "你好,张三", "已实名认证", "黄金会员", "2", "99+", "12.30", "150", "酒币抽奖",
                "我的银行卡", "2张银行卡", "先拿货后付款", "常购清单", "签到领酒币");
        // The indicator appears once banners arrive. Then seven seconds of idle main-looper time
        // must move the pager to another page.
        waitUntil(() -> f.layout_ad_vp.getIndicator() != null);
        assertEquals(VISIBLE, f.layout_ad_vp.getVisibility());
        assertNotNull(f.layout_ad_vp.getIndicator());
        int page = f.layout_ad_vp.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotEquals(page, f.layout_ad_vp.getCurrentItem());

        // Edits the first user's record in the server data so the next pull returns new values: 99
        // awaiting receipt, bonus 8, auth state 3, signed in, one tool fewer and no banners.
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        JsonObject count = user.getAsJsonObject("count");
        count.getAsJsonObject("orderCount").addProperty("waitReceiptCount", 99);
        count.getAsJsonObject("userWallet").addProperty("bonusAmount", 8);
        user.addProperty("authState", 3);
        user.addProperty("signedIn", true);
        server.data().getAsJsonArray("tools").remove(0);
        server.data().add("banners", new JsonArray());
        pull();
        // Waits for the reload to show: the removed tool is gone, the pager is hidden for the
        // empty banner list, and the list is back at the top after the refresh.
        waitUntil(() -> !shown().contains("常购清单") && f.layout_ad_vp.getVisibility() == GONE
                && f.swipe_target.getTop() == 0);
        // 8 shows as 8.00, auth state 3 reads 实名未通过, and 99 is shown as it is because it is not
        // over the cap.
        assertShown("99", "8.00", "实名未通过", "今日已签到", "商品收藏");
        assertFalse(shown().contains("常购清单"));
        assertEquals(GONE, f.layout_ad_vp.getVisibility());
        assertEquals(0, f.swipe_target.getTop());
        // The title that the drag hid is shown again.
        assertEquals(VISIBLE, f.tv_title.getVisibility());
    }

    @Test
    public void guestGetsTheLoginPromptAndNoAccountParts() {
        JsonArray banners = server.data().getAsJsonArray("banners");
        // Leaves one banner. For the guest the pager still shows and gets an adapter, but the test
        // expects no indicator.
        while (banners.size() > 1) {
            banners.remove(1);
        }
        start(null);
        assertShown("我的", "点击登录", "登录/注册");
        assertFalse(shown().contains("会员中心"));
        assertEquals(GONE, f.layout_info_header.findViewById(R.id.recyclerview).getVisibility());
        assertEquals(GONE, f.layout_info_header.signInLayout.getVisibility());
        assertEquals(GONE, f.my_tools.getVisibility());
        // A guest's header background is 116dp tall.
        assertEquals((int) DisplayUtil.dp2px(116), f.layout_header_bg.getLayoutParams().height);
        assertForm(GONE, GONE, GONE);
        waitUntil(() -> f.layout_ad_vp.getAdapter() != null);
        assertEquals(VISIBLE, f.layout_ad_vp.getVisibility());
        assertNull(f.layout_ad_vp.getIndicator());
    }

    @Test
    public void testUserSeesTheCityAndAFailedReloadStopsTheSpinner() {
        start("13800000002");
        assertShown("我的(宜昌)", "你好,李四", "未实名认证", "今日已签到", "在线支付", "更方便、更快捷", "20");
        assertFalse(shown().contains("酒币抽奖"));

        // With the server stopped the pull fails. The toast 暂无我的工具数据 shows, the list returns to
        // the top, the pager and sign-in row hide, and 在线支付 from the first load stays on screen.
        server.stop();
        pull();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && f.swipe_target.getTop() == 0
                && f.layout_ad_vp.getVisibility() == GONE && f.layout_info_header.signInLayout.getVisibility() == GONE);
        assertEquals("暂无我的工具数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, f.swipe_target.getTop());
        assertEquals(GONE, f.layout_ad_vp.getVisibility());
        assertEquals(GONE, f.layout_info_header.signInLayout.getVisibility());
        assertTrue(shown().contains("在线支付"));
    }

    @Test
    public void financeFormAndLotteryRowFollowTheSettingAndTheCounts() {
        start(AppRun.USER);
        Context c = f.getActivity();
        // A separate presenter attached to the same context and fragment, used only to call
        // buildFinanceList directly.
        InfoPresenterImpl p = new InfoPresenterImpl();
        p.attach(c, f);
        // Gson reads this text with its lenient parser, so the unquoted keys parse.
        UserInfoCountRO certified = count("{authenState:2,bindBankCardCount:3,integralCount:100,"
                + "userWallet:{wineScoreAmount:100}}");
        UserInfoCountRO uncertified = count("{authenState:0,integralCount:100,userWallet:{wineScoreAmount:99}}");
        // The lottery row is visible after the certified counts (score 100) and gone after the
        // uncertified ones (score 99).
        View lottery = f.getView().findViewById(R.id.jiupi_item);

        setting(c, true, false, false);
        f.onUserInfoCount(certified);
        assertForm(VISIBLE, GONE, GONE);
        assertEquals("我的预存款", text(R.id.tv_finance_name));
        assertEquals("余额：¥0.00", text(R.id.tv_finance_sub_name));
        assertEquals(R.drawable.ic_user_info_deposit_large, p.buildFinanceList(certified).get(0).imageRes);
        assertEquals(VISIBLE, lottery.getVisibility());

        setting(c, false, true, false);
        // With only online pay on, the uncertified user's first row uses the large bank icon.
        assertEquals(R.drawable.ic_user_info_bank_large, p.buildFinanceList(uncertified).get(0).imageRes);

        setting(c, true, true, false);
        f.onUserInfoCount(certified);
        assertForm(GONE, VISIBLE, GONE);
        assertEquals("我的银行卡", text(R.id.tv_finance_name_middle));
        assertEquals("3张银行卡", text(R.id.tv_finance_sub_name_middle));

        setting(c, true, true, true);
        f.onUserInfoCount(uncertified);
        assertForm(GONE, GONE, VISIBLE);
        assertEquals("在线支付", text(R.id.tv_finance_name_third_middle));
        assertEquals("先拿货后付款", text(R.id.tv_finance_sub_name_third_end));
        assertEquals(GONE, lottery.getVisibility());
        // With all three on, there are three rows in order: deposit, small bank and 白条 icons.
        List<Integer> icons = new ArrayList<>();
        for (FinanceVO vo : p.buildFinanceList(uncertified)) {
            icons.add(vo.imageRes);
        }
        assertEquals(Arrays.asList(R.drawable.ic_yucunkuan, R.drawable.ic_user_info_bank_small, R.drawable.ic_baitiao),
                icons);

        setting(c, false, false, false);
        f.onUserInfoCount(certified);
        assertForm(GONE, GONE, GONE);
        // With no stored setting, buildFinanceList returns null.
        SPStorage.setAppSetting(c, null);
        assertNull(p.buildFinanceList(certified));
    }

    @Test
    public void titleBarFadesInWithScrollAndAuthStatesGetTheirLabels() {
        start(AppRun.USER);
        // The title fades in with scroll: at 32px the red background has alpha 127, by 500 it is
        // opaque, and at 0 its colour is 0, which is fully transparent.
        f.swipe_target.scrollTo(0, 32);
        assertEquals(Color.argb(127, 236, 69, 63), ((ColorDrawable) f.layout_title.getBackground()).getColor());
        f.swipe_target.scrollTo(0, 500);
        assertEquals(Color.argb(255, 236, 69, 63), ((ColorDrawable) f.layout_title.getBackground()).getColor());
        f.swipe_target.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) f.layout_title.getBackground()).getColor());

        InfoPresenterImpl p = new InfoPresenterImpl();
        // Each state 0 to 5 maps to a label and two flags given as strings. Only state 2 has the
        // first flag false, and only 0 and 4 have the second flag true.
        String[][] want = {{"未实名认证", "true", "true"}, {"实名审核中", "true", "false"}, {"已实名认证", "false", "false"},
                {"实名未通过", "true", "false"}, {"未实名认证", "true", "true"}, {"未实名认证", "true", "false"}};
        for (int state = 0; state < want.length; state++) {
            assertArrayEquals(want[state], p.getAuthStatus(state));
        }
    }

    private void start(String user) {
        f = (InfoFragment) AppRun.start(server, user).get().getFragmentManager().getFragments().get(0);
    }

    private List<String> shown() {
        // Splits the page's visible text into lines, so contains() matches whole lines only.
        return Arrays.asList(AppRun.visibleTexts(f.getView()).split("\n"));
    }

    private void assertShown(String... texts) {
        // Waits until every text is there, then checks each one on its own so a failure names the
        // missing text.
        waitUntil(() -> shown().containsAll(Arrays.asList(texts)));
        for (String text : texts) {
            assertTrue(text, shown().contains(text));
        }
    }

    /** Lets the replies come back and the page lay itself out (a bounded wait). */
    private void waitUntil(BooleanSupplier done) {
        // At most 30 settle rounds, stopping early once the condition holds.
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            AppRun.settle();
        }
    }

    /** Drags the page down past the refresh header (the title hides meanwhile) and lets go. */
    private void pull() {
        // Presses at y 100, moves down in 20px steps to 400px below, checks that the title is GONE
        // in the middle of the drag, then releases.
        touch(MotionEvent.ACTION_DOWN, 0);
        for (int y = 20; y <= 400; y += 20) {
            touch(MotionEvent.ACTION_MOVE, y);
        }
        assertEquals(GONE, f.tv_title.getVisibility());
        touch(MotionEvent.ACTION_UP, 400);
    }

    private void touch(int action, int y) {
        long t = SystemClock.uptimeMillis();
        // Each event is at x 100 and y 100 plus the offset, with the same down time and event
        // time.
        f.swipetoloadlayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, 100 + y, 0));
    }

    private void assertForm(int single, int second, int third) {
        // The visibilities of the single, second and third finance forms, compared as one list.
        assertEquals(Arrays.asList(single, second, third),
                Arrays.asList(f.single.getVisibility(), f.second.getVisibility(), f.third.getVisibility()));
    }

    private String text(int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Stores a settings object with only the three finance flags set.
     */
    private static void setting(Context c, boolean bank, boolean onlinePay, boolean blPay) {
        BatchSettingVO setting = new BatchSettingVO();
        setting.openPersonalBank = bank;
        setting.openOnlinePay = onlinePay;
        setting.openBLPay = blPay;
        SPStorage.setAppSetting(c, setting);
    }

    private static UserInfoCountRO count(String json) {
        return new Gson().fromJson(json, UserInfoCountRO.class);
    }
}
