/*
 * Wraps a ListView in PullToRefreshBase and answers the two ready checks from the list's first and
 * last visible children; the public setters pass straight through to the inner list.
 */
package com.dorroro.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        // The same attrs go to both the outer layout and this ListView.
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        // An adapterless, empty or not yet laid out list counts as ready at both ends, so Mode
        // alone decides what may be pulled.
        if (lv.getAdapter() == null || lv.getAdapter().isEmpty() || lv.getChildCount() == 0)
            return true;
        // The list is at its top only when item 0 is shown and its top edge is not above the top
        // padding; if item 0 is partly scrolled off, it is not ready.
        return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        if (lv.getAdapter() == null || lv.getAdapter().isEmpty() || lv.getChildCount() == 0)
            return true;
        View last = lv.getChildAt(lv.getChildCount() - 1);
        // The same check at the bottom: the last adapter item is visible and its bottom edge fits
        // within the bottom padding.
        return lv.getLastVisiblePosition() == lv.getCount() - 1
                && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    // 列表为空时显示 emptyView，放在列表所在的位置
    public void setEmptyView(View emptyView) {
        // The empty view is moved out of any current parent into the FrameLayout around the list,
        // so it sits where the list is; ListView then shows one or the other.
        if (emptyView.getParent() != null)
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        ((ViewGroup) getRefreshableView().getParent()).addView(emptyView);
        getRefreshableView().setEmptyView(emptyView);
    }
}
