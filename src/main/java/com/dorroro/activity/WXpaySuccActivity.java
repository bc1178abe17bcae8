/*
 * Shows the payment-success screen. Both the on-screen back button and the system back key open
 * MainActivity and close this screen; parse ignores every reply.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

public class WXpaySuccActivity extends BaseActivity{

	private TextView back;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_wxpay_succ);
		back = (TextView) findViewById(R.id.pay_ok_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoActivity(MainActivity.class);
				finish();
			}
		});
	}
	@Override
	public void parse(Data data) {
	}

	@Override
	public void onBackPressed() {
		gotoActivity(MainActivity.class);
		finish();
		super.onBackPressed();
	}
}
