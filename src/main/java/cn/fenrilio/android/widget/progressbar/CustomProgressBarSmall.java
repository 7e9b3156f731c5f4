/*
 * Small loading indicator that hides one bound view and makes another unclickable when it is
 * shown, and reverses both when it is hidden. Either binding may be left unset, since each is
 * null-checked.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

public class CustomProgressBarSmall extends LinearLayout {

	private ProgressBar progressBar;
	private TextView message;
	private View clickableView;
	private View visibilityView;
	
	public CustomProgressBarSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_bar_small, this);
		progressBar = (ProgressBar) findViewById(R.id.widget_progress_bar_small);
		message = (TextView) findViewById(R.id.widget_progress_bar_small_message);
	}
	
	public CustomProgressBarSmall setMessage(int resourcesId) {
		message.setText(resourcesId);
		return this;
	}
	
	/**
	 * Replaces any earlier bound view; only one view is tracked for clickability.
	 */
	public CustomProgressBarSmall bindingViewClickable(View view) {
		clickableView = view;
		return this;
	}
	
	/**
	 * Like the clickable binding, a second call replaces the first.
	 */
	public CustomProgressBarSmall bindingViewVisibility(View view) {
		visibilityView = view;
		return this;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// VISIBLE hides the bound view and blocks its taps; INVISIBLE and GONE both make it
		// VISIBLE and clickable, whatever its state was before binding.
		switch (visibility) {
		case VISIBLE:	
			if (visibilityView != null)
				visibilityView.setVisibility(GONE);
			if (clickableView != null)
				clickableView.setClickable(false); 
			break;
		case INVISIBLE:
		case GONE:
			if (visibilityView != null)
				visibilityView.setVisibility(VISIBLE);
			if (clickableView != null)
				clickableView.setClickable(true); 
			break;
		}
	}
}
