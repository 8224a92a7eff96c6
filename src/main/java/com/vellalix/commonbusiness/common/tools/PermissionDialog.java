/*
 * Wraps an AlertDialog that shows a permission message and hands each button tap to a
 * PermissionListener. It passes itself to the listener so the listener can call dismiss().
 * setMessage and setListener have to come before show(), because show() reads them when it builds
 * the dialog. dismiss() needs an earlier show(), since the dialog field is only assigned there.
 */
package com.vellalix.commonbusiness.common.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Explains a missing permission: 取消 (left) or 去设置 (right).
 */
public class PermissionDialog {

    private final Context context;
    private int messageRes;
    private PermissionListener listener;
    private AlertDialog dialog;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    public void setMessage(int stringRes) {
        this.messageRes = stringRes;
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Each show() builds a new dialog and replaces the field, so dismiss() reaches only the
        // most recent one.
        dialog = new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The listener field is read when the tap happens, not when show() runs.
                        listener.onLeftBtn(PermissionDialog.this);
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onRightBtn(PermissionDialog.this);
                    }
                })
                .create();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface PermissionListener {
        void onLeftBtn(PermissionDialog dialog);

        void onRightBtn(PermissionDialog dialog);
    }
}
