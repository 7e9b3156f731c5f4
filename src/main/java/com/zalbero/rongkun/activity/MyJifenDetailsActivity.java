/*
 * Points-detail screen that only inflates its layout and attaches a MyJifenDetailsAdapter to the
 * list; it loads no data and sets up no clicks, so the rows depend entirely on what the adapter
 * supplies.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.MyJifenDetailsAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.customview.MyListView;

/**
 * 我的积分明细
 *
 */
public class MyJifenDetailsActivity extends BaseActivity {

	private MyListView my_jifen_listview;
	private MyJifenDetailsAdapter adapter;
	@Override
	public int getLayout() {
		return R.layout.activity_my_jifen_details;
	}

	@Override
	public void initView() {
		my_jifen_listview = (MyListView) findViewById(R.id.my_jifen_details_listview);
		// The adapter is constructed with no arguments and receives no data from this activity.
		adapter = new MyJifenDetailsAdapter();
		my_jifen_listview.setAdapter(adapter);
	}

	@Override
	public void iniClickListener() {
		
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}

}
