/*
 * Shows the user's profile and authentication state, refreshes the details from the server, and
 * routes to editing, license preview and certification. onSubCreate first draws the cached detail
 * from SPStorage and the auth state passed in the launching intent. It then calls reload, which
 * fetches fresh detail through UserDetailPresenter, caches it and redraws. The click handlers
 * share userDetail and do nothing useful while it is null. The certification result updates
 * authState, and once detail is known, back returns authState to the caller as RESULT_OK.
 */
package com.mirito.shopmall.user.infopage.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.zenderix.router.ZenderixRouter;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BaseSwipBackCustomActivity;
import com.vellalix.common.base.draglistener.OnDragFinishListener;
import com.vellalix.common.dialog.AuthDialog;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.ApiConstants;
import com.vellalix.common.tools.SPStorage;
import com.vellalix.commonbusiness.tools.UserDetailPresenter;
import com.vellalix.products.activity.ProductImageDisplayActivity;
import com.alvovo.tools.okhttp.request.RequestCall;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.R;
import com.mirito.shopmall.user.infopage.model.ActivityPersonInfoV2;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class PersonInfoActivity extends BaseSwipBackCustomActivity implements OnRefreshListener, OnDragFinishListener {

    /**
     * Request codes for the certification route and the edit screen; onActivityResult switches on
     * them to choose between updating authState and reloading.
     */
    private static final int REQUEST_CODE_AUTH = 0x1001;
    private static final int REQUEST_CODE_EDIT = 0x1002;

    /**
     * One key serves twice: it reads the incoming auth state and hands the current state back on
     * back press.
     */
    private static final String EXTRA_AUTH_STATE = "params_auth_state";

    private ActivityPersonInfoV2 personInfoView;
    /**
     * Handle to the latest detail request, kept so onDestroy can cancel it; each reload replaces
     * it.
     */
    private RequestCall userDetailCall;
    /**
     * Null when neither the cache nor the last fetch produced detail; a fetch that ends with null
     * overwrites any cached value here.
     */
    private UserDetailVO userDetail;
    private int authState;

    /**
     * Dialog callbacks: auth starts certification and then dismisses; cancel only dismisses.
     */
    AuthDialog.AuthOnClickListener authDialogListener = new AuthDialog.AuthOnClickListener() {


        @Override
        public void cancel(Dialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void auth(Dialog dialog) {
            startCertification();
            dialog.dismiss();
        }
    };

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_v2, this);

        // Defaults to 未申请 when the caller passes no state, so a tap on authentication shows the
        // dialog instead of routing directly.
        authState = getIntent().getIntExtra(EXTRA_AUTH_STATE, ApiConstants.AuthState.未申请.type);
        // The cached detail is drawn at once, so the page is filled before the network reply
        // arrives.
        userDetail = SPStorage.getUserDetail(mContext);

        init("个人信息");
        personInfoView = new ActivityPersonInfoV2(mContext);
        personInfoView.setOnClickListener(this);
        // Pull-to-refresh goes through onRefresh, which reloads.
        personInfoView.swipeToLoadLayout.setOnRefreshListener(this);
        personInfoView.showUserDetail(userDetail);
        personInfoView.showAuthState(authState);

        // Fetches fresh detail after the cached view has been drawn.
        reload();

    }

    @Override
    public void reload() {
        // The listener runs when the request ends with or without data, so the refresh spinner is
        // stopped in both cases.
        userDetailCall = new UserDetailPresenter(mContext).userDetail(new UserDetailPresenter.OnUserDetailEndListener() {
            @Override
            public void onEnd(UserDetailVO userDetailVO) {
                personInfoView.swipeToLoadLayout.setRefreshing(false);
                // Assigned before the null check, so a failed fetch leaves userDetail null. That
                // blocks the click actions below and the result on back.
                userDetail = userDetailVO;
                if (userDetailVO != null) {
                    // Only non-null detail is stored and drawn, so the previous display stays
                    // after a failure.
                    SPStorage.setUserDetail(mContext, userDetail);
                    personInfoView.showUserDetail(userDetailVO);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        reload();
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Each branch first requires userDetail and shows a toast and returns when it is null.
        if (id == R.id.tv_alter) {
            if (userDetail == null) {
                ToastUtils.show(mContext, "用户信息获取失败");
                return;
            }
            Intent intent = new Intent(mContext, PersonInfoAlterActivity.class);
            // Passes the whole detail object to the editor; REQUEST_CODE_EDIT makes a RESULT_OK
            // return trigger a reload.
            intent.putExtra(PersonInfoAlterActivity.EXTRA_USER_INFO, userDetail);
            startActivityForResult(intent, REQUEST_CODE_EDIT);
        } else if (id == R.id.img_license) {
            if (userDetail == null) {
                ToastUtils.show(mContext, "用户信息获取失败");
                return;
            }
            // A detail without a license URL shows a toast instead of opening the viewer.
            if (StringUtil.isEmpty(userDetail.getBusinessLicenseUrl())) {
                ToastUtils.show(mContext, "您还没有上传营业执照");
                return;
            }
            // The viewer reads a list under the "images" extra; here the list holds exactly one
            // URL.
            ArrayList<String> images = new ArrayList<>();
            images.add(userDetail.getBusinessLicenseUrl());
            Intent imageIntent = new Intent(mContext, ProductImageDisplayActivity.class);
            imageIntent.putStringArrayListExtra("images", images);
            startActivity(imageIntent);
        } else if (id == R.id.tv_authentication) {
            if (userDetail == null) {
                ToastUtils.show(mContext, "用户信息获取失败");
                return;
            }
            // Any state other than 未申请 or 已解绑 goes straight to certification. Those two states
            // show AuthDialog first, and its auth button also calls startCertification.
            if (authState != ApiConstants.AuthState.未申请.type && authState != ApiConstants.AuthState.已解绑.type) {
                startCertification();
            } else {
                AuthDialog dialog = new AuthDialog(mContext);
                dialog.setAuthOnClickListener(authDialogListener);
                dialog.show();
            }
        }
    }

    /**
     * 实名认证 开始认证
     */
    private void startCertification() {
        // Fills the route template with the payment cert entry and a requestCode param of
        // REQUEST_CODE_AUTH, which is the code onActivityResult matches for the certification
        // result.
        String routeUrl = String.format(RouterRules.CI_START_CERTIFICATION_FIRST_ACTIVITY_HAS_CREDIT_SETUP, ApiConstants.CertEntry.支付实名认证.value, "requestCode", REQUEST_CODE_AUTH);
        ZenderixRouter.getClient(PersonInfoActivity.this)
                .build(routeUrl)
                .navigate();
    }

    @Override
    public void onBackPressed() {
        // With no detail, back behaves as usual. Otherwise it returns RESULT_OK with the current
        // authState.
        if (userDetail == null) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_AUTH_STATE, authState);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onBackPressed so the key and the button deliver the same
        // result; other keys fall through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the super call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AUTH:
                    if (data != null) {
                        //认证结果
                        authState = data.getIntExtra("result", ApiConstants.AuthState.未申请.type);
                        personInfoView.showAuthState(authState);
                    }
                    break;
                case REQUEST_CODE_EDIT:
                    // After a save, refetches from the server instead of using the edited values.
                    reload();
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (userDetailCall != null) {
            userDetailCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageId() {
        return "UserInfo";
    }

    @Override
    protected String setPageName() {
        return "店铺资料";
    }

    @Override
    public void onPageFinish() {
        // The drag-to-finish callback calls finish directly and bypasses onBackPressed, so no
        // result is set on this path.
        finish();
    }
}
