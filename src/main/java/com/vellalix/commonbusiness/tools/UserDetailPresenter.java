/*
 * Fetches the signed-in user's detail with a bare RQBase request and turns the callback into a
 * single onEnd call. userDetail returns the RequestCall from ApiUtils.post, so the caller can keep
 * hold of the pending request.
 */
package com.vellalix.commonbusiness.tools;

import android.content.Context;

import com.alvovo.tools.okhttp.request.RequestCall;
import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.base.RQBase;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;

/**
 * Loads the signed-in user's detail.
 */
public class UserDetailPresenter {

    private Context context;

    public UserDetailPresenter(Context context) {
        this.context = context;
    }

    /**
     * The listener gets the detail, or null when the load fails.
     */
    public RequestCall userDetail(final OnUserDetailEndListener listener) {
        return ApiUtils.post(context, ApiUrls.获取用户详情.getUrl(context), new RQBase(context),
                new BaseModelCallback<RSBaseData<UserDetailVO>>() {
                    @Override
                    public void success(RSBase rs) {
                        // The data field is passed on unchanged, so a reply without data also
                        // reaches the listener as null, the same as a failure.
                        listener.onEnd(((RSBaseData<UserDetailVO>) rs).data);
                    }

                    @Override
                    public void failed(int errorCode, Exception err, RSBase rs) {
                        // errorCode and err are dropped, so the listener cannot tell a failed load
                        // from an empty reply, or learn why the load failed.
                        listener.onEnd(null);
                    }
                });
    }

    public interface OnUserDetailEndListener {
        void onEnd(UserDetailVO userDetailVO);
    }
}
