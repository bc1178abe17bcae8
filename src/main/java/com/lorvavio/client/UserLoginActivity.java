/*
 * Runs phone-number and password sign-in. The login button checks both fields and the network,
 * then starts AsyncTaskForUserLogin, which calls UserCacheService.loginUser off the UI thread. On
 * success the returned UserModel goes into the static LoginService.loginUser and the screen
 * closes; otherwise a toast appears and the user stays. The register button only opens
 * UserRegisterActivity.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvavio.cacheservices.UserCacheService;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.user.UserModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.utils.HttpStateUtil;

/**
 * 用户登陆Activity
 * 
 */
public class UserLoginActivity extends CommonActivity {

	private Button btnLogin;
	private Button btnRegister;
	private EditText etLoginPhoneNumber;
	private EditText etLoginUserPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);
		etLoginPhoneNumber = (EditText) findViewById(R.id.et_login_phonenumber);
		etLoginUserPassword = (EditText) findViewById(R.id.et_login_password);

		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String message = "";
				if (etLoginUserPassword.getText().toString().trim().length() == 0) {
					message = "请输入密码";
				}
				// Checks run in order and each overwrites message, so with both fields blank the
				// phone-number prompt replaces the password prompt and is the one shown.
				if (etLoginPhoneNumber.getText().toString().trim().length() == 0) {
					message = "请输入手机号码";
				}
				// An empty message means both fields passed; only then is connectivity tested and
				// a request made.
				if (message.trim().length() > 0) {
					Toast.makeText(UserLoginActivity.this, message,
							Toast.LENGTH_LONG).show();
				} else {

					if (!HttpStateUtil.isConnected(UserLoginActivity.this)) {
						Toast.makeText(UserLoginActivity.this,
								R.string.toast_can_not_to_connect_server,
								Toast.LENGTH_SHORT).show();
					} else {
						AsyncTaskForUserLogin task = new AsyncTaskForUserLogin(
								UserLoginActivity.this);
						// Values are passed untrimmed, phone number first and password second, the
						// order doInBackground reads them as params[0] and params[1].
						task.execute(new String[] {
								etLoginPhoneNumber.getText().toString(),
								etLoginUserPassword.getText().toString() });

					}
				}

			}
		});

		btnRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到注册页面
				Intent intent = new Intent(UserLoginActivity.this,
						UserRegisterActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * 异步加载类
	 * 
	 */
	private class AsyncTaskForUserLogin extends
			AsyncTask<String, Void, UserModel> {

		ProgressDialog dialog;
		Context context;

		/**
		 * The context is kept only so onPreExecute can attach its progress dialog to this
		 * activity.
		 */
		public AsyncTaskForUserLogin(Context context) {
			this.context = context;
		}

		@Override
		protected UserModel doInBackground(String... params) {
			UserCacheService cs = new UserCacheService(UserLoginActivity.this);
			ModelTemplate<UserModel> result = cs
					.loginUser(params[0], params[1]);
			// Success needs the status to equal the string "true"; a null result and any other
			// status both become null, so onPostExecute shows the same wrong-credentials toast for
			// both.
			if (result != null && result.getStatus().equals("true")) {
				return result.getData();
			}
			return null;
		}

		@Override
		protected void onPostExecute(UserModel result) {
			// onPreExecute runs on the UI thread before the task starts, so dialog is set by the
			// time this runs.
			dialog.dismiss();
			if (result == null) {
				Toast.makeText(UserLoginActivity.this, "用户名或密码错误",
						Toast.LENGTH_SHORT).show();
			} else {
				// The user goes into the same static field that UserRegisterActivity sets after a
				// successful registration.
				LoginService.loginUser = result;
				Toast.makeText(UserLoginActivity.this, "登录成功",
						Toast.LENGTH_SHORT).show();
				// The screen closes instead of opening another one, so control returns to whatever
				// screen started the login.
				finish();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(context, "", "正在处理...");
		}

	}

}
