/*
 * Shows the user's orders in five swipeable pages (all, to pay, ordered, dispatched, complete),
 * each with a tab label and an underline. Fragments, tvs and lines are index-aligned, so index 0
 * to 4 means the same tab in all three. The selection can change in three ways: the orderStatus
 * extra at start, a tab click, or a swipe reported to onPageSelected. Each path first clears every
 * underline (and, for start and click, every label) before marking one tab. index records the
 * current page.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.MyFragmentPagerAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.fragment.OrderAllFragment;
import com.zalbero.rongkun.fragment.OrderCompleteFragment;
import com.zalbero.rongkun.fragment.OrderDisPatFragment;
import com.zalbero.rongkun.fragment.OrderFragment;
import com.zalbero.rongkun.fragment.OrderPayFragment;

import java.util.ArrayList;

/**
 * 1.实现所有vp
 * 2.显示染色order
 */
public class OrderAllActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private ViewPager viewpager;
	private ArrayList<Fragment> fragments=new ArrayList<>();
	private View line1;
	private View line2;
	private View line3;
	private View line4;
	private View line5;
	/**
	 * Parallel arrays in the same order as the fragments: position i's label is tvs[i] and its
	 * underline is lines[i].
	 */
	private TextView[] tvs;
	private View[] lines;
	private TextView tvAll;
	private TextView tvPay;
	private TextView tvOrder;
	private TextView tvDispat;
	private TextView tvComplete;
	private FragmentManager fm;
	private Intent intent;
	private String orderStatus;
	private int index=0;
	private MyFragmentPagerAdapter adapter;
	@Override
	public int getLayout() {
		return R.layout.activity_order_all;
	}

	@Override
	public void initView() {
		viewpager = (ViewPager) findViewById(R.id.order_all_vp);
		line1 = findViewById(R.id.activity_order_all_line1);
		line2 = findViewById(R.id.activity_order_all_line2);
		line3 = findViewById(R.id.activity_order_all_line3);
		line4 = findViewById(R.id.activity_order_all_line4);
		line5 = findViewById(R.id.activity_order_all_line5);
		tvAll = (TextView) findViewById(R.id.activity_order_all_all);
		tvPay = (TextView) findViewById(R.id.activity_order_all_pay);
		tvOrder = (TextView) findViewById(R.id.activity_order_all_order);
		tvDispat = (TextView) findViewById(R.id.activity_order_all_dispat);
		tvComplete = (TextView) findViewById(R.id.activity_order_all_complete);
		// Only tvs is built here; lines is built in OnActCreate, and both must exist before any
		// click or page change arrives.
		tvs=new TextView[]{tvAll,tvPay,tvOrder,tvDispat,tvComplete};

	}

	@Override
	public void iniClickListener() {
		tvAll.setOnClickListener(this);
		tvPay.setOnClickListener(this);
		tvOrder.setOnClickListener(this);
		tvDispat.setOnClickListener(this);
		tvComplete.setOnClickListener(this);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		showLeftImage();
		setTitle("全部订单");
		// May be null. "0", "10", "20", "40" and "50" map to tabs 0 to 4; any other value leaves
		// every tab unmarked and the pager on its default page 0. For example, "40" selects tab 3,
		// the dispatch page.
		orderStatus = getIntent().getStringExtra("orderStatus");

		lines=new View[]{line1,line2,line3,line4,line5};
		fragments.add(OrderAllFragment.getInstance());
		fragments.add(OrderPayFragment.getInstance());
		fragments.add(OrderFragment.getInstance());
		fragments.add(OrderDisPatFragment.getInstance());
		fragments.add(OrderCompleteFragment.getInstance());
		adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewpager.setAdapter(adapter);
		// A limit of 6 is above the 5 pages, so the pager keeps every fragment alive instead of
		// recreating it on each swipe.
		viewpager.setOffscreenPageLimit(6);
		for (int i=0;i<lines.length;i++){
			lines[i].setVisibility(View.INVISIBLE);
		}
		for (int a=0;a<tvs.length;a++){
			tvs[a].setSelected(false);
		}
		if("0".equals(orderStatus)){
			tvs[0].setSelected(true);
			lines[0].setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(0);
		}else if ("10".equals(orderStatus)){
			tvs[1].setSelected(true);
			lines[1].setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(1);
		}else if ("20".equals(orderStatus)){
			tvs[2].setSelected(true);
			lines[2].setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(2);
		}else if ("40".equals(orderStatus)){
			tvs[3].setSelected(true);
			lines[3].setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(3);
		}else if ("50".equals(orderStatus)){
			tvs[4].setSelected(true);
			lines[4].setVisibility(View.VISIBLE);
			viewpager.setCurrentItem(4);
		}
		// Attached after the initial selection, so the starting highlight comes from the branch
		// above.
		viewpager.setOnPageChangeListener(this);
	}

	/**
	 * Clears every tab, then marks the clicked one. The page is switched without animation; that
	 * page change is also reported to onPageSelected, which applies the same highlight again.
	 */
	@Override
	public void OnViewClick(View v) {
		for (int i=0;i<lines.length;i++){
			lines[i].setVisibility(View.INVISIBLE);
		}
		for (int a=0;a<tvs.length;a++){
			tvs[a].setSelected(false);
		}
		switch (v.getId()) {
			case R.id.activity_order_all_all:
				index=0;
				lines[0].setVisibility(View.VISIBLE);
				tvs[0].setSelected(true);
				viewpager.setCurrentItem(index,false);
				break;
			case R.id.activity_order_all_pay:
				lines[1].setVisibility(View.VISIBLE);
				tvs[1].setSelected(true);
				index=1;
				viewpager.setCurrentItem(index,false);
				break;
			case R.id.activity_order_all_order:
				lines[2].setVisibility(View.VISIBLE);
				tvs[2].setSelected(true);
				index=2;
				viewpager.setCurrentItem(index,false);
				break;
			case R.id.activity_order_all_dispat:
				lines[3].setVisibility(View.VISIBLE);
				tvs[3].setSelected(true);
				index=3;
				viewpager.setCurrentItem(index,false);
				break;
			case R.id.activity_order_all_complete:
				lines[4].setVisibility(View.VISIBLE);
				tvs[4].setSelected(true);
				index=4;
				viewpager.setCurrentItem(index,false);
				break;
		}
	}

	/**
	 * Required by the listener interface; scroll progress is not used.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		index=position;
		for (int i=0;i<lines.length;i++){
			lines[i].setVisibility(View.INVISIBLE);
		}
		if(position==0){
			lines[0].setVisibility(View.VISIBLE);
			tvAll.setSelected(true);
			tvPay.setSelected(false);
			tvOrder.setSelected(false);
			tvDispat.setSelected(false);
			tvComplete.setSelected(false);
		}else if(position==1){
			lines[1].setVisibility(View.VISIBLE);
			tvAll.setSelected(false);
			tvPay.setSelected(true);
			tvOrder.setSelected(false);
			tvDispat.setSelected(false);
			tvComplete.setSelected(false);
		}else if (position==2){
			lines[2].setVisibility(View.VISIBLE);
			tvAll.setSelected(false);
			tvPay.setSelected(false);
			tvOrder.setSelected(true);
			tvDispat.setSelected(false);
			tvComplete.setSelected(false);
		}else if (position==3){
			lines[3].setVisibility(View.VISIBLE);
			tvAll.setSelected(false);
			tvPay.setSelected(false);
			tvOrder.setSelected(false);
			tvDispat.setSelected(true);
			tvComplete.setSelected(false);
		}else if (position==4){
			lines[4].setVisibility(View.VISIBLE);
			tvAll.setSelected(false);
			tvPay.setSelected(false);
			tvOrder.setSelected(false);
			tvDispat.setSelected(false);
			tvComplete.setSelected(true);
		}
	}

	/**
	 * Required by the listener interface; scroll state is not used.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
