/*
 * Shows one order passed in the "order" intent extra: the header views are filled from it at once,
 * then a background task reloads the order with its tickets and fetches the service fee and
 * insurance info. The task writes serviceFee and insurance into the activity's fields, fills the
 * shared passenger list data, and makes the pay button visible only for status "100" orders whose
 * payment deadline has not passed while a connection exists. The pay button forwards the order,
 * service fee and insurance to the pay-type screen, so it relies on the task having set those
 * fields first.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvavio.cacheservices.OrderCacheService;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.OrderAndTicket;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.models.order.TicketModel;
import com.lorvavio.models.schedule.InsuranceModel;
import com.lorvavio.models.schedule.ServiceFeeModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.utils.DateParser;
import com.lorvavio.utils.HttpStateUtil;
import com.lorvavio.webservices.ScheduleService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountOrderDetailActivity extends CommonActivity {
	private ScheduleService mScheduleService;
	private SimpleAdapter sa;
	private List<Map<String, Object>> data;

	private OrderModel selectedOrder;
	private ServiceFeeModel serviceFee;
	private InsuranceModel insurance;

	private TextView tvShowRegularNo;
	private TextView tvTicketPrice;
	private TextView tvShowStartStationName;
	private TextView tvShowTerminalStationName;
	private TextView tvShowDepartDate;
	private TextView tvShowDepartTime;
	private TextView tvConnecterName;
	private TextView tvConnecterPhoneNumber;
	private ListView lvPassenger;
	private Button btnOrderDetailPayOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity's own
		// creation runs.
		setNeedCheckedLogin(true);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_order_detail);

		OrderCacheService orderService = new OrderCacheService(this);
		mScheduleService = new ScheduleService();

		tvShowRegularNo = (TextView) findViewById(R.id.tv_show_regular_no);
		tvTicketPrice = (TextView) findViewById(R.id.tv_ticket_price);
		tvShowStartStationName = (TextView) findViewById(R.id.tv_show_start_station_name);
		tvShowTerminalStationName = (TextView) findViewById(R.id.tv_show_terminal_station_name);
		tvShowDepartDate = (TextView) findViewById(R.id.tv_show_depart_date);
		tvShowDepartTime = (TextView) findViewById(R.id.tv_show_depart_time);
		lvPassenger = (ListView) findViewById(R.id.lv_passenger);
		tvConnecterName = (TextView) findViewById(R.id.tv_connecter_name);
		tvConnecterPhoneNumber = (TextView) findViewById(R.id.tv_connecter_phone_number);
		btnOrderDetailPayOrder = (Button) findViewById(R.id.btn_order_detail_pay_order);

		// Requires the launching intent to carry extras with the order under "order"; without
		// extras this line throws.
		selectedOrder = (OrderModel) getIntent().getExtras().get("order");

		tvShowRegularNo.setText("车次：" + selectedOrder.getRegularNo());
		tvTicketPrice.setText("\u00A5" + selectedOrder.getSumPrice());
		tvShowStartStationName.setText(selectedOrder.getSname());
		tvShowTerminalStationName.setText(selectedOrder.getEname());
		// The same departure date is formatted twice: once as the date here and once as the hour
		// and minute below.
		tvShowDepartDate.setText(DateParser.formatJSONDate(selectedOrder.getDepartureDate(), "yyyy-MM-dd"));
		tvShowDepartTime.setText(DateParser.formatJSONDate(selectedOrder.getDepartureDate(), "HH:mm"));
		tvConnecterName.setText(selectedOrder.getContactName());
		tvConnecterPhoneNumber.setText(selectedOrder.getContactPhone());

		// Keys map by position to the view ids below, so every row map built in onPostExecute must
		// use exactly these four keys.
		String[] from = new String[] { "name", "phone_number", "card_id", "validate_code" };
		data = new ArrayList<Map<String, Object>>();
		sa = new SimpleAdapter(this, data, R.layout.listview_passengers_in_order, from, new int[] { R.id.tv_name, R.id.tv_phone_number, R.id.tv_card_id,
				R.id.tv_validate_code });
		lvPassenger.setAdapter(sa);

		// serviceFee and insurance stay null until the background task succeeds, so they are only
		// meaningful once the button has been shown.
		btnOrderDetailPayOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When offline the click does nothing and shows no message.
				if (HttpStateUtil.isConnected(AccountOrderDetailActivity.this)) {
					Intent intent = new Intent(AccountOrderDetailActivity.this, AddTicketOrderSelectPayTypeActivity.class);
					intent.putExtra("order", selectedOrder);
					intent.putExtra("serviceFee", serviceFee);
					intent.putExtra("insurance", insurance);
					startActivity(intent);
				}
			}
		});
		// Started last, after the adapter is attached, so rows added in onPostExecute have a list
		// to appear in.
		new AsyncTaskForLoadOrderDetail(orderService, this, sa).execute(selectedOrder);
	}

	/**
	 * Runs the three service calls off the UI thread, turns any failure into a null result, then
	 * on the UI thread either closes the screen or fills in pay state and passenger rows.
	 */
	private class AsyncTaskForLoadOrderDetail extends AsyncTask<OrderModel, Void, ModelTemplate<OrderAndTicket>> {

		private OrderCacheService orderCacheService;
		private Context context;
		private SimpleAdapter sa;
		private ProgressDialog dialog;

		private List<TicketModel> tickets;

		public AsyncTaskForLoadOrderDetail(OrderCacheService orderCacheService, Context context, SimpleAdapter sa) {
			this.orderCacheService = orderCacheService;
			this.context = context;
			this.sa = sa;
		}

		@Override
		protected void onPreExecute() {
			// Blocks the screen until onPostExecute dismisses it, which it does first on both the
			// success and failure paths.
			dialog = ProgressDialog.show(context, "", "正在加载...");
		}

		@Override
		protected void onPostExecute(ModelTemplate<OrderAndTicket> result) {
			dialog.dismiss();
			if (result != null) {
				OrderModel order = result.getData().getOrder();
				// The pay expiration time is used as milliseconds since the epoch.
				Date expirationDate = new Date(order.getPayExpirationTime());
				Date currentDate = new Date(System.currentTimeMillis());
				// Strict comparison: with the deadline 5000 ms after now the button shows, while a
				// deadline equal to now keeps it in its layout state; status "100" is the code the
				// order list uses for unpaid orders.
				if (order.getStatus().equals("100") && currentDate.getTime() < expirationDate.getTime() && HttpStateUtil.isConnected(AccountOrderDetailActivity.this)) {
					btnOrderDetailPayOrder.setVisibility(View.VISIBLE);
				}
				tickets = result.getData().getTickets();
			} else {
				// Any failure of the three service calls ends here, and the return keeps the list
				// from being touched after finish.
				Toast.makeText(AccountOrderDetailActivity.this, "获取订单详情异常，请重试！", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
			// A null ticket list leaves the passenger list empty while the order header stays
			// shown.
			if (tickets != null) {
				for (TicketModel ticket : tickets) {
					Map<String, Object> item = new HashMap<String, Object>();
					item.put("name", ticket.getUserName());
					// Labels are baked into the values, so the row layout shows them as plain
					// text.
					item.put("phone_number", "手　机：" + ticket.getUserPhone());
					item.put("card_id", "身份证：" + ticket.getUserIDCard());
					item.put("validate_code", "取票码：" + ticket.getValidateCode());
					data.add(item);
				}
				// Notified once after all rows are added rather than per row.
				sa.notifyDataSetChanged();
			}
		}

		@Override
		protected ModelTemplate<OrderAndTicket> doInBackground(OrderModel... params) {
			// Needs a logged-in user, since it reads LoginService.loginUser's id; the three calls
			// run one after another on this worker thread.
			ModelTemplate<OrderAndTicket> result = orderCacheService.getOrderAndTicketByOrderId(params[0].getOrderId(), LoginService.loginUser.getId());
			ModelTemplate<String> serviceFeeResult = mScheduleService.getServiceFee();
			ModelTemplate<String> insuranceResult = mScheduleService.getInsuranceInfo();

			// All three results must be non-null with status "true"; if any one fails the order
			// result is discarded too, so onPostExecute sees a single null error.
			if (result != null && result.getStatus().equals("true") && serviceFeeResult != null && serviceFeeResult.getStatus().equals("true") && insuranceResult != null
					&& insuranceResult.getStatus().equals("true")) {
				Gson gson = new Gson();
				// Fee and insurance data arrive as JSON strings and are parsed here, before
				// onPostExecute runs.
				serviceFee = gson.fromJson(serviceFeeResult.getData(), ServiceFeeModel.class);
				insurance = gson.fromJson(insuranceResult.getData(), InsuranceModel.class);
			} else {
				result = null;
			}

			return result;
		}
	}
}
