/*
 * Lets the user change the date, train and seat of a booked train order, then sends a change
 * request. onCreate reads the order, route, passengers and current choices from the intent, shows
 * them, and calls forSeatList to load that day's trains. parse then keeps the current train's
 * entry in ticketList, which the seat picker needs. Results for request codes 30, 50 and 55
 * overwrite day, code, sTime, ticketList, seattype and change_zwcode. Submit compares these
 * against the first values received. Both requests use the same URL, so the changeRequested flag
 * is what lets parse tell the change reply from the train-list reply.
 */
package com.dorroro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainOrderPassengers;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.utils.DateUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.ToastUtil;
import com.dorroro.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我要改签: changes the date, train or seat type of a booked train ticket.
 */
public class TrainForRebookActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView snameTx,enameTx,chooseDayTx,chooseTypeTx,info,chooseCodeTx;
	private String sname,scode,ename,ecode,day,code,seattype;
	private RebookAdapter adapter;
	private MyListView lv;
	private TextView submit;
	private List<TrainOrderPassengers> lists = new ArrayList<>();
	private String mydate ="",newDate="",orderid,sTime,ticketnum,seatPrice;
	private TrainTicketList ticketList;
	/**
	 * The first* fields keep the values received at start, because code, day and seattype are
	 * overwritten by picker results and submit compares against these originals.
	 */
	private String change_zwcode,firstSeatType,firstCode,firstDay;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_train_rebook);
		findViewById(R.id.back).setOnClickListener(this);
		// The passenger list must be non-null and non-empty: element 0 is read below, so a null
		// extra throws NullPointerException and an empty one throws IndexOutOfBoundsException.
		lists = (List<TrainOrderPassengers>) getIntent().getSerializableExtra("selectContacts");
		sname = getIntent().getStringExtra("sName");
		scode = getIntent().getStringExtra("sCode");
		ename = getIntent().getStringExtra("eName");
		ecode = getIntent().getStringExtra("eCode");
		day   = getIntent().getStringExtra("dateTrianName");
		firstDay = getIntent().getStringExtra("dateTrianName");
		seattype = getIntent().getStringExtra("finalSeatType");
		code = getIntent().getStringExtra("trainCode");
		firstCode = getIntent().getStringExtra("trainCode");
		orderid = getIntent().getStringExtra("orderid");
		sTime = getIntent().getStringExtra("sTime");
		ticketnum = getIntent().getStringExtra("ticketnum");
		// The first passenger's seat code and name stand for the whole order until the seat picker
		// returns new ones.
		change_zwcode = lists.get(0).getZwcode();
		firstSeatType = lists.get(0).getZwname();

		snameTx = (TextView)findViewById(R.id.rebook_sname);
		enameTx = (TextView)findViewById(R.id.rebook_ename);

		chooseDayTx = (TextView)findViewById(R.id.rebook_chooseday);
		chooseDayTx.setOnClickListener(this);

		chooseTypeTx = (TextView) findViewById(R.id.rebook_choose_seattype);
		chooseTypeTx.setOnClickListener(this);

		chooseCodeTx = (TextView) findViewById(R.id.rebook_choose_code);
		chooseCodeTx.setOnClickListener(this);
		info = (TextView) findViewById(R.id.rebook_info);
		info.setOnClickListener(this);

		snameTx.setText(sname);
		enameTx.setText(ename);
		chooseDayTx.setText(day);
		chooseTypeTx.setText(seattype);
		chooseCodeTx.setText(code);

		submit = (TextView)findViewById(R.id.rebook_submit);
		submit.setOnClickListener(this);

		lv = (MyListView) findViewById(R.id.rebook_listview);
		adapter = new RebookAdapter(this,lists, R.layout.lvtu_train_rebook_item);
		lv.setAdapter(adapter);
		// mydate is the day reformatted as month and day for the train picker. If parsing throws,
		// mydate stays the empty string it started as.
		try {
			long times = DateUtils.getLongTime(day);
			mydate = DateUtils.transferLongToDate("MM月dd日",times);
		}catch (Exception e){
			e.printStackTrace();
		}

		// The reply to this request fills ticketList in parse, while changeRequested is still
		// false.
		forSeatList();
	}

	// Loads the trains of the route and day to find the current train's seat list
	private void forSeatList() {
		// The date field is sent as a JSON string holding the start code, end code and day,
		// wrapped under the get_item method.
		Map<String, Object> map = MapBuilder.create().
				put("method", "get_item").
				put("data", JsonBuilder.create()
						.put("scode", scode)
						.put("ecode", ecode)
						.put("date", day)
						.builder().toString())
				.buider();
		getHttpJsonData("http://newapi.tripapp.example:8080/tianya.apidata/app?", map);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.rebook_chooseday:
				Intent dateIntent = new Intent(this,SelectDateActivity.class);
				dateIntent.putExtra("isTrain",true);
				startActivityForResult(dateIntent,30);
				break;
			case R.id.rebook_choose_code:

				// A train can only be picked once a date is showing.
				if (chooseDayTx.getText() == null || TextUtils.isEmpty(chooseDayTx.getText().toString())) {
					ToastUtil.getToast(this, "请选择日期", Toast.LENGTH_SHORT).show();
				}else {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					long daylong = 0;
					long nowtime = 0;
					try {
						daylong = DateUtils.getLongTime(day);
						Date dates = new Date();
						nowtime = DateUtils.getLongTime(sdf.format(dates));
					}catch (Exception e){
						e.printStackTrace();
					}
					// Only a day strictly after today passes; today itself is rejected. If parsing
					// throws, the value stays 0. A failed day parse gives 0 <= nowtime, and both
					// failing gives 0 <= 0, so both cases are rejected.
					if (daylong <= nowtime) {
						ToastUtil.getToast(this, "请选择当前以后的日期", Toast.LENGTH_SHORT).show();

					}else {

						// fromrebook and request code 50 bring the picked train, its ticket list,
						// departure time and date back through onActivityResult.
						Intent ticketIntent = new Intent(this, SelectTickectActivity.class);

						ticketIntent.putExtra("fromrebook",true);
						ticketIntent.putExtra("newDate", chooseDayTx.getText().toString());
						ticketIntent.putExtra("range", "");
						ticketIntent.putExtra("startName", sname);
						ticketIntent.putExtra("stopName", ename);
						ticketIntent.putExtra("dateName", mydate);
						ticketIntent.putExtra("pStartName", scode);
						ticketIntent.putExtra("pEndName", ecode);
						ticketIntent.putExtra("isTrain", true);
						ticketIntent.putExtra("isChildTick", false);
						startActivityForResult(ticketIntent, 50);
					}
				}
				break;
			case R.id.rebook_choose_seattype:
				if (chooseCodeTx.getText() == null || TextUtils.isEmpty(chooseCodeTx.getText().toString())) {
					ToastUtil.getToast(this,"请选择班次",Toast.LENGTH_SHORT).show();
				}else {
					// Until ticketList is set by the train-list reply or by result 50, tapping
					// here does nothing.
					if (ticketList != null) {
						Intent intent = new Intent(this, TrainForSeatActivity.class);
						intent.putExtra("fromrebook", true);
						intent.putExtra("list", ticketList);
						intent.putExtra("isChildTick", false);
						startActivityForResult(intent, 55);
					}
				}
				break;
			case R.id.rebook_submit:
				// Cleared first so a repeated tap does not send each passenger twice.
				tplists.clear();
				// If train, date and seat all match the starting values, nothing is sent and the
				// screen returns to the main activity.
				if (firstCode.equals(code) && firstDay.equals(day) && firstSeatType.equals(seattype)){
					ToastUtil.getToast(this,"未进行改签！",Toast.LENGTH_SHORT).show();
					gotoActivity(MainActivity.class);
					finish();
				}else {
					for (TrainOrderPassengers top : lists) {
						// Only name, document type, document number, ticket type and ticket number
						// are copied into each entry sent.
						tplists.add(new TrainOrderPassengers(top.getPassengersename(),
								top.getPassporttypeseid(), top.getPassportseno(), top.getPiaotype(),top.getTicket_no()));

					}
					String ja = JSON.toJSONString(tplists);
					StringBuilder sb = new StringBuilder();
					// change_datetime joins the day and departure time with an underscore. The
					// builder's output must end in a closing brace for the insert below.
					sb.append(JsonBuilder.create()
							.put("orderid", orderid)
							.put("change_checi", code)
							.put("change_datetime", day + "_" + sTime)
							.put("change_zwcode", change_zwcode)
							.builder());
					// add the ticketinfo array just before the object's closing brace
					sb.insert(sb.length() - 1, ",\"ticketinfo\":" + ja);
					Map<String, Object> map = MapBuilder.create().
							put("method", "train_request_change").
							put("data", sb.toString()).
							buider();
					getHttpJsonData("http://newapi.tripapp.example:8080/tianya.apidata/app?", map);
					// Set after sending so parse routes the next reply from this URL to the
					// change-result branch.
					changeRequested = true;
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no intent are dropped entirely, including the call to super.
		if (data != null) {
			if (requestCode == 30 && resultCode == RESULT_OK) {
				mydate = data.getStringExtra("tdate");
				newDate = data.getStringExtra("tnewDate");
				// Only the date changes here. The train code and ticketList still belong to the
				// earlier choice until a new train is picked.
				day = newDate;
				chooseDayTx.setText(newDate);
			}
			if (requestCode == 50 && resultCode == RESULT_OK) {
				code = data.getStringExtra("trainCode");

				ticketList = data.getParcelableExtra("trainTicketList");
				sTime = data.getStringExtra("sTime");
				// The day is taken back from the train picker, which was given the shown date as
				// newDate.
				day    = data.getStringExtra("newDate");
				chooseDayTx.setText(day);
				chooseCodeTx.setText(code);
			}
			if (requestCode == 55 && resultCode == RESULT_OK) {
				seattype = data.getStringExtra("seatType");
				// The seat code from the seat picker replaces the first passenger's code and is
				// sent as change_zwcode.
				change_zwcode = data.getStringExtra("change_zwcode");
				seatPrice = data.getStringExtra("seatPrice");
				chooseTypeTx.setText(seattype);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private List<TrainOrderPassengers> tplists = new ArrayList<>();
	private boolean changeRequested = false;
	@Override
	public void parse(Data data) {
		if (data != null) {
			// This branch handles the change-request reply.
			if (data.getKey().contains("http://newapi.tripapp.example:8080/tianya.apidata/app?") && changeRequested) {
				if (data.getData() != null) {
					String suc = com.alibaba.fastjson.JSONObject.parseObject(data.getData()).getString("success");
					L.e("我的的的的的" + suc);
					// success is compared as the text "true", so a missing field takes the failure
					// path.
					if ("true".equals(suc)) {
						ToastUtil.getToast(this, "您的申请已通过审核", Toast.LENGTH_SHORT).show();
						Intent trainIntent = new Intent(this, OrderActivity.class);
						trainIntent.putExtra("isTrain", "isTrain");
						startActivity(trainIntent);
					} else {
						String msg = data.getMessage();
						if (msg != null && msg.length() > 0) {
							ToastUtil.getToast(this, msg, Toast.LENGTH_SHORT).show();
						} else {

							ToastUtil.getToast(this, "您的申请未通过审核", Toast.LENGTH_SHORT).show();
						}
						gotoActivity(MainActivity.class);
						finish();
					}
				} else {
					ToastUtil.getToast(this, "申请异常！", Toast.LENGTH_SHORT).show();
					gotoActivity(MainActivity.class);
				}
			}
			// This branch handles the train-list reply for the route and day.
			if (data.getKey().contains("http://newapi.tripapp.example:8080/tianya.apidata/app?") && !changeRequested) {

					if (data.getData() != null && data.getData().length() > 0) {
						
						List<TrainTicketList> trains = JSON.parseArray(data.getData(), TrainTicketList.class);
						for (int i = 0; i < trains.size(); i++) {
							// If several entries share the code, the last one wins. If none match,
							// ticketList stays as it was.
							if (trains.get(i).getTrain_code().equals(code)) {
								ticketList = trains.get(i);
							}
						}
					}else {
						// An empty train list shows the server message and returns to the main
						// activity.
						ToastUtil.getToast(this, data.getMessage(),Toast.LENGTH_SHORT).show();
						gotoActivity(MainActivity.class);
					}
			}

		}
	}

	/**
	 * Each row shows the passenger name with the ticket type in brackets, and the document number
	 * below.
	 */
	class RebookAdapter extends CommonAdapter<TrainOrderPassengers>{

		public RebookAdapter(Context context, List<TrainOrderPassengers> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, TrainOrderPassengers data) {
			holder.setText(R.id.rebook_name,data.getPassengersename()+" (" + data.getPiaotypename()+")");
			holder.setText(R.id.rebook_id, data.getPassportseno());

		}
	}

}
