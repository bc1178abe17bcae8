/*
 * Lists the user's orders, titled as train or bus orders by the "isTrain" extra. Each of four
 * radio buttons maps to a status index from 1 to 4, passed with isTrain and the phone number to a
 * new MyAllOrderFragment placed in order_main_fragment. isTrain and phone must be read before the
 * first fragment is built, since both go into every instance.
 */
package com.dorroro.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.fmt.MyAllOrderFragment;

/**
 * 订单列表
 *
 */
public class OrderActivity extends  BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{

	public static final int MY_LOGIN_CODE = 0x110;
    public static final String ID_KEY = "member_id";
    private RadioButton  myorder,myUnPay,myBookOrder,myOkOrder,myFailedOrder;
    private RadioGroup myorderRG;
    private FrameLayout orderFragment;
    private LayoutInflater inflater;
    private TextView back;
    private String isTrain;
    private String phone;
    private TextView title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_order);
		inflater = LayoutInflater.from(this);
		initView();
	}

	private void initView() {
		// The phone from "phoneET" is forwarded unchanged to every fragment.
		phone = getIntent().getStringExtra("phoneET");
		isTrain = getIntent().getStringExtra("isTrain");
		title = (TextView) findViewById(R.id.train_order_title);
		// Only the exact value "isTrain" gives the train title; null, empty or any other value
		// gives the bus title.
		if (isTrain!=null && !TextUtils.isEmpty(isTrain) && isTrain.equals("isTrain")) {
			title.setText("火车票订单");
		}else{
			title.setText("汽车票订单");
		}
		back = (TextView) findViewById(R.id.train_order_back);
		back.setOnClickListener(this);
		myorderRG = (RadioGroup) findViewById(R.id.myorder_radiogroup);
		myorderRG.setOnCheckedChangeListener(this);
		// check() runs before the buttons are looked up. It fires onCheckedChanged, which loads
		// tab 1, and the end of initView then replaces that same fragment again.
		myorderRG.check(R.id.myOrder);
		myorder = (RadioButton)findViewById(R.id.myOrder);
		myUnPay = (RadioButton)findViewById(R.id.my_unPay);
		myBookOrder = (RadioButton)findViewById(R.id.my_book_tickets);
		// The book-tickets button is hidden, and onCheckedChanged has no case for its id.
		myBookOrder.setVisibility(View.GONE);
		myOkOrder = (RadioButton)findViewById(R.id.my_trip);
		myFailedOrder = (RadioButton)findViewById(R.id.my_failed_order);
		orderFragment = (FrameLayout) findViewById(R.id.order_main_fragment);
		BaseFragment mm = MyAllOrderFragment.newInstance(isTrain,1,phone);
		getSupportFragmentManager().beginTransaction().replace(R.id.order_main_fragment, mm).commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		// Only the back view is handled here, after the base class sees the click.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.train_order_back:
				finish();
				break;
			default:
				break;
		}
		
	}

	@Override
	public void parse(Data res) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab to index: myOrder 1, my_unPay 2, my_trip 3, my_failed_order 4.
		switch (checkedId) {
			case R.id.myOrder:
				BaseFragment mm = MyAllOrderFragment.newInstance(isTrain,1,phone);
				getSupportFragmentManager().beginTransaction().replace(R.id.order_main_fragment, mm).commitAllowingStateLoss();
				break;
				
			case R.id.my_unPay:
				BaseFragment un = MyAllOrderFragment.newInstance(isTrain,2,phone);
				getSupportFragmentManager().beginTransaction().replace(R.id.order_main_fragment, un).commitAllowingStateLoss();
				break;
				
			case R.id.my_trip:
				BaseFragment ok = MyAllOrderFragment.newInstance(isTrain,3,phone);
				getSupportFragmentManager().beginTransaction().replace(R.id.order_main_fragment, ok).commitAllowingStateLoss();
				break;
				
			case R.id.my_failed_order:
				BaseFragment fai = MyAllOrderFragment.newInstance(isTrain,4,phone);
				getSupportFragmentManager().beginTransaction().replace(R.id.order_main_fragment, fai).commitAllowingStateLoss();
				break;
				
			default:
				break;
		}
		
	}
	
}
