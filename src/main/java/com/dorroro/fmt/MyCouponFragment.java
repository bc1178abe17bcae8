/*
 * Shows one category of the signed-in user's coupons in a list, the category being an integer 1, 2
 * or 3 passed through newInstance and kept in mParam1. onCreateView and onResume each send a query
 * for that category through forCouponList, which reads the stored member id and mobile and posts
 * them with the category as the "type" filter. The reply arrives in parse, which turns the JSON
 * into NewUserRed objects and either binds them with CouponAdapter or, when the list is empty,
 * attaches a grey placeholder text once. Any other mParam1 value sends no request, so the list
 * stays blank.
 */
package com.dorroro.fmt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dorroro.R;
import com.dorroro.base.BaseFragment;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.Data;
import com.dorroro.bean.NewUserRed;
import com.dorroro.refresh.PullToRefreshBase;
import com.dorroro.refresh.PullToRefreshListView;
import com.dorroro.utils.JsonBuilder;
import com.dorroro.utils.JsonHelper;
import com.dorroro.utils.MapBuilder;
import com.dorroro.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCouponFragment extends BaseFragment {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same constant for the
     * category to arrive.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Coupon category; it stays 0 when no arguments were set, which matches no case below and
     * sends no request.
     */
    private int mParam1;
    private PullToRefreshListView lv;
    /**
     * Replaced wholesale by each successful parse; it starts as an empty list, so it is not null
     * before the first reply.
     */
    private List< NewUserRed> userRed = new ArrayList<>();
    private CouponAdapter couponAdapter;


    /**
     * Use this factory rather than the constructor so the category is carried in the argument
     * Bundle and survives fragment re-creation.
     */
    public static MyCouponFragment newInstance(int param1) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public MyCouponFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lvtu_coupon_for_pull, container, false);
        lv = (PullToRefreshListView) view.findViewById(R.id.coupon_listView);
        // Pull-to-refresh gestures are turned off; the list is refreshed only by the query sent
        // here and again in onResume.
        lv.setMode(PullToRefreshBase.Mode.DISABLED);
        // Each of the values 1 to 3 is passed through unchanged as the query type; for example
        // mParam1 of 2 sends type 2.
        switch (mParam1) {
            case 1:
                forCouponList(1);
                break;
            case 2:
                forCouponList(2);
                break;
            case 3:
                forCouponList(3);
                break;
            default:
                break;
        }
        return view;
    }

    private void forCouponList(int num) {
        // member_id falls back to -1 and mobile to an empty string when nothing is stored, and
        // these defaults are sent as they are.
        int member_id = (int) SPUtils.get(getActivity(), "member_id", -1);
        String mobile = (String) SPUtils.get(getActivity(), "mobile", "");

        JSONObject obj = JsonBuilder.create().put("mobile", mobile).put("uid", member_id).builder();
        JSONObject obj1 = JsonBuilder.create().put("type", num).builder();
        // The filter and the user data each travel as a JSON string under their own form key,
        // "fiter" and "data"; the key spelling is what the request sends.
        Map<String, Object> map = MapBuilder.create().put("fiter", obj1.toString()).put("data", obj.toString()).buider();
        getHttpJsonData("https://newapi.tripservice.example:8080/tianya.apidata/userred/query_red_list", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        switch (mParam1) {
            case 1:
                forCouponList(1);
                break;
            case 2:
                forCouponList(2);
                break;
            case 3:
                forCouponList(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void parse(Data data) {
        // Only replies with result 0 whose key contains the query path are handled; any other
        // reply leaves the list as it was.
        if (data != null) {
            if (data.getResult() == 0) {
                if (data.getKey().contains("/query_red_list")) {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        mapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
                        // Builds the List<NewUserRed> target type so JsonHelper returns a typed
                        // list of coupons rather than generic maps.
                        JavaType javaType = mapper.getTypeFactory().constructParametricType(List.class, NewUserRed.class);
                        userRed = (List<NewUserRed>) JsonHelper.toObject(data.getData(), javaType);
                        // A fresh adapter is built on every non-empty reply instead of updating
                        // the previous one.
                        if (userRed.size() > 0) {
                            couponAdapter = new CouponAdapter(getActivity(), userRed, R.layout.lvtu_coupon_listview);
                            lv.setAdapter(couponAdapter);
                        } else if (lv.getRefreshableView().getEmptyView() == null) {
                            addEmptyView(lv.getRefreshableView());
                        }

                    } catch (Exception e) {
                        // Conversion errors are only printed; the screen keeps its previous
                        // contents.
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * Adds the placeholder as a sibling of the ListView inside the same parent and registers it as
     * the empty view, so the ListView shows it whenever its adapter has no rows.
     */
    private void addEmptyView(ListView personListView) {
        // Relies on the ListView already having a parent ViewGroup, which holds once it sits
        // inside the inflated layout.
        ViewGroup vg = (ViewGroup) personListView.getParent();
        TextView tv = new TextView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(params);
        tv.setBackgroundColor(Color.parseColor("#EDEDED"));
        tv.setText("亲，暂时没有优惠券哦～");
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        vg.addView(tv);
        personListView.setEmptyView(tv);
    }

    /**
     * Fills one lvtu_coupon_listview row per NewUserRed; every shown value comes from the coupon's
     * type object except the claim time, which comes from the coupon itself.
     */
    class CouponAdapter extends CommonAdapter< NewUserRed> {

        public CouponAdapter(Context context, List< NewUserRed> datas,
                             int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, NewUserRed coupon) {
            TextView price = holder.getView(R.id.coupon_price);
            TextView title = holder.getView(R.id.coupon_title);
            TextView textone = holder.getView(R.id.coupon_textone);
            TextView texttwo = holder.getView(R.id.coupon_texttwo);
            TextView textthree = holder.getView(R.id.coupon_textthree);
            String ctime;
            String[] csrc;
            // A null coupon leaves the recycled row's previous texts in place.
            if (coupon != null) {
                float amount = coupon.getType().getAmount();
                // An amount of 0 or less is shown as a full-amount label instead of a number; an
                // amount of 12.5 is shown as "12.5".
                if (amount > 0.0f) {
                    price.setText(amount + "");
                } else {
                    price.setText("全额");
                }
                title.setText(coupon.getType().getName());

                float minAmount = coupon.getType().getMinAmount();
                // For example a minAmount of 100.0 puts "100.0" into the order-threshold text,
                // while 0 gives the no-threshold text.
                if (minAmount > 0.0f) {
                    textone.setText("订单满" + minAmount + "元即可使用");
                } else {
                    textone.setText("无金额门槛");
                }
                int number = coupon.getType().getNumber();
                if (number > 0) {
                    texttwo.setText("每个用户仅限" + number + "次");
                } else {
                    texttwo.setText("无次数限制");
                }
                int redType = coupon.getType().getType();
                // Type 1 coupons have a fixed window and show the part of the begin and end times
                // before the first space; other types count from the coupon's creation time
                // instead.
                if (redType == 1) {
                    String btime = coupon.getType().getBeginTime();
                    String etime = coupon.getType().getEndTime();
                    String[] bstr = btime.split(" ");
                    String[] estr = etime.split(" ");
                    textthree.setText("有效期" + bstr[0] + "至" + estr[0]);
                } else {
                    int usetime = coupon.getType().getUseTime();
                    ctime = coupon.getCreatedTime();
                    csrc = ctime.split(" ");
                    // usetime is a day count starting from creation; 0 or less is shown as never
                    // expiring.
                    if (usetime > 0) {
                        textthree.setText(csrc[0] + "日领取," + usetime + "日内有效");
                    } else {
                        textthree.setText(csrc[0] + "日领取,永久有效");
                    }
                }
            }
        }

    }

}
