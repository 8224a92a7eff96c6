package com.vellalix.commonbusiness.businessmodel;

/**
 * 修改手机号: the new number, the code sent to it and the id of that code.
 */
public class UpdateMobile {

    public String mobile;
    public String validateCode;
    public String codeId;

    public UpdateMobile(String mobile, String validateCode, String codeId) {
        this.mobile = mobile;
        this.validateCode = validateCode;
        this.codeId = codeId;
    }
}
