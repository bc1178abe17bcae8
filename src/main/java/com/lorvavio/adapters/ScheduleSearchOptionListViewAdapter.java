/*
 * Lists option maps in a plain list view: it inflates the caller's row layout and fills its
 * tv_option_name text with each map's "name" value.
 */
package com.lorvavio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavio.client.R;

import java.util.List;
import java.util.Map;

/**
 * 选项列表：每行显示 Map 中 "name" 的值
 */
public class ScheduleSearchOptionListViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, Object>> mData;
    /**
     * Row layout id from the caller; the layout must contain a TextView with id tv_option_name.
     */
    private int mResource;

    public ScheduleSearchOptionListViewAdapter(Context context, List<Map<String, Object>> data, int resource) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mResource = resource;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_option_name);
        // String.valueOf turns a missing name into the text "null" instead of throwing, and
        // numbers or other objects are shown through toString.
        tvName.setText(String.valueOf(mData.get(position).get("name")));
        return convertView;
    }
}
