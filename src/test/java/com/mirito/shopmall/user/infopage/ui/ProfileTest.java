/*
 * Tests the profile page and its edit page under Robolectric against the server started by
 * ApiServerTest. Pages are reached from the launcher started by AppRun.start through openProfile,
 * or built directly after a sign-in. Routes to other modules are not opened; they are read from
 * ZenderixRouter.navigated(), and page results are fed in with onActivityResult or receiveResult.
 * One test edits every field, saves, and checks the reloaded profile and the uploaded licence
 * image. The others cover refusals, authentication states, a failed detail fetch and a denied
 * location permission.
 */
package com.mirito.shopmall.user.infopage.ui;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.lantarix.location.vo.LocationResultVo;
import com.mirito.shopmall.user.infopage.R;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.ApiServerTest;
import com.vellalix.main.AppRun;
import com.vellalix.products.activity.ProductImageDisplayActivity;
import com.zenderix.router.ZenderixRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import shopapi.ShopSession;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ApiServerTest {

    /**
     * These are the two permissions the edit page requests on opening; the tests answer with the
     * same array under request code 4.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * openProfile clicks on the launcher page, so AppRun.start must set this first.
     */
    private Activity main;

    /**
     * The clicked view must start the profile with params_auth_state 2. The page is built without
     * settling, so callers settle before reading fetched data.
     */
    private PersonInfoActivity openProfile(int tapped) {
        main.findViewById(tapped).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("params_auth_state", -1));
        return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
    }

    /**
     * The texts are joined with single spaces, so tv_info_address and tv_info_detail_address read
     * as one string such as "湖北省.武汉市.洪山区.珞喻路 100号".
     */
    private static String text(Activity a, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Copies a byte at a time until read returns -1, and leaves the stream open.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void profileShowsStoredDetailThenTheServersAndOpensItsPages() {
        main = AppRun.start(server, AppRun.USER).get();
        // A stored detail holding only a name lets the asserts show that, once settled, the page
        // replaced it with the server's detail.
        SPStorage.setUserDetail(ctx, new Gson().fromJson("{\"userName\":\"旧名\"}", UserDetailVO.class));
        PersonInfoActivity profile = openProfile(R.id.layout_photo);
        AppRun.settle();
        assertEquals("张三", SPStorage.getUserDetail(ctx).getUserName());
        assertEquals("张三 13800000001 男 1990-05-20 张三烟酒店 烟酒店 湖北省.武汉市.洪山区.珞喻路 100号 420111000123456 已实名认证",
                text(profile, R.id.tv_info_name, R.id.tv_info_mobileNo, R.id.tv_sex, R.id.tv_birthday, R.id.tv_info_store,
                        R.id.tv_member_type, R.id.tv_info_address, R.id.tv_info_detail_address, R.id.tv_licence_number, R.id.tv_info_author));

        // With storage cleared, pulling to refresh must fetch the detail again and store it.
        SPStorage.setUserDetail(ctx, null);
        ((SwipeToLoadLayout) profile.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        AppRun.settle();
        assertEquals("张三", SPStorage.getUserDetail(ctx).getUserName());

        profile.findViewById(R.id.img_license).performClick();
        Intent images = shadowOf(profile).getNextStartedActivity();
        assertEquals(ProductImageDisplayActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(Arrays.asList(server.baseUrl() + "img/license1.png"), images.getStringArrayListExtra("images"));

        profile.findViewById(R.id.tv_authentication).performClick();
        // The authentication tap goes through the router with request code 4097, which the next
        // line answers by hand.
        assertEquals("router://certification/certificationFirstHasCreditSetup?certEntry=1&requestCode=4097",
                ZenderixRouter.navigated().get(0));
        // A result of 3 changes the label to the not-passed text, and going back then returns
        // RESULT_OK carrying 3 as params_auth_state.
        profile.onActivityResult(4097, RESULT_OK, new Intent().putExtra("result", 3));
        assertEquals("认证未通过", text(profile, R.id.tv_info_author));
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertEquals(RESULT_OK, shadowOf(profile).getResultCode());
        assertEquals(3, shadowOf(profile).getResultIntent().getIntExtra("params_auth_state", -1));
    }

    @Test
    public void editedProfileIsSavedAndShownAfterReload() throws Exception {
        main = AppRun.start(server, AppRun.USER).get();
        PersonInfoActivity profile = openProfile(R.id.tv_storename);
        AppRun.settle();
        profile.findViewById(R.id.tv_alter).performClick();
        Intent alterIntent = shadowOf(profile).getNextStartedActivity();
        ActivityController<PersonInfoAlterActivity> controller = Robolectric.buildActivity(PersonInfoAlterActivity.class, alterIntent).setup();
        PersonInfoAlterActivity alter = controller.get();
        // Opening the edit page requests both location permissions; two zeros grant them, since
        // PERMISSION_GRANTED is 0.
        assertEquals(Arrays.asList(LOCATION), Arrays.asList(shadowOf(alter).getLastRequestedPermission().requestedPermissions));
        alter.onRequestPermissionsResult(4, LOCATION, new int[]{0, 0});

        type(alter, R.id.et_true_name, "王五");
        type(alter, R.id.et_store, "王五超市");
        alter.findViewById(R.id.layout_gender).performClick();
        ShadowAlertDialog genders = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("[男, 女]", Arrays.toString(genders.getItems()));
        // The gender dialog opens checked on item 0, matching the current 男, and the test picks
        // item 1.
        assertEquals(0, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        genders.clickOnItem(1);
        alter.findViewById(R.id.layout_birthday).performClick();
        // DatePicker months count from 0, so updateDate(1991, 2, 5) later shows as 1991-03-05.
        Dialog dates = ShadowDialog.getLatestDialog();
        ((DatePicker) dates.findViewById(R.id.datepicker)).updateDate(1991, 2, 5);
        dates.findViewById(R.id.tv_sure).performClick();
        alter.findViewById(R.id.layout_address).performClick();
        // With location granted, the address tap routes to the map page. The request code is taken
        // after the route's only '=', which gives 4098.
        String route = ZenderixRouter.navigated().get(0);
        assertEquals("router://location/mapForResult?requestCode=4098", route);
        alter.onActivityResult(Integer.parseInt(route.substring(route.indexOf('=') + 1)), RESULT_OK, new Intent()
                .putExtra("select_address_result", new LocationResultVo("湖南省", "长沙市", "芙蓉区", "五一路", "1号")));

        GridView grid = alter.findViewById(R.id.gv_licence_photo);
        // Clicking a freshly built first grid cell starts an image picker. The answer is a content
        // URI whose stream holds a PNG fetched from the server.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent pick = shadowOf(alter).getNextStartedActivity();
        byte[] photo = read(new URL(server.baseUrl() + "img/photo.png").openStream());
        Uri uri = Uri.parse("content://media/external/images/1");
        shadowOf(alter.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        shadowOf(alter).receiveResult(pick, RESULT_OK, new Intent().setData(uri));
        AppRun.settle();
        // A new view for cell 0 now shows the picked image in the ImageView inside its
        // FrameLayout.
        assertNotNull(((ImageView) ((FrameLayout) grid.getAdapter().getView(0, null, grid)).getChildAt(0)).getDrawable());

        alter.findViewById(R.id.tv_save).performClick();
        AppRun.settle();
        assertEquals("修改个人信息成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(RESULT_OK, shadowOf(alter).getResultCode());
        // Destroying the page makes its EditUserInfo event, with an IsSuccess parameter, the last
        // analytics event; the base class cleared any earlier events.
        controller.pause().stop().destroy();
        PageBaseArg end = (PageBaseArg) YJPAgent.events().get(YJPAgent.events().size() - 1);
        assertEquals("EditUserInfo", end.getPageId());
        assertTrue(((Map<?, ?>) end.getParams()).containsKey("IsSuccess"));

        // Handing the edit result to the profile makes it reload and show the edited name, gender,
        // birthday, shop and address.
        shadowOf(profile).receiveResult(alterIntent, RESULT_OK, new Intent());
        AppRun.settle();
        assertEquals("王五 女 1991-03-05 王五超市 湖南省.长沙市.芙蓉区.五一路 1号",
                text(profile, R.id.tv_info_name, R.id.tv_sex, R.id.tv_birthday, R.id.tv_info_store, R.id.tv_info_address, R.id.tv_info_detail_address));
        profile.findViewById(R.id.img_license).performClick();
        String licence = shadowOf(profile).getNextStartedActivity().getStringArrayListExtra("images").get(0);
        // The licence image the profile now points to serves exactly the uploaded bytes.
        assertTrue(Arrays.equals(photo, read(new URL(licence).openStream())));
    }

    /**
     * Unlike openProfile, this builds the page directly and does not settle.
     */
    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(ctx, cls)).setup().get();
    }

    /**
     * Signing in first puts a user detail in storage, which is then passed as EXTRA_USER_INFO.
     */
    private PersonInfoAlterActivity alter() {
        ShopSession.signIn(ctx, server, AppRun.USER);
        return build(PersonInfoAlterActivity.class, new Intent().putExtra(PersonInfoAlterActivity.EXTRA_USER_INFO, SPStorage.getUserDetail(ctx)));
    }

    /**
     * Each save stops at the first invalid field, checked in the order name, shop, licence, and
     * fixing that field moves the refusal to the next. A blank name, an empty shop and a
     * 10-character licence are refused; an 18-character licence passes.
     */
    @Test
    public void saveChecksNameShopAndLicenceInOrderThenShowsTheServersRefusal() {
        PersonInfoAlterActivity alter = alter();
        type(alter, R.id.et_true_name, " ");
        type(alter, R.id.et_store, "");
        type(alter, R.id.et_licence, "4201110001");
        String[] toasts = {"真实姓名不能为空", "店铺名称不能为空", "请输入正确的营业执照号码"};
        int[] fields = {R.id.et_true_name, R.id.et_store, R.id.et_licence};
        String[] values = {"王五", "王五超市", "91420111MA4K0000XY"};
        for (int i = 0; i < 3; i++) {
            alter.findViewById(R.id.tv_save).performClick();
            AppRun.settle();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertFalse(alter.isFinishing());
            type(alter, fields[i], values[i]);
        }
        // With a token value the server refuses, the save reaches the server and fails with the
        // sign-in-again toast, and the page stays open.
        Util_V1_V2.setToken(ctx, "token-expired");
        alter.findViewById(R.id.tv_save).performClick();
        AppRun.settle();
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(alter.isFinishing());
    }

    @Test
    public void authLabelAndColourAndTapFollowTheState() {
        ShopSession.signIn(ctx, server, AppRun.USER);
        // Labels and text colours are indexed by params_auth_state from 0 to 4. States 0 and 4
        // share both, and states 1 and 3 share a colour.
        String[] labels = {"立即认证", "认证审核中", "已实名认证", "认证未通过", "立即认证"};
        int[] colours = {0xFF42A5F5, 0xFFD91F2F, 0xFF66BB6A, 0xFFD91F2F, 0xFF42A5F5};
        for (int state = 0; state < 5; state++) {
            // Clearing the route list each round makes get(0) this state's route.
            ZenderixRouter.navigated().clear();
            PersonInfoActivity profile = build(PersonInfoActivity.class, new Intent().putExtra("params_auth_state", state));
            TextView label = profile.findViewById(R.id.tv_info_author);
            assertEquals(labels[state], label.getText().toString());
            assertEquals(colours[state], label.getCurrentTextColor());
            profile.findViewById(R.id.tv_authentication).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only states 0 and 4 ask for confirmation first; in every state the tap ends at the
            // same certification route.
            boolean asks = state == 0 || state == 4;
            assertEquals(asks, dialog != null && dialog.isShowing());
            if (asks) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                AppRun.settle();
            }
            assertEquals("router://certification/certificationFirstHasCreditSetup?certEntry=1&requestCode=4097",
                    ZenderixRouter.navigated().get(0));
        }
    }

    @Test
    public void withoutADetailTapsToastAndBackGivesNoResultAndDragCloses() {
        ShopSession.signIn(ctx, server, AppRun.USER);
        // The expired token makes the detail fetch fail, so the page shows only the partial detail
        // stored below.
        Util_V1_V2.setToken(ctx, "token-expired");
        SPStorage.setUserDetail(ctx, new Gson().fromJson(
                "{\"userName\":\"赵六\",\"province\":\"湖北省\",\"city\":\"武汉市\",\"street\":\"珞喻路\"}", UserDetailVO.class));
        PersonInfoActivity profile = build(PersonInfoActivity.class, new Intent());
        assertEquals("赵六", text(profile, R.id.tv_info_name));
        // Address parts are joined with dots, and the missing county is left out rather than shown
        // empty.
        assertEquals("湖北省.武汉市.珞喻路", text(profile, R.id.tv_info_address));
        AppRun.settle();
        for (int id : new int[]{R.id.tv_alter, R.id.img_license, R.id.tv_authentication}) {
            // Resetting toasts each round makes every assert see the toast from its own tap; none
            // of the three taps starts a page.
            ShadowToast.reset();
            profile.findViewById(id).performClick();
            assertEquals("用户信息获取失败", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(profile).getNextStartedActivity());
        assertEquals("赵六", SPStorage.getUserDetail(ctx).getUserName());
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());

        profile = build(PersonInfoActivity.class, new Intent());
        ViewGroup frame = (ViewGroup) ((ViewGroup) profile.findViewById(android.R.id.content)).getChildAt(0);
        // obtain takes x before y, so these events drag along x from 10 to 300 at y 200 on the
        // content's first child, after which the page is finishing.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] move : moves) {
            frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], move[1], 200, 0));
        }
        assertTrue(profile.isFinishing());
    }

    @Test
    public void addressAfterADeniedPermissionAndBirthdayFromTheDialog() {
        PersonInfoAlterActivity alter = alter();
        // Denying both permissions (-1 each) shows a dialog with the location permission text.
        alter.onRequestPermissionsResult(4, LOCATION, new int[]{-1, -1});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(alter.getString(R.string.permission_location), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Without the permission, the address tap uses the switch-address route instead, carrying
        // the current address and request code 4099.
        alter.findViewById(R.id.layout_address).performClick();
        assertEquals("router://location/switchAddressForResult?params_province=湖北省&params_city=武汉市&params_county=洪山区"
                + "&params_street=珞喻路&params_detail_address=100号&params_enable_btn=false&requestCode=4099", ZenderixRouter.navigated().get(0));
        // A result with a null county and a null detail gives a three-part address and an empty
        // detail line.
        alter.onActivityResult(4099, RESULT_OK, new Intent()
                .putExtra("select_address_result", new LocationResultVo("湖南省", "长沙市", null, "五一路", null)));
        assertEquals("湖南省.长沙市.五一路", text(alter, R.id.tv_address));
        assertEquals("", text(alter, R.id.tv_detail_address));

        alter.findViewById(R.id.layout_birthday).performClick();
        Dialog dates = ShadowDialog.getLatestDialog();
        DatePicker picker = dates.findViewById(R.id.datepicker);
        // The picker starts at the stored birthday 1990-05-20 and reports month 4, because months
        // count from 0.
        assertEquals("1990-4-20", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
        picker.updateDate(2999, 0, 1);
        // A date in 2999 is clamped, because the picker's maximum date is no later than now.
        assertTrue(picker.getMaxDate() <= System.currentTimeMillis() && picker.getYear() < 2999);
        picker.updateDate(2001, 8, 9);
        dates.findViewById(R.id.tv_sure).performClick();
        // Picking (2001, 8, 9) shows as 2001-09-09: the month gets plus one and both parts are
        // zero-padded.
        assertEquals("2001-09-09", text(alter, R.id.tv_birthday));
    }
}
