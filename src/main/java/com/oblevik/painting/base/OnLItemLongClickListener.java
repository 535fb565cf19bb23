package com.oblevik.painting.base;

/**
 * Long click on a list item, by its position.
 */
public interface OnLItemLongClickListener {
    void onLongItemClick(int position);
}
