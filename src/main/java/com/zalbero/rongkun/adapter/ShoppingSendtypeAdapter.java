package com.zalbero.rongkun.adapter;

import android.content.Context;

import java.util.List;

/** The checkout's choice of how the order is sent. */
public class ShoppingSendtypeAdapter extends Shopping_PayTypeAdapter {
	public ShoppingSendtypeAdapter(Context context, List<String> names) {
		super(context, names);
	}
}
