package com.galrelix.yjn.app.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView placed inside a scroll view: it does not take part in nested scrolling, so the
 * outer view keeps scrolling smoothly.
 */
public class ScrollRecyclerView extends RecyclerView {

	public ScrollRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNestedScrollingEnabled(false);
	}

}
