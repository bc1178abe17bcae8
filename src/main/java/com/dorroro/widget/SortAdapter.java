/*
 * Shows one row per item, with a letter header over the first row of each letter group. getView
 * asks getPositionForSection(getSectionForPosition(position)) whether this row is the first with
 * its letter. Both methods go through getLetter, which subclasses override for other item types.
 * The base getLetter and getName cast each item to CityItem.
 */
package com.dorroro.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dorroro.R;
import com.dorroro.bean.CityItem;

import java.util.List;

/**
 * 按字母分组的城市列表：每组第一行上方显示字母，getPositionForSection 给出字母的第一行（没有时为 -1）。
 * 列表须已按字母排序。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private final Context mContext;
    private final List<?> list;

    public SortAdapter(Context mContext, List<?> list) {
        this.mContext = mContext;
        this.list = list;
    }

    // 第 position 行的字母和名称，子类按自己的数据给出
    protected String getLetter(int position) {
        return ((CityItem) list.get(position)).getSortLetters();
    }

    protected String getName(int position) {
        return ((CityItem) list.get(position)).getCityname();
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_list_item, parent, false);
        TextView catalog = (TextView) view.findViewById(R.id.catalog);
        // With letters B, B, C: row 1 maps to section 'B', whose first row is 0, so only rows 0
        // and 2 show a header.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(getLetter(position));
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.title)).setText(getName(position));
        return view;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the code of the upper-cased first character, so "b" and "B" share a
        // section.
        return Character.toUpperCase(getLetter(position).charAt(0));
    }

    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each header check costs up to one pass over the list.
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section)
                return i;
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
