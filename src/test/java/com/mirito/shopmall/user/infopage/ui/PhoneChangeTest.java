/*
 * Drives a phone-number change through four pages under Robolectric against the server started by
 * ApiServerTest: the profile edit page, the current-number page, new-number entry and code entry.
 * Started activities are only recorded, so each page is built from the intent its caller started.
 * Results are fed back by handBack from the innermost page outward. Two more tests open single
 * pages directly to check what they refuse.
 */
package com.mirito.shopmall.user.infopage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mirito.shopmall.user.infopage.R;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.main.ApiServerTest;
import com.vellalix.main.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopapi.ShopSession;

@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest extends ApiServerTest {

    private static final String NEW = "13900000009";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        ShopSession.signIn(ctx, server, AppRun.USER);
    }

    @Test
    public void newNumberWithTheSentCodeReplacesTheOldOne() {
        // The edit page gets the user detail read from storage after sign-in as its
        // EXTRA_USER_INFO.
        PersonInfoAlterActivity alter = open(PersonInfoAlterActivity.class, new Intent()
                .putExtra(PersonInfoAlterActivity.EXTRA_USER_INFO, SPStorage.getUserDetail(ctx)));
        Intent toModify = next(alter, R.id.tv_modify_phone);
        PhoneNumerModifyActivity modify = open(PhoneNumerModifyActivity.class, toModify);
        assertEquals("你的手机号：13800000001", text(modify, R.id.tv_phone_number));
        Intent toStep1 = next(modify, R.id.btn_mf_phone_number);
        PhoneNumerModifyActivityStep1V2 step1 = open(PhoneNumerModifyActivityStep1V2.class, toStep1);
        // A valid, unregistered number makes step one ask for confirmation in a dialog that shows
        // the number with the +86 prefix.
        enter(step1, R.id.et_number, NEW, R.id.tv_next);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.visibleTexts(dialog.getWindow().getDecorView()).contains("+86" + NEW));
        // The code page is started only by the dialog's 好 button, so its intent is read after that
        // click.
        AppRun.find(dialog.getWindow().getDecorView(), "好").performClick();
        Intent toCode = shadowOf(step1).getNextStartedActivityForResult().intent;

        ValidationActivityV2 code = open(ValidationActivityV2.class, toCode);
        // The code page groups the number 3-4-4 after the prefix, so 13900000009 becomes +86139
        // 0000 0009.
        assertEquals("+86139 0000 0009", text(code, R.id.tv_mobile));
        assertEquals("60s", text(code, R.id.tv_get_voice_code));
        assertFalse(code.findViewById(R.id.tv_get_verification_code).isEnabled());
        // Advancing the main looper's clock by 60 s runs out the countdown that started on
        // opening, which enables the voice-code view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.findViewById(R.id.tv_get_voice_code).isEnabled());
        // Asking for a voice code starts a new 60s countdown, this time on the verification-code
        // view.
        tap(code, R.id.tv_get_voice_code);
        assertEquals("60s", text(code, R.id.tv_get_verification_code));
        enter(code, R.id.et_validatecode, server.lastCode(NEW), R.id.btn_submit);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());

        // Results go back innermost first, and each page must be finishing. The edit page then
        // shows and stores the new number, the password "abc123" is readable under it, and a fresh
        // sign-in with it returns a detail holding it.
        handBack(step1, toCode, code);
        handBack(modify, toStep1, step1);
        handBack(alter, toModify, modify);
        assertEquals(NEW, text(alter, R.id.tv_mobile));
        assertEquals(NEW, Util_V1_V2.getUserName(ctx));
        assertEquals("abc123", Util_V1_V2.getPwd(ctx, NEW));
        ShopSession.signIn(ctx, server, NEW);
        assertEquals(NEW, SPStorage.getUserDetail(ctx).getMobileNo());
    }

    @Test
    public void stepOneRefusesInvalidAndRegisteredNumbers() {
        PhoneNumerModifyActivityStep1V2 step1 = open(PhoneNumerModifyActivityStep1V2.class,
                new Intent().putExtra(PersonInfoAlterActivity.EXTRA_MOBILE, AppRun.USER));
        // A blank entry, an 11-digit number starting with 12 and a 10-digit number each give the
        // same format toast, three in all.
        for (String number : new String[]{" ", "12345678901", "1390000000"}) {
            enter(step1, R.id.et_number, number, R.id.tv_next);
        }
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // A well-formed number that the server reports as registered gets its own toast, and no
        // confirmation dialog is ever opened.
        enter(step1, R.id.et_number, "13800000002", R.id.tv_next);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void submitRefusesEmptyAndWrongCodesAndNoNetwork() {
        ValidationActivityV2 code = open(ValidationActivityV2.class,
                new Intent().putExtra(PersonInfoAlterActivity.EXTRA_MOBILE, NEW));
        enter(code, R.id.et_validatecode, " ", R.id.btn_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        enter(code, R.id.et_validatecode, "1", R.id.btn_submit);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // With the server stopped, even the right code fails at the network, and the page shows
        // the no-network text and stays open.
        server.stop();
        enter(code, R.id.et_validatecode, server.lastCode(NEW), R.id.btn_submit);
        assertEquals(ctx.getString(R.string.nonetwork_v2), ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());
    }

    /**
     * setClass points the captured intent at the page to build, and setup runs create, start and
     * resume. settle then waits for the API calls that start-up sent.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(ctx, type)).setup().get();
        AppRun.settle();
        return activity;
    }

    /**
     * The button must start its page for result; the request intent is returned so that handBack
     * can later match the result to it.
     */
    private static Intent next(Activity activity, int button) {
        activity.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void enter(Activity activity, int field, String text, int button) {
        ((TextView) activity.findViewById(field)).setText(text);
        tap(activity, button);
    }

    private static void tap(Activity activity, int button) {
        activity.findViewById(button).performClick();
        AppRun.settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric delivers no results by itself, so the callee's result code and intent are handed
     * to the caller under the request intent it started.
     */
    private static void handBack(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
