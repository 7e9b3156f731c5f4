package com.zalbero.rongkun.adapter;

import android.content.Context;

import com.zalbero.rongkun.bean.GiftBean;

import java.util.List;

/** The gifts chosen for exchange, shown as the library shows them. */
public class IntegerselectedAdapter extends IntegerselectAdapter {
	public IntegerselectedAdapter(Context context, List<GiftBean> list) {
		super(context, list);
	}
}
