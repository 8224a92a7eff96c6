/*
 * Builds and shows an AlertDialog asking the user to get real-name certified. The 取消 and 去认证 taps
 * go to an AuthOnClickListener, together with the dialog itself. The listener has to be set before
 * any of the dialog's buttons is tapped.
 */
package com.vellalix.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks a user without real-name certification to get certified: 取消 or 去认证.
 */
public class AuthDialog {

    private final Context context;
    /**
     * Read only when a button is tapped, and called with no null check, so it must be set by then.
     */
    private AuthOnClickListener listener;

    public AuthDialog(Context context) {
        this.context = context;
    }

    public void setAuthOnClickListener(AuthOnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("实名认证")
                .setMessage("您还未进行实名认证，认证后可使用在线支付等功能。")
                .create();
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.cancel(dialog);
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去认证", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.auth(dialog);
            }
        });
        dialog.show();
    }

    /**
     * Both methods receive the tapped dialog, so a listener can act on it, for example by
     * dismissing it.
     */
    public interface AuthOnClickListener {
        void cancel(Dialog dialog);

        void auth(Dialog dialog);
    }
}
