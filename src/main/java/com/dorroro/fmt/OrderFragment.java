/*
 * Shows the user's order entry screen inside MainActivity and routes each tapped entry to the
 * order list. onCreateView inflates the layout and initView finds the entry views and count labels
 * and registers this fragment as their click listener. On a click, onClick maps the view id to a
 * numeric tag and checkAndGo first checks for a stored member id through SPUtils. Without one it
 * opens the login screen and shows a toast; with one it starts MyOrderActivity with the tag.
 */
package com.dorroro.fmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.MainActivity;
import com.dorroro.activity.MyOrderActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.utils.SPUtils;

/**
 * Use the {@link OrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so both values travel in the
     * fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    //获取个人信息去处需要的member_id
    public static final String ID_KEY = "member_id";
    //登录界面回调需要的requestCode
    public static final int MY_LOGIN_CODE =0x0110;
    private String mParam1;
    private String mParam2;

    //未支付条目
    private View unpayBt;
    private TextView unpayCountTv;

    //行程条目
    private View tripBt;
    private TextView tripCountTv;

    private View myOrderBt;

    //我的订单
    private View myOrderUnPay;
    private TextView orderUnPayTv;
    private View myOrderTrip;
    private TextView orderTripTv;
    private View bookTicketBt;

    private ImageView headpicIv;


    /**
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrderFragment.
     */
    public static OrderFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle rather than fields so the framework can restore
        // them when it recreates the fragment.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public OrderFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance; both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_order, container, false);
        // initView must run before v is returned, because it looks up v's children and attaches
        // the listeners.
        initView(v);
        return v;
    }

    /**
     * The host must be MainActivity, because the cast used to set the title throws for any other
     * activity.
     */
    private void initView(View v) {
        ((MainActivity)activity).setTitle("我的订单");
        //未支付
        unpayCountTv = (TextView) v.findViewById(R.id.my_unpay_count);
        //行程
        tripCountTv = (TextView) v.findViewById(R.id.my_trip_count);

        //我的订单

        myOrderBt = v.findViewById(R.id.myOrder);
        // All six entries share this fragment as listener, so onClick tells them apart only by
        // view id.
        myOrderBt.setOnClickListener(this);

        unpayBt = v.findViewById(R.id.my_unPay);
        unpayBt.setOnClickListener(this);

        tripBt = v.findViewById(R.id.my_trip);
        tripBt.setOnClickListener(this);

        bookTicketBt = v.findViewById(R.id.my_book_tickets);
        bookTicketBt.setOnClickListener(this);

        myOrderUnPay = v.findViewById(R.id.my_book_unPay);
        myOrderUnPay.setOnClickListener(this);

        myOrderTrip = v.findViewById(R.id.my_book_trip);
        myOrderTrip.setOnClickListener(this);

        orderUnPayTv = (TextView) v.findViewById(R.id.my_book_unpay_count);
        orderTripTv = (TextView) v.findViewById(R.id.my_book_trip_count);

    }


    //获取member_id，未登录时跳转登录界面
    private boolean checkLoginStatus(){
        int member_id;
        // The default of -1 marks "no member id stored"; the cast assumes any stored value is an
        // Integer.
        member_id = (Integer) SPUtils.get(activity,ID_KEY,-1);
        if(member_id==-1){  //未获取到
            Bundle bundle = new Bundle();
            bundle.putString("url", "/uc/member/login");
            // The login path is passed under "url", and MY_LOGIN_CODE identifies this request when
            // the login screen returns.
            gotoActivityForResult(AccountActivity.class, bundle, MY_LOGIN_CODE);
            return false;
        }else{
            return true;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each entry id maps to a fixed tag; for example tapping my_unPay calls checkAndGo(17),
        // which sends tag 17. Ids not listed do nothing.
        switch (v.getId()){
            case R.id.myOrder:
                checkAndGo(16);
                break;
            case R.id.my_unPay:
                checkAndGo(17);
                break;
            case R.id.my_trip:
                checkAndGo(18);
                break;
            case R.id.my_book_tickets:
                checkAndGo(20);
                break;
            case R.id.my_book_unPay:
                checkAndGo(21);
                break;
            case R.id.my_book_trip:
                checkAndGo(22);
                break;
        }
    }


    private void checkAndGo(int sign) {
        Bundle bundle= new Bundle();
        // When not logged in, checkLoginStatus has already launched the login screen, so the tag
        // is dropped and the user must tap again afterwards.
        if(!checkLoginStatus()) {
            Toast.makeText(getActivity(), "请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            bundle.putInt("tag",sign);
            gotoActivity(MyOrderActivity.class, bundle);

        }
    }
}
