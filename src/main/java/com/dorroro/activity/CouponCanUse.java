/*
 * Shows the coupons the caller passed in and returns the one the user taps. onCreate reads the
 * list from the "reds" extra and hands it to CouponAdapter, which turns each coupon into five text
 * lines. Tapping a row sends that coupon's amount, name and id back through setResult and closes
 * the screen, so a caller must start it for a result to receive them.
 */
package com.dorroro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewUserRed;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CouponCanUse extends BaseActivity implements View.OnClickListener{
	private ArrayList<NewUserRed> userRed = new ArrayList<NewUserRed>();
	private PullToRefreshListView pull;
	private CouponAdapter couponAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_can_choose_coupons);
		// Replaces the empty list made at the field with the list the caller stored under "reds";
		// the adapter is built on whatever this yields.
		userRed = (ArrayList<NewUserRed>) getIntent().getSerializableExtra("reds");
		initCoupons();
	}

	private void initCoupons() {
		findViewById(R.id.coupon_back).setOnClickListener(this);
		pull = (PullToRefreshListView) findViewById(R.id.can_choose_coupon_listView);
		// Pull gestures are off: the list only holds what arrived in the intent and is never
		// reloaded here.
		pull.setMode(PullToRefreshBase.Mode.DISABLED);
		couponAdapter = new CouponAdapter(this, userRed, R.layout.lvtu_coupon_listview);
		pull.setAdapter(couponAdapter);
		pull.setOnItemClickListener(myItem);
	}

	@Override
	public void parse(Data data) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.coupon_back:
				finish();
				break;

			default:
				break;
		}
	}
	AdapterView.OnItemClickListener myItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The item comes from the adapter passed with the click, so the position is matched
			// against that adapter's rows.
			NewUserRed item = (NewUserRed) parent.getAdapter().getItem(position);
			Intent intent = new Intent();
			intent.putExtra("couponPrice", item.getType().getAmount());
			intent.putExtra("couponName", item.getType().getName());
			// The id is sent as a String while the price is sent as a float, so the caller must
			// read the extras with matching types.
			intent.putExtra("redId", item.getId().toString());
			setResult(RESULT_OK, intent); 
			finish();
		}
	};
	class CouponAdapter extends CommonAdapter<NewUserRed>{

		public CouponAdapter(Context context, List<NewUserRed> datas,
				int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, NewUserRed list) {
			TextView price = holder.getView(R.id.coupon_price);
			TextView title = holder.getView(R.id.coupon_title);
			TextView textone = holder.getView(R.id.coupon_textone);
			TextView texttwo = holder.getView(R.id.coupon_texttwo);
			TextView textthree = holder.getView(R.id.coupon_textthree);
			if(list != null){
				float amount = list.getType().getAmount();
				// A positive amount is shown as the float's text, e.g. 5 shows as "5.0"; zero or
				// less gets a fixed label instead.
				if(amount > 0){
					price.setText(amount+"");
				}else{
					price.setText("全额");
				}
				title.setText(list.getType().getName());
				
				float minAmount = list.getType().getMinAmount();
				// Same rule for the spending threshold: 20 yields a line containing "20.0", while
				// zero or less shows the no-threshold text.
				if(minAmount > 0){
					textone.setText("订单满"+minAmount+"元即可使用");
				}else{
					textone.setText("无金额门槛");
				}
				
				int number = list.getType().getNumber();
				if(number > 0){
					texttwo.setText("每个用户仅限"+number+"次");
				}else{
					texttwo.setText("无次数限制");
				}
				
				int redType = list.getType().getType();
				// Type 1 coupons show a fixed date range; every other type shows the pickup date
				// plus a relative validity period.
				if(redType == 1){
					if(list.getType().getBeginTime() != null && !TextUtils.isEmpty(list.getType().getBeginTime()) 
							&& list.getType().getEndTime() != null && !TextUtils.isEmpty(list.getType().getEndTime())){
						String btime = list.getType().getBeginTime();
						String etime = list.getType().getEndTime();
						// Splitting on a space keeps only the part before the first space, so a
						// "date time" value shows just its date.
						String[] bstr = btime.split(" ");
						String[] estr = etime.split(" ");
						textthree.setText("有效期"+bstr[0]+"至"+estr[0]);
					}else{
						textthree.setText("有效期未知，请稍后再试");
					 }
				}else{
					int usetime = list.getType().getUseTime();
					String creattime = list.getCreatedTime();
					String[] cstr = creattime.split(" ");
					// A positive use time shows it as a day count; zero or less shows the coupon
					// as valid with no end.
					if(usetime > 0){
						textthree.setText(cstr[0]+"日领取,"+usetime+"日内有效");
					}else{
						textthree.setText(cstr[0]+"日领取,永久有效");
					}
				}
			}
		}
	}
}
