/*
 * Lists the signed-in member's orders, choosing the query and title from the "tag" intent extra
 * and sending requests of 10 rows per page through getHttpJsonData. Pull-down resets to page 1 and
 * pull-up asks for the next page. The shared fields current_page and isAdd decide whether a
 * response replaces or extends the list. parse checks the result and the response key and hands
 * order responses to jsonOrders. jsonOrders sets isBook from whether the payload mentions
 * reOrder_id, and isBook then picks the adapter, the parse type and the extras sent on item click.
 */
package com.dorroro.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.OrderData;
import com.dorroro.bean.OrderDataForBook;
import com.dorroro.bean.OrderItem;
import com.dorroro.bean.OrderItemForBook;
import com.dorroro.bean.PageBean;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.DateUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的订单列表
 */
public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    private PullToRefreshListView listView;
    private int member_id;

    private OrderData orderData;
    private OrderDataForBook orderDataBook;
    private String token;
    /**
     * Order-list selector from the intent: 16 all, 17 unpaid, 18 paid, 20 all pre-sale, 21 unpaid
     * pre-sale, 22 paid pre-sale. It defaults to -1.
     */
    private int tag;
    /**
     * True while a pull-up (next page) request is pending, so jsonOrders appends rows and a
     * failure rolls current_page back.
     */
    private boolean isAdd = false;
    /**
     * Page number put in each request. It is 1-based and reset to 1 on create and on pull-down.
     */
    private int current_page = 1;

    /**
     * 预售单判断标记
     */
    private String isBook = "";

    /**
     * Both adapters are built up front. The list shows one of them depending on isBook.
     */
    private MyOrderAdapter adapter;
    private MyOrderAdapterForBook adapterForBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // A missing extra gives -1, which matches no case below, so no title is set and no request
        // is sent.
        tag = getIntent().getIntExtra("tag", -1);
        initView();

    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.titleView);
        member_id = (int) SPUtils.get(this, "member_id", -1);
        token = (String) SPUtils.get(this, "token", "");
        isAdd = false;
        current_page = 1;
        findViewById(R.id.back).setOnClickListener(this);
        listView = (PullToRefreshListView) findViewById(R.id.listView_order);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // The (false, true) arguments address the end loading layout, the one used when pulling up
        // for more.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
        addEmptyView(listView.getRefreshableView());
        adapter = new MyOrderAdapter(this, null, R.layout.order_list_item);
        adapterForBook = new MyOrderAdapterForBook(this, null, R.layout.order_list_item);
        // isBook is still empty when this first runs, so the normal adapter is installed.
        // jsonOrders swaps in the pre-sale adapter once a response contains reOrder_id.
        if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")) {
            listView.setAdapter(adapterForBook);
        } else {
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(this);

        switch (tag) {
            case 16:
                title.setText("全部订单");
                getAllOrders();
                break;
            case 17:
                title.setText("待支付订单");
                getUnpayOrders();
                break;
            case 18:
                title.setText("已支付订单");
                getPayedOrders();
                break;
            case 20:
                title.setText("预售票订单");
                getBookOrders();
                break;
            case 21:
                title.setText("预售待支付订单");
                getBookOrders(1);
                break;
            case 22:
                title.setText("预售已支付订单");
                getBookOrders(3);
                break;
        }
    }

    /**
     * 线上预售单 获取列表
     */
    private void getBookOrders() {

        // Requests one pre-sale page without a token. The map sent carries only the data entry.
        JSONObject obj = JsonBuilder.create()
                .put("member_id", member_id)
                .put("current_page", current_page)
                .put("pagesize", 10)
                .builder();

        JSONObject filter = JsonBuilder.create()
                .put("paystatus", 1)
                .builder();
        Map<String, Object> map = MapBuilder.create()
                .put("data", obj.toString())
                .buider();

        getHttpJsonData("http://api.shop.example/ordersre/getreorderlist", map);
    }

    /**
     * 根据条件获取预售单列表
     *
     * @param num 支付状态
     */
    private void getBookOrders(int num) {
        // num is the paystatus filter. Callers pass 1 for unpaid and 3 for paid, matching the
        // status labels in the adapters.
        JSONObject obj = JsonBuilder.create()
                .put("member_id", member_id)
                .put("current_page", current_page)
                .put("token", token).put("pagesize", 10)
                .builder();

        JSONObject filter = JsonBuilder.create()
                .put("paystatus", num)
                .builder();
        Map<String, Object> map = MapBuilder.create()
                .put("data", obj.toString())
                .put("filter", filter.toString())
                .buider();

        getHttpJsonData("https://api.shop.example/ordersre/getreorders_list", map);

    }

    /**
     * Json http 获取已支付的订单
     */
    private void getPayedOrders() {
        JSONObject obj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 10).builder();
        // paystatus 3 is the value the adapters show as paid. The filter also repeats the member
        // id under the key "memberid".
        JSONObject filter = JsonBuilder.create().put("memberid", member_id).put("paystatus", 3).builder();
        Map<String, Object> map = MapBuilder.create().put("data", obj.toString()).put("filter", filter.toString()).buider();
        getHttpJsonData("https://api.shop.example/orders/getorders_list", map);
    }

    /**
     * Json http 获取待支付的订单
     */
    private void getUnpayOrders() {
        JSONObject obj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 10).builder();
        JSONObject filter = JsonBuilder.create().put("memberid", member_id).put("paystatus", 1).builder();
        Map<String, Object> map = MapBuilder.create().put("data", obj.toString()).put("filter", filter.toString()).buider();
        L.i(TAG, "data=" + obj.toString());
        L.i(TAG, "filter=" + filter.toString());
        getHttpJsonData("https://api.shop.example/orders/getorders_list", map);
    }

    /**
     * Json http 获取全部订单
     */
    private void getAllOrders() {
        JSONObject obj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 10).builder();
        // No paystatus key is set, so orders of every payment status are returned.
        JSONObject filter = JsonBuilder.create().put("memberid", member_id).builder();
        Map<String, Object> map = MapBuilder.create().put("data", obj.toString()).put("filter", filter.toString()).buider();
        L.i(TAG, "data=" + obj.toString());
        L.i(TAG, "filter=" + filter.toString());
        getHttpJsonData("https://api.shop.example/orders/getorders_list", map);
    }

    /**
     * 订单列表 json解析
     *
     * @param data
     */

    @Override
    public void parse(Data data) {
        // A result of 0 means success. A null Data or any other result takes the failure branch
        // below.
        if (data != null && data.getResult() == 0) {
            listView.onRefreshComplete();
            if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")) {
                orderDataBook = com.alibaba.fastjson.JSONObject.parseObject(data.getData(), OrderDataForBook.class);
                PageBean pageBeanBook = orderDataBook.getPageBean();
                List<OrderItemForBook> resultListBook = orderDataBook.getResultList();
                int pageIndexBook = pageBeanBook.getPage();
                // Page 1 replaces the adapter rows. For later pages only current_page is synced to
                // the server's page number, and the rows are appended in jsonOrders.
                if (pageIndexBook == 1) {
                    adapterForBook.setmDatas(resultListBook);
                } else {
                    current_page = pageIndexBook;
                }
                adapterForBook.notifyDataSetChanged();
            } else {
                orderData = com.alibaba.fastjson.JSONObject.parseObject(data.getData(), OrderData.class);
                PageBean pageBean = orderData.getPageBean();
                List<OrderItem> resultList = orderData.getResultList();
                int pageIndex = pageBean.getPage();
                if (pageIndex == 1) {
                    adapter.setmDatas(resultList);
                } else {
                    current_page = pageIndex;
                }
                adapter.notifyDataSetChanged();
            }

            //订单列表接口返回时 判断是否为预售单
            if (data.getKey().contains("/ordersre/getreorders_list")
                    || data.getKey().contains("/orders/getorderlist")
                    || data.getKey().contains("/orders/getorders_list")
                    || data.getKey().contains("/ordersre/getreorderlist")) {
                jsonOrders(data);
            }
        } else {
            // 失败的一页下次上拉再取
            if (isAdd) {
                current_page--;
            }
            listView.onRefreshComplete();
        }
    }

    /**
     * 判断预售单还是普通单
     *
     * @param data
     */
    private void jsonOrders(Data data) {
        // Detects the order kind from the payload, then fills the matching adapter, appending when
        // isAdd is set and replacing otherwise. A null parse result leaves the list untouched.
        if (data.getResult() == 0 && !TextUtils.isEmpty(data.getData())) {
            //是预售单
            if (data.toString().contains("reOrder_id")) {
                isBook = "isBook";
                OrderDataForBook orderDataForBook = JsonUtil.jsonObject(data.getData(), OrderDataForBook.class);
                if (orderDataForBook != null) {
                    if (isAdd) {
                        adapterForBook.getmDatas().addAll(orderDataForBook.getResultList());
                    } else {
                        adapterForBook.setmDatas(orderDataForBook.getResultList());
                    }
                    // The adapter is set again here so the list switches from the normal adapter
                    // installed in initView.
                    listView.setAdapter(adapterForBook);
                    adapterForBook.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
            //普通订单
            else {
                // A single space is non-empty but not "isBook", so every later isBook check treats
                // the list as normal orders.
                isBook = " ";
                OrderData orderData = JsonUtil.jsonObject(data.getData(), OrderData.class);
                if (orderData != null) {
                    if (isAdd) {
                        adapter.getmDatas().addAll(orderData.getResultList());
                    } else {
                        adapter.setmDatas(orderData.getResultList());
                    }
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }
        }
    }

    /**
     * 创建一个空列表，
     *
     * @param targetListView 需要增加空列表的listView
     */
    private void addEmptyView(ListView targetListView) {
        // Adds a full-size white TextView to the list's parent and registers it as the ListView's
        // empty view, so it shows in place of the list while the adapter has no rows.
        ViewGroup parentGroup = (ViewGroup) targetListView.getParent();
        TextView emptyText = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        emptyText.setLayoutParams(params);
        emptyText.setBackgroundColor(Color.WHITE);
        emptyText.setText("您还没有订单哦～");
        emptyText.setTextSize(18f);
        emptyText.setGravity(Gravity.CENTER);
        parentGroup.addView(emptyText);
        targetListView.setEmptyView(emptyText);
    }

    /**
     * Pull-down reloads page 1 with the same query that initView used for this tag, and the
     * response replaces the rows.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isAdd = false;
        current_page = 1;
        //刷新 获取第一页
        switch (tag) {
            case 16:
                getAllOrders();
                break;
            case 17:
                getUnpayOrders();
                break;
            case 18:
                getPayedOrders();
                break;
            case 20:
                getBookOrders();
                break;
            case 21:
                getBookOrders(1);
                break;
            case 22:
                getBookOrders(3);
                break;
        }
    }

    /**
     * current_page is raised before the request, so the request asks for the next page. parse
     * lowers it again if the request fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isAdd = true;
        current_page++;
        //刷新 获取下一页
        switch (tag) {
            case 16:
                getAllOrders();
                break;
            case 17:
                getUnpayOrders();
                break;
            case 18:
                getPayedOrders();
                break;
            case 20:
                getBookOrders();
                break;
            case 21:
                getBookOrders(1);
                break;
            case 22:
                getBookOrders(3);
                break;
        }
    }

    /**
     * The clicked row is cast to the type that matches isBook. Pre-sale rows pass reOrder_id and
     * normal rows pass order_id, and both pass isBook so the detail screen knows which kind it
     * received.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")) {
            bundle.putLong("reOrder_id", ((OrderItemForBook) parent.getAdapter().getItem(position)).getReOrder_id());
            bundle.putString("isBook", isBook);
        } else {
            bundle.putLong("order_id", ((OrderItem) parent.getAdapter().getItem(position)).getOrder_id());
            bundle.putString("isBook", isBook);
        }
        gotoActivity(OrderDtailActivity.class, bundle);
    }

    /**
     * 普通订单适配器
     */
    class MyOrderAdapter extends CommonAdapter<OrderItem> {

        public MyOrderAdapter(Context context, List<OrderItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderItem orderItem) {
            holder.setText(R.id.orderId, orderItem.getOrder_id() + "");
            // paystatus 1, 2 and 3 map to unpaid, partly paid and paid. Any other value sets no
            // status text in this call.
            switch (orderItem.getPaystatus()) {
                case 1:
                    holder.setText(R.id.status, "未支付");
                    break;
                case 2:
                    holder.setText(R.id.status, "部分支付");
                    break;
                case 3:
                    holder.setText(R.id.status, "已支付");
                    break;
            }
            holder.setText(R.id.createTime, DateUtils.getDateToString(orderItem.getCreatedtime(),
                    "yyyy-MM-dd HH:mm:ss"));
            // The amount is shown as a yen sign followed by whatever text getFinal_amount()
            // produces, with no formatting applied.
            holder.setText(R.id.total_money, "¥" + orderItem.getFinal_amount());
        }
    }

    /**
     * 预售单 适配器
     */
    class MyOrderAdapterForBook extends CommonAdapter<OrderItemForBook> {

        public MyOrderAdapterForBook(Context context, List<OrderItemForBook> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderItemForBook orderItem) {
            holder.setText(R.id.orderId, orderItem.getReOrder_id() + "");
            // Uses the same 1/2/3 status labels as the normal adapter, keyed on the pre-sale
            // item's paystatus.
            switch (orderItem.getPaystatus()) {
                case 1:
                    holder.setText(R.id.status, "未支付");
                    break;
                case 2:
                    holder.setText(R.id.status, "部分支付");
                    break;
                case 3:
                    holder.setText(R.id.status, "已支付");
                    break;
            }
            holder.setText(R.id.createTime, DateUtils.getDateToString(orderItem.getCreatedtime(),
                    "yyyy-MM-dd HH:mm:ss"));
            holder.setText(R.id.total_money, "¥" + orderItem.getFinal_amount());
        }
    }
}
