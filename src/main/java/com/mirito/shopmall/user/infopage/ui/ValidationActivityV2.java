/*
 * Confirms a change of the account's mobile number: the number arrives as an intent extra, a text
 * code is requested as soon as the screen opens, and the user types the code and submits it.
 * SendCodePresenter sends text or voice codes and holds the code id that is posted together with
 * the number and the typed code. updateCallback closes the screen with RESULT_OK on success or
 * shows an error toast on failure, and onDestroy stops the presenter's timer.
 */
package com.mirito.shopmall.user.infopage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.commonbusiness.businessmodel.UpdateMobile;
import com.vellalix.commonbusiness.tools.SendCodePresenter;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.R;

/**
 * 修改手机号
 * 
 */
public class ValidationActivityV2 extends BaseActivity {
	private TextView mobileText, getCodeText, voiceCodeText;
	private EditText codeEdit;
	private Button submitButton;
	private SendCodePresenter codePresenter;
	private String mobile;
    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.infopage_activity_phone_commit_validation_v2);
        // The extra must hold at least 11 characters, because formatMobile slices the first 11
        // while initViews runs.
        mobile = getIntent().getStringExtra("params_mobify_mobile");
        super.init("填写验证码");
    	initViews();
    	initListeners();
    	// Runs after initViews, which creates codePresenter, so a text code is requested for the
    	// number as soon as the screen opens.
    	requestCode(true);
    }
    	
    private void initViews(){
    	mobileText = findViewById(R.id.tv_mobile);
    	getCodeText = findViewById(R.id.tv_get_verification_code);
    	codeEdit = findViewById(R.id.et_validatecode);
    	submitButton = findViewById(R.id.btn_submit);
    	voiceCodeText=findViewById(R.id.tv_get_voice_code);
    	mobileText.setText(formatMobile());
    	codePresenter = new SendCodePresenter(mContext, getCodeText, voiceCodeText);
    }
    
    private void initListeners(){
    	getCodeText.setOnClickListener(this);
    	voiceCodeText.setOnClickListener(this);
    	codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only input keeps submit disabled; onClick still checks for an empty
				// code before posting.
				submitButton.setEnabled(s.toString().trim().length()>0);
			}
		});
    	submitButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	super.onClick(v);
    	if (v.getId() == getCodeText.getId()) {
    		// true asks the presenter for a text code and false for a voice code, both for the
    		// same mobile from the intent.
    		requestCode(true);
		}else if (v.getId() == voiceCodeText.getId()) {
			requestCode(false);
		}else if (v.getId() == R.id.btn_submit) {
			String validateCode = codeEdit.getText().toString().trim();
			if (StringUtil.isEmpty(validateCode)) {
				ToastUtils.show(mContext, "请输入验证码");
				return ;
			}
			// The dialog shown here is hidden again in both success and failed, so each request
			// ends with it closed.
			setProgersssDialogVisible(true);
			// The code id read from the presenter is posted along with the typed code and the
			// intent's mobile.
			String managerCodeId = codePresenter.getCodeId();
			UpdateMobile updateMobile = new UpdateMobile(
		              mobile, validateCode, managerCodeId);
            RequestParams params = new RequestParams(mContext,updateMobile);
            String url = ApiUrls.修改手机号.getUrl(mContext);
            ApiUtils.post( mContext,url, params, updateCallback);
		}
	}
    
    @Override
    public void reload() {
    		
    }
    
    private void requestCode(boolean isGetTextCode){
    	codePresenter.getCode(isGetTextCode, mobile);
    }
    
    private String formatMobile() {
    	// 11 位手机号格式化为 +86xxx xxxx xxxx
    	return "+86"+mobile.substring(0,3)+" "+mobile.substring(3,7)+" "+mobile.substring(7,11);
    }
    //修改成功回调
    private YJPModelCallback<RSBase> updateCallback = new YJPModelCallback<RSBase>() {
        public void success(RSBase res) {
            setProgersssDialogVisible(false);
            ToastUtils.show(mContext, "手机号修改成功");
            Intent intent = new Intent();
            // RESULT_OK with an empty intent tells the caller that the change went through; no
            // data is returned.
            setResult(RESULT_OK,intent);
            finish();
        };

        public void failed(int statusCode, Exception e, RSBase res) {
        	setProgersssDialogVisible(false);
        	// 1: 无网络
        	if (statusCode==1) {
        		ToastUtils.showRes(mContext, R.string.nonetwork_v2);
        	}else{
        		// For other failures, the server's own desc is shown when it is present, falling
        		// back to the generic service error string.
        		if (res != null && !StringUtil.isEmpty(res.desc)) {
					ToastUtils.show(mContext, res.desc);
				} else {
					ToastUtils.showRes(mContext, R.string.serviceexp_v2);
				}
        	}
        };
    };
    
    @Override
    protected void onDestroy() {
    	// The presenter's timer is stopped before the activity is torn down.
    	if (codePresenter != null) {
			codePresenter.stopTimer();
		}
    	super.onDestroy();
    }
}
