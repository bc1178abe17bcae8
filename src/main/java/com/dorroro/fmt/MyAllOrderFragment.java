/*
 * Shows a pull-to-refresh list of the signed-in or phone-identified user's orders, either train
 * orders (when the first argument is "isTrain") or other orders, filtered by the second argument
 * (1 all, 2 unpaid, 3 issued, 4 failed, anything else all). Each get*Orders method builds a "data"
 * JSON and a paging or filter JSON and passes them to getHttpJsonData; results come back through
 * the parse override, which picks a branch by matching the result key against the request
 * addresses and fills the adapter for the current mode. Pull-down resets the page counters to 1
 * and replaces the list, and pull-up advances them and appends. The counters and the append flags
 * are shared by the refresh callbacks and parse, and parse rolls a counter back when a result
 * fails. Tapping a row opens the matching detail screen.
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
import com.dorroro.activity.TrainOrderDtailActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewOrderData;
import com.dorroro.bean.TrainOrderData;
import com.dorroro.bean.TrainOrderItem;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as both the list's item-click listener and its two-way refresh listener, so every refresh
 * gesture and every tap lands in this class.
 */
public class MyAllOrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Compared against "isTrain" by isTrain; this picks the adapter, the request parameters and
     * the detail screen.
     */
    private String mParam1;
    /**
     * Filter selector used by the three switch statements; 0 when no arguments were given, which
     * falls to the default (all orders).
     */
    private int mParam2;
    /**
     * Cached from shared preferences in onCreateView; -1 when no member is stored.
     */
    private int member_id;
    /**
     * Page sent as current_page for non-train requests; parse replaces the list when it is 1 and
     * appends otherwise.
     */
    private int current_page = 1;
    /**
     * Page sent as "page" for train requests; parse overwrites it with the page number the server
     * reports when that page is past the first.
     */
    private int current_trainpage = 1;
    private PullToRefreshListView myPull;
    /**
     * Used in place of the member id in non-train requests when no member is stored, and handed on
     * to the order detail screen.
     */
    private String phoneET;

    private List<NewOrderData> newDataList;
    private MyOrderAdapter adapter;
    private MyTrainOrderAdapter trainAdapter;
    private String token;
    /**
     * Set true only by pull-up; parse reads isAdd to decide whether a failed result must undo the
     * page increment, and jsonTrainOrders reads isTrainAdd.
     */
    private boolean isAdd = false;
    private boolean isTrainAdd = false;
    /**
     * Holds the most recently parsed train response.
     */
    private TrainOrderData trainOrderBean;

    /**
     * Stores the three arguments in a Bundle so onCreate can restore them. Example:
     * newInstance("isTrain", 3, null) lists train orders with status 3.
     */
    public static MyAllOrderFragment newInstance(String param1, int param2, String phoneET) {
        MyAllOrderFragment fragment = new MyAllOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, phoneET);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so the arguments
     * travel in the Bundle rather than through constructor parameters.
     */
    public MyAllOrderFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mParam1 and phoneET stay null and mParam2 stays 0, giving the
        // non-train list of all orders.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getInt(ARG_PARAM2);
            phoneET = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Credentials are read again and the append flags are cleared each time the view is built.
        // Only the adapter for the current mode is created, and the other one stays null.
        View view = inflater.inflate(R.layout.lvtu_order_for_pull, container, false);
        // The -1 default is the same "no member" value that checkLoginStatus tests.
        member_id = (int) SPUtils.get(getActivity(), "member_id", -1);
        token = (String) SPUtils.get(getActivity(), "token", "");
        isAdd = false;
        isTrainAdd = false;
        myPull = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_order_list);
        myPull.setOnRefreshListener(this);
        // BOTH enables both the pull-down and the pull-up callbacks below.
        myPull.setMode(PullToRefreshBase.Mode.BOTH);
        if (isTrain()) {
            // The adapter starts with a null list; the first successful parse supplies the rows.
            trainAdapter = new MyTrainOrderAdapter(getActivity(), null, R.layout.order_list_item);
            myPull.setAdapter(trainAdapter);
        } else {
            adapter = new MyOrderAdapter(getActivity(), null, R.layout.order_list_item);
            myPull.setAdapter(adapter);
        }
        myPull.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");// 上拉时显示的提示
        myPull.setOnItemClickListener(this);
        // Starts the first load with the current page counters, using the same filter mapping as
        // the refresh callbacks.
        switch (mParam2) {
            case 1:
                getAllOrders();
                break;
            case 2:
                getUnpayOrders();
                break;
            case 3:
                getOkOrders();
                break;
            case 4:
                getFailedOrders();
                break;
            default:
                getAllOrders();
        }
        // Registers the placeholder text so the list shows it while it has no rows.
        addEmptyView(myPull.getRefreshableView());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends any refresh indicator still showing when the fragment comes back to the screen.
        myPull.onRefreshComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        myPull.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isTrain()) {
            Bundle bundle = new Bundle();
            // The row object comes from the parent's adapter at the tapped position; the train
            // detail screen receives the order number string and the numeric id.
            TrainOrderItem order = (TrainOrderItem) parent.getAdapter().getItem(position);
            bundle.putString("orderid", order.getOrderid());
            bundle.putInt("oid", order.getId());
            gotoActivity(TrainOrderDtailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            NewOrderData order = (NewOrderData) parent.getAdapter().getItem(position);
            // TextUtils.isEmpty is also true for null, so phoneET is passed only when it holds
            // text.
            if (phoneET != null && !TextUtils.isEmpty(phoneET)) {//没登录跳转到详情
                bundle.putString("phoneET", phoneET);
            }
            // The order id is read from the first detail entry and parsed as a long; a non-numeric
            // value makes Long.valueOf throw NumberFormatException, and an empty detail list makes
            // get(0) throw.
            bundle.putLong("order_id", Long.valueOf(order.getLstorderdetail().get(0).getOrder_id()));
            gotoActivity(OrderDtailActivity.class, bundle);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads from the first page, so parse will replace the rows rather than
        // append to them.
        isAdd = false;
        isTrainAdd = false;
        current_page = 1;
        current_trainpage = 1;
        switch (mParam2) {
            case 1:
                getAllOrders();
                break;
            case 2:
                getUnpayOrders();
                break;
            case 3:
                getOkOrders();
                break;
            case 4:
                getFailedOrders();
                break;
            default:
                getAllOrders();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page; if the result fails, parse sees isAdd and steps both
        // counters back.
        isAdd = true;
        isTrainAdd = true;
        current_page++;
        current_trainpage++;
        switch (mParam2) {
            case 1:
                getAllOrders();
                break;
            case 2:
                getUnpayOrders();
                break;
            case 3:
                getOkOrders();
                break;
            case 4:
                getFailedOrders();
                break;
            default:
                getAllOrders();
        }
    }

    private boolean isTrain() {
        // True only when mParam1 is exactly "isTrain"; the null test comes first so that equals is
        // never called on null.
        return mParam1 != null && !TextUtils.isEmpty(mParam1) && mParam1.equals("isTrain");
    }

    private boolean checkLoginStatus() {
        // Reads the stored member id afresh through the inherited activity rather than the cached
        // field; -1 means no member is signed in.
        int member_id = (int) SPUtils.get(activity, "member_id", -1);
        if (member_id == -1)
            return false;
        else
            return true;
    }

    /**
     * 得到全部订单数据
     */
    private void getAllOrders() {
        // Train requests send the user id in "data", with the page and 15 rows in the second JSON;
        // this branch sends no status, so all train orders come back.
        if (isTrain()) {
            JSONObject dataObj = JsonBuilder.create().put("userid", member_id).builder();
            JSONObject filterObj = JsonBuilder.create().put("page", current_trainpage).put("rows", 15).builder();
            Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("fiter", filterObj.toString()).buider();
            getHttpJsonData("http://newapi.travel-app.example:8080/tianya.apidata/train/getorder?", map);
        } else {
            // Signed in: the request carries the member id and the token. Not signed in: phoneET
            // goes in the member_id field and no token is sent, while the filter still carries the
            // cached member_id, which is -1 in that case. Both variants ask for 15 orders per
            // page.
            if (checkLoginStatus()) {
                JSONObject dataObj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/orders/getorders_list", map);
            } else {
                JSONObject dataObj = JsonBuilder.create().put("member_id", phoneET).put("current_page", current_page).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("http://api.travel-app.example/orders/getorders_list", map);
            }
        }
    }

    /**
     * Sends only the member id and a page size of 10 to the reorder list address; its result key
     * contains "/ordersre/getreorderlist", so parse handles it in the same branch as the other
     * order lists.
     */
    private void getBookOrders() {
        JSONObject dataObj = JsonBuilder.create().put("member_id", member_id).put("pagesize", 10).builder();
        JSONObject filterObj = JsonBuilder.create().put("paystatus", 1).builder();
        Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).buider();
        getHttpJsonData("http://api.travel-app.example/ordersre/getreorderlist", map);
    }

    /*已出票*/
    private void getOkOrders() {
        if (isTrain()) {
            JSONObject dataObj = JsonBuilder.create().put("userid", member_id).put("status", 3).builder();
            JSONObject filterObj = JsonBuilder.create().put("page", current_trainpage).put("rows", 15).builder();
            Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("fiter", filterObj.toString()).buider();
            getHttpJsonData("http://newapi.travel-app.example:8080/tianya.apidata/train/getorder?", map);
        } else {
            if (checkLoginStatus()) {
                JSONObject dataObj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("status", 2).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/orders/getorders_list", map);
            } else {
                JSONObject dataObj = JsonBuilder.create().put("member_id", phoneET).put("current_page", current_page).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("status", 2).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("http://api.travel-app.example/orders/getorders_list", map);
            }
        }
    }

    /*出票失败*/
    private void getFailedOrders() {
        // Failed tickets use status 4 for both train and other orders.
        if (isTrain()) {
            JSONObject dataObj = JsonBuilder.create().put("userid", member_id).put("status", 4).builder();
            JSONObject filterObj = JsonBuilder.create().put("page", current_trainpage).put("rows", 15).builder();
            Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("fiter", filterObj.toString()).buider();
            getHttpJsonData("http://newapi.travel-app.example:8080/tianya.apidata/train/getorder?", map);
        } else {
            if (checkLoginStatus()) {
                JSONObject dataObj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("status", 4).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/orders/getorders_list", map);
            } else {
                JSONObject dataObj = JsonBuilder.create().put("member_id", phoneET).put("current_page", current_page).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("status", 4).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("http://api.travel-app.example/orders/getorders_list", map);
            }
        }
    }

    /**
     * 未付款
     */
    private void getUnpayOrders() {
        // Unpaid orders use status 1 for trains, while other orders are filtered by paystatus 1
        // instead of status.
        if (isTrain()) {
            JSONObject dataObj = JsonBuilder.create().put("userid", member_id).put("status", 1).builder();
            JSONObject filterObj = JsonBuilder.create().put("page", current_trainpage).put("rows", 15).builder();
            Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("fiter", filterObj.toString()).buider();
            getHttpJsonData("http://newapi.travel-app.example:8080/tianya.apidata/train/getorder?", map);
        } else {
            if (checkLoginStatus()) {
                JSONObject dataObj = JsonBuilder.create().put("member_id", member_id).put("current_page", current_page).put("token", token).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("paystatus", 1).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/orders/getorders_list", map);
            } else {
                JSONObject dataObj = JsonBuilder.create().put("member_id", phoneET).put("current_page", current_page).put("pagesize", 15).builder();
                JSONObject filterObj = JsonBuilder.create().put("type", "export").put("memberid", member_id).put("paystatus", 1).builder();
                Map<String, Object> map = MapBuilder.create().put("data", dataObj.toString()).put("filter", filterObj.toString()).buider();
                getHttpJsonData("http://api.travel-app.example/orders/getorders_list", map);
            }
        }
    }

    /**
     * Builds a full-size text view, adds it to the list's parent and sets it as the list's empty
     * view; ListView shows it only while the adapter is null or has no items.
     */
    private void addEmptyView(ListView personListView) {
        // The parent must be a ViewGroup that accepts the LinearLayout parameters set below.
        ViewGroup vg = (ViewGroup) personListView.getParent();
        TextView tv = new TextView(getActivity());

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.WHITE);
        tv.setText("您还没有订单哦～");
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        personListView.setEmptyView(tv);
    }

    @Override
    public void parse(Data data) {
        // A result code of 0 counts as success; a null result or any other code goes to the
        // rollback branch at the end.
        if (data != null && data.getResult() == 0) {
            // The payload reports an empty page through the string "true" under "empty"; a missing
            // key gives null and is treated as not empty.
            String isEmpty = com.alibaba.fastjson.JSONObject.parseObject(data.getData()).getString("empty");
            if (isEmpty != null && isEmpty.equals("true")) {
                // Only a non-train first page clears the rows, so a refresh that finds nothing
                // empties the list. The !isTrain test also keeps this code away from the adapter,
                // which is null in train mode.
                if (!isTrain() && current_page == 1) {// 刷新后没有订单了
                    adapter.setmDatas(new ArrayList<NewOrderData>());
                    adapter.notifyDataSetChanged();
                }
                myPull.onRefreshComplete();
            } else {
                // The branch is picked by a substring of the result key, which contains the
                // request address; all four order list paths decode the same way.
                if (data.getKey().contains("/ordersre/getreorders_list")
                        || data.getKey().contains("/orders/getorderlist") || data.getKey().contains("/orders/getorders_list") || data.getKey().contains("/ordersre/getreorderlist")) {
                    Gson gson = new Gson();
                    // The payload is a JSON object whose values are orders; Gson's default map for
                    // string keys keeps the JSON order, so the rows follow the server's order.
                    Map<String, NewOrderData> orders = gson.fromJson(data.getData(),
                            new TypeToken<Map<String, NewOrderData>>() {
                            }.getType());
                    newDataList = new ArrayList<>();
                    for (NewOrderData order : orders.values()) {
                        newDataList.add(order);
                    }
                    // Page 1 replaces the rows and later pages append. Example: a pull-up from
                    // page 1 requests page 2, and those 15 orders are added after the first 15.
                    if (current_page == 1) {
                        adapter.setmDatas(newDataList);
                    } else {
                        adapter.getmDatas().addAll(newDataList);
                    }
                    adapter.notifyDataSetChanged();
                    myPull.onRefreshComplete();
                } else if (data.getKey().contains("http://newapi.travel-app.example:8080/tianya.apidata/train/getorder?")) {
                    // The train payload is parsed with fastjson into one object that carries the
                    // page number and the rows.
                    trainOrderBean = com.alibaba.fastjson.JSONObject.parseObject(data.getData(), TrainOrderData.class);
                    int pageIndex = trainOrderBean.getPage();
                    List<TrainOrderItem> resultList = trainOrderBean.getRows();
                    // The choice between replacing and appending follows the page number the
                    // server reports, not the local counter; for later pages the counter is set to
                    // that number.
                    if (pageIndex == 1) {
                        trainAdapter.setmDatas(resultList);
                    } else {
                        current_trainpage = pageIndex;
                        trainAdapter.getmDatas().addAll(resultList);
                    }
                    trainAdapter.notifyDataSetChanged();
                    myPull.onRefreshComplete();
                } else {
                    // Results with any other key only end the refresh indicator.
                    myPull.onRefreshComplete();
                }
            }
        } else {
            // A refused or failed page is asked for again by the next pull-up.
            if (isAdd) {
                // Example: a pull-up from page 2 requests page 3; if that fails, the counter
                // returns to 2, so the next pull-up requests page 3 again.
                current_page--;
                current_trainpage--;
            }
            // Every branch of parse ends the refresh indicator, so a failed load never leaves the
            // spinner showing.
            myPull.onRefreshComplete();
        }
    }

    /**
     * Decodes a train result through JsonUtil and appends it during a pull-up or replaces the rows
     * otherwise; when decoding yields null, nothing changes and the refresh indicator is left as
     * it is.
     */
    private void jsonTrainOrders(Data data) {
        TrainOrderData orderData = JsonUtil.jsonObject(data.getData(), TrainOrderData.class);
        if (orderData != null) {
            if (isTrainAdd) {
                trainAdapter.getmDatas().addAll(orderData.getRows());
            } else {
                trainAdapter.setmDatas(orderData.getRows());
            }
            trainAdapter.notifyDataSetChanged();
            myPull.onRefreshComplete();
        }
    }

    /**
     * Handles a non-train result only when the code is 0 and the payload is not empty, and chooses
     * append or replace from isAdd rather than from the page number.
     */
    private void jsonOrders(Data data) {
        if (data.getResult() == 0) {
            if (!TextUtils.isEmpty(data.getData())) {
                Gson gson = new Gson();
                Map<String, NewOrderData> orders = gson.fromJson(data.getData(), new TypeToken<Map<String, NewOrderData>>() {
                }.getType());
                List<NewOrderData> newDataList = new ArrayList<NewOrderData>();
                for (NewOrderData order : orders.values()) {
                    newDataList.add(order);
                }
                if (newDataList != null) {
                    if (isAdd) {
                        adapter.getmDatas().addAll(newDataList);
                    } else {
                        adapter.setmDatas(newDataList);
                    }
                    adapter.notifyDataSetChanged();
                    myPull.onRefreshComplete();
                }

            }
        }
    }

    /**
     * Binds one non-train order to the shared row layout, taking the route, time, quantity and
     * item number from the first detail entry.
     */
    class MyOrderAdapter extends CommonAdapter<NewOrderData> {

        public MyOrderAdapter(Context context, List<NewOrderData> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, NewOrderData newOrderData) {
            // The product name must contain a "-": the part before it is the start point and the
            // part after it is the end point. A name without one makes strs[1] throw.
            String[] strs = newOrderData.getLstorderdetail().get(0).getProductname().split("-");
            // The type label fields belong to the train layout, so they are cleared here because
            // rows are reused.
            holder.setText(R.id.train_order_list_tx, "");
            holder.setText(R.id.train_order_list_type, "");
            holder.setText(R.id.order_list_start, strs[0]);
            holder.setText(R.id.order_list_end, strs[1]);
            String usetime = newOrderData.getLstorderdetail().get(0).getUsetime();
            // Assumes a "yyyy-MM-dd HH:mm..." value: characters 0 to 9 are the date, and
            // characters 11 to 15 are the hour and minute.
            String day = usetime.substring(0, 10);
            String time = usetime.substring(11, 16);
            holder.setText(R.id.order_list_sday, day);
            holder.setText(R.id.order_list_stime, time);

            holder.setText(R.id.order_list_count, "" + newOrderData.getLstorderdetail().get(0).getQty());
            holder.setText(R.id.order_list_total_money, "" + newOrderData.getFinal_amount());
            holder.setText(R.id.order_list_bus_code, newOrderData.getLstorderdetail().get(0).getItemno());
            //订单状态（1-未支付，2-出票成功，3-取消订单，4-出票失败，5-处理中，101-出票中）
            switch (newOrderData.getStatus()) {
                case 1:
                    holder.setTextAndColor(R.id.order_list_status, "未支付", Color.parseColor("#ff999999"));
                    break;
                case 2:
                    holder.setTextAndColor(R.id.order_list_status, "出票成功", Color.parseColor("#FC8203"));
                    break;
                case 3:
                    holder.setTextAndColor(R.id.order_list_status, "取消订单", Color.parseColor("#ff999999"));
                    break;
                case 4:
                    holder.setTextAndColor(R.id.order_list_status, "出票失败", Color.parseColor("#f84b00"));
                    break;
                case 101:
                    holder.setTextAndColor(R.id.order_list_status, "出票中", Color.parseColor("#0B80DF"));
                    break;
                case 5:
                    holder.setTextAndColor(R.id.order_list_status, "处理中", Color.parseColor("#0B80DF"));
                    break;
                default:
                    holder.setTextAndColor(R.id.order_list_status, "未知", Color.parseColor("#ff999999"));
                    break;

            }
            // The creation time is a millisecond timestamp held as a string. Twenty minutes are
            // 1,200,000 ms; an order created 5 minutes ago leaves 900,000 ms and keeps its label,
            // while one created 25 minutes ago gives -300,000 and is marked as timed out.
            long myT = Long.valueOf(newOrderData.getCreatedtime());//订单提交时间
            Date myD = new Date();
            Long timenow = myT + 20 * 60 * 1000 - myD.getTime();//提交时间+20分钟后剩余的毫秒数
            if (timenow <= 0) { //过期订单
                // The timeout label replaces the status label only when the first detail entry is
                // still unpaid (status 1).
                if (newOrderData.getLstorderdetail().get(0).getStatus() == 1) {
                    holder.setTextAndColor(R.id.order_list_status, "支付超时", Color.parseColor("#FC8203"));
                }
            }
        }
    }

    /**
     * Binds one train order to the same row layout and fills the type labels that the other
     * adapter clears.
     */
    class MyTrainOrderAdapter extends CommonAdapter<TrainOrderItem> {

        public MyTrainOrderAdapter(Context context, List<TrainOrderItem> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, TrainOrderItem trainOrder) {
            holder.setText(R.id.train_order_list_tx, "种类：");
            holder.setText(R.id.train_order_list_type, "火车票");
            holder.setText(R.id.order_list_start, trainOrder.getFrom_station_name());
            holder.setText(R.id.order_list_end, trainOrder.getTo_station_name());
            holder.setText(R.id.order_list_sday, trainOrder.getRun_start_date());
            holder.setText(R.id.order_list_stime, trainOrder.getTrain_time());

            holder.setText(R.id.order_list_count, "" + trainOrder.getQty());
            holder.setText(R.id.order_list_total_money, "" + trainOrder.getFinalAmount());
            holder.setText(R.id.order_list_bus_code, trainOrder.getCheci());
            // Train status codes differ from the other list; for example, 2 means ticketing in
            // progress here, while it means issued for other orders.
            switch (trainOrder.getStatus()) {
                case 1:
                    holder.setTextAndColor(R.id.order_list_status, "未支付", Color.parseColor("#ff999999"));
                    break;
                case 2:
                    holder.setTextAndColor(R.id.order_list_status, "出票中", Color.parseColor("#0B80DF"));
                    break;
                case 3:
                    holder.setTextAndColor(R.id.order_list_status, "出票成功", Color.parseColor("#FC8203"));
                    break;
                case 4:
                    holder.setTextAndColor(R.id.order_list_status, "出票失败", Color.parseColor("#f84b00"));
                    break;
                case 5:
                    holder.setTextAndColor(R.id.order_list_status, "订单失败已退款", Color.parseColor("#f84b00"));
                    break;
                case 6:
                    holder.setTextAndColor(R.id.order_list_status, "处理中", Color.parseColor("#0B80DF"));
                    break;
                case 11:
                    holder.setTextAndColor(R.id.order_list_status, "退票失败", Color.parseColor("#f84b00"));
                    break;
                case 12:
                    holder.setTextAndColor(R.id.order_list_status, "待退款", Color.parseColor("#0B80DF"));
                    break;
                case 13:
                    holder.setTextAndColor(R.id.order_list_status, "退款处理中", Color.parseColor("#0B80DF"));
                    break;
                case 14:
                    holder.setTextAndColor(R.id.order_list_status, "退款成功", Color.parseColor("#FC8203"));
                    break;
                case 21:
                    holder.setTextAndColor(R.id.order_list_status, "提交改签", Color.parseColor("#FC8203"));
                    break;
                case 22:
                    holder.setTextAndColor(R.id.order_list_status, "改签待确认", Color.parseColor("#0B80DF"));
                    break;
                case 23:
                    holder.setTextAndColor(R.id.order_list_status, "改签成功", Color.parseColor("#FC8203"));
                    break;
                case 24:
                    holder.setTextAndColor(R.id.order_list_status, "改签失败", Color.parseColor("#f84b00"));
                    break;
                case 25:
                    holder.setTextAndColor(R.id.order_list_status, "改签取消", Color.parseColor("#ff999999"));
                    break;
                case 26:
                    holder.setTextAndColor(R.id.order_list_status, "改签出票中", Color.parseColor("#0B80DF"));
                    break;
                default:
                    holder.setTextAndColor(R.id.order_list_status, "未知", Color.parseColor("#ff999999"));
                    break;
            }
            // The creation time is parsed as "yyyy-MM-dd HH:mm:ss". If the value is null or has
            // another format, the exception is printed and the row keeps its status label.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = trainOrder.getCreatedTime();
                Date date = format.parse(time);
                Date myD = new Date();
                // Uses the same 20-minute payment window as the other adapter, but it tests the
                // train order's own status for 1 (unpaid).
                Long mytime = date.getTime() + 20 * 60 * 1000 - myD.getTime();//下单时间+20分钟后剩余的毫秒数
                if (mytime <= 0 && trainOrder.getStatus() == 1) { //过期订单
                    holder.setTextAndColor(R.id.order_list_status, "支付超时", Color.parseColor("#FC8203"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
