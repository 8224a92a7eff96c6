/*
 * Requests a verification code by text or voice and locks both code buttons under one shared
 * 60-second countdown. getCode starts the timer before it posts, so both buttons are disabled at
 * once. On success it stores the returned code id for getCodeId. On failure it stops the timer and
 * toasts either the server's desc or a default message. The constructor captures the buttons' idle
 * labels, so the views must already show that text then; restore() puts those labels back.
 */
package com.vellalix.commonbusiness.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a text or voice verification code and counts 60 s down on the two code buttons before
 * another may be asked for. The server answers the code's id, which the change request carries.
 */
public class SendCodePresenter {

    /**
     * codeType values sent to the server: 1 asks for a text code, 2 for a voice code.
     */
    private static final int CODE_TEXT = 1;
    private static final int CODE_VOICE = 2;

    private Context context;
    private TextView getCodeView;
    private TextView voiceCodeView;
    private CharSequence getCodeText;
    private CharSequence voiceCodeText;
    private CountDownTimer timer;
    /**
     * Null until the first successful send. A later success overwrites it, and a failed send
     * leaves the previous id in place.
     */
    private String codeId;

    public SendCodePresenter(Context context, TextView getCodeView, TextView voiceCodeView) {
        this.context = context;
        this.getCodeView = getCodeView;
        this.voiceCodeView = voiceCodeView;
        getCodeText = getCodeView.getText();
        voiceCodeText = voiceCodeView.getText();
    }

    public String getCodeId() {
        return codeId;
    }

    public void getCode(boolean textCode, String mobile) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobileNo", mobile);
        body.put("codeType", textCode ? CODE_TEXT : CODE_VOICE);
        // Runs before the post, so the buttons are locked at once and a second tap cannot start
        // another request while this one is pending.
        startTimer();
        ApiUtils.post(context, ApiUrls.发送验证码.getUrl(context), new RequestParams(context, body),
                new BaseModelCallback<RSBaseData<String>>() {
                    @Override
                    public void success(RSBase rs) {
                        codeId = ((RSBaseData<String>) rs).data;
                    }

                    @Override
                    public void failed(int errorCode, Exception err, RSBase rs) {
                        stopTimer();
                        ToastUtils.show(context, rs != null && !StringUtil.isEmpty(rs.desc) ? rs.desc : "验证码发送失败");
                    }
                });
    }

    private void startTimer() {
        // Cancels any running countdown first, so only one timer ever drives the buttons.
        stopTimer();
        getCodeView.setEnabled(false);
        voiceCodeView.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds. With 59500 ms left, (59500+999)/1000 = 60, so the
                // label reads 60s. A tick near 1000 ms gives 1s rather than 0s.
                String text = (millisUntilFinished + 999) / 1000 + "s";
                getCodeView.setText(text);
                voiceCodeView.setText(text);
            }

            @Override
            public void onFinish() {
                restore();
            }
        }.start();
    }

    private void restore() {
        getCodeView.setText(getCodeText);
        voiceCodeView.setText(voiceCodeText);
        getCodeView.setEnabled(true);
        voiceCodeView.setEnabled(true);
    }

    /**
     * Stops the countdown and gives the buttons back.
     */
    public void stopTimer() {
        // The null check makes repeated calls do nothing, and restore() runs only when this call
        // cancelled a countdown.
        if (timer != null) {
            timer.cancel();
            timer = null;
            restore();
        }
    }
}
