/*
 * Posts a base request to the sign-in endpoint through ApiUtils and passes the reply's data to a
 * listener. On any failure the listener gets null instead. Both calls arrive on the main thread.
 */
package com.vellalix.common.tools;

import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.SignInDetail;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;

/**
 * Loads the user's sign-in entry (its page URL, title and whether today is signed).
 */
public class SignInfoDetailPresenter {

    private Context context;

    public SignInfoDetailPresenter(Context context) {
        this.context = context;
    }

    public void signInfoDetal(final SignInfoDetailListener listener) {
        ApiUtils.post(context, ApiUrls.获取签到信息.getUrl(context), new RQBase(context),
                new BaseModelCallback<RSBaseData<SignInDetail>>() {
                    @Override
                    public void success(RSBase rs) {
                        // The cast matches the callback's type argument, which ApiUtils used to
                        // parse the reply. data can still be null if the reply carried none.
                        listener.signIn(((RSBaseData<SignInDetail>) rs).data);
                    }

                    @Override
                    public void failed(int errorCode, Exception err, RSBase rs) {
                        // Every failure code, including a server-reported error, becomes null, so
                        // the listener cannot tell failures apart.
                        listener.signIn(null);
                    }
                });
    }

    public interface SignInfoDetailListener {
        void signIn(SignInDetail signInDetail);
    }
}
