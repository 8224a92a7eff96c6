/*
 * Middle step of the phone-change flow: shows the current number and opens
 * PhoneNumerModifyActivityStep1V2 with it. A RESULT_OK from that step is passed straight back to
 * the caller with the new number under params_mobify_mobile, and this screen closes.
 */
package com.mirito.shopmall.user.infopage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vellalix.common.base.BaseActivity;
import com.mirito.shopmall.user.infopage.R;

public class PhoneNumerModifyActivity extends BaseActivity {

    private static final int REQUEST_CODE_STEP1 = 0x1001;

    private TextView phoneNumberView;
    private Button saveButton;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.infopage_activity_phone_modify_v2);
        Intent intent = getIntent();
        // Null if the caller left the extra out; string concatenation then shows the text "null"
        // in the label.
        final String mobile = intent.getStringExtra("params_mobify_mobile");

        init("更换手机号");
        phoneNumberView = findViewById(R.id.tv_phone_number);
        saveButton = findViewById(R.id.btn_mf_phone_number);

        String phoneText = "你的手机号：" + mobile;
        phoneNumberView.setText(phoneText);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhoneNumerModifyActivityStep1V2.class);
                intent.putExtra("params_mobify_mobile", mobile);
                startActivityForResult(intent, REQUEST_CODE_STEP1);
            }
        });

    }

    /**
     * Nothing to reload; this screen holds no fetched data.
     */
    @Override
    public void reload() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_STEP1) {
                // Forwards the step's data intent unchanged, so the caller receives the new
                // number.
                setResult(RESULT_OK, data);
                finish();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
