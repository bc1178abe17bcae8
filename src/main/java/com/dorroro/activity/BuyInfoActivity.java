/*
 * Shows purchase notes for buses and trains under two radio tabs. The title, text and line views
 * are kept in package-visible fields, and each tab's listener is built with this activity.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

/**
 * 购票须知: bus and train notes on two tabs; BusCheckedListener/TrainCheckedListener fill them.
 */
public class BuyInfoActivity extends BaseActivity {
	TextView title, text;
	View lineOne, lineTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_info);
		setTitle("购票须知", (TextView) findViewById(R.id.titleView));
		setBackListener(findViewById(R.id.back));
		title = (TextView) findViewById(R.id.buy_info_title);
		text = (TextView) findViewById(R.id.buy_info_text);
		lineOne = findViewById(R.id.buy_info_line_one);
		lineTwo = findViewById(R.id.buy_info_line_two);
		RadioButton bus = (RadioButton) findViewById(R.id.buy_info_bus);
		RadioButton train = (RadioButton) findViewById(R.id.buy_info_train);
		bus.setOnCheckedChangeListener(new BusCheckedListener(this));
		train.setOnCheckedChangeListener(new TrainCheckedListener(this));
		// The bus tab is checked only after both listeners are attached, so the change reaches
		// BusCheckedListener at start-up. If it were checked earlier, no listener would see the
		// change.
		bus.setChecked(true);
	}

	/**
	 * Empty, because this screen sends no request whose reply would arrive here.
	 */
	@Override
	public void parse(Data data) {
	}
}
