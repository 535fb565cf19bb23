package com.oblevik.painting.base;

/**
 * Click on a list item, by its position.
 */
public interface OnLItemClickListener {
    void onItemClick(int position);
}
