/*
 * Sign-in entry fields, filled by Gson from the sign-in reply. A missing alreadySignIn stays
 * false.
 */
package com.vellalix.common.rsbean;

/**
 * 签到信息
 */
public class SignInDetail {

    public String signInUrl;
    public String signInTitle;
    public boolean alreadySignIn;
}
