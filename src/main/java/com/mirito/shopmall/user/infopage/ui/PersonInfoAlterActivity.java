/*
 * Edits the user profile (gender, birthday, address, phone number and one photo) and then posts
 * the changes. ActivityPersonInfoalterV2 holds the edited values. Dialogs and child screens feed
 * their results into it through onGenderChosen, onBirthdaySet, setMobileFromIntent and
 * applyAddressResult, and save asks it to build the update request. Location permission is checked
 * on create and again after a trip to system settings, and its state decides which address screen
 * opens. infoChanged records a successful save or phone change, decides the result returned on
 * back, and is reported to analytics on destroy.
 */
package com.mirito.shopmall.user.infopage.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;

import com.zenderix.router.ZenderixRouter;
import com.zenderix.router.uri.ZenderixUri;
import com.vellalix.RouterRules;
import com.vellalix.common.base.BasePhotoChooseActivity;
import com.vellalix.common.callback.YJPModelCallback;
import com.vellalix.common.dialog.YJPChooseDialog;
import com.vellalix.common.dialog.model.ChooseDialogModel;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.base.RSBase;
import com.vellalix.common.tools.ApiUrls;
import com.vellalix.common.tools.ApiUtils;
import com.vellalix.commonbusiness.businessmodel.UpdateUserInfo;
import com.vellalix.commonbusiness.businessmodel.UpdateUserInfoVO;
import com.vellalix.commonbusiness.common.tools.PermissionDialog;
import com.alvovo.tools.utils.ExitApplication;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.mirito.shopmall.user.infopage.R;
import com.mirito.shopmall.user.infopage.model.ActivityPersonInfoalterV2;
import com.mirito.shopmall.user.infopage.widget.BirthdayChooseDialog;
import com.teldalia.analytics.PageBaseArg;
import com.teldalia.analytics.YJPAgent;

import java.io.File;
import java.util.HashMap;

public class PersonInfoAlterActivity extends BasePhotoChooseActivity implements YJPChooseDialog.OnActionChooseListener, BirthdayChooseDialog.OnDatePickedListener {

    /**
     * Extra keys: the detail passed in by PersonInfoActivity, and the current mobile handed to
     * PhoneNumerModifyActivity; the phone screens read that second key as a literal.
     */
    public static final String EXTRA_USER_INFO = "params_user_info";
    public static final String EXTRA_MOBILE = "params_mobify_mobile";

    /**
     * Request codes for the phone flow and the two address screens; the address codes are passed
     * to routes as a "requestCode" param.
     */
    private static final int REQUEST_CODE_PHONE = 0x1001;
    private static final int REQUEST_CODE_MAP = 0x1002;
    private static final int REQUEST_CODE_ADDRESS = 0x1003;

    private ActivityPersonInfoalterV2 personInfoAlterView;
    private UserDetailVO userInfo;
    /**
     * True once both location permissions are held, or the OS is below M. While it is false,
     * address editing opens the manual address screen.
     */
    private boolean locationGranted;
    /**
     * Set when the dialog opens the settings screen, so onResume rechecks permission once on
     * return.
     */
    private boolean returnedFromSettings;
    /**
     * Set when a phone-number change returns OK or the profile is saved. It makes back report
     * RESULT_OK and becomes the IsSuccess analytics value.
     */
    private boolean infoChanged;

    /**
     * The left button only dismisses; the right button opens this app's system settings page so
     * location can be granted there.
     */
    PermissionDialog.PermissionListener permissionListener = new PermissionDialog.PermissionListener() {

        @Override
        public void onLeftBtn(PermissionDialog dialog) {
            dialog.dismiss();
        }

        @Override
        public void onRightBtn(PermissionDialog dialog) {

            returnedFromSettings = true;
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
            dialog.dismiss();
        }
    };

    /**
     * Save reply handler: on success it marks the change, returns RESULT_OK and finishes.
     */
    private YJPModelCallback<RSBase> saveCallback = new YJPModelCallback<RSBase>() {

        @Override
        public void success(RSBase data) {
            ToastUtils.show(mContext, "修改个人信息成功！");
            // Set before finish so onDestroy reports IsSuccess as true.
            infoChanged = true;
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void failed(int requestStatus, Exception exception, RSBase error) {
            // Status 1 shows the no-network message. Otherwise the server's desc is shown when it
            // is non-empty, else a generic service error. The screen stays open after any failure.
            if (requestStatus == 1) {
                ToastUtils.showRes(mContext, R.string.nonetwork_v2);
            } else if (error != null && !StringUtil.isEmpty(error.desc)) {
                ToastUtils.show(mContext, error.desc);
            } else {
                ToastUtils.showRes(mContext, R.string.serviceexp_v2);
            }
        }
    };


    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);

        setContentView(R.layout.activity_person_infoalter_v2);
        Intent intent = getIntent();
        if (intent != null) {
            // userInfo stays null when the extra is absent, and showUserDetail receives it as it
            // is.
            userInfo = (UserDetailVO) intent.getSerializableExtra(EXTRA_USER_INFO);
        }

        // Limits the base class's photo picker to a single image.
        maxPhotoCount = 1;

        this.init("个人信息修改");


        personInfoAlterView = new ActivityPersonInfoalterV2(mContext);
        // Gives the base class the same view as its photo-choose view.
        photoChooseView = personInfoAlterView;
        personInfoAlterView.setOnClickListener(this);
        personInfoAlterView.showUserDetail(userInfo);
        // Runs on every create, so missing permission brings up the dialog or the system prompt as
        // soon as the screen opens.
        requestLocationPermission();
    }

    @Override
    protected boolean isModifyUFile() {
        return true;
    }

    @Override
    protected void uploadPictureOrAblum(String imgUrl, File file) {
        // Called with the chosen image; the progress dialog is shown and the local path is set on
        // the presenter before the file upload starts.
        setProgersssDialogVisible(true);
        personInfoAlterView.uploadPresenter.setLocalImgUrl(imgUrl);
        personInfoAlterView.uploadPresenter.uploadFile(file);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_modify_phone) {
            // A phone change needs a known mobile number; without one the tap does nothing.
            if (userInfo != null && userInfo.getMobileNo() != null) {
                Intent intentPhone = new Intent(mContext, PhoneNumerModifyActivity.class);
                intentPhone.putExtra(EXTRA_MOBILE, userInfo.getMobileNo());
                startActivityForResult(intentPhone, REQUEST_CODE_PHONE);
            }
        } else if (id == R.id.layout_gender) {
            YJPChooseDialog dialog = new YJPChooseDialog(mContext);
            dialog.setOnActionChooseListener(this);
            // The current gender is passed to build the choice list, and the pick comes back
            // through onActionChosen.
            dialog.addItems(ChooseDialogModel.initSexChoose(personInfoAlterView.getGender()));
            dialog.show();
        } else if (id == R.id.layout_birthday) {
            BirthdayChooseDialog birthdayDialog = new BirthdayChooseDialog(mContext);
            birthdayDialog.setOnDatePickedListener(this);
            // The current birthday is the first range argument and null the second; the picked
            // date comes back through onDatePicked.
            birthdayDialog.setDateRange(personInfoAlterView.getBirthday(), null);
            birthdayDialog.show();
        } else if (id == R.id.layout_address) {
            openAddressChooser();
        } else if (id == R.id.tv_save) {
            // Save goes through reload, which posts the update.
            reload();
        }
    }

    private void requestLocationPermission() {
        // Below API 23 permissions are granted at install, so location counts as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean fineNotGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean coarseNotGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            // Both fine and coarse must be held; missing either one leads to the request path.
            if (fineNotGranted || coarseNotGranted) {
                boolean fineShouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                boolean coarseShouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);

                // If a rationale should be shown for either permission, the custom dialog replaces
                // the system prompt. Request code 4 matches case 0x4 in
                // onRequestPermissionsResult.
                if (fineShouldShowRationale || coarseShouldShowRationale) {
                    // permission just denied, show prompt dialog
                    showPermissionDialog();
                } else {
                    // permission has not been granted yet, ask for it
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                }
            } else {
                locationGranted = true;
            }
        } else {
            locationGranted = true;
        }
    }

    private void openAddressChooser() {
        if (locationGranted) {
            // With permission, opens the map picker and passes REQUEST_CODE_MAP as the requestCode
            // route param.
            String routeUrl = String.format(RouterRules.CI_START_YJP_MAP_ACTIVITY_WITH_REQUEST_CODE, "requestCode", String.valueOf(REQUEST_CODE_MAP));
            ZenderixRouter.getClient(mContext).build(routeUrl).navigate();
        } else {
            // Without permission, opens the manual address screen prefilled from userInfo's
            // address fields, with params_enable_btn set to "false" and REQUEST_CODE_ADDRESS.
            ZenderixUri uri = new ZenderixUri(RouterRules.CI_START_SWITCH_ADDRESS_ACTIVITY_FOR_RESULT);
            uri.setmParam(new ZenderixUri.Param[]{
                    new ZenderixUri.Param("params_province", userInfo.getProvince()),
                    new ZenderixUri.Param("params_city", userInfo.getCity()),
                    new ZenderixUri.Param("params_county", userInfo.getCounty()),
                    new ZenderixUri.Param("params_street", userInfo.getStreet()),
                    new ZenderixUri.Param("params_detail_address", userInfo.getDetailAddress()),
                    new ZenderixUri.Param("params_enable_btn", "false"),
                    new ZenderixUri.Param("requestCode", String.valueOf(REQUEST_CODE_ADDRESS))
            });
            ZenderixRouter.getClient(mContext).build(uri).navigate();
        }
    }

    private void showPermissionDialog() {
        PermissionDialog dialog = new PermissionDialog(mContext);
        dialog.setMessage(R.string.permission_location);
        dialog.setListener(permissionListener);
        dialog.show();
    }

    @Override
    public void reload() {
        // When the view returns null, nothing is posted and this method shows no message.
        UpdateUserInfo updateUserInfo = personInfoAlterView.buildUpdateInfo();
        if (updateUserInfo != null) {
            UpdateUserInfoVO updateUserInfoVO = new UpdateUserInfoVO();
            updateUserInfoVO.data = updateUserInfo;
            // Wraps the update in the VO's data field and posts it; saveCallback handles the
            // reply.
            ApiUtils.post(mContext, ApiUrls.更新用户信息NEW.getUrl(mContext), updateUserInfoVO, saveCallback);
        }
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        personInfoAlterView.onBirthdaySet(year, month, day);
    }

    @Override
    public void onActionChosen(ChooseDialogModel chooseDialogModel) {
        personInfoAlterView.onGenderChosen(chooseDialogModel);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0x4:
                // Only grantResults[0], the fine-location entry in request order, decides the
                // outcome. An empty array counts as denied and shows the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationGranted = true;
                } else {
                    // permission denied, show prompt dialog
                    showPermissionDialog();
                }
                break;
            default:

                break;
        }
        // Super is called for every request code after the switch.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PHONE:
                    // A completed phone change counts as a change even without a save, so back
                    // returns RESULT_OK.
                    infoChanged = true;
                    personInfoAlterView.setMobileFromIntent(data);
                    break;
                case REQUEST_CODE_MAP:
                    // Both the map picker and the manual address screen are handled by the same
                    // applyAddressResult.
                    personInfoAlterView.applyAddressResult(data);
                    break;
                case REQUEST_CODE_ADDRESS:
                    personInfoAlterView.applyAddressResult(data);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the check runs once per trip to settings; if permission is
        // still denied, the dialog can appear again.
        if (returnedFromSettings) {
            returnedFromSettings = false;
            requestLocationPermission();
        }
    }

    @Override
    public void onBackPressed() {
        // After a change, returns RESULT_OK with an empty intent, so PersonInfoActivity reloads.
        // Otherwise it takes the default back path with no result.
        if (infoChanged) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is intercepted only when infoChanged is set; otherwise the base class
        // handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (infoChanged) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from ExitApplication's temp list before destruction.
        ExitApplication.getInstance().removeTempActivity(this);
        super.onDestroy();
        // Reported after super.onDestroy. Leaving with neither a save nor a phone change reports
        // "false".
        reportEditResult(infoChanged);
    }

    /**
     * Sends the EditUserInfo page-end event with IsSuccess as the string "true" or "false".
     */
    public static void reportEditResult(boolean isSuccess) {
        HashMap params = new HashMap<>();
        params.put("IsSuccess", String.valueOf(isSuccess));

        PageBaseArg baseArg = new PageBaseArg("EditUserInfo", "修改店铺资料", params);
        YJPAgent.onPageEnd(baseArg);
    }

    @Override
    protected boolean isInvokeBasePageEnd() {
        return false;
    }

    @Override
    protected String setPageName() {
        return "修改店铺资料";
    }

    @Override
    protected String getPageId() {
        return "EditUserInfo";
    }
}
