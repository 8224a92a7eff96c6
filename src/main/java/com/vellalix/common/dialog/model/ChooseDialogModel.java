/*
 * One choice for YJPChooseDialog: its text and whether it is the current one.
 */
package com.vellalix.common.dialog.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One choice of YJPChooseDialog; checked marks the current one.
 */
public class ChooseDialogModel {

    public String text;
    public boolean checked;

    public ChooseDialogModel(String text, boolean checked) {
        this.text = text;
        this.checked = checked;
    }

    /**
     * Builds 男 and 女. currentGender must equal one of them exactly to mark it, so null or any
     * other value marks neither.
     */
    public static List<ChooseDialogModel> initSexChoose(String currentGender) {
        List<ChooseDialogModel> list = new ArrayList<>();
        list.add(new ChooseDialogModel("男", "男".equals(currentGender)));
        list.add(new ChooseDialogModel("女", "女".equals(currentGender)));
        return list;
    }
}
