/*
 * Loads the coupons the current user can take and shows them in a grid. forTakeCoupon reads the
 * stored member id and mobile, wraps them as a JSON string under the form key data, and requests
 * the list through getHttpJsonData; the reply comes back to parse, which turns a successful
 * query_red_list reply into a list of NewUserRed and binds it through CouponAdapter. The adapter's
 * getView uses the inflater set in onCreate.
 */
package com.dorroro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewUserRed;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TakeCoupon extends BaseActivity implements View.OnClickListener {
	
	private TextView back;
	private LayoutInflater inflater;
	private GridView gv;
	private CouponAdapter couponAdapter;
	private List<NewUserRed> userRed = new ArrayList<NewUserRed>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_coupons);
		
	    inflater = LayoutInflater.from(this);
	    
	    back = (TextView) findViewById(R.id.take_coupon_back);
	    back.setOnClickListener(this);
	    
	    gv = (GridView) findViewById(R.id.take_coupon_gv);
	    
	    forTakeCoupon();
	}
	
	
	private void forTakeCoupon(){
		
		// -1 and the empty string are the defaults passed to SPUtils.get and are sent unchanged
		// when nothing is stored; the cast to int expects the stored id to be an Integer.
		int member_id = (int) SPUtils.get(this, "member_id", -1);
		String mobile = (String) SPUtils.get(this, "mobile", "");
		
		JsonBuilder jsonBuilder = JsonBuilder.create();
		jsonBuilder.put("mobile", mobile).put("uid", member_id);
		// The body becomes a JSON object with mobile and uid, and its string form is then the
		// single data parameter.
		JSONObject jo = jsonBuilder.builder();  // 转化为json
		
		MapBuilder mapBuilder = MapBuilder.create();
		mapBuilder.put("data", jo.toString());
		Map<String, Object> param = mapBuilder.buider();
		
		// 可领取的优惠券列表
		getHttpJsonData("https://api.host.example:8080/apidata/userred/query_red_list", param);
		
	}
	
	
	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {
		case R.id.take_coupon_back:
			finish();
			break;

		default:
			break;
		}
		
		
	}

	
	

	@Override
	public void parse(Data data) {

		// Result 0 is treated as success; the key check routes this reply by matching any key that
		// contains /query_red_list, and other replies are ignored.
		if (data != null && data.getResult() == 0) {
			if (data.getKey().contains("/query_red_list")) {
				try {

					ObjectMapper mapper = new ObjectMapper();
					mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

					// The mapper here builds the List<NewUserRed> JavaType that
					// JsonHelper.toObject parses data.getData() into.
					JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, NewUserRed.class);

					userRed = (List<NewUserRed>) JsonHelper.toObject(data.getData(), javaType);
					
					// A null list adds the empty view; an empty but non-null list gets an adapter
					// with count 0 and no empty view. A parse exception is only printed, leaving
					// the grid with no adapter.
					if (userRed != null) {
						couponAdapter = new CouponAdapter(userRed);
					    gv.setAdapter(couponAdapter);
					} else {
						addEmptyView(gv);
					}
					
					

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			
		}

		
	}
	
//  设置可领取红包列表的空页面
	private void addEmptyView(GridView couponGrid) {
		// The message view is added to the grid's parent and registered as its empty view, so the
		// AdapterView shows it only while the adapter has no items; each call adds a new TextView.
		ViewGroup vg = (ViewGroup) couponGrid.getParent();
		TextView tv = new TextView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		tv.setLayoutParams(params);
		tv.setBackgroundColor(Color.WHITE);
		tv.setText("您还没有优惠券哦～");
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		vg.addView(tv);
		couponGrid.setEmptyView(tv);
	}

	
	
	
	
	
	
	
	
	class ViewTrainHolder {
		private TextView price;
		private TextView title;
		private TextView takenow;
	}
	
	class CouponAdapter extends BaseAdapter {

		private List<NewUserRed> list;
		
		public CouponAdapter(List<NewUserRed> list){
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		public List<NewUserRed> getList() {
			return list;
		}

		public void setList(ArrayList<NewUserRed> list) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewTrainHolder holder;
			if (convertView != null) {
				holder = (ViewTrainHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.coupon_grid_item, parent, false);
				holder = new ViewTrainHolder();
				
				convertView.setTag(holder);
			}
			
			// The three views are looked up on every call, recycled or new, and stored in the
			// holder kept as the row's tag.
			holder.price = (TextView) convertView.findViewById(R.id.coupon_price);
			holder.title = (TextView) convertView.findViewById(R.id.coupon_title);
			holder.takenow = (TextView) convertView.findViewById(R.id.coupon_btn);
			
			if (list != null) {
				// Concatenating with the empty string turns the amount into a String, so the
				// CharSequence overload of setText is used rather than the int resource-id one.
				holder.price.setText(list.get(position).getType().getAmount() + "");
				holder.title.setText(list.get(position).getType().getName());
				
				holder.takenow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
			}
			
			return convertView;
		}
	}
	
	
	
}
