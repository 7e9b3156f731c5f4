/*
 * Builds a grid of tappable item views from data objects. A subclass shapes the GridView and turns
 * each item into a View, addCate queues those views, and show hands the queued list to the grid.
 * Each view carries its item as its tag, and taps go to one shared listener.
 */
package cn.fenrilio.android.widget.ninehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class NineHouse<T> extends LinearLayout {
	
	private GridView gridView;
	private List<View> viewList = new ArrayList<View>();	
	
	public NineHouse(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.nine_house, this);
		// configureGridView runs inside the constructor, so a subclass's own instance fields are
		// not yet initialized when it is called.
		gridView = configureGridView( (GridView) findViewById(R.id.nine_house_grid_view) );
	}
	
	// 个性化配置
	protected abstract GridView configureGridView(GridView gridView);
	
	public void addCate(T t) {
		viewList.add( createItem(t) );
	}

	public void show() {
		// A new adapter wraps the current list, so items added with addCate are only displayed
		// once show is called after them.
		gridView.setAdapter(new AdapterShopCate(getContext(), 0, viewList));
	}
	
	private class AdapterShopCate extends ArrayAdapter<View> {

		public AdapterShopCate(Context context, int textViewResourceId, List<View> objects) {
			super(context, textViewResourceId, objects);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Returns the prebuilt view for the position and ignores convertView, so the resource
			// id 0 passed to the adapter is never used for inflation.
			return getItem(position);
		}
	}

	private View createItem(T t) {
		View view = configureItem(t);
		// The tag lets the click listener recover the data object from the view it receives.
		view.setTag( t );
		view.setOnClickListener( new OnClickListener() {

			public void onClick(View v) {
				if (onCateClickListener != null)
					onCateClickListener.onCateClick( v );
			}
		} );
		return view;
	}
	
	// 个性化配置
	protected abstract View configureItem(T t);
		
	private OnCateClickListener onCateClickListener;
	
	public void setOnCateClickListener(OnCateClickListener onCateClickListener) {
		this.onCateClickListener = onCateClickListener;
	}

	public static interface OnCateClickListener {
		public void onCateClick(View view);
	}
}
