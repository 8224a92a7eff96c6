/*
 * Groups the view, presenter and model interfaces of the user info page in one holder class. The
 * presenter declares the loading calls, plus helpers that turn a user detail into an address
 * string and a count object into a Bundle. The view declares one callback for each kind of loaded
 * result: counts, ad banners and tool entries.
 */
package com.mirito.shopmall.user.infopage.contract;

import android.os.Bundle;

import com.vellalix.common.rsbean.BannerVO;
import com.vellalix.common.rsbean.UserDetailVO;
import com.vellalix.common.rsbean.UserToolsVo;
import com.vellalix.common.temporary.mvpbase.BaseView;
import com.vellalix.commonbusiness.common.bean.resp.UserInfoCountRO;
import com.mirito.shopmall.user.infopage.model.InfoItem;

import java.util.List;

public class InfoContract {

    public interface View extends BaseView {
        /**
         * 用户信息计数
         * */
        void onUserInfoCount(UserInfoCountRO userInfoCountRO);

        /**
         * 用户中心广告
         * */
        void onUserInfoAd(List<BannerVO> bannerVOList);

        /**
         * 我要管理
         * */
        void onUserMyTools(List<UserToolsVo> userToolsList);
    }

    /**
     * Implementations must supply every loader and helper here; getInfoItems takes a connect flag
     * and returns the page's item list.
     */
    public interface Presenter {
        /**
         * 加载用户统计数据
         * */
        void loadUserCount();

        /*
        * 加载广告数据
        * */
        void loadData();

        /*
        * 加载工具数据
        * */
        void loadUserTools();

        /**
         * 获取用户地址
         * */
        String getUserAddress(UserDetailVO userDetail);

        /**
         * 获取统计数据 bundle
         * */
        Bundle getCountBundle(UserInfoCountRO userInfoCountRO);


        /**
         * @return InfoItem 列表
         */
        List<InfoItem> getInfoItems(boolean connect);

    }

    /**
     * Declares no methods; InfoModelImpl implements it as an empty type.
     */
    public interface Model {

    }

}
