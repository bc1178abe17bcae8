/*
 * Shows the order hub and opens the bus or train order list once a member id is stored. Both
 * entries read member_id from preferences, and -1 means not logged in. For that case the bus entry
 * opens UnLoginActivity, while the train entry starts the login page for a result and shows a
 * toast. OrderActivity tells the two lists apart by its isTrain extra, which is empty for bus and
 * "isTrain" for train.
 */
package com.dorroro.fmt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorroro.R;
import com.dorroro.activity.AccountActivity;
import com.dorroro.activity.OrderActivity;
import com.dorroro.activity.UnLoginActivity;
import com.dorroro.base.BaseFragment;
import com.dorroro.utils.SPUtils;
import com.dorroro.utils.ToastUtil;

public class OrderMainFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout allOrderLy;
    private RelativeLayout carLy, trainLy;

    public static OrderMainFragment newInstance() {
        OrderMainFragment fragment = new OrderMainFragment();
        return fragment;
    }

    public OrderMainFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lvtu_train_all_order, container, false);
        allOrderLy = (LinearLayout)v.findViewById(R.id.order_main_all_ly);
        carLy = (RelativeLayout)v.findViewById(R.id.order_main_car_ly);
        carLy.setOnClickListener(this);
        trainLy = (RelativeLayout)v.findViewById(R.id.order_main_train_ly);
        trainLy.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_main_car_ly:
                // The -1 default stands for no stored member, which sends the user to the
                // not-logged-in screen instead of the order list.
                int member_id = (Integer) SPUtils.get(getActivity(), "member_id", -1);
                if(member_id == -1) {
                    Intent intent = new Intent(getActivity(), UnLoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(), OrderActivity.class);
                    intent.putExtra("isTrain", "");
                    startActivity(intent);
                }
                break;

            case R.id.order_main_train_ly:
                if(checkLoginStatus() == true){
                    Intent intent1 = new Intent(getActivity(), OrderActivity.class);
                    intent1.putExtra("isTrain", "isTrain");
                    startActivity(intent1);
                }else {
                    ToastUtil.getToast(getActivity(), "请先登录！", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }
    /**
     * Returns true when a member id is stored. Otherwise it opens AccountActivity with the url
     * /uc/member/login, asks for a result with OrderActivity.MY_LOGIN_CODE, and returns false so
     * the caller only shows a toast.
     */
    private boolean checkLoginStatus(){
        int member_id = (Integer) SPUtils.get(getActivity(), "member_id", -1);
        if(member_id == -1) {
            Bundle b = new Bundle();
            b.putString("url","/uc/member/login");
            gotoActivityForResult(AccountActivity.class, b, OrderActivity.MY_LOGIN_CODE);
            return false;
        }
        return true;
    }
}
