/*
 * Shows one train-ticket order and its pay, refund and rebook actions. onCreate reads the order id
 * from the intent, and initview binds the views, greys out refund and rebook, and sends the
 * order-detail and support-phone requests. Each reply reaches parse, which routes it by the
 * request URL held in its key. The detail reply goes to setOrderInfo, which fills item and lists,
 * labels the status, decides which buttons may be used, and starts the payment countdown. The
 * click handlers read item and lists, so pay and rebook expect the detail reply to have arrived;
 * timers are kept in a list so onDestroy can cancel them.
 */
package com.dorroro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.TrainOrderData;
import com.dorroro.bean.TrainOrderItem;
import com.dorroro.bean.TrainOrderPassengers;
import com.dorroro.utils.DateUtils;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.ToastUtil;
import com.dorroro.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 火车订单详情
 */
public class TrainOrderDtailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titile, back, phontNum, more, station;
    private TextView status, sName, sTime, traincode, trainDay, eName, eTime, trainCount, trainPrice, trainSafe, totalPrice, creatTime, ticketnum;
    private MyListView lv;
    private LinearLayout paybtn, refunly, rebookly, qpmLy;
    private TranOrderDetailAdapter adapter;
    private ImageView refunimg, rebookimg;
    private TextView rebook, refun;//改签 退票
    /**
     * Passengers of the order, filled by setOrderInfo; backs the list adapter and is sent whole as
     * a Serializable extra to the rebook and pay screens.
     */
    private ArrayList<TrainOrderPassengers> lists = new ArrayList<TrainOrderPassengers>();
    /**
     * First row of the detail reply; stays null until setOrderInfo runs, and the pay, rebook and
     * rebook-confirm handlers read it.
     */
    private TrainOrderItem item;
    /**
     * myPhone holds the first number from the support-phone reply; seatType is overwritten by the
     * adapter on every row it binds, so it holds the seat name of the last row drawn.
     */
    private String orderid, myPhone, overtime, seatType;
    private boolean isCancel = false;
    /**
     * oid comes from the intent (0 when absent) and is the id sent with a refund request;
     * isCanRefund copies the order's refund-online flag, and a value of 1 blocks refunds.
     */
    private int oid, isCanRefund;
    /**
     * Price of one ticket, computed as the order total divided by the ticket count in
     * setOrderInfo.
     */
    private float myPrice;
    private long systime;
    /**
     * isCanShowRebook is true when departure is at least 30 minutes away; rebookPaybtn and
     * rebookGoPaybtn become true when the payment window computed in setOrderInfo has run out.
     */
    private boolean isCanShowRebook = false, rebookPaybtn = false, rebookGoPaybtn = false;

    private TextView rebookCancel, rebookOk, timeout, buyF;
    /**
     * Milliseconds left in the payment window, capped at 20 minutes; it is unboxed when passed to
     * the pay screen.
     */
    private Long mytime;

    private LinearLayout rebook_paybtn, detailOuttime, rebook_go_paybtn;
    private TextView qpmLine;

    /**
     * Returns the live list, so callers see and change the same passengers the adapter shows.
     */
    public ArrayList<TrainOrderPassengers> getLists() {
        return lists;
    }

    /**
     * Whole parsed detail reply; only its first row is used.
     */
    private TrainOrderData trainOrderBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvtu_train_order_detail);
        lists.clear();
        orderid = getIntent().getStringExtra("orderid");
        // Defaults to 0 when the caller sends no "oid" extra.
        oid = getIntent().getIntExtra("oid", 0);
        initview();
    }

    /**
     * Binds every view, wires click listeners, and only then sends the requests, so that parse
     * always finds the views bound.
     */
    private void initview() {
        titile = (TextView) findViewById(R.id.titleView);
        titile.setText("订单详情");
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        more = (TextView) findViewById(R.id.more);
        more.setText("客服");
        more.setVisibility(View.VISIBLE);
        more.setOnClickListener(this);
        qpmLy = (LinearLayout) findViewById(R.id.qpm_ly);
        qpmLine = (TextView) findViewById(R.id.qpm_line);
        status = (TextView) findViewById(R.id.train_detail_status);
        sName = (TextView) findViewById(R.id.train_detai_sname);
        sTime = (TextView) findViewById(R.id.train_detail_stime);
        traincode = (TextView) findViewById(R.id.train_detail_code);
        trainDay = (TextView) findViewById(R.id.train_detai_day);
        eName = (TextView) findViewById(R.id.train_detail_ename);
        eTime = (TextView) findViewById(R.id.train_detail_etime);
        trainCount = (TextView) findViewById(R.id.train_detail_count);
        trainPrice = (TextView) findViewById(R.id.train_detail_price);
        trainSafe = (TextView) findViewById(R.id.train_detail_safe);
        totalPrice = (TextView) findViewById(R.id.train_detail_totalprice);
        ticketnum = (TextView) findViewById(R.id.train_order_detail_ticketnum);
        phontNum = (TextView) findViewById(R.id.train_detail_phone);
        station = (TextView) findViewById(R.id.train_detail_station);
        paybtn = (LinearLayout) findViewById(R.id.train_detail_paybtn);
        paybtn.setOnClickListener(this);
        //退票改签按钮
        refunly = (LinearLayout) findViewById(R.id.train_refund_ly);
        refunly.setOnClickListener(this);
        refunly.setClickable(false);// 订单返回后才可退票改签
        rebookly = (LinearLayout) findViewById(R.id.train_rebook_ly);
        rebookly.setOnClickListener(this);
        rebookly.setClickable(false);
        refunimg = (ImageView) findViewById(R.id.train_refund_img);
        rebookimg = (ImageView) findViewById(R.id.train_rebook_img);
        rebook = (TextView) findViewById(R.id.train_rebook);
        refun = (TextView) findViewById(R.id.train_refund);
        //乘客信息
        lv = (MyListView) findViewById(R.id.train_detail_listview);
        //适配器
        if (lists != null && lists.size() > 0) {
            adapter = new TranOrderDetailAdapter(this, lists, R.layout.lvtu_train_detail_person_item);
            lv.setAdapter(adapter);
        }
        timeout = (TextView) findViewById(R.id.train_detail_pay_time_out);
        detailOuttime = (LinearLayout) findViewById(R.id.detail_outtime);
        // Shown until the reply arrives; setOrderInfo hides it again unless the order is still
        // unpaid.
        detailOuttime.setVisibility(View.VISIBLE);

        rebook_paybtn = (LinearLayout) findViewById(R.id.rebook_paybtn);
        rebook_paybtn.setVisibility(View.GONE);

        rebookCancel = (TextView) findViewById(R.id.rebook_cancel);
        rebookOk = (TextView) findViewById(R.id.rebook_ok);

        //立即支付按钮
        rebook_go_paybtn = (LinearLayout) findViewById(R.id.rebook_go_paybtn);
        rebook_go_paybtn.setVisibility(View.GONE);

        buyF = (TextView) findViewById(R.id.buy_faild);
        buyF.setVisibility(View.GONE);

        creatTime = (TextView) findViewById(R.id.train_detail_creat);

        // Both requests are asynchronous; their results come back through parse, matched by URL.
        getDetailData();//获取数据
        getPhone();

    }

    //获取客服电话号码
    private void getPhone() {
        // The phone request sends no parameters, so the map is left empty.
        Map<String, Object> map = MapBuilder.create().buider();
        getHttpJsonData("http://test-api.example:8080/tianya.apidata/sys/get_sysphone", map);
    }

    //获取系统时间
    private void getSysTime() {
        Map<String, Object> map = MapBuilder.create().buider();
        getHttpJsonData("http://api.example:8080/tianya.apidata/log/get_time_map", map);
    }

    /**
     * Sends the order id in a JSON "data" string and a detail flag in a JSON string under the key
     * "fiter". parse recognises the reply by this same URL.
     */
    private void getDetailData() {
        JSONObject filter = JsonBuilder.create().put("isdetail", true).builder();
        JSONObject obj = JsonBuilder.create().put("orderid", orderid).builder();
        Map<String, Object> map = MapBuilder.create().put("data", obj.toString()).put("fiter", filter.toString()).buider();
        getHttpJsonData("http://api.example:8080/tianya.apidata/train/getorder?", map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:    //返回
                this.finish();
                break;
            case R.id.more://客服
                Intent callIntent = new Intent();
                // ACTION_CALL dials straight away; myPhone is set only after the support-phone
                // reply has been parsed.
                callIntent.setAction(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + myPhone));
                startActivity(callIntent);
                break;
            case R.id.train_refund_ly://退票
                // The refund button is greyed out before the branch, so a second tap cannot send a
                // second request.
                refunly.setClickable(false);
                refun.setTextColor(Color.parseColor("#BABABA"));
                refunimg.setImageResource(R.mipmap.back_tic_middle_un);
                // A flag of 1 only explains the refusal in a dialog; any other value sends the
                // refund request for oid, and parse reports its result.
                if (isCanRefund != 1) {
                    JSONObject obj = JsonBuilder.create().put("id", oid).builder();
                    Map<String, Object> map = MapBuilder.create().put("data", obj.toString()).buider();
                    getHttpJsonRebookData("http://api.example:8080/tianya.apidata/app?method=back_ticket", map);
                } else {
                    AlertDialog.Builder dl = new AlertDialog.Builder(this);
                    dl.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dl.setTitle("申请失败原因");
                    dl.setMessage("此票不符合退票条件，无法申请退票");
                    dl.show();
                }
                break;
            case R.id.train_rebook_ly://改签
                // Opens the rebook picker with request code 50, and onActivityResult handles what
                // it returns. The extras read item, so the detail reply must already be loaded.
                Intent intent = new Intent(this, CheckBoxDialogActivity.class);
                intent.putExtra("sName", sName.getText().toString());
                intent.putExtra("sTime", sTime.getText().toString());
                intent.putExtra("sCode", item.getFrom_station_code());
                intent.putExtra("eName", eName.getText().toString());
                intent.putExtra("eCode", item.getTo_station_code());
                intent.putExtra("dateTrianName", item.getRun_start_date());
                intent.putExtra("finalSeatType", seatType);
                intent.putExtra("trainCode", traincode.getText().toString());
                intent.putExtra("users", lists);
                intent.putExtra("orderid", orderid);
                intent.putExtra("ticketnum", item.getOrderNumber());
                startActivityForResult(intent, 50);
                break;

            case R.id.buy_faild://退款原因
                AlertDialog.Builder d2 = new AlertDialog.Builder(this);
                d2.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                d2.setTitle("退款说明");
                d2.setMessage(R.string.bug_fail);
                d2.show();

                break;
            case R.id.rebook_cancel://取消改签
                // Cancel and confirm send the same request and differ only in "issure": "1"
                // cancels and "2" accepts. parse shows the server message and closes this screen
                // for both.
                isCancel = true;
                JSONObject obj1 = JsonBuilder.create().put("transactionid", item.getFromOrderid()).
                        put("issure", "1").put("reqtoken", item.getReqtoken()).put("orderid", item.getOldorderid()).
                        builder();
                Map<String, Object> map1 = MapBuilder.create().put("data", obj1.toString()).buider();

                getHttpJsonData("http://api.example:8080/tianya.apidata/app?method=train_request_change_sure", map1);
                break;
            case R.id.train_detail_paybtn://去支付按钮
                // Builds the extras for the pay screen from the texts setOrderInfo wrote.
                Bundle bundle = new Bundle();
                bundle.putString("orderid", orderid);
                bundle.putInt("status", item.getStatus());
                bundle.putInt("oid", oid);
                bundle.putString("isBook", "");
                // Strips the currency sign from the displayed total, so "￥240.0" becomes 240.0f;
                // the text must hold only a number after the sign.
                float totalValue = Float.valueOf(totalPrice.getText().toString().replace("￥", ""));
                bundle.putFloat("price", totalValue);
                bundle.putInt("finalCount", item.getQty());
                // Sends the per-ticket price as text, e.g. 120.0f becomes "120.0".
                String price = Float.valueOf(myPrice).toString();
                bundle.putString("finalTicketPrice", price);
                bundle.putString("finalSeatType", seatType);
                bundle.putSerializable("date", lists);
                bundle.putString("isDetail", "isDetail");
                bundle.putString("sName", sName.getText().toString());
                bundle.putString("sCode", item.getFrom_station_code());
                bundle.putString("eName", eName.getText().toString());
                bundle.putString("eCode", item.getTo_station_code());
                bundle.putString("dateTrianName", item.getRun_start_date());
                bundle.putString("sTime", sTime.getText().toString());
                bundle.putString("eTime", eTime.getText().toString());
                bundle.putString("trainCode", traincode.getText().toString());
                // Insurance is requested only when its amount exists and is above zero.
                if (item.getInsAmount() != null && item.getInsAmount() > 0) {
                    bundle.putBoolean("isNeedSafe", true);
                } else {
                    bundle.putBoolean("isNeedSafe", false);
                }
                bundle.putLong("mytime", mytime);
                bundle.putString("isDetail", "isDetail");
                bundle.putBoolean("isRebook", false);
                gotoActivity(TrainChoosePayActivity.class, bundle);
                break;
            case R.id.rebook_ok://同意改签
                JSONObject obj2 = JsonBuilder.create().put("transactionid", item.getFromOrderid()).
                        put("issure", "2").put("reqtoken", item.getReqtoken()).put("orderid", item.getOldorderid()).
                        builder();
                Map<String, Object> map2 = MapBuilder.create().put("data", obj2.toString()).buider();
                getHttpJsonData("http://api.example:8080/tianya.apidata/app?method=train_request_change_sure", map2);
                break;
            case R.id.rebook_go_paybtn://去支付
                // Builds the same extras as the pay button above, except that "isRebook" is true,
                // which marks the payment as a rebook fare difference.
                Bundle bundle1 = new Bundle();
                bundle1.putString("orderid", orderid);
                bundle1.putInt("status", item.getStatus());
                bundle1.putInt("oid", oid);
                bundle1.putString("isBook", "");
                float totalValue1 = Float.valueOf(totalPrice.getText().toString().replace("￥", ""));
                bundle1.putFloat("price", totalValue1);
                bundle1.putInt("finalCount", item.getQty());
                String price1 = Float.valueOf(myPrice).toString();
                bundle1.putString("finalTicketPrice", price1);
                bundle1.putString("finalSeatType", seatType);
                bundle1.putSerializable("date", lists);
                bundle1.putString("isDetail", "isDetail");
                bundle1.putString("sName", sName.getText().toString());
                bundle1.putString("sCode", item.getFrom_station_code());
                bundle1.putString("eName", eName.getText().toString());
                bundle1.putString("eCode", item.getTo_station_code());
                bundle1.putString("dateTrianName", item.getRun_start_date());
                bundle1.putString("sTime", sTime.getText().toString());
                bundle1.putString("eTime", eTime.getText().toString());
                bundle1.putString("trainCode", traincode.getText().toString());
                if (item.getInsAmount() != null && item.getInsAmount() > 0) {
                    bundle1.putBoolean("isNeedSafe", true);
                } else {
                    bundle1.putBoolean("isNeedSafe", false);
                }
                bundle1.putLong("mytime", mytime);
                bundle1.putString("isDetail", "isDetail");
                bundle1.putBoolean("isRebook", true);
                gotoActivity(TrainChoosePayActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored, and in that case super is not called either.
        if (data != null) {
            if (requestCode == 50 && resultCode == RESULT_OK) {//改签页面返回回来时
                String cancle = data.getStringExtra("cancle");
                // The picker returns "cancle" when the user backed out, so rebook is offered
                // again; any other result leaves it greyed out.
                if (cancle != null && cancle.equals("cancle")) {
                    rebookly.setClickable(true);
                    rebook.setTextColor(Color.parseColor("#3989DA"));
                    rebookimg.setImageResource(R.mipmap.rebook_middle);
                } else {
                    rebookly.setClickable(false);
                    rebook.setTextColor(Color.parseColor("#BABABA"));
                    rebookimg.setImageResource(R.mipmap.rebook_middle_un);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void parse(Data data) {
        // Replies are told apart by testing whether their key contains a request URL or method
        // name.
        if (data != null) {
            if (data.getKey().contains("http://api.example:8080/tianya.apidata/train/getorder?")) {
                // The detail reply is used only when the result code is 0 and the body is not
                // empty; otherwise the screen keeps its placeholders.
                if (data.getResult() == 0 && !TextUtils.isEmpty(data.getData())) {

                    setOrderInfo(data);
                }
            } else {
                // The rebook confirm or cancel reply shows its message and closes the screen
                // whatever its result code.
                if (data.getKey().contains("method=train_request_change_sure")) {//改签确定
                    ToastUtil.getToast(this, data.getMessage(), Toast.LENGTH_SHORT).show();
                    this.finish();
                }
                // This test runs separately from the one above; the rest of the chain continues
                // from it.
                if (data.getKey().contains("method=back_ticket")) {//退票
                    if (data.getResult() == 0) {
                        Toast("退票成功！");
                    } else {
                        String msg = data.getMessage();
                        AlertDialog.Builder dl = new AlertDialog.Builder(this);
                        dl.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dl.setTitle("申请失败原因");
                        // Falls back to a fixed message when the server gives no reason.
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            dl.setMessage(msg);
                        } else {
                            dl.setMessage("获取信息异常，请稍后再试");
                        }
                        dl.show();
                    }
                } else if (data.getKey().contains("http://api.example:8080/tianya.apidata/log/get_time_map")) {
                    // Expects the body to be a plain decimal number, as Long.valueOf requires.
                    systime = Long.valueOf(data.getData());
                } else if (data.getKey().contains("/get_sysphone")) {
                    try {
                        // The phone reply is a JSON string array, and only its first entry is
                        // kept. A parse failure is printed and leaves myPhone unchanged.
                        String[] phones = JsonHelper.toObject(data.getData(), String[].class);
                        if (phones != null && phones.length > 0) {
                            myPhone = phones[0];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Turns the detail reply into screen state. It fills the fields, maps the status code to a
     * label, enables refund and rebook, and starts the countdown.
     */
    private void setOrderInfo(Data data) {
        trainOrderBean = com.alibaba.fastjson.JSONObject.parseObject(data.getData(), TrainOrderData.class);
        if (trainOrderBean != null && trainOrderBean.getRows() != null) {
            // Only the first order row is shown; each later row is ignored.
            item = trainOrderBean.getRows().get(0);
            // Appends rather than replaces, so each detail reply adds its passengers to those
            // already held.
            lists.addAll(item.getPassengers());
            sName.setText(item.getFrom_station_name());
            sTime.setText(item.getTrain_time());
            traincode.setText(item.getCheci());
            trainDay.setText(item.getRun_start_date());
            eName.setText(item.getTo_station_name());
            eTime.setText(item.getArrive_time());
            trainCount.setText(item.getQty() + "");
            totalPrice.setText("￥" + item.getFinalAmount());
            // Float division, e.g. a total of 240 for 2 tickets gives 120.0, shown as "￥120.0 *
            // 2".
            myPrice = (float) item.getFinalAmount() / item.getQty();
            trainPrice.setText("￥" + myPrice + " * " + item.getQty());
            float safe = item.getInsAmount() != null ? item.getInsAmount() : 0;
            // The insurance total is truncated to an int and then divided as an integer, so
            // remainders are dropped: 41.5 for 2 tickets shows "￥20 * 2".
            int inSafe = (int) safe;
            int mySafe = inSafe / item.getQty();
            trainSafe.setText("￥" + mySafe + " * " + item.getQty());
            phontNum.setText(item.getMobile());
            station.setText(item.getFrom_station_name());
            creatTime.setText(item.getCreatedTime());
            // The ticket-number row and its divider appear only when the order has a non-empty
            // number.
            if (item.getOrderNumber() != null && !TextUtils.isEmpty(item.getOrderNumber())) {
                qpmLy.setVisibility(View.VISIBLE);
                qpmLine.setVisibility(View.VISIBLE);
                ticketnum.setText(item.getOrderNumber());
            } else {
                qpmLy.setVisibility(View.GONE);
                qpmLine.setVisibility(View.GONE);
            }
            int myStatus = item.getStatus();
            // Hidden first so that only status 1 below shows the countdown row again.
            detailOuttime.setVisibility(View.GONE);//时间进度条

            // Maps the order status code to a label and colour; any code not listed shows as
            // unknown in grey.
            switch (myStatus) {
                case 1:
                    status.setText("未支付");
                    status.setTextColor(Color.parseColor("#3989DA"));
                    detailOuttime.setVisibility(View.VISIBLE);//时间进度条
                    break;
                case 2:
                    status.setText("出票中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 3:
                    status.setText("出票成功");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    break;
                case 4:
                    status.setText("出票失败");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    // Only a failed issue shows the failure-explanation link and gets its click
                    // listener.
                    buyF.setVisibility(View.VISIBLE);//购票失败

                    buyF.setOnClickListener(this);
                    break;
                case 5:
                    status.setText("订单失败已退款");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    break;
                case 6:
                    status.setText("处理中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 11:
                    status.setText("退票失败");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    break;
                case 12:
                    status.setText("待退款");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 13:
                    status.setText("退款处理中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 14:
                    status.setText("退款成功");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    break;
                case 21:
                    status.setText("提交改签");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    break;
                case 22:
                    status.setText("改签待确认");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                case 23:
                    status.setText("改签成功");
                    status.setTextColor(Color.parseColor("#FC8203"));
                    rebook_paybtn.setVisibility(View.VISIBLE);
                    break;
                case 24:
                    status.setText("改签失败");
                    status.setTextColor(Color.parseColor("#f84b00"));
                    break;
                case 25:
                    status.setText("改签取消");
                    status.setTextColor(Color.parseColor("#ff999999"));
                    break;
                case 26:
                    status.setText("改签出票中");
                    status.setTextColor(Color.parseColor("#0B80DF"));
                    break;
                default:
                    status.setText("未知");
                    status.setTextColor(Color.parseColor("#ff999999"));
                    break;
            }

            paybtn.setVisibility(View.GONE);
            // The pay button is shown only for an unpaid order whose payment status is not 3.
            if (myStatus == 1 && item.getPayStatus() != 3) {
                paybtn.setVisibility(View.VISIBLE);
            }
            isCanRefund = item.getRefundOnline();
            //判断是否可退票改签
            try {
                long runTime = 0;
                if (item.getRun_start_date() != null && !TextUtils.isEmpty(item.getRun_start_date())) {
                    runTime = DateUtils.getLongTime(item.getRun_start_date());
                }
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String dateNowStr = sdf.format(d);
                String timeNowStr = timeFormat.format(d);

                long nowtime = DateUtils.getLongTime(dateNowStr);
                long stime = DateUtils.getLongTimeWithHAndS(item.getTrain_time());
                long ntime = DateUtils.getLongTimeWithHAndS(timeNowStr);

                long snValue = stime - ntime;
                long thirty = 30 * 60 * 1000L;
                if (runTime > nowtime) {
                    isCanShowRebook = true;
                } else if (runTime == nowtime) {
                    if (snValue >= thirty) {
                        isCanShowRebook = true;
                    } else {
                        isCanShowRebook = false;
                    }
                } else {
                    isCanShowRebook = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Refund is offered only for issued tickets (status 3) that pass the departure check
            // and whose refund flag is not 1.
            if (isCanRefund == 1 || myStatus != 3 || !isCanShowRebook) {
                refunimg.setImageResource(R.mipmap.back_tic_middle_un);
                refunly.setClickable(false);
                refun.setTextColor(Color.parseColor("#BABABA"));
            } else {
                refunimg.setImageResource(R.mipmap.back_tic_middle);
                refunly.setClickable(true);
                refun.setTextColor(Color.parseColor("#3989DA"));
            }
            // Rebook is offered for issued tickets that pass the departure check.
            if (myStatus == 3 && isCanShowRebook) {
                rebookly.setClickable(true);
                rebook.setTextColor(Color.parseColor("#3989DA"));
                rebookimg.setImageResource(R.mipmap.rebook_middle);
            } else {
                rebookly.setClickable(false);
                rebook.setTextColor(Color.parseColor("#BABABA"));
                rebookimg.setImageResource(R.mipmap.rebook_middle_un);
            }
            //适配器
            adapter = new TranOrderDetailAdapter(TrainOrderDtailActivity.this, lists, R.layout.lvtu_train_detail_person_item);
            lv.setAdapter(adapter);
            // Both rebook bars are reset to hidden, and only the status-22 branch below can show
            // them again.
            rebook_paybtn.setVisibility(View.GONE);
            rebook_go_paybtn.setVisibility(View.GONE);
            try {
                //计算时间差
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = item.getCreatedTime();
                Date date = format.parse(time);

                Date myD = new Date();
                long twentyMin = 20 * 60 * 1000L;
                long twentyFiveMin = 25 * 60 * 1000L;
                mytime = date.getTime() + twentyMin - myD.getTime();

                //设置改签倒计时
                if (mytime > twentyFiveMin) {//超出25分钟取25
                    mytime = twentyFiveMin;
                    startTimer(twentyFiveMin, 1000);
                } else if (mytime > 0 && mytime <= twentyFiveMin) {
                    startTimer(mytime, 1000);
                } else {//订单已经完全过期
                    rebookPaybtn = true;
                }
                // The second pass caps the window at 20 minutes, which is the value passed to the
                // pay screen; if it has run out, the status is relabelled as timed out and pay is
                // hidden.
                if (mytime > twentyMin) {//超出20分钟取20
                    mytime = twentyMin;
                    startTimer(twentyMin, 1000);
                } else if (mytime > 0 && mytime <= twentyMin) {
                    startTimer(mytime, 1000);
                } else {//订单已经完全过期
                    timeout.setText("支付超时");
                    if (myStatus == 1) {
                        status.setText("支付超时");
                        status.setTextColor(Color.parseColor("#FC8203"));
                    }
                    paybtn.setVisibility(View.GONE);
                    rebookGoPaybtn = true;
                }
                //判断改签状态和是否要支付费率
                if (myStatus == 22) {
                    if (!(item.getFinalAmount() < 0.0f) && item.getFinalAmount().floatValue() != 0.0f) {//需要支付
                        rebook_paybtn.setVisibility(View.GONE);
                        if (rebookGoPaybtn) {//判断是否超时后隐藏去支付按钮
                            rebook_go_paybtn.setVisibility(View.GONE);
                        } else {
                            rebook_go_paybtn.setVisibility(View.VISIBLE);
                        }
                        rebook_go_paybtn.setOnClickListener(this);
                    } else {
                        if (rebookPaybtn) {//判断是否离订单创建时间超过25分钟过期
                            rebook_paybtn.setVisibility(View.GONE);
                        } else {//显示改签按钮
                            rebook_paybtn.setVisibility(View.VISIBLE);
                        }
                        rebook_go_paybtn.setVisibility(View.GONE);
                        rebookOk.setOnClickListener(this);//改签确定
                        rebookCancel.setOnClickListener(this);//取消改签
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Holds every started timer so onDestroy can stop them; otherwise they would keep writing to
     * views after the screen closes.
     */
    private final List<CountDownTimer> timers = new ArrayList<>();

    /**
     * Counts down from finish, firing every tick ms. The label is not zero-padded: 754000 ms left
     * shows "00:12:34" and 65000 shows "00:1:5". When it finishes it shows the timeout text and
     * hides pay.
     */
    public void startTimer(long finish, long tick) {
        CountDownTimer timer = new CountDownTimer(finish, tick) {
            @Override
            public void onTick(long millisUntilFinished) {
                long remainedSecs = millisUntilFinished / 1000;
                timeout.setText("00:" + (remainedSecs / 60) + ":" + (remainedSecs % 60));
            }

            @Override
            public void onFinish() {
                timeout.setText("支付超时");
                paybtn.setVisibility(View.GONE);
                this.cancel();
            }
        };
        timer.start();
        timers.add(timer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (CountDownTimer timer : timers)
            timer.cancel();
    }

    /**
     * Binds one passenger per row: name with ticket type, document number, and seat name. The seat
     * number is replaced by "已改签" when change_ticket_suc equals 3. Each bind also overwrites
     * seatType, which the rebook and pay extras read.
     */
    class TranOrderDetailAdapter extends CommonAdapter<TrainOrderPassengers> {

        public TranOrderDetailAdapter(Context context, List<TrainOrderPassengers> datas,
                                      int layoutId) {
            super(context, datas, layoutId);
        }


        @Override
        public void convert(ViewHolder holder, TrainOrderPassengers data) {
            holder.setText(R.id.for_pay_name, data.getPassengersename() + " (" + data.getPiaotypename() + ")");
            holder.setText(R.id.for_pay_id, data.getPassportseno());
            holder.setText(R.id.for_pay_seat_type, data.getZwname());
            if (data.getChange_ticket_suc() != null && data.getChange_ticket_suc() == 3) {
                holder.setText(R.id.order_detail_seatnum, "已改签");
            } else {
                holder.setText(R.id.order_detail_seatnum, data.getCxin());
            }
            seatType = data.getZwname();
        }
    }
}
