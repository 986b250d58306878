// Stands in for the DLS widget library's RecyclerViewSeparatorItemDecoration: a line between list rows.
package com.philips.platform.uid.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class RecyclerViewSeparatorItemDecoration extends DividerItemDecoration {
    public RecyclerViewSeparatorItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
