/*
 * Runs the order-filling screen for one bus ticket. It reads trip details from the intent extras
 * and requests the service cost and the insurance product through getHttpJsonData; parse receives
 * the responses, caches them in SPUtils and updates the labels. Passengers picked in contact
 * screens come back through onActivityResult into the shared passengers list, which the adapter,
 * showTicketPrice and gotoOrder all read. gotoOrder turns that list into an order JSON. parse then
 * takes the create response's orderid and calls gotoPay, which forwards the totals that
 * showTicketPrice has written into the text views.
 */
package com.dorroro.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.InsuranceBean;
import com.dorroro.bean.Listordertickets;
import com.dorroro.bean.PassengerBean;
import com.dorroro.bean.PassengerBeanForJS;
import com.dorroro.bean.TicketList;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;
import com.dorroro.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 填写订单
 */
public class WriteOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Passengers on the order, at most four after onActivityResult trims the list. The list is
	 * shared by the adapter, the price summary and gotoOrder. Its first entry fills the
	 * ticket-taker fields whenever the list is rebuilt.
	 */
	private ArrayList<Contact> passengers = new ArrayList<Contact>();
	private MyListView lv;
	private TextView addPassenger;
	private TextView buyInfo;
	private TextView submitBtn;
	private TextView startStation;
	private TextView startDate;
	private TextView trainNumber;
	private TextView titleView;
	private TextView startTime;
	private TextView stopStation;
	private LayoutInflater inflater;
	private TextView lxrName;
	private TextView lxrTel; 
	private TextView lxrIdcard;
	private TextView ticketCount;
	private TextView serviceCount;
	private TextView insranceCount;
	private TextView ticketPrices;
	private TextView totalPrice;
	/**
	 * Replaced on every picker result. Each adapter wraps passengers itself, so a row deletion and
	 * the price count see the same list.
	 */
	private MyAdapter adapter;
	private TextView safeName;
	private TextView textInfo;
	private TextView editPassenger;
	private LinearLayout payBtnLy;
	private TicketList ticketList;
	private CheckBox orderCancelInsurance;
	private String orderId;
	private String insurancename;
	/**
	 * Per-person insurance price. showTicketPrice resets it to 0 while the insurance box is
	 * unchecked, so it also holds the price the summary currently shows.
	 */
	private int insurancePrice;
	private String pStartName;
	private String pEndName;
	private String partnercode;
	private String goodsname;
	/**
	 * Stays empty until parse gets a non-empty getinsurance array. gotoOrder reads only element 0.
	 */
	private List<InsuranceBean> insuranceList = new ArrayList<InsuranceBean>();
	/**
	 * Loaded once in onCreate. gotoOrder and showTicketPrice declare locals with the same name and
	 * read SPUtils again, so updates from parse reach them.
	 */
	private String servicePrice;
	private int count;
	/**
	 * Service price per passenger, parsed in gotoOrder and multiplied by the passenger count to
	 * give service_amount.
	 */
	private float mService;
	private int num;
	private String sstaion;
	private String estation;
	public ArrayList<Contact> getPassengers() {
		return passengers;
	}
	private boolean isWriteOrder;
	/**
	 * When this equals "isBook", submitting only shows a toast; the value is also passed on to the
	 * payment screen.
	 */
	private String isBook = "";
	private String newDate ="";
	private String weekName;
	private String dateName;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_write_order);
        passengers.clear();
        
    	// getExtras is used without a null check, so the launching intent must carry extras.
    	// ticketList must also be present, because its ids are read just below.
    	Bundle b = this.getIntent().getExtras();
    	ticketList =  b.getParcelable("ticketList");
    	isWriteOrder = b.getBoolean("isWriteOrder");
    	pStartName = b.getString("pStartName");
    	pEndName = b.getString("pEndName");
    	goodsname = b.getString("goodsname");
    	count = b.getInt("qty");//乘车人数
  	  	sstaion = b.getString("startStation");
      	estation = b.getString("stopStation");
      	isBook = b.getString("isBook");
      	newDate = b.getString("newDate");
      	weekName = b.getString("weekName");
      	dateName = b.getString("dateName");
      	partnercode = b.getString("partnercode");
    	// Both requests send the same platform, product and goods ids. parse tells the responses
    	// apart by the key substring and caches the service cost under "servicePrice".
    	Map<String, Object> map1 = MapBuilder.create().put("platfrom", "android")
    			.put("productsid",ticketList.getProductid())
				.put("goodsid", ticketList.getGoodsid())
    			.buider();
    	getHttpJsonData("http://api.bus-tickets.example/orders/getservicecost",map1);
    	Map<String,Object> map2 = MapBuilder.create().put("platfrom", "android")
    			.put("productsid",ticketList.getProductid())
				.put("goodsid", ticketList.getGoodsid())
    			.buider();
		getHttpJsonData("http://api.bus-tickets.example/products/getinsurance", map2);

	    // These read whatever parse has stored under these keys so far. A response to the requests
	    // above overwrites them and updates safeName when it arrives.
	    insurancename = (String)SPUtils.get(this, "insurancename", "");
	    insurancePrice = (Integer)SPUtils.get(this, "insurancePrice", 0);
	    servicePrice = (String)SPUtils.get(this, "servicePrice", "");
	    textInfo=(TextView)findViewById(R.id.textinfo);
	    textInfo.setVisibility(View.GONE);
	    // Must run before safeName, addPassenger and submitBtn are used, since it is the method
	    // that assigns them.
	    initViewAndFillView();
        safeName.setText("" + insurancePrice + "/人");
        addPassenger.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        
        if(passengers!=null && passengers.size()>0){
        	adapter = new MyAdapter(passengers);
				lv.setAdapter(adapter);
				showTicketPrice(passengers.size());
				payBtnLy.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
  	protected void onResume() {
    	super.onResume();
    	// Insurance is fetched again on every resume, including the return from the contact
    	// pickers. On a first start the request therefore goes out from both onCreate and here.
    	Map<String, Object> map2 = MapBuilder.create().put("platfrom", "android")
    			.put("productsid",ticketList.getProductid())
				.put("goodsid", ticketList.getGoodsid())
    			.buider();
    	getHttpJsonData("http://api.bus-tickets.example/products/getinsurance",map2);
  	}
   
    /**
     * Binds every view field and registers the click and check listeners. It does nothing when
     * ticketList is null, which leaves all these fields null.
     */
    private void initViewAndFillView(){
    	if(ticketList!=null){
    		findViewById(R.id.back).setOnClickListener(this);
        	titleView = (TextView)findViewById(R.id.titleView);
			titleView.setText("填写订单");
    		trainNumber = (TextView) findViewById(R.id.train_number);
    		trainNumber.setText(ticketList.getItemno());
    		startStation = (TextView)findViewById(R.id.order_start_station);
    		startStation.setText(sstaion);
    		
    		startDate = (TextView)findViewById(R.id.start_date);
    		startDate.setText(newDate);
    		startTime = (TextView)findViewById(R.id.order_start_time);
    		startTime.setText(ticketList.getDeparttime());
    		stopStation = (TextView)findViewById(R.id.order_stop_station);
    		stopStation.setText(estation);
    		lxrName = (TextView)findViewById(R.id.order_lxr_name);
    		lxrTel = (TextView)findViewById(R.id.order_lxr_tel);
    		lxrIdcard = (TextView)findViewById(R.id.order_lxr_idcard);
    		safeName = (TextView) findViewById(R.id.order_safe_name);
    		orderCancelInsurance = (CheckBox)findViewById(R.id.write_safe_check);
    		orderCancelInsurance.setOnCheckedChangeListener(this);
    		addPassenger = (TextView)findViewById(R.id.order_add_passenger);
    		addPassenger.setOnClickListener(this);
    		editPassenger = (TextView)findViewById(R.id.order_edit_contact);
    		buyInfo = (TextView)findViewById(R.id.order_buy_info);
    		buyInfo.setOnClickListener(this);
    		ticketCount = (TextView)findViewById(R.id.order_person_count);
    		serviceCount = (TextView)findViewById(R.id.order_service_count);
    		insranceCount = (TextView)findViewById(R.id.order_insurance_count);
    		ticketPrices = (TextView)findViewById(R.id.order_ticket_price);
    		totalPrice = (TextView)findViewById(R.id.order_total_price);
    		submitBtn = (TextView)findViewById(R.id.order_submit_btn);
    		submitBtn.setOnClickListener(this);
    		lv = (MyListView)findViewById(R.id.order_passanger_listview);
    		payBtnLy = (LinearLayout)findViewById(R.id.order_pay_btn_ly);
			payBtnLy.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
	 * 检查是否登录
	 */
	private boolean checkLoginStatus() {

		// member_id is stored as an Integer, and -1 (the default when the key is absent) means no
		// member is logged in.
		int id = (Integer) SPUtils.get(this, "member_id", -1);
		if (id != -1) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both branches call showTicketPrice because that method reads the checkbox state itself.
		// This keeps the label and the total in step.
		if (isChecked==true) {
			safeName.setText(""+(Integer)SPUtils.get(this, "insurancePrice", 0)+"/人");
			showTicketPrice(passengers.size());
		}else{
			safeName.setText("无");
			showTicketPrice(passengers.size());
		}
	}
	
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    		case R.id.back:
    			back();
    			break;
    		case R.id.order_add_passenger:
    			// A logged-in member picks from saved contacts. The result comes back under
    			// reqCode with the extra "select_persons"; otherwise the login dialog is shown.
    			if(checkLoginStatus()){
    				Intent contactsIntent = new Intent(getApplication(), MyAccountActivity.class);
    		    	contactsIntent.putExtra("tag", 2);
    		    	contactsIntent.putExtra("personTag", 5);
    		    	startActivityForResult(contactsIntent, reqCode);
    			}
    			else {
    				fordialog();
    			}
    			break;
    		case R.id.order_buy_info:
    			Intent intent = new Intent(this,BusInfoActivity.class);
				intent.putExtra("isTrain", "");
				startActivity(intent);
    			break;
    		case R.id.order_submit_btn:
    			// A booking flow is blocked here with a toast, and only other flows reach
    			// gotoOrder.
    			if(!TextUtils.isEmpty(isBook)&&isBook.equals("isBook")){
    				ToastUtil.getToast(this, "预约功能暂未开放！", Toast.LENGTH_SHORT).show();
    			}else{
    				gotoOrder();
    			}
    			break;
    		default:break;
    	}
    }
    
    /**
	 * 判断登录提示框
	 */
	private void fordialog() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("温馨提示");
		ad.setMessage("您尚未登录，是否登录账户？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Opens the login screen with MainActivity.MY_LOGIN_CODE. onActivityResult here
				// acts only on reqCodeNoLogin and reqCode, so a login result only reaches super.
				Bundle b = new Bundle();
				b.putString("url", "/uc/member/login");
				gotoActivityForResult(AccountActivity.class, b, MainActivity.MY_LOGIN_CODE);
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Guest path: the chosen passengers return under reqCodeNoLogin in the extra
				// "dateForUnLogin".
				Intent noLoginIntent = new Intent(getApplication(),TicketForNoLogin.class);
				startActivityForResult(noLoginIntent, reqCodeNoLogin);
				dialog.dismiss();

			}
		});
		ad.create().show();
	}
    
	
    /**
     * These flags are static, so they outlive this activity and are shared by every instance.
     * gotoOrder resets isFirst to true, but isNoFirst is only ever set to false once it changes,
     * so after one merge every later guest result takes the merge path.
     */
    public static boolean isFirst=true;
    public static boolean isNoFirst=true;
    private static final int reqCodeNoLogin = 22;
	private static final int reqCodeCoupon = 26;
	private static final int reqCode = 11;
    /**去下单**/
	private void gotoOrder(){
		//验证信息
		
		isFirst = true;
		// Checks passengers, ticket taker and network in that order; any failure returns before a
		// request is sent.
		num = passengers.size();
		if(passengers == null || passengers.size() == 0 || passengers.isEmpty()){
			Toast("至少选择一位乘客！");
			return;
		}
		// The order's name and mobile are the ticket taker's. If the first passenger's name or mobile
		// is blank, the method returns without any message.
		if(TextUtils.isEmpty(passengers.get(0).getName())||TextUtils.isEmpty(passengers.get(0).getMobile())){
			return;
		}
		// The ticket-taker name is filled when passengers are added or a row's checkbox is ticked,
		// and cleared on every row deletion.
		if(lxrName.getText().toString()==null||TextUtils.isEmpty(lxrName.getText().toString())){
			Toast("请设置取票人！");
			return;
		}
		// Offline: returns with no message.
		if(!NetUtils.isConnected(this)) return;
		String ip = null;
		// On Wi-Fi the device's local address is sent; otherwise NetUtils.getIpAddress supplies
		// it.
		if(NetUtils.isWifi(this)){
			ip=NetUtils.getLocalIpAddress(this);
		}else{
			ip=NetUtils.getIpAddress();
		}
		// partnercode selects the payload shape, so it must be non-null. "bussteward" uses
		// PassengerBeanForJS with type 3, departure time, unit price and amount; any other value
		// uses PassengerBean with typeid 1 and a shorter product name.
		if(partnercode.equals("bussteward")){
			List<PassengerBeanForJS> list = new ArrayList<PassengerBeanForJS>();
			PassengerBeanForJS ticketItem = new PassengerBeanForJS();
			ticketItem.setType_id(3);
			ticketItem.setFirststation(ticketList.getFirststation());
	    	ticketItem.setUsetime(ticketList.getDepartdate()+" "+ticketList.getDeparttime());
			String seStation = goodsname+"-"+sstaion+"-"+estation;
			ticketItem.setGoods_id(""+ticketList.getGoodsid());
			ticketItem.setProduct_id(ticketList.getProductid());
			ticketItem.setQty(passengers.size());
			ticketItem.setProductname(seStation);
			ticketItem.setUnitprice(ticketList.getPrice());
			ticketItem.setItemno(ticketList.getItemno());
			// Line amount is price times head count, for example 25.5 × 2 = 51.0.
			float amount = ticketList.getPrice()*passengers.size();
			L.e("江苏省创建订单"+ticketList.getPrice()+"数量"+passengers.size());
			ticketItem.setAmount(amount);
			List<Listordertickets> mList = new ArrayList<Listordertickets>();
			for (Contact contact : passengers) {
				mList.add(new Listordertickets(contact.getIdcard(), contact.getName(), contact.getMobile()));
			}
			ticketItem.setListordertickets(mList);
			list.add(ticketItem);
			// Only the first insurance product is used. Its entry is added to the order only while
			// the insurance box is checked, and it is sent with type 2. insuranceList stays empty until a
			// getinsurance response with at least one item sets it.
			if(insuranceList.size()>0){
				PassengerBeanForJS insuranceItem = new PassengerBeanForJS();
				insuranceItem.setGoods_id(insuranceList.get(0).getGoodsid()+"");
		    	insuranceItem.setProduct_id(insuranceList.get(0).getProductid());
		    	insuranceItem.setProductname(insuranceList.get(0).getGoodsname());
		    	insuranceItem.setQty(passengers.size());
		    	List<Listordertickets> listorderinsurances = new ArrayList<Listordertickets>();
				for (Contact contact : passengers) {
					listorderinsurances.add(new Listordertickets(contact.getIdcard(), contact.getName(), contact.getMobile(),insuranceList.get(0).getGoodsid()+""));
				}
				if(orderCancelInsurance.isChecked()){
					insuranceItem.setListorderinsurances(listorderinsurances);
					insuranceItem.setListorderinsurances(listorderinsurances);
					insuranceItem.setType_id(2);
					list.add(insuranceItem);
				}else{
					insuranceItem.setListorderinsurances(null);
				}
			}
			// s is the JSON array of order lines: the ticket line, then the insurance line if the
			// box is checked.
			String s = JSON.toJSONString(list);
			// The service price is parsed as an integer: "5" gives 5.0, while "5.5" or any
			// non-number falls to 0. The field ends up 0 when the cached string is empty.
			String servicePrice = (String)SPUtils.get(this, "servicePrice", "0");
			if(!TextUtils.isEmpty(servicePrice)){
				try{
					mService = Integer.parseInt(servicePrice);
				}catch (NumberFormatException e) {
					e.printStackTrace();
					mService=0f;
				}
			}else{
				mService=0f;
			}
			// A logged-in order also carries memberid; otherwise the two branches build the same
			// header.
			if(checkLoginStatus()){
				StringBuilder sb = new StringBuilder();
				String productname=seStation;
				Log.e("TTT", "mmsss==="+mService);
				Object builder = JsonBuilder.create().put("ip", ip).put("memberid", SPUtils.get(this, "member_id", -1))
						.put("mobile", lxrTel.getText().toString())
						.put("source", "android")
						.put("productname", productname)
						.put("name", lxrName.getText().toString())
						.put("service_amount", mService*passengers.size())
						.builder();
				sb.append(builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString());
				// The detail array is spliced in before the last character of the header JSON,
				// which is its closing brace. For example, {"ip":"x"} becomes
				// {"ip":"x","lstorderdetail":[...]}.
				sb.insert((builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString()).length()-1,",\"lstorderdetail\":"+ s);
				// The whole order goes as one "data" parameter. parse handles the reply under the
				// orders/create key and moves on to payment.
				Map<String, Object> map = MapBuilder.create().put("data", sb.toString()).buider();
				getHttpJsonData("http://api.bus-tickets.example/orders/create",map);
			}else{
				StringBuilder sb = new StringBuilder();
				String productname=seStation;
				Object builder = JsonBuilder.create().put("ip", ip)
						.put("mobile", lxrTel.getText().toString())
						.put("source", "android")
						.put("productname", productname)
						.put("name", lxrName.getText().toString())
						.put("service_amount", mService*passengers.size())
						.builder();
				sb.append(builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString());
				sb.insert((builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString()).length()-1,",\"lstorderdetail\":"+ s);
				Map<String, Object> map = MapBuilder.create().put("data", sb.toString()).buider();
				getHttpJsonData("http://api.bus-tickets.example/orders/create",map);
			}
		}else{
			// Generic partner format: the ticket line has typeid 1 and no unit price, amount or
			// departure time, and the name is start–stop only.
			List<PassengerBean> list = new ArrayList<PassengerBean>();
			PassengerBean ticketItem = new PassengerBean();
			ticketItem.setGoods_id(""+ticketList.getGoodsid());
			ticketItem.setProduct_id(ticketList.getProductid());
			ticketItem.setQty(passengers.size());
			ticketItem.setTypeid(1);
			String seStation = sstaion + "-" + estation;
			ticketItem.setProductname(seStation);
			List<Listordertickets> mList = new ArrayList<Listordertickets>();
			for (Contact contact : passengers) {
				mList.add(new Listordertickets(contact.getIdcard(), contact.getName(), contact.getMobile()));
			}
			ticketItem.setListordertickets(mList);
			list.add(ticketItem);
			if(insuranceList.size()>0){
				PassengerBean insuranceItem = new PassengerBean();
				insuranceItem.setGoods_id(insuranceList.get(0).getGoodsid()+"");
		    	insuranceItem.setProduct_id(insuranceList.get(0).getProductid());
		    	insuranceItem.setProductname(insuranceList.get(0).getGoodsname());
		    	insuranceItem.setQty(passengers.size());
		    	List<Listordertickets> listorderinsurances = new ArrayList<Listordertickets>();
				for (Contact contact : passengers) {
					listorderinsurances.add(new Listordertickets(contact.getIdcard(), contact.getName(), contact.getMobile(),insuranceList.get(0).getGoodsid()+""));
				}
				if(orderCancelInsurance.isChecked()){
					insuranceItem.setListorderinsurances(listorderinsurances);
					insuranceItem.setTypeid(2);
					list.add(insuranceItem);
				}else{
					insuranceItem.setListorderinsurances(null);
				}
			}
			// From here on the service parsing and request building match the bussteward branch.
			String s = JSON.toJSONString(list);
			String servicePrice = (String)SPUtils.get(this, "servicePrice", "0");
			if(!TextUtils.isEmpty(servicePrice)){
				try{
					mService = Integer.parseInt(servicePrice);
				}catch (NumberFormatException e) {
					e.printStackTrace();
					mService=0f;
				}
			}else{
				mService=0f;
			}
			if(checkLoginStatus()){
				StringBuilder sb = new StringBuilder();
				String productname=seStation;
				Log.e("TTT", "mmsss==="+mService);
				Object builder =JsonBuilder.create().put("ip", ip)
						.put("memberid", SPUtils.get(this, "member_id", -1))
						.put("mobile", lxrTel.getText().toString())
						.put("source", "android")
						.put("productname", productname)
						.put("name", lxrName.getText().toString())
						.put("service_amount", mService*passengers.size())
						.builder();
				sb.append(builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString());
				sb.insert((builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString()).length()-1,",\"lstorderdetail\":"+ s);
				Map<String, Object> map = MapBuilder.create().put("data", sb.toString()).buider();
				getHttpJsonData("http://api.bus-tickets.example/orders/create",map);
			}else{
				StringBuilder sb = new StringBuilder();
				String productname=seStation;
				Object builder = JsonBuilder.create().put("ip", ip)
						.put("mobile", lxrTel.getText().toString())
						.put("source", "android")
						.put("productname", productname)
						.put("name", lxrName.getText().toString())
						.put("service_amount", mService*passengers.size())
						.builder();
				sb.append(builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString());
				sb.insert((builder instanceof JSONObject?((JSONObject)builder).toString():builder.toString()).length()-1,",\"lstorderdetail\":"+ s);
				Map<String, Object> map = MapBuilder.create().put("data", sb.toString()).buider();
				getHttpJsonData("http://api.bus-tickets.example/orders/create",map);
			}
		}

	}
	
	 /**
	  * Pops a shown fragment first and restores the title; only an empty back stack finishes the
	  * activity.
	  */
	 private void back(){
		 if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			 getSupportFragmentManager().popBackStack();
		     titleView.setText("填写订单");    
		 }else{
			 finish();
		 }
	 }
	
    class ViewHolder {
    	private TextView passenger_name;
    	private TextView passenger_card;
    	private ImageView del_passenger;
    	private LinearLayout write_ly;
    }
	/**
	 * Rows are disabled through isEnabled, so list clicks do nothing and only the inner checkbox
	 * and delete icon react.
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
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}
		
		@Override
		public int getCount() {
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

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The holder is reused, but its views are looked up again on every bind anyway.
			ViewHolder holder = null;
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.fragment_commit_passanger_item, parent, false);
				holder = new ViewHolder();
				convertView.setTag(holder);
			}
			holder.del_passenger=(ImageView)convertView.findViewById(R.id.del_passenger);
			holder.passenger_name = (TextView)convertView.findViewById(R.id.passenger_name);
			holder.passenger_card = (TextView)convertView.findViewById(R.id.passenger_card);
			CheckBox collectorBox = (CheckBox)convertView.findViewById(R.id.write_checkbox);
			// The listener is replaced on each bind and captures this row's position. Ticking
			// copies that passenger into the ticket-taker fields; unticking leaves them as they
			// are.
			collectorBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			    	if (isChecked==true) {
			    		lxrName.setText(list.get(position).getName());
			    		lxrIdcard.setText(list.get(position).getIdcard());
			    		lxrTel.setText(list.get(position).getMobile());
			    		
		            } 
				}
			});
			// The row's delete action removes this position from the adapter's list. The adapters
			// built here wrap passengers, so the count read next already reflects the removal.
			holder.passenger_name.setText(list.get(position).getName());
			holder.passenger_card.setText(list.get(position).getIdcard());
			holder.del_passenger.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(position);
					int count = passengers.size();
					showTicketPrice(count);
					adapter.notifyDataSetChanged();
					// The ticket-taker fields are cleared after any deletion, even when another
					// passenger was the taker, so gotoOrder asks for a taker to be set again.
					lxrName.setText("");
		    		lxrIdcard.setText(" ");
		    		lxrTel.setText("");
				}
			});
			return convertView;
		}
	}
    
	@Override
	public void parse(Data data) {
		// Non-zero results and null data are ignored. Keys are matched by substring, so the three
		// blocks below check independently.
		if(data == null || data.getResult() != 0) return;
		String key = data.getKey();
		if(key.contains("/orders/getservicecost")){
			// Stored as the raw string. showTicketPrice and gotoOrder later parse it with
			// Integer.parseInt.
			String servicePrice= data.getData();
    		SPUtils.put(this, "servicePrice", servicePrice);
		}
		if (key.contains("/products/getinsurance")) {
    		JSONArray array = com.alibaba.fastjson.JSONObject.parseArray(data.getData());
    		// An empty array leaves insuranceList and the cached name and price unchanged.
    		if (array.toArray().length>0) {
    			insuranceList = JSONArray.parseArray(data.getData(), InsuranceBean.class);
        		if (insuranceList!=null) {
        			// Cached values are reset first, then replaced by the first product's name and
        			// price.
        			SPUtils.put(this, "insurancename", "");
        			SPUtils.put(this, "insurancePrice", 0);
        			String insurancename = insuranceList.get(0).getGoodsname();
        			insurancePrice = insuranceList.get(0).getPrice();
        			SPUtils.put(this, "insurancename", insurancename);
        			SPUtils.put(this, "insurancePrice", insurancePrice);
        			safeName.setText(""+insurancePrice+"/人");
        		}
			}
    	}
		if(key.contains("/orders/create") || key.contains("/ordersre/create")){
			// The response data must be a JSON object with an orderid, which gotoPay forwards.
			orderId = com.alibaba.fastjson.JSONObject.parseObject(data.getData()).getString("orderid");
			gotoPay();
		}
	}
	
	private void gotoPay() {
		Bundle bundle=new  Bundle();
		bundle.putString("orderid", orderId);
		bundle.putString("isBook", isBook);
		// totalPrice holds String.valueOf of a float written by showTicketPrice, for example
		// "56.0", which parses straight back. The other extras are the displayed strings as they
		// stand.
		bundle.putFloat("price", Float.parseFloat(totalPrice.getText().toString()));
		bundle.putString("busCode", trainNumber.getText().toString());
		bundle.putString("startStation", startStation.getText().toString());
		bundle.putString("endStation", stopStation.getText().toString());
		bundle.putString("personNum", ticketCount.getText().toString());
		bundle.putString("serviceCount", serviceCount.getText().toString());
		bundle.putString("insuranceCount", insranceCount.getText().toString());
		bundle.putString("ticketPrice", ticketPrices.getText().toString());
		bundle.putString("userDay", startDate.getText().toString());
		bundle.putString("userH", startTime.getText().toString());
		bundle.putString("isDetail", "");
		gotoActivity(ChoosePayActivity.class, bundle);

	}
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data returns before super is called.
		if(null == data) return;

		if(requestCode == reqCodeNoLogin && resultCode == RESULT_OK){
			ArrayList<Contact> selectContacts = (ArrayList<Contact>) data.getSerializableExtra("dateForUnLogin");
			if(selectContacts == null) return;
			// More than four picks are rejected outright and the list is left as it was.
			if(selectContacts.size()>4){
				Toast("最多只能添加4名旅客！");
				return;
			}
			// With no passengers yet, up to four picks are copied in. Otherwise the static flag
			// switches this and later results to the merge path below.
			if(passengers == null || passengers.size() == 0 || passengers.isEmpty()){
				passengers.clear();
				if(selectContacts == null) return;
				for(int i=0;i<selectContacts.size();i++){
				      if(passengers.size()>=4){
				    	  Toast("最多只能添加4名旅客！");
				    	  break;
				      }
				      passengers.add(selectContacts.get(i));
				}
			}else{
				isNoFirst = false;
			}
			
			// When the flag is already false and the list started empty, both blocks run. Picks
			// A,B are copied to [A,B], added again as [A,B,A,B], and deduplicated back to [A,B]
			// with toasts.
			if(!isNoFirst){
				if(selectContacts == null) return;
				passengers.addAll(selectContacts);
				//排重
				for(int i=0;i<passengers.size();i++){
			    	for(int j=passengers.size()-1;j>i;j--){
			    		if(passengers.get(i).getIdcard().equals(passengers.get(j).getIdcard())){
			    			Toast("您已经添加了该旅客!");
			    			passengers.remove(j);
			    		}
			    	}
			    }
				// Trims from the tail down to four, for example from six by removing indexes 5 and
				// then 4.
				if(passengers.size()>4){
					int rm = passengers.size();
					Toast("最多只能添加4名旅客！");
					while(rm>4){
						passengers.remove(rm-1);
						rm--;
					}
				}
			}
			
			// The first passenger becomes the ticket taker, overwriting any earlier checkbox
			// choice.
			if(passengers.size()>0){
				lxrName.setText(passengers.get(0).getName());
				lxrIdcard.setText(passengers.get(0).getIdcard());
				lxrTel.setText(passengers.get(0).getMobile());
			}
			
			
			int count = passengers.size();
			showTicketPrice(count);
			// A new adapter over the same list replaces the old one, so row deletions act on
			// passengers directly.
			adapter = new MyAdapter(passengers);
			lv.setAdapter(adapter);
		}
		
		// Contact-picker path. The logic matches the guest path, but it uses the "select_persons"
		// extra and the isFirst flag.
		if(requestCode == reqCode && resultCode == RESULT_OK){
			ArrayList<Contact> selectContacts = (ArrayList<Contact>) data.getSerializableExtra("select_persons");
			if(selectContacts == null) return;
			if(selectContacts.size()>4){
				Toast("最多只能添加4名旅客！");
				return;
			}
			if(passengers == null || passengers.size() == 0 || passengers.isEmpty()){
				passengers.clear();
				if(selectContacts == null) return;
				for(int i=0;i<selectContacts.size();i++){
				      if(passengers.size()>=4){
				    	  Toast("最多只能添加4名旅客！");
				    	  break;
				      }
				      passengers.add(selectContacts.get(i));
				}
			}else{
				isFirst = false;
			}
			
			if(!isFirst){
				if(selectContacts == null) return;
				passengers.addAll(selectContacts);
				//排重
				for(int i=0;i<passengers.size();i++){
			    	for(int j=passengers.size()-1;j>i;j--){
			    		if(passengers.get(i).getIdcard().equals(passengers.get(j).getIdcard())){
			    			Toast("您已经添加了该旅客!");
			    			passengers.remove(j);
			    		}
			    	}
			    }
				if(passengers.size()>4){
					int rm = passengers.size();
					Toast("最多只能添加4名旅客！");
					while(rm>4){
						passengers.remove(rm-1);
						rm--;
					}
				}
			}
			
			if(passengers.size()>0){
				lxrName.setText(passengers.get(0).getName());
				lxrIdcard.setText(passengers.get(0).getIdcard());
				lxrTel.setText(passengers.get(0).getMobile());
			}
			
			
			int count = passengers.size();
			showTicketPrice(count);
			adapter = new MyAdapter(passengers);
			lv.setAdapter(adapter);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * total = count × service + count × ticket price + count × insurance. For example, 2
	 * passengers, service "5", price 20.0 and a checked insurance of 3 give 10 + 40 + 6 = 56.0.
	 */
	private void showTicketPrice(int count) {
		
		int insuranceTotal = 0;
		if (orderCancelInsurance.isChecked()) {
			// Re-read from SPUtils so the latest price from parse is used; the field is
			// overwritten either way.
			insurancePrice = (Integer) SPUtils.get(this, "insurancePrice", 0);
			insuranceTotal = count*insurancePrice;
		} else {
			insurancePrice = 0;
			insuranceTotal = 0;
		}
		try{
			String servicePrice = (String)SPUtils.get(getApplication(), "servicePrice", "0");
			// The "0" default applies only when the key is absent. A stored empty or decimal
			// string throws here, the catch below swallows it, and every label keeps its old text.
			int m_servicePrice = Integer.parseInt(servicePrice);
			float total = (count*m_servicePrice+count*ticketList.getPrice());
			total = total+insuranceTotal;
			String price = String.valueOf(total); 
			SpannableStringBuilder ss = new SpannableStringBuilder(price);
			ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 0, price.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			totalPrice.setText(ss);
			ticketCount.setText(""+count);
			insranceCount.setText("￥"+insurancePrice+"×"+count);
			ticketPrices.setText("¥"+ticketList.getPrice()+"×"+count);
			serviceCount.setText("￥"+servicePrice+"×"+count);
		}catch (NumberFormatException e) {
			e.printStackTrace();
		}catch(Resources.NotFoundException ez){
			ez.printStackTrace();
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
		// Back goes through back(), so a shown fragment is popped before the activity finishes.
		back();
	}

}
