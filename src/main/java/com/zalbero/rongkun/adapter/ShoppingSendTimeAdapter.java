package com.zalbero.rongkun.adapter;

import android.content.Context;

import java.util.List;

/** The checkout's choice of when the order is sent. */
public class ShoppingSendTimeAdapter extends Shopping_PayTypeAdapter {
	public ShoppingSendTimeAdapter(Context context, List<String> names) {
		super(context, names);
	}
}
