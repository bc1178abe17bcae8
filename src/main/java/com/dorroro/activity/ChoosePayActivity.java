/*
 * Lets the user pick a payment channel for an order, apply a coupon and start payment before a
 * countdown runs out. onCreate reads the order fields from the intent extras, then sends a coupon
 * query and a pay-type query; parse handles each response by matching its key against the request
 * path, filling the channel list or the coupon and total views. A list click sets paytype_code,
 * and the submit button posts a dopay request. parse then hands the dopay response to Alipay, a
 * web view, WeChat or PayActivity according to that code. price, redId and paytype_code are shared
 * by these steps.
 */
package com.dorroro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewGetCoupon;
import com.dorroro.bean.NewUserRed;
import com.dorroro.bean.PayBean;
import com.dorroro.bean.PayItem;
import com.dorroro.bean.PayResult;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.SPUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoosePayActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{
	private LayoutInflater inflater;
	private TextView timeOut;
	// 编号控件
	private TextView busCode;
	// 票价控件
	private TextView ticketPrice;
	// 服务费数量控件
	private TextView serviceCount;
	// 保险费数量控件
	private TextView insuranceCount;
	// 人数控件
	private TextView personNum;
	// 天数控件
	private TextView userDay;
	// 小时数控件
	private TextView userH;
	// 开始车站控件
	private TextView startStation;
	// 到达车站控件
	private TextView endStation;
	// 微信支付接口
	private IWXAPI msgApi;
	// 支付渠道列表
	private ListView lv;
	private WebView webview;
	private TextView total_price;
	private TextView couponPrice;
	private TextView couponText;
	// 金额
	private float price;
	private String isBook;// 预定标示
	private String reOrderId;// 预定订单号
	private String phoneET;
	private LinearLayout submitPay;
	// 订单编号
	private String orderid;
	private String isDetail;
	private Long time;
	/**
	 * Amount of the coupon in use; it is subtracted from the total shown and sent.
	 */
	private Float couponP;
	/**
	 * Original order price, kept so that choosing another coupon recomputes from it instead of
	 * stacking discounts.
	 */
	private Float firstP;
	private String redId;
	private LinearLayout chooseCoupon;
	// 支付渠道编码
	private String paytype_code;
	private int recLen = 60;
	/**
	 * 20 × 60 × 1000 = 1,200,000 ms, the countdown used unless the screen was opened with
	 * isDetail.
	 */
	private long maxTimeInMilliseconds = 20 * 60 * 1000;
	private MyAdapter adapter;
	private ArrayList<NewUserRed> reds = new ArrayList<NewUserRed>();
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created on the main thread, so Alipay results posted from the pay thread are shown as toasts
	 * on the UI thread.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();// 同步返回需要验证的信息
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast("支付成功");
					finish();
				} else {
					// Status 8000 only shows a pending notice and keeps the screen open; any other
					// status shows the status in a failure toast.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast("支付结果确认中");
					} else {
						Toast("支付失败，" + resultStatus);
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast("检查结果为：" + msg.obj);
				break;
			}
			default:
				break;
			}
		};
	};

	private int[] pay_icon = { R.mipmap.unionpay_big,
			R.mipmap.weixin_big, R.mipmap.alipay_big };
	private String[] pay_name = { "银联", "微信", "支付宝" };
	/**
	 * PayTask.pay blocks until the SDK returns, so it runs on a new thread and sends its raw
	 * result string to mHandler as SDK_PAY_FLAG.
	 */
	public void alipay(final String payInfo) {
		L.e(TAG, "payInfo=" + payInfo);
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {

				// 构造PayTask 对象
				PayTask alipay = new PayTask(ChoosePayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * Passes the dopay response unchanged to ForWebView under the key "payInfo".
	 */
	public void malipay(final String payInfo) {
		Bundle bundle = new Bundle();
		bundle.putString("payInfo", payInfo);
		gotoActivity(ForWebView.class, bundle);
		}
	
	@Override
	public void parse(Data data) {
		if (data == null) {
			setEmptyView();
		} else {
			String key = data.getKey();
			if (data.getResult() != 0) {
				setEmptyView();
			} else {
				// Pay-type response: resultList becomes the adapter's PayItem list, and item
				// clicks are enabled only once there is an adapter to read from.
				if (key.contains("/cash/payment/getpaytype")){
					String result = data.getData();
					if (TextUtils.isEmpty(result)) {
						return;
					}
					try {

						JSONObject json = JSONObjectInstrumentation.init(result);
						JSONArray array = json.getJSONArray("resultList");
						List<PayItem> mPropertyProducts = JsonUtil.jsonList(
								!(array instanceof JSONArray) ? array.toString()
										: JSONArrayInstrumentation.toString(array),
								PayItem.class);
						if (mPropertyProducts == null
								|| mPropertyProducts.isEmpty()
								|| mPropertyProducts.size() == 0) {
							setEmptyView();
						} else {
							adapter = new MyAdapter(mPropertyProducts);
							lv.setAdapter(adapter);
							lv.setOnItemClickListener(this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// paytype_code is non-empty here because submit returns before sending dopay when
				// no channel is chosen; a code matching none of the four branches does nothing.
				if (key.contains("/cash/payment/dopay")) {

					if (paytype_code.equals("alipaysdk")){
						alipay(data.getData());
						return;
					}
					if (paytype_code.equals("malipay")){
						malipay(data.getData());
						return;
					}
					if (paytype_code.equals("weixinpaysdk")) {
						weixinPay(data.getData());
						return;
					}
					if (paytype_code.equals("munionpay")) {
						Intent i = new Intent(this, PayActivity.class);
						i.putExtra("data", data.getData());
						i.putExtra("type", "munionpay");
						startActivity(i);
						return;
					}
				}
				// Coupon response: if the server suggests a coupon, its amount is applied and the
				// full list is kept for the chooser; otherwise the chooser is disabled and the
				// discount shows as zero.
				if (data.getKey().contains("/query_red_use")) {
					try {
						NewGetCoupon getCoupon = JsonUtil.jsonObject(data.getData(), NewGetCoupon.class);
						if (getCoupon != null) {
							if (getCoupon.getOne() != null && getCoupon.getOne().toString().length() > 0) {
								couponP = getCoupon.getOne().getType().getAmount();
								couponText.setText(couponP + "元" + getCoupon.getOne().getType().getName());
								couponPrice.setText("￥ -" + couponP);
								// Subtracts from the current price, so this relies on the query
								// being answered once, right after onCreate has read the price.
								price -= couponP;
								reds.addAll(getCoupon.getAll());
								chooseCoupon.setClickable(true);
								redId = getCoupon.getOne().getId().toString();
							}else{
								couponText.setText("没有可使用的优惠券");
								couponText.setTextColor(Color.parseColor("#9a999a"));
								chooseCoupon.setClickable(false);
								couponPrice.setText("￥ -0");
							}
							// The total is redrawn in yellow in both cases, with or without a
							// discount.
							String mPrice = String.valueOf(price);
							SpannableStringBuilder ss = new SpannableStringBuilder(mPrice);
							int color = getResources().getColor(R.color.yellow);
							ss.setSpan(new ForegroundColorSpan(color), 0, mPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							total_price.setText(ss);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Builds a WeChat PayReq from the server's PayBean fields; nothing is sent if the JSON does
	 * not parse, WeChat is not installed or registering the app id fails.
	 */
	private void weixinPay(String data) {
		PayBean info = JsonUtil.jsonObject(data, PayBean.class);
		if (info != null) {
			msgApi = WXAPIFactory.createWXAPI(this, null);
			if (!msgApi.isWXAppInstalled()) {
				Toast("您还没有安装微信");
				return;
			}
			if (msgApi.registerApp(info.getAppid())) {
				PayReq req = new PayReq();
				req.appId = info.getAppid(); // 注册的appid
				req.partnerId = info.getPartnerid(); // 商户号
				req.prepayId = info.getPrepayid();
				req.nonceStr = info.getNoncestr();
				req.timeStamp = info.getTimestamp();
				// Fixed package value, sent together with the server-signed fields.
				req.packageValue = "Sign=WXPay";
				req.sign = info.getSign();
				msgApi.sendReq(req);
			}
		}
	}

	/**
	 * Position of the chosen row; -1 means nothing is chosen, so no row shows the checked icon.
	 */
	private int temp = -1;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Redrawing the list lets getView move the checked icon to the new row, and the row's
		// payway_code becomes the channel sent on submit.
		temp = position;
		paytype_code = ((PayItem) adapter.getItem(position)).getPayway_code();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Row views cached in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView pay_name;
		private ImageView pay_status;
		private ImageView icon;
	}

	class MyAdapter extends BaseAdapter {

		private List<PayItem> list;

		public MyAdapter(List<PayItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h = null;
			if (convertView != null) {
				h = (ViewHolder) convertView.getTag();
			} else {
				h = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.lorvavio_activity_pay_item, parent, false);
				h.pay_name = (TextView) convertView.findViewById(R.id.pay_name);
				h.pay_status = (ImageView)convertView.findViewById(R.id.choose_status);
				h.icon = (ImageView) convertView.findViewById(R.id.icon);
				convertView.setTag(h);
			}

			PayItem item = list.get(position);
			// Icon and label come from paytype_id: 8 gives UnionPay, 9 Alipay, 10 WeChat; any
			// other id leaves whatever icon and text the row's view already had.
			switch (item.getPaytype_id()) {
			case 8:
				h.icon.setImageResource(pay_icon[0]);
				h.pay_name.setText("手机银联支付");
				break;
			case 9:
				h.icon.setImageResource(pay_icon[2]);
				h.pay_name.setText("支付宝支付");
				break;
			case 10:
				h.icon.setImageResource(pay_icon[1]);
				h.pay_name.setText("微信支付");
				break;

			}

			if (temp == position){
				h.pay_status.setImageResource(R.mipmap.checked_true1);
			}else{
				h.pay_status.setImageResource(R.mipmap.checked_false1);
			}

			L.i(TAG,
					"url="
							+ list.get(position).getPay_app_ico());

			return convertView;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Assumes the intent carries extras; every order field is read from this bundle.
		Bundle bundle = getIntent().getExtras();
		orderid = bundle.getString("orderid");
		reOrderId = bundle.getString("reOrder_id");
		isBook = bundle.getString("isBook");
		phoneET = bundle.getString("phoneET");

		// For a booking with a non-empty reOrder_id, that id replaces orderid as the order paid
		// for.
		if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")) {
			if (!TextUtils.isEmpty(reOrderId)) {
				orderid = reOrderId;
			}
		}
		price = bundle.getFloat("price");
		firstP = bundle.getFloat("price");
		setContentView(R.layout.activity_choose_pay);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleView)).setText("选择支付方式");
		chooseCoupon = (LinearLayout)findViewById(R.id.choose_coupon);
		chooseCoupon.setOnClickListener(this);
		couponText = (TextView)findViewById(R.id.coupon_text);
		couponPrice = (TextView)findViewById(R.id.coupon_price);
		total_price = (TextView)findViewById(R.id.total_price);
		submitPay = (LinearLayout) findViewById(R.id.submit_btn);
		submitPay.setOnClickListener(this);
		//优惠券
		forCoupon();
		// 编号
		busCode = (TextView) findViewById(R.id.choose_pay_bus_code);
		// 开始车站
		startStation = (TextView) findViewById(R.id.choose_pay_productName_start);
		// 到达车站
		endStation = (TextView) findViewById(R.id.choose_pay_productName_end);
		// 天数
		userDay = (TextView) findViewById(R.id.choose_pay_fache_day);
		// 小时数
		userH = (TextView) findViewById(R.id.choose_pay_fache);
		// 人数
		personNum = (TextView) findViewById(R.id.choose_pay_person_count);
		// 服务费数量
		serviceCount = (TextView) findViewById(R.id.choose_pay_service_count);
		// 保险费数量
		insuranceCount = (TextView) findViewById(R.id.choose_pay_insurance_count);
		// 票价控件
		ticketPrice = (TextView) findViewById(R.id.choose_pay_ticket_price);

		busCode.setText(bundle.getString("busCode"));
		startStation.setText(bundle.getString("startStation"));
		endStation.setText(bundle.getString("endStation"));
		userDay.setText(bundle.getString("userDay"));
		userH.setText(bundle.getString("userH"));
		personNum.setText(bundle.getString("personNum"));
		serviceCount.setText(bundle.getString("serviceCount"));
		insuranceCount.setText(bundle.getString("insuranceCount"));
		ticketPrice.setText(bundle.getString("ticketPrice"));
		timeOut = (TextView) findViewById(R.id.pay_time_out);
		isDetail = getIntent().getStringExtra("isDetail");
		time = getIntent().getLongExtra("time", 0);

		// Opened from detail: a positive remaining time starts the countdown from it; zero or less
		// shows the timeout at once and hides submit.
		if (isDetail != null && !TextUtils.isEmpty(isDetail)
				&& isDetail.equals("isDetail")) {
			if (time > 0) {
				startTimer(time, 1 * 1000);
			} else {
				timeOut.setText("支付超时");
				submitPay.setVisibility(View.GONE);
			}

		} else {
			startTimer(maxTimeInMilliseconds, 1 * 1000);
		}
		lv = (ListView) findViewById(R.id.pay_listview);
		// lv must be assigned first, since setEmptyView attaches its view to lv's parent.
		setEmptyView(); // 设置空数据
		JSONObject obj = JsonBuilder.create()
				.put("platform", 3)
				.put("type", 2)
				.builder();
		Map<String, Object> map = MapBuilder.create()
				.put("data",
						!(obj instanceof JSONObject) ? obj.toString()
								: JSONObjectInstrumentation.toString(obj))
				.buider();
		getHttpJsonData("http://api.travel-app.example/cash/payment/getpaytype", map);
		
	}

	/**
	 * Queries usable coupons for the stored member id and mobile (defaults -1 and empty) and the
	 * current price; parse handles the answer under "/query_red_use".
	 */
	private void forCoupon() {
		int member_id = (int)SPUtils.get(this, "member_id", -1);
		String mobile = (String)SPUtils.get(this, "mobile", "");
		JSONObject obj = JsonBuilder.create()
				.put("mobile", mobile)
				.put("money", price)
				.put("uid", member_id)
				.builder();
		Map<String, Object> map = MapBuilder.create()
				.put("data",
						!(obj instanceof JSONObject) ? obj.toString()
								: JSONObjectInstrumentation.toString(obj))
				.buider();
		getHttpJsonData("http://newapi.travel-app.example:8080/tianya.apidata/userred/query_red_use", map);
	}

	public void startTimer(long finish, long tick) {
		CountDownTimer c = new CountDownTimer(finish, tick) {
			@Override
			public void onTick(long millisUntilFinished) {
				// 每隔countDownInterval秒会回调一次onTick()方法
				long remainedSecs = millisUntilFinished / 1000;
				timeOut.setText("00:" + remainedSecs / 60 + ":" + remainedSecs
						% 60);
			}

			@Override
			public void onFinish() {// 如果总时间countDownInterval秒后,会执行onFinish()方法
				timeOut.setText("支付超时");
				// Once time runs out, hiding submit stops any further dopay request from this
				// screen.
				submitPay.setVisibility(View.GONE);
				this.cancel();// 取消计时器
			}
		};
		c.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The TextView starts hidden; ListView shows it by itself while the adapter is missing or
	 * empty.
	 */
	public void setEmptyView() {
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText("空的");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		emptyView.setVisibility(View.GONE);
		((ViewGroup) lv.getParent()).addView(emptyView);
		lv.setEmptyView(emptyView);

	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.back:
			gotoActivity(MainActivity.class);
			finish();
			break;
		case R.id.submit_btn:
			// Does nothing when offline or when no channel has been chosen; the IP is the local
			// address on Wi-Fi, otherwise the one from getIpAddress.
			if (!NetUtils.isConnected(this)) {
				return;
			}
			String ip;

			if (NetUtils.isWifi(this)) {
				ip = NetUtils.getLocalIpAddress(this);
			} else {
				ip = NetUtils.getIpAddress();
			}
			if (TextUtils.isEmpty(paytype_code)) {
				return;
			}
			// A booking sends price and recode 1 with no coupon id; other orders send redId as
			// pay_name.
			if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")){
				JSONObject obj = JsonBuilder.create()
						.put("member_id", SPUtils.get(ChoosePayActivity.this, "member_id", -1))
						.put("amount", price)
						.put("order_id", orderid)
						.put("ip", ip)
						.put("paytype_code", paytype_code)
						.put("notify_id", 1)
						.put("notify_url", "api.travel-app.example/order")
						.put("recode", 1)
						.builder();
				Map<String, Object> map = MapBuilder.create()
						.put("data",
								!(obj instanceof JSONObject) ? obj.toString()
										: JSONObjectInstrumentation.toString(obj))
						.buider();
				getHttpJsonData("http://api.travel-app.example/cash/payment/dopay", map);
			}else {
				float finalAmount = 0;
				if (finalAmount < 1)
					finalAmount = 1;
				else
					finalAmount = price;
				// With no phoneET the member id from preferences is included; with one it is left
				// out.
				if (phoneET == null || TextUtils.isEmpty(phoneET)) {
					JSONObject obj = JsonBuilder.create()
							.put("member_id", SPUtils.get(ChoosePayActivity.this, "member_id", -1))
							.put("pay_name", redId)
							.put("amount", finalAmount)
							.put("order_id", orderid)
							.put("ip", ip)
							.put("paytype_code", paytype_code)
							.put("notify_id", 1)
							.put("notify_url", "api.travel-app.example/order")
							.builder();

					Map<String, Object> map = MapBuilder.create()
							.put("data",
									!(obj instanceof JSONObject) ? obj.toString()
											: JSONObjectInstrumentation.toString(obj))
							.buider();
					getHttpJsonData("http://api.travel-app.example/cash/payment/dopay", map);
				}else {
					JSONObject obj = JsonBuilder.create()
							.put("pay_name", redId)
							.put("amount", finalAmount)
							.put("order_id", orderid)
							.put("ip", ip)
							.put("paytype_code", paytype_code)
							.put("notify_id", 1)
							.put("notify_url", "api.travel-app.example/order")
							.builder();
					Map<String, Object> map = MapBuilder.create()
							.put("data",
									!(obj instanceof JSONObject) ? obj.toString()
											: JSONObjectInstrumentation.toString(obj))
							.buider();
					getHttpJsonData("http://api.travel-app.example/cash/payment/dopay", map);
				}
			}
			break;
		case R.id.choose_coupon:
			Intent redIntent = new Intent(this, CouponCanUse.class);
			// The chooser gets the coupon list from the coupon query and answers under request
			// code 50.
			redIntent.putExtra("reds", reds);
			startActivityForResult(redIntent, 50);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
				case 50:
					redId = data.getStringExtra("redId");
					couponP = data.getFloatExtra("couponPrice", -1);
					couponText.setText(couponP + "元" + data.getStringExtra("couponName"));
					couponPrice.setText("￥ -" + couponP);
					// Recomputed from the original price, e.g. firstP 30 and couponP 5 give 25,
					// however many times a coupon is chosen.
					price = firstP - couponP;
					String mPrice = String.valueOf(price);
					SpannableStringBuilder ss = new SpannableStringBuilder(mPrice);
					ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0, mPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					total_price.setText(ss);
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back always goes to MainActivity and closes this screen instead of returning to the
		// previous one.
		gotoActivity(MainActivity.class);
		finish();
		super.onBackPressed();
	}
}
