/*
 * Binds the read-only personal info screen. The constructor looks up each widget in the hosting
 * activity's layout, and setOnClickListener sends clicks on three of them to one listener.
 * showUserDetail copies a user detail into the text views and the licence image, and showAuthState
 * sets the authentication label by state. The class holds only view references, so it must be
 * built after the activity's content view is set; otherwise findViewById returns null and the
 * later calls throw.
 */
package com.mirito.shopmall.user.infopage.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.tools.ApiConstants;
import com.alvovo.vellalix.R;
import com.teldalia.webpimgloader.ImageLoader;

public class ActivityPersonInfoV2 {

    /**
     * View references are filled once in the constructor and never reassigned.
     */
    TextView alterView;
    TextView nameText;
    TextView mobileText;
    TextView addressText;
    TextView detailAddressText;
    TextView sexText;
    TextView birthdayText;
    TextView authorText;
    ImageView licenseImage;
    TextView licenceNumberText;
    TextView storeText;
    TextView memberTypeText;
    View authenticationView;
    public SwipeToLoadLayout swipeToLoadLayout;

    public ActivityPersonInfoV2(Context context) {
        // The context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException.
        Activity activity = (Activity) context;
        alterView = activity.findViewById(R.id.tv_alter);

        swipeToLoadLayout = activity.findViewById(R.id.swipeToLoadLayout);
        nameText = activity.findViewById(R.id.tv_info_name);
        mobileText = activity.findViewById(R.id.tv_info_mobileNo);
        sexText = activity.findViewById(R.id.tv_sex);
        birthdayText = activity.findViewById(R.id.tv_birthday);
        storeText = activity.findViewById(R.id.tv_info_store);
        memberTypeText = activity.findViewById(R.id.tv_member_type);

        addressText = activity.findViewById(R.id.tv_info_address);
        detailAddressText = activity.findViewById(R.id.tv_info_detail_address);
        licenceNumberText = activity.findViewById(R.id.tv_licence_number);
        licenseImage = activity.findViewById(R.id.img_license);
        authenticationView = activity.findViewById(R.id.tv_authentication);
        authorText = activity.findViewById(R.id.tv_info_author);

    }

    /**
     * One listener serves the alter button, the licence image and the authentication view, so it
     * has to tell them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener onClick) {
        alterView.setOnClickListener(onClick);
        licenseImage.setOnClickListener(onClick);
        authenticationView.setOnClickListener(onClick);
    }

    public void showUserDetail(UserDetailVO userDetail) {
        // A null detail leaves every view untouched, and a null field skips only its own view, so
        // that view keeps its previous text instead of being cleared.
        if (userDetail != null) {
            if (userDetail.getUserName() != null) {       // 名字
                nameText.setText(userDetail.getUserName());
            }

            if (userDetail.getMobileNo() != null) {      // 手机号
                mobileText.setText(userDetail.getMobileNo());
            }

            if (userDetail.getGender() != null) {      // 性别
                sexText.setText(userDetail.getGender());
            }

            if (userDetail.getBirthday() != null) {      // 生日
                birthdayText.setText(userDetail.getBirthday());
            }

            if (userDetail.getCompanyName() != null) {      // 店铺名字
                storeText.setText(userDetail.getCompanyName());
            }

            if (userDetail.getUserDisplayClassName() != null) {      // 会员类型
                memberTypeText.setText(userDetail.getUserDisplayClassName());
            }

            // Joins the region parts with dots, adding a dot only before a present part after the
            // province. For example, province A, city null, county C and street D give "A.C.D",
            // and all four null give "".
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

            // The joined address is always written, even when empty, unlike the other fields,
            // which are set only when non-null.
            addressText.setText(stringBuilder.toString());

            if (userDetail.getDetailAddress() != null) {    // 详细地址
                detailAddressText.setText(userDetail.getDetailAddress());
            }

            if (userDetail.getBusinessLicense() != null) {    // 营业执照
                licenceNumberText.setText(userDetail.getBusinessLicense());
            }

            // The licence URL goes to the shared ImageLoader instance for licenseImage without the
            // null check the text fields get.
            ImageLoader.getInstance().loadImage(userDetail.getBusinessLicenseUrl(), licenseImage);

        }

    }

    /**
     * Compares the state with each ApiConstants.AuthState type in turn and sets the matching text
     * and colour; a state that matches none leaves the label as it was.
     */
    public void showAuthState(int state) {
        if (ApiConstants.AuthState.未申请.type == state) {
            authorText.setText("立即认证");
            authorText.setTextColor(0xFF42A5F5);
        } else if (ApiConstants.AuthState.待审核.type == state) {
            authorText.setText("认证审核中");
            authorText.setTextColor(0xFFD91F2F);
        } else if (ApiConstants.AuthState.审核通过.type == state) {
            authorText.setText("已实名认证");
            authorText.setTextColor(0xFF66BB6A);
        } else if (ApiConstants.AuthState.审核拒绝.type == state) {
            authorText.setText("认证未通过");
            authorText.setTextColor(0xFFD91F2F);
        } else if (ApiConstants.AuthState.已解绑.type == state) {
            authorText.setText("立即认证");
            authorText.setTextColor(0xFF42A5F5);
        }
    }


}
