/*
 * Acts as the launch screen. A background task asks PhoneAppService.checkSystem for the Android
 * client info, but only when HttpStateUtil reports a connection. onPostExecute then either shows
 * an update prompt or moves on to HomeActivity and closes.
 */
package com.lorvavio.client;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.phoneapp.SystemInfoModel;
import com.lorvavio.services.SystemService;
import com.lorvavio.utils.HttpStateUtil;
import com.lorvavio.utils.OnlineUpdateUtils;
import com.lorvavio.webservices.PhoneAppService;

/**
 * 欢迎页面
 * 
 */
public class WelcomeActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		new SimpleAsyncTask().execute();
	}

	class SimpleAsyncTask extends AsyncTask<Void, String, SystemInfoModel> {

		@Override
		protected SystemInfoModel doInBackground(Void... params) {

			if (HttpStateUtil.isConnected(WelcomeActivity.this)) {
				PhoneAppService service = new PhoneAppService();

				ModelTemplate<SystemInfoModel> result = service
						.checkSystem("ANDROID");

				// This service marks success with status "200", unlike the "true" used by the
				// login and register calls. Any other status, a null result or no connection all
				// give null.
				if (result != null && result.getStatus().equals("200")) {
					return result.getData();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(final SystemInfoModel result) {
			// 版本检测
			if (result != null) {
				// A true result from checkVersion leads to the update prompt.
				if (SystemService.checkVersion(result.getClientVersion())) {
					// The URL is copied to a final local so the dialog's click listener can use it
					// after this method returns.
					final String updateUrl = result.getUpdateUrl();
					// 需要更新
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							WelcomeActivity.this);
					dialog.setTitle("系统更新");
					dialog.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									OnlineUpdateUtils update = new OnlineUpdateUtils(
											WelcomeActivity.this);
									update.setDownloadUrl(updateUrl);
									update.check();
								}
							});
					dialog.setMessage("有新版本，是否现在更新？");
					dialog.show();
					// Returning here leaves the welcome screen open and skips HomeActivity. The
					// dialog has only a positive button, which starts OnlineUpdateUtils.
					return;
				}
			}
			// 不需要更新
			Intent intent = new Intent(WelcomeActivity.this,
					HomeActivity.class);
			// A null result, whether offline, a failed call or a non-200 status, comes straight
			// here. So do clients that need no update.
			startActivity(intent);
			finish();
		}

	}

}
