/*
 * Shows an AlertDialog with a single-choice list of the ChooseDialogModel items added so far, with
 * the checked one marked. The tapped item goes to the listener.
 */
package com.vellalix.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vellalix.common.dialog.model.ChooseDialogModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices with the current one marked; tapping one reports it and closes the dialog.
 */
public class YJPChooseDialog {

    private final Context context;
    /**
     * addItems appends, so calling it twice lists both sets; nothing in this class clears it.
     */
    private final List<ChooseDialogModel> items = new ArrayList<>();
    private OnActionChooseListener listener;

    public YJPChooseDialog(Context context) {
        this.context = context;
    }

    public void addItems(List<ChooseDialogModel> models) {
        items.addAll(models);
    }

    public void setOnActionChooseListener(OnActionChooseListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] texts = new String[items.size()];
        // Stays -1, meaning nothing is marked, when no item is checked; if several are checked,
        // the last one wins.
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            texts[i] = items.get(i).text;
            if (items.get(i).checked) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(texts, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the listener runs, so the listener may open
                        // another dialog.
                        dialog.dismiss();
                        // which is the tapped row's index; it matches items because texts was
                        // built in the same order. The listener must be set before a tap.
                        listener.onActionChosen(items.get(which));
                    }
                })
                .show();
    }

    public interface OnActionChooseListener {
        void onActionChosen(ChooseDialogModel model);
    }
}
