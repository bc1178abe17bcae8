/*
 * Shows one ticket order: the launching intent supplies the order id and flags, initView binds the
 * views and sends two requests (order detail and a system phone number), and parse fills the
 * screen as each reply arrives. Replies are routed by request key. When the isBook extra equals
 * "isBook", the detail is read as OrderDetailForBook; otherwise it is read as OrderDetail, whose
 * 20-minute pay window drives a one-second countdown. The bound views, the partner flag, the
 * phone, the remaining time and the total price are shared state. The pay button copies them into
 * a bundle for ChoosePayActivity, so they only hold order data once the detail reply has been
 * handled.
 */
package com.dorroro.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.OrderDetail;
import com.dorroro.bean.OrderDetailForBook;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;
import com.dorroro.widget.MyListView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The back view is wired to this listener but has no case in onClick, so its handling comes only
 * from BaseActivity through super.onClick.
 */
public class OrderDtailActivity extends BaseActivity {

    private LinearLayout payBtn;//支付
    private Long systime;
    private TextView busCode;//班次号
    private TextView status;//订单状态
    private TextView startStation;//开始站点
    private TextView endStation;//结束站点
    private TextView userTime;//用车时间
    private TextView userH;//发车时间
    private TextView userDay;//发车日期
    private TextView personNum;//出行人数
    private MyListView lv;//出行人列表
    private TextView serviceCount;
    private TextView insuranceCount;//保险费用
    private TextView ticketPrice;//票的价格
    private TextView ticNum;
    private TextView totalPrice;//总金额
    /**
     * Defaults to -1 when the intent has no order_id extra; that value is still sent in the detail
     * request and passed to the pay page as a string.
     */
    private long orderId;
    private long reOrderId;
    private TextView contactName;//联系人姓名
    private TextView contactId;//联系人身份证号
    private TextView contactMobile;//联系人电话
    /**
     * Only the exact value "isBook" selects setOrderBookInfo in parse; null or any other value
     * goes to setOrderInfo.
     */
    private String isBook = "";
    private TextView timeOut;//支付剩余时间
    private LinearLayout detailTimeOut;
    /**
     * Stays null unless setOrderInfo runs, which is what the pay button checks before forwarding
     * it.
     */
    private Long time;//剩余支付时间
    private Date day;
    private float price;//总金额，传值
    private String productName;
    /**
     * Holds the first entry of the system phone reply; the more button dials it.
     */
    private String myPhone;
    private TextView more;
    /**
     * Set from the first detail entry's partner code and read by OrderDetailAdapter while it
     * formats each pickup code, so it is assigned before the adapter is attached.
     */
    private boolean isJS = false;
    private TextView station;
    private TextView couponPrice;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_dtail);

        orderId = getIntent().getLongExtra("order_id", -1);
        isBook = getIntent().getStringExtra("isBook");
        reOrderId = getIntent().getLongExtra("reOrder_id", -1);
        // Forwarded to the pay page only when non-empty.
        phone = getIntent().getStringExtra("phoneET");

        initView();
    }

    private void initView() {
        ScrollView sc = (ScrollView) findViewById(R.id.order_detai_scroll);
        // Starts the page at the top.
        sc.smoothScrollTo(0, 0);

        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleView)).setText("订单详情");
        more = (TextView) findViewById(R.id.mymore);
        more.setOnClickListener(this);
        ticNum = (TextView) findViewById(R.id.train_order_detail_ticketnum);
        busCode = (TextView) findViewById(R.id.bus_code);
        status = (TextView) findViewById(R.id.status);
        startStation = (TextView) findViewById(R.id.productName_start);
        endStation = (TextView) findViewById(R.id.productName_end);
        userH = (TextView) findViewById(R.id.fache);
        // userH and userTime bind the same view, so the booking path's text and the normal path's
        // hour text land in one place.
        userTime = (TextView) findViewById(R.id.fache);
        userDay = (TextView) findViewById(R.id.fache_day);
        personNum = (TextView) findViewById(R.id.person_count);
        serviceCount = (TextView) findViewById(R.id.service_count);
        insuranceCount = (TextView) findViewById(R.id.insurance_count);
        ticketPrice = (TextView) findViewById(R.id.ticket_price);
        totalPrice = (TextView) findViewById(R.id.total_money);
        contactName = (TextView) findViewById(R.id.contactName);
        contactMobile = (TextView) findViewById(R.id.contactMobile);
        contactId = (TextView) findViewById(R.id.contactId);
        station = (TextView) findViewById(R.id.order_detail_station);
        payBtn = (LinearLayout) findViewById(R.id.payBtn);
        payBtn.setOnClickListener(this);
        lv = (MyListView) findViewById(R.id.person_listView);
        timeOut = (TextView) findViewById(R.id.detail_pay_time_out);
        detailTimeOut = (LinearLayout) findViewById(R.id.detail_timeout);
        // Shown by default; setOrderInfo hides it again and re-shows it only for status 1.
        detailTimeOut.setVisibility(View.VISIBLE);
        couponPrice = (TextView) findViewById(R.id.coupon_detail_price);

        // Both requests go out without waiting on each other, so their replies can reach parse in
        // either order.
        getDetailData();
        getPhone();
    }

    private void getPhone() {
        Map<String, Object> map = MapBuilder.create().buider();
        getHttpJsonData("http://testapi.coachline.example:8080/tianya.apidata/sys/get_sysphone", map);
    }

    private void getSysTime() {
        Map<String, Object> map = MapBuilder.create().buider();
        getHttpJsonData("http://newapi.coachline.example:8080/tianya.apidata/log/get_time_map", map);
    }

    private void setOrderInfo(Data data) {
        // A null result or an empty detail list leaves every view as initialized.
        OrderDetail orderDetail = JsonUtil.jsonObject(data.getData(), OrderDetail.class);

        if (orderDetail != null && orderDetail.getLstorderdetail() != null && orderDetail.getLstorderdetail().size() > 0) {
            // Ticket count of the first entry; it is both the passenger count shown and the
            // divisor for every per-ticket price below.
            int num = orderDetail.getLstorderdetail().get(0).getListordertickets().size();

            if (orderDetail.getLstorderdetail().get(0).getPartnercode().equals("bussteward")) {
                isJS = true;
            } else {
                isJS = false;
            }

            couponPrice.setText("￥ -" + orderDetail.getPmt_amount());
            busCode.setText("" + orderDetail.getLstorderdetail().get(0).getItemno());

            productName = orderDetail.getLstorderdetail().get(0).getProductname();
            // The product name is split on "-", so "A-B" shows A as start (and in the station
            // view) and B as end; a name without "-" has no second part.
            String[] strs = productName.split("-");
            startStation.setText("" + strs[0]);
            station.setText("" + strs[0]);
            endStation.setText("" + strs[1]);
            String ft = orderDetail.getLstorderdetail().get(0).getUsetime();
            // For a value laid out as date, space, hours:minutes, characters 11 to 16 give the
            // HH:mm part and the first ten give the date; a shorter string throws here.
            userH.setText(ft.substring(11, 16));
            userDay.setText(ft.substring(0, 10));
            personNum.setText("" + num);

            if (orderDetail.getLstorderdetail().size() > 1) {
                // Insurance comes from the second detail entry's cost spread over the tickets: a
                // cost of 30 with 3 tickets shows 10 per ticket times 3.
                insuranceCount.setText("￥" + orderDetail.getLstorderdetail().get(1).getCost() / num + "×" + num);
            }else{
                insuranceCount.setText("￥0");
            }

            ticketPrice.setText("¥" + orderDetail.getLstorderdetail().get(0).getAmount() / num + "×" + num);
            OrderDetailAdapter adapter = new OrderDetailAdapter(
                    OrderDtailActivity.this,
                    orderDetail.getLstorderdetail().get(0).getListordertickets(),
                    R.layout.detail_persons_item);
            lv.setAdapter(adapter);
            // The list is resized to its full content height after the adapter is set, because the
            // measurement reads rows from the adapter.
            setListViewHeightBasedOnChildren(lv);

            contactName.setText("" + orderDetail.getName());
            contactId.setText("" + orderDetail.getUserid());
            contactMobile.setText("" + orderDetail.getMobile());
            price = orderDetail.getFinal_amount();
            totalPrice.setText("¥" + price);

            // A zero service amount leaves the service text as the layout set it.
            if (orderDetail.getService_amount() != 0) {
                serviceCount.setText("￥" + orderDetail.getService_amount() / num + "×" + num);
            }
            detailTimeOut.setVisibility(View.GONE);
            // Statuses 1 to 5 and 101 each get their own label and color; any other value shows
            // "未知". Only status 1 shows the countdown row and the pay button.
            switch (orderDetail.getStatus()) {
                case 1:
                    status.setText("未支付");
                    status.setTextColor(Color.parseColor("#3989DA"));
                    detailTimeOut.setVisibility(View.VISIBLE);
                    payBtn.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    status.setText("出票成功");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    break;

                case 3:
                    status.setText("取消订单");
                    status.setTextColor(Color.parseColor("#ff999999"));
                    break;

                case 4:
                    status.setText("出票失败");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    break;

                case 5:
                    status.setText("处理中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 101:
                    status.setText("出票中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                default:
                    status.setText("未知");
                    status.setTextColor(Color.parseColor("#ff999999"));
            }

            // 订单创建后 20 分钟内可支付
            long myT = Long.valueOf(orderDetail.getCreatedtime());
            Date myD = new Date();

            // Remaining pay time is creation time plus 1,200,000 ms minus now: an order created
            // 300,000 ms ago gives 900,000 ms, a 15-minute countdown.
            time = Long.valueOf(1200000) + myT - myD.getTime();
            long twentyMin = Long.valueOf(1200000);
            // A creation time ahead of the device clock gives more than 20 minutes; the countdown
            // is then capped at 20 minutes.
            if (time > twentyMin) {
                startTimer(Long.valueOf(1200000), (long) 1000);
            } else if (time > 0 && time <= twentyMin) {
                startTimer(time, (long) 1000);
            } else {
                // Zero or negative remaining time shows the timeout text and hides the pay button
                // without starting a timer.
                timeOut.setText("支付超时");
                // Only an unpaid order has its status label replaced; other statuses keep the
                // label chosen above.
                if (orderDetail.getStatus() == 1) {
                    status.setText("支付超时");
                    status.setTextColor(Color.parseColor("#FC8203"));
                }
                payBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the most recently started countdown so onDestroy can stop it.
     */
    private CountDownTimer timer;

    public void startTimer(long finish, long tick) {
        timer = new CountDownTimer(finish, tick) {

            @Override
            public void onTick(long millisUntilFinished) {
                long remainedSecs = millisUntilFinished / 1000;
                // Each tick turns milliseconds into minutes and seconds: 754,000 ms gives 754 s,
                // shown as "00:12:34".
                timeOut.setText("00:" + remainedSecs / 60 + ":" + remainedSecs % 60);
            }

            @Override
            public void onFinish() {
                // When the window ends, payment is blocked by hiding the pay button.
                timeOut.setText("支付超时");
                payBtn.setVisibility(View.GONE);
                cancel();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates views after the screen is gone.
        if (timer != null)
            timer.cancel();
    }

    /**
     * Sets the list's layout height to the sum of its rows and dividers, so every row is laid out
     * at once instead of the list scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;

        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as the convert view makes the adapter build a new row view for each
            // position.
            View listItem = listAdapter.getView(i, null, listView);
            // A measure spec of 0 is UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 =
        // 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    private void setOrderBookInfo(Data data) {
        // Stays 0 when the booking detail has no entries.
        int num = 0;
        OrderDetailForBook orderDetail = JsonUtil.jsonObject(data.getData(), OrderDetailForBook.class);

        if (orderDetail != null) {

            if (orderDetail.getLstreorderdetail() != null && orderDetail.getLstreorderdetail().size() > 0) {
                num = orderDetail.getLstreorderdetail().get(0).getListreordertickets().size();

                if (orderDetail.getLstreorderdetail().get(0).getPartnercode().equals("bussteward")) {
                    isJS = true;
                } else {
                    isJS = false;
                }

                busCode.setText("" + orderDetail.getLstreorderdetail().get(0).getItemno());

                productName = orderDetail.getLstreorderdetail().get(0).getProductname();
                String[] strs = productName.split("-");
                startStation.setText("" + strs[0]);
                station.setText("" + strs[0]);
                endStation.setText("" + strs[1]);
                String ft = orderDetail.getLstreorderdetail().get(0).getUsetime();
                // The booking path shows the whole use-time string followed by "发车" rather than
                // splitting it into day and hour.
                userTime.setText(ft + " 发车");
                personNum.setText("" + num);

                // There is no else branch, so without a second entry the insurance text keeps its
                // layout value.
                if (orderDetail.getLstreorderdetail().size() > 1) {
                    insuranceCount.setText(
                            "￥" + orderDetail.getLstreorderdetail().get(1).getCost() / num + "×" + num);
                }

                ticketPrice.setText(
                        "¥" + orderDetail.getLstreorderdetail().get(0).getAmount() / num + "×" + num);

                OrderDetailAdapterForBook adapter = new OrderDetailAdapterForBook(
                        OrderDtailActivity.this,
                        orderDetail.getLstreorderdetail().get(0).getListreordertickets(),
                        R.layout.detail_persons_item);
                lv.setAdapter(adapter);
            }

            // Contact and total fields are filled even when the booking detail has no entries.
            contactName.setText("" + orderDetail.getName());
            contactId.setText("" + orderDetail.getUserid());
            contactMobile.setText("" + orderDetail.getMobile());
            price = orderDetail.getFinal_amount();
            totalPrice.setText("¥" + price);

            if (orderDetail.getService_amount() != 0) {
                serviceCount.setText("￥" + orderDetail.getService_amount() / num + "×" + num);
            }
            // A pay status of 3 hides the pay button; any other value shows it, and no countdown
            // runs on this path.
            if (orderDetail.getPaystatus() == 3) {
                payBtn.setVisibility(View.GONE);
            } else {
                payBtn.setVisibility(View.VISIBLE);
            }
            // Same mapping as setOrderInfo except that status 1 is labelled "创建".
            switch (orderDetail.getStatus()) {
                case 1:
                    status.setText("创建");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;

                case 2:
                    status.setText("出票成功");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    break;

                case 3:
                    status.setText("取消订单");
                    status.setTextColor(Color.parseColor("#ff999999"));
                    break;

                case 4:
                    status.setText("出票失败");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    break;

                case 5:
                    status.setText("处理中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 101:
                    status.setText("出票中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                default:
                    status.setText("未知");
                    status.setTextColor(Color.parseColor("#ff999999"));
            }
        }
    }

    private void getDetailData() {
        JSONObject obj =
                JsonBuilder.create().put("order_id", orderId).put("token", SPUtils.get(this,"token","")).put("type", "administrator").builder();
        L.i(TAG, "order_id=" + orderId);
        // The reply comes back to parse with a key containing "/orders/getorder", which is how it
        // is recognized.
        getHttpJsonData("https://api.coachline.example/orders/getorder", "data", obj);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mymore:
                Intent callIntent = new Intent();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                callIntent.setAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + myPhone));
                startActivity(callIntent);
                break;

            case R.id.payBtn:
                // Everything the pay page needs is passed as bundle values, with ids sent as
                // strings.
                Bundle bundle = new Bundle();
                bundle.putString("orderid", "" + orderId);
                bundle.putString("reOrder_id", "" + reOrderId);
                bundle.putString("isBook", isBook);
                bundle.putFloat("price", price);

                // These values are the displayed texts, so currency signs and "×count" suffixes
                // are included.
                bundle.putString("busCode", busCode.getText().toString());
                bundle.putString("startStation", startStation.getText().toString());
                bundle.putString("endStation", endStation.getText().toString());
                bundle.putString("personNum", personNum.getText().toString());
                bundle.putString("serviceCount", serviceCount.getText().toString());
                bundle.putString("insuranceCount", insuranceCount.getText().toString());
                bundle.putString("ticketPrice", ticketPrice.getText().toString());
                bundle.putString("userDay",userDay.getText().toString());
                bundle.putString("userH",userH.getText().toString());
                if (phone != null && !TextUtils.isEmpty(phone)) {
                    bundle.putString("phoneET", phone);
                }
                // A booking order has no pay countdown here; the pay page then starts its own.
                if (time != null) {
                    bundle.putLong("time", time);
                    bundle.putString("isDetail", "isDetail");
                }
                gotoActivity(ChoosePayActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void parse(Data data) {
        // Replies with a null body or a result other than 0 are ignored.
        if (data != null && data.getResult() == 0) {
            // Routing uses substring matches on the request key.
            if (data.getKey().contains("/orders/getorder")) {
                if (!TextUtils.isEmpty(isBook) && isBook.equals("isBook")) {
                    setOrderBookInfo(data);
                } else {
                    setOrderInfo(data);
                }
            } else if (data.getKey().contains("http://newapi.coachline.example:8080/tianya.apidata/log/get_time_map")) {
                systime = Long.valueOf(data.getData());
            } else if (data.getKey().contains("/get_sysphone")) {
                try {
                    // The phone reply is read as a string array and only its first element is
                    // kept; a parse failure is logged and leaves myPhone unchanged.
                    String[] str = JsonHelper.toObject(data.getData(), String[].class);
                    if (str != null && str.length > 0) {
                        myPhone = str[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders each ticket row from the order: passenger name, ID card, and the pickup code row
     * only when a code exists.
     */
    class OrderDetailAdapter extends CommonAdapter<OrderDetail.LstorderdetailEntity.ListorderticketsEntity> {

        public OrderDetailAdapter(Context context, List<OrderDetail.LstorderdetailEntity.ListorderticketsEntity> ds, int layoutId) {
            super(context, ds, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderDetail.LstorderdetailEntity.ListorderticketsEntity d) {
            holder.setText(R.id.name, "" + d.getPassengername());
            holder.setText(R.id.idcard, "" + d.getIdcard());
            if (d.getEtccert() != null && !TextUtils.isEmpty(d.getEtccert())) {
                holder.setVisible(R.id.ticket_num, true);
                // For the partner code "bussteward" the code is shown bare; otherwise it gets the
                // "取票码：" prefix.
                if (isJS) {
                    holder.setTextAndColor(R.id.get_ticketnum, d.getEtccert(), Color.parseColor("#3989DA"));
                } else {
                    holder.setTextAndColor(R.id.get_ticketnum, "取票码：" + d.getEtccert(), Color.parseColor("#3989DA"));
                }
            } else {
                holder.setVisible(R.id.ticket_num, false);
            }
        }
    }

    /**
     * Booking rows show only passenger name and ID card; the layout's pickup code row is left
     * untouched.
     */
    class OrderDetailAdapterForBook extends CommonAdapter<OrderDetailForBook.LstreorderdetailEntity.ListreorderticketsEntity> {

        public OrderDetailAdapterForBook(
                Context context, List<OrderDetailForBook.LstreorderdetailEntity.ListreorderticketsEntity> ds, int layoutId) {
            super(context, ds, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderDetailForBook.LstreorderdetailEntity.ListreorderticketsEntity d) {
            holder.setText(R.id.name, "" + d.getPassengername());
            holder.setText(R.id.idcard, "" + d.getIdcard());
        }
    }
}
