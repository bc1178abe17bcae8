/*
 * Shows the logged-in user's orders for one status filter as a paged list that loads the next page
 * when the user scrolls to the bottom. onCreateView builds a SimpleAdapter over data, with one map
 * per row, and keeps the OrderModel objects in myOrderList at the same positions so a tap can hand
 * the order to the detail screen. Each page is fetched by AsyncTaskForLoadMyOrder: doInBackground
 * asks OrderCacheService for the page and the server time, and onPostExecute appends rows,
 * recomputes the page count and removes the loading footer when nothing more will come. pageIndex
 * is raised before each request and lowered after a failed one, so the next bottom scroll asks for
 * the same page again.
 */
package com.lorvavio.client.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lorvavio.cacheservices.OrderCacheService;
import com.lorvavio.client.AccountOrderDetailActivity;
import com.lorvavio.client.R;
import com.lorvavio.models.ModelTemplate;
import com.lorvavio.models.order.OrderModel;
import com.lorvavio.services.LoginService;
import com.lorvavio.utils.DateParser;
import com.lorvavio.utils.HttpStateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Silences the lint check against a fragment constructor with arguments; that constructor only
 * fills the arguments bundle, which the no-argument constructor relies on.
 */
@SuppressLint("ValidFragment")
public class AccountOrderListFragment extends Fragment
{
	private Map<String, String> allStatus = null;
	/**
	 * Total number of pages, recomputed from the total order count in each successful reply;
	 * starting at 1 lets onScroll allow a load only while it exceeds pageIndex.
	 */
	private long myOrderPageCount = 1;
	/**
	 * Number of the last page requested, counting from 1; zero before the first request,
	 * pre-incremented at every request and stepped back after a failed one.
	 */
	private int pageIndex = 0; // 页码数
	private static final int PAGE_SIZE = 10; // 每页数量
	/**
	 * Row maps for the adapter; entry i describes myOrderList.get(i) because onPostExecute appends
	 * to both lists from the same reply in the same order.
	 */
	private List<Map<String, Object>> data;
	private LinearLayout mLinearLayoutFooter;
	private List<OrderModel> myOrderList;
	private SimpleAdapter sa;

	private ListView lvMyOrderList; // 我的订单列表
	private TextView tvNoData;
	/**
	 * Server time fetched with the last successful page; unpaid orders whose payment deadline is
	 * before it are shown as expired.
	 */
	private Date currentTime;
	private String status;// 订单状态

	/**
	 * The order status filter is passed straight to each page request. It is kept in the
	 * arguments, which the system hands back when it re-creates the fragment through the
	 * no-argument constructor (rotation, process restore).
	 */
	public AccountOrderListFragment()
	{
	}

	public AccountOrderListFragment(String status)
	{
		Bundle args = new Bundle();
		args.putString("status", status);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.activity_account_order_list,
				container, false);
		// Needs a non-null arguments bundle, as set by the status constructor or restored by the
		// system.
		status = getArguments().getString("status");

		// 仅在用户已登录时加载订单列表
		if (LoginService.loginUser != null)
		{
			// 初始化控件
			lvMyOrderList = (ListView) v.findViewById(R.id.lv_order_list_my_order_list);
			tvNoData = (TextView) v.findViewById(R.id.tv_no_data);

			// 下拉加载更多
			mLinearLayoutFooter = (LinearLayout) LayoutInflater
					.from(getActivity()).inflate(
							R.layout.linearlayout_listview_footer_loading,
							null);

			// 初始化adapter
			data = new ArrayList<Map<String, Object>>();
			myOrderList = new ArrayList<OrderModel>();
			pageIndex = 0;
			// The footer is added before setAdapter, which ListView requires on older Android
			// versions; it then sits after the last order row.
			this.lvMyOrderList
					.addFooterView(mLinearLayoutFooter);
			// Keys and view ids pair up by index, so both arrays must keep the same length and
			// order.
			String[] from =
			{ "order_id", "from", "to", "depart_time", "total_price",
					"order_status", "ticket_num" };
			int[] to =
			{ R.id.tv_order_id, R.id.tv_order_list_from, R.id.tv_order_list_to,
					R.id.tv_order_list_depart_time,
					R.id.tv_order_list_total_price,
					R.id.tv_order_list_order_status, R.id.tv_order_ticket_num };
			sa = new SimpleAdapter(getActivity(), data,
					R.layout.listview_user_order_list, from, to);

			this.lvMyOrderList.setAdapter(sa);

			// One service instance serves the first load and every later scroll load.
			final OrderCacheService orderService = new OrderCacheService(
					getActivity());
			// 调用异步任务，加载第一页的我的订单列表数据
			new AsyncTaskForLoadMyOrder(getActivity(), orderService, sa)
					.execute(String.valueOf(++pageIndex),
							String.valueOf(PAGE_SIZE),
							String.valueOf(LoginService.loginUser.getId()),
							status);

			// 点击订单项时进入订单详情页面
			this.lvMyOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parentView, View view,
						int position, long id)
				{
					if (position >= myOrderList.size())
						return; // 底部的"正在加载"不是订单
					Intent detailIntent = new Intent(getActivity(),
							AccountOrderDetailActivity.class);
					// 传入订单对象
					detailIntent.putExtra("order",
							myOrderList.get(position));

					Gson gson = new Gson();
					// 传入订单状态
					detailIntent.putExtra("allOrderStatus",
							gson.toJson(allStatus));
					startActivity(detailIntent);
				}
			});

			this.lvMyOrderList.setOnScrollListener(new AbsListView.OnScrollListener()
			{
				// Set by onScroll when the last row is visible and more pages remain, and consumed
				// once scrolling stops, so one fling starts one load rather than one per scroll
				// callback.
				private boolean isLastRow = false;// 判断是否到了底页

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState)
				{
					if (isLastRow && scrollState == SCROLL_STATE_IDLE)
					{
						new AsyncTaskForLoadMyOrder(getActivity(), orderService,
								sa).execute(String.valueOf(++pageIndex),
										String.valueOf(PAGE_SIZE),
										String.valueOf(LoginService.loginUser
												.getId()),
												status);

						isLastRow = false;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
				{
					// totalItemCount includes the footer. Example: 25 orders give 3 pages; after
					// page 3 loads pageIndex is 3, the first test fails and no further load is
					// armed.
					if (myOrderPageCount > pageIndex
							&& (firstVisibleItem + visibleItemCount == totalItemCount)
							&& totalItemCount > 0)
					{
						isLastRow = true;
					}
				}
			});
		}

		// 返回view对象
		return v;
	}
	
	
	/**
	 * 异步加载我的订单数据
	 * 
	 */
	private class AsyncTaskForLoadMyOrder extends
			AsyncTask<String, Void, ModelTemplate<List<OrderModel>>>
	{
		private Context mContext;
		private OrderCacheService orderService;
		private SimpleAdapter sa;

		/**
		 * Keeps the context for toasts and the adapter to refresh; the adapter passed in is the
		 * fragment's own sa.
		 */
		public AsyncTaskForLoadMyOrder(Context context,
				OrderCacheService orderService, SimpleAdapter sa)
		{
			mContext = context;
			this.orderService = orderService;
			this.sa = sa;
		}

		@Override
		protected void onPostExecute(ModelTemplate<List<OrderModel>> result)
		{
			// The footer goes away on a failed load, a status other than true or an empty page, so
			// the loading row is no longer shown.
			if (result == null || !result.getStatus().equals("true") || result.getData().size() == 0)
				lvMyOrderList.removeFooterView(mLinearLayoutFooter);
			if (result == null)
			{
				pageIndex--; // 加载失败：下次滚动到底部时重新加载这一页
				if (!HttpStateUtil.isConnected(getActivity()))
					Toast.makeText(mContext,
							R.string.toast_can_not_to_connect_server,
							Toast.LENGTH_SHORT).show();
			} else
			{
				if (result.getStatus().equals("true"))
				{
					// getMsg() must hold the total order count as a decimal number. Example: 25
					// gives 25 / 10 = 2 plus 1 for the remainder 5, so 3 pages; 20 gives exactly
					// 2; 0 gives 0.
					myOrderPageCount = Integer.valueOf(result.getMsg()) / PAGE_SIZE;
					boolean addOne = (Integer.valueOf(result.getMsg()) % PAGE_SIZE) == 0 ? false
							: true;
					if (addOne)
						myOrderPageCount++;

					if (myOrderPageCount <= pageIndex)
					{
						lvMyOrderList.removeFooterView(mLinearLayoutFooter);
					}

					// The no-data text follows the total count, not the size of this page.
					if (Integer.valueOf(result.getMsg()) != 0)
						tvNoData.setVisibility(View.GONE);
					else
						tvNoData.setVisibility(View.VISIBLE);

					List<OrderModel> orderList = result.getData();
					HashMap<String, Object> item;

					// 定义行程日期发车时间的显示格式
					String pattern = "yyyy-MM-dd HH:mm:ss";

					for (OrderModel order : orderList)
					{
						item = new HashMap<String, Object>();
						// 在item的不同属性上放入不同的数据
						item.put("order_id", "订单号:" + order.getOrderId());
						item.put("from", order.getSname());
						item.put("to", order.getEname());
						item.put("total_price", "¥" + order.getSumPrice());
						item.put("orderId", order.getOrderId());
						item.put("ticket_num", "票:" + order.getTicketsNum() + "张");

						// This local hides the fragment's status filter field. Codes other than
						// the three below leave order_status unset, so SimpleAdapter shows an
						// empty text for it.
						String status = order.getStatus();
						// 100-等待支付 200-订票成功 300-订票失败
						if ("100".equals(status))
						{
							Date expirationDate = new Date(
									order.getPayExpirationTime());
							// 用服务器当前时间判断订单是否已过支付期限
							if (currentTime.getTime() > expirationDate.getTime())
								item.put("order_status", "订单过期");
							else
								item.put("order_status", "未支付");
						} else if ("200".equals(status))
							item.put("order_status", "订票成功");
						else if ("300".equals(status))
							item.put("order_status", "订票失败");
						item.put("depart_time", DateParser.formatJSONDate(
								order.getDepartureDate(), pattern));

						data.add(item);
					}

					// Appended after the rows so the two lists keep matching positions before the
					// adapter redraws.
					myOrderList.addAll(result.getData());
					sa.notifyDataSetChanged();

				} else
				{
					// A reply whose status is not true shows its message; pageIndex is not stepped
					// back in this case.
					Toast.makeText(mContext, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		/**
		 * Runs off the UI thread; params arrive as strings and the first two are parsed back to
		 * ints, so they must be numeric.
		 */
		@Override
		protected ModelTemplate<List<OrderModel>> doInBackground(
				String... params)
		{
			/**
			 * params[0] -- 第几页
			 * params[1] -- 显示多少条 params[2] -- userId params[3] -- 订单状态
			 */
			ModelTemplate<List<OrderModel>> result = orderService
					.getUserOrders(Integer.parseInt(params[0]),
							Integer.parseInt(params[1]), params[2], params[3]);

			// 将服务器当前时间也获取过来
			String serverNowDate = orderService.getServerNowDate();

			// A failed order call or a missing server time both become null, so onPostExecute
			// treats either as a connection failure and currentTime is only set when both
			// succeeded; a reply with another status is passed on so its message is shown.
			if (result == null || serverNowDate == null || "".equals(serverNowDate))
				result = null;
			else
				currentTime = DateParser.parse(serverNowDate);

			return result;
		}
	}

}
