/*
 * Shows names as a multiple-choice list with the first row checked at start. On OK it walks the
 * rows in order and puts keys[i] = values[i] for each checked row. Subclasses change title and the
 * three arrays in their constructor, which runs before onCreate reads them.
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

/**
 * 车次类型 filter of the train list: each checked row is returned as extra key = value, which
 * SelectTickectActivity matches; the first row (全部) stands for all rows.
 */
public class TrainForType extends BaseActivity {
	/**
	 * names, keys and values are parallel arrays and must keep the same length and order.
	 */
	protected String title = "车次类型";
	protected String[] names = { "全部", "高铁/动车", "直达", "特快", "快速", "其他" };
	protected String[] keys = { "typeall", "typeGDC", "typeZ", "typeT", "typeK", "typeother" };
	protected String[] values = { "all", "G", "Z", "T", "K", "O" };
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_check_box);
		setTitle(title);
		lv = (ListView) findViewById(R.id.check_box_listview);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Row 0 is preselected, so OK without any change returns only the "all" choice.
		lv.setItemChecked(0, true);
		findViewById(R.id.dialog_radio_button_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_radio_button_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.dialog_radio_button_cancel:
			finish();
			break;
		case R.id.dialog_radio_button_ok:
			Intent data = new Intent();
			for (int i = 0; i < names.length; i++) {
				if (lv.isItemChecked(i)) {
					data.putExtra(keys[i], values[i]);
					// When row 0 is checked the loop stops there, so any other checked rows are
					// dropped. If no row is checked, the result carries no extras.
					if (i == 0)
						break;
				}
			}
			// RESULT_OK is set even when the result has no extras.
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
