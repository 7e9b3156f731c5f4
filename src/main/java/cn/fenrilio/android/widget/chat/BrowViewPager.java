/*
 * Shows a swipeable ViewPager of brows above a row of small dots, one dot per map in the list
 * given to loadBrows. The list and click listener go to BrowViewAdapter, and a page-change
 * listener moves the highlighted dot to match the selected page.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public class BrowViewPager extends LinearLayout {

	private ViewPager viewPager;
	private LinearLayout indicator;

	public interface OnBrowClickListener {
		void onBrowClick(String describe, int id);

		void onDeleteClick();
	}

	public BrowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.brow_view_pager,
				this);
		viewPager = (ViewPager) findViewById(R.id.brow_view_pager_pager);
		indicator = (LinearLayout) findViewById(R.id.brow_view_pager_indicator);
	}

	public void loadBrows(List<Map<String, Integer>> borws,
			OnBrowClickListener onBrowClickListener) {
		loadIndicator(borws.size());
		viewPager.setAdapter(new BrowViewAdapter(getContext(), borws,
				onBrowClickListener));
		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						selectIndicator(position);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Highlights the first dot right away, since the listener set above only reports later
		// page changes.
		selectIndicator(0);
	}

	/**
	 * Appends num dots after any children the indicator already holds.
	 */
	private void loadIndicator(int num) {
		for (int i = 0; i < num; i++) {
			indicator.addView(createIndicator());
		}
	}

	private View createIndicator() {
		View view = new View(getContext());
		// Sizes are raw pixels: each 10x10 dot plus 10-pixel margins on both sides takes 30 pixels
		// of the row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
		params.rightMargin = 10;
		params.leftMargin = 10;
		params.bottomMargin = 10;
		params.topMargin = 10;
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		return view;
	}

	/**
	 * Resets every dot to the plain drawable, then marks the one at position; position must be
	 * below the number of dots.
	 */
	private void selectIndicator(int position) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			View view = indicator.getChildAt(i);
			view.setBackgroundResource(R.drawable.layer_brow_view_pager_indicator);
		}
		indicator.getChildAt(position).setBackgroundResource(
				R.drawable.layer_brow_view_pager_indicator_select);
	}

}
