package com.mirito.shopmall.user.infopage;

import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;
import com.vellalix.common.base.BaseFragment;

/**
 * 我的 infopage 模块 Service
 *
 */
public interface InfoService extends RouterService {

    /**
     * 获取 InfoFragment
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = InfoFragmentImpl.class)
    void getInfoFragment(RouterCallback<BaseFragment> callback);


}
