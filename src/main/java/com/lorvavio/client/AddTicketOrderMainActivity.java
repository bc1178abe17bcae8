/*
 * Builds and submits a ticket order for the schedule passed in the intent under
 * "selectedSchedule". On creation it shows the schedule and starts a background task that fetches
 * remaining seats, the service fee list and insurance info. The screen closes if that load fails
 * or no seats remain. Passengers arrive from the add-passenger screen through onActivityResult and
 * go into the shared passengers list, which the inner adapter renders; every change recomputes
 * totals in updateUIByPassengers. Choosing a row sets checkedIndex and copies that passenger into
 * the contact fields, and the confirm button packs everything into request objects that a second
 * task posts, opening the pay-type screen on success.
 */
package com.lorvavio.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvavio.commons.CommonActivity;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.ForAddOrderParamsOfConnecter;
import com.lorvavio.models.order.ForAddOrderParamsOfPassenger;
import com.lorvavio.models.order.ForAddOrderParamsOfSchedule;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.models.order.PassengerModel;
import com.lorvavio.models.schedule.InsuranceModel;
import com.lorvavio.models.schedule.ScheduleModel;
import com.lorvavio.models.schedule.ServiceFeeModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.webservices.OrderService;
import com.lorvavio.webservices.ScheduleService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddTicketOrderMainActivity extends CommonActivity implements
		AdapterView.OnItemClickListener {

	private ScheduleService mScheduleService;
	private Button btnConfirmPay;
	private TextView tvTicketPrice;
	private TextView tvSumPrice;

	private TextView tvServiceFeeSumPrice;
	private TextView tvShowRegularNo;
	private TextView tvShowStartStationName;
	private TextView tvShowTerminalStationName;
	private TextView tvShowDepartDate;
	private TextView tvShowDepartTime;
	private EditText etConnecterName;
	private EditText etConnecterPhoneNumber;
	private Button btnAddPassenger;

	/**
	 * Single source of truth for the order's passengers: the adapter reads it for rows,
	 * updateUIByPassengers for totals, and the confirm handler for the request.
	 */
	private List<PassengerModel> passengers;
	/**
	 * These three request objects are rebuilt from scratch on each confirm tap, so edits made
	 * after a failed submit are picked up on the next try.
	 */
	private ForAddOrderParamsOfPassenger[] passengersParam;
	private ForAddOrderParamsOfSchedule scheduleParam;
	private ForAddOrderParamsOfConnecter connecterParam;

	private ListView lvPassenger;
	private PassengerAdapter passengerAdapter;

	private ScheduleModel selectedSchedule;

	/**
	 * Position in passengers of the row picked as contact, or -1 for none; the delete listener
	 * shifts or clears it so it keeps pointing at the same passenger.
	 */
	private int checkedIndex = -1;
	private Double ticketSumPrice = new Double(0),serviceFeeSumPrice = new Double(0);

	private TextView tvAddPassengerPrompt;
	private ServiceFeeModel serviceFee;
	/**
	 * One fee per passenger slot: entry i is charged for the i-th passenger, and the list size is
	 * the most passengers the order may hold.
	 */
	private List<Integer> serviceFeeList;
	/**
	 * Filled by the load task on its background thread; it stays null until that task succeeds and
	 * is handed to both the add-passenger and pay-type screens.
	 */
	private InsuranceModel insurance;
	private LinearLayout llPassenger,rlAddPassenger;
	private Double insuranceSumPrice = new Double(0);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNeedCheckedLogin(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_ticket_order_main);

		// Views and listeners are wired only when a user is logged in; without one the layout is
		// shown but nothing is initialised.
		if (LoginService.loginUser != null) {
			tvShowRegularNo = (TextView) findViewById(R.id.tv_show_regular_no);
			tvTicketPrice = (TextView) findViewById(R.id.tv_ticket_price);
			tvShowStartStationName = (TextView) findViewById(R.id.tv_show_start_station_name);
			tvShowTerminalStationName = (TextView) findViewById(R.id.tv_show_terminal_station_name);
			tvShowDepartDate = (TextView) findViewById(R.id.tv_show_depart_date);
			tvShowDepartTime = (TextView) findViewById(R.id.tv_show_depart_time);
			lvPassenger = (ListView) findViewById(R.id.lv_passenger);
			llPassenger = (LinearLayout) findViewById(R.id.ll_passenger);
			etConnecterName = (EditText) findViewById(R.id.tv_connecter_name);
			etConnecterPhoneNumber = (EditText) findViewById(R.id.tv_connecter_phone_number);
			tvAddPassengerPrompt = (TextView) findViewById(R.id.tv_add_passenger_prompt);
			tvSumPrice = (TextView) findViewById(R.id.tv_sum_price);
			tvServiceFeeSumPrice = (TextView) findViewById(R.id.tv_service_fee_sum_price);
			rlAddPassenger = (LinearLayout) findViewById(R.id.rl_add_passenger);
			
			mScheduleService = new ScheduleService();
			passengers = new ArrayList<PassengerModel>();
			passengerAdapter = new PassengerAdapter(this);
			lvPassenger.setAdapter(passengerAdapter);
			lvPassenger.setOnItemClickListener(this);

			setListViewHeightBasedOnChildren(lvPassenger);

			selectedSchedule = (ScheduleModel) getIntent().getSerializableExtra(
					"selectedSchedule");
			
			// The six strings go in the order tyId, scode, ecode, departDate, departTime,
			// regularNo, which doInBackground reads back as params[0] to params[5].
			AsyncTaskForLoadSeatInfo task = new AsyncTaskForLoadSeatInfo(this);
			task.execute(selectedSchedule.getTyId(),
					selectedSchedule.getScode(), selectedSchedule.getEcode(),
					selectedSchedule.getDepartDate(),
					selectedSchedule.getDepartTime(),
					selectedSchedule.getRegularNo());

			tvShowRegularNo.setText("车次：" + selectedSchedule.getRegularNo());
			tvTicketPrice.setText("¥" + selectedSchedule.getPrice());
			tvShowStartStationName.setText(selectedSchedule.getSname());
			tvShowTerminalStationName.setText(selectedSchedule.getEname());

			tvShowDepartDate.setText(selectedSchedule.getDepartDate());
			tvShowDepartTime.setText(selectedSchedule.getDepartTime());

			btnAddPassenger = (Button) findViewById(R.id.btn_add_passenger);
			btnAddPassenger.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddTicketOrderMainActivity.this,
							AddTicketOrderAddPassengerActivity.class);
					intent.putExtra("insurance", insurance);
					// Request code 1 is not checked on return: onActivityResult adds a passenger
					// for any result that carries data.
					startActivityForResult(intent, 1);
				}
			});
			btnConfirmPay = (Button) findViewById(R.id.btn_confirm_pay);

			btnConfirmPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// 验证联系人信息，确认提交订单
					if (LoginService.loginUser != null) {
						// 验证联系人信息

						String contactPhone = etConnecterPhoneNumber.getText()
								.toString().trim();
						String contactName = etConnecterName.getText()
								.toString().trim();

						// An empty passenger list is rejected before the contact fields are even
						// looked at.
						if (passengers.size() == 0) {
							Toast.makeText(AddTicketOrderMainActivity.this,
									"请填写乘客信息！", Toast.LENGTH_SHORT).show();
							return;
						}

						// Only emptiness is checked after trimming; the name and phone are sent as
						// typed, with no format validation.
						if (!"".equals(contactName)
								&& !"".equals(contactPhone)) {
							// 构造请求参数，提交新订单
							passengersParam = new ForAddOrderParamsOfPassenger[passengers.size()];
							scheduleParam = new ForAddOrderParamsOfSchedule();
							connecterParam = new ForAddOrderParamsOfConnecter();
							// The contact is tied to the logged-in user's id, and its ID card is
							// always sent empty.
							connecterParam.setId(LoginService.loginUser.getId());
							connecterParam.setIdCard("");
							connecterParam.setPhone(contactPhone);
							connecterParam.setUserName(contactName);

							// 车次信息
							scheduleParam.setDepartdate(selectedSchedule
									.getDepartDate());
							scheduleParam.setDtime(selectedSchedule
									.getDepartTime());
							scheduleParam.setEcode(selectedSchedule.getEcode());
							scheduleParam.setEname(selectedSchedule.getEname());
							scheduleParam.setLineName(selectedSchedule
									.getSname()
									+ "-"
									+ selectedSchedule.getEname()
									+ "-"
									+ selectedSchedule.getEname());
							scheduleParam.setPrice(selectedSchedule.getPrice());
							scheduleParam.setRegularno(selectedSchedule
									.getRegularNo());
							scheduleParam.setScode(selectedSchedule.getScode());
							scheduleParam.setSname(selectedSchedule.getSname());
							scheduleParam.setTyId(selectedSchedule.getTyId());

							// 乘客信息
							for (int i = 0; i < passengers.size(); i++) {
								PassengerModel pm = passengers.get(i);
								
								passengersParam[i] = new ForAddOrderParamsOfPassenger();
								passengersParam[i].setIdCard(pm.getIdCard());
								passengersParam[i].setName(pm.getName());
								passengersParam[i].setPhone(pm.getPhone());
								passengersParam[i].setInsurance(pm.isInsurance());
							}

							// 启动线程请求下单
							AsyncTaskForAddorder request = new AsyncTaskForAddorder(
									AddTicketOrderMainActivity.this);
							// The three objects travel as Serializable varargs, and doInBackground
							// casts them by position, so this order must not change.
							request.execute(passengersParam, scheduleParam,
									connecterParam);
						} else {
							Toast.makeText(AddTicketOrderMainActivity.this,
									"请填写联系人！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// 没有登陆用户，提示登陆
						Toast.makeText(AddTicketOrderMainActivity.this,
								"您没有登录账号，请先登录。", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// 动态计算ListView的合适高度，为了使ListView全部显示内容
	public void setListViewHeightBasedOnChildren(ListView lv) {
		// 获取ListView对应的适配器
		ListAdapter lvAdapter = lv.getAdapter();
		if (lvAdapter == null) {
			return;
		}

		// Sums the measured height of every row, then adds one divider between each pair of rows;
		// for example, 3 rows of 80px with a 2px divider give 240 + 2 × 2 = 244.
		int totalHeight = 0;
		int len = lvAdapter.getCount();
		for (int i = 0; i < len; i++)
		// lvAdapter.getCount()返回数据项的数目
		{
			View listItem = lvAdapter.getView(i, null, lv);
			// A measure spec of 0 means UNSPECIFIED for both width and height, so each row reports
			// its natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = lv.getLayoutParams();
		params.height = totalHeight
				+ (lv.getDividerHeight() * (lvAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		lv.setLayoutParams(params);

	}

	/**
	 * 回调，获取接收新乘客信息，添加到乘客List，更新ListView UI
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result, such as from pressing back, adds nothing; a missing "insurance" extra
		// counts as insured because the default is true.
		if (data != null) {
			PassengerModel p = new PassengerModel();
			p.setName(data.getStringExtra("name"));
			p.setPhone(data.getStringExtra("phone"));
			p.setIdCard(data.getStringExtra("card_id"));
			p.setInsurance(data.getBooleanExtra("insurance", true));
			passengers.add(p);

			updateUIByPassengers();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 点击乘客Item事件，选为联系人
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Tapping the row that is already the contact does nothing.
		if (checkedIndex != position) {
			// 选中其他行
			// 取消原有选中项
			int firstVisiblePos = parent.getFirstVisiblePosition();
			// Converts the old adapter position into a child index among the visible rows; a
			// negative value means that row is scrolled above the top, so it has no view to
			// uncheck.
			int childIndex = checkedIndex - firstVisiblePos;
			// 判断childId内容是否在可见区域内
			if (childIndex >= 0) {
				View childItem = parent.getChildAt(childIndex);
				if (childItem != null) {
					// Looking the button up by checkedIndex works because getView sets each row's
					// radio button id to its position.
					RadioButton lastSelectRb = (RadioButton) childItem
							.findViewById(checkedIndex);
					// 处理checked属性
					if (lastSelectRb != null) {
						lastSelectRb.setChecked(false);
					}
				}
			}
			// 更改新选项
			RadioButton rb = (RadioButton) v.findViewById(position);
			if (rb != null) {
				rb.setChecked(true);
				// The contact fields are overwritten only when the tapped row's radio button is
				// found.
				etConnecterName.setText(passengers.get(position).getName());
				etConnecterPhoneNumber.setText(passengers.get(position)
						.getPhone());
			}
			checkedIndex = position;
		}

	}

	/**
	 * 乘客列表适配器
	 */
	public class PassengerAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PassengerAdapter(Context ctx) {
			mInflater = LayoutInflater.from(ctx);

		}

		@Override
		public int getCount() {
			return passengers.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from passengers by position, so getItem and getItemId return
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are recycled: a fresh view is inflated and its children cached in a
			// ViewHolder tag only when none is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.listview_add_passenger_in_order, null);
				// 获得组件，实例化组件
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tvPhoneNumber = (TextView) convertView
						.findViewById(R.id.tv_phone_number);
				holder.tvCardId = (TextView) convertView
						.findViewById(R.id.tv_card_id);
				holder.tvInsurance = (TextView) convertView
						.findViewById(R.id.tv_insurance);
				holder.rbConnecter = (RadioButton) convertView
						.findViewById(R.id.rb_connecter);
				holder.btnDelete = (Button)convertView
						.findViewById(R.id.btn_delete_passenger);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvName.setText(passengers.get(position).getName());
			holder.tvPhoneNumber.setText("T "
					+ passengers.get(position).getPhone());
			holder.tvCardId
					.setText("C " + passengers.get(position).getIdCard());
			if (passengers.get(position).isInsurance()) {
				holder.tvInsurance.setText("保险[已购]");
				// An insured passenger's label takes the ID card line's colours, while an
				// uninsured one is shown in red.
				holder.tvInsurance.setTextColor(holder.tvCardId.getTextColors());
			} else {
				holder.tvInsurance.setText("保险[未购]");
				holder.tvInsurance.setTextColor(Color.RED);
			}
			holder.rbConnecter.setFocusable(false);
			holder.rbConnecter.setId(position);
			// 删除按钮监听器，点击删除乘客
			holder.btnDelete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Uses the position captured when this row was bound, then refreshes the whole
					// list so rows rebind with new positions.
					PassengerModel pm = passengers.get(position);
					passengers.remove(pm);
					// Deleting the selected passenger clears the selection so no stale index
					// remains; deleting one above it moves the selection up with its row.
					if(position == checkedIndex)
						checkedIndex = -1;
					else if(position < checkedIndex)
						checkedIndex--;
					updateUIByPassengers();
				}
				
			});
			holder.rbConnecter.setFocusable(false);
			holder.rbConnecter.setId(position);
			// The checked state is reset from checkedIndex on every bind, so a recycled row does
			// not keep another passenger's check.
			holder.rbConnecter.setChecked(position == checkedIndex);
			holder.rbConnecter
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Before taking over the selection, unchecks the previously chosen
								// row if it is currently on screen, the same way onItemClick does.
								if (checkedIndex != -1) {
									// 取消原有选中项
									int firstVisiblePos = lvPassenger
											.getFirstVisiblePosition();
									int childIndex = checkedIndex
											- firstVisiblePos;
									// 判断childId内容是否在可见区域内
									if (childIndex >= 0) {
										View childItem = lvPassenger
												.getChildAt(childIndex);
										if (childItem != null) {
											RadioButton lastSelectRb = (RadioButton) childItem
													.findViewById(checkedIndex);
											// 处理checked属性
											if (lastSelectRb != null) {
												lastSelectRb.setChecked(false);
											}
										}
									}
								}
								// The button's id is its row position, set during binding, so this
								// records which passenger became the contact.
								checkedIndex = buttonView.getId();
								etConnecterName.setText(passengers.get(
										checkedIndex).getName());
								etConnecterPhoneNumber.setText(passengers.get(
										checkedIndex).getPhone());
							}
						}
					});

			return convertView;
		}
	}

	public final class ViewHolder {
		public TextView tvName;
		public TextView tvPhoneNumber;
		public TextView tvCardId;
		public TextView tvInsurance;
		public RadioButton rbConnecter;
		public Button btnDelete;
	}

	/**
	 * 异步加载余票数量、服务费及保险信息
	 * 
	 */
	private class AsyncTaskForLoadSeatInfo extends
			AsyncTask<String, Void, String> {
		private ProgressDialog dialog;
		private Context mContext;

		public AsyncTaskForLoadSeatInfo(Context context) {
			mContext = context;
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			if (result != null) {
				// A seat count that cannot be parsed becomes 0 in stringToInt and is treated as
				// sold out.
				int remainSeatNo = stringToInt(result);
				// serviceFee is non-null here because doInBackground returns a non-null result
				// only after all three responses succeeded and were parsed.
				serviceFeeList = serviceFee.getServiceFee();
				// The prompt shows the passenger cap, which is the number of entries in the fee
				// list.
				tvAddPassengerPrompt.setText("当前订单可添加"
						+ (serviceFeeList.size()) + "个乘客");
				// 判断剩余票数是否充足，
				// 提示票不足，关闭页面
				if (remainSeatNo <= 0) {
					Toast.makeText(AddTicketOrderMainActivity.this,
							"该班次已经售罄，请选择其他班次", Toast.LENGTH_SHORT).show();
					AddTicketOrderMainActivity.this.finish();
				}
			} else {
				Toast.makeText(AddTicketOrderMainActivity.this,
						"该班次已经售罄，请选择其他班次", Toast.LENGTH_SHORT).show();
				AddTicketOrderMainActivity.this.finish();
			}
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(mContext, "", "正在加载...");
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			ModelTemplate<String> seatResult = mScheduleService.getSeatInfo(params[0],
					params[1], params[2], params[3], params[4], params[5]);

			ModelTemplate<String> serviceFeeResult = mScheduleService.getServiceFee();
			ModelTemplate<String> insuranceResult = mScheduleService.getInsuranceInfo();

			// All three calls must return status "true"; if any is missing or fails, the result
			// stays null and onPostExecute closes the screen.
			if (seatResult != null && seatResult.getStatus().equals("true")) {
				if (serviceFeeResult != null && serviceFeeResult.getStatus().equals("true")) {
					if (insuranceResult != null && insuranceResult.getStatus().equals("true")) {
						Gson gson = new Gson();
						serviceFee = gson.fromJson(serviceFeeResult.getData(),
								ServiceFeeModel.class);
						insurance = gson.fromJson(insuranceResult.getData(),
								InsuranceModel.class);
						result = seatResult.getData();
					}
				}
			}
			return result;
		}

	}

	// 更新UI
	public void updateUIByPassengers() {
		passengerAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lvPassenger);
		// Example: a price of "50" with two passengers, fees [5, 3] and one insured passenger
		// gives 100 for tickets, 8 for fees and 2 for insurance, 110 in all.
		ticketSumPrice = Double.parseDouble(selectedSchedule.getPrice());
		ticketSumPrice = ticketSumPrice * passengers.size();
		serviceFeeSumPrice = new Double(0);
		for (int i = 0; i < passengers.size(); i++) {
			// Reading fee i for passenger i relies on the passenger count never exceeding the fee
			// list, which hiding the add area at the cap enforces.
			serviceFeeSumPrice += serviceFeeList.get(i);
		}
		insuranceSumPrice = new Double(0);
		for(PassengerModel p:passengers){
			if(p.isInsurance()){
				// Each insured passenger adds a flat 2 to the total, whatever the insurance data
				// says.
				insuranceSumPrice += 2;
			}
		}
		tvServiceFeeSumPrice.setText("¥" + serviceFeeSumPrice);
		tvSumPrice.setText("总金额： ¥ "
				+ String.valueOf(ticketSumPrice.doubleValue()
						+ serviceFeeSumPrice.doubleValue() + insuranceSumPrice.doubleValue()
						));
		
		// 乘客数达到可添加上限时，隐藏添加乘客区域
		if (passengers.size() >= serviceFeeList.size()) {
			rlAddPassenger.setVisibility(View.GONE);
		} else {
			
			if(passengers.size()==0){
				llPassenger.setVisibility(View.GONE);
			}else{
				llPassenger.setVisibility(View.VISIBLE);
			}
			rlAddPassenger.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Turns the seat-count text into an int, returning 0 for anything Integer.valueOf cannot
	 * parse.
	 */
	public int stringToInt(String intstr) {
		Integer integer;
		try {
			integer = Integer.valueOf(intstr);
		} catch (NumberFormatException e) {
			return 0;
		}
		return integer.intValue();
	}
	
	private class AsyncTaskForAddorder extends AsyncTask<Serializable, Void, OrderModel> {

		private ProgressDialog dialog;
		private Context mContext;

		public AsyncTaskForAddorder(Context context) {
			mContext = context;
		}

		@Override
		protected OrderModel doInBackground(Serializable... params) {
			OrderModel result = null;
			OrderService oService = new OrderService();
			
			ForAddOrderParamsOfPassenger[] passengerParams = (ForAddOrderParamsOfPassenger[]) params[0];
			ForAddOrderParamsOfSchedule scheduleParams = (ForAddOrderParamsOfSchedule) params[1];
			ForAddOrderParamsOfConnecter connecterParams = (ForAddOrderParamsOfConnecter) params[2];
			Gson gson = new Gson();

			// Each part is serialised to JSON on its own and sent as three separate strings to
			// addOrder.
			String passengersJson = gson.toJson(passengerParams);
			String scheduleJson = gson.toJson(scheduleParams);
			String connecterJson = gson.toJson(connecterParams);

			ModelTemplate<OrderModel> model = oService.addOrder(passengersJson, scheduleJson, connecterJson);
			if (model != null) {
				// An order counts as placed only when the response status is "true"; any other
				// reply leaves the result null and triggers the failure toast.
				if (model.getStatus().equals("true")){ 
					result = model.getData();
					
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(OrderModel result) {
			dialog.dismiss();
			if (result != null) {
				// 提交订单成功，跳转支付方式选择页面
				Intent intent = new Intent(AddTicketOrderMainActivity.this,AddTicketOrderSelectPayTypeActivity.class);
				intent.putExtra("order", result);
				intent.putExtra("serviceFee", serviceFee);
				intent.putExtra("insurance", insurance);
				startActivity(intent);
				AddTicketOrderMainActivity.this.finish();
			} else {
				// 提交订单失败
				Toast.makeText(AddTicketOrderMainActivity.this,
						"提交订单失败，请确认订单信息后重新提交。", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog appears on the UI thread before the request starts and is dismissed in
			// onPostExecute whether or not the order succeeded.
			dialog = ProgressDialog.show(mContext, "", "请稍等，正在处理...");
		}

	}

}
