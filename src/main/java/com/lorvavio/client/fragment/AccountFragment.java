/*
 * Hosts the order ViewPager and fills it once, the first time the tab is visible while a user is
 * logged in. onHiddenChanged sends a logged-out user to the login screen. onResume, which runs
 * again when that screen closes, and onHiddenChanged both call showOrders. showOrders returns
 * early until the fragment is shown, a user is logged in and the pager has no adapter yet.
 */
package com.lorvavio.client.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavio.adapters.AccountOrderListAdapter;
import com.lorvavio.client.R;
import com.lorvavio.client.UserLoginActivity;
import com.lorvavio.services.LoginService;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户页签：同 AccountOrderListActivity 按状态分页显示我的订单；打开页签时未登录则转到登录页面
 */
public class AccountFragment extends Fragment
{
	private ViewPager vp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_account_order_list, container, false);
		vp = (ViewPager) v.findViewById(R.id.viewPager);
		return v;
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden && LoginService.loginUser == null)
		{
			startActivity(new Intent(getActivity(), UserLoginActivity.class));
		}
		showOrders();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 登录后回到本页签时显示订单
		showOrders();
	}

	private void showOrders()
	{
		// The adapter check makes this a one-time setup; later show and resume calls leave the
		// existing pages in place.
		if (isHidden() || LoginService.loginUser == null || vp.getAdapter() != null)
		{
			return;
		}
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// Each page gets a status key, and the key and the title at the same index belong
		// together.
		fragmentList.add(new AccountOrderListFragment("100"));
		fragmentList.add(new AccountOrderListFragment("200"));
		fragmentList.add(new AccountOrderListFragment("300"));
		List<String> titleList = new ArrayList<String>();
		titleList.add("未支付");
		titleList.add("已支付");
		titleList.add("支付失败");
		vp.setAdapter(new AccountOrderListAdapter(getChildFragmentManager(), fragmentList, titleList));
	}
}
