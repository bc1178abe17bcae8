/*
 * Maps each list item to a view type and layout id.
 */
package com.dorroro.base;

public interface MultiItemTypeSupport<T> {
    int getLayoutId(int itemType,T item);

    int getViewTypeCount();

    int getItemViewType(int position,T item);
}
