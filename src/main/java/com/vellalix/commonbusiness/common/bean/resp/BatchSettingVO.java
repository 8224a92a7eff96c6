package com.vellalix.commonbusiness.common.bean.resp;

/**
 * App setting: which payment and award features are open.
 */
public class BatchSettingVO {

    public boolean openPersonalBank;
    public boolean openOnlinePay;
    public boolean openBLPay;
    public boolean openAward;
}
