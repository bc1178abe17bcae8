/*
 * Runs the personal tab: it shows the user's name, checks login before opening account-related
 * screens, and fetches a support phone number for the call button. Login state is read from the
 * stored member_id, where -1 means logged out; checkLoginStatus both answers that question and,
 * when logged out, starts AccountActivity for a result. Two requests leave this fragment, member
 * info (only when logged in) and the system phone, and parse routes each reply by a path fragment
 * contained in its key. onActivityResult fetches member info again after a successful login.
 */
package com.dorroro.fmt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.BuyInfoActivity;
import com.dorroro.activity.CommTravelActivity;
import com.dorroro.activity.MoreActivity;
import com.dorroro.activity.MyAccountActivity;
import com.dorroro.activity.MyControlActivity;
import com.dorroro.activity.MyCouponsActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.bean.Data;
import com.dorroro.bean.User;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.JsonUtil;
import com.dorroro.utils.L;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private View myAccountBt;
    private View myCouponbt;
    private View myMorebt;
    /**
     * Stored-value keys that other code can read through these constants; changing the strings
     * would stop earlier saved values from being found.
     */
    public  static final  String ID_KEY="member_id";
    public  static final  String MOBILE_KEY="mobile";
    private ImageView headpicIv;
    private TextView unameTv;
    private View myCommonTraveller;
    private LinearLayout myTrainAcc;
    private LinearLayout myControl;
    /**
     * Request code that ties the login screen's result back to onActivityResult.
     */
    public static final int MY_LOGIN_CODE = 0x0110;

    private TextView call;
    /**
     * Stays null until the phone reply has been parsed.
     */
    private String myPhone;
    private LinearLayout buyInfo;

    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MyFragment() {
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
        View v = inflater.inflate(R.layout.fragment_my, container, false);
        initView(v);
        return v;
    }

    private void getMemberInfo(){
        // member_id defaults to -1 and token to an empty string when not stored; both go in one
        // JSON object sent under the form key "data".
        JSONObject obj = JsonBuilder.create().put("member_id", SPUtils.get(activity,"member_id",-1)).put("token",SPUtils.get(activity,"token","")).builder();
        getHttpJsonData("https://api.tripservice.example/uc/member/getmember", "data", obj);
    }
    /**
     * Has a side effect: when logged out it resets the name label and opens the login screen, so
     * it should not be called merely to test state. Returns true only when a member id other than
     * -1 is stored.
     */
    private boolean checkLoginStatus(){
        int member_id = (int) SPUtils.get(activity,MyFragment.ID_KEY,-1);
        if(member_id == -1){
            unameTv.setText("点击登录");
            Bundle b = new Bundle();
            // The login screen is pointed at the login path through the "url" extra.
            b.putString("url","/uc/member/login");
            gotoActivityForResult(AccountActivity.class, b, MY_LOGIN_CODE);
            return false;
        }else{
            return true;
        }
    }
   private void initView(View v){
       unameTv = (TextView) v.findViewById(R.id.uname);
       unameTv.setOnClickListener(this);
       //检查用户是否已经登录
       int member_id = (int) SPUtils.get(activity,MyFragment.ID_KEY,-1);
       if(member_id == -1){
           unameTv.setText("点击登录");
       }else{
           getMemberInfo();
       }

        headpicIv = (ImageView) v.findViewById(R.id.headPic);
        headpicIv.setOnClickListener(this);

        myAccountBt = v.findViewById(R.id.myAccount);
        myCouponbt = v.findViewById(R.id.myCoupon);
        myMorebt = v.findViewById(R.id.myMore);
        myCommonTraveller = v.findViewById(R.id.common_traveller);
        myTrainAcc = (LinearLayout) v.findViewById(R.id.my_train_account);
        myControl = (LinearLayout) v.findViewById(R.id.my_control);
        buyInfo = (LinearLayout) v.findViewById(R.id.buy_info);
        call = (TextView) v.findViewById(R.id.call);
        call.setOnClickListener(this);
        buyInfo.setOnClickListener(this);

        myTrainAcc.setOnClickListener(this);
        myControl.setOnClickListener(this);

        myCommonTraveller.setOnClickListener(this);
        myAccountBt.setOnClickListener(this);
        myCouponbt.setOnClickListener(this);
        myMorebt.setOnClickListener(this);

        // The phone request goes out whether or not the user is logged in.
        getPhone();
   }

   private  void getPhone(){
       // An empty parameter map, since this request takes no input.
       Map<String,Object> map= MapBuilder.create().buider();
       getHttpJsonData("http://testapi.tripservice.example:8080/tianya.apidata/sys/get_sysphone",map);
   }
    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs first for every click.
        super.onClick(v);
        switch (v.getId()){
            // Name label and avatar share one action: open the login screen when logged out,
            // otherwise do nothing.
            case R.id.uname:
            case R.id.headPic:
                checkLoginStatus();
                break;
            case R.id.myAccount:
                // For the gated entries the login screen has already been launched inside
                // checkLoginStatus, so the toast only explains why the target screen did not open.
                if(!checkLoginStatus()){
                    Toast.makeText(getActivity(),"请先登录！",Toast.LENGTH_SHORT).show();
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("tag", 0);
                // Request code 0 is matched in onActivityResult, which rechecks login when this
                // screen returns OK.
                gotoActivityForResult(MyAccountActivity.class, bundle, 0);
                break;
            case R.id.myCoupon:
                if(!checkLoginStatus()){
                    Toast.makeText(getActivity(),"请先登录！",Toast.LENGTH_SHORT).show();
                    break;
                }
                gotoActivity(MyCouponsActivity.class);
                break;
            // More and purchase info open without any login check.
            case R.id.myMore:
                gotoActivity(MoreActivity.class);
                break;
            case R.id.common_traveller:
                if(!checkLoginStatus()){
                    Toast.makeText(getActivity(),"请先登录！",Toast.LENGTH_SHORT).show();
                    break;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("tag", 6);
                gotoActivityForResult(CommTravelActivity.class, bundle1, 6);
                break;
            case R.id.my_control:
                if(!checkLoginStatus()){
                    Toast.makeText(getActivity(),"请先登录！",Toast.LENGTH_SHORT).show();
                    break;
                }
                gotoActivity(MyControlActivity.class);
                break;
            case R.id.buy_info:
                gotoActivity(BuyInfoActivity.class);
                break;
            case R.id.call:
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_CALL);
                // ACTION_CALL dials directly, which on Android needs the CALL_PHONE permission;
                // the number is whatever the phone reply set.
                myIntent.setData(Uri.parse("tel:" + myPhone));
                startActivity(myIntent);
                break;
        }
    }

    @Override
    public void parse(Data data) {
        if(data!=null){
            // Both checks run on every reply and match keys by substring, so the two path
            // fragments must stay distinct from each other.
            if(data.getKey().contains("/uc/member/getmember")){
                setMemberInfo(data);
            }
            if(data.getKey().contains("/get_sysphone")){
                try {
                    // The reply is a JSON array of strings; only its first element is used, and an
                    // empty array leaves myPhone unchanged.
                    String[] str = JsonHelper.toObject(data.getData(),String[].class);
                    if(str != null && str.length > 0) myPhone=str[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    private void setMemberInfo(Data data){
        // Only a result of 0 with a non-empty body updates the label; otherwise the previous text
        // stays.
        if(data.getResult() == 0 && !TextUtils.isEmpty(data.getData())){
            User user = JsonUtil.jsonObject(data.getData(), User.class);
            if(user != null){
                // Greets with the nickname when it is set, otherwise with the mobile number, which
                // may itself be empty.
                if(!TextUtils.isEmpty(user.getNick_name())) unameTv.setText("欢迎你，"+user.getNick_name());
                else unameTv.setText("欢迎你，"+user.getMobile());

                if(!TextUtils.isEmpty(user.getMobile())){
                    // Saved under a separate key from MOBILE_KEY, so it leaves the login mobile
                    // value untouched.
                    SPUtils.put(activity, "accountPhone", user.getMobile());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login the greeting is refreshed by fetching member info again; a
        // cancelled login leaves the label at its login prompt.
        if (requestCode == MY_LOGIN_CODE && resultCode == Activity.RESULT_OK) {
            L.i(TAG,"登录成功回调");
                getMemberInfo();
        }
        // Returning OK from the account screen (request 0) rechecks login, which reopens the login
        // screen if the member id is no longer stored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            checkLoginStatus();
        }
    }
}
