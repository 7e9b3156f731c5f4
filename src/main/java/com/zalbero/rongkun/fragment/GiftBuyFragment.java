/*
 * Shows the gift purchase layout; OnActCreate then finds the telephone text in the created view
 * and underlines it, so it needs the view from returnView to be in place first.
 */
package com.zalbero.rongkun.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseFragment;

public class GiftBuyFragment extends BaseFragment{
	
	
	private TextView index_gift_buy_tel;
	
	
	public GiftBuyFragment() {
	}
	
	public View returnView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root attributes are not resolved against a
		// container.
		View v=inflater.inflate(R.layout.activity_index_gift_buy, null);
		return v;
	}
	
	public void iniClickListener() {

	}
	
	public void OnActCreate(Bundle savedInstanceState) {
		// Underline is added to the paint's other flags.
		index_gift_buy_tel=(TextView) getView().findViewById(R.id.index_gift_buy_tel);
		index_gift_buy_tel.getPaint().setFlags(index_gift_buy_tel.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG ); //下划线
	}
	
	public void OnViewClick(View v) {
		
	}

}
