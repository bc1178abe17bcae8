/*
 * Shows a month calendar where only a window of days starting today can be tapped, and returns the
 * tapped day to the caller in three text formats. Two decorators work together: one disables every
 * day, the other marks enabled again the days inside the window, which reaches up to 59 days ahead
 * for train bookings (the isTrain extra) and 9 days otherwise. A tap sets the result and finishes
 * at once, with different extra keys for the train and other cases.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.prolificinteractive.materialcalendarview.format.MonthArrayTitleFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectDateActivity extends BaseActivity implements OnDateSelectedListener {
	private View back;
	
	private TextView titleView;
	
	private MaterialCalendarView calendarView;
	
	/**
	 * Time taken once in onCreate; the enabling decorator measures every day from this fixed
	 * instant.
	 */
	private Calendar calendar;
	
	/**
	 * These produce the month-day label, the full weekday name in the default locale, and the
	 * yyyy-MM-dd string returned to the caller.
	 */
	private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("MM月dd日");
	private static final SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
	private static final SimpleDateFormat newFm = new SimpleDateFormat("yyyy-MM-dd");
	
	private boolean isTrain;							//判断是否来之 火车票选择出发日期
	
	/**
	 * Day spans in milliseconds, one day being 86,400,000 ms; the train window adds them to 59
	 * days, 5,097,600,000 ms, which is beyond int range and so is kept in long.
	 */
	private long DAY_20	= 20 * (long)24 * 60 * 60 * 1000;
	private long DAY_10	= 10 * (long)24 * 60 * 60 * 1000;
	private long DAY_9	=  9 * (long)24 * 60 * 60 * 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date);
		calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
		calendarView.setTitleFormatter(new MonthArrayTitleFormatter(getResources().getTextArray(R.array.custom_months)));
		// Every day is marked disabled by the first decorator; the second marks only the days it
		// matches as enabled again.
		calendarView.addDecorator(new PrimeDayDisableDecorator());
		calendarView.addDecorator(new EnableOneToTenDecorator());
		
		calendar = Calendar.getInstance();
		// Preselects today before the listener is attached two lines below, so this call cannot
		// return a result.
		calendarView.setSelectedDate(calendar.getTime());
		calendarView.setOnDateChangedListener(this);
		calendarView.getRight();
		
		back = findViewById(R.id.back);
		titleView = (TextView) findViewById(R.id.titleView);
		setTitle("选择出发日期",titleView);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		isTrain = getIntent().getBooleanExtra("isTrain", false);
	}
	@Override
	public void parse(Data data) {
		
	}
	
	@Override
	public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
		
		
		
		// Both branches build the same three values from the selected day and differ only in keys
		// (tdate, tweekDay, tnewDate for trains; date, weekDay, newDate otherwise), so callers
		// must read the keys matching the isTrain they sent.
		if(isTrain){
			String tdate = FORMATTER.format(widget.getSelectedDate().getDate());
			String tweekDay = dateFm.format(date.getDate());
			String tnewDate = newFm.format(widget.getSelectedDate().getDate());
			
			Intent traini = new Intent();
			traini.putExtra("tdate", tdate);
			traini.putExtra("tweekDay", tweekDay);
			traini.putExtra("tnewDate", tnewDate);
			setResult(RESULT_OK, traini);
			finish();
		}else{
			String date3 = FORMATTER.format(widget.getSelectedDate().getDate());
			String weekDay = dateFm.format(date.getDate());
			String newDate = newFm.format(widget.getSelectedDate().getDate());

			Intent i = new Intent();
			i.putExtra("date", date3);
			i.putExtra("weekDay", weekDay);
			i.putExtra("newDate", newDate);
			setResult(RESULT_OK, i);
			finish();
		}
		

		
	}
	
	public class EnableOneToTenDecorator implements DayViewDecorator{
		
		@Override
		public boolean shouldDecorate(CalendarDay day) {
			// fromNow is negative for days before the instant in calendar. With that instant at
			// 15:00 and a day value at 00:00, today gives -15 h and tomorrow +9 h, both within one
			// day and so enabled, while yesterday gives -39 h and stays disabled.
			long dayTime = day.getCalendar().getTimeInMillis(); // 待判断的日期
			long nowTime = calendar.getTimeInMillis();
			
			long fromNow = (dayTime - nowTime) ;
			
			boolean shouldDo = false;
			if (isTrain) {
				if(Math.abs(fromNow) >= 0 && Math.abs(fromNow) < 24 * 60 * 60 * 1000){
					shouldDo = true;
				}else if (fromNow < (DAY_20 + DAY_20 + DAY_9 + DAY_10) && fromNow > 0) {
					shouldDo = true;
				}
			}else {
				if(Math.abs(fromNow) >= 0 && Math.abs(fromNow) < 24 * 60 * 60 * 1000){
					shouldDo = true;
				}else if (fromNow < DAY_9 && fromNow > 0) {
					shouldDo = true;
				}
			}
		
		  return shouldDo ;
		}

		@Override
		public void decorate(DayViewFacade view) {
			
			view.setDaysDisabled(false);
			
		}
		
	}


	public class PrimeDayDisableDecorator implements DayViewDecorator {

	    @Override
	    public boolean shouldDecorate(CalendarDay day) {
	        return true;
	    }

	    @Override
	    public void decorate(DayViewFacade view) {
	        view.setDaysDisabled(true);
	    }
	}


}
