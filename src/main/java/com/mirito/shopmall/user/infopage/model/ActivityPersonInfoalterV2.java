/*
 * Drives the edit form for the user's personal info: it binds the form widgets, fills them from a
 * UserDetailVO, applies the results of the gender, birthday, mobile and address pickers, and
 * builds an UpdateUserInfo to save. The stored userDetail is the shared state, and onGenderChosen,
 * onBirthdaySet, applyAddressResult and buildUpdateInfo all dereference it, so showUserDetail must
 * first run with a non-null detail. The class also extends the base photo chooser: it shows the
 * licence photo in a grid and receives the upload presenter's callbacks, so a finished upload sets
 * uploadedImageUrl, which buildUpdateInfo sends as the licence image URL.
 */
package com.mirito.shopmall.user.infopage.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalix.common.base.BaseActivity;
import com.vellalix.common.base.BasePhotoChooseView;
import com.vellalix.common.dialog.model.ChooseDialogModel;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.temporary.adapter.EvaluationPhotosAdapter;
import com.vellalix.commonbusiness.businessmodel.UpdateUserInfo;
import com.vellalix.commonbusiness.pricereport.PhotosModel;
import com.vellalix.person.presenter.YJPAddProductUploadPresenter;
import com.alvovo.vellalix.R;
import com.alvovo.tools.utils.StringUtil;
import com.alvovo.tools.utils.ToastUtils;
import com.alvovo.tools.utils.ValidateUtils;
import com.lantarix.location.vo.LocationResultVo;

public class ActivityPersonInfoalterV2 extends BasePhotoChooseView implements EvaluationPhotosAdapter.IDeleteUrlListener,
        YJPAddProductUploadPresenter.IUploadState {

    public YJPAddProductUploadPresenter uploadPresenter;

    /**
     * Most photos the grid keeps; onSucess trims the list when it reaches photoLimit + 1 entries.
     */
    private int photoLimit = 1;

    EditText nameEdit;
    TextView mobileText;
    TextView modifyPhoneText;
    LinearLayout genderLayout;
    TextView genderText;
    LinearLayout birthdayLayout;
    TextView birthdayText;
    TextView memberTypeText;
    EditText storeEdit;
    RelativeLayout addressLayout;
    TextView addressText;
    TextView detailAddressText;
    EditText licenceEdit;
    TextView saveText;

    /**
     * URL from the last successful upload. deleteUrlPosition resets it to "", it stays null until
     * one of those two runs, and buildUpdateInfo passes it as licenseImgUrl.
     */
    public String uploadedImageUrl;

    /**
     * Assigned only by showUserDetail with a non-null detail; the pickers write their choices into
     * it so that buildUpdateInfo can read them back.
     */
    private UserDetailVO userDetail;

    private Activity activity;

    public ActivityPersonInfoalterV2(Activity activity) {
        super(activity);
        this.activity = activity;
        // The presenter uploads with file type 4 and deleteFile false, and reports to this object,
        // so onSucess or onUploadFailed runs when an upload ends.
        uploadPresenter = new YJPAddProductUploadPresenter(this.activity);
        uploadPresenter.setmFileType(4);
        uploadPresenter.setDeleteFile(false);
        uploadPresenter.setIUploadState(this);

        nameEdit = activity.findViewById(R.id.et_true_name);
        mobileText = activity.findViewById(R.id.tv_mobile);
        modifyPhoneText = activity.findViewById(R.id.tv_modify_phone);
        genderLayout = activity.findViewById(R.id.layout_gender);
        genderText = activity.findViewById(R.id.tv_gender);
        birthdayLayout = activity.findViewById(R.id.layout_birthday);
        birthdayText = activity.findViewById(R.id.tv_birthday);
        storeEdit = activity.findViewById(R.id.et_store);
        memberTypeText = activity.findViewById(R.id.tv_member_type);
        addressLayout = activity.findViewById(R.id.layout_address);
        addressText = activity.findViewById(R.id.tv_address);
        detailAddressText = activity.findViewById(R.id.tv_detail_address);
        licenceEdit = activity.findViewById(R.id.et_licence);
        saveText = activity.findViewById(R.id.tv_save);
    }

    /**
     * Five controls share one listener, which has to dispatch by view id; the name, store and
     * licence edits take typed input and get no listener.
     */
    public void setOnClickListener(View.OnClickListener onClick) {
        modifyPhoneText.setOnClickListener(onClick);
        genderLayout.setOnClickListener(onClick);
        birthdayLayout.setOnClickListener(onClick);
        addressLayout.setOnClickListener(onClick);
        saveText.setOnClickListener(onClick);
    }

    /**
     * 初始化Adapter
     */
    @Override
    public EvaluationPhotosAdapter initAdapter(Activity activity) {
        // photosModelList comes from the base class; the adapter shows it with delete turned off
        // and exchange turned on, and reports deletions to deleteUrlPosition.
        EvaluationPhotosAdapter adapter = new EvaluationPhotosAdapter(activity, photosModelList);
        adapter.setCanDelete(false);
        adapter.setCanExChange(true);
        adapter.setOnDeleteUrlListener(this);
        return adapter;
    }

    /**
     * 初始化gridview
     */
    @Override
    public GridView initGridView(Activity activity) {
        return activity.findViewById(R.id.gv_licence_photo);
    }

    /**
     * 显示用户信息
     */
    public void showUserDetail(UserDetailVO userDetail) {
        if (userDetail != null) {
            // Kept so that later picker callbacks and buildUpdateInfo work on the same object.
            this.userDetail = userDetail;
            if (userDetail.getUserName() != null) {       // 名字
                nameEdit.setText(userDetail.getUserName());
            }

            if (userDetail.getMobileNo() != null) {      // 手机号
                mobileText.setText(userDetail.getMobileNo());
            }

            if (userDetail.getGender() != null) {      // 性别
                genderText.setText(userDetail.getGender());
            }

            if (userDetail.getBirthday() != null) {      // 生日
                birthdayText.setText(userDetail.getBirthday());
            }

            if (userDetail.getCompanyName() != null) {      // 店铺名字
                storeEdit.setText(userDetail.getCompanyName());
            }

            if (userDetail.getUserDisplayClassName() != null) {      // 会员类型
                memberTypeText.setText(userDetail.getUserDisplayClassName());
            }

            StringBuilder stringBuilder = new StringBuilder();
            if (userDetail.getProvince() != null) {
                stringBuilder.append(userDetail.getProvince());
            }

            if (userDetail.getCity() != null) {
                stringBuilder.append(".");
                stringBuilder.append(userDetail.getCity());
            }

            if (userDetail.getCounty() != null) {
                stringBuilder.append(".");
                stringBuilder.append(userDetail.getCounty());
            }

            if (userDetail.getStreet() != null) {
                stringBuilder.append(".");
                stringBuilder.append(userDetail.getStreet());
            }

            addressText.setText(stringBuilder.toString());

            if (userDetail.getDetailAddress() != null) {    // 详细地址
                detailAddressText.setText(userDetail.getDetailAddress());
            }

            if (userDetail.getBusinessLicense() != null) {    // 营业执照
                licenceEdit.setText(userDetail.getBusinessLicense());
            }

            // Only a non-empty licence URL replaces the grid contents with that one photo; an
            // empty or null URL keeps whatever the list already held.
            if (!TextUtils.isEmpty(userDetail.getBusinessLicenseUrl())) {
                photosModelList.clear();
                photosModelList.add(new PhotosModel(userDetail.getBusinessLicenseUrl(), false));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置修改后的手机号
     */
    public void setMobileFromIntent(Intent data) {
        // A null intent or an empty new number keeps the shown mobile. The number is only
        // displayed and is not written to userDetail, and buildUpdateInfo does not send a mobile
        // at all.
        if (data != null) {
            String newMobile = data.getStringExtra("params_mobify_mobile");
            if (!StringUtil.isEmpty(newMobile)) {
                mobileText.setText(newMobile);
            }
        }
    }

    /**
     * 性别回调
     */
    public void onGenderChosen(ChooseDialogModel chooseModel) {
        // The chosen text goes into userDetail, for saving, as well as into the label.
        userDetail.setGender(chooseModel.text);
        genderText.setText(chooseModel.text);
    }

    /**
     * 生日回调
     */
    public void onBirthdaySet(int year, int monthOfYear, int dayOfMonth) {
        // The month is used exactly as passed in.
        String date = year + "-" + twoDigits(monthOfYear) + "-" + twoDigits(dayOfMonth);
        // The padded string is stored in userDetail, and buildUpdateInfo later converts it with
        // birthStrConvertNumber; for example month 3 and day 7 give "03" and "07".
        userDetail.setBirthday(date);
        birthdayText.setText(date);
    }

    /**
     * Adds a leading zero below 10, so 7 becomes "07" while 12 stays "12".
     */
    private String twoDigits(int number) {
        return ((number < 10) ? "0" + number : "" + number);
    }

    public String getGender() {
        // Read from the label and trimmed, not from userDetail, although both are set together by
        // the pickers.
        return genderText.getText().toString().trim();
    }

    public String getBirthday() {
        return birthdayText.getText().toString().trim();
    }

    /**
     * 应用地址选择结果
     */
    public void applyAddressResult(Intent data) {
        if (data != null) {
            // The region parts are copied into userDetail before the label is rebuilt, so the
            // saved address matches the dot-joined text shown, using the same joining rule as
            // showUserDetail.
            LocationResultVo result = (LocationResultVo) data.getSerializableExtra("select_address_result");
            userDetail.setProvince(result.getProvince()); // 省
            userDetail.setCity(result.getCity()); // 城市
            userDetail.setCounty(result.getDistrict()); // 区/县
            userDetail.setStreet(result.getStreet()); // 街道
            StringBuilder stringBuilder = new StringBuilder();

            if (result.getProvince() != null) {
                stringBuilder.append(result.getProvince());
            }

            if (result.getCity() != null) {
                stringBuilder.append(".");
                stringBuilder.append(result.getCity());
            }

            if (result.getDistrict() != null) {
                stringBuilder.append(".");
                stringBuilder.append(result.getDistrict());
            }

            if (result.getStreet() != null) {
                stringBuilder.append(".");
                stringBuilder.append(result.getStreet());
            }

            addressText.setText(stringBuilder.toString());
            // The detail address is set without a null check, so the picker's value replaces the
            // old one in both userDetail and the view.
            userDetail.setDetailAddress(result.getDetailAddress()); // 详细地址
            detailAddressText.setText(result.getDetailAddress());
        }
    }

    /**
     * Checks name, store name and then licence number, in that order, and at the first failure
     * shows a toast and returns null, so callers must treat null as "do not submit". Name, store
     * and licence come from the edits after trimming, while gender, birthday, region and class id
     * come from userDetail; the class id becomes a string by concatenation with "".
     */
    public UpdateUserInfo buildUpdateInfo() {
        String userName = nameEdit.getText().toString().trim();
        if (StringUtil.isEmpty(userName)) {
            ToastUtils.show(activity, "真实姓名不能为空");
            return null;
        }

        String companyName = storeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(companyName)) {
            ToastUtils.show(activity, "店铺名称不能为空");
            return null;
        }

        String businessLicense = licenceEdit.getText().toString().trim();
        if (!ValidateUtils.isBusinessLicence(businessLicense)) {
            ToastUtils.show(activity, "请输入正确的营业执照号码");
            return null;
        }

        return new UpdateUserInfo.Builder()
                .birthday(userDetail.birthStrConvertNumber())
                .businessLicense(businessLicense)
                .city(userDetail.getCity())
                .companyName(companyName)
                .county(userDetail.getCounty())
                .detailAddress(userDetail.getDetailAddress())
                .gender(userDetail.getGender())
                .province(userDetail.getProvince())
                .street(userDetail.getStreet())
                .userDisplayClassId("" + userDetail.getUserDisplayClassId())
                .userName(userName)
                .licenseImgUrl(uploadedImageUrl)
                .build();
    }

    /**
     * Requires the activity to be a BaseActivity for the progress dialog cast. The local image is
     * inserted before the last grid entry: with photoLimit 1 and one entry, it goes in at index 0,
     * the list grows to 2 entries, and the last is removed, so only the new photo is left.
     */
    @Override
    public void onSucess(String url) {
        ((BaseActivity) activity).setProgersssDialogVisible(false);
        uploadedImageUrl = url;
        // 插入到最后一项之前
        int will_insert_index = photosModelList.size() - 1;

        photosModelList.add(will_insert_index, new PhotosModel(uploadPresenter.getLocalImgUrl(), false));

        if (photosModelList.size() == photoLimit + 1) {
            photosModelList.remove(photosModelList.size() - 1);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadFailed(String msg) {
        ((BaseActivity) activity).setProgersssDialogVisible(false);
        uploadPresenter.setLocalImgUrl("");
        ToastUtils.show(activity, "上传图片失败");
    }

    @Override
    public void deleteUrlPosition(int position) {
        // Any deletion clears the uploaded URL whatever the position, so the next buildUpdateInfo
        // sends an empty licence image URL.
        uploadedImageUrl = "";
    }
}
