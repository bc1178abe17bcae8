/*
 * Lets a user reach their orders without logging in, by proving they own a phone number with an
 * SMS code. The get-code tap sends an 11-character number with type 3; a reply with result 0
 * starts a 60-second countdown on the button. The OK tap posts number and code for checking, and a
 * result of 0 opens OrderActivity with that number. parse tells the two replies apart by URL path.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.fmt.RegisterFragment;
import com.dorroro.utils.MapBuilder;

import java.util.Map;

/**
 * Looks up orders without login by verifying the phone number with an SMS code.
 */
public class UnLoginActivity extends BaseActivity implements View.OnClickListener{

	private TextView back;
	private EditText phoneET;
	private EditText codeET;
	private TextView getCode;
	private TextView ok;
	/**
	 * Saved when OK is tapped, so OrderActivity gets the number that was checked even if the field
	 * is edited before the reply arrives.
	 */
	private String checkedPhone;// 已提交验证的手机号
	private RegisterFragment.TimeCount timeCount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lvtu_for_unlogin_order_list);
		back = (TextView) findViewById(R.id.order_list_back);
		back.setOnClickListener(this);

		phoneET = (EditText) findViewById(R.id.order_list_phone);
		codeET = (EditText) findViewById(R.id.order_list_code);
		getCode = (TextView) findViewById(R.id.order_list_get_code);
		getCode.setOnClickListener(this);
		ok = (TextView) findViewById(R.id.order_list_ok);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.order_list_back:
			finish();
			break;
		case R.id.order_list_get_code:
			sendMsgCode();
			break;
		case R.id.order_list_ok:
			if (phoneET == null || TextUtils.isEmpty(phoneET.getText().toString())) {
				Toast("请输入手机号");
			} else if (codeET == null || TextUtils.isEmpty(codeET.getText().toString())) {
				Toast("请输入验证码");
			} else {
				checkedPhone = phoneET.getText().toString().trim();
				Map<String, Object> map = MapBuilder
						.create()
						.put("mobile", checkedPhone)
						.put("code", codeET.getText().toString().trim())
						.buider();
				getHttpJsonData("https://api.tripapp.example/uc/member/chkmsgcode", map);
			}
			break;
		}
	}

	private void sendMsgCode() {
		String mobile = phoneET.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			Toast("请输入手机号");
		} else if (mobile.length() != 11) {
			Toast("手机号格式不正确");
		} else {
			Map<String, Object> map = MapBuilder
					.create()
					.put("mobile", mobile)
					.put("type", 3)
					.buider();
			getHttpJsonData("https://api.tripapp.example/uc/member/sendmsgcode", map);
		}
	}

	@Override
	public void parse(Data data) {
		if (data != null) {
			if (data.getKey().contains("/uc/member/sendmsgcode")) {
				sendMsgCodeResult(data);
			} else if (data.getKey().contains("/uc/member/chkmsgcode")) {
				// A non-zero result leaves the user on this screen without a message.
				if (data.getResult() == 0) {
					Intent intent = new Intent(this, OrderActivity.class);
					intent.putExtra("phoneET", checkedPhone);
					intent.putExtra("isTrain", "");
					startActivity(intent);
				}
			}
		}
	}

	private void sendMsgCodeResult(Data data) {
		if (data.getResult() == 0) {
			Toast("验证码发送成功，请注意查收");
			// The countdown runs for 60000 ms in steps of 1000 ms and is bound to the get-code
			// button.
			timeCount = new RegisterFragment.TimeCount(1000 * 60, 1000);
			timeCount.initTimeCount(this, getCode);
			timeCount.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so it does not keep updating the button after the screen is gone.
		if (timeCount != null)
			timeCount.cancel();
	}
}
