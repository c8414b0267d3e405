package com.example.onlinestudy.widget.calendar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.Calendar;

/**
 * Vertical list of month grids from the min day's month to the max day's month; only the days
 * between min and max can be picked. Picks go to the DayPickerController: one day in single mode,
 * else a range of two.
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter monthAdapter;

    public DayPickerView(Context context) {
        super(context);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        monthAdapter = new SimpleMonthAdapter(context);
        setAdapter(monthAdapter);
    }

    public void setController(DayPickerController controller) {
        monthAdapter.setController(controller);
    }

    public void setSingle(boolean single) {
        monthAdapter.setSingle(single);
    }

    /**
     * A null min day means today.
     */
    public void setMinDay(Calendar minDay) {
        monthAdapter.setMinDay(minDay);
    }

    /**
     * A null max day means the end of the sixth month from the min day's month.
     */
    public void setMaxDay(Calendar maxDay) {
        monthAdapter.setMaxDay(maxDay);
    }

    /**
     * Label shown under the selected day, e.g. "入住".
     */
    public void setSelectString(String selectString) {
        monthAdapter.setSelectString(selectString);
    }

    /**
     * Marks a day as selected (null for none) and scrolls to its month.
     */
    public void setSelectDay(SimpleMonthAdapter.CalendarDay selectDay) {
        monthAdapter.setSelectDay(selectDay);
        int position = monthAdapter.getMonthPosition(selectDay);
        if (position >= 0) {
            scrollToPosition(position);
        }
    }
}
