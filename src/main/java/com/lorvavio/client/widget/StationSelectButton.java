/*
 * Compound button pairing a fixed direction label with a station name that callers set and read
 * back at run time. The label is read once from the ssbDirection XML attribute as a string
 * resource id.
 */
package com.lorvavio.client.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavio.client.R;

public class StationSelectButton extends RelativeLayout {
	
	private TextView tvDirection;
	private TextView tvStation;

	private int direction;
	
	public StationSelectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_station_select, this, true);
		this.tvDirection = (TextView) this.findViewById(R.id.tvDirection);
		this.tvStation = (TextView) this.findViewById(R.id.tvCity);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StationSelectButton);
		this.direction = a.getResourceId(R.styleable.StationSelectButton_ssbDirection, 0);
		a.recycle();
		this.tvDirection.setText(direction);

		this.setClickable(true);
		this.setFocusable(true);
	}
	
	
	/**
	 * The TextView is the only storage of the name, so this returns whatever was last set, or the
	 * layout's default text before any setStation call.
	 */
	public String getStation() {
		return this.tvStation.getText().toString();
	}
	
	public void setStation(String name) {
		this.tvStation.setText(name);
	}
	

}
