/*
 * Turns a given view into a drop-down selector: clicking the view toggles a PopupWindow holding a
 * ListView that is as wide as the view. Choosing a row closes it, stores the position, tells the
 * listener and writes the row's toString text into the view when it is a TextView. The text shown
 * at construction is kept so backInitStatic can restore it along with the no-selection position.
 * setAdapter must be called before a row can be chosen.
 */
package cn.fenrilio.android.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

public class SpinnerPopupwindow<T> extends PopupWindow implements AdapterView.OnItemClickListener {

	public final static int NO_SELECT_POSITION = -1; // 没选择状态

	private String initString; // textview的初始值
	private ArrayAdapter<T> adapter;
	/**
	 * Stays -1 until a row is picked; getSelection returns it.
	 */
	private int selectPosition = NO_SELECT_POSITION; // 默认没选择状态
	
	private ListView listview;
	private OnSpinnerItemClick l;
	private Context context ; //上下文
	private View view ; //需要显示PopupWindow的空件

	/** 普通初始化 */
	public SpinnerPopupwindow(Context context , View view) {
		initString = "";
		if (view instanceof TextView) {
			initString = ((TextView) view).getText().toString();
		}
		this.context = context ;
		this.view = view ;
		init();
		bindView(view);
	}
	
	private void init() {
		// Inflated with no parent, so the layout's root must be a ListView or the cast fails.
		listview = (ListView) LayoutInflater.from(context).inflate(R.layout.spinner_popupwindow_listview, null);
		setContentView(listview);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable with outside touches enabled, so the popup takes key input and a touch outside
		// closes it.
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popupwindow_spinner_bg));
		setOutsideTouchable(true);

		/** 设置动画效果 */
		setAnimationStyle(android.R.style.Animation_Dialog);
		/** 设置选项监听 */
		listview.setOnItemClickListener(this);
	}
	
	private void bindView(final View view){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SpinnerPopupwindow.this.isShowing()) {
					SpinnerPopupwindow.this.dismiss();
				} else {
					// Width is set on every show to match the anchor's measured width at that
					// moment.
					SpinnerPopupwindow.this.setWidth(view.getWidth());
					SpinnerPopupwindow.this.showAsDropDown(view);
				}
			}
		});
	}
	
	public void setAdapter(ArrayAdapter<T> adapter) {
		this.adapter = adapter;
		listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectPosition = position;
		// 隐藏PopupWindow
		dismiss();
		// The row's toString text is what the listener and the anchor view receive.
		String text = adapter.getItem(position).toString();
		if (l != null) {
			l.onItemClick(position, text);
		}
		if(this.view instanceof TextView){
			((TextView)this.view).setText(text);
		}else if (this.view instanceof CheckBox) {
			((CheckBox)this.view).setText(text);
		}
	}
	
	public int getSelection(){
		return selectPosition ;
	}
	
	/**
	 * 恢复未选择状态和初始显示值
	 */
	public void backInitStatic() {
		selectPosition = NO_SELECT_POSITION;
		if(view instanceof TextView){
			((TextView)view).setText(initString);
		}
	}

	public void setOnSpinnerItemClickLis(OnSpinnerItemClick lis) {
		this.l = lis;
	}

	public interface OnSpinnerItemClick {
		void onItemClick(int position, String itemString);
	}
	
	public void setDriverHeight(int height){
		listview.setDividerHeight(height);
	}
	
	public void setDivider(Drawable drawable){
		listview.setDivider(drawable);
	}
}
