package com.zalbero.rongkun.customview;

import android.content.Context;
import android.util.AttributeSet;

/** A list that shows all its rows at full height, as MyListView does. */
public class YLX_MyListView extends MyListView {
	public YLX_MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
