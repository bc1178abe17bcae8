/*
 * Base fragment for screens hosted in a BaseActivity: it offers helpers for titles, back and
 * "more" views, starts activities with a slide animation, and runs asynchronous POST requests. A
 * request shows the host's progress dialog and posts through OkHttpUtils. The callback parses the
 * body into Data, tags it with the request URL through setKey and sends a Message whose what is
 * the server's result code. The handler turns that code into a call to parse, with a toast for
 * failures, and then dismisses the dialog. activity is assigned in onCreate, so requests and
 * navigation need onCreate to have run first.
 */
package com.dorroro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.bean.Data;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.OkHttpUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * getClass() gives the concrete subclass, so each subclass logs under its own name.
	 */
	public final String TAG = getClass().getName();
	/**
	 * Null until onCreate; the toast and dialog helpers check it, but navigation and the response
	 * callbacks do not.
	 */
	public BaseActivity activity;

	/**
	 * Created without a Looper, so it binds to the thread that constructs the fragment; network
	 * callbacks only post here, so parse and toasts run on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what is either the server's result code copied from Data.getResult or ERROR_CODE; a
			// code matching no case only reaches the dialog dismissal below.
			switch (msg.what) {
			case BaseActivity.SUCCESS_CODE:

				parse((Data) msg.obj);
				break;
			// Both failure codes toast the server's message and still hand the Data to parse, so a
			// subclass can react to the failure.
			case BaseActivity.FAIL_CODE2:
			case BaseActivity.FAIL_CODE1:
				if (activity != null)
					activity.Toast(((Data) msg.obj).getMessage());
				parse((Data) msg.obj);

				break;
			case BaseActivity.ERROR_CODE:
				// A null argument tells parse that the request failed or that its body could not
				// be parsed.
				parse(null);
				if (activity != null)
					activity.Toast("请求数据失败，请检查网络连接！");
				break;

			default:
				break;
			}
			// Runs for every message, unknown codes included, to balance the showProgressDialog
			// call made when the request started.
			dismissProgressDialog();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		activity = (BaseActivity) getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	public void setTitle(String title, TextView mTextView) {

		if (mTextView != null)
			mTextView.setText(title);
	}

	/**
	 * 设置监听
	 * 
	 * @param btn_back
	 */
	public void setBackListener(View btn_back) {
		// onClick acts only on a view whose id is R.id.back.
		if (btn_back != null)
			btn_back.setOnClickListener(this);
	}

	/**
	 * 设置按钮是否显示
	 * 
	 * @param isVisible
	 * @param btn_back
	 */
	public void setBackIsVisible(boolean isVisible, View btn_back) {
		if (btn_back != null)

			if (isVisible == true) {
				btn_back.setVisibility(View.VISIBLE);
			} else {
				btn_back.setVisibility(View.GONE);
			}
	}

	/**
	 * 设置文字
	 * 
	 * @param btn_more
	 * @param moreTitle
	 */
	public void setMoreTextAndVisible(TextView btn_more ,
			String moreTitle,boolean isVisible) {
		if (btn_more != null) {
			// The text is set even when the view is then hidden.
			btn_more.setText(moreTitle);
			if (isVisible == true) {
				btn_more.setVisibility(View.VISIBLE);
			} else {
				btn_more.setVisibility(View.GONE);
			}}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 跳转activity
	 */
	public void gotoActivity(Class<? extends Activity> cls) {

		Intent intent = new Intent(activity, cls);
		// CLEAR_TOP finishes any activities above an existing instance of the target in the task,
		// instead of stacking a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_enter_from_right,
				R.anim.activity_exit_to_left);
	}

	/**
	 * 跳转activity 携带参数
	 */
	public void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {

		Intent intent = new Intent(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_enter_from_right,
				R.anim.activity_exit_to_left);
	}

	/**
	 * 跳转activity 携带参数 返回参数
	 */
	public void gotoActivityForResult(Class<? extends Activity> cls,
			Bundle bundle, int reqCode) {

		Intent intent = new Intent(activity, cls);
		intent.putExtras(bundle);
		// Unlike gotoActivity, no CLEAR_TOP flag is set; the result comes back to this fragment's
		// onActivityResult.
		startActivityForResult(intent, reqCode);
		activity.overridePendingTransition(R.anim.activity_enter_from_right,
				R.anim.activity_exit_to_left);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			// Pops one fragment if the host has any on its back stack; otherwise the whole host
			// activity is finished.
			if(activity.getSupportFragmentManager().getBackStackEntryCount()>0){
				activity.getSupportFragmentManager().popBackStack();
			}else{
				activity.finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Does nothing here; an override receives each result, with getKey() holding the request URL,
	 * or null after an error.
	 */
	public void parse(Data     obj) {

	}

	/**
	 * 联网请求
	 * 
	 * @param url
	 * @param keyValue
	 * @param data
	 */
	public void getHttpJsonData(final String url,
			String keyValue, JSONObject data) {
		// The dialog stays up until the handler dismisses it when the result message arrives.
		showProgressDialog();
		// The callback runs on an OkHttp worker thread, so the UI is never touched here; only a
		// Message is posted to handler.
		OkHttpUtils.asyncPost(url, keyValue, data,new com.squareup.okhttp.Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				L.e(TAG,"onFailure="+request.body().toString());
				Message msg = new Message();
				msg.what = BaseActivity.ERROR_CODE;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Reads the whole body into a String on the worker thread.
				String result =response.body().string();
				L.i(TAG, url + result);
				Data obj = JsonUtil.jsonObject(result, Data.class);

				Message msg = new Message();
				if (obj != null) {
					// Keying the result by URL lets parse tell apart several requests made by the
					// same fragment.
					obj.setKey(url);
					msg.what = obj.getResult();
					msg.obj = obj;
				} else
					msg.what = BaseActivity.ERROR_CODE;
				// If the host is finishing, no message is sent, so neither parse nor the dialog
				// dismissal in the handler runs.
				if (!activity.isFinishing())
					handler.sendMessage(msg);

				}
		});
	}

	/**
	 * Same flow as the JSON overload, but the body is built from a parameter map and failures are
	 * not logged.
	 */
	public void  getHttpJsonData(final String requestURL,Map<String,Object> params){
		 showProgressDialog();
		OkHttpUtils.asyncPost(requestURL,params,new com.squareup.okhttp.Callback(){


			@Override
			public void onFailure(Request request, IOException e) {
				Message msg = new Message();
				msg.what = BaseActivity.ERROR_CODE;
				handler.sendMessage(msg);
			}

			@Override
			public void onResponse(Response response) throws IOException {
				String result=response.body().string();
				L.i(TAG, requestURL + result);
				Data obj = JsonUtil.jsonObject(result, Data.class);

				Message msg = new Message();
				if (obj != null) {
					obj.setKey(requestURL);
					msg.what = obj.getResult();
					msg.obj = obj;
				} else
					msg.what = BaseActivity.ERROR_CODE;
				if (!activity.isFinishing())
					handler.sendMessage(msg);

			}
		});
	}
	/**
	 * 公告请求，与 getHttpJsonData(url, map) 相同
	 */
	public void getHttpJsonNoticeData(String requestURL, Map<String, Object> params) {
		getHttpJsonData(requestURL, params);
	}

	/**
	 * 加载对话框
	 */
	public void showProgressDialog() {
		if (activity != null)
		activity.showProgressDialog();
	}

	/**
	 * 取消对话框
	 */
	public void dismissProgressDialog() {
		if (activity != null)
		activity.dismissProgressDialog();
	}
 
}
