/*
 * Shows the registration terms page: inflates its layout, sets its title and sends back clicks to
 * the handler inherited from BaseFragment, because this class defines no onClick of its own.
 */
package com.dorroro.fmt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.base.BaseFragment;

/**
 * 注册协议界面
 */
public class RegisterItemsFragment extends BaseFragment{

    private TextView titleTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_items, container, false);
        titleTv = (TextView)v.findViewById(R.id.titleView);
        titleTv.setText("注册协议");
        v.findViewById(R.id.back).setOnClickListener(this);
        return v;
    }
}
