/*
 * Shows past orders in a pull-to-refresh list backed by MyLastOrderAdapter. parse decodes a
 * successful reply as a JSON object whose values are NewOrderData and turns those values into
 * rows; it replaces the list while current_page is 1 and appends otherwise. Every row is drawn
 * from the first entry of the order's detail list, and tapping a row opens OrderDtailActivity with
 * that entry's order id. A TextView is attached next to the list as its empty view, so it shows
 * whenever the adapter has no rows.
 */
package com.dorroro.fmt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorroro.R;
import com.dorroro.activity.OrderDtailActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewOrderData;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上一次订单
 */
public class LastOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * 当前页码
     */
    private int current_page = 1;

    /**
     * 是否是加载更多
     */
    private boolean isAdd = false;
    /**
     * Assigned in initview and used by parse to end the refresh animation, so parse expects
     * onCreateView to have run.
     */
    private PullToRefreshListView pull;
    private MyLastOrderAdapter adapter;

    public static LastOrderFragment newInstance(String param1, String param2) {
        LastOrderFragment fragment = new LastOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lvtu_train_last_order, container, false);
        initview(v);
        return v;
    }

    private void initview(View v) {

        pull = (PullToRefreshListView) v.findViewById(R.id.order_main_pull);
        // BOTH allows pulling from either end; only the bottom (pull-up) label is changed, to read
        // as loading more.
        pull.setMode(PullToRefreshBase.Mode.BOTH);
        pull.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        // The empty view is attached before the adapter is set, so an adapter with no rows shows
        // the message straight away.
        addEmptyView(pull.getRefreshableView());

        // Created with a null list; parse supplies the first list through setmDatas.
        adapter = new MyLastOrderAdapter(getActivity(), null, R.layout.order_list_item);

        pull.setAdapter(adapter);
        pull.setOnItemClickListener(this);

    }

    @Override
    public void parse(Data data) {
        if (data != null) {
            if (data.getResult() == 0) {

                // The refresh indicator is ended only inside the result-0 branch.
                pull.onRefreshComplete();
                Gson gson = new Gson();
                // The reply's data is a JSON object, not an array; keys are dropped and only the
                // values are kept, in the order the decoded map returns them.
                Map<String, NewOrderData> orders = gson.fromJson(data.getData(), new TypeToken<Map<String, NewOrderData>>() {
                }.getType());
                List<NewOrderData> newDataList = new ArrayList<>();
                for (NewOrderData order : orders.values()) {
                    newDataList.add(order);
                }
                // At page 1 the new list replaces the adapter's data; at any other page the
                // counter moves on (for example 2 to 3) and the orders are appended to the
                // existing list.
                if (current_page == 1) {
                    adapter.setmDatas(newDataList);
                } else {
                    current_page += 1;
                    adapter.getmDatas().addAll(newDataList);
                }
                adapter.notifyDataSetChanged();

                // For the four order-list paths, the same data is also passed to jsonOrders after
                // the adapter has been updated.
                if (data.getKey().contains("/ordersre/getreorders_list") || data.getKey().contains("/orders/getorderlist") ||
                        data.getKey().contains("/orders/getorders_list") || data.getKey().contains("/ordersre/getreorderlist")) {
                    jsonOrders(data);

                }
            }
        }

    }

    /**
     * Decodes the data again into a local list of orders, but only when the result is 0 and the
     * data string is not empty.
     */
    private void jsonOrders(Data data) {
        if (data.getResult() == 0) {
            if (!TextUtils.isEmpty(data.getData())) {
                Gson gson = new Gson();
                Map<String, NewOrderData> orders = gson.fromJson(data.getData(), new TypeToken<Map<String, NewOrderData>>() {
                }.getType());
                List<NewOrderData> newDataList = new ArrayList<>();
                for (NewOrderData order : orders.values()) {
                    newDataList.add(order);
                }
            }
        }
    }

    /**
     * Binds one order per row, taking every field from the first element of getLstorderdetail().
     */
    class MyLastOrderAdapter extends CommonAdapter<NewOrderData> {
        public MyLastOrderAdapter(Context context, List<NewOrderData> mDatas,
                                  int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, NewOrderData newOrderData) {
            // The product name is split on "-" into start and end: "A-B" shows A and B, "A" shows
            // A for both, and "A-B-C" shows A and B.
            String[] strs = newOrderData.getLstorderdetail().get(0).getProductname().split("-");
            holder.setText(R.id.order_list_start, strs[0]);
            holder.setText(R.id.order_list_end, strs.length > 1 ? strs[1] : strs[0]);
            String usetime = newOrderData.getLstorderdetail().get(0).getUsetime();
            // The same usetime is formatted twice, once as a date and once as a time, for two
            // separate views.
            holder.setText(R.id.order_list_sday, DateUtils.getDateToString(usetime, "yyyy-MM-dd"));
            holder.setText(R.id.order_list_stime, DateUtils.getDateToString(usetime, "HH:mm:ss"));
            holder.setText(R.id.order_list_count,
                    "" + newOrderData.getLstorderdetail().get(0).getQty());
            holder.setText(R.id.order_list_total_money,
                    newOrderData.getLstorderdetail().get(0).getAmount() + "");
            holder.setText(R.id.order_list_bus_code,
                    newOrderData.getLstorderdetail().get(0).getItemno());
            // Status codes 1 to 5 each set their own label and colour resource; any other value
            // shows 未知 in the normal_day colour, the same colour used for code 4.
            switch (newOrderData.getLstorderdetail().get(0).getStatus()) {
                case 1://新创建
                    holder.setTextAndColor(R.id.order_list_status, "新创建", R.color.blue);
                    break;
                case 2:// 出票成功
                    holder.setTextAndColor(R.id.order_list_status, "出票成功", R.color.ticket_ok);
                    break;

                case 3://取消
                    holder.setTextAndColor(R.id.order_list_status, "取消", R.color.black);

                    break;
                case 4://出票失败
                    holder.setTextAndColor(R.id.order_list_status, "出票失败", R.color.normal_day);

                    break;
                case 5://处理中
                    holder.setTextAndColor(R.id.order_list_status, "处理中", R.color.order_detail_sum);

                    break;

                default:
                    holder.setTextAndColor(R.id.order_list_status, "未知", R.color.normal_day);

                    break;
            }
        }
    }

    /**
     * 添加提示信息，如果listview的adapter内没有内容就会显示该提示信息
     * ListView personListView 要添加的listview
     */
    private void addEmptyView(ListView personListView) {

        // The TextView is added to the list's parent, so that parent must be a ViewGroup;
        // setEmptyView then switches between it and the list as the adapter gains or loses rows.
        ViewGroup vg = (ViewGroup) personListView.getParent();

        TextView tv = new TextView(getActivity());

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        tv.setLayoutParams(l);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("您还没有订单哦～");
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);

        vg.addView(tv);

        personListView.setEmptyView(tv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Bundle bundle = new Bundle();
        // The adapter holds NewOrderData; the order id is its first detail entry's, as in each row.
        bundle.putLong("order_id", ((NewOrderData) parent.getAdapter().getItem(position)).getLstorderdetail().get(0).getOrder_id());
        // OrderDtailActivity receives the id under the key order_id as a long.
        gotoActivity(OrderDtailActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // No ids are handled in the switch, so clicks here only reach super.onClick.
        super.onClick(v);
        switch (v.getId()) {

        }
    }

}
