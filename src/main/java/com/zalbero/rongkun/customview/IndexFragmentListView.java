package com.zalbero.rongkun.customview;

import android.content.Context;
import android.util.AttributeSet;

/** A list that shows all its rows at full height, as MyListView does. */
public class IndexFragmentListView extends MyListView {
	public IndexFragmentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
