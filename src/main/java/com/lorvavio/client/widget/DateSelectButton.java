/*
 * Compound button showing a departure date and a week text; callers push preformatted strings
 * through the two setters, and the TextViews hold the only copy.
 */
package com.lorvavio.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavio.client.R;

public class DateSelectButton extends RelativeLayout {
	
	private TextView tvDepartureDate;
	private TextView tvDepartureWeek;

	
	public DateSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_date_select, this, true);
		this.tvDepartureDate = (TextView) this.findViewById(R.id.tvDepartureDate);
		this.tvDepartureWeek = (TextView) this.findViewById(R.id.tvDepartureWeek);

		// Making the group clickable and focusable lets it take taps and focus as one control
		// rather than through its children.
		this.setClickable(true);
		this.setFocusable(true);
	}

	public void setDepartureDate(String departureDate) {
		this.tvDepartureDate.setText(departureDate);
	}

	public void setDepartureWeek(String departureWeek) {
		this.tvDepartureWeek.setText(departureWeek);
	}
	
}
