/*
 * Shows the gift details layout from returnView; the other BaseFragment hooks here do nothing, so
 * the screen loads no data and handles no clicks of its own.
 */
package com.zalbero.rongkun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseFragment;

public class GiftDetailsFragment extends BaseFragment{
	
	
	public GiftDetailsFragment() {
	}
	
	public View returnView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.activity_index_gift_details, null);
		return v;
	}
	
	public void iniClickListener() {

	}
	
	public void OnActCreate(Bundle savedInstanceState) {

	}
	
	public void OnViewClick(View v) {
		
	}

}
