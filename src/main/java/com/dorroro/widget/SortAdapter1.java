/*
 * Only narrows the list type; rows use the inherited getLetter and getName, which cast each entry
 * to CityItem.
 */
package com.dorroro.widget;

import android.content.Context;

import com.dorroro.bean.EndCityItem;

import java.util.List;

/**
 * 到达城市（EndCityItem）的字母分组列表
 */
public class SortAdapter1 extends SortAdapter {

    public SortAdapter1(Context mContext, List<EndCityItem> list) {
        super(mContext, list);
    }
}
