package com.vellalix.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * A dialog made from the subclass's layout. The dialog and its views are made at construction, so
 * the subclass can set them up before show().
 */
public abstract class BaseDialog {

    protected Context context;
    private final Dialog dialog;

    public BaseDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(setContentView());
        initViews(dialog.getWindow());
    }

    protected abstract int setContentView();

    protected abstract void initViews(Window window);

    public void show() {
        dialog.show();
    }

    public void dissMiss() {
        dialog.dismiss();
    }
}
