/*
 * Builds the seat-class choices from the train passed as "list". Each class that has a count and a
 * price becomes a row {name, price, code, count}, shown in a single-choice list. OK returns the
 * fields of the checked row. Cancel finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择坐席: the seat classes the train ("list") sells; returns "seatType" (the name the order page
 * matches), "seatPrice" (child fare when "isChildTick") and "change_zwcode" (seat code for a rebook).
 */
public class TrainForSeatActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Each entry is {name, price, seat code, count}, and its index is its row position in the
	 * list.
	 */
	private List<String[]> seats = new ArrayList<>();
	private boolean isChildTick;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_box);
		setTitle("选择坐席");
		isChildTick = getIntent().getBooleanExtra("isChildTick", false);
		// Without a train no rows are added, and OK can only warn.
		TrainTicketList t = getIntent().getParcelableExtra("list");
		if (t != null) {
			String type = t.getTrain_type();
			// On G, D and C trains, 无座 uses the 二等座 fare, code and child rate; on other trains it
			// uses the 硬座 ones.
			boolean gdc = "G".equals(type) || "D".equals(type) || "C".equals(type);
			addSeat("商务座", t.getSwz_num(), t.getSwz_price(), "9", 1);
			addSeat("特等座", t.getTdz_num(), t.getTdz_price(), "P", 1);
			addSeat("一等座", t.getYdz_num(), t.getYdz_price(), "M", 1);
			// A childRate below 1 gives the child fare, here 0.75, or 0.5 for 硬卧 and 硬座. Classes
			// given 1 keep the adult price for children.
			addSeat("二等座", t.getEdz_num(), t.getEdz_price(), "O", 0.75);
			addSeat("高级软卧", t.getGjrw_num(), t.getGjrw_price(), "6", 1);
			addSeat("软卧上", t.getRws_num(), t.getRws_price(), "4", 1);
			// 软卧上 and 软卧下 share seat code "4" and differ only in name and price.
			addSeat("软卧下", t.getRw_num(), t.getRw_price(), "4", 1);
			addSeat("硬卧", t.getYw_num(), t.getYwx_price(), "3", 0.5);
			addSeat("软座", t.getRz_num(), t.getRz_price(), "2", 1);
			addSeat("硬座", t.getYz_num(), t.getYz_price(), "1", 0.5);
			addSeat("无座", t.getWz_num(), gdc ? t.getEdz_price() : t.getYz_price(), gdc ? "O" : "1", gdc ? 0.75 : 0.5);
		}
		List<String> rows = new ArrayList<>();
		for (String[] s : seats)
			rows.add(s[0] + "  ￥" + s[1] + "  " + s[3] + "张");
		lv = (ListView) findViewById(R.id.check_box_listview);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, rows));
		findViewById(R.id.dialog_radio_button_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_radio_button_ok).setOnClickListener(this);
	}

	// A class with num "--" (or none) is not sold on this train.
	private void addSeat(String name, String num, String price, String code, double childRate) {
		// A missing price also drops the class, so Double.valueOf below never receives null.
		if (num == null || num.equals("--") || price == null)
			return;
		if (isChildTick && childRate < 1)
			price = String.valueOf(AndroidUtils.getNum((float) (Double.valueOf(price) * childRate)));
		// The element order must match the indexes that onClick reads: 0 name, 1 price, 2 code.
		seats.add(new String[] { name, price, code, num });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialog_radio_button_cancel:
			// No setResult is called, so the caller receives RESULT_CANCELED.
			finish();
			break;
		case R.id.dialog_radio_button_ok:
			// Single-choice mode gives INVALID_POSITION when no row is checked, and the dialog
			// then stays open.
			int i = lv.getCheckedItemPosition();
			if (i == ListView.INVALID_POSITION) {
				Toast("请选择坐席");
				return;
			}
			Intent data = new Intent();
			data.putExtra("seatType", seats.get(i)[0]);
			data.putExtra("seatPrice", seats.get(i)[1]);
			data.putExtra("change_zwcode", seats.get(i)[2]);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void parse(Data data) {
	}
}
