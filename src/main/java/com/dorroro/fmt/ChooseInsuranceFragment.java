/*
 * Dialog that lists insurance options from a JSON array string and reports the one the user taps.
 * newInstance stores the JSON in the arguments, and onCreate reads it back. onCreateView adds a
 * title header with a close button, parses the JSON into InsuranceBean rows and wires row taps to
 * the listener. An empty-state text takes the list's place when there are no rows.
 */
package com.dorroro.fmt;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorroro.R;
import com.dorroro.base.CommonAdapter;
import com.dorroro.base.ViewHolder;
import com.dorroro.bean.InsuranceBean;
import com.dorroro.utils.DensityUtils;

import java.util.List;

/**
 * 选择保险
 */
public class ChooseInsuranceFragment extends DialogFragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private ListView lv;
    private List<InsuranceBean> insuranceList;
    private String mParam1;
    private BxAdapeter adapter;

    private GetInsuranceListener listener;

    /**
     * Sets the receiver of the chosen insurance; while it is null, tapping a row neither reports
     * nor closes the dialog.
     */
    public void setL(GetInsuranceListener l) {
        this.listener = l;
    }

    /**
     * json is expected to be a JSON array of insurance objects; it is parsed only when the view is
     * created.
     */
    public static ChooseInsuranceFragment newInstance(String json) {
        ChooseInsuranceFragment fragment = new ChooseInsuranceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, json);
        fragment.setArguments(args);
        return fragment;
    }

    public ChooseInsuranceFragment() {
    }
    @Override
    public void onClick(View view) {
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back and outside taps do not close it; only the header's close button
        // or a row selection does.
        getDialog().setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_choose_insurance, container, false);
        lv = (ListView) view.findViewById(R.id.bx_listview);
        addHeaderView(lv);
        if (!TextUtils.isEmpty(mParam1)) {
            // The JSON is parsed twice, first to check that the array has elements, then into
            // beans; "[]" leaves the list without an adapter, so the empty text shows.
            JSONArray jsonArray=JSONObject.parseArray(mParam1);
            if(jsonArray.toArray().length>0){
                insuranceList = JSONArray.parseArray(mParam1, InsuranceBean.class);
                if (insuranceList != null) {
                    // The adapter is created once per fragment instance over insuranceList.
                    if (adapter == null) {
                        adapter = new BxAdapeter(getActivity(), insuranceList, R.layout.dialog_item);
                        lv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (insuranceList != null && listener != null) {
                    int p = position - 1;//去除headView的position
                    // Example: tapping the header (position 0) gives p = -1, reports nothing and
                    // just closes; position 3 gives p = 2, the third insurance.
                    if (p != -1)
                        listener.GetInsuranceName(adapter.getItem(p));
                    getDialog().dismiss();
                }
            }
        });
        setEmptyView(lv);
        return view;
    }

    private void addHeaderView(ListView personListView) {
        // The header is part of the ListView, so it shifts every row position by one.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_view,null);
        TextView tv= (TextView) view.findViewById(R.id.tv);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        tv.setText("选择保险");
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        // Padding of 5dp above and below is converted to pixels for the current screen density.
        tv.setPadding(0, DensityUtils.dp2px(getActivity(), 5),0, DensityUtils.dp2px(getActivity(), 5));
        view.setBackgroundColor(getResources().getColor(R.color.blue));
        personListView.addHeaderView(view);


    }

    private void setEmptyView(ListView lv) {
        // The empty text is added as a sibling of the list in the same parent, so setEmptyView can
        // swap visibility between the two.
        ViewGroup vg= (ViewGroup) lv.getParent();
        TextView textView=new TextView(getActivity());
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setBackgroundColor(Color.WHITE);
        textView.setText("没有可以购买的保险！");
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        vg.addView(textView);
        lv.setEmptyView(textView);
    }

    /**
     * Each row shows only the insurance's goods name in text1.
     */
    class BxAdapeter extends CommonAdapter<InsuranceBean> {
        public BxAdapeter(Context context, List<InsuranceBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, InsuranceBean insuranceBean) {
            holder.setText(R.id.text1, insuranceBean.getGoodsname());
        }

    }

    /**
     * Implemented by the caller to receive the InsuranceBean of the tapped row.
     */
    public interface GetInsuranceListener {
        public void GetInsuranceName(InsuranceBean insuranceBean);
    }
}
