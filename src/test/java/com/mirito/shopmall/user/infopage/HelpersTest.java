/*
 * Robolectric tests of the 我的 page helpers. They cover the ad aspect ratio read from the
 * UserCenterAdSize setting, the item list from InfoPresenterImpl, the grid dividers from
 * createItemDecoration, CustomViewPager's measured height, the finance row layout, and the routes
 * a bank-card tap takes. Most tests lay out an InfoFinanceAdapter in a 400×800 RecyclerView
 * through list(), so its children exist and their decorations can be read at once. setUp clears
 * the router's navigation log before each test. The bank-card test starts a local ShopApiServer,
 * which stop() shuts down afterwards.
 */
package com.mirito.shopmall.user.infopage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvovo.tools.utils.AppConfig;
import com.mirito.shopmall.user.infopage.adapter.InfoFinanceAdapter;
import com.mirito.shopmall.user.infopage.model.FinanceVO;
import com.mirito.shopmall.user.infopage.model.InfoItem;
import com.mirito.shopmall.user.infopage.presenter.InfoPresenterImpl;
import com.mirito.shopmall.user.infopage.widget.CustomViewPager;
import com.vellalix.RouterRules;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.common.widgets.RecyclerViewItemDecoration;
import com.vellalix.main.AppRun;
import com.zenderix.router.ZenderixRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shopapi.ShopApiServer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final InfoPresenterImpl presenter = new InfoPresenterImpl();
    private ShopApiServer server;

    @Before
    public void setUp() {
        presenter.attach(ctx, null);
        // navigated() is reached statically, so its log outlives each test instance. Clearing it
        // keeps one test's routes out of another's assertions.
        ZenderixRouter.navigated().clear();
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void adAspectRatioComesFromTheStoredSetting() {
        // "600*200" gives 600 / 200 = 3, so the ratio is width over height read from a
        // width*height string.
        ratio("600*200", 3f);
    }

    @Test
    public void adAspectRatioDefaultsTo2_5() {
        // With no value settings stored, or with only other keys stored, the ratio falls back to
        // 2.5.
        assertEquals(2.5f, Utils.getAdAspectRatio(ctx), 0);
        SPStorage.setValueSettings(ctx, Collections.singletonMap("BLPayText", "x"));
        assertEquals(2.5f, Utils.getAdAspectRatio(ctx), 0);
        // Each of these sizes yields the 2.5 default: x in place of *, a height that is not a
        // number, a zero width, an empty height, and both parts empty.
        ratio("600x200", 2.5f);
        ratio("600*abc", 2.5f);
        ratio("0*200", 2.5f);
        ratio("750*", 2.5f);
        ratio("*", 2.5f);
    }

    @Test
    public void infoItemsPutTheContractFirstForATestUser() {
        List<InfoItem> plain = presenter.getInfoItems(false);
        List<InfoItem> test = presenter.getInfoItems(true);
        // A test user gets 我的合同 placed before 常购清单, which adds exactly one item.
        assertEquals("常购清单", ctx.getString(plain.get(0).titleRes));
        assertEquals("我的合同", ctx.getString(test.get(0).titleRes));
        assertEquals(plain.size() + 1, test.size());
        // The address entry sits second to last in the plain list and routes to the address list
        // screen.
        InfoItem address = plain.get(plain.size() - 2);
        assertEquals("收货地址", ctx.getString(address.titleRes));
        assertEquals(RouterRules.CI_StartPersonAddressListActivity, address.route);
    }

    @Test
    public void itemDecorationDividesTwoColumnsOnly() {
        RecyclerView.ItemDecoration two = presenter.createItemDecoration(2);
        assertTrue(two instanceof RecyclerViewItemDecoration);
        // Three items in two columns: child 0 is the top left cell, child 1 the top right and
        // child 2 the bottom left.
        RecyclerView grid = list(ctx, finance(3), 2, two);
        RecyclerView.LayoutManager lm = grid.getLayoutManager();
        // The left column gets a 1 px right divider and the top row a 1 px bottom divider. The
        // right column and the last row get none.
        assertEquals(1, lm.getRightDecorationWidth(grid.getChildAt(0)));
        assertEquals(1, lm.getBottomDecorationHeight(grid.getChildAt(1)));
        assertEquals(0, lm.getRightDecorationWidth(grid.getChildAt(1)));
        assertEquals(0, lm.getBottomDecorationHeight(grid.getChildAt(2)));
        // With three columns there is no right divider at all, which matches the rule that only
        // two columns are divided.
        grid = list(ctx, finance(3), 3, presenter.createItemDecoration(3));
        assertEquals(0, grid.getLayoutManager().getRightDecorationWidth(grid.getChildAt(0)));
    }

    @Test
    public void viewPagerHeightFollowsTheScreenWidth() {
        AppConfig.init(ctx);
        AppConfig.getInstance().saveInt("screen_width", 1080);
        CustomViewPager pager = new CustomViewPager(ctx);
        pager.measure(exactly(1080), exactly(100));
        // The exact 100 px height spec is overridden: the height follows the stored width of 1080
        // and comes out as 431.
        assertEquals(431, pager.getMeasuredHeight());
    }

    @Test
    public void financeLayoutFollowsTheItemCount() {
        // Expected icon widths for 1, 2, 3 and 4 items, indexed by n - 1.
        int[] iconWidths = {48, 32, 28, 28};
        for (int n = 1; n <= 4; n++) {
            // An empty decoration and one column, so only the item count drives the row layout.
            View row = list(ctx, finance(n), 1, new RecyclerView.ItemDecoration() {
            }).getChildAt(0);
            assertEquals(iconWidths[n - 1], row.findViewById(R.id.iv_finance_picture).getLayoutParams().width);
            // The first row shows the first item's name whatever the count.
            assertEquals("item0", ((TextView) row.findViewById(R.id.tv_finance_name)).getText().toString());
        }
    }

    @Test
    public void bankCardTapAsksForKqPayFirst() {
        server = ShopApiServer.start(0);
        // Launches the app against the local server, signed in as AppRun.USER, and takes the first
        // fragment the activity holds.
        Activity activity = AppRun.start(server, AppRun.USER).get();
        InfoFragment fragment = (InfoFragment) activity.getFragmentManager().getFragments().get(0);
        // Replaces the fragment's finance items so that child 1 is the bank-card entry.
        fragment.mFinanceAdapter.setItems(Arrays.asList(new FinanceVO("我的预存款", ""), new FinanceVO("我的银行卡", "")));
        RecyclerView rv = list(activity, fragment.mFinanceAdapter, 2, presenter.createItemDecoration(2));
        // Cleared again because launching the app has already logged routes.
        ZenderixRouter.navigated().clear();
        rv.getChildAt(1).performClick();
        // The tap must route first to CI_IS_KQ_PAY and then to the bank card list, in that order
        // and with nothing else in between.
        assertEquals(Arrays.asList(RouterRules.CI_IS_KQ_PAY, RouterRules.CI_START_BANK_CARD_LIST_ACTIVITY),
                ZenderixRouter.navigated());
    }

    private void ratio(String size, float expected) {
        // Stores a settings map holding only UserCenterAdSize, then checks the ratio that Utils
        // reads back from it.
        SPStorage.setValueSettings(ctx, Collections.singletonMap("UserCenterAdSize", size));
        assertEquals(expected, Utils.getAdAspectRatio(ctx), 0);
    }

    private static InfoFinanceAdapter finance(int count) {
        List<FinanceVO> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new FinanceVO("item" + i, ""));
        }
        InfoFinanceAdapter adapter = new InfoFinanceAdapter();
        adapter.setItems(items);
        return adapter;
    }

    /**
     * Measuring and laying out at 400×800 makes the RecyclerView create and bind its children, so
     * getChildAt works without a window.
     */
    private static RecyclerView list(Context context, InfoFinanceAdapter adapter, int span, RecyclerView.ItemDecoration dec) {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new GridLayoutManager(context, span));
        rv.addItemDecoration(dec);
        rv.setAdapter(adapter);
        rv.measure(exactly(400), exactly(800));
        rv.layout(0, 0, 400, 800);
        return rv;
    }

    private static int exactly(int size) {
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
