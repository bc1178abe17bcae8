/*
 * Lists the user's coupons under three tabs, each loading MyCouponFragment with index 1, 2 or 3
 * into the couponList frame. Tabs are switched by click listeners on the radio buttons, and the
 * line view under the chosen tab is colored blue after all three are reset to white.
 */
package com.dorroro.activity;

import android.os.Bundle;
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
import com.dorroro.fmt.MyCouponFragment;

//我的优惠券（已领，已用，已过期）
public class MyCouponsActivity extends BaseActivity implements View.OnClickListener{
	private LayoutInflater inflater;
	private FrameLayout couponList;
	private RadioGroup couponRG;
	private RadioButton couponTaked,couponUsed,couponOverdue;
	private TextView couponMore;
	private TextView lineOne,lineTwo,lineThree;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupons);
		inflater = LayoutInflater.from(this);
		initCoupons();
	}

	private void initCoupons() {
		findViewById(R.id.coupon_back).setOnClickListener(this);
		couponList = (FrameLayout) findViewById(R.id.couponList);
		couponRG = (RadioGroup) findViewById(R.id.coupon_rg);
		couponTaked = (RadioButton) findViewById(R.id.coupon_taked);
		couponTaked.setOnClickListener(this);
		couponUsed = (RadioButton) findViewById(R.id.coupon_used);
		couponUsed.setOnClickListener(this);
		couponOverdue = (RadioButton) findViewById(R.id.coupon_overdue);
		couponOverdue.setOnClickListener(this);
		couponMore = (TextView) findViewById(R.id.coupon_more);
		// While hidden, this view cannot trigger the coupon_more branch that opens TakeCoupon.
		couponMore.setVisibility(View.GONE);
		couponMore.setOnClickListener(this);
		lineOne = (TextView) findViewById(R.id.line_one);
		lineTwo = (TextView) findViewById(R.id.line_two);
		lineThree = (TextView) findViewById(R.id.line_three);
		// The first tab, index 1, is loaded and underlined on start.
		BaseFragment mm = MyCouponFragment.newInstance(1);
		getSupportFragmentManager().beginTransaction().replace(R.id.couponList, mm).commitAllowingStateLoss();
		initline();
		lineOne.setBackgroundResource(R.color.blue);
	}

	@Override
	public void parse(Data data) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BaseFragment mm;
		switch (v.getId()) {
			case R.id.coupon_back:
				finish();
				break;
				
			case R.id.coupon_more:
				gotoActivity(TakeCoupon.class);
				break;
				
			case R.id.coupon_taked:
				// Resetting all lines before coloring one keeps exactly one underline blue;
				// coloring first would be undone by the reset.
				initline();
				lineOne.setBackgroundResource(R.color.blue);
				mm = MyCouponFragment.newInstance(1);
				getSupportFragmentManager().beginTransaction().replace(R.id.couponList, mm).commitAllowingStateLoss();
				break;
				
			case R.id.coupon_used:
				initline();
				lineTwo.setBackgroundResource(R.color.blue);
				BaseFragment un = MyCouponFragment.newInstance(2);
				getSupportFragmentManager().beginTransaction().replace(R.id.couponList, un).commitAllowingStateLoss();
				break;
					
			case R.id.coupon_overdue:
				initline();
				lineThree.setBackgroundResource(R.color.blue);
				BaseFragment ok = MyCouponFragment.newInstance(3);
				getSupportFragmentManager().beginTransaction().replace(R.id.couponList, ok).commitAllowingStateLoss();
				break;
				
			default:
				break;
		}
			
	}
	/**
	 * Clears the underline color of all three tabs.
	 */
	private void initline(){
		lineOne.setBackgroundResource(R.color.white);
		lineTwo.setBackgroundResource(R.color.white);
		lineThree.setBackgroundResource(R.color.white);
	}
}
