/*
 * Posts a mobile number to the account-exists endpoint and reduces the reply to a result code and
 * a boolean. validate() is the entry point, and the reply arrives later through the
 * BaseModelCallback. Either outcome reaches the caller as a single onAccountValidateEnd call.
 */
package com.vellalix.commonbusiness.tools;

import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RequestParams;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;

import java.util.Collections;

/**
 * Asks the server whether an account is registered under a mobile number.
 */
public class AccountExistPresenter {

    private Context context;

    public AccountExistPresenter(Context context) {
        this.context = context;
    }

    /**
     * resultCode is 0 when the server answered, else the request's failure code (then bExist is
     * false).
     */
    public void validate(String mobile, final OnAccountExistListener listener) {
        // The number is the only body entry, sent under the key mobileNo.
        RequestParams params = new RequestParams(context, Collections.singletonMap("mobileNo", mobile));
        ApiUtils.post(context, ApiUrls.账号是否存在.getUrl(context), params,
                new BaseModelCallback<RSBaseData<Boolean>>() {
                    @Override
                    public void success(RSBase rs) {
                        Boolean exist = ((RSBaseData<Boolean>) rs).data;
                        // A missing data value counts as not registered: data null gives (0,
                        // false). The null check also keeps the Boolean unboxing from throwing.
                        listener.onAccountValidateEnd(0, exist != null && exist);
                    }

                    @Override
                    public void failed(int errorCode, Exception err, RSBase rs) {
                        // The failure code is passed through as is, so the listener can tell a
                        // failed request apart from an answered one.
                        listener.onAccountValidateEnd(errorCode, false);
                    }
                });
    }

    public interface OnAccountExistListener {
        void onAccountValidateEnd(int resultCode, boolean bExist);
    }
}
