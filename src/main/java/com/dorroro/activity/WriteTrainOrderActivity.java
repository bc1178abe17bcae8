/*
 * Drives the train-ticket order form, from showing the chosen trip and seat to starting payment.
 * Trip data arrives in the launch extras, and passengers are picked in a contact screen and
 * returned through onActivityResult. Each passenger change runs forCount, which refreshes the
 * count, fare and insurance totals on screen. Submitting first posts the login account for
 * validation with isPay true. parse then calls gotoOrder, which checks seat stock and posts the
 * order with isPay false. The order response finally goes to gotoPay, which opens the payment
 * screen.
 */
package com.dorroro.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainPassengers;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.SPUtils;
import com.dorroro.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填写页
 * 
 */
public class WriteTrainOrderActivity extends BaseActivity implements
		OnClickListener,OnCheckedChangeListener {
	/**
	 * Static, so it is shared by every instance and survives the activity. Submit sets it true,
	 * and onActivityResult sets it false once passengers already exist.
	 */
	public static boolean isFirst = true;
	private TextView titleView, seatTypeTX, ticketPriceTX, trainCodeTX,
			changSeat;
	private EditText writePhone, writeAccount, writePassword;
	private List<TrainPassengers> list;
	private ImageView addPassenger;
	private CheckBox noSeat;
	private MyListView lv;
	private MyAdapter adapter;
	private int num;
	/**
	 * Sent as is_accept_standing in the order: 1 when the no-seat box is checked, 2 when
	 * unchecked. It starts at 1 even before the box is touched.
	 */
	private int isCanNoSeat = 1;
	private LayoutInflater inflater;
	private TextView sNameTX, sTimeTX, eNameTX, eTimeTX, sDay, ticketCount,
			ticketPrices, totalPrice, submitBtn;
	private LinearLayout payBtnLy, safeName;
	private CheckBox safeCB, isShow;
	private RelativeLayout buyInfo;
	private String seatCode;
	private String fromChanell,
			train_date, run_start_date, seattype, seatprice, sName, sCode, eName,
			eCode, weekName, dateName, sTime, eTime, trainCode;
	private String str;
	private String idType;
	private TextView safeTX;
	

	/**
	 * Remaining stock for the selected seat type, read from ticketList in gotoOrder and compared
	 * with the passenger count before an order is sent.
	 */
	private int seatCodeNum = 0;
	/**
	 * 常旅客list
	 */
	private ArrayList<Contact> passengers = new ArrayList<Contact>();

	/**
	 * Returns the live list rather than a copy, so callers that change it also change what this
	 * screen submits.
	 */
	public ArrayList<Contact> getPassengers() {
		return passengers;
	}

	/**
	 * Request code for the contact picker; the seat picker uses the literal 9.
	 */
	private final static int reqCode = 11;
	private String newDate = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.lvtu_train_write_order);
		// The list is an instance field that starts empty, so clearing it here empties the
		// passenger list before anything else reads it.
		passengers.clear();
		Bundle b = getIntent().getExtras();
		fromChanell = b.getString("fromChanell");
		sName = b.getString("sName");
		sCode = b.getString("sCode");
		eName = b.getString("eName");
		eCode = b.getString("eCode");
		weekName = b.getString("weekTrianName");
		dateName = b.getString("dateTrianName");
		sTime = b.getString("sTime");
		eTime = b.getString("eTime");
		trainCode = b.getString("trainCode");
		newDate = b.getString("newTrainDate");
		train_date=b.getString("train_date");
		isChildTick = b.getBoolean("isChildTick");
		ticketList = b.getParcelable("trainTicketList");
		run_start_date = b.getString("run_start_date");
		run_time = b.getString("run_time");
		seattype = b.getString("seattype");
		seatprice = b.getString("seatprice");
		str = b.getString("str");
		if (passengers != null&&passengers.size()>0) {
			adapter = new MyAdapter(passengers);
			lv.setAdapter(adapter);
			forCount(passengers, null, null,3);
		}

		initViewAndFillView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Binds every view and fills it from the trip fields that onCreate already read from the
	 * extras, so it must run after those assignments. It also seeds finalSeatType and
	 * finalTicketPrice, which later pricing depends on.
	 */
	private void initViewAndFillView() {
		
		findViewById(R.id.back).setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.titleView);
		titleView.setText("填写订单");

		sNameTX = (TextView) findViewById(R.id.train_start);
		sNameTX.setText(sName);

		sTimeTX = (TextView) findViewById(R.id.write_stime);
		sTimeTX.setText(sTime);
		
		trainCodeTX = (TextView) findViewById(R.id.train_code);
		trainCodeTX.setText(trainCode);

		sDay = (TextView) findViewById(R.id.train_day);
		sDay.setText(newDate);

		eNameTX = (TextView) findViewById(R.id.train_end);
		eNameTX.setText(eName);

		eTimeTX = (TextView) findViewById(R.id.write_etime);
		eTimeTX.setText(eTime);

		addPassenger = (ImageView) findViewById(R.id.train_add);
		addPassenger.setOnClickListener(this);

		writePhone = (EditText) findViewById(R.id.write_phone_et);
		writeAccount = (EditText) findViewById(R.id.train_account);
		writePassword = (EditText) findViewById(R.id.train_pazzword);
		lv = (MyListView) findViewById(R.id.train_passanger_listview);

		// 无座
		noSeat = (CheckBox) findViewById(R.id.write_check_noseat);
		// Only records the standing choice; the value is read later when the order JSON is built.
		noSeat.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isCanNoSeat = 1;
				} else {
					isCanNoSeat = 2;
				}
			}
		});

		// buy info
		buyInfo = (RelativeLayout) findViewById(R.id.order_buy_info_rl);
		buyInfo.setOnClickListener(this);

		seatTypeTX = (TextView) findViewById(R.id.my_text);
		ticketPriceTX = (TextView) findViewById(R.id.write_ticket_price);
		seatTypeTX.setText(seattype + ":");
		ticketPriceTX.setText("￥" + seatprice);
		finalTicketPrice = seatprice;
		finalSeatType = seattype;
		// isYZ remembers whether the original seat type was the hard-seat literal. gotoOrder uses
		// it to pick the code sent for a standing ticket.
		if (seattype.equals("硬座")) {
			isYZ = 1;
		} else {
			isYZ = 2;
		}

		// 改签
		changSeat = (TextView) findViewById(R.id.change_seat);
		// The seat-change link is hidden, so the case for it in onClick is not reachable from this
		// layout state.
		changSeat.setVisibility(View.GONE);

		ticketCount = (TextView) findViewById(R.id.train_person_count);
		ticketPrices = (TextView) findViewById(R.id.train_ticket_price);
		totalPrice = (TextView) findViewById(R.id.train_total_price);

		submitBtn = (TextView) findViewById(R.id.train_submit_btn);
		submitBtn.setOnClickListener(this);
		payBtnLy = (LinearLayout) findViewById(R.id.train_pay_btn_ly);
		payBtnLy.setVisibility(View.VISIBLE);

		// 保险
		safeName = (LinearLayout) findViewById(R.id.train_write_safe_name);
		safeCB = (CheckBox) findViewById(R.id.train_write_safe_cb);
		safeTX = (TextView) findViewById(R.id.train_write_insurance_count);
		// Toggling insurance sets the per-person premium to 20 or 0 and then recalculates with
		// mode 2. That mode refreshes the seat price and total but leaves the passenger count
		// alone.
		safeCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isNeedSafe = true;
					finalSafePrice = 20;
					forCount(passengers, finalSeatType, finalTicketPrice,2);
				} else {
					isNeedSafe = false;
					finalSafePrice = 0;
					forCount(passengers, finalSeatType, finalTicketPrice,2);
				}
			}
		});
		
		isShow = (CheckBox) findViewById(R.id.show_write_paz);
		isShow.setOnCheckedChangeListener(this);
		
	}
	/**
	 * Handles only the show-password box, which is the one registered with the activity as
	 * listener. It switches the password field between a visible and a masked input type.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			writePassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			writePassword.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		// Passes the ticket list to the seat picker; its result, under request code 9, replaces
		// finalSeatType and finalTicketPrice.
		case R.id.change_seat: {
			Intent seatIntent = new Intent(this, TrainForSeatActivity.class);
			seatIntent.putExtra("list", ticketList);
			seatIntent.putExtra("isChildTick", isChildTick);
			startActivityForResult(seatIntent, 9);
			break;
		}
		// Opens the contact picker with fixed tag values and the student flag. The selection comes
		// back as select_persons under reqCode.
		case R.id.train_add:
			Intent contactsIntent = new Intent(this, CommTravelActivity.class);
			contactsIntent.putExtra("tag", 2);
			contactsIntent.putExtra("personTag", 5);
			contactsIntent.putExtra("isChildTick", isChildTick);
			startActivityForResult(contactsIntent, reqCode);
			break;
		case R.id.order_buy_info_rl:
			Intent intent = new Intent(this, BusInfoActivity.class);
			intent.putExtra("isTrain", "isTrain");
			startActivity(intent);
			break;
		// Resets the static flag so that the next return from the contact picker is judged from
		// the current passenger list.
		case R.id.train_submit_btn:
			isFirst =true;
			// Needs at least one passenger, and the first one must have both a name and a mobile
			// number. If either is blank, the click ends without a message.
			if (passengers != null && passengers.size() != 0 && !passengers.isEmpty()) {
				if (TextUtils.isEmpty(passengers.get(0).getName())
						|| TextUtils.isEmpty(passengers.get(0)
								.getMobile())) {
					break;
				}
			}else{
				Toast("至少选择一位乘客！");
				break;
			}
			if (writePhone.getText() != null
					&& !TextUtils.isEmpty(writePhone.getText().toString())) {
				// Only the length is checked. A filled phone number must be exactly 11 characters,
				// or submission stops with a prompt.
				if(writePhone.getText().length() != 11){
					Toast("请填写正确的联系电话！");
					break;
				}
				// Account and password are sent as one JSON string under the data key. Validation
				// must succeed before gotoOrder runs.
				JSONObject obj = JsonBuilder.create()
						.put("account", writeAccount.getText().toString())
						.put("pazzword", writePassword.getText().toString()).builder();
				Map<String, Object> map = MapBuilder
						.create()
						.put("data",
								obj.toString()).buider();
				getHttpJsonData("https://newapi.travel.example:8080/apidata/app?method=val_train_account", map);
				// Marks the pending request as the account check. parse relies on this flag to
				// tell that reply apart from the order reply, since both keys share the same
				// endpoint prefix.
				isPay = true;
				break;
			}
			Toast("请填写联系电话！");
			break;
		default:
			break;
		}

	}



	// 提交订单
	private void gotoOrder() {
		// Builds and sends the order only when a network is available. Each seat type string is
		// turned into a seat code and a stock count from ticketList. Integer.valueOf throws if the
		// matching count is not a number.
		if (NetUtils.isConnected(WriteTrainOrderActivity.this)) {
			if (NetUtils.isWifi(WriteTrainOrderActivity.this)) {
				NetUtils.getLocalIpAddress(WriteTrainOrderActivity.this);
			} else {
				NetUtils.getIpAddress();
			}
			// The checks are separate ifs, not else-ifs, but at most one label can equal
			// finalSeatType. Any unlisted type leaves seatCode and seatCodeNum as they were
			// before, which starts at 0 and is then refused as sold out.
			if (finalSeatType.equals("商务座")) {
				seatCode = String.valueOf(9);
				seatCodeNum = Integer.valueOf(ticketList
						.getSwz_num());
			}
			if (finalSeatType.equals("特等座")) {
				seatCode = "P";
				seatCodeNum = Integer
						.valueOf(ticketList.getTdz_num());
			}
			if (finalSeatType.equals("一等座")) {
				seatCode = "M";
				seatCodeNum = Integer.valueOf(ticketList
						.getYdz_num());
			}
			if (finalSeatType.equals("二等座")) {
				seatCode = "O";
				// When str equals this seat label, stock comes from the standing count instead of
				// the second-class count. Any other non-empty str, or no str, uses the
				// second-class count.
				if (str != null && !TextUtils.isEmpty(str)) {
					if (str.equals("二等座")) {
						seatCodeNum = Integer.valueOf(ticketList
								.getWz_num());
					}else{
						seatCodeNum = Integer.valueOf(ticketList
								.getEdz_num());
					}
				}else{
					seatCodeNum = Integer.valueOf(ticketList
							.getEdz_num());
				}
			}
			if (finalSeatType.equals("高级软卧")) {
				seatCode = String.valueOf(6);
				seatCodeNum = Integer.valueOf(ticketList
						.getGjrw_num());
			}
			if (finalSeatType.equals("软卧上")) {
				seatCode = String.valueOf(4);
				seatCodeNum = Integer.valueOf(ticketList
						.getRws_num());
			}
			if (finalSeatType.equals("软卧下")) {
				seatCode = String.valueOf(4);
				seatCodeNum = Integer.valueOf(ticketList
						.getRw_num());
			}
			if (finalSeatType.equals("硬卧")) {
				seatCode = String.valueOf(3);
				seatCodeNum = Integer.valueOf(ticketList
						.getYw_num());
			}
			if (finalSeatType.equals("软座")) {
				seatCode = String.valueOf(2);
				seatCodeNum = Integer.valueOf(ticketList
						.getRz_num());
			}
			if (finalSeatType.equals("硬座")) {
				seatCode = String.valueOf(1);
				if (str != null && !TextUtils.isEmpty(str)) {
					if (str.equals("硬座")) {
						seatCodeNum = Integer.valueOf(ticketList
								.getWz_num());
					}else{
						seatCodeNum = Integer.valueOf(ticketList
								.getYz_num());
					}
				}else{
					seatCodeNum = Integer.valueOf(ticketList
							.getYz_num());
				}
			}
			// A standing ticket uses the standing stock. Its seat code follows the seat type first
			// shown: code 1 if that was hard seat (isYZ 1), otherwise O.
			if (finalSeatType.equals("无座")) {
				seatCodeNum = Integer.valueOf(ticketList
						.getWz_num());
				if (isYZ == 1) {
					seatCode = String.valueOf(1);
				} else {
					seatCode = "O";
				}
			}

			// Zero or negative stock stops the order. For example, 2 seats left with 3 passengers
			// fails the next check, while 3 seats left with 3 passengers goes on to build the
			// order.
			if (seatCodeNum <= 0) {
				Toast("抱歉，您所选的座位类别已售罄，请重新选择！");
				return;
			} else if (seatCodeNum != 0 && seatCodeNum < passengers.size()) {
				Toast("抱歉，该类型座位余票已不足您所需票数！");
				return;
			} else {
				list = new ArrayList<TrainPassengers>();

				if (passengers != null && passengers.size() > 0) {
					for (Contact contact : passengers) {
							// Passengers whose type is 3 (shown as student in the list) carry
							// extra school and preferred-station fields. Every other passenger
							// gets the shorter constructor. All of them share the same price and
							// seat code.
							if (contact.getPassporttytype() == 3) {
								list.add(new TrainPassengers(
										contact.getName(), contact
												.getIdcard(), contact
												.getPassporttypeseid(),
										contact.getPassporttytype(), String
												.valueOf(contact
														.getPassporttytype()),
										Float.valueOf(finalTicketPrice),
										seatCode, contact.getProvince_name(),contact.getProvince_code(),contact.getSchool_code(),contact.getStudent_no(),contact.getSchool_system(),contact.getEnter_year(),
										contact.getPreference_from_station_name(),contact.getPreference_from_station_code(),contact.getPreference_to_station_name(),contact.getPreference_to_station_code()));
							} else {
								list.add(new TrainPassengers(
										contact.getName(), contact
												.getIdcard(), contact
												.getPassporttypeseid(),
										contact.getPassporttytype(), String
												.valueOf(contact
														.getPassporttytype()),
										Float.valueOf(finalTicketPrice),
										seatCode));
							}
					}
					// fastjson turns the passenger list into a JSON array string, which is spliced
					// into the order object below.
					String ja = JSON.toJSONString(list);

					JSONObject obj = JsonBuilder
							.create()
							.put("fromChanell", fromChanell)
							.put("tochannell", "travelapp")
							.put("source","android").put("checi", trainCode)
							.put("from_station_code", sCode)
							.put("from_station_name", sName)
							.put("to_station_code", eCode)
							.put("to_station_name", eName)
							.put("train_date", train_date)
							.put("run_start_date", run_start_date)
							.put("loginUserName", writeAccount.getText().toString())
							.put("loginUserPassword", writePassword.getText().toString())
							.put("is_accept_standing", isCanNoSeat)
							.put("mobile", writePhone.getText().toString())
							.put("userid", SPUtils.get(this, "member_id", -1))
							.put("train_time", sTime)
							.put("arrive_time", eTime)
							.put("insAmount", finalSafePrice * passengers.size())
							.put("run_time", run_time).builder();
					// The order JSON's closing brace is the last character of its text. Inserting
					// at length minus one puts a passengers field inside the object, so {"a":1}
					// becomes {"a":1,"passengers":[...]}. The insurance amount sent is the
					// per-person premium times the passenger count.
					StringBuilder sb = new StringBuilder();

					if (isNeedSafe) {
					}
					JSONObject obj2 = JsonBuilder
							.create().put("admin", "admin").builder();
					sb.append(obj.toString());

					// 在订单 JSON 的结尾括号前插入乘客列表
					sb.insert(obj.toString().length() - 1,
							",\"passengers\":" + ja);

					// The order goes out as method createorder, with a fixed admin object as fiter
					// and the spliced order JSON as data.
					Map<String, Object> map = MapBuilder
							.create()
							.put("method",
									"createorder")
							.put("fiter", obj2.toString())
							.put("data",
									sb.toString()).buider();
					getHttpJsonData("https://newapi.travel.example:8080/apidata/app?", map);
					// Clearing the flag makes parse treat the next successful reply on this
					// endpoint as the order result.
					isPay = false;
				}
			}
		}
	}

	// 返回
	private void back() {
		// Pops a fragment if one is on the back stack and restores the title; with an empty stack
		// the activity finishes. Both the back view and the system back key use it.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			titleView.setText("填写订单");
		} else {
			finish();
		}
	}

	/**
	 * True while an account check is pending, false while an order is pending; parse routes
	 * replies on it.
	 */
	private boolean isPay = false;
	private int finalCount;
	private String finalSeatType;
	private String finalTicketPrice;
	private TrainTicketList ticketList;
	private String orderid;
	private int oid;
	private int status;
	/**
	 * Insurance starts selected at 20 per passenger, matching the initial totals. The checkbox
	 * listener changes both fields together.
	 */
	private boolean isNeedSafe = true;
	private int finalSafePrice = 20;
	/**
	 * 1 when the seat type first shown was hard seat, 2 otherwise. It decides the seat code for
	 * standing tickets.
	 */
	private int isYZ = 1;
	private String run_time;
	private boolean isChildTick;

	@Override
	public void parse(Data data) {
		// Only replies with result 0 are handled; any other result is ignored here without a
		// message.
		if (data != null&&data.getResult()==0) {
			String key = data.getKey();
			// The order reply carries orderid, id and status, which gotoPay forwards. fastjson's
			// getInteger is unboxed into int fields here, so a missing id or status would throw.
			if (key.contains("https://newapi.travel.example:8080/apidata/app?") && !isPay) {
					com.alibaba.fastjson.JSONObject res = com.alibaba.fastjson.JSONObject.parseObject(data
						.getData());
					orderid = res.getString("orderid");
					oid = res.getInteger("id");
					status = res.getInteger("status");
					gotoPay();
				}
			
			// A successful account-check reply logs the returned data and then runs gotoOrder,
			// which may post the order request.
			if (key.contains("method=val_train_account")&&isPay) {
				if(data.getResult() != 0){
					Toast("请输入正确的12306账号信息！");
				}else{
					String str = data.getData();
					L.e("我的"+str);
					gotoOrder();
				}
			}

		}
		}

	/**
	 * Passes the order ids, trip details, passengers and insurance choice to the payment screen.
	 * The price is read back from the total label by stripping the currency sign, so a label of
	 * ￥241.0 gives 241.0f. If the label is not a number, Float.valueOf throws.
	 */
	private void gotoPay() {
		Bundle bundle = new Bundle();
		bundle.putString("orderid", orderid);
		bundle.putInt("status", status);
		bundle.putInt("oid", oid);
		String s = totalPrice.getText().toString();
		String s2 = s.replace("￥", "");
		Float a = Float.valueOf(s2);
		bundle.putFloat("price", a.floatValue());
		bundle.putInt("finalCount", finalCount);
		bundle.putString("finalTicketPrice", finalTicketPrice);
		bundle.putString("finalSeatType", finalSeatType);
		bundle.putParcelable("list", ticketList);
		bundle.putSerializable("date", passengers);
		bundle.putString("sName", sName);
		bundle.putString("sCode", sCode);
		bundle.putString("eName", eName);
		bundle.putString("eCode", eCode);
		bundle.putString("dateTrianName", dateName);
		bundle.putString("sTime", sTime);
		bundle.putString("eTime", eTime);
		bundle.putString("trainCode", trainCode);
		bundle.putBoolean("isNeedSafe", isNeedSafe);
		bundle.putString("isDetail", "");
		bundle.putBoolean("isRebook", false);
		
		gotoActivity(TrainChoosePayActivity.class, bundle);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both pickers return data, so a cancelled pick that returns no intent ends here without
		// changing anything.
		if (data == null) {
			return;
		}

		// The seat picker result replaces the seat type and price, then mode 2 recalculates the
		// fare without recounting passengers.
		if (requestCode == 9 && resultCode == Activity.RESULT_OK && data != null) {
			finalSeatType = "";
			finalTicketPrice = "";
			finalSeatType = data.getStringExtra("seatType");
			finalTicketPrice = data.getStringExtra("seatPrice");
			forCount(passengers, finalSeatType, finalTicketPrice,2);
		}

		if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
			// At most 4 passengers are allowed. A pick of more than 4 is refused whole before
			// anything is added.
			ArrayList<Contact> selectContacts = (ArrayList<Contact>) data.getSerializableExtra("select_persons");
			if (selectContacts == null || selectContacts.size() == 0) {
				return;
			}
			if (selectContacts.size() > 4) {
				Toast("最多只能添加4名旅客！");
				return;
			}
			// With no passengers yet, contacts are added one by one up to 4. In student mode the
			// first contact whose type is not 3 is removed again, and the loop stops there, so
			// later contacts are not added either.
			if (passengers == null||passengers.size() == 0||passengers.isEmpty()) {
				passengers.clear();
				if (selectContacts == null) {
					return;
				}
				for (int i = 0; i < selectContacts.size(); i++) {
					if (passengers.size() >= 4) {
						Toast("最多只能添加4名旅客！");
						break;
					}
					passengers.add(selectContacts.get(i));
					if (isChildTick == true) {
						if (selectContacts.get(i).getPassporttytype() != 3) {
							Toast("学生票乘客只能选择学生！");
							passengers.remove(selectContacts.get(i));
							break;
						}
					}
				}
				Log.e("TTT", "data==null"+isFirst);
			}else{
				// Existing passengers switch to the merge path below, where new picks are appended
				// and then checked for duplicates.
				isFirst = false;
				Log.e("TTT", "data!=null"+isFirst);
			}
		
			// Runs whenever the static flag is false, which also includes an empty list filled
			// above if the flag was already false. Any doubles that creates are removed by the
			// identity-card check.
			if (!isFirst) {
				if (selectContacts != null) {
					passengers.addAll(selectContacts);
					// For each i, entries after it are scanned from the end, and any with the same
					// identity card are removed. A later one whose type is not 3 is also removed
					// in student mode. Going from the end means removals do not skip entries still
					// to be checked.
					for (int i = 0; i < passengers.size(); i++) {
						for (int j = passengers.size() - 1; j > i; j--) {
							if (passengers.get(i).getIdcard()
									.equals(passengers.get(j)
											.getIdcard())) {
								Toast("您已经添加了该旅客!");
								passengers.remove(j);
							} else if (isChildTick == true) {
								if (passengers.get(j).getPassporttytype() != 3) {
									Toast("学生票乘客只能选择学生!");
									passengers.remove(j);
								}
							}
						}
					}			
					// Trims from the end down to 4. For example, 6 passengers remove indices 5 and
					// 4 and keep the first four.
					if (passengers.size() > 4) {
						int k = passengers.size();
						Toast("最多只能添加4名旅客！");
						for (; k > 4; k--) {
							passengers.remove(k - 1);
						}
					}
				}
			}
			
			// Mode 1 updates both the count and the fare using the current seat type and price.
			// The adapter is then rebuilt on the same passengers list, and the first passenger's
			// mobile number is prefilled as the contact phone.
			forCount(passengers, finalSeatType, finalTicketPrice,1);
			adapter = new MyAdapter(passengers);
			lv.setAdapter(adapter);

			if (passengers != null&&passengers.size()>0) {
				writePhone.setText(passengers.get(0).getMobile());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * num：1 更新人数和座位票价，2 只更新座位票价，3 只更新人数
	 */
	private void forCount(ArrayList<Contact> contacts, String finalSeatType2,
			String finalTicketPrice2,int num) {
		// Type 3 passengers are counted in childcount and all others in usercount. Both pay the
		// same price in the totals, so only the sum affects the amount.
		int childcount = 0;
		int usercount = 0;
		for (int i = 0; i < contacts.size(); i++) {
			if (contacts.get(i).getPassporttytype() == 3) {
				childcount++;
			} else {
				usercount++;
			}
		}
		// Mode 3 is used after removing a passenger, and it reads finalTicketPrice directly. Any
		// other mode value changes nothing on screen.
		switch (num) {
		case 1:
			showTicketPrice(childcount, usercount);
			change(finalSeatType2, finalTicketPrice2, childcount, usercount);
			break;
		case 2:
			change(finalSeatType2, finalTicketPrice2, childcount, usercount);
			break;
		case 3:
			showTicketPrice(childcount, usercount);
			break;
		}
	}

	/**
	 * Updates the labels only when both the seat type and price are non-empty, so a null seat
	 * result leaves the old values in place. The total is price times count plus premium times
	 * count.
	 */
	private void change(String finalSeatType2, String finalTicketPrice2,
			int childcount, int usercount) {
		if (finalSeatType2 != null && !TextUtils.isEmpty(finalSeatType2)
				&& finalTicketPrice2 != null
				&& !TextUtils.isEmpty(finalTicketPrice2)) {
			seatTypeTX.setText(finalSeatType2 + "：");
			ticketPriceTX.setText("￥" + finalTicketPrice2);
			ticketPrices.setText("￥" + finalTicketPrice2);
			Float price = Float.valueOf(finalTicketPrice2);
			Float safePrice = Float.valueOf(finalSafePrice);
			// For example, price "100.5" with 2 passengers and a premium of 20 gives 201.0 plus
			// 40.0, shown as ￥241.0. With 0 passengers the total label keeps its previous text.
			int count = childcount + usercount;
			safeTX.setText("￥" + finalSafePrice + " * " + count);
			if (count > 0) {
				float safeAll = safePrice * count;
				float childAll = childcount * price;
				float userAll = usercount * price;
				float pAll = childAll + userAll;
				float total = pAll + safeAll;
				totalPrice.setText("￥" + total);
			}
		}
	}

	/**
	 * Stores the passenger count in finalCount, which gotoPay forwards, and recomputes the total
	 * from finalTicketPrice. Unlike change, it also writes a total of 0 when the count is 0.
	 */
	private void showTicketPrice(int childcount, int usercount) {
		int count = childcount + usercount;
		// A price that is not a number is caught here, so the count label is already updated while
		// the price and total labels may keep older text.
		try {
			finalCount = count;
			ticketCount.setText("" + finalCount);
			ticketPrices.setText("￥" + finalTicketPrice);
			Float price = Float.valueOf(finalTicketPrice);
			Float safePrice = Float.valueOf(finalSafePrice);
			safeTX.setText("￥" + finalSafePrice + " * " + finalCount);
			float safeAll = safePrice * finalCount;
			float childAll = childcount * price;
			float userAll = usercount * price;
			float pAll = childAll + userAll;
			float total = pAll + safeAll;
			totalPrice.setText("￥" + total);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Read-only rows for the chosen passengers, backed by the list passed in, which is the
	 * activity's passengers list. Deleting a row therefore removes that passenger from the order.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<Contact> list;

		public List<Contact> getList() {
			return list;
		}

		public void setList(List<Contact> list) {
			this.list = list;
		}

		public MyAdapter(List<Contact> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list shows no rows instead of failing.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are not selectable; the only interaction is the delete icon.
		 */
		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// The holder is reused with a recycled view, but its child views are looked up again
			// on each call anyway.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater
						.inflate(R.layout.fragment_commit_passanger_item,
								parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);
			}
			
			holder.passenger_name = (TextView) convertView
					.findViewById(R.id.passenger_name);
			holder.passenger_card = (TextView) convertView
					.findViewById(R.id.passenger_card);
			holder.del_passenger = (ImageView) convertView
					.findViewById(R.id.del_passenger);
			CheckBox cb = (CheckBox) convertView
					.findViewById(R.id.write_checkbox);
			cb.setVisibility(View.GONE);
			// The listener keeps this row's position; because the data set is refreshed after each
			// removal, the position matches the list when it is tapped.
			final int temp = position;
			String type = "";
			// Maps passenger type to the label shown after the name: 1 adult, 2 child, 3 student,
			// anything else unknown.
			switch (list.get(position).getPassporttytype()) {
			case 1:
				type = "成人票";
				break;
			case 2:
				type = "儿童票";
				break;
			case 3:
				type = "学生票";
				break;
			default:
				type = "未知";
				break;
			}
			
			holder.passenger_name.setText(list.get(position).getName() + " ("
					+ type + ")");
			holder.passenger_card.setText(list.get(position).getIdcard());
			holder.del_passenger.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes from the shared passengers list, recounts with mode 3, and redraws.
					// The fare labels are not changed here.
					list.remove(temp);
					forCount(passengers, null, null,3);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds the row's name, identity card and delete views so that a recycled row keeps its holder
	 * in the view tag.
	 */
	class ViewHolder {
		private TextView passenger_name;
		private TextView passenger_card;
		private ImageView del_passenger;
	}

}
