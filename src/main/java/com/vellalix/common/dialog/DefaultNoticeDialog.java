/*
 * Builds a plain dialog in code: a bold centered title, a content text, and a row with two
 * buttons, 取消 and 确定. The constructor creates every view once. The setters only change those views
 * or the sure listener. They can be called in any order before show(), and again later to update a
 * dialog that is already showing.
 */
package com.vellalix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellalix.common.tools.DisplayUtil;

/**
 * A notice with a title, a content text, and a cancel and a sure button. The sure button runs its
 * listener and closes the dialog; cancel closes it.
 */
public class DefaultNoticeDialog {

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView cancelView;
    private final TextView sureView;
    private View.OnClickListener sureListener;

    public DefaultNoticeDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Must come before setContentView, since window features cannot be requested once the
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // One 16 dp padding, converted to pixels, is shared by the title and the content. The
        // title has no bottom padding, so it sits close to the content.
        int padding = (int) DisplayUtil.dp2px(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setPadding(padding, padding, padding, padding);
        root.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = button("取消");
        sureView = button("确定");
        // Zero width with weight 1 each splits the row evenly between the two buttons, each 44 dp
        // tall.
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, (int) DisplayUtil.dp2px(44), 1));
        buttons.addView(sureView, new LinearLayout.LayoutParams(0, (int) DisplayUtil.dp2px(44), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the sure button still closes the dialog. When one is set,
                // it runs first, while the dialog is still showing.
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(root);
    }

    private TextView button(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * Changes the button's text as well as its action; the one-argument form keeps the current
     * text.
     */
    public void setSureClick(String text, View.OnClickListener listener) {
        sureView.setText(text);
        sureListener = listener;
    }

    public void setSureClick(View.OnClickListener listener) {
        sureListener = listener;
    }

    /**
     * A red sure button with white text.
     */
    public void setRedBgAndWhiteText(boolean redBgAndWhiteText) {
        // false leaves the button's current look as it is rather than restoring the default.
        if (redBgAndWhiteText) {
            sureView.setBackgroundColor(Color.parseColor("#E53935"));
            sureView.setTextColor(Color.WHITE);
        }
    }

    public void ConfirmBtnText(String text) {
        sureView.setText(text);
    }

    /**
     * Takes a drawable resource, despite the name, and sets it as the button background.
     */
    public void ConfirmBtnBGColor(int drawableRes) {
        sureView.setBackgroundResource(drawableRes);
    }

    public void ConfirmBtnTextColor(int colorRes) {
        // colorRes is a color resource id, resolved against the dialog's context.
        sureView.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void hideCancelBtn() {
        // GONE frees the space, so the sure button, by its weight, fills the whole row.
        cancelView.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }
}
