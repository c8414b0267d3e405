package com.example.onlinestudy.widget.calendar;

/**
 * Receives the days picked in a DayPickerView.
 */
public interface DayPickerController {

    /**
     * A day was tapped; month is zero-based, as in Calendar.
     */
    void onDaySelected(int year, int month, int day);

    /**
     * Range mode only (setSingle(false)): called once the last day of a range is picked.
     */
    void onDaysSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
