/*
 * Binds one check box to the "autologin" preference. The value is read once at start, and each
 * change is written back at once.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.utils.SPUtils;

/**
 * 我的管理: the account settings; "autologin" keeps the login when the app exits (MainActivity).
 */
public class MyControlActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_control);
		setTitle("我的管理", (TextView) findViewById(R.id.titleView));
		setBackListener(findViewById(R.id.back));
		CheckBox auto = (CheckBox) findViewById(R.id.my_control_autologin);
		// A key that was never saved reads as false. The listener is attached after setChecked, so
		// restoring the saved state does not write it back.
		auto.setChecked((Boolean) SPUtils.get(this, "autologin", false));
		auto.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is saved immediately, with no separate save step.
		SPUtils.put(this, "autologin", isChecked);
	}

	@Override
	public void parse(Data data) {
	}
}
