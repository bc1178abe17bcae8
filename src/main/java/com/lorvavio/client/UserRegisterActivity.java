/*
 * Runs account registration with SMS verification. One task requests a code for the entered phone
 * number through UserService.generateIdentifyingCode. After a successful request, a background
 * Runnable sends a countdown through buttonEnabledHandler, which relabels the code button each
 * second and re-enables it at zero. The submit button validates the form and runs a second task
 * that calls UserService.register. On success that task stores the user in LoginService.loginUser
 * and opens HomeActivity. Each task creates its ProgressDialog in onPreExecute and dismisses it in
 * onPostExecute.
 */
package com.lorvavio.client;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.user.UserModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.webservices.UserService;

public class UserRegisterActivity extends CommonActivity {

	private EditText etRegisterName;
	private EditText etRegisterPassword;// 密码
	private EditText etRegisterRepassword;// 确认密码
	private EditText etRegisterPhoneNumber;
	private EditText etVerifyCode;
	private Button btnGetVerifyCode;

	private Button btnRegisterSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_register);

		etRegisterName = (EditText) findViewById(R.id.et_register_name);
		etRegisterPassword = (EditText) findViewById(R.id.et_register_password);
		etRegisterRepassword = (EditText) findViewById(R.id.et_register_repassword);
		etRegisterPhoneNumber = (EditText) findViewById(R.id.et_register_phone_number);
		etVerifyCode = (EditText) findViewById(R.id.et_register_verify_code);

		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
		btnRegisterSubmit = (Button) findViewById(R.id.btn_register);

		btnRegisterSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = "";
				// Each failing check overwrites message, so the last one wins. Blank phone beats
				// any password problem, and that beats blank name. Example: name blank, both
				// password fields "abc", phone filled gives the too-short message.
				if (etRegisterName.getText().toString().trim().length() == 0) {
					message = "请输入姓名";
				}
				if (etRegisterPassword.getText().toString().trim().length() == 0) {
					message = "请输入密码";
				} else if (etRegisterRepassword.getText().toString().trim()
						.length() < 6) {
					message = "密码长度至少为6位";
				} else if (!etRegisterPassword.getText().toString()
						.equals(etRegisterRepassword.getText().toString())) {
					message = "两次输入密码不一致";
				}
				if (etRegisterPhoneNumber.getText().toString().trim().length() == 0) {
					message = "请输入手机号";
				}
				if (message.trim().length() > 0) {
					Toast.makeText(UserRegisterActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {

					// 执行提交
					AsyncTaskForUserRegister task = new AsyncTaskForUserRegister();
					// 组织参数
					task.execute("1", "", "", etRegisterName.getText()
							.toString(), etRegisterPassword.getText()
							.toString(), etRegisterPhoneNumber.getText()
							.toString(), etVerifyCode.getText().toString());
				}

			}
		});

		btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 获取手机号
				String phoneNumber = etRegisterPhoneNumber.getText().toString();

				if (phoneNumber.trim().length() == 0) {
					Toast.makeText(UserRegisterActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				} else {
					// 设置为不可用，然后定时间再可用
					btnGetVerifyCode.setEnabled(false);
					AsyncTaskForGetVerifyCode task = new AsyncTaskForGetVerifyCode();
					task.execute(new String[] { phoneNumber });
				}
			}
		});

	}

	/**
	 * 异步加载类
	 * 
	 */
	private class AsyncTaskForGetVerifyCode extends
			AsyncTask<String, Void, ModelTemplate<String>> {

		private ProgressDialog dialog;

		@Override
		protected ModelTemplate<String> doInBackground(String... params) {

			ModelTemplate<String> template = null;
			// Any exception leaves template null, which onPostExecute handles like a system error.
			try {
				UserService userService = new UserService();

				template = userService.generateIdentifyingCode(params[0]);
			} catch (Exception e) {
			}

			return template;
		}

		@Override
		protected void onPreExecute() {

			dialog = ProgressDialog.show(UserRegisterActivity.this, "",
					"正在获取...");
		}

		@Override
		protected void onPostExecute(ModelTemplate<String> result) {
			dialog.dismiss();

			// A null result covers both a thrown exception and a null returned by the service.
			if (result == null) {
				// 请求失败时恢复按钮，允许重试
				btnGetVerifyCode.setEnabled(true);
				Toast.makeText(UserRegisterActivity.this,
						R.string.toast_system_error, Toast.LENGTH_SHORT).show();
			} else if (result.getStatus().equals("false")) {
				btnGetVerifyCode.setEnabled(true);
				Toast.makeText(UserRegisterActivity.this, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UserRegisterActivity.this, "获取验证码成功。",
						Toast.LENGTH_SHORT).show();
				// 重置按钮状态
				Thread thread = new Thread(new SetButtonEnabledTimer());
				thread.start();
			}
		}

	}

	/**
	 * 异步加载类
	 * 
	 */
	private class AsyncTaskForUserRegister extends
			AsyncTask<String, Void, UserModel> {

		private ProgressDialog dialog;
		/**
		 * This field is written in doInBackground and read in onPostExecute. AsyncTask makes
		 * writes in the background step visible to the post-execute callback.
		 */
		private String message = "";

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(UserRegisterActivity.this, "",
					"正在处理...");
		}

		@Override
		protected UserModel doInBackground(String... params) {
			UserService userService = new UserService();

			// 执行注册
			ModelTemplate<UserModel> result = userService.register(
					Integer.valueOf(params[0]), params[1], params[2],
					params[3], params[4], params[5], params[6]);

			if (result != null && result.getStatus().equals("true")) {

				return result.getData();
			} else if (result == null) {
				// A null result means the call produced no answer, so a generic network message is
				// shown instead of a server message.
				message = "网络异常";
			} else {
				message = result.getMsg();
			}
			return null;
		}

		@Override
		protected void onPostExecute(UserModel result) {
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(UserRegisterActivity.this, message,
						Toast.LENGTH_SHORT).show();
			} else {
				// On success the user is stored and HomeActivity started. finish then closes this
				// form, so Back does not return to it.
				LoginService.loginUser = result;
				// 跳转到主页
				Intent intent = new Intent(UserRegisterActivity.this,
						HomeActivity.class);
				startActivity(intent);
				Toast.makeText(UserRegisterActivity.this, "注册成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}

		}

	}

	/**
	 * 手机验证发送延迟处理函数及定时器
	 */
	@SuppressLint("HandlerLeak")
	private Handler buttonEnabledHandler = new Handler() {
		// The handler is created during field initialisation on the UI thread, so messages run
		// there. msg.what holds the seconds left: 0 restores the label and enables the button, and
		// any other value becomes the button text.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				UserRegisterActivity.this.btnGetVerifyCode.setEnabled(true);
				UserRegisterActivity.this.btnGetVerifyCode
						.setText(R.string.label_get_identifying_code);
			} else {
				UserRegisterActivity.this.btnGetVerifyCode.setText(String
						.valueOf(msg.what));
			}
		}
	};

	private class SetButtonEnabledTimer implements Runnable {

		int count;

		@Override
		public void run() {
			// count starts at 61 and is post-decremented. The loop test sees 61 down to 1 and
			// sends 60 down to 0, one per second, so the button comes back after about a minute.
			count = 61;
			while (count-- > 0) {
				buttonEnabledHandler.obtainMessage(count).sendToTarget();
				// An interrupt only cuts short that one wait; the countdown goes on.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {

				}
			}
		}
	}

}
