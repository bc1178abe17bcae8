/*
 * Lets the user pick passengers from a serialized list shown in a multiple-choice ListView. The
 * rows are the passengers' names in list order, so row i stands for users.get(i). onClick either
 * reports a cancel to the caller or forwards the chosen passengers, and then closes.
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
import com.dorroro.bean.TrainOrderPassengers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择改签乘客: the order's passengers ("users") as check boxes. OK hands the checked ones, with the
 * order's extras, to TrainForRebookActivity as "selectContacts"; cancel answers "cancle" so the
 * order page enables its rebook button again.
 */
public class CheckBoxDialogActivity extends BaseActivity {
	private ListView lv;
	private List<TrainOrderPassengers> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_box);
		setTitle("选择改签乘客");
		// The cast is unchecked. A missing extra becomes an empty list, so the dialog shows no
		// rows and OK can only warn.
		users = (List<TrainOrderPassengers>) getIntent().getSerializableExtra("users");
		if (users == null)
			users = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (TrainOrderPassengers p : users)
			names.add(p.getPassengersename());
		lv = (ListView) findViewById(R.id.check_box_listview);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		findViewById(R.id.dialog_radio_button_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_radio_button_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialog_radio_button_cancel:
			// Cancel also returns RESULT_OK and is marked only by the "cancle" extra. An empty
			// result Intent means the choice went ahead.
			setResult(RESULT_OK, new Intent().putExtra("cancle", "cancle"));
			finish();
			break;
		case R.id.dialog_radio_button_ok:
			ArrayList<TrainOrderPassengers> select = new ArrayList<>();
			for (int i = 0; i < users.size(); i++) {
				if (lv.isItemChecked(i))
					select.add(users.get(i));
			}
			// With nothing checked, the dialog stays open and no result is set.
			if (select.isEmpty()) {
				Toast("请选择改签乘客");
				return;
			}
			Intent intent = new Intent(this, TrainForRebookActivity.class);
			// Copies every extra of the incoming Intent and then drops the full passenger list, so
			// only the chosen passengers travel on.
			intent.putExtras(getIntent());
			intent.removeExtra("users");
			intent.putExtra("selectContacts", select);
			startActivity(intent);
			// An empty result, without "cancle", tells the caller that the rebook screen was
			// opened.
			setResult(RESULT_OK, new Intent());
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
