/*
 * Receives a row tap from the list adapters; the item comes as Object, so each receiver casts it.
 */
package com.galnonia.philosophy.adapters;

import android.view.View;

/**
 * A tap in a row of an other-version list: the tapped view, the row position and the row's item.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, Object item);
}
