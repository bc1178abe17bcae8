/*
 * Receives WeChat pay results as an activity. The launching intent, and any later one, is handed
 * to the WeChat API object, which calls back onResp. Success opens WXpaySuccActivity. Failure,
 * cancel or any other code shows a toast and returns to MainActivity. Back press also returns to
 * MainActivity.
 */
package com.lorvavio.client.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorroro.activity.MainActivity;
import com.dorroro.activity.WXpaySuccActivity;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.utils.L;
import com.dorroro.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调activity
 * 
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before handleIntent here and in onNewIntent, which reuses it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent current; handleIntent then parses the new intent and calls onResp on
		// this instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		L.i("onPayFinish--errCode = " + resp.errCode + ",errStr=" + resp.errStr);

		// 5: 微信支付结果
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:
				// Success does not go to MainActivity; the finish after the switch still closes
				// this activity.
				Intent intent = new Intent(this, WXpaySuccActivity.class);
				startActivity(intent);
				break;
			case -1:
				ToastUtil.getToast(this, "支付失败！", Toast.LENGTH_SHORT).show();
				gotoActivity(MainActivity.class);
				finish();
				break;
			case -2:
				ToastUtil.getToast(this, "支付取消！", Toast.LENGTH_SHORT).show();
				gotoActivity(MainActivity.class);
				finish();
				break;
			default:
				ToastUtil.getToast(this, "支付失败！",Toast.LENGTH_SHORT).show();
				gotoActivity(MainActivity.class);
				finish();
				break;

			}
			// Runs after every pay-result branch, so this activity closes after each pay result;
			// responses of other types leave it open.
			finish();
		}
	}

	@Override
	public void parse(Data data) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {
		// Back goes to MainActivity rather than the previous screen.
		gotoActivity(MainActivity.class);
		finish();
		super.onBackPressed();
	}

}
