/*
 * Overrides getLetter and getName to read station items, so the inherited headers and section
 * lookup group stations by first_char.
 */
package com.dorroro.widget;

import android.content.Context;

import com.dorroro.bean.TrainCityBean;

import java.util.List;

/**
 * 火车站的字母分组列表，字母取 first_char
 */
public class SortAdapterForTrain extends SortAdapter {

    public SortAdapterForTrain(Context mContext, List<TrainCityBean> list) {
        super(mContext, list);
    }

    @Override
    protected String getLetter(int position) {
        // getItem returns the raw list entry, which is cast here to TrainCityBean.
        return ((TrainCityBean) getItem(position)).getFirst_char();
    }

    @Override
    protected String getName(int position) {
        return ((TrainCityBean) getItem(position)).getStation_name();
    }
}
