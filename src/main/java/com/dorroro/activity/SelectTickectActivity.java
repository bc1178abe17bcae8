/*
 * Lists tickets between two places for one departure date, either as trains or as a paged list of
 * non-train products, and passes a chosen ticket to the next booking screen. onCreate reads the
 * route, date and mode flags from the launching intent and sends the first request through
 * getListData or getTrainData. parse fills the matching adapter when the reply arrives. The
 * previous-day, next-day and date-picker controls change newDate, reset the arrow states and
 * request the list again. For trains, results from the type and time pickers filter the full list
 * in trainTicketBean into listOne and listTwo, and the combined listThree replaces the adapter's
 * contents.
 */
package com.dorroro.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.PageBean;
import com.dorroro.bean.Station;
import com.dorroro.bean.TicketBean;
import com.dorroro.bean.TicketList;
import com.dorroro.bean.TrainTicketList;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.AndroidUtils;
import com.dorroro.utils.DateUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SelectTickectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Prefix placed before every displayed price in both adapters.
	 */
	private static final String  currency = "￥";

	private static final SimpleDateFormat ALLFROMATER = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Formats a parsed date as month and day for the header label. setDate converts that same
	 * month-day text with DateUtils.getTime for the child-ticket checks.
	 */
	private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("MM月dd日");

	private static final SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");

	/**
	 * Holds the last parsed non-train reply. It stays null until the first goods reply arrives, so
	 * the adapter and the click handler skip station-name lookup until then.
	 */
	private TicketBean ticketBean;

	private LayoutInflater inflater;

	private View back;

	private View last_day;

	private View next_day;

	/**
	 * Page of the non-train list now shown. parse sets it from the reply's page number, and
	 * pull-up asks for the page after it.
	 */
	private int currentPage = 1;

	private PullToRefreshListView mPullRefreshListView;

	private MyAdapter mAdapter;

	private MyTrainAdapter trainAdapter;

	/**
	 * Total count from the last goods reply, shown as the number of trips.
	 */
	private int totalCout;
	private String startName;

	private String stopName;

	private String weekName;

	private String dateName;

	/**
	 * Stays empty in this class, but is still sent as the fromstation parameter of every non-train
	 * request.
	 */
	private String fromstation = "";

	private String pStartName;

	private String pEndName;

	private String range = "";

	private TextView itemoCount;

	/**
	 * Shared by checkOption, which overwrites its time on every call. It is created in onCreate,
	 * so checkOption must not run before then.
	 */
	private Calendar calendar;

	private String newDate;

	/**
	 * Read once from the intent. It decides which adapter, request, day limit and date-picker
	 * request code the screen uses for its whole life.
	 */
	private boolean isTrain;
	/**
	 * Starts from the intent flag. It is recomputed against the child-ticket date windows each
	 * time a new date is set while the intent flag is true, and it is passed on when a train is
	 * booked.
	 */
	private boolean isChildTick;

	/**
	 * Full, unfiltered train list from the last reply. The type and time filters always start from
	 * this list, never from what is on screen.
	 */
	private List<TrainTicketList> trainTicketBean = new ArrayList<>();
	private List<TrainTicketList> trainTicketBeanTwo;

	private View selectDate;
	private TextView leftTv;

	private TextView rightTv;
	private LinearLayout trainChoseLy;
	private LinearLayout trainChoseType;
	private LinearLayout trainChoseTime;
	private int mRange = 0;

	private boolean isChoseTime = false;
	private int mTrain = 0;
	private String finaChoseTrain = "";
	private TextView dateAndWeek;
	private String run_time = "";
	/**
	 * Captured once in onCreate. Every day-count limit below measures from this moment, not from
	 * when a button is pressed.
	 */
	private long curTime;//当前时间
	/**
	 * Each start and end pair is compared inclusively. A date inside any of the three windows
	 * turns isChildTick on, and a date outside all three turns it off.
	 */
	private long childStartOne=DateUtils.getTime("12月01日");//儿童票起始时间一;
	private long childEndOne=DateUtils.getTime("12月31日");//儿童票结束时间一;
	private long childStartTwo=DateUtils.getTime("01月01日");//儿童票起始时间二;
	private long childEndTwo=DateUtils.getTime("03月31日");//儿童票结束时间二;
	private long childStartThree=DateUtils.getTime("06月01日");//儿童票起始时间三;
	private long childEndThree=DateUtils.getTime("09月30日");//儿童票结束时间三;
	private ImageView left;
	private ImageView right;
	private TextView tv1;
	private TextView tv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lvtu_activity_ticket_list);
		inflater = LayoutInflater.from(this);
		back = findViewById(R.id.back);
		back.setOnClickListener(this);
		calendar = Calendar.getInstance();
		curTime = calendar.getTimeInMillis();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		selectDate = findViewById(R.id.select_date);
		leftTv = (TextView) findViewById(R.id.startView);
		rightTv = (TextView) findViewById(R.id.stopView);
		dateAndWeek = (TextView) findViewById(R.id.data_week);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		left = (ImageView) findViewById(R.id.left);
		right = (ImageView) findViewById(R.id.right);

		itemoCount = (TextView) findViewById(R.id.ticket_itemo_count);

		// Route names, display labels and newDate all come from the launching intent. newDate uses
		// yyyy-MM-dd and drives every request and every date comparison below.
		startName = getIntent().getStringExtra("startName");
		stopName = getIntent().getStringExtra("stopName");
		weekName = getIntent().getStringExtra("weekName");
		dateName = getIntent().getStringExtra("dateName");
		
		// pStartName and pEndName are sent as the province fields of non-train requests and as
		// scode and ecode of train requests.
		pStartName = getIntent().getStringExtra("pStartName");
		pEndName = getIntent().getStringExtra("pEndName");
		newDate = getIntent().getStringExtra("newDate");
		range = getIntent().getStringExtra("range");
		isTrain = getIntent().getBooleanExtra("isTrain", false);
		isChildTick = getIntent().getBooleanExtra("isChildTick", false);

		last_day = findViewById(R.id.last_day);
		next_day = findViewById(R.id.next_day);
		last_day.setOnClickListener(this);
		next_day.setOnClickListener(this);
		selectDate.setOnClickListener(this);
		leftTv.setText(startName);
		rightTv.setText(stopName);
		dateAndWeek.setText(dateName);

		Date day=new Date();    
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		nowday = sdf.format(day);

		// BOTH is set first and replaced by DISABLED in train mode, where the whole list comes in
		// a single reply.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		trainChoseLy = (LinearLayout) findViewById(R.id.train_chose_code);
		trainChoseTime = (LinearLayout) findViewById(R.id.train_chose_time);
		trainChoseTime.setOnClickListener(this);
		trainChoseType = (LinearLayout) findViewById(R.id.train_chose_type);
		trainChoseType.setOnClickListener(this);

		if (isTrain) {
			trainChoseLy.setVisibility(View.VISIBLE);
			getTrainData(pStartName, pEndName, newDate);

			// The adapter starts with a null list, so getCount returns 0 and the empty view shows
			// until parse supplies data.
			trainAdapter = new MyTrainAdapter(null, false);
			mPullRefreshListView.setAdapter(trainAdapter);
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			mPullRefreshListView.setEmptyView(inflater.inflate(R.layout.lvtu_no_train_ticket_item, null));
			mPullRefreshListView.setOnItemClickListener(myTrainOnClickItem);
		} else {
			trainChoseLy.setVisibility(View.GONE);
			getListData(range, startName, stopName, pStartName, pEndName, newDate, currentPage);

			mAdapter = new MyAdapter(null, false);
			mPullRefreshListView.setAdapter(mAdapter);
			mPullRefreshListView.setEmptyView(inflater.inflate(R.layout.lvtu_no_ticket_item, null));
			mPullRefreshListView.setOnItemClickListener(myOnClickItem);
			// Pull-down reloads page 1, which parse treats as a replacement. Pull-up asks for
			// currentPage + 1, which parse appends.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					getListData(range, startName, stopName, pStartName, pEndName, newDate, 1);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					getListData(range, startName, stopName, pStartName, pEndName, newDate, currentPage + 1);
				}
			});
		}

		// A null newDate throws at equals and is caught here, which leaves both arrows enabled.
		try {
			if(newDate.equals(sdf.format(day))){
				last_day.setEnabled(false);
				tv1.setTextColor(getResources().getColor(R.color.text_gray));
				left.setImageResource(R.mipmap.left_gray);
			} else {
				// Integer division truncates toward zero, so a date 7.9 days away counts as 7. The
				// limit is tested with Math.abs, so dates before curTime are measured the same
				// way.
				long dayCount = ((DateUtils.getLongTime(newDate)-Long.valueOf(curTime))/(1000 * 60 * 60 * 24));
				if (isTrain){
					if(Math.abs(dayCount)>=58){
						next_day.setEnabled(false);
						tv2.setTextColor(getResources().getColor(R.color.text_gray));
						right.setImageResource(R.mipmap.left_gray);
					}
				} else {
					if(Math.abs(dayCount)>=8){
						next_day.setEnabled(false);
						tv2.setTextColor(getResources().getColor(R.color.text_gray));
						right.setImageResource(R.mipmap.left_gray);
					}
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Builds the non-train query. Paging goes as a nested JSON string of page and a pagesize of 20
	 * under pagestring, next to the route, range and date. parse recognises the reply by the goods
	 * path in its key.
	 */
	private void getListData(String range, String startName, String stopName, String pStartName, String pEndName, String newDate, int currentPage) {
		JSONObject obj = JsonBuilder.create().put("page", currentPage).put("pagesize", 20).builder();
		Map<String, Object> mapTrue = MapBuilder.create()
				.put("startprovince", pStartName)
				.put("startcity", startName)
				.put("stopprovince", pEndName)
				.put("stopcity", stopName)
				.put("fromstation", fromstation)
				.put("range", range)
				.put("departdate", newDate)
				.put("pagestring", obj.toString())
				.buider();
		getHttpJsonRebookData("http://api.ticketapp.example/products/getgoods", mapTrue);
	}

	/**
	 * Sends the train query as method get_item, with the station codes and date as a JSON string
	 * under data and a cansell=Y filter under fiter. parse recognises the reply by the train
	 * endpoint in its key and replaces the whole train list.
	 */
	private void getTrainData(String scode, String ecode, String date) {
		JSONObject obj = JsonBuilder.create().put("scode", scode).put("ecode", ecode).put("date", date).builder();
		JSONObject filter = JsonBuilder.create().put("cansell", "Y").builder();
		Map<String, Object> mapTrue = MapBuilder.create().
						put("method", "get_item").
						put("fiter", filter.toString()).
						put("data", obj.toString()).
						buider();
		getHttpJsonData("http://newapi.ticketapp.example:8080/tianya.apidata/app?", mapTrue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_date:
			Intent dateIntent = new Intent(this, SelectDateActivity.class);
			dateIntent.putExtra("isTrain", isTrain);
			if (isTrain) {
				startActivityForResult(dateIntent, 30);
			} else {
				startActivityForResult(dateIntent, 20);
			}

			break;
		// Stepping back moves away from the forward limit, so the next-day arrow is switched back
		// on first.
		case R.id.last_day:
			next_day.setEnabled(true);
			tv2.setTextColor(Color.WHITE);
			right.setImageResource(R.mipmap.right);
			try {
				Date day=new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// On today the previous day is refused and the arrow is greyed. The dates are
				// compared as yyyy-MM-dd strings, so newDate must use exactly that format.
				if(newDate.equals(sdf.format(day))){
					ToastUtil.getToast(this, "您不能购买前一天的票！").show();
					last_day.setEnabled(false);
					tv1.setTextColor(getResources().getColor(R.color.text_gray));
					left.setImageResource(R.mipmap.left_gray);
                    return;
				} else {
					long time = DateUtils.getLongTime(newDate);
					// checkOption moves newDate back one day, then setDate updates the label and
					// reloads for that date.
					newDate = checkOption("pre", newDate);
					setDate(newDate);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.next_day:
			last_day.setEnabled(true);
			tv1.setTextColor(Color.WHITE);
			left.setImageResource(R.mipmap.left);
			try {
				// The limit is checked on the date before the step. isCanClickNext adds one day
				// for the step that follows, so the arrow greys on the move that reaches the
				// limit.
				long time = DateUtils.getLongTime(newDate);
				isCanClickNext(time);
				newDate = checkOption("next", newDate);
				setDate(newDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case R.id.train_chose_type:
			// The type picker returns through request code 40 and the time picker through 60; both
			// are handled in onActivityResult.
			Intent typeIntent = new Intent(this, TrainForType.class);
			startActivityForResult(typeIntent, 40);
			break;
		case R.id.train_chose_time:
			Intent timeIntent = new Intent(this, TrainForTime.class);
			startActivityForResult(timeIntent, 60);
			break;
		default:
			break;
		}

		super.onClick(v);
	}

	/**
	 * Greys the next-day arrow once the date being stepped to reaches the limit. Example in
	 * non-train mode: if time is 7 whole days past curTime, dayCount is 7 + 1 = 8, which meets the
	 * limit of 8, so the arrow is disabled as the screen moves to that day. This method only
	 * disables; the previous-day branch and onActivityResult turn the arrow back on.
	 */
	private void isCanClickNext(long time){
		long dayCount = ((time-Long.valueOf(curTime))/(1000 * 60 * 60 * 24))+1;
		if (isTrain){
			if(Math.abs(dayCount)>=58){
				next_day.setEnabled(false);
				tv2.setTextColor(getResources().getColor(R.color.text_gray));
				right.setImageResource(R.mipmap.left_gray);
			}
		} else {
			if(Math.abs(dayCount)>=8){
				next_day.setEnabled(false);
				tv2.setTextColor(getResources().getColor(R.color.text_gray));
				right.setImageResource(R.mipmap.left_gray);
			}
		}
	}

	private String nowday;
	private String run_start_date;
	/**
	 * Set just before a train is booked, in yyyy-MM-dd form rebuilt from the train's start date.
	 */
	private String train_start_date;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			if (requestCode == 40) {
				// isType records that a type filter has been applied at least once. listOne is
				// rebuilt from scratch each time, so earlier selections do not carry over.
				isType = true;
				listOne.clear();
				all = data.getStringExtra("typeall");
				typeGDC = data.getStringExtra("typeGDC");
				typeK = data.getStringExtra("typeK");
				typeT = data.getStringExtra("typeT");
				typeZ = data.getStringExtra("typeZ");
				typeother = data.getStringExtra("typeother");

				// Each returned extra is either null or its marker value. Every marker that
				// matches adds the trains of that type from the full list, so several types can be
				// chosen at once.
				if (all != null){
					if (all.equals("all")){
						listOne.addAll(trainTicketBean);
					}
				}
				if (typeGDC != null){
					// The G marker covers both the G and the D train types.
					if (typeGDC.equals("G")){
						for (TrainTicketList train : trainTicketBean) {
							if (train.getTrain_type().equals("G") || train.getTrain_type().equals("D")){
								listOne.add(train);
							}
						}
					}

				}
				if (typeK != null){
					if (typeK.equals("K")){
						for (TrainTicketList train : trainTicketBean) {
							if (train.getTrain_type().equals("K")){
								listOne.add(train);
							}
						}
					}

				}
				if (typeT != null){
					if (typeT.equals("T")){
						for (TrainTicketList train : trainTicketBean) {
							if (train.getTrain_type().equals("T")){
								listOne.add(train);
							}
						}
					}

				}
				if (typeZ != null){
					if (typeZ.equals("Z")){
						for (TrainTicketList train : trainTicketBean) {
							if (train.getTrain_type().equals("Z")){
								listOne.add(train);
							}
						}
					}

				}
				if (typeother != null){
					// The O marker takes every train whose type is none of G, D, K, T and Z.
					if (typeother.equals("O")){
						for (TrainTicketList train : trainTicketBean) {
							if (!train.getTrain_type().equals("G") &&!train.getTrain_type().equals("D")
									&&!train.getTrain_type().equals("K")&&!train.getTrain_type().equals("T")
									&&!train.getTrain_type().equals("Z")){
								listOne.add(train);
							}
						}
					}

				}
			}

			if (requestCode == 60) {
				isTime = true;
				listTwo.clear();
				try {
					allDay = data.getStringExtra("allDay");
					dayOne = data.getStringExtra("dayOne");
					dayTwo = data.getStringExtra("dayTwo");
					dayThree = data.getStringExtra("dayThree");
					dayFour = data.getStringExtra("dayFour");

					// Bounds of slots that were not selected stay 0. Each matching loop below
					// reads only the bounds its own slot set, so a 0 never reaches another slot's
					// comparison.
					long longOne = 0;
					long longTwo = 0;
					long longThree = 0;
					long longFour = 0;
					long longFive = 0;

					if (allDay != null){
						// allDay switches on all four slot markers, so every slot's bounds are
						// filled in below.
						if (allDay.equals("allDay")){
							dayOne = "dayOne";
							dayTwo = "dayTwo";
							dayThree = "dayThree";
							dayFour = "dayFour";
						}
					}
					if (dayOne != null){
						if (dayOne.equals("dayOne")){
							// The four slots are 00:00–06:00, 06:00–12:00, 12:00–18:00 and
							// 18:00–23:59. Each is matched inclusively at both ends below.
							longOne = DateUtils.getLongTimeWithHAndS("00:00");
							longTwo = DateUtils.getLongTimeWithHAndS("06:00");
						}
					}
					if (dayTwo != null){
						if (dayTwo.equals("dayTwo")){
							longTwo = DateUtils.getLongTimeWithHAndS("06:00");
							longThree = DateUtils.getLongTimeWithHAndS("12:00");
						}
					}
					if (dayThree != null){
						if (dayThree.equals("dayThree")){
							longThree = DateUtils.getLongTimeWithHAndS("12:00");
							longFour = DateUtils.getLongTimeWithHAndS("18:00");
						}
					}
					if (dayFour != null){
						if (dayFour.equals("dayFour")){
							longFour = DateUtils.getLongTimeWithHAndS("18:00");
							longFive = DateUtils.getLongTimeWithHAndS("23:59");
						}
					}

					if (allDay != null){
						if (allDay.equals("allDay")){
							listTwo.addAll(trainTicketBean);
						}
					}
					if (dayOne != null){
						if (dayOne.equals("dayOne")){
							for (TrainTicketList train : trainTicketBean) {
								String stime = train.getStart_time();
								// Each train's start time goes through the same DateUtils
								// conversion as the slot bounds, so both sides of the comparison
								// use one scale. If that conversion throws, the catch below stops
								// filling listTwo at that point.
								long longStime = DateUtils.getLongTimeWithHAndS(stime);
								if (longStime >= longOne && longStime <= longTwo){
									listTwo.add(train);
								}
							}
						}
					}
					if (dayTwo != null){
						if (dayTwo.equals("dayTwo")){
							for (TrainTicketList train : trainTicketBean) {
								String stime = train.getStart_time();
								long longStime = DateUtils.getLongTimeWithHAndS(stime);
								if (longStime >= longTwo && longStime <= longThree){
									listTwo.add(train);
								}
							}
						}
					}
					if (dayThree != null){
						if (dayThree.equals("dayThree")){
							for (TrainTicketList train : trainTicketBean) {
								String stime = train.getStart_time();
								long longStime = DateUtils.getLongTimeWithHAndS(stime);
								if (longStime >= longThree && longStime <= longFour){
									listTwo.add(train);
								}
							}
						}
					}
					if (dayFour != null){
						if (dayFour.equals("dayFour")){
							for (TrainTicketList train : trainTicketBean) {
								String stime = train.getStart_time();
								long longStime = DateUtils.getLongTimeWithHAndS(stime);
								if (longStime >= longFour && longStime <= longFive){
									listTwo.add(train);
								}
							}
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}

			// When both lists hold trains, the result is their intersection from
			// AndroidUtils.getIntersection. When only one holds trains, that one is shown, unless
			// both filters have been applied; then the empty one wins and nothing is shown. When
			// both are empty, the full list is shown if both filters have been applied, and
			// otherwise the empty listOne. Example: K is selected and 06:00–12:00 is selected, but
			// no K train leaves in that slot. Both lists are non-empty, the intersection is empty
			// and the count shows 0.
			if (requestCode == 40 || requestCode == 60){
				listThree.clear();
				if (listOne != null && listOne.size() > 0 && listTwo != null && listTwo.size() > 0){
					listThree.addAll(AndroidUtils.getIntersection(listOne,listTwo));
				} else if (AndroidUtils.isEmpty(listOne) && !AndroidUtils.isEmpty(listTwo)){
					if(isTime && isType) {
						listThree.addAll(listOne);
					} else {
						listThree.addAll(listTwo);
					}
				}else if (!AndroidUtils.isEmpty(listOne) && AndroidUtils.isEmpty(listTwo)){
					if(isTime && isType) {
						listThree.addAll(listTwo);
					} else {
						listThree.addAll(listOne);
					}
				} else {
					if(isTime && isType ){
						listThree.addAll(trainTicketBean);
					} else {
						listThree.addAll(listOne);
					}
				}
				// The adapter now holds listThree itself, so a later clear() on listThree also
				// changes what the adapter shows.
				trainAdapter.setList(listThree);
				itemoCount.setText(listThree.size() + "趟班次");
				trainAdapter.notifyDataSetChanged();
				mPullRefreshListView.onRefreshComplete();
			}

			// The date picker returns plain keys for code 20 and t-prefixed keys for code 30.
			if (requestCode == 20) {
				weekName = data.getStringExtra("weekDay");
				dateName = data.getStringExtra("date");
				newDate = data.getStringExtra("newDate");
			}
			if (requestCode == 30) {
				weekName = data.getStringExtra("tweekDay");
				dateName = data.getStringExtra("tdate");
				newDate = data.getStringExtra("tnewDate");

				// The child-ticket check runs only if the screen was opened with isChildTick. It
				// tests the month-day label dateName against the three inclusive windows. The flag
				// is left unchanged if dateName is null or the conversion throws.
				if (getIntent().getBooleanExtra("isChildTick", false)){
					if (dateName != null){
						try {
							long mytime = DateUtils.getTime(dateName);
							if (mytime >= childStartOne && mytime <= childEndOne){
								isChildTick = true;
							}else {
								if (mytime >= childStartTwo && mytime <= childEndTwo){
									isChildTick = true;
								}else {
									if (mytime >= childStartThree && mytime <= childEndThree){
										isChildTick = true;
									} else {
										isChildTick = false;
									}
								}
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}

			if (requestCode == 20 || requestCode == 30){

				dateAndWeek.setText(dateName);
				Date day = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// There is no +1 here, unlike isCanClickNext, because newDate is already the
					// date shown. The arrow is also turned back on when under the limit, since the
					// picker can move the date backwards.
					long dayCount = (DateUtils.getLongTime(newDate) - curTime)/(1000 * 60 * 60 * 24);

					if (isTrain){
						if(Math.abs(dayCount)>=58){
							next_day.setEnabled(false);
							tv2.setTextColor(getResources().getColor(R.color.text_gray));
							right.setImageResource(R.mipmap.left_gray);
						} else {
							next_day.setEnabled(true);
							tv2.setTextColor(Color.WHITE);
							right.setImageResource(R.mipmap.right);
						}
					} else {
						if(Math.abs(dayCount)>=8){
							L.e("返回"+dayCount);
							next_day.setEnabled(false);
							tv2.setTextColor(getResources().getColor(R.color.text_gray));
							right.setImageResource(R.mipmap.left_gray);
						} else {
							next_day.setEnabled(true);
							tv2.setTextColor(Color.WHITE);
							right.setImageResource(R.mipmap.right);
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}

				// Today greys the previous-day arrow; any other date turns it back on.
				if(newDate.equals(sdf.format(day))){
					last_day.setEnabled(false);
					tv1.setTextColor(getResources().getColor(R.color.text_gray));
					left.setImageResource(R.mipmap.left_gray);
				} else {
					last_day.setEnabled(true);
					tv1.setTextColor(Color.WHITE);
					left.setImageResource(R.mipmap.left);
				}
				// A new date always starts again from page 1 or from a new train list.
				if (isTrain) {
					getTrainData(pStartName, pEndName, newDate);
				} else {
					getListData(range, startName, stopName, pStartName, pEndName, newDate, 1);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sets the header to the month-day of nextTime, rechecks the child-ticket windows against that
	 * month-day, then reloads. The reload reads the newDate field, not nextTime, so callers set
	 * newDate first, as onClick does. The child check is skipped when dateName is null, even
	 * though the check itself uses the new month-day.
	 */
	private void setDate(String nextTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// An unparseable string leaves date null, and FORMATTER.format then throws.
			date = sdf.parse(nextTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String monthAndday = FORMATTER.format(date);
		dateFm.format(date);
		dateAndWeek.setText(monthAndday);

		if (getIntent().getBooleanExtra("isChildTick", false)){
			if (dateName != null){
				try {
					long mytime = DateUtils.getTime(monthAndday);
					if (mytime >= childStartOne && mytime <= childEndOne){
						isChildTick = true;
					}else {
						if (mytime >= childStartTwo && mytime <= childEndTwo){
							isChildTick = true;
						}else {
							if (mytime >= childStartThree && mytime <= childEndThree){
								isChildTick = true;
							} else {
								isChildTick = false;
							}
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}

		if (isTrain) {
			getTrainData(pStartName, pEndName, newDate);
		} else {
			getListData(range, startName, stopName, pStartName, pEndName, newDate, 1);
		}
	}

	/**
	 * Returns _date, in yyyy-MM-dd, moved one day back for pre or one day forward for next, and
	 * unchanged for any other option. Adding to DAY_OF_MONTH or DAY_OF_YEAR both move one calendar
	 * day and roll over month and year ends; for example, the first of a month with pre gives the
	 * last day of the previous month. An unparseable _date leaves date null, and calendar.setTime
	 * then throws.
	 */
	public String checkOption(String option, String _date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setTime(date);
		if ("pre".equals(option)) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		} else if ("next".equals(option)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		date = calendar.getTime();
		return sdf.format(date);
	}

	/**
	 * Adapter for train rows. Its list is swapped by setList in parse and in onActivityResult, and
	 * each swap is followed by notifyDataSetChanged.
	 */
	class MyTrainAdapter extends BaseAdapter {
		private List<TrainTicketList> list;
		private boolean isAdd;

		public MyTrainAdapter(List<TrainTicketList> list, boolean isAdd) {
			this.list = list;
			this.isAdd = isAdd;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public List<TrainTicketList> getList() {

			return list;
		}

		public void setList(List<TrainTicketList> list) {
			this.list = list;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int edz = 0;
			int wz = 0;
			int yz = 0;
			int tdz = 0;
			int gjrw = 0;
			int qtxb = 0;
			int rw = 0;
			int rws = 0;
			int rz = 0;
			int ywx = 0;
			int yws = 0;
			int yw = 0;
			int swz = 0;
			int ydz = 0;

		    ViewTrainHolder holder;
		    if (convertView != null) {
		        holder = (ViewTrainHolder) convertView.getTag();
		    } else {
		        convertView = inflater.inflate(R.layout.lvtu_trainticket_item, parent, false);
		        holder = new ViewTrainHolder();
				convertView.setTag(holder);
		    }

			holder.trainItemno = (TextView) convertView.findViewById(R.id.ticket_list_itemno);
			holder.sTime = (TextView) convertView.findViewById(R.id.start_time);
			holder.eTime = (TextView) convertView.findViewById(R.id.end_time);
			holder.runTime = (TextView) convertView.findViewById(R.id.train_long);
			holder.sName = (TextView) convertView.findViewById(R.id.start_station);
			holder.eName = (TextView) convertView.findViewById(R.id.stop_station);
			holder.tickPrice = (TextView) convertView.findViewById(R.id.ticket_price);
			holder.tickNum = (TextView) convertView.findViewById(R.id.train_ticket_last);

			holder.forDG = (LinearLayout) convertView.findViewById(R.id.ticket_for_dg);
			holder.forDG.setVisibility(View.GONE);
			holder.swzN = (TextView) convertView.findViewById(R.id.tk_swz_num);
			holder.ydzN = (TextView) convertView.findViewById(R.id.tk_ydz_num);
			holder.edzN = (TextView) convertView.findViewById(R.id.tk_edz_num);
			holder.wzN = (TextView) convertView.findViewById(R.id.tk_wz_num);

			holder.forTKZ = (LinearLayout) convertView.findViewById(R.id.ticket_for_tkz);
			holder.forTKZ.setVisibility(View.GONE);
			holder.yzN = (TextView) convertView.findViewById(R.id.tk_yz_num);
			holder.rzN = (TextView) convertView.findViewById(R.id.tk_rz_num);
			holder.ywN = (TextView) convertView.findViewById(R.id.tk_yw_num);
			holder.rwN = (TextView) convertView.findViewById(R.id.tk_rw_num);

			holder.forOther = (LinearLayout) convertView.findViewById(R.id.ticket_for_other);
			holder.forOther.setVisibility(View.GONE);
			holder.gjrwN = (TextView) convertView.findViewById(R.id.tk_gjrw_num);
			holder.tdzN = (TextView) convertView.findViewById(R.id.tk_tdz_num);
			holder.qtxbN = (TextView) convertView.findViewById(R.id.tk_qtxb_num);

			if (trainTicketBean != null) {
				run_time = list.get(position).getRun_time();
				run_start_date = list.get(position).getRun_start_date();
				holder.trainItemno.setText(list.get(position).getTrain_code());
				holder.sTime.setText(list.get(position).getStart_time());
				holder.eTime.setText(list.get(position).getArrive_time());
				String runTime = list.get(position).getRun_time();
				// run_time is expected as hours:minutes; for example, 05:30 shows as 05小时30分. A
				// value without a colon makes rt[1] throw.
				String[] rt = runTime.split(":");
				holder.runTime.setText(rt[0] + "小时" + rt[1] + "分");
				holder.sName.setText(list.get(position).getFrom_station_name());
				holder.eName.setText(list.get(position).getTo_station_name());

				// Each seat count is a numeric string, null, or -- for a class the train does not
				// have. Null and -- count as 0, and any other non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				if (list.get(position).getEdz_num() != null && !list.get(position).getEdz_num().equalsIgnoreCase("--")) {
					edz = Integer.valueOf(list.get(position).getEdz_num()).intValue();
				}
				if (list.get(position).getWz_num() != null && !list.get(position).getWz_num().equalsIgnoreCase("--")) {
					wz = Integer.valueOf(list.get(position).getWz_num()).intValue();
				}
				if (list.get(position).getYz_num() != null && !list.get(position).getYz_num().equalsIgnoreCase("--")) {
					yz = Integer.valueOf(list.get(position).getYz_num()).intValue();
				}
				if (list.get(position).getTdz_num() != null && !list.get(position).getTdz_num().equalsIgnoreCase("--")) {
					tdz = Integer.valueOf(list.get(position).getTdz_num()).intValue();
				}
				if (list.get(position).getGjrw_num() != null && !list.get(position).getGjrw_num().equalsIgnoreCase("--")) {
					gjrw = Integer.valueOf(list.get(position).getGjrw_num()).intValue();
				}
				if (list.get(position).getQtxb_num() != null && !list.get(position).getQtxb_num().equalsIgnoreCase("--")) {
					qtxb = Integer.valueOf(list.get(position).getQtxb_num()).intValue();
				}
				if (list.get(position).getRw_num() != null && !list.get(position).getRw_num().equalsIgnoreCase("--")) {
					rw = Integer.valueOf(list.get(position).getRw_num()).intValue();
				}
				if (list.get(position).getRws_num() != null && !list.get(position).getRws_num().equalsIgnoreCase("--")) {
					rws = Integer.valueOf(list.get(position).getRws_num()).intValue();
				}
				if (list.get(position).getRz_num() != null && !list.get(position).getRz_num().equalsIgnoreCase("--")) {
					rz = Integer.valueOf(list.get(position).getRz_num()).intValue();
				}
				if (list.get(position).getYwx_num() != null && !list.get(position).getYwx_num().equalsIgnoreCase("--")) {
					ywx = Integer.valueOf(list.get(position).getYwx_num()).intValue();
				}
				if (list.get(position).getYws_num() != null && !list.get(position).getYws_num().equalsIgnoreCase("--")) {
					yws = Integer.valueOf(list.get(position).getYws_num()).intValue();
				}
				if (list.get(position).getYw_num() != null && !list.get(position).getYw_num().equalsIgnoreCase("--")) {
					yw = Integer.valueOf(list.get(position).getYw_num()).intValue();
				}
				if (list.get(position).getSwz_num() != null && !list.get(position).getSwz_num().equalsIgnoreCase("--")) {
					swz = Integer.valueOf(list.get(position).getSwz_num()).intValue();
				}
				if (list.get(position).getYdz_num() != null && !list.get(position).getYdz_num().equalsIgnoreCase("--")) {
					ydz = Integer.valueOf(list.get(position).getYdz_num()).intValue();
				}

				// The remaining-ticket label is the sum of all fourteen seat classes. For example,
				// yz 120 and wz 30 with every other class 0 shows 150.
				int countAmount = edz+wz+yz+tdz+gjrw+qtxb+rw+rws+rz+ywx+yws+yw+swz+ydz;
				holder.tickNum.setText("余"+countAmount+"张");

				// The yz price is used when yz is listed and edz is not, and the edz price when
				// edz is listed and yz is not. Otherwise the price comes from the first class with
				// a non-zero count, in the order wz, tdz, gjrw, qtxb, rw, rws, rz, ywx, yws, yw,
				// swz, ydz. The first two tests depend on whether a class is listed at all, so a
				// listed class with 0 seats still supplies its price.
				if (list.get(position).getYz_num() != null 
						&& !list.get(position).getYz_num().equalsIgnoreCase("--") 
						&& (list.get(position).getEdz_num() == null || list.get(position).getEdz_num().equalsIgnoreCase("--"))) {
					holder.tickPrice.setText(currency + list.get(position).getYz_price());
				} else if (list.get(position).getEdz_num() != null 
						&& !list.get(position).getEdz_num().equalsIgnoreCase("--") 
						&& (list.get(position).getYz_num() == null || list.get(position).getYz_num().equalsIgnoreCase("--"))) {
					holder.tickPrice.setText(currency + list.get(position).getEdz_price());
				} else if (wz != 0) {
					holder.tickPrice.setText(currency + list.get(position).getWz_price());
				} else if (tdz != 0) {
					holder.tickPrice.setText(currency + list.get(position).getTdz_price());
				} else if (gjrw != 0) {
					holder.tickPrice.setText(currency + list.get(position).getGjrw_price());
				} else if (qtxb != 0) {
					holder.tickPrice.setText(currency + list.get(position).getQtxb_price());
				} else if (rw != 0) {
					holder.tickPrice.setText(currency + list.get(position).getRw_price());
				} else if (rws != 0) {
					holder.tickPrice.setText(currency + list.get(position).getRws_price());
				} else if (rz != 0) {
					holder.tickPrice.setText(currency + list.get(position).getRz_price());
				} else if (ywx != 0) {
					holder.tickPrice.setText(currency + list.get(position).getYwx_price());
				} else if (yws != 0) {
					holder.tickPrice.setText(currency + list.get(position).getYws_price());
				} else if (yw != 0) {
					holder.tickPrice.setText(currency + list.get(position).getYw_price());
				} else if (swz != 0) {
					holder.tickPrice.setText(currency + list.get(position).getSwz_price());
				} else if (ydz != 0) {
					holder.tickPrice.setText(currency + list.get(position).getYdz_price());
				}

				// G and D trains show the four-class panel and add the extra panel only when all
				// four of those counts are 0. Every other type shows the seat and sleeper panel,
				// with sleeper sub-classes summed; for example, yw 5, yws 2 and ywx 3 shows 10.
				if (list.get(position).getTrain_type().equalsIgnoreCase("G") ||
						list.get(position).getTrain_type().equalsIgnoreCase("D")) {

					holder.forDG.setVisibility(View.VISIBLE);
					holder.swzN.setText(swz+"");
					holder.ydzN.setText(ydz+"");
					holder.edzN.setText(edz+"");
					holder.wzN.setText(wz+"");
					if (swz == 0 && ydz == 0 && edz == 0 && wz == 0){
						holder.forOther.setVisibility(View.VISIBLE);
						holder.tdzN.setText(tdz+"");
						holder.gjrwN.setText(gjrw+"");
						holder.qtxbN.setText(qtxb+"");
					} else {
						holder.forOther.setVisibility(View.GONE);
					}
				} else {
					if (list.get(position).getTrain_type().equalsIgnoreCase("T") ||
							list.get(position).getTrain_type().equalsIgnoreCase("K") ||
							list.get(position).getTrain_type().equalsIgnoreCase("Z") ||
							list.get(position).getTrain_type().equalsIgnoreCase("O")) {
						holder.forTKZ.setVisibility(View.VISIBLE);
						holder.yzN.setText(yz+"");
						holder.rzN.setText(rz+"");
						holder.ywN.setText((yw+yws+ywx)+"");
						holder.rwN.setText((rw+rws)+"");

						if (yz == 0 && rz == 0 && yw == 0 && yws == 0
								&& ywx == 0 && rw == 0 && rws == 0){
							holder.forOther.setVisibility(View.VISIBLE);
							holder.tdzN.setText(tdz+"");
							holder.gjrwN.setText(gjrw+"");
							holder.qtxbN.setText(qtxb+"");
						} else {
							holder.forOther.setVisibility(View.GONE);
						}

					} else {
						holder.forTKZ.setVisibility(View.VISIBLE);
						holder.yzN.setText(yz+"");
						holder.rzN.setText(rz+"");
						holder.ywN.setText((yw+yws+ywx)+"");
						holder.rwN.setText((rw+rws)+"");

						if (yz == 0 && rz == 0 && yw == 0 && yws == 0
								&& ywx == 0 && rw == 0 && rws == 0 ){
							holder.forOther.setVisibility(View.VISIBLE);
							holder.tdzN.setText(tdz+"");
							holder.gjrwN.setText(gjrw+"");
							holder.qtxbN.setText(qtxb+"");
						} else {
							holder.forOther.setVisibility(View.GONE);
						}
					}
				}
			}
			
			return convertView;
		}
	}

	/**
	 * Carries a row's views between the view tag and getView. getView looks up every field again
	 * on each call.
	 */
	class ViewTrainHolder {
		private TextView trainItemno;
		private TextView sTime;
		private TextView eTime;
		private TextView runTime;
		private TextView sName;
		private TextView eName;
		private TextView tickPrice;
		private TextView tickNum;

		private LinearLayout forDG;
		private TextView swzN;
		private TextView ydzN;
		private TextView edzN;
		private TextView wzN;

		private LinearLayout forOther;
		private TextView gjrwN;
		private TextView tdzN;
		private TextView qtxbN;

		private LinearLayout forTKZ;
		private TextView yzN;
		private TextView rzN;
		private TextView ywN;
		private TextView rwN;
	}

	/**
	 * Adapter for non-train rows. parse replaces its list for page 1 and appends to that list for
	 * later pages, so the list set for page 1 must accept addAll.
	 */
	class MyAdapter extends BaseAdapter {
		private List<TicketList> list;
		private boolean isAdd;

		public MyAdapter(List<TicketList> list, boolean isAdd) {
			this.list = list;
			this.isAdd = isAdd;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public List<TicketList> getList() {

			return list;
		}

		public void setList(List<TicketList> list) {
			this.list = list;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int temp = position;
			int producetId = list.get(position).getProductid();
		    ViewHolder holder;
		    if (convertView != null) {
		        holder = (ViewHolder) convertView.getTag();
		    } else {
		        convertView = inflater.inflate(R.layout.lvtu_ticket_item, parent, false);
		        holder = new ViewHolder();
				convertView.setTag(holder);
		    }
			holder.start_station = (TextView) convertView.findViewById(R.id.start_station);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.stop_station = (TextView) convertView.findViewById(R.id.stop_station);
			holder.ticket_price = (TextView) convertView.findViewById(R.id.ticket_price);
			holder.ticket_count = (TextView) convertView.findViewById(R.id.ticket_count);
			holder.btn_bg = (LinearLayout) convertView.findViewById(R.id.ticket_item_bg);
			holder.ticket_list_itemno = (TextView) convertView.findViewById(R.id.ticket_list_itemno);

			if (ticketBean != null) {
				List<Station> stations = ticketBean.getStations();
				List<Station> stopstations = ticketBean.getStopstations();
				holder.start_station.setText(getStartstationName(temp, stations, producetId));
				holder.stop_station.setText(getStopstationName(temp, stopstations, producetId));
			}
			holder.ticket_price.setText(currency + String.valueOf(list.get(position).getPrice()));
			holder.ticket_count.setTag(list);

			Date day=new Date();    
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowMydays = sdf.format(day);

			SimpleDateFormat sdfH = new SimpleDateFormat("HH:mm");
			Date dayH = new Date();
			String nowH = sdfH.format(dayH);

			String itime = list.get(position).getDeparttime();
			if(list.get(position).getIslocked() == 1 || list.get(position).getQty() == 0){
				holder.ticket_count.setText("已售罄");
				holder.btn_bg.setBackgroundResource(R.drawable.buy_none_ticket_bg);
			} else {
				try {
					long sss = DateUtils.getLongTimeWithHAndS(itime);
					long aaa = DateUtils.getLongTimeWithHAndS(nowH);
					if (newDate.equals(nowMydays)){
						// timess counts whole 60000*30 units between departure and now, so
						// Math.abs(timess) <= 0.5 holds only when timess is 0, meaning the gap is
						// under one unit. For example, a gap of 1.5 units truncates to 1 and the
						// row stays buyable.
						long timess = ((sss - aaa) / (60000*30));
						if (sss <= aaa || Math.abs(timess) <= 0.5 ){
							holder.ticket_count.setText("已售罄");
							holder.btn_bg.setBackgroundResource(R.drawable.buy_none_ticket_bg);
						} else {
							holder.ticket_count.setText("购买");
							holder.btn_bg.setBackgroundResource(R.drawable.buy_ticket_bg);
						}
					} else {
						holder.ticket_count.setText("购买");
						holder.btn_bg.setBackgroundResource(R.drawable.buy_ticket_bg);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
			}

			holder.start_time.setText(list.get(position).getDeparttime());
			holder.ticket_list_itemno.setText(list.get(position).getItemno());
			return convertView;
		}
	}

	class ViewHolder {
		private TextView start_station;
		private TextView start_time;
		private TextView stop_station;
		private TextView ticket_price;
		private TextView ticket_count;
		private LinearLayout btn_bg;
		private TextView ticket_list_itemno;
	}

	/**
	 * Booking is allowed only while the clock's HHmmss value lies strictly between 70500 and
	 * 225500, that is after 07:05:00 and before 22:55:00. Inside that window, a same-day train
	 * that has left, or leaves within one half-hour unit, is refused. Otherwise the train goes
	 * back to a rebooking caller or on to TrainCtlActivity.
	 */
	AdapterView.OnItemClickListener myTrainOnClickItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TrainTicketList item = (TrainTicketList) parent.getAdapter().getItem(position);

			Date day=new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String nowMydays = sdf.format(day);

			SimpleDateFormat sdfH = new SimpleDateFormat("HH:mm");
			Date dayH = new Date();
			String nowH = sdfH.format(dayH);

			String itime = item.getStart_time();

			//当前时分秒转为HHmmss数字，判断是否在可购票时间段内
			SimpleDateFormat sdf1 = new SimpleDateFormat("HHmmss");
			long iscan = Long.valueOf(sdf1.format(dayH));
			if (iscan > 70500 && iscan < 225500){
				// If the time conversion throws, the error is only logged and booking goes ahead.
				try {
					long sss = DateUtils.getLongTimeWithHAndS(itime);
					long aaa = DateUtils.getLongTimeWithHAndS(nowH);
					// Only a same-day date is checked against the clock; later dates pass straight
					// through.
					if (newDate.equals(nowMydays)){
						if (sss <= aaa){
							ToastUtil.getToast(SelectTickectActivity.this,"此票已过期，请选择其他时间段的车票！").show();
							return;
						} else {
							long timess = ((sss - aaa) / (60000*30));
							if (Math.abs(timess) <= 0.5){
								ToastUtil.getToast(SelectTickectActivity.this,"距离发车时间过短，请选择其他时间段的车票！").show();
								return;
							}
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}


				// fromrebook means this screen was started for a result. The chosen train, its
				// code, start time and date go back to the caller and the screen closes.
				if (getIntent().getBooleanExtra("fromrebook", false)) {
					Intent intent = new Intent();
					intent.putExtra("trainCode", item.getTrain_code());
					intent.putExtra("trainTicketList", item);
					intent.putExtra("sTime", item.getStart_time());
					intent.putExtra("newDate", newDate);

					setResult(RESULT_OK, intent);
					finish();
				} else {
					String days = item.getTrain_start_date();
					// Rebuilds a yyyyMMdd start date as yyyy-MM-dd by cutting after the fourth and
					// sixth characters. A value shorter than six characters makes substring throw.
					train_start_date = days.substring(0, 4) + "-" + days.substring(4, 6) + "-" + days.substring(6);

					Bundle b = new Bundle();
					b.putParcelable("trainTicketList", item);
					b.putBoolean("isTrainWriteOrder", true);
					b.putString("fromChanell", item.getPartnercode());
					b.putString("sName", item.getFrom_station_name());
					b.putString("sCode", item.getFrom_station_code());
					b.putString("eName", item.getTo_station_name());
					b.putString("eCode", item.getTo_station_code());
					b.putString("weekTrianName", weekName);
					b.putString("dateTrianName", dateName);
					b.putString("sTime", item.getStart_time());
					b.putString("eTime", item.getArrive_time());

					b.putString("trainCode", item.getTrain_code());
					b.putString("wzNum", item.getWz_num());
					b.putString("wzPrice", item.getWz_price());
					b.putString("yzNum", item.getYz_num());
					b.putString("yzPrice", item.getYz_price());
					b.putString("edzNum", item.getEdz_num());

					b.putString("newTrainDate", newDate);
					b.putString("edzPrice", item.getEdz_price());
					b.putString("run_start_date", item.getRun_start_date());
					b.putString("run_time", item.getRun_time());
					b.putString("train_date", train_start_date);
					b.putBoolean("isChildTick", isChildTick);

					gotoActivity(TrainCtlActivity.class, b);
				}
			} else {
				ToastUtil.getToast(SelectTickectActivity.this,"抱歉，该时间段无法购票！").show();
			}
		}
	};

	/**
	 * Refuses locked or sold-out products with the same rule the row label uses. Otherwise it
	 * bundles the product, route and date and applies the same same-day departure checks as the
	 * train listener before opening WriteOrderActivity. There is no time-of-day window here.
	 */
	AdapterView.OnItemClickListener myOnClickItem = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			final TicketList item = (TicketList) parent.getAdapter().getItem(position);
			if (item.getIslocked() == 1 || item.getQty() == 0) {
				ToastUtil.getToast(SelectTickectActivity.this, "此趟次暂时无票！").show();
			} else {
				Bundle b = new Bundle();
				b.putParcelable("ticketList", item);
				b.putString("partnercode", item.getPartnercode());
				b.putBoolean("isWriteOrder", true);
				b.putString("pStartName", pStartName);
				b.putString("pEndName", pEndName);
				b.putString("goodsname", item.getGoodsname());
				b.putInt("qty", item.getQty());
				b.putString("weekName", weekName);
				b.putString("dateName", dateName);
				b.putString("newDate", newDate);
				// Station names are looked up by product id, as in the row display, and are left
				// out of the bundle until a reply has set ticketBean.
				if (ticketBean != null) {
					List<Station> stations = ticketBean.getStations();
					List<Station> stopstations = ticketBean.getStopstations();
					b.putString("startStation", getStartstationName(position, stations, item.getProductid()));
					b.putString("stopStation", getStopstationName(position, stopstations, item.getProductid()));
				}

				Date day = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String nowMydays = sdf.format(day);

				SimpleDateFormat sdfH = new SimpleDateFormat("HH:mm");
				Date dayH = new Date();
				String nowH = sdfH.format(dayH);

				String itime = item.getDeparttime();

				try {
					long sss = DateUtils.getLongTimeWithHAndS(itime);
					long aaa = DateUtils.getLongTimeWithHAndS(nowH);
					if (newDate.equals(nowMydays)){
						if (sss <= aaa){
							ToastUtil.getToast(SelectTickectActivity.this,"此票已过期，请选择其他时间段的车票！").show();
							return;
						} else {
							long timess = ((sss - aaa) / (60000*30));
							if (Math.abs(timess) <= 0.5){
								ToastUtil.getToast(SelectTickectActivity.this,"距离发车时间过短，请选择其他时间段的车票！").show();
								return;
							}
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				gotoActivity(WriteOrderActivity.class, b);
			}
		}
	};

	/**
	 * Returns the name of the first stop station whose product id equals producetId. It returns
	 * null when the list is null or empty or has no match, and a null name shows as empty text.
	 */
	private String getStopstationName(int temp, List<Station> stopstations, int producetId) {
		if (stopstations != null && stopstations.size() > 0) {
			for (int i = 0; i < stopstations.size(); i++) {
				if (stopstations.get(i).getProductid() == producetId) {
					return stopstations.get(i).getStationname();
				}
			}
		}
		return null;
	}

	/**
	 * Same lookup as getStopstationName, over the start stations.
	 */
	private String getStartstationName(int temp, List<Station> stations, int producetId) {
		if (stations != null && stations.size() > 0) {
			for (int i = 0; i < stations.size(); i++) {
				if (stations.get(i).getProductid() == producetId) {
					return stations.get(i).getStationname();
				}
			}
		}
		return null;
	}

	@Override
	public void parse(Data data) {
		if (data != null && data.getResult() == 0) {
			if (data.getKey().contains("http://newapi.ticketapp.example:8080/tianya.apidata/app?")) {
				if (data.getData() != null && !TextUtils.isEmpty(data.getData())) {
					// trainTicketBean becomes the adapter's list here, so until a filter result
					// arrives the adapter shows the same list the filters read. A new train reply
					// does not clear listOne or listTwo; they keep their earlier filter results
					// until the next picker result.
					trainTicketBean = JSON.parseArray(data.getData(), TrainTicketList.class);
					trainTicketBeanTwo = JSON.parseArray(data.getData(), TrainTicketList.class);
					trainAdapter.setList(trainTicketBean);
					itemoCount.setText(data.getTotal() + "趟班次");
					trainAdapter.notifyDataSetChanged();
				}
			}
			if (data.getKey().contains("/products/getgoods")) {
				ticketBean = com.alibaba.fastjson.JSONObject.parseObject(data.getData(), TicketBean.class);

				final PageBean pageBean = ticketBean.getFlight().getPageBean();
				List<TicketList> resultList = ticketBean.getFlight().getResultList();
				int pageIndex = pageBean.getPage();
				totalCout = pageBean.getTotalCount();
				// Page 1 replaces the list, for example after pull-down or a date change. Any
				// other page appends; for example, a pull-up from page 2 adds page 3's items and
				// sets currentPage to 3.
				if (pageIndex == 1) {
					currentPage = 1;
					mAdapter.setList(resultList);
				} else {
					currentPage = pageIndex;
					mAdapter.getList().addAll(resultList);
				}

				itemoCount.setText(totalCout+"趟班次");
				mAdapter.notifyDataSetChanged();
			}
		}
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Trains that match the selected types, rebuilt from trainTicketBean on each type result.
	 */
	private List<TrainTicketList> listOne = new ArrayList<>();
	/**
	 * isType and isTime become true after the first type or time result and then stay true.
	 * Together they decide how empty filter lists combine in onActivityResult.
	 */
	private boolean isType = false;
	private boolean isTime = false;
	/**
	 * Last extras from the type picker. After a result each one is null or its marker value.
	 */
	private String all ="";
	private String typeGDC ="";
	private String typeK ="";
	private String typeT ="";
	private String typeZ ="";
	private String typeother ="";

	/**
	 * Last extras from the time picker. allDay switches the other four on.
	 */
	private String allDay = "";
	private String dayOne = "";
	private String dayTwo = "";
	private String dayThree = "";
	private String dayFour ="";

	/**
	 * Trains whose start time falls in a selected departure slot.
	 */
	private List<TrainTicketList> listTwo = new ArrayList<>();
	/**
	 * Combined filter result shown after a picker returns. The train adapter holds this same list.
	 */
	private List<TrainTicketList> listThree = new ArrayList<>();
}
