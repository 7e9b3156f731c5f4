/*
 * Screen that only inflates the points-rule layout; it adds no views, listeners or setup, so it
 * shows whatever static content that layout holds.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;

public class MyJifenRuleActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_my_jifen_rule;
	}

	@Override
	public void initView() {
		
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
