/*
 * Shows a summary of a ticket order passed in from the previous screen, loads the available
 * payment types from the server into a radio group, and passes the order and the chosen payment
 * type id on to the payment screen. onCreate reads the order, service fee and insurance extras,
 * fills the summary views, then starts the background loader. The loader stores the list in
 * payTypeResult and adds one radio button per entry. The check listener maps a checked button back
 * into that list, and the pay button reads the selectedPayType the listener records.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.models.order.PayTypeModel;
import com.lorvavio.models.schedule.InsuranceModel;
import com.lorvavio.models.schedule.ServiceFeeModel;
import com.lorvavio.utils.DateParser;
import com.lorvavio.webservices.OrderService;

import java.io.Serializable;
import java.util.List;

public class AddTicketOrderSelectPayTypeActivity extends CommonActivity {

	private TextView tvShowStartStationName, tvShowTerminalStationName,
			tvShowDepartDate, tvShowDepartTime, tvShowTotalTicket,
			tvShowTotalPrice, tvPayMoney, tvInsurance, tvServiceFee;
	private Button ivSelectPayType;
	private RadioGroup rgSelectPayType;

	private ServiceFeeModel serviceFee;
	private InsuranceModel insurance;
	private OrderModel order;

	/**
	 * Empty until a radio button is checked; the pay button treats a blank value as no choice
	 * made.
	 */
	private String selectedPayType = "";
	PayTypeModel payType;
	/**
	 * Filled by the background loader and read by the radio group listener, so it is set before
	 * any button exists that could be checked.
	 */
	List<PayTypeModel> payTypeResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ticket_order_select_pay_type);

		Bundle bundle = getIntent().getExtras();
		// The order extra gates all setup below: with no order the views stay empty and no task or
		// listener is started.
		order = (OrderModel) bundle.getSerializable("order");
		serviceFee = (ServiceFeeModel) bundle.getSerializable("serviceFee");
		insurance = (InsuranceModel) bundle.getSerializable("insurance");

		if (order != null) {
			tvShowStartStationName = (TextView) findViewById(R.id.tv_show_start_station_name);
			tvShowTerminalStationName = (TextView) findViewById(R.id.tv_show_terminal_station_name);
			tvShowDepartDate = (TextView) findViewById(R.id.tv_show_depart_date);
			tvShowDepartTime = (TextView) findViewById(R.id.tv_show_depart_time);
			tvShowTotalTicket = (TextView) findViewById(R.id.tv_show_total_ticket);
			tvShowTotalPrice = (TextView) findViewById(R.id.tv_show_total_price);
			tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);

			tvServiceFee = (TextView) findViewById(R.id.tv_service_fee);
			tvServiceFee.setText(serviceFee.getServiceFeeDesc());

			tvInsurance = (TextView) findViewById(R.id.tv_insurance_info);
			tvInsurance.setText(insurance.getDesc());

			tvShowStartStationName.setText(order.getSname());
			tvShowTerminalStationName.setText(order.getEname());
			// The same departure timestamp is formatted twice, once as the date and once as the
			// hour and minute.
			tvShowDepartDate.setText(DateParser.formatJSONDate(
					order.getDepartureDate(), "yyyy-MM-dd"));
			tvShowDepartTime.setText(DateParser.formatJSONDate(
					order.getDepartureDate(), "HH:mm"));
			tvShowTotalTicket
					.setText("总票数：" + order.getTicketsNum().toString() + "张");

			tvShowTotalPrice.setText("总金额：¥" + order.getSumPrice());

			ivSelectPayType = (Button) findViewById(R.id.iv_select_pay_type_and_sure_to_pay);
			rgSelectPayType = (RadioGroup) findViewById(R.id.rg_select_pay_type);

			// The amount to pay is the order's sum price as given; the fee and insurance only
			// appear here as description text.
			tvPayMoney.setText("支付金额：¥" + order.getSumPrice());

			// Pay types come from the server on a background thread, so the radio group stays
			// empty until onPostExecute adds buttons.
			AsyncTaskGetPayTypeList getPayTypeListTask = new AsyncTaskGetPayTypeList(
					this);
			getPayTypeListTask.execute();

			rgSelectPayType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// RadioButton ids are 1000 + position in payTypeResult
							payType = payTypeResult.get(checkedId % 1000);
							selectedPayType = payType.getPayTypeId();
						}

					});

			ivSelectPayType.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 支付宝 alipay 银联 yinlian
					String selectedPayTypeName = "支付宝手机支付";
					if (selectedPayType.equalsIgnoreCase("wapunionpay")) {
						selectedPayTypeName = "银联手机支付";
					}

					if (!selectedPayType.trim().equals("")) {
						Toast.makeText(
								AddTicketOrderSelectPayTypeActivity.this,
								"您选择" + selectedPayTypeName, Toast.LENGTH_SHORT)
								.show();

						Intent intent = new Intent(
								AddTicketOrderSelectPayTypeActivity.this,
								AddTicketOrderStartPayActivity.class);
						intent.putExtra("order", order);
						intent.putExtra("selectedPayType", selectedPayType);
						startActivity(intent);
						// Finishing here removes this screen from the back stack, so going back
						// from the payment screen skips it.
						AddTicketOrderSelectPayTypeActivity.this.finish();
					} else {
						Toast.makeText(
								AddTicketOrderSelectPayTypeActivity.this,
								"请选择一种支付方式", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * Runs the pay type request off the main thread and builds the radio buttons when it
	 * completes; it returns null when the response is missing or its status is not "true".
	 */
	private class AsyncTaskGetPayTypeList extends
			AsyncTask<Serializable, Void, List<PayTypeModel>> {

		private Context mContext;
		private ProgressDialog dialog;

		public AsyncTaskGetPayTypeList(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		protected void onPreExecute() {

		    String message = "请稍等，正在处理...";
			// The modal progress dialog stays up until onPostExecute dismisses it, which happens
			// on both success and failure.
			dialog = ProgressDialog.show(mContext, "", message);
		}

		@Override
		protected List<PayTypeModel> doInBackground(Serializable... params) {

			OrderService orderService = new OrderService();

			ModelTemplate<List<PayTypeModel>> listPayType = orderService
					.getPayType();
			if (listPayType != null
					&& listPayType.getStatus().equals("true")) {
				payTypeResult = listPayType.getData();
				return payTypeResult;
			}

			return null;
		}

		@Override
		protected void onPostExecute(List<PayTypeModel> result) {
			dialog.dismiss();
			if (result != null) {

				short index = 0;
				for (PayTypeModel payType : result) {
					RadioButton rb = new RadioButton(
							AddTicketOrderSelectPayTypeActivity.this);
					// Ids start at 1000 and rise by one per entry in list order, the same order
					// payTypeResult holds, so the listener's modulo recovers the position.
					rb.setId(1000 + index++);
					rb.setButtonDrawable(R.drawable.radiobutton_rectangle_style_selector);
					rb.setPadding(20, 5, 10, 5);
					rb.setText(payType.getPayTypeName());

					rgSelectPayType.addView(rb, RadioGroup.LayoutParams.MATCH_PARENT,
							RadioGroup.LayoutParams.WRAP_CONTENT);
				}

			} else {
				// On failure no buttons are added, so the pay button can only show the message
				// asking the user to choose a payment type.
				Toast.makeText(AddTicketOrderSelectPayTypeActivity.this,
						"支付方式获取失败，请重新支付。", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
