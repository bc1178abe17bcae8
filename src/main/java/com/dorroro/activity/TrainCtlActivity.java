/*
 * Shows the seat classes of one train and lets the user pick one to open the order-writing screen.
 * onCreate copies the trip data from the launch extras, fills the header, and then takes one of
 * two paths. If a TrainTicketList was passed, initlist fills one row per seat class. If none was
 * passed, it shows the empty notice and hides every row. initlist also stores the prices to hand
 * on for second class, hard seat, hard sleeper and standing, where a child fare may differ from
 * the list price. onClick reads those stored prices, so it relies on initlist having run.
 * gotoWrite sends the trip data, the chosen seat type and its price on to WriteTrainOrderActivity.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.utils.AndroidUtils;

/**
 * The activity is its own click listener, both for the back text and for every buy button that
 * initlist wires up.
 */
public class TrainCtlActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Trip data taken from the launch extras and put back, under the same keys, into the bundle
	 * that gotoWrite builds.
	 */
	private String fromChanell, sName, sCode, eName, eCode, weekName,
			dateName, sTime, eTime;
	private TextView backtx, codetx, stimetx, sdaytx, sweektx, snametx,
			etimetx, enametx;
	private String trainCode, newDate = "", wzNum, wzPrice, yzNum, yzPrice,
			edzNum, edzPrice, train_date;
	/**
	 * isChildTick selects the child fare rules in initlist; it is also forwarded to the order
	 * page.
	 */
	private boolean isChildTick, isWriteOrder;
	// 车票信息
	private TrainTicketList ticketList;
	/**
	 * One row layout per seat class; a row is hidden when its count in ticketList is null or "--".
	 */
	private LinearLayout swzly, ydzly, edzly, wzly, tdzly, gjrwly, rwsly, rwxly,
			rzly, ywlyT, yzly, qtxbly;
	/**
	 * Label, price and count views per seat row, assigned only by initlist.
	 */
	private TextView swztext, swzprice, swznum, wztext, wzprice, wznum,
			ydztext, ydzprice, ydznum, edztext, edzprice, edznum, tdztext,
			tdzprice, tdznum, gjrwtext, gjrwprice, gjrwnum, rwstext, rwsprice,
			rwsnum, rwxtext, rwxprice, rwxnum, rztext, rzprice, rznum, ywtextT,
			ywpriceT, ywnumT, yztext, yzprice, yznum, qtxbtext, qtxbprice,
			qtxbnum;
	// 购票按钮
	private Button swzbtn, ydzbtn, edzbtn, wzbtn, tdzbtn, gjrwbtn, rwsbtn,
			rwxbtn, rzbtn, ywbtnT, yzbtn, qtxbbtn;
	// 线端
	private TextView swzLine, ydzLine, edzLine, wzLine, tdzLine, gjrwLine,
			rwsLine, rwxLine, rzLine, ywLineT, yzLine;
	/**
	 * Passed through unchanged from the launch extras to the order page.
	 */
	private String run_time, run_start_date;

	// 是否是预定
	private boolean isSw = false, isYd = false, isEd = false, isWz = false,
			isTd = false, isGj = false, isRws = false, isRwx = false,
			isRz = false, isYwT = false, isYz = false, isQt = false;

	/**
	 * Shown only when no ticket list arrived; hidden otherwise.
	 */
	private TextView trainCtlEmpty;
	/**
	 * Prices sent to the order page for the classes whose shown price may be a child fare. They
	 * stay empty until initlist fills the matching row.
	 */
	private String edzpricef = "", yzpricef = "", wzpricef = "";
	private String ywPricefT = "";
	/**
	 * Seat type name sent for a standing ticket: second class or hard seat, depending on the base
	 * price that initlist chose.
	 */
	private String wztype = "";
	/**
	 * True only while the standing-ticket call to gotoWrite runs, so that str is forwarded for
	 * that seat alone.
	 */
	private boolean standing;
	private String str = "";
	private String idType;// 证件类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or the lookups find nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_train_control_main);

		// Every trip value comes from the launching intent's extras. The keys are spelled as given
		// here, for example "weekTrianName", and gotoWrite writes them back with the same
		// spelling.
		Bundle bundle = getIntent().getExtras();
		fromChanell = bundle.getString("fromChanell");
		sName = bundle.getString("sName");
		sCode = bundle.getString("sCode");
		eName = bundle.getString("eName");
		eCode = bundle.getString("eCode");
		weekName = bundle.getString("weekTrianName");
		dateName = bundle.getString("dateTrianName");
		sTime = bundle.getString("sTime");
		eTime = bundle.getString("eTime");
		trainCode = bundle.getString("trainCode");
		newDate = bundle.getString("newTrainDate");
		wzNum = bundle.getString("wzNum");
		wzPrice = bundle.getString("wzPrice");
		yzNum = bundle.getString("yzNum");
		yzPrice = bundle.getString("yzPrice");
		edzNum = bundle.getString("edzNum");
		edzPrice = bundle.getString("edzPrice");
		isChildTick = bundle.getBoolean("isChildTick");
		train_date = bundle.getString("train_date");
		// Bundle.getParcelable returns null when the key is absent, and that null selects the
		// empty-notice branch further down.
		ticketList = bundle.getParcelable("trainTicketList");
		run_start_date = bundle.getString("run_start_date");
		run_time = bundle.getString("run_time");

		backtx = (TextView) findViewById(R.id.train_ctl_back);
		backtx.setOnClickListener(this);

		codetx = (TextView) findViewById(R.id.train_ctl_code);
		codetx.setText(trainCode);

		stimetx = (TextView) findViewById(R.id.train_ctl_stime);
		stimetx.setText(sTime);

		sdaytx = (TextView) findViewById(R.id.train_ctl_day);
		sdaytx.setText(newDate);

		sweektx = (TextView) findViewById(R.id.train_ctl_week);
		sweektx.setText(weekName);

		enametx = (TextView) findViewById(R.id.train_ctl_ename);
		enametx.setText(eName);

		etimetx = (TextView) findViewById(R.id.write_ctl_etime);
		etimetx.setText(eTime);

		snametx = (TextView) findViewById(R.id.train_ctl_start);
		snametx.setText(sName);
		// The divider lines are looked up here rather than in initlist, because both branches
		// below hide some of them.
		trainCtlEmpty = (TextView) findViewById(R.id.train_ctl_empty);
		swzLine = (TextView) findViewById(R.id.swz_line);
		ydzLine = (TextView) findViewById(R.id.ydz_line);
		edzLine = (TextView) findViewById(R.id.edz_line);
		wzLine = (TextView) findViewById(R.id.wz_line);
		tdzLine = (TextView) findViewById(R.id.tdz_line);
		gjrwLine = (TextView) findViewById(R.id.gjrw_line);
		rwsLine = (TextView) findViewById(R.id.rws_line);
		rwxLine = (TextView) findViewById(R.id.rwx_line);
		rzLine = (TextView) findViewById(R.id.rz_line);
		ywLineT = (TextView) findViewById(R.id.yws_line_two);
		yzLine = (TextView) findViewById(R.id.yz_line);

		// initlist is the only place that sets click listeners on the buy buttons. When the list
		// is missing, the only view that can reach onClick is the back text, so onClick never
		// reads a null ticketList.
		if (ticketList != null) {
			trainCtlEmpty.setVisibility(View.GONE);
			this.initlist();
		} else {
			trainCtlEmpty.setVisibility(View.VISIBLE);
			// initlist did not run, so the rows hidden here are looked up first.
			swzly = (LinearLayout) findViewById(R.id.sw_ly);
			ydzly = (LinearLayout) findViewById(R.id.ydz_ly);
			edzly = (LinearLayout) findViewById(R.id.edz_ly);
			tdzly = (LinearLayout) findViewById(R.id.tdz_ly);
			gjrwly = (LinearLayout) findViewById(R.id.gjrw_ly);
			rwsly = (LinearLayout) findViewById(R.id.rws_ly);
			rwxly = (LinearLayout) findViewById(R.id.rwx_ly);
			rzly = (LinearLayout) findViewById(R.id.rz_ly);
			ywlyT = (LinearLayout) findViewById(R.id.yws_ly_two);
			yzly = (LinearLayout) findViewById(R.id.yz_ly);
			wzly = (LinearLayout) findViewById(R.id.wz_ly);
			qtxbly = (LinearLayout) findViewById(R.id.qtxb_ly);
			// textgone hides ten rows and nine lines but not the second-class or hard-seat rows
			// and lines. Hiding those four views here leaves all twelve rows and all eleven lines
			// hidden.
			textgone();
			yzly.setVisibility(View.GONE);
			edzly.setVisibility(View.GONE);
			edzLine.setVisibility(View.GONE);
			yzLine.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides ten seat rows and their divider lines. The row fields must already be assigned, which
	 * onCreate does just before calling it.
	 */
	private void textgone() {
		swzly.setVisibility(View.GONE);
		ydzly.setVisibility(View.GONE);
		tdzly.setVisibility(View.GONE);
		gjrwly.setVisibility(View.GONE);
		rwsly.setVisibility(View.GONE);
		rwxly.setVisibility(View.GONE);
		rzly.setVisibility(View.GONE);
		ywlyT.setVisibility(View.GONE);
		wzly.setVisibility(View.GONE);
		qtxbly.setVisibility(View.GONE);
		// 线
		swzLine.setVisibility(View.GONE);
		ydzLine.setVisibility(View.GONE);
		wzLine.setVisibility(View.GONE);
		tdzLine.setVisibility(View.GONE);
		gjrwLine.setVisibility(View.GONE);
		rwsLine.setVisibility(View.GONE);
		rwxLine.setVisibility(View.GONE);
		rzLine.setVisibility(View.GONE);
		ywLineT.setVisibility(View.GONE);
	}

	/**
	 * Looks up every seat row and its label, price, count and button, then fills each row from
	 * ticketList. Each row is either hidden when the class is not offered, or shown with its
	 * price, count and a button enabled by the count. The row fields are first assigned here (or,
	 * without a ticket list, the row layouts in onCreate), so anything that touches them must run
	 * after this method.
	 */
	private void initlist() {
		// swz
		swzly = (LinearLayout) findViewById(R.id.sw_ly);
		swztext = (TextView) findViewById(R.id.sw_text);
		swzprice = (TextView) findViewById(R.id.sw_price);
		swznum = (TextView) findViewById(R.id.sw_num);
		swzbtn = (Button) findViewById(R.id.sw_btn);
		swzbtn.setOnClickListener(this);
		// ydz
		ydzly = (LinearLayout) findViewById(R.id.ydz_ly);
		ydztext = (TextView) findViewById(R.id.ydz_text);
		ydzprice = (TextView) findViewById(R.id.ydz_price);
		ydznum = (TextView) findViewById(R.id.ydz_num);
		ydzbtn = (Button) findViewById(R.id.ydz_btn);
		ydzbtn.setOnClickListener(this);
		// edz
		edzly = (LinearLayout) findViewById(R.id.edz_ly);
		edztext = (TextView) findViewById(R.id.edz_text);
		edzprice = (TextView) findViewById(R.id.edz_price);
		edznum = (TextView) findViewById(R.id.edz_num);
		edzbtn = (Button) findViewById(R.id.edz_btn);
		edzbtn.setOnClickListener(this);
		// tdz
		tdzly = (LinearLayout) findViewById(R.id.tdz_ly);
		tdztext = (TextView) findViewById(R.id.tdz_text);
		tdzprice = (TextView) findViewById(R.id.tdz_price);
		tdznum = (TextView) findViewById(R.id.tdz_num);
		tdzbtn = (Button) findViewById(R.id.tdz_btn);
		tdzbtn.setOnClickListener(this);

		// gjrw
		gjrwly = (LinearLayout) findViewById(R.id.gjrw_ly);
		gjrwtext = (TextView) findViewById(R.id.gjrw_text);
		gjrwprice = (TextView) findViewById(R.id.gjrw_price);
		gjrwnum = (TextView) findViewById(R.id.gjrw_num);
		gjrwbtn = (Button) findViewById(R.id.gjrw_btn);
		gjrwbtn.setOnClickListener(this);
		// rws
		rwsly = (LinearLayout) findViewById(R.id.rws_ly);
		rwstext = (TextView) findViewById(R.id.rws_text);
		rwsprice = (TextView) findViewById(R.id.rws_price);
		rwsnum = (TextView) findViewById(R.id.rws_num);
		rwsbtn = (Button) findViewById(R.id.rws_btn);
		rwsbtn.setOnClickListener(this);
		// rwx
		rwxly = (LinearLayout) findViewById(R.id.rwx_ly);
		rwxtext = (TextView) findViewById(R.id.rwx_text);
		rwxprice = (TextView) findViewById(R.id.rwx_price);
		rwxnum = (TextView) findViewById(R.id.rwx_num);
		rwxbtn = (Button) findViewById(R.id.rwx_btn);
		rwxbtn.setOnClickListener(this);
		// rz
		rzly = (LinearLayout) findViewById(R.id.rz_ly);
		rztext = (TextView) findViewById(R.id.rz_text);
		rzprice = (TextView) findViewById(R.id.rz_price);
		rznum = (TextView) findViewById(R.id.rz_num);
		rzbtn = (Button) findViewById(R.id.rz_btn);
		rzbtn.setOnClickListener(this);
		// yw
		ywlyT = (LinearLayout) findViewById(R.id.yws_ly_two);
		ywtextT = (TextView) findViewById(R.id.yws_text_two);
		ywpriceT = (TextView) findViewById(R.id.yws_price_two);
		ywnumT = (TextView) findViewById(R.id.yws_num_two);
		ywbtnT = (Button) findViewById(R.id.yws_btn_two);
		ywbtnT.setOnClickListener(this);

		// yz
		yzly = (LinearLayout) findViewById(R.id.yz_ly);
		yztext = (TextView) findViewById(R.id.yz_text);
		yzprice = (TextView) findViewById(R.id.yz_price);
		yznum = (TextView) findViewById(R.id.yz_num);
		yzbtn = (Button) findViewById(R.id.yz_btn);
		yzbtn.setOnClickListener(this);
		// wz
		wzly = (LinearLayout) findViewById(R.id.wz_ly);
		wztext = (TextView) findViewById(R.id.wz_text);
		wzprice = (TextView) findViewById(R.id.wz_price);
		wznum = (TextView) findViewById(R.id.wz_num);
		wzbtn = (Button) findViewById(R.id.wz_btn);
		wzbtn.setOnClickListener(this);
		// qtxb
		qtxbly = (LinearLayout) findViewById(R.id.qtxb_ly);
		qtxbtext = (TextView) findViewById(R.id.qtxb_text);
		qtxbprice = (TextView) findViewById(R.id.qtxb_price);
		qtxbnum = (TextView) findViewById(R.id.qtxb_num);
		qtxbbtn = (Button) findViewById(R.id.qtxb_btn);
		qtxbbtn.setOnClickListener(this);

		// Each seat class follows the same pattern. A null or "--" count hides the row and its
		// line. Otherwise the count is parsed with Integer.valueOf, so it must be a decimal
		// integer string. A count above zero gives a blue clickable "购票" button. Zero or a
		// negative count gives a gray unclickable "无票" button.
		if (ticketList.getSwz_num() != null
				&& !ticketList.getSwz_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getSwz_num()) > 0) {
				swzbtn.setBackgroundResource(R.drawable.blue_bg);
				swzbtn.setText("购票");
				swzbtn.setClickable(true);
			} else {
				swzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				swzbtn.setText("无票");
				swzbtn.setClickable(false);
			}
			// The count is shown with the unit 张. The business-seat price is shown exactly as the
			// list gives it, and onClick sends that same list price.
			swznum.setText(ticketList.getSwz_num() + "张");
			swzprice.setText("￥" + ticketList.getSwz_price());
			swzbtn.setGravity(Gravity.CENTER);
			// Every is* flag starts false and is only ever set to false in this file, so gotoWrite
			// always receives false.
			isSw = false;
		} else {
			swzly.setVisibility(View.GONE);
			swzLine.setVisibility(View.GONE);
		}
		if (ticketList.getYdz_num() != null
				&& !ticketList.getYdz_num().equalsIgnoreCase("--")) {
			ydzprice.setText("￥" + ticketList.getYdz_price());
			ydznum.setText(ticketList.getYdz_num() + "张");
			if (Integer.valueOf(ticketList.getYdz_num()) > 0) {
				ydzbtn.setBackgroundResource(R.drawable.blue_bg);
				ydzbtn.setText("购票");
				ydzbtn.setClickable(true);
			} else {
				ydzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				ydzbtn.setText("无票");
				ydzbtn.setClickable(false);
			}
			ydzbtn.setGravity(Gravity.CENTER);
			isYd = false;
		} else {
			ydzly.setVisibility(View.GONE);
			ydzLine.setVisibility(View.GONE);
		}
		// 二等座
		if (ticketList.getEdz_num() != null
				&& !ticketList.getEdz_num().equalsIgnoreCase("--")) {
			String price = ticketList.getEdz_price();
			edznum.setText(ticketList.getEdz_num() + "张");
			if (isChildTick) {
				double p = Double.valueOf(price) * 0.75;
				edzprice.setText("￥" + AndroidUtils.getNum(Float.valueOf((float) p)));
				edzpricef = String.valueOf(AndroidUtils.getNum(Float.valueOf((float) p)));
			} else {
				edzprice.setText("￥" + price);
				
				// An adult ticket passes the list price string on unchanged.
				edzpricef = price;
			}

			
			if (Integer.valueOf(ticketList.getEdz_num()) > 0) {
				edzbtn.setBackgroundResource(R.drawable.blue_bg);
				edzbtn.setText("购票");
				edzbtn.setClickable(true);
			} else {
				edzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				edzbtn.setText("无票");
				edzbtn.setClickable(false);
			}
			edzbtn.setGravity(Gravity.CENTER);
			isEd = false;
		} else {
			edzly.setVisibility(View.GONE);
			edzLine.setVisibility(View.GONE);
		}
		if (ticketList.getWz_num() != null
				&& !ticketList.getWz_num().equalsIgnoreCase("--")) {
			// The standing row takes its count from wz_num, but its price comes from another
			// class, chosen below.
			wznum.setText(ticketList.getWz_num() + "张");
			if (Integer.valueOf(ticketList.getWz_num()) > 0) {
				wzbtn.setBackgroundResource(R.drawable.blue_bg);
				wzbtn.setText("购票");
				wzbtn.setClickable(true);
			} else {
				wzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				wzbtn.setText("无票");
				wzbtn.setClickable(false);
			}
			wzbtn.setGravity(Gravity.CENTER);
			isWz = false;
			// The standing ticket has no price of its own. On G, D and C trains it takes the
			// second-class price, and on other trains the hard-seat price. The child discount
			// follows whichever base is used: 0.75 for second class and 0.5 for hard seat. wztype
			// and str record which base was chosen. str is passed on to the order page for standing
			// tickets only.
			if (ticketList.getTrain_type().equalsIgnoreCase("G")
					|| ticketList.getTrain_type().equalsIgnoreCase("D")
					|| ticketList.getTrain_type().equalsIgnoreCase("C")) {
				String edzP = ticketList.getEdz_price();
				if (isChildTick) {
					// Second-class base for a child, for example 120 × 0.75 = 90.
					double p = Double.valueOf(edzP) * 0.75;
					wzprice.setText("￥" + AndroidUtils.getNum(Float.valueOf((float) p)));
					wzpricef = String.valueOf(AndroidUtils.getNum(Float.valueOf((float) p)));
				} else {
					wzprice.setText("￥" + edzP);
					wzpricef = edzP;
				}
				wztype = "二等座";
				str = "二等座";
			} else {
				String hardSeatPrice = ticketList.getYz_price();
				if (isChildTick) {
					// Hard-seat base for a child, for example 60 × 0.5 = 30.
					double p = Double.valueOf(hardSeatPrice) * 0.5;
					wzprice.setText("￥" + AndroidUtils.getNum(Float.valueOf((float) p)));
					wzpricef = String.valueOf(AndroidUtils.getNum(Float.valueOf((float) p)));
				} else {
					wzprice.setText("￥" + hardSeatPrice);
					wzpricef = hardSeatPrice;
				}
				wztype = "硬座";
				str = "硬座";
			}
		} else {
			wzly.setVisibility(View.GONE);
			wzLine.setVisibility(View.GONE);
		}

		// Premium-seat row: the price is shown as listed, and onClick sends the list price too.
		if (ticketList.getTdz_num() != null
				&& !ticketList.getTdz_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getTdz_num()) > 0) {
				tdzbtn.setBackgroundResource(R.drawable.blue_bg);
				tdzbtn.setText("购票");
				tdzbtn.setClickable(true);
			} else {
				tdzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				tdzbtn.setText("无票");
				tdzbtn.setClickable(false);
			}
			tdzprice.setText("￥" + ticketList.getTdz_price());
			tdznum.setText(ticketList.getTdz_num() + "张");
			tdzbtn.setGravity(Gravity.CENTER);
			isTd = false;
		} else {
			tdzly.setVisibility(View.GONE);
			tdzLine.setVisibility(View.GONE);
		}

		// Deluxe soft-sleeper row, handled like the premium-seat row.
		if (ticketList.getGjrw_num() != null
				&& !ticketList.getGjrw_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getGjrw_num()) > 0) {
				gjrwbtn.setBackgroundResource(R.drawable.blue_bg);
				gjrwbtn.setText("购票");
				gjrwbtn.setClickable(true);
			} else {
				gjrwbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				gjrwbtn.setText("无票");
				gjrwbtn.setClickable(false);
			}
			gjrwprice.setText("￥" + ticketList.getGjrw_price());
			gjrwnum.setText(ticketList.getGjrw_num() + "张");
			gjrwbtn.setGravity(Gravity.CENTER);
			isGj = false;
		} else {
			gjrwly.setVisibility(View.GONE);
			gjrwLine.setVisibility(View.GONE);
		}

		// Upper soft-sleeper row, read from rws_num and rws_price.
		if (ticketList.getRws_num() != null
				&& !ticketList.getRws_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getRws_num()) > 0) {
				rwsbtn.setBackgroundResource(R.drawable.blue_bg);
				rwsbtn.setText("购票");
				rwsbtn.setClickable(true);
			} else {
				rwsbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				rwsbtn.setText("无票");
				rwsbtn.setClickable(false);
			}
			rwsprice.setText("￥" + ticketList.getRws_price());
			rwsnum.setText(ticketList.getRws_num() + "张");
			rwsbtn.setGravity(Gravity.CENTER);
			isRws = false;
		} else {
			rwsly.setVisibility(View.GONE);
			rwsLine.setVisibility(View.GONE);
		}

		// Lower soft-sleeper row, read from the list's rw_num and rw_price fields.
		if (ticketList.getRw_num() != null
				&& !ticketList.getRw_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getRw_num()) > 0) {
				rwxbtn.setBackgroundResource(R.drawable.blue_bg);
				rwxbtn.setText("购票");
				rwxbtn.setClickable(true);
			} else {
				rwxbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				rwxbtn.setText("无票");
				rwxbtn.setClickable(false);
			}
			rwxprice.setText("￥" + ticketList.getRw_price());
			rwxnum.setText(ticketList.getRw_num() + "张");
			rwxbtn.setGravity(Gravity.CENTER);
			isRwx = false;
		} else {
			rwxly.setVisibility(View.GONE);
			rwxLine.setVisibility(View.GONE);
		}

		// Soft-seat row, handled like the other rows that show list prices unchanged.
		if (ticketList.getRz_num() != null
				&& !ticketList.getRz_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getRz_num()) > 0) {
				rzbtn.setBackgroundResource(R.drawable.blue_bg);
				rzbtn.setText("购票");
				rzbtn.setClickable(true);
			} else {
				rzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				rzbtn.setText("无票");
				rzbtn.setClickable(false);
			}
			rzprice.setText("￥" + ticketList.getRz_price());
			rznum.setText(ticketList.getRz_num() + "张");
			rzbtn.setGravity(Gravity.CENTER);
			isRz = false;
		} else {
			rzly.setVisibility(View.GONE);
			rzLine.setVisibility(View.GONE);
		}
		// The hard-sleeper row takes its count from yw_num but its price from ywx_price. ywPricefT
		// keeps the shown value for onClick.
		if (ticketList.getYw_num() != null
				&& !ticketList.getYw_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getYw_num()) > 0) {
				ywbtnT.setBackgroundResource(R.drawable.blue_bg);
				ywbtnT.setText("购票");
				ywbtnT.setClickable(true);
			} else {
				ywbtnT.setBackgroundResource(R.drawable.seat_gray_bg);
				ywbtnT.setText("无票");
				ywbtnT.setClickable(false);
			}

			String price = ticketList.getYwx_price();
			String yzPrice = ticketList.getYz_price();
			// The child hard-sleeper fare is the lower-berth sleeper price minus half the
			// hard-seat price. For example, 200 and 100 give 200 - 50 = 150. It is computed for
			// child tickets only, so an adult ticket needs no hard-seat price.
			if (isChildTick) {
				double money = Double.valueOf(price)
						- (Double.valueOf(yzPrice) * 0.5);
				ywpriceT.setText("￥"
						+ AndroidUtils.getNum(Float.valueOf((float) money)));
				ywPricefT = String.valueOf(AndroidUtils.getNum(Float.valueOf((float) money)));
			} else {
				ywpriceT.setText("￥" + price);
				ywPricefT = price;
			}
			
			ywnumT.setText(ticketList.getYw_num() + "张");

			ywbtnT.setGravity(Gravity.CENTER);

			isYwT = false;
		} else {
			ywlyT.setVisibility(View.GONE);
			ywLineT.setVisibility(View.GONE);
		}
		// yz
		if (ticketList.getYz_num() != null
				&& !ticketList.getYz_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getYz_num()) > 0) {
				yzbtn.setBackgroundResource(R.drawable.blue_bg);
				yzbtn.setText("购票");
				yzbtn.setClickable(true);
			} else {
				yzbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				yzbtn.setText("无票");
				yzbtn.setClickable(false);
			}

			String price = ticketList.getYz_price();
			if (isChildTick) {
				double p = Double.valueOf(price) * 0.5;
				yzprice.setText("￥" + AndroidUtils.getNum(Float.valueOf((float) p)));
				yzpricef = String.valueOf(AndroidUtils.getNum(Float.valueOf((float) p)));
			} else {
				yzprice.setText("￥" + price);
				yzpricef = price;
			}
			yznum.setText(ticketList.getYz_num() + "张");
			yzbtn.setGravity(Gravity.CENTER);
			isYz = false;
		} else {
			yzly.setVisibility(View.GONE);
			yzLine.setVisibility(View.GONE);
		}
		// qtxb
		if (ticketList.getQtxb_num() != null
				&& !ticketList.getQtxb_num().equalsIgnoreCase("--")) {
			if (Integer.valueOf(ticketList.getQtxb_num()) > 0) {
				qtxbbtn.setBackgroundResource(R.drawable.blue_bg);
				qtxbbtn.setText("购票");
				qtxbbtn.setClickable(true);
			} else {
				qtxbbtn.setBackgroundResource(R.drawable.seat_gray_bg);
				qtxbbtn.setText("无票");
				qtxbbtn.setClickable(false);
			}
			qtxbly.setVisibility(View.VISIBLE);
			qtxbprice.setText("￥" + ticketList.getQtxb_price());
			qtxbnum.setText(ticketList.getQtxb_num() + "张");
			qtxbbtn.setGravity(Gravity.CENTER);
			isQt = false;
		} else {
			qtxbly.setVisibility(View.GONE);
		}

	}

	/**
	 * 去下一页
	 * 
	 * @param isGrab
	 *            是否是预定
	 * @param seattype
	 *            座票类型
	 * @param seatprice
	 *            座票价格
	 */
	private void gotoWrite(Boolean isGrab, String seattype, String seatprice) {
		// Rebuilds the bundle with the same keys onCreate read, so the order page receives the
		// same trip and ticket list. It adds the chosen seat type and price, plus str.
		Bundle bundle = new Bundle();
		bundle.putString("fromChanell", fromChanell);
		bundle.putString("sName", sName);
		bundle.putString("sCode", sCode);
		bundle.putString("eName", eName);
		bundle.putString("eCode", eCode);
		bundle.putString("weekTrianName", weekName);
		bundle.putString("dateTrianName", dateName);
		bundle.putString("sTime", sTime);
		bundle.putString("eTime", eTime);
		bundle.putString("trainCode", trainCode);
		bundle.putString("newTrainDate", newDate);
		bundle.putString("train_date", train_date);
		bundle.putBoolean("isChildTick", isChildTick);
		bundle.putParcelable("trainTicketList", ticketList);
		bundle.putString("run_start_date", run_start_date);
		bundle.putString("run_time", run_time);
		bundle.putString("seattype", seattype);
		bundle.putString("seatprice", seatprice);
		// Sends the standing-ticket base name only during the standing call, and an empty string
		// for every other seat type.
		bundle.putString("str", standing ? str : "");
		
		gotoActivity(WriteTrainOrderActivity.class, bundle);
	}

	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs before the dispatch on view id below.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.train_ctl_back:
			finish();
			break;
		case R.id.sw_btn:
			// Business, first-class, premium, deluxe sleeper, soft sleeper, soft seat and the
			// other-class row send list prices read from ticketList. Second class, hard sleeper,
			// hard seat and standing send the values that initlist stored.
			this.gotoWrite(isSw, "商务座", ticketList.getSwz_price());
			break;
		case R.id.ydz_btn:
			this.gotoWrite(isYd, "一等座", ticketList.getYdz_price());
			break;
		case R.id.edz_btn:
			this.gotoWrite(isYd, "二等座", edzpricef);
			break;
		case R.id.tdz_btn:
			this.gotoWrite(isTd, "特等座", ticketList.getTdz_price());
			break;
		case R.id.gjrw_btn:
			this.gotoWrite(isGj, "高级软卧", ticketList.getGjrw_price());
			break;
		case R.id.rws_btn:
			this.gotoWrite(isRws, "软卧上", ticketList.getRws_price());
			break;
		case R.id.rwx_btn:
			this.gotoWrite(isRwx, "软卧下", ticketList.getRw_price());
			break;
		case R.id.rz_btn:
			this.gotoWrite(isRz, "软座", ticketList.getRz_price());
			break;
		case R.id.yws_btn_two:
			// ywPricefT already includes the child adjustment, when it applies, from initlist.
			this.gotoWrite(isYwT, "硬卧", ywPricefT);
			break;
		case R.id.yz_btn:
			this.gotoWrite(isYz, "硬座", yzpricef);
			break;
		case R.id.wz_btn:
			// standing is set just for this call and cleared right after, so later clicks on other
			// seat types send an empty str.
			standing = true;
			this.gotoWrite(isWz, wztype, wzpricef);
			standing = false;
			break;
		case R.id.qtxb_btn:
			this.gotoWrite(isQt, "其他席别", ticketList.getQtxb_price());
			break;
		}

	}

	/**
	 * This screen parses no response data; the method body is empty.
	 */
	@Override
	public void parse(Data data) {
	}

}
