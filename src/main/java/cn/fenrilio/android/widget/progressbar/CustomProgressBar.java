/*
 * Loading indicator with a message that can swap to a retry button, plus a list of bound views
 * whose visibility runs opposite to its own. Callers chain setMessage and bindingView, call
 * showRefurbish when loading fails, and receive retry taps through OnRefurbish.
 */
package cn.fenrilio.android.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public class CustomProgressBar extends LinearLayout implements View.OnClickListener {

	private ProgressBar progressBar;
	private TextView message;
	private Button refurbish;
	
	private List<View> views = new ArrayList<View>();
	
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initListener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.custom_progress_bar, this);
		progressBar = (ProgressBar) findViewById(R.id.widget_progress_bar);
		message = (TextView) findViewById(R.id.widget_progress_bar_message);
		refurbish = (Button) findViewById(R.id.widget_progress_bar_refurbish);
	}
	
	private void initListener() {
		refurbish.setOnClickListener(this);
	}
	
	public CustomProgressBar setMessage(int resourcesId) {
		message.setText(resourcesId);
		return this;
	}
	
	public CustomProgressBar bindingView(View view) {
		views.add(view);
		return this;
	}
	
	public void showRefurbish() {
		progressBar.setVisibility(GONE);
		message.setVisibility(GONE);
		refurbish.setVisibility(VISIBLE);
	}
	
	private void showProgressBar() {
		progressBar.setVisibility(VISIBLE);
		message.setVisibility(VISIBLE);
		refurbish.setVisibility(GONE);
	}
	
	private OnRefurbish onRefurbish;
	
	public void setOnRefurbish(OnRefurbish onRefurbish) {
		this.onRefurbish = onRefurbish;
	}
	
	/**
	 * Holds the visibility last pushed to bound views; a value other than the three constants
	 * leaves the previous one in place.
	 */
	private int viewVisibility;
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// Any visibility change first resets to the spinner-and-message state, undoing
		// showRefurbish.
		showProgressBar();
		switch (visibility) {
		case VISIBLE:	
			viewVisibility = GONE; 
			break;
		case INVISIBLE:
		case GONE:
			viewVisibility = VISIBLE;
			break;
		}
		// Example: setVisibility(VISIBLE) hides every bound view and the retry button, while
		// setVisibility(GONE) shows them, retry button included. With no bound views the loop body
		// never runs, so the button stays GONE from showProgressBar.
		for (View view : views) {
			view.setVisibility(viewVisibility);
			refurbish.setVisibility(viewVisibility);
		}
	}

	public void onClick(View v) {
		if (onRefurbish != null)
			onRefurbish.refurbish();
	}
	
	public interface OnRefurbish {
		void refurbish();
	}
}
