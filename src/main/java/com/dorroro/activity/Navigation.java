/*
 * Builds a guide from PAGES, with one centred white text page per entry in a ViewPager and one dot
 * per page in the navigation_dots row. The start button and dot array are package-visible fields,
 * and NavigationPageListener is built with this activity. Clicking the button opens MainActivity
 * and finishes the guide, so Back does not return to it.
 */
package com.dorroro.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.bean.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: pages with dots under them; the button opens MainActivity once the last page is shown
 * (NavigationPageListener).
 */
public class Navigation extends BaseActivity {
	private static final String[] PAGES = { "汽车票 在线购买", "火车票 随时预订", "订单 随手查看" };
	/**
	 * Page views are built once and reused by the adapter. Their index matches PAGES and
	 * imageViews.
	 */
	List<View> viewList = new ArrayList<>();
	View button;
	ImageView[] imageViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		LinearLayout dots = (LinearLayout) findViewById(R.id.navigation_dots);
		imageViews = new ImageView[PAGES.length];
		for (int i = 0; i < PAGES.length; i++) {
			TextView page = new TextView(this);
			page.setText(PAGES[i]);
			page.setTextSize(24);
			page.setTextColor(Color.WHITE);
			page.setGravity(Gravity.CENTER);
			viewList.add(page);
			imageViews[i] = new ImageView(this);
			// Only the first dot starts as the large "on" dot, and the rest start small.
			imageViews[i].setBackgroundResource(i == 0 ? R.mipmap.on_big : R.mipmap.un_sm);
			// LayoutParams take raw pixels, so each dot is 24 by 24 pixels whatever the screen
			// density.
			dots.addView(imageViews[i], new LinearLayout.LayoutParams(24, 24));
		}
		button = findViewById(R.id.navigation_start);
		button.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so this call must come after it to take
		// effect. With a single page the user is already on the last page, so the button works at
		// once; with more pages it starts unclickable.
		button.setClickable(PAGES.length == 1);
		ViewPager pager = (ViewPager) findViewById(R.id.navigation_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return viewList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The page views themselves serve as the adapter's keys, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Adds the prebuilt page. destroyItem removes it again, so the same view can be
				// re-added later without already having a parent.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new NavigationPageListener(this));
	}

	@Override
	public void onClick(View v) {
		// Only the start button is handled, and other clicks routed here are ignored.
		if (v == button) {
			gotoActivity(MainActivity.class);
			finish();
		}
	}

	@Override
	public void parse(Data data) {
	}
}
