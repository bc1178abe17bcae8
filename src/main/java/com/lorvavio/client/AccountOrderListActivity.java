/*
 * Builds a three-tab pager of order list fragments for status codes "100", "200" and "300", titled
 * unpaid, paid and payment failed, when a user is logged in. Otherwise it opens the login screen,
 * passing its own class name as "targetClass", and closes itself.
 */
package com.lorvavio.client;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.lorvavio.adapters.AccountOrderListAdapter;
import com.lorvavio.client.fragment.AccountOrderListFragment;
import com.lorvavio.services.LoginService;

import java.util.ArrayList;
import java.util.List;

public class AccountOrderListActivity extends FragmentActivity {
	/**
	 * Fragments and titles are matched by index, so each status added below needs its title at the
	 * same position.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	List<String> titleList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_account_order_list);
		if (LoginService.loginUser != null) {
			ViewPager vp = (ViewPager) findViewById(R.id.viewPager);
			fragmentList.add(new AccountOrderListFragment("100"));
			fragmentList.add(new AccountOrderListFragment("200"));
			fragmentList.add(new AccountOrderListFragment("300"));
			titleList.add("未支付");
			titleList.add("已支付");
			titleList.add("支付失败");
			vp.setAdapter(new AccountOrderListAdapter(getSupportFragmentManager(), fragmentList, titleList));
		} else {
			Intent intent = new Intent(this, UserLoginActivity.class);
			// Lets the login screen know which activity asked for login; this activity finishes so
			// it is not left behind unconfigured.
			intent.putExtra("targetClass", this.getClass().getName());
			startActivity(intent);
			finish();
		}
	}
}
