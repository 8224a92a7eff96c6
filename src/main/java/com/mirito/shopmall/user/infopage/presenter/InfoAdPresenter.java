/*
 * Claims a coupon for the info fragment by posting a receive request and showing the outcome in
 * the fragment's coupon dialog. A single requesting flag keeps claims from overlapping:
 * receiveCoupon posts only while the flag is false and sets it after handing the callback to
 * ApiUtils.post. The callback's before hook shows the progress dialog and a toast, and its after
 * hook clears the flag and hides the dialog. Success always shows the same message, and failures
 * map the error code to a dialog text.
 */
package com.mirito.shopmall.user.infopage.presenter;

import android.content.Context;

import com.vellalix.common.callback.BaseModelCallback;
import com.vellalix.common.rqbean.RQReceiveCoupon;
import com.vellalix.common.rsbean.CouponVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.rsbean.base.RSBaseData;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.InfoFragment;

import okhttp3.Request;

public class InfoAdPresenter {
    private Context context;

    private InfoFragment fragment;

    public InfoAdPresenter(InfoFragment fragment) {
        this.fragment = fragment;
        // The context is read from the fragment's activity once, at construction, so the presenter
        // has to be created while the fragment is attached to an activity.
        this.context = fragment.getActivity();
    }

    /**
     * Stays true from posting a claim until the callback's after hook runs; while it is set,
     * further calls only show a toast and post nothing.
     */
    private boolean requesting = false;

    public void receiveCoupon(String couponId) {
        if (!requesting) {
            RQReceiveCoupon request = new RQReceiveCoupon(context, couponId);
            ApiUtils.post(context, ApiUrls.领取优惠券.getUrl(context), request, new BaseModelCallback<RSBaseData<CouponVO>>() {
                @Override
                public void before(Request request) {
                    fragment.setProgersssDialogVisible(true);
                    ToastUtils.show(context, "优惠券领取中");
                }

                @Override
                public void success(RSBase rs) {
                    onCouponReceived((RSBaseData<CouponVO>) rs);
                }

                @Override
                public void after() {
                    requesting = false;
                    fragment.setProgersssDialogVisible(false);
                }

                public void onCouponReceived(RSBaseData<CouponVO> rs) {
                    fragment.showCouponGetDialog("领取成功!");
                }

                @Override
                public void failed(int errorCode, Exception err, RSBase rs) {
                    // Code 1 shows the nonetwork_v2 string, code 3 shows the server's desc or a
                    // fixed fallback when desc is empty, and every other code shows serviceexp_v2.
                    if (errorCode == 1) {
                        fragment.showCouponGetDialog(context.getString(R.string.nonetwork_v2));
                    } else if (errorCode == 3) {
                        if (StringUtil.isEmpty(rs.desc)) {
                            fragment.showCouponGetDialog("优惠券领取失败");
                        } else {
                            fragment.showCouponGetDialog(rs.desc);
                        }
                    } else {
                        fragment.showCouponGetDialog(context.getString(R.string.serviceexp_v2));
                    }
                }
            });
            requesting = true;
        } else {
            ToastUtils.show(context, "优惠券领取中");
        }
    }

}
