/*
 * Collects and checks a new phone number, then hands it to ValidationActivityV2 for code
 * verification. reload checks the number's format and asks AccountExistPresenter whether it is
 * already registered. Only for an unregistered number does it show a confirmation dialog that
 * starts validation. When validation returns OK, the stored login name switches to the new number
 * with the saved password carried over, and the new number goes back to the caller.
 */
package com.mirito.shopmall.user.infopage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.dialog.DefaultNoticeDialog;
import com.vellalix.commonbusiness.common.tools.Util_V1_V2;
import com.vellalix.commonbusiness.tools.AccountExistPresenter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.utils.ValidateUtils;
import com.mirito.shopmall.user.infopage.R;

public class PhoneNumerModifyActivityStep1V2 extends BaseActivity {

    private static final int REQUEST_CODE_VALIDATE = 0x1001;

    private TextView tipView;//提示
    private TextView cancelView;//取消
    private TextView nextView;//下一步
    private EditText inputView;
    /**
     * Current number from the caller, shown in the tip text.
     */
    String mobile;
    /**
     * Set on each next tap and read later by the dialog and the result handler, so it holds the
     * last number submitted.
     */
    private String newPhone;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.infopage_activity_phone_modify_step1_v2);

        Intent intent = getIntent();
        mobile = intent.getStringExtra("params_mobify_mobile");
        initViews();
    }

    private void initViews() {
        init("更换手机号");
        tipView = findViewById(R.id.tv_word);
        cancelView = findViewById(R.id.tv_cancel);
        nextView = findViewById(R.id.tv_next);
        inputView = findViewById(R.id.et_number);

        // The back button is hidden; the cancel text is the visible way out.
        setBackBtnVisible(false);

        String word = "更换手机号，下次登录请使用新手机号登\n录。当前手机号：\n" + mobile;
        tipView.setText(word);

        showKeyboard(inputView);

        cancelView.setOnClickListener(this);
        nextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tv_next) {
            reload();
        }
    }

    @Override
    public void reload() {
        newPhone = inputView.getText().toString().trim();

        // An empty number or one failing ValidateUtils.isMobile stops here with a toast, before
        // any network call.
        if (StringUtil.isEmpty(newPhone) || !ValidateUtils.isMobile(newPhone)) {
            ToastUtils.show(mContext, "请输入正确的手机号码");
            return;
        }
        hideKeyboard();

        // A registered number is rejected with a toast; resultCode is not used.
        new AccountExistPresenter(mContext).validate(newPhone, new AccountExistPresenter.OnAccountExistListener() {
            @Override
            public void onAccountValidateEnd(int resultCode, boolean bExist) {
                if (bExist) {
                    ToastUtils.show(mContext, "该手机号已注册");
                } else {
                    DefaultNoticeDialog dialog = new DefaultNoticeDialog(mContext);
                    dialog.setTitle("确认手机号码");
                    // The content shows the number with a +86 prefix.
                    dialog.setContent("我们将发送验证码短信到这个号码：\n+86" + newPhone);
                    dialog.setContentGravity(Gravity.CENTER);
                    dialog.setSureClick("好", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Validation starts only from the sure button; nothing else in this
                            // dialog starts it.
                            Intent intent = new Intent(mContext, ValidationActivityV2.class);
                            intent.putExtra("params_mobify_mobile", newPhone);
                            startActivityForResult(intent, REQUEST_CODE_VALIDATE);
                        }
                    });
                    dialog.show();

                }
            }
        });


    }

    private void showKeyboard(final View view) {
        // Delayed 200 ms so the field is laid out before the keyboard is requested. The task runs
        // on the UI thread.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }

    private void hideKeyboard() {
        // Posted rather than run inline, so the hide runs after the current UI message, including
        // when it is called from onPause.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_VALIDATE:
                    // Order matters: the password is looked up under the old username before the
                    // username is replaced, and then it is saved again.
                    String mobile = Util_V1_V2.getUserName(mContext);
                    String pwd = Util_V1_V2.getPwd(mContext, mobile);
                    Util_V1_V2.setUserName(mContext, newPhone);
                    Util_V1_V2.setPwd(mContext, pwd);

                    Intent intent = new Intent();
                    // The new number is returned under the same key and travels back through
                    // PhoneNumerModifyActivity to PersonInfoAlterActivity.
                    intent.putExtra("params_mobify_mobile", newPhone);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        // Hides the keyboard whenever the screen leaves the foreground.
        hideKeyboard();
        super.onPause();
    }
}
