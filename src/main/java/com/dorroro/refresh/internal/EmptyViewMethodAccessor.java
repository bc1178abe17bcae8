package com.dorroro.refresh.internal;

import android.view.View;

/**
 * Gives direct access to PullToRefreshBase's empty-view handling, either for a given view or for a
 * created one.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls PullToRefreshBase's setEmptyView() method to act on the specified view
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Calls PullToRefreshBase's setEmptyView() method to act on the View we've created
	 */
	public void setEmptyView(View newEmptyView);
}
