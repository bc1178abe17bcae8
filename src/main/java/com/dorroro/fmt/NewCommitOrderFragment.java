/*
 * Shows a ticket order in one of two modes chosen by the first argument. Mode 0 is an editable
 * form where the user adds up to four passengers, picks or cancels insurance and submits; any
 * other value shows a read-only summary of a submitted order with a button to pay. In the form,
 * passengers come back from MyAccountActivity through onActivityResult, insurance choices come
 * from a ChooseInsuranceFragment dialog filled by a network reply, and showTicketPrice recomputes
 * the displayed total after each change. Submitting serializes the passengers and insurance into
 * an order JSON and posts it; parse reads the new order id from the reply and hands it to the
 * ChangeViewToSubmitListener with the passenger list, the displayed total and the insurance price.
 * The summary mode gets all its data from the newInstance arguments and forwards the order id and
 * price to ChoosePayActivity.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dorroro.R;
import com.dorroro.activity.ChoosePayActivity;
import com.dorroro.activity.MyAccountActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.bean.Contact;
import com.dorroro.bean.Data;
import com.dorroro.bean.InsuranceBean;
import com.dorroro.bean.Listordertickets;
import com.dorroro.bean.Listreordertickets;
import com.dorroro.bean.PassengerBean;
import com.dorroro.bean.PassengerBeanForBook;
import com.dorroro.bean.TicketList;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.NetUtils;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;
import com.dorroro.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单填写页
 */
public class NewCommitOrderFragment extends BaseFragment implements View.OnClickListener,
        ChooseInsuranceFragment.GetInsuranceListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";
    private static final String ARG_PARAM5 = "param5";
    private static final String ARG_PARAM6 = "param6";
    private static final String ARG_PARAM7 = "param7";
    private static final String ARG_PARAM8 = "param8";

    private static final String ARG_PARAM9 = "param9";
    private static final String ARG_PARAM10 = "param10";
    private static final String ARG_PARAM11 = "param11";
    /**
     * Request code for the passenger picker; onActivityResult handles only results that carry this
     * code.
     */
    private static final int reqCode = 11;
    private MyListView lv;
    private MyAdapter adapter;

    private TextView totalPrice;
    private TextView lxr_name;

    private TextView lxr_tel;

    private TextView safe_name;
    private TextView order_cancel_insurance;
    private TextView add_passenger;
    private TextView submitBtn;

    private String newDate;
    private ImageView down;

    private ImageView right;
    /**
     * Passengers of an already submitted order, read from the arguments and shown only in summary
     * mode.
     */
    private ArrayList<Contact> submittedPassengers;
    /**
     * 车次信息
     */
    private TicketList ticketList;
    /**
     * 保险对象
     */
    private InsuranceBean bean;

    private TextView passenger_number;
    private TextView total_price1;
    private TextView submit_btn1;
    private TextView passenger;
    private MyListView passanger_listview;
    /**
     * 对布局文件生成view的对象
     */
    private LayoutInflater inflater;

    /**
     * Passengers of the order being filled in. onActivityResult keeps at most four, and the first
     * one supplies the contact and the order's name and mobile. MyAdapter holds this same list, so
     * deleting a row changes it directly.
     */
    private ArrayList<Contact> passengers = new ArrayList<Contact>();
    /**
     * Name shown in the insurance row while no insurance has been picked; read in onCreate and
     * blanked when insurance is cancelled.
     */
    private String insurancename;
    /**
     * Per-passenger insurance amount. In summary mode it comes from the arguments and
     * SubmitAdapter shows it on each row; in form mode parse overwrites it just before handing it
     * to the listener.
     */
    private int bprice;
    /**
     * Fallback per-passenger insurance price used when bean is null. Every assignment in this
     * class sets it to 0, so without a picked insurance the total has no insurance part.
     */
    private int insurancePrice;
    /**
     * Divider on the form, shown only while at least one passenger is listed.
     */
    private View line;
    View view;


    private int mParam1; //订单提交页->0 订单提交成功页(支付页)->1
    private String orderid;

    private float price;  // 提交订单成功返回的支付总价
    /**
     * Compared against the literal "isBook" to tell a booking from a normal order; null or empty
     * means a normal order.
     */
    private String isBook;

    private String startTime;


    /**
     * Returns the live list, not a copy, so callers see and can change the passengers this
     * fragment submits.
     */
    public ArrayList<Contact> getPassengers(){
        return passengers;
    }

    /**
     * 设置切换视图到提交订单的View的回调接口
     */
    private ChangeViewToSubmitListener l;

    /**
     * 切换视图到提交订单的接口
     */
    public interface ChangeViewToSubmitListener {
        /**
         * Called by parse with the new order id, the live passenger list, the displayed total and
         * the per-passenger insurance price.
         */
        void changeView(String orderid, ArrayList<Contact> passengers, float price, int insuranceprice);
    }

    /**
     * Sets the listener that parse calls after an order is created; with none set, a created order
     * causes no view change.
     */
    public void setL(ChangeViewToSubmitListener l) {
        this.l = l;
    }

    /**
     * Callback from the insurance dialog opened in parse. A null choice leaves the name, bean and
     * total unchanged; a picked one replaces bean, shows its goods name and recomputes the total
     * with its price.
     */
    @Override
    public void GetInsuranceName(InsuranceBean bean) {
        //保险的name，
        // 和保险的价格都要传给下面
        this.bean = bean;
        if (bean != null) {
            safe_name.setText(bean.getGoodsname());
            // Recomputes with the current passenger count, so the new insurance price is charged
            // once per passenger.
            showTicketPrice(passengers.size());
        }
    }

    /**
     * @param param1 代表fmt的类型（分别有订单和提交信息）
     * @param ticketList 车票信息
     * @param id 订单号
     * @param clist 旅客信息集合
     * @param price 支付总价
     * @param bPrice 保险金额
     * @param isBook 是否是预约
     * @param newDate 预约时间
     * @param startTime 预约发车时间（startTime）
     */
    public static NewCommitOrderFragment newInstance(int param1, TicketList ticketList, String id, ArrayList<Contact> clist, float price, int bPrice, String isBook, String newDate, String startTime) {
        // Packs every value into the argument Bundle under param1 to param9, so onCreate can
        // restore them when the system recreates the fragment; param1 picks the layout in
        // onCreateView.
        NewCommitOrderFragment fragment = new NewCommitOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putParcelable(ARG_PARAM2, ticketList);
        args.putString(ARG_PARAM3, id);
        args.putParcelableArrayList(ARG_PARAM4, clist);
        args.putFloat(ARG_PARAM5, price);
        args.putInt(ARG_PARAM6, bPrice);
        args.putString(ARG_PARAM7, isBook);
        args.putString(ARG_PARAM8, newDate);
        args.putString(ARG_PARAM9, startTime);
        fragment.setArguments(args);
        return fragment;
    }

    public NewCommitOrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Empties the passenger list whenever onCreate runs, so the form starts with no
        // passengers.
        passengers.clear();
        // Without arguments every field keeps its default, so mParam1 is 0 and the form mode is
        // used.
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
            ticketList = getArguments().getParcelable(ARG_PARAM2);
            orderid = getArguments().getString(ARG_PARAM3);
            submittedPassengers = getArguments().getParcelableArrayList(ARG_PARAM4);
            price = getArguments().getFloat(ARG_PARAM5);
            bprice = getArguments().getInt(ARG_PARAM6);
            isBook = getArguments().getString(ARG_PARAM7);
            newDate =  getArguments().getString(ARG_PARAM8);
            startTime = getArguments().getString(ARG_PARAM9);
        }
        // The stored insurance name is the default until the user picks or cancels insurance. Its
        // price is not counted: only a picked insurance (bean) goes into the order.
        insurancename = (String) SPUtils.get(activity, "insurancename", "");
        insurancePrice = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // 0 inflates the editable form and wires its views; any other value inflates the summary.
        // Only the chosen layout's views are looked up, so the other layout's view fields stay
        // null.
        if (mParam1 == 0) {
            view = inflater.inflate(R.layout.fragment_order_commit, container, false);
            initCommitView(view);
        } else {
            view = inflater.inflate(R.layout.fragment_order_submit, container, false);
            initSubmintView(view);
        }
        return view;
    }

    /**
     * 初始化订单提交成功（支付）页面
     */
    private void initSubmintView(View view) {
        passenger_number = (TextView) view.findViewById(R.id.passenger_number);
        passenger = (TextView) view.findViewById(R.id.passenger);
        passanger_listview = (MyListView) view.findViewById(R.id.passanger_listview);
        total_price1 = (TextView) view.findViewById(R.id.total_price1);
        submit_btn1 = (TextView) view.findViewById(R.id.submit_btn1);
        submit_btn1.setOnClickListener(this);
        // Example: price 96.0 gives "总额: ￥96.0". The span starts at index 5 and colors only the
        // number, because the prefix "总额: ￥" is five characters.
        String mPrice = "总额: ￥" + String.valueOf(price);
        SpannableStringBuilder ss = new SpannableStringBuilder(mPrice);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 5, mPrice.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        total_price1.setText(ss);
        // With no submitted passengers, the count, contact line and list keep their layout
        // defaults.
        if (submittedPassengers != null && submittedPassengers.size() > 0) {
            passenger_number.setText("旅客: " + submittedPassengers.size() + "位");
            // The first submitted passenger is shown as the contact, matching the form, where the
            // first passenger supplies the order's name and mobile.
            passenger.setText("联系人  " + submittedPassengers.get(0).getName() + "\t " + submittedPassengers.get(0).getMobile());
            SubmitAdapter adapter = new SubmitAdapter(this.activity, submittedPassengers, R.layout.fragment_commit_passanger_item);
            passanger_listview.setAdapter(adapter);
        }
    }

    /**
     * 初始化提交订单页面
     */
    private void initCommitView(View view) {
        line = view.findViewById(R.id.line);
        add_passenger = (TextView) view.findViewById(R.id.add_passenger);
        lxr_name = (TextView) view.findViewById(R.id.lxr_name);
        lxr_tel = (TextView) view.findViewById(R.id.lxr_tel);
        safe_name = (TextView) view.findViewById(R.id.safe_name);
        order_cancel_insurance = (TextView) view.findViewById(R.id.order_cancel_insurance);
        totalPrice = (TextView) view.findViewById(R.id.total_price);
        submitBtn = (TextView) view.findViewById(R.id.submit_btn);
        down = (ImageView) view.findViewById(R.id.down_img);
        right = (ImageView) view.findViewById(R.id.right);
        view.findViewById(R.id.rl).setOnClickListener(this);


        lv = (MyListView) view.findViewById(R.id.passanger_listview);
        // Refills the list and the total when the view is created again while passengers still
        // holds entries.
        if (passengers != null && passengers.size() > 0) {
            adapter = new MyAdapter(passengers);
            lv.setAdapter(adapter);
            showTicketPrice(passengers.size());
        }

        // A picked insurance shows its goods name; otherwise the stored default name is shown.
        if (bean != null) {
            safe_name.setText(bean.getGoodsname());
        } else {
            safe_name.setText(insurancename);
        }

        down.setOnClickListener(this);
        right.setOnClickListener(this);
        add_passenger.setOnClickListener(this);
        order_cancel_insurance.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn://提交订单
                // When isBook equals "isBook", only a toast is shown and no request is sent. Any
                // other value, including null or empty, submits a normal order through gotoOrder.
                if (!TextUtils.isEmpty(isBook)){
                    if (isBook.equals("isBook")){
                        ToastUtil.getToast(getActivity(),"预约功能暂未开放！",Toast.LENGTH_SHORT).show();
                        return ;
                    }else{
                        gotoOrder();
                    }
                }else{
                    gotoOrder();
                }
                break;

            case R.id.add_passenger://添加乘客
                // Opens the contact picker with the tag and personTag extras; the chosen contacts
                // come back to onActivityResult under reqCode.
                Intent intent = new Intent(getActivity(), MyAccountActivity.class);
                intent.putExtra("tag", 2);
                intent.putExtra("personTag", 5);
                startActivityForResult(intent, reqCode);
                break;

            // Cancelling insurance drops the chosen bean and zeroes the default price, so the
            // recalculated total and the order have no insurance part.
            case R.id.order_cancel_insurance://取消保险
                safe_name.setText("");
                insurancename = "";
                //切换保险的时候 对应切换点啊金额
                bean = null;
                insurancePrice = 0;
                showTicketPrice(passengers.size());
                break;
            case R.id.rl://选择保险
                // Asks the server for the insurance products that match this ticket's product and
                // goods ids. The reply reaches parse, which opens the choice dialog.
                Map<String, Object> map = MapBuilder.create()
                        .put("platfrom", "android")
                        .put("productsid", ticketList.getProductid())
                        .put("goodsid", ticketList.getGoodsid())
                        .buider();
                getHttpJsonData("https://api.travel-app.example/products/getinsurance", map);
                break;

            case R.id.submit_btn1://去支付页面
                // Only wired in summary mode, where submit_btn1 exists.
                gotoPay();
                break;

            default:
                break;
        }
        // Passes the click on to BaseFragment after this class has handled it.
        super.onClick(v);
    }

    /**
     * 跳转到支付页面
     */
    private void gotoPay() {
        // Sends the order id, booking flag and total from the arguments to ChoosePayActivity.
        Bundle bundle = new Bundle();
        bundle.putString("orderid", orderid);
        bundle.putString("isBook",isBook);
        bundle.putFloat("price", price);
        gotoActivity(ChoosePayActivity.class, bundle);
    }

    /**
     * Static, so every instance of this fragment shares it. onActivityResult uses it to tell a
     * first selection, which becomes the list, from later ones, which are appended.
     */
    public static boolean isFirst = true;

    /**
     * 提交订单
     */
    private void gotoOrder() {
        isFirst = true;
        // Only the empty case gives a message. A first passenger without a name or mobile, or a
        // missing network connection, returns silently and sends nothing.
        if (passengers == null || passengers.size() == 0 || passengers.isEmpty()) {
            activity.Toast("至少选择一位乘客！");
            return;
        }

        if (TextUtils.isEmpty(passengers.get(0).getName())) {
            return;
        }
        if (TextUtils.isEmpty(passengers.get(0).getMobile())) {
            return;
        }

        if (!NetUtils.isConnected(activity)) {
            return;
        }
        // On Wi-Fi the device's local address is sent; otherwise NetUtils.getIpAddress supplies
        // it.
        String ip;
        if (NetUtils.isWifi(activity)) {
            ip = NetUtils.getLocalIpAddress(activity);
        } else {
            ip = NetUtils.getIpAddress();
        }
        //如果是预约订单的话 传～
        if (!TextUtils.isEmpty(isBook)){
            if (isBook.equals("isBook")){
                //预约
                List<PassengerBeanForBook> list = new ArrayList<>();
                // 车
                PassengerBeanForBook p1 = new PassengerBeanForBook();
                p1.setGoods_id(ticketList.getGoodsid() + "");
                p1.setProduct_id(ticketList.getProductid());
                p1.setProductname(ticketList.getGoodsname());
                p1.setQty(passengers.size());
                p1.setTypeid(1);
                List<Listreordertickets> mList = new ArrayList<>();
                for (Contact p : passengers) {
                    mList.add(new Listreordertickets(p.getIdcard(), p.getName(), p.getMobile()));
                }
                p1.setListreordertickets(mList);
                list.add(p1);

                //保险
                if (bean != null) {
                    PassengerBeanForBook p2 = new PassengerBeanForBook();
                    p2.setGoods_id(bean.getGoodsid() + "");
                    p2.setProduct_id(bean.getProductid());
                    p2.setProductname(bean.getGoodsname());
                    p2.setQty(passengers.size());
                    List<Listreordertickets> listreorderinsurances = new ArrayList<>();
                    for (Contact p : passengers) {
                        listreorderinsurances.add(new Listreordertickets(p.getIdcard(), p.getName(), p.getMobile(),bean.getGoodsid()+""));
                    }
                    p2.setListreorderinsurances(listreorderinsurances);
                    p2.setTypeid(2);
                    list.add(p2);
                }

                String s = JSON.toJSONString(list);

                String servicePrice = (String) SPUtils.get(activity, "servicePrice","0");
                float m_service = 0;
                if (!TextUtils.isEmpty(servicePrice)){
                    try {
                        m_service = Integer.parseInt(servicePrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                StringBuilder sb = new StringBuilder();
                Log.e("TTT", "mmsss===" + m_service);
                JSONObject builder = JsonBuilder.create()
                        .put("ip", ip)
                        .put("memberid", SPUtils.get(activity, "member_id", -1))
                        .put("mobile", passengers.get(0).getMobile())
                        .put("source", "android")
                        .put("productname", ticketList.getGoodsname())
                        .put("name", passengers.get(0).getName())
                        .put("service_amount",passengers.size()*m_service)
                        .put("retime",newDate+"_"+startTime)
                        .builder();

                sb.append(builder.toString());
                // 在JSON结尾的 '}' 之前插入订单明细
                sb.insert(builder.toString().length() - 1, ",\"lstreorderdetail\":" + s);
                Map<String, Object> map = MapBuilder.create()
                        .put("data", sb.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/ordersre/create", map);

            }else{
                List<PassengerBean> list = new ArrayList<>();
                // 车
                PassengerBean p1 = new PassengerBean();
                p1.setGoods_id(ticketList.getGoodsid() + "");
                p1.setProduct_id(ticketList.getProductid());
                p1.setProductname(ticketList.getGoodsname());
                p1.setQty(passengers.size());
                p1.setTypeid(1);
                List<Listordertickets> mList = new ArrayList<>();
                for (Contact p : passengers) {
                    mList.add(new Listordertickets(p.getIdcard(), p.getName(), p.getMobile()));
                }
                p1.setListordertickets(mList);
                list.add(p1);

                //保险
                if (bean != null) {
                    PassengerBean p2 = new PassengerBean();
                    p2.setGoods_id(bean.getGoodsid() + "");
                    p2.setProduct_id(bean.getProductid());
                    p2.setProductname(bean.getGoodsname());
                    p2.setQty(passengers.size());
                    List<Listordertickets> listorderinsurances = new ArrayList<>();
                    for (Contact p : passengers) {
                        listorderinsurances.add(new Listordertickets(p.getIdcard(), p.getName(), p.getMobile(),bean.getGoodsid()+""));
                    }
                    p2.setListorderinsurances(listorderinsurances);
                    p2.setTypeid(2);
                    list.add(p2);
                }

                String s = JSON.toJSONString(list);

                String servicePrice = (String) SPUtils.get(activity, "servicePrice","0");
                float m_service = 0;
                if (!TextUtils.isEmpty(servicePrice)){
                    try {
                        m_service = Integer.parseInt(servicePrice);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                StringBuilder sb = new StringBuilder();
                Log.e("TTT","mmsss==="+m_service);
                JSONObject builder = JsonBuilder.create()
                        .put("ip", ip)
                        .put("memberid", SPUtils.get(activity, "member_id", -1))
                        .put("mobile", passengers.get(0).getMobile())
                        .put("source", "android")
                        .put("productname", ticketList.getGoodsname())
                        .put("name", passengers.get(0).getName())
                        .put("service_amount",passengers.size()*m_service)
                        .builder();

                sb.append(builder.toString());
                sb.insert(builder.toString().length() - 1, ",\"lstorderdetail\":" + s);
                Map<String, Object> map = MapBuilder.create()
                        .put("data", sb.toString()).buider();
                getHttpJsonData("https://api.travel-app.example/orders/create", map);
            }
        }else{
            // The order detail holds one entry of type 1 for the ticket and, when insurance is
            // picked, one of type 2. Each entry has a quantity equal to the passenger count and
            // one record per passenger; for example, three passengers with insurance give two
            // entries of three records each.
            List<PassengerBean> list = new ArrayList<>();
            // 车
            PassengerBean p1 = new PassengerBean();
            p1.setGoods_id(ticketList.getGoodsid() + "");
            p1.setProduct_id(ticketList.getProductid());
            p1.setProductname(ticketList.getGoodsname());
            p1.setQty(passengers.size());
            p1.setTypeid(1);
            List<Listordertickets> mList = new ArrayList<>();
            for (Contact p : passengers) {
                mList.add(new Listordertickets(p.getIdcard(), p.getName(), p.getMobile()));
            }
            p1.setListordertickets(mList);
            list.add(p1);

            //保险
            if (bean != null) {
                PassengerBean p2 = new PassengerBean();
                p2.setGoods_id(bean.getGoodsid() + "");
                p2.setProduct_id(bean.getProductid());
                p2.setProductname(bean.getGoodsname());
                p2.setQty(passengers.size());
                List<Listordertickets> listorderinsurances = new ArrayList<>();
                for (Contact p : passengers) {
                    // Each insurance record also carries the insurance goods id, which ties it to
                    // that passenger.
                    listorderinsurances.add(new Listordertickets(p.getIdcard(), p.getName(), p.getMobile(),bean.getGoodsid()+""));
                }
                p2.setListorderinsurances(listorderinsurances);
                p2.setTypeid(2);
                list.add(p2);
            }

            // fastjson turns the list into a JSON array, which is inserted below as
            // lstorderdetail.
            String s = JSON.toJSONString(list);

            // The per-passenger service fee is stored as a string. A value that is not a whole
            // number, such as "5.5", makes parseInt throw, and the fee then stays 0.
            String servicePrice = (String) SPUtils.get(activity, "servicePrice","0");
            float m_service = 0;
            if (!TextUtils.isEmpty(servicePrice)){
                try {
                    m_service = Integer.parseInt(servicePrice);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            StringBuilder sb = new StringBuilder();
            Log.e("TTT","mmsss==="+m_service);
            // memberid falls back to -1 when none is stored. service_amount is the fee times the
            // passenger count; for example, three passengers at 5 give 15.0.
            JSONObject builder = JsonBuilder.create()
                    .put("ip", ip)
                    .put("memberid", SPUtils.get(activity, "member_id", -1))
                    .put("mobile", passengers.get(0).getMobile())
                    .put("source", "android")
                    .put("productname", ticketList.getGoodsname())
                    .put("name", passengers.get(0).getName())
                    .put("service_amount",passengers.size()*m_service)
                    .builder();

            sb.append(builder.toString());
            // The built object's string ends with its closing brace, so inserting at length - 1
            // adds the detail as a last field: {"ip":"…"} becomes {"ip":"…","lstorderdetail":[…]}.
            sb.insert(builder.toString().length() - 1, ",\"lstorderdetail\":" + s);
            // The whole order JSON goes as a single "data" parameter; parse recognizes the reply
            // by /orders/create in its key.
            Map<String, Object> map = MapBuilder.create()
                    .put("data", sb.toString()).buider();
            getHttpJsonData("https://api.travel-app.example/orders/create", map);
        }
    }

    @Override
    public void parse(Data data) {
        // Only replies with result 0 are handled; a null reply or any other result is ignored.
        if (data != null && data.getResult() == 0) {
            String key = data.getKey();
            //提交订单
            if (key.contains("/orders/create") || key.contains("/ordersre/create")) {
                // Reads the orderid field from the reply's data JSON.
                String orderId = com.alibaba.fastjson.JSONObject.parseObject(data.getData()).getString("orderid");
                try {
                    // Reads the total back from the displayed text: substring(5) drops the
                    // five-character prefix "总额: ￥", so "总额: ￥96.0" gives 96.0. If the text cannot
                    // be parsed, the exception is caught and the listener is not called.
                    float price = Float.parseFloat(totalPrice.getText().toString().trim().substring(5));
                    if (l != null) {
                        // Hands on the picked insurance's per-passenger price, or insurancePrice
                        // when none was picked.
                        if (bean != null) {
                            bprice = bean.getPrice();
                        }else{
                            bprice = insurancePrice;
                        }
                        // Passes the live passengers list, not a copy.
                        l.changeView(orderId, passengers, price, bprice);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            //获取保险
            if (key.contains("/products/getinsurance")) {
                // Gives the raw reply data to the dialog, which calls GetInsuranceName on this
                // fragment when the user chooses.
                ChooseInsuranceFragment f = ChooseInsuranceFragment.newInstance(data.getData());
                f.setL(this);
                f.show(getChildFragmentManager(), "FIRST");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result Intent is ignored entirely, including the call to super.
        if (data != null) {
            if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
                ArrayList<Contact> selectContacts = data.getParcelableArrayListExtra("select_persons");
                if (selectContacts == null) {
                    return;
                }
                // A selection of more than four contacts is rejected whole, and the current list
                // stays unchanged.
                if (selectContacts.size() > 4) {
                    activity.Toast("最多只能添加4名旅客！");
                    return;
                }
                // With an empty list the selection becomes the list; otherwise isFirst is cleared
                // and the selection is appended below. The divider is hidden here and shown again
                // once the list has entries.
                if (passengers == null || passengers.size() == 0 || passengers.isEmpty()) {
                    isFirst = true;
                    passengers.clear();
                    line.setVisibility(View.GONE);
                    if (selectContacts == null){
                        return;
                    }
                    for (int i = 0; i < selectContacts.size(); i++) {
                        if (passengers.size() >= 4) {
                            activity.Toast("最多只能添加4名旅客！");
                            break;
                        }
                        passengers.add(selectContacts.get(i));
                    }
                } else {
                    isFirst = false;
                    line.setVisibility(View.VISIBLE);
                }
                if (!isFirst) {
                    if (selectContacts != null){
                        passengers.addAll(selectContacts);
                    }
                    // 按身份证号去重
                    for (int i = 0; i < passengers.size(); i++) {
                        for (int j = passengers.size() - 1; j > i; j--) {
                            if (passengers.get(i).getIdcard().equals(passengers.get(j).getIdcard())) {
                                activity.Toast("您已经添加了该旅客!");
                                passengers.remove(j);
                            }
                        }
                    }
                    // Drops entries from the end until four remain; for example, six entries lose
                    // indices 5 and 4, so earlier passengers are kept.
                    if (passengers.size() > 4) {
                        int k = passengers.size();
                        activity.Toast("最多只能添加4名旅客！");
                        for (; k > 4; k--) {
                            passengers.remove(k - 1);
                        }
                    }
                }
                // The first passenger becomes the contact shown on the form.
                if (passengers.size() > 0) {
                    lxr_name.setText("联系人姓名:  " + passengers.get(0).getName());
                    lxr_tel.setText("联系人电话:  " + passengers.get(0).getMobile());
                    line.setVisibility(View.VISIBLE);
                }
                showTicketPrice(passengers.size());

                // The adapter is built on passengers itself, so row deletions in MyAdapter change passengers
                // directly.
                adapter = new MyAdapter(passengers);
                lv.setAdapter(adapter);

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adapter for the editable passenger rows. Each row shows name, ID card and mobile, plus a
     * delete icon that removes that passenger and updates the total and the contact.
     */
    class MyAdapter extends BaseAdapter {

        public List<Contact> getList() {
            return list;
        }

        public void setList(List<Contact> list) {
            this.list = list;
        }

        private List<Contact> list;


        public MyAdapter(List<Contact> list) {
            this.list = list;
        }

        /**
         * Rows are disabled, so they do not react to item clicks; only the delete icon responds.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the holder stored in a recycled row's tag, but its views are looked up again
            // on every bind below.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.fragment_commit_passanger_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
            }
            holder.passenger_name = (TextView) convertView.findViewById(R.id.passenger_name);
            holder.passenger_card = (TextView) convertView.findViewById(R.id.passenger_card);
            holder.passenger_mobile = (TextView) convertView.findViewById(R.id.passenger_mobile);
            holder.del_passenger = (ImageView) convertView.findViewById(R.id.del_passenger);
            holder.line = convertView.findViewById(R.id.line_bottom);
            // The captured position holds only until the list changes; notifyDataSetChanged after
            // a removal rebinds each row with its new position.
            final int temp = position;
            // Hides the bottom separator on the last row only.
            holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            holder.passenger_name.setText(list.get(position).getName());
            holder.passenger_card.setText("身份证:  " + list.get(position).getIdcard());
            holder.passenger_mobile.setText("手机号:  " + list.get(position).getMobile());
            holder.del_passenger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(temp);
                    // The adapter list and passengers are the same list, so the size here already
                    // reflects the removal.
                    showTicketPrice(passengers.size());
                    if (list == null || list.size() == 0 || list.isEmpty()) {
                        line.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();

                    // With no passengers left, the contact labels go back to their bare prefixes;
                    // otherwise the new first passenger becomes the contact.
                    if (list.size() == 0) {
                        lxr_name.setText("联系人姓名:  ");
                        lxr_tel.setText("联系人电话:   ");
                    } else {
                        lxr_name.setText("联系人姓名:  " + list.get(0).getName());
                        lxr_tel.setText("联系人电话:  " + list.get(0).getMobile());
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Holds the row views that MyAdapter looks up on each bind.
     */
    class ViewHolder {
        private TextView passenger_name;
        private TextView passenger_card;
        private TextView passenger_mobile;
        private ImageView del_passenger;
        private CheckBox choose_safe;
        private View line;

    }

    /**
     * Read-only rows for the submitted order: the delete icon is hidden and an insurance price
     * label is shown.
     */
    class SubmitAdapter extends CommonAdapter<Contact> {

        public SubmitAdapter(Context context, List<Contact> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(com.dorroro.base.ViewHolder holder, Contact contact) {
            holder.setText(R.id.passenger_name, contact.getName());
            holder.setText(R.id.passenger_card, contact.getIdcard());
            holder.setText(R.id.passenger_mobile, contact.getMobile());
            holder.getView(R.id.del_passenger).setVisibility(View.GONE);
            TextView bxPrice = holder.getView(R.id.price);
            bxPrice.setVisibility(View.VISIBLE);
            // Shows the per-passenger insurance amount from bprice; for example, 3 gives "保险(3元)".
            bxPrice.setText("保险("+bprice+"元)");
        }
    }

    /**
     * Total = count × service fee + count × ticket price + count × insurance price, where
     * insurance comes from bean or else insurancePrice. Example: 2 passengers, fee 5, ticket 40
     * and insurance 3 give 10 + 80 + 6 = 96.0, shown as "总额: ￥96.0". parse later reads this text
     * back as the order price.
     */
    private void showTicketPrice(int count) {
        try {
            String servicePrice = (String) SPUtils.get(activity, "servicePrice","0");
            // A stored fee that is not a whole number throws here, and the catch leaves the
            // previous total on screen.
            int m_servicePrice = Integer.parseInt(servicePrice);

            int insuranceTotal = 0;
            if (bean != null) {
                insuranceTotal = count * bean.getPrice();
            } else {
                insuranceTotal = count * insurancePrice;
            }
            float total = count * m_servicePrice + count * ticketList.getPrice() + insuranceTotal;
            String price = "总额: ￥" + String.valueOf(total);
            SpannableStringBuilder ss = new SpannableStringBuilder(price);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow)), 5, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            totalPrice.setText(ss);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Only delegates to BaseFragment.
        super.onStop();
    }
}
