/*
 * Runs the pay step for a train-ticket order. It shows trip, passenger, price and order-status
 * details taken from the launching intent, runs a payment countdown, and loads the list of payment
 * channels from the server. Server replies all arrive in parse(), which tells them apart by the
 * request URL stored in the reply key. The flow is a chain: pick a channel (which sets
 * paytype_code), submit to create_payment, then use the returned ids to request get_pay_html, then
 * hand that reply to the Alipay SDK, a web view, the WeChat SDK or PayActivity according to
 * mChannel. Alipay results return through mHandler on the main thread.
 */
package com.dorroro.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.dorroro.R;
import com.dorroro.base.BaseActivity;
import com.dorroro.base.CommonAdapter;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.PayBean;
import com.dorroro.bean.PayResult;
import com.dorroro.bean.TrainOrderPassengers;
import com.dorroro.bean.TrainPayBean;
import com.dorroro.bean.TrainPayItem;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.SPUtils;
import com.dorroro.widget.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Opens with the order already created elsewhere, so every trip and price field comes from intent
 * extras, and only the channel list and payment data come from the network.
 */
public class TrainChoosePayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private LayoutInflater inflater;
    private TextView startStation, endStation, startTime, endTime, trainCodeTX, startDay, personNum, ticketPrice, totalPrice, safeTX, timeOut;
    private MyListView lv;
    private MyAdapter adapter;//支付方式适配
    /**
     * Position of the selected row in the channel list. -1 means nothing is picked, so getView
     * draws every row unchecked.
     */
    private int temp = -1;
    /**
     * Id from the create_payment reply, sent back unchanged in the get_pay_html request.
     */
    private int mId;
    private TextView payStatus;
    /**
     * Order status code from the intent. onCreate maps it to a label and a colour.
     */
    private int status;
    private LinearLayout submitPay, editPay;
    private TrainPayBean tpb;
    /**
     * Set from the create_payment reply and read when the get_pay_html reply arrives. mChannel
     * decides which payment route runs.
     */
    private String mOrderid, mPaymentid, mChannel;
    /**
     * Total amount from the intent, shown as-is with no recalculation here.
     */
    private float price;
    private IWXAPI msgApi;
    private String sName, eName, sTime, eTime, trainCode, sCode, eCode, orderid, dateName;
    private int oid;
    /**
     * Code of the tapped channel, set in onItemClick. Submitting does nothing while this is still
     * empty.
     */
    private String paytype_code;
    /**
     * When true, the payment request carries type 22 instead of 2.
     */
    private boolean isRebook;
    /**
     * Controls the insurance line: "￥20 * count" when true, "￥0" otherwise.
     */
    private boolean isNeedSafe;
    private List<Contact> contacts;//显示乘客信息
    private ArrayList<TrainOrderPassengers> passengers;//显示乘客信息
    private MyContactAdapter contactAdapter;
    private MyPassAdapter passAdapter;
    private int finalCount;
    private TextView trainTime;
    /**
     * A non-empty isDetail means the passenger extra holds TrainOrderPassengers rather than
     * Contact. Only the exact value "isDetail" makes the countdown use mytime.
     */
    private String finalTicketPrice, finalSeatType, isDetail;
    /**
     * Remaining pay time in milliseconds, passed by the caller. It defaults to 0, which shows the
     * timeout state at once on the detail path.
     */
    private long mytime;

    /**
     * 180000 ms is three minutes; TIMER_INTERVAL's 60000 ms is one minute.
     */
    public static final int COUNT_DOWN = 180000;
    public static final int TIMER_INTERVAL = 60000;
    /**
     * Indexes match pay_name: 0 UnionPay, 1 WeChat, 2 Alipay. getView picks an index from the
     * channel code.
     */
    private int[] pay_icon = {R.mipmap.unionpay_big,//银联
            R.mipmap.weixin_big,
            R.mipmap.alipay_big};

    private String[] pay_name = {"银联", "微信", "支付宝"};


    /**
     * Each reply is matched against all three request URLs in turn. The paths differ, so a reply
     * runs only its own branch. A null reply or a non-zero result shows the empty view instead.
     */
    @Override
    public void parse(Data result) {
        if (result == null) {
            setEmptyView();
        } else {
            String key = result.getKey();
            int result1 = result.getResult();
            if (result1 == 0) {
                if (key.contains("http://api.trainpay.example:8080/tianya.apidata/pay/get_paytype_by_come_from?")) {
                    String result2 = result.getData();
                    // Empty channel data returns quietly, without adding the empty-view message.
                    if (TextUtils.isEmpty(result2)) {
                        return;
                    }
                    try {
                        // A parse failure is only printed. No adapter gets set, so the list stays
                        // empty.
                        List<TrainPayItem> list = JsonUtil.jsonList(result.getData(),
                                TrainPayItem.class);
                        // A null or empty list shows the network-error message through the
                        // ListView's empty view.
                        if (list == null || list.isEmpty() || list.size() == 0) {
                            setEmptyView();
                            return;
                        }
                        // A fresh adapter is built for each reply. onItemClick reads items through
                        // this field.
                        adapter = new MyAdapter(list);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (key.contains("https://api.trainpay.example:8080/tianya.apidata/pay/create_payment?")) {
                    // The fields kept here feed the get_pay_html request just below and the
                    // channel dispatch when that reply returns.
                    tpb = JSON.parseObject(result.getData(), TrainPayBean.class);
                    if (null != tpb) {
                        mOrderid = tpb.getOrderid();
                        mPaymentid = tpb.getPaymentid();
                        mId = tpb.getId();
                        mChannel = tpb.getPayNameCode();
                        // Echoes channel, orderid, id and paymentid from the create_payment reply,
                        // so the server can build pay data for that exact payment.
                        JSONObject data = JsonBuilder.create().put("channel", mChannel)
                                .put("orderid", mOrderid).put("id", mId)
                                .put("paymentid", mPaymentid).builder();
                        // The isjson flag travels in a separate "fiter" value. Both JSON objects
                        // go into the map as strings, not as nested objects.
                        JSONObject fiter = JsonBuilder.create().put("isjson", true).builder();
                        Map<String, Object> map = MapBuilder.create().put("fiter", fiter.toString())
                                .put("data", data.toString()).buider();
                        getHttpJsonData("https://api.trainpay.example:8080/tianya.apidata/pay/get_pay_html?", map);

                    }
                }
                if (result.getKey().contains("https://api.trainpay.example:8080/tianya.apidata/pay/get_pay_html?")) {
                    // mChannel comes from the previous create_payment reply, not from
                    // paytype_code. For example, a channel of "wxsdk " matches the WeChat branch
                    // after trim(). Any unmatched channel does nothing.
                    if (mChannel.trim().equals("alipaysdk")) {
                        alipay(result.getData());
                    } else if (mChannel.trim().equals("malipay")) {
                        malipay(result.getData());
                    } else if (mChannel.trim().equals("wxsdk")) {
                        weixinPay(result.getData());
                    } else if (mChannel.equals("munionpay")) {
                        // UnionPay data is handed over raw to PayActivity with a type tag, and
                        // this screen stays open underneath.
                        Intent intent = new Intent(this, PayActivity.class);
                        intent.putExtra("data", result.getData());
                        intent.putExtra("type", "munionpay");
                        startActivity(intent);
                    }
                }
            } else {
                setEmptyView();
            }
        }

    }

    /**
     * Parses the pay parameters, then checks that the WeChat app is installed, registers the
     * returned appid, and sends a PayReq built from those fields. "Sign=WXPay" is the fixed
     * package value the WeChat app-pay request uses. The outcome is not reported back to this
     * method.
     */
    private void weixinPay(String string) {
        PayBean payBean = JsonUtil.jsonObject(string, PayBean.class);
        if (null != payBean) {
            msgApi = WXAPIFactory.createWXAPI(this, null);
            // Without the WeChat app installed, only a toast appears and no request is sent.
            if (!msgApi.isWXAppInstalled()) {
                Toast("您还没有安装微信");
            } else {
                boolean registerApp = msgApi.registerApp(payBean.getAppid());
                // If registration fails, nothing is sent and the user sees no message.
                if (registerApp) {
                    PayReq req = new PayReq();
                    req.appId = payBean.getAppid();
                    req.partnerId = payBean.getPartnerid();
                    req.prepayId = payBean.getPrepayid();
                    req.nonceStr = payBean.getNoncestr();
                    req.timeStamp = payBean.getTimestamp();
                    req.packageValue = "Sign=WXPay";
                    req.sign = payBean.getSign();
                    msgApi.sendReq(req);
                }
            }
        }

    }

    /**
     * Caches the three views of a channel row, so a recycled row skips findViewById.
     */
    class ViewHolder {
        private ImageView icon;
        private TextView pay_name;
        private ImageView pay_status;
    }

    /**
     * Draws one row per server channel. The checked mark follows the outer temp field rather than
     * any state inside the adapter.
     */
    class MyAdapter extends BaseAdapter {
        private List<TrainPayItem> list;

        public MyAdapter(List<TrainPayItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, since channel items carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already has its holder in the tag set when it was first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.lorvavio_activity_pay_item, parent, false);
                holder.pay_name = (TextView) convertView.findViewById(R.id.pay_name);
                holder.pay_status = (ImageView) convertView.findViewById(R.id.choose_status);
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(holder);
            }
            TrainPayItem trainPayItem = list.get(position);
            String code = trainPayItem.getCode();
            // Both "malipay" and "alipaysdk" show the Alipay icon (index 2) and the same label.
            // Unknown codes set neither icon nor name.
            switch (code) {
                case "wxsdk":
                    holder.icon.setImageResource(pay_icon[1]);
                    holder.pay_name.setText("微信支付");
                    break;
                case "malipay":
                    holder.icon.setImageResource(pay_icon[2]);
                    holder.pay_name.setText("支付宝支付");
                    break;
                case "alipaysdk":
                    holder.icon.setImageResource(pay_icon[2]);
                    holder.pay_name.setText("支付宝支付");
                    break;
                case "munionpay":
                    holder.icon.setImageResource(pay_icon[0]);
                    holder.pay_name.setText("银联支付");
                    break;
                default:
                    break;
            }
            // Every bind sets the check image one way or the other, so a recycled row never keeps
            // a mark from an earlier position. After tapping row 1, temp is 1 and only row 1 shows
            // checked_true1.
            if (temp == position) {
                //改变状态  
                holder.pay_status.setImageResource(R.mipmap.checked_true1);
            } else {
                holder.pay_status.setImageResource(R.mipmap.checked_false1);
            }
            return convertView;
        }
    }

    /**
     * Stores the tapped position and its channel code, then redraws so the check moves to that
     * row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        temp = position;
        paytype_code = ((TrainPayItem) adapter.getItem(position)).getCode();
        adapter.notifyDataSetChanged();

    }

    /**
     * Reads every extra before setContentView, and builds the passenger adapter before its list
     * view exists. The adapter is attached further down, once personListView is found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(TrainChoosePayActivity.this);
        Bundle b = getIntent().getExtras();
        orderid = b.getString("orderid");
        oid = b.getInt("oid");
        status = b.getInt("status");
        price = b.getFloat("price");
        finalCount = b.getInt("finalCount");
        finalTicketPrice = b.getString("finalTicketPrice");
        finalSeatType = b.getString("finalSeatType");
        isDetail = b.getString("isDetail");
        // The same "date" key holds one of two list types. isDetail decides the cast and which
        // adapter is built; the same test later picks the adapter to attach.
        if (null != isDetail && !TextUtils.isEmpty(isDetail)) {
            passengers = (ArrayList<TrainOrderPassengers>) b.getSerializable("date");
            passAdapter = new MyPassAdapter(TrainChoosePayActivity.this, passengers, R.layout.lvtu_train_detail_person_item);
        } else {
            contacts = (ArrayList<Contact>) b.getSerializable("date");
            contactAdapter = new MyContactAdapter(TrainChoosePayActivity.this, contacts, R.layout.lvtu_train_detail_person_item);
        }
        sName = b.getString("sName");
        sCode = b.getString("sCode");
        eName = b.getString("eName");
        eCode = b.getString("eCode");
        dateName = b.getString("dateTrianName");
        sTime = b.getString("sTime");
        eTime = b.getString("eTime");
        trainCode = b.getString("trainCode");
        isNeedSafe = b.getBoolean("isNeedSafe");
        isRebook = b.getBoolean("isRebook");
        setContentView(R.layout.lvtu_train_choose_pay);
        findViewById(R.id.back).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.titleView);
        mTitle.setText("选择支付方式");
        payStatus = (TextView) findViewById(R.id.pay_status);
        // Codes 1–6 are ticketing states, 11–14 refund states and 21–25 rebooking states. Any
        // other value shows "未知" in grey.
        switch (status) {
            case 1://未支付:
                payStatus.setText("未支付");
                payStatus.setTextColor(Color.parseColor("#3989DA"));
                break;
            case 2://出票中;
                payStatus.setText("出票中");
                payStatus.setTextColor(Color.parseColor("#fb5202"));
                break;
            case 3://出票成功;
                payStatus.setText("出票成功");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 4://出票失败;
                payStatus.setText("出票失败");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 5://订单失败已退款;
                payStatus.setText("订单失败已退款");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 6://处理中;
                payStatus.setText("处理中");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 11://退票失败;
                payStatus.setText("退票失败");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 12://待退款;
                payStatus.setText("待退款");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 13://退款处理中;
                payStatus.setText("退款处理中");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 14://退款成功;
                payStatus.setText("退款成功");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            case 21://提交改签;
                payStatus.setText("提交改签");
                payStatus.setTextColor(Color.parseColor("#FC8203"));
                break;
            case 22://改签待确认;
                payStatus.setText("改签待确认");
                payStatus.setTextColor(Color.parseColor("#0B80DF"));
                break;
            case 23://改签成功;
                payStatus.setText("改签成功");
                payStatus.setTextColor(Color.parseColor("#FC8203"));
                break;
            case 24://改签失败;
                payStatus.setText("改签失败");
                payStatus.setTextColor(Color.parseColor("#f84b00"));
                break;
            case 25://改签取消;
                payStatus.setText("改签取消");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
            default:
                payStatus.setText("未知");
                payStatus.setTextColor(Color.parseColor("#ff999999"));
                break;
        }
        startStation = (TextView) findViewById(R.id.pay_sname);
        startStation.setText(sName);
        startTime = (TextView) findViewById(R.id.pay_stime);
        startTime.setText(sTime);
        trainCodeTX = (TextView) findViewById(R.id.pay_code);
        trainCodeTX.setText(trainCode);
        startDay = (TextView) findViewById(R.id.pay_sday);
        startDay.setText(dateName);
        endStation = (TextView) findViewById(R.id.pay_ename);
        endStation.setText(eName);
        endTime = (TextView) findViewById(R.id.pay_etime);
        endTime.setText(eTime);
        personNum = (TextView) findViewById(R.id.pay_count);
        personNum.setText(finalCount + "");
        ticketPrice = (TextView) findViewById(R.id.pay_ticket_price);
        ticketPrice.setText("￥" + finalTicketPrice);
        totalPrice = (TextView) findViewById(R.id.pay_total_price);
        // String.valueOf on a float always keeps a decimal. For example, 120f shows as "120.0" and
        // 120.5f as "120.5". Only the number gets the colour span; the "￥" prefix stays plain.
        String mPrice = String.valueOf(price);
        SpannableStringBuilder builderPrice = new SpannableStringBuilder(mPrice);
        builderPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.order_detail_sum)), 0, mPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        totalPrice.setText(new SpannableStringBuilder("￥").append(builderPrice));
        safeTX = (TextView) findViewById(R.id.train_pay_safe_count);
        // This is display text, not a computed total. For finalCount 3 the view shows "￥20 * 3".
        if (isNeedSafe) {
            safeTX.setText("￥20 * " + finalCount);
        } else {
            safeTX.setText("￥0");
        }
        submitPay = (LinearLayout) findViewById(R.id.pay_submit_btn);
        submitPay.setOnClickListener(this);
        editPay = (LinearLayout) findViewById(R.id.pay_edit_order);
        // The edit-order button is hidden but keeps its click listener; onClick has no case for
        // it.
        editPay.setVisibility(View.GONE);
        editPay.setOnClickListener(this);
        // Re-reads the same extra that was already read from the bundle above.
        isDetail = getIntent().getStringExtra("isDetail");
        trainTime = (TextView) findViewById(R.id.train_pay_time);
        mytime = getIntent().getLongExtra("mytime", 0);
        // On the detail path the caller's remaining time is used. A value of 0 or less skips the
        // timer, shows the timeout text and hides submit. Every other path gets the full twenty
        // minutes.
        if (null != isDetail && !TextUtils.isEmpty(isDetail) && isDetail.equals("isDetail")) {
            if (mytime > 0) {
                startTimer(mytime, 1000);
            } else {
                trainTime.setText("支付超时");
                submitPay.setVisibility(View.GONE);
            }
        } else {
            // maxTimeInMilliseconds is a field initialiser, so it is already set before onCreate
            // runs: 1000 * 60 * 20 = 1,200,000 ms.
            startTimer(maxTimeInMilliseconds, 1000);
        }
        personListView = (MyListView) findViewById(R.id.pay_person_listView);
        // Uses the same isDetail test as the adapter construction, so the adapter attached here is
        // the one that was built.
        if (null != isDetail && !TextUtils.isEmpty(isDetail)) {
            personListView.setAdapter(passAdapter);
        } else {
            personListView.setAdapter(contactAdapter);
        }
        lv = (MyListView) findViewById(R.id.pay_listview);
        // Installed before the request so that a failed or empty reply leaves the error message
        // visible. The view stays hidden while the list has items.
        setEmptyView();
        String comeFrom="android";
        // Sends the JSON array text ["android"] as the data value.
        Map<String, Object> map = MapBuilder.create().put("data", "[\"" + comeFrom + "\"]").buider();
        getHttpJsonData("http://api.trainpay.example:8080/tianya.apidata/pay/get_paytype_by_come_from?", map);
    }

    private CountDownTimer timer;

    /**
     * Updates trainTime once per interval. For example, 125400 ms left gives time 125, shown as
     * "00:2:5" with no zero padding. When it finishes, it shows the timeout text and hides submit,
     * which blocks any new payment request.
     */
    public void startTimer(long time, long interval) {
        timer = new CountDownTimer(time, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                trainTime.setText("00:" + time / 60 + ":" + time % 60);
            }

            @Override
            public void onFinish() {
                trainTime.setText("支付超时");
                submitPay.setVisibility(View.GONE);
                this.cancel();
            }
        };
        timer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancelling here stops ticks from updating views after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
    }

    /**
     * Builds a centred 16sp message view, hidden at first, and adds it to lv's parent. The
     * ListView shows it only when its adapter is absent or empty. lv must already be assigned
     * before this runs.
     */
    public void setEmptyView() {
        TextView emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setText("网络无法获取数据，请稍后再试");
        emptyView.setGravity(Gravity.CENTER);// 居中对齐
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        emptyView.setVisibility(View.GONE);
        // 将控件加入ListView
        ((ViewGroup) lv.getParent()).addView(emptyView);
        // 设置空View
        lv.setEmptyView(emptyView);
    }

    private MyListView personListView;

    /**
     * Submit only sends a request when a network is connected and a channel has been picked.
     * Otherwise the tap does nothing visible.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                myfinish();
                break;
            case R.id.pay_submit_btn://提交支付
                if (NetUtils.isConnected(this)) {
                    if (NetUtils.isWifi(this)) {
                        NetUtils.getLocalIpAddress(this);
                    } else {
                        NetUtils.getIpAddress();
                    }

                    if (!TextUtils.isEmpty(paytype_code)) {
                        // Type 2 is sent for a normal payment and 22 for a rebooking. userid comes
                        // from saved preferences, with -1 when none is stored.
                        int myNum = 2;
                        if (isRebook) {
                            myNum = 22;//改签待确认;
                        }
                        JSONObject builder = JsonBuilder.create()
                                .put("oid", oid)
                                .put("userid", SPUtils.get(this, "member_id", -1))
                                .put("orderid", orderid)
                                .put("type", myNum)
                                .put("payType", paytype_code).builder();
                        Map<String, Object> map = MapBuilder.create()
                                .put("data", builder.toString()).buider();
                        // The reply lands in parse(), whose create_payment branch starts the
                        // second request.
                        getHttpJsonData("https://api.trainpay.example:8080/tianya.apidata/pay/create_payment?", map);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaving by back also opens MainActivity, so the user does not return to the order form.
     */
    @Override
    public void onBackPressed() {
        myfinish();
        super.onBackPressed();
    }

    /**
     * Opens MainActivity and closes this screen. Both the back button and the back key use it.
     */
    private void myfinish() {
        gotoActivity(MainActivity.class);
        finish();
    }

    /**
     * Values for msg.what that mHandler switches on.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created on the main thread as a field, so messages posted from the Alipay worker thread run
     * on the UI thread, where toasts and finish() are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult is built from the raw string that PayTask.pay returned.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast("支付成功");
                        // On success the screen closes, and onDestroy then cancels the countdown.
                        gotoActivity(MainActivity.class);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast("支付结果确认中");
                        } else {
                            // 其他值就可以判断为支付失败
                            Toast("支付失败，" + resultStatus);
                        }
                    }
                    break;
                // Shows whatever object a check message carries.
                case SDK_CHECK_FLAG:
                    Toast("检查结果为：" + msg.obj);
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Passenger rows for a new order. The ticket-type number maps to a label: 1 adult, 2 child, 3
     * student, and anything else "未知".
     */
    class MyContactAdapter extends CommonAdapter<Contact> {

        public MyContactAdapter(Context context, List<Contact> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(com.dorroro.base.ViewHolder holder, Contact contact) {
            int passporttytype = contact.getPassporttytype();

            String ticktype;
            switch (passporttytype) {
                case 1:
                    ticktype = "成人票";
                    break;
                case 2:
                    ticktype = "儿童票";
                    break;
                case 3:
                    ticktype = "学生票";
                    break;
                default:
                    ticktype = "未知";
                    break;
            }
            // A type-1 passenger shows as the name followed by " (成人票)".
            holder.setText(R.id.for_pay_name, contact.getName() + " (" + ticktype + ")");
            holder.setText(R.id.for_pay_id, contact.getIdcard());
            holder.setText(R.id.for_pay_seat_type, finalSeatType);
            // Both passenger adapters hide the seat-number view and show the same finalSeatType on
            // every row.
            holder.setVisible(R.id.order_detail_seatnum, false);
        }
    }

    /**
     * Passenger rows for an existing order. The ticket-type label comes ready-made from the
     * passenger data instead of from a number mapping.
     */
    class MyPassAdapter extends CommonAdapter<TrainOrderPassengers> {

        public MyPassAdapter(Context context, List<TrainOrderPassengers> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(com.dorroro.base.ViewHolder holder, TrainOrderPassengers contact) {
            holder.setText(R.id.for_pay_name, contact.getPassengersename() + " (" + contact.getPiaotypename() + ")");
            holder.setText(R.id.for_pay_id, contact.getPassportseno());
            holder.setText(R.id.for_pay_seat_type, finalSeatType);
            holder.setVisible(R.id.order_detail_seatnum, false);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string goes back to mHandler as SDK_PAY_FLAG, and the true argument asks the SDK to show its
     * loading indicator.
     */
    public void alipay(final String payInfo) {

        L.e(TAG, "payInfo=" + payInfo);

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TrainChoosePayActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Opens ForWebView with the pay data under "payInfo" and leaves this screen open, with its
     * countdown still running.
     */
    public void malipay(String payinfo) {
        Bundle bundle = new Bundle();
        bundle.putString("payInfo", payinfo);
        gotoActivity(ForWebView.class, bundle);
    }

    /**
     * Twenty minutes: 1000 ms × 60 × 20 = 1,200,000 ms. It is the default countdown when the
     * caller passes no remaining time.
     */
    private long maxTimeInMilliseconds = 1000 * 60 * 20;

}
