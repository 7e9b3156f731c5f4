/*
 * Shows the first of two store-profile steps, binding inputs for name, category, phone, address
 * and introduction, plus a store image. Its submit button opens ActivityDetailsActivity, and the
 * title bar carries a "稍后完善" text action on the right.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;

/**
 * 填写资料
 */
public class FillDataActivity extends BaseActivity{

	private EditText store_name;//商户名称
	private EditText store_type;//分类
	private EditText store_tel;//电话
	private EditText store_address;//地址
	private EditText store_intro;//简介
	private ImageView store_image;//店铺图片
	private RelativeLayout store_button;
	@Override
	public int getLayout() {
		return R.layout.activity_fill_data;
	}

	@Override
	public void initView() {
		store_name = (EditText) findViewById(R.id.fill_data_store_name);
		store_type = (EditText) findViewById(R.id.fill_data_store_type);
		store_tel = (EditText) findViewById(R.id.fill_data_store_tel);
		store_address = (EditText) findViewById(R.id.fill_data_store_address);
		store_intro = (EditText) findViewById(R.id.fill_data_store_intro);
		store_image = (ImageView) findViewById(R.id.fill_data_store_image);
		
		store_button = (RelativeLayout) findViewById(R.id.fill_data_store_button);
		
		// The activity is the click listener, and this button's id is the only case OnViewClick
		// acts on; every other id falls through to default.
		store_button.setOnClickListener(this);
	}

	@Override
	public void iniClickListener() {
		
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("商铺资料1/2");
		setRightText("稍后完善");
		setRightTextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.fill_data_store_button:
			startActivity(ActivityDetailsActivity.class);
			break;
		default:
			break;
		}
	}

}
