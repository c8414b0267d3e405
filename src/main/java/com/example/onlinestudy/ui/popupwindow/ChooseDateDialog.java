/*
 * Shows a single-day calendar picker in a dialog and reports the chosen day to a caller-supplied
 * listener. The caller must call setData before the dialog is first shown, because onCreate runs
 * on first show and reads the stored bounds, preselection and pick type to set the title and
 * configure the picker. The dialog passes itself to the picker as its controller, so a picked day
 * arrives in onDaySelected. That method notifies the listener in two forms and then closes the
 * dialog.
 */
package com.example.onlinestudy.ui.popupwindow;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.onlinestudy.R;
import com.example.onlinestudy.widget.calendar.DayPickerController;
import com.example.onlinestudy.widget.calendar.DayPickerView;
import com.example.onlinestudy.widget.calendar.SimpleMonthAdapter;

import java.util.Calendar;

public class ChooseDateDialog extends Dialog implements View.OnClickListener, DayPickerController {

    /**
     * Only TYPE_CHECK_IN selects the check-in title; any other pick type, including TYPE_LEAVE,
     * gets the leave title.
     */
    public static final int TYPE_CHECK_IN = 0, TYPE_LEAVE = 1;
    private Context context;
    private DateSelectListener listener;
    private DayPickerView dayPicker;
    private Calendar minDay, maxDay;
    private String selectedText;
    private SimpleMonthAdapter.CalendarDay selectedDay;
    private int pickType;

    public ChooseDateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ChooseDateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected ChooseDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_date);
        initViews();
    }

    /**
     * Only stores values; nothing reaches the views until onCreate, which runs once per dialog
     * instance, so changes made after the first show are not applied to the picker.
     */
    public void setData(Calendar minDay, Calendar maxDay, String selectedText,
                        SimpleMonthAdapter.CalendarDay selectedDay,
                        int pickType, DateSelectListener listener) {
        this.minDay = minDay;
        this.maxDay = maxDay;
        this.selectedText = selectedText;
        this.selectedDay = selectedDay;
        this.pickType = pickType;
        this.listener = listener;
    }

    private void initViews() {
        TextView cancle = (TextView) findViewById(R.id.tv_cancel);
        TextView title = (TextView) findViewById(R.id.tv_title);
        dayPicker = (DayPickerView) findViewById(R.id.day_picker);
        title.setText(pickType == TYPE_CHECK_IN ? context.getString(R.string.fill_in_check_in_time) : context.getString(R.string.fill_in_leave_time));
        cancle.setOnClickListener(this);
        setupPicker();
    }

    private void setupPicker() {
        // The picker gets this dialog as its DayPickerController, whose two callbacks are
        // implemented below.
        dayPicker.setController(this);
        dayPicker.setSingle(true);
        dayPicker.setMinDay(minDay);
        dayPicker.setMaxDay(maxDay);
        dayPicker.setSelectString(selectedText);
        dayPicker.setSelectDay(selectedDay);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onDaySelected(int year, int month, int day) {
        // The month is shifted by one only in the string, so a zero-based month 2 and day 7 give
        // "-03-07" with two-digit padding, while the CalendarDay below keeps the unshifted month.
        listener.onDateStringSelected(String.format("%d-%02d-%02d", year, month + 1, day));
        listener.onDateSelected(new SimpleMonthAdapter.CalendarDay(year, month, day));
        dismiss();
    }

    /**
     * Left empty, so this dialog takes no action on a multi-day selection.
     */
    @Override
    public void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> days) {

    }


    /**
     * Both methods fire for each single-day selection, the string form first, before the dialog
     * dismisses.
     */
    public interface DateSelectListener {
        void onDateStringSelected(String date);

        void onDateSelected(SimpleMonthAdapter.CalendarDay day);
    }
}
