/*
 * Shows the details of one chosen train ticket (stations, departure time, train number, seat class
 * and price) from values the caller puts in the launching Intent, and lets the user pick a
 * different seat class. onCreate reads each extra once into fields and fills the views, and the
 * isFromCtl extra decides which views get this activity as click listener. Tapping the seat-class
 * view opens TrainForSeatActivity with the ticket list, and its result replaces the seat-class and
 * price text here.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainTicketList;

/*
 * 重新设置 购票时  选座位类型  并设置 购票条 上的显示
 */
public class RusnTickSet extends BaseActivity implements View.OnClickListener {
	
	private TextView back;
	private TextView next;
	private TextView snameTX;		//出发地
	private TextView enameTX;		//目的地
	private TextView stimeTX;		//出发时间
	private TextView codeTX;		//车次
	private TextView seatTypeTX;	//坐席种类
	
	private String fromChanell;		
	private String sName;					//出发地
	private String sCode;					//出发地code
	private String eName;					//到达地
	private String eCode;					//到达地code
	private String sTime;					//出发时间
	private String eTime;					//到达时间
	private String trainCode;				//火车车次
	private String newDate = "";			//新的出发日期
	private String weekName;				//出发日期的星期几名
	private String dateName;				//日期
	private TrainTicketList ticketList;		//火车票的所有信息（包括坐席的种类）
	private String ticketPrice;				//票价
	private String run_start_date;			//出发日期时间
	private String run_time;				//运行时间
	private boolean isFromCtl;				//判断是哪条购票条的点击事件
	private TextView priceTX;		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_rusntick_set);
		
		back = (TextView) findViewById(R.id.rusn_back);
		back.setOnClickListener(this);
		next = (TextView) findViewById(R.id.rusn_next);
		next.setOnClickListener(this);
		
		// getExtras() returns null when the launching Intent carries no extras, and each getString
		// below would then throw, so callers must pass a Bundle; keys must match exactly,
		// including the spellings weekTrianName and dateTrianName.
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
		// Kept only to hand on to the seat picker in onClick; it is not shown on this screen.
		ticketList = bundle.getParcelable("ticketList");
		ticketPrice = bundle.getString("ticketPrice");
		run_start_date = bundle.getString("run_start_date");
		run_time = bundle.getString("run_time");
		isFromCtl = bundle.getBoolean("isFromCtl");
		
		snameTX = (TextView) findViewById(R.id.rusn_sname);
		snameTX.setText(sName);
		enameTX = (TextView) findViewById(R.id.rusn_ename);
		enameTX.setText(eName);
		stimeTX = (TextView) findViewById(R.id.rusn_day);
		stimeTX.setText(sTime);
		seatTypeTX = (TextView) findViewById(R.id.rusn_seattype);
		codeTX = (TextView) findViewById(R.id.rusn_code);
		codeTX.setText(trainCode);
		
		// Maps the caller's seat code to a label: 1 to 14 each set a fixed text, while any other
		// value, including 0 when the num key is absent (getInt's default), leaves whatever text
		// the layout gives the view.
		switch (bundle.getInt("num")) {
		case 1: // 商务座
			seatTypeTX.setText("商务座");
			break;
		case 2: // 一等座
			seatTypeTX.setText("一等座");
			break;
		case 3: // 二等座
			seatTypeTX.setText("二等座");
			break;
		case 4: // 无座
			seatTypeTX.setText("无座");
			break;
		case 5: // 特等座
			seatTypeTX.setText("特等座");
			break;
		case 6: // 高级软卧
			seatTypeTX.setText("高级软卧");
			break;
		case 7: // 软卧上
			seatTypeTX.setText("软卧上");
			break;
		case 8: // 软卧下
			seatTypeTX.setText("软卧下");
			break;
		case 9: // 软座
			seatTypeTX.setText("软座");
			break;
		case 10: // 硬卧上
			seatTypeTX.setText("硬卧上");
			break;
		case 11: // 硬卧下
			seatTypeTX.setText("硬卧下");
			break;
		case 12: // 硬卧中
			seatTypeTX.setText("硬卧中");
			break;
		case 13: // 硬座
			seatTypeTX.setText("硬座");
			break;
		case 14: // 其他
			seatTypeTX.setText("其他席别");
			break;
		}
		
		// isFromCtl is false when the extra is missing, so the else branch is the default. onClick
		// acts on the back and seat-class views; clicks on the four views registered in the else
		// branch fall to its default case.
		if(isFromCtl){
			//当购票条是在最上方始发地时：
			seatTypeTX.setOnClickListener(this);
		}else{
			//当购票条是最后一条车次时：
			snameTX.setOnClickListener(this);
			enameTX.setOnClickListener(this);
			stimeTX.setOnClickListener(this);
			codeTX.setOnClickListener(this);
		}
		
		priceTX = (TextView) findViewById(R.id.ppp);
		priceTX.setText(ticketPrice);
	}
	
	@Override
	public void parse(Data data) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rusn_back:
			finish();
			break;
		case R.id.rusn_seattype:
			//选择坐席信息：
			Intent seatIntent = new Intent(this, TrainForSeatActivity.class);
			seatIntent.putExtra("list", ticketList);
			// Request code 9 must stay equal to the one tested in onActivityResult, or the chosen
			// seat is not applied.
			startActivityForResult(seatIntent, 9);
			break;
			

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			// Only a RESULT_OK reply to request 9 with a non-null Intent updates the views; the
			// picker's seatType and seatPrice extras replace the seat-class and price text, and a
			// cancelled picker leaves both as they were.
			if (requestCode == 9 && resultCode == RESULT_OK) {
				if (null != data) {
					seatTypeTX.setText(data.getStringExtra("seatType"));
					priceTX.setText(data.getStringExtra("seatPrice"));
				}
			}
		}
	}

}
