/*
 * A dialog for picking a birth date with a DatePicker and cancel and confirm buttons.
 * setContentView names the layout, and initViews, given the dialog window, finds the views,
 * restyles the picker's dividers and routes both button clicks to onClick. setDateRange does
 * nothing until initViews has created the picker. Confirm reports the year, the 1-based month and
 * the day to the listener set through setOnDatePickedListener.
 */
package com.mirito.shopmall.user.infopage.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vellalix.common.widgets.BaseDialog;
import com.alvovo.tools.utils.StringUtil;
import com.mirito.shopmall.user.infopage.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 出生日期选择Dialog
 *
 */
public class BirthdayChooseDialog extends BaseDialog implements View.OnClickListener{

    private DatePicker datePicker;
    private TextView cancelView;
    private TextView sureView;
    private OnDatePickedListener listener;

    public BirthdayChooseDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.infopage_dialog_birthday_choose;
    }

    @Override
    protected void initViews(Window window) {
        datePicker = window.findViewById(R.id.datepicker);
        cancelView = window.findViewById(R.id.tv_cancel);
        sureView = window.findViewById(R.id.tv_sure);

        styleDividers(datePicker);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    /**
     * 修改DatePicker的分割线样式
     *
     * @param picker DatePicker
     */
    private void styleDividers(DatePicker picker) {
        // Assumes the picker's first child is a LinearLayout whose first child holds only
        // NumberPickers, one per date field, and any other view tree makes these casts throw.
        LinearLayout pickerRoot = (LinearLayout) picker.getChildAt(0);
        LinearLayout pickersLayout = (LinearLayout) pickerRoot.getChildAt(0);
        for (int i = 0; i < pickersLayout.getChildCount(); i++) {
            NumberPicker np = (NumberPicker) pickersLayout.getChildAt(i);
            // The private divider fields are found by name among NumberPicker's declared fields.
            // If a name is absent, that loop matches nothing and the picker keeps its default
            // divider.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if ("mSelectionDivider".equals(pf.getName())) {
                    pf.setAccessible(true);
                    try {
                        // A failure to write the field is printed and that step is skipped, so the
                        // height change below still runs.
                        pf.set(np, new ColorDrawable(ContextCompat.getColor(context, R.color.divider_v2)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
            // 设置分割线高度
            for (Field pf : pickerFields) {
                if ("mSelectionDividerHeight".equals(pf.getName())) {
                    pf.setAccessible(true);
                    try {
                        // Writes the raw int 1 into the divider height field.
                        pf.set(np, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dissMiss();
        } else if (v == sureView) {
            // Without a listener the confirm tap does nothing, not even dismiss. With one, the
            // dialog is dismissed before the listener runs.
            if (listener != null) {
                dissMiss();
                // DatePicker months are zero-based, so adding 1 reports 1 to 12, and a picker on
                // month index 2 reports month 3.
                listener.onDatePicked(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            }
        }
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day);
    }

    /**
     * 设置初始显示日期和最大可选日期
     * @param initDate 初始显示日期，格式 yyyy-MM-dd
     * @param maxDate 最大日期，格式 yyyy-MM-dd HH:mm:ss，为空时取当前时间
     */
    public void setDateRange(String initDate,final String maxDate){
        // Does nothing before initViews has created the picker. A null initDate throws here,
        // outside the try.
        if(datePicker!=null){
            String[] initDateParts = initDate.split("-");
            try {

                if(!StringUtil.isEmpty(maxDate)){
                    // maxDate must match this full pattern, so a date-only string without the time
                    // part fails to parse and lands in the catch before init runs.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CANADA);
                    Date date = simpleDateFormat.parse(maxDate);
                    datePicker.setMaxDate(date.getTime());
                }else{
                    // An empty maxDate caps the picker at the current moment.
                    datePicker.setMaxDate(new Date().getTime());
                }
                // The middle part is reduced by 1 to match the picker's zero-based months,
                // mirroring the +1 in onClick. The null argument means no date-change listener.
                datePicker.init(Integer.parseInt(initDateParts[0]), Integer.parseInt(initDateParts[1]) - 1,
                        Integer.parseInt(initDateParts[2]), null);
            } catch (Exception e) {
                // A bad date string or an initDate with fewer than three parts skips init. Any max
                // date already set stays in place.
                e.printStackTrace();
            }
        }
    }
}
