/*
 * Holds one finance entry: name, subtitle, optional detail and a drawable id. Neither constructor
 * sets imageRes, so it stays 0 until it is assigned, and toString leaves out detail.
 */
package com.mirito.shopmall.user.infopage.model;

import android.support.annotation.DrawableRes;

/*
 * <pre>
 *     desc   : 财务信息
 * </pre>
 */

public class FinanceVO {

    /** 名称 */
    public String name;
    /** 副标题 */
    public String subName;
    /** 详细描述 */
    public String detail;

    @DrawableRes
    public int imageRes;

    public FinanceVO(String name, String subName) {
        this.name = name;
        this.subName = subName;
    }

    public FinanceVO(String name, String subName, String detail) {
        this.name = name;
        this.subName = subName;
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "FinanceVO{" +
                "name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", image=" + imageRes +
                '}';
    }
}
