/*
 * Lists help topic titles, and tapping one opens FreAskQuestions with the number paired with that
 * title.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

/**
 * 更多: the help texts, each opened in FreAskQuestions by its "num".
 */
public class MoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String[] TITLES = { "新手指南", "购票指南", "购票须知", "网上购票", "取票须知",
			"支付方式", "退票说明", "用户须知", "个人代理", "合作公司", "免责声明" };
	/**
	 * TITLES and NUMS are parallel arrays: the title at position p opens NUMS[p], so 购票须知 at
	 * position 2 sends num 10. Both must keep the same length and order, or a tap sends the wrong
	 * number or runs past NUMS.
	 */
	private static final int[] NUMS = { 8, 6, 10, 13, 9, 14, 2, 11, 3, 12, 15 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		setTitle("更多", (TextView) findViewById(R.id.titleView));
		setBackListener(findViewById(R.id.back));
		ListView lv = (ListView) findViewById(R.id.more_list);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TITLES));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle b = new Bundle();
		// position is the adapter row, which equals the TITLES index because the adapter is built
		// directly on TITLES.
		b.putInt("num", NUMS[position]);
		gotoActivity(FreAskQuestions.class, b);
	}

	@Override
	public void parse(Data data) {
	}
}
