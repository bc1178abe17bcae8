/*
 * Callbacks reporting a chosen day or date range, and supplying the latest selectable year.
 */
package com.dorroro.forday;

public interface DatePickerController {

  void onDayOfMonthSelected(int year, int month, int day);

  void onDateRangeSelected(
      SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);

  int getMaxYear();
}
