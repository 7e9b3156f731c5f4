/*
 * Shows a list of items in a grid, optionally led by a function cell, and reports taps to a
 * listener. The abstract methods choose the layout orientation, whether the function cell exists,
 * how cells are drawn and how the grid is set up. The function cell is a null entry kept at index
 * 0 of the list the adapter reads, so position 0 means that cell when isFunctionView is true.
 * createItem and deleteItem change the list and then call notifyDataSetChanged, which lets
 * configureGridView adjust the grid before the adapter redraws.
 */
package cn.fenrilio.android.widget.album;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class Album<T> extends LinearLayout implements AdapterView.OnItemLongClickListener,
AdapterView.OnItemClickListener{

	private GridView gridView;
	private List<T> views = new ArrayList<>();
	private OnAlbumItemClickListener<T> onAlbumItemClickListener;
	private GridViewAdapter adapter;
	
	public Album(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initListener();
		initInfo();
	}

	private void initView() {
		// Called during construction, before fields of the concrete class are initialized, so its
		// answer must not depend on them.
		if(configureOrientation()){
			//横坐标方向
			LayoutInflater.from(getContext()).inflate(R.layout.album_horizontal, this);
		}else{
			//纵坐标方向
			LayoutInflater.from(getContext()).inflate(R.layout.album_vertical, this);
		}
		gridView = (GridView) findViewById(R.id.photograph_grid_view);
		
	}

	private void initListener() {
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
	}
	private void initInfo() {
		// ArrayAdapter keeps this same list, so changes to views show after notifyDataSetChanged.
		adapter = new GridViewAdapter(getContext(),1,views);	
		gridView.setAdapter(adapter);
	}
	
	public void createItem(List<T> list){
		views.clear();
		if(isFunctionView()){
			// Re-adds the null placeholder so the function cell stays first after the clear.
			views.add(null);
		}
		views.addAll(list);
		notifyDataSetChanged();
	}
	
	public void createItem(T t){
		// After the function view when there is one (put in first if no list was given yet), else first.
		if(isFunctionView() && views.isEmpty()){
			views.add(null);
		}
		// With a function cell, [null, a] plus b gives [null, b, a]; without one, [a] plus b gives
		// [b, a].
		views.add(isFunctionView() ? 1 : 0, t);
		notifyDataSetChanged();
	}
	
	public void deleteItem(T t){
		// Removes only the first element equal to t; if none matches, the list stays the same but
		// the grid still refreshes.
		views.remove(t);
		notifyDataSetChanged();
	}
	
	private void notifyDataSetChanged() {
		configureGridView(gridView,adapter);
		adapter.notifyDataSetChanged();
	}
	public void setOnAlbumItemClickListener(
			OnAlbumItemClickListener<T> onAlbumItemClickListener) {
		this.onAlbumItemClickListener = onAlbumItemClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The listener must be set before the first tap, as it is called without a null check.
		if(isFunctionView() && position == 0){
			onAlbumItemClickListener.onFunctionClick(view);
		}else{
			onAlbumItemClickListener.onItemClick(adapter.getItem(position));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(!isFunctionView() || position != 0){
			onAlbumItemClickListener.onItemLongClick(adapter.getItem(position));
			return true;
		}
		// Returning false leaves a long press on the function cell unconsumed.
		return false;
	}
	/**
	 * 是否配置功能view。如果为true，在允许添加和移除条目时，需要负责管理数据集合
	 * @return true为配置，false为不配置
	 */
	protected abstract boolean isFunctionView();
	/**
	 * 是否配置方向。true为横方向，false为纵方向
	 */
	protected abstract boolean configureOrientation();
	/**
	 * 子项的功能view。如果{@link Album#isFunctionView()}返回true再会调用此方法。 AdapterView<T interface> 的 T 对象为 null为此view
	 * 其他 T 均为 list里面的子项
	 */
	protected abstract View configureFunctionView();
	/**
	 * 对AdapterView<T interface> 的 T 对象进行配置
	 */
	protected abstract void configureGridView(GridView gridView,Adapter adapter);
	/**
	 * 创建子项
	 */
	protected abstract View configureItemView(int position, View convertView,ViewGroup parent,T t);
	
	public interface OnAlbumItemClickListener<T>{
		public void onItemClick(T t);
		public void onItemLongClick(T t);
		public void onFunctionClick(View view);
	}
	
	private class GridViewAdapter extends ArrayAdapter<T>{
		public GridViewAdapter(Context context, int textViewResourceId,
				List<T> objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null entry draws the function cell, built anew on each call without using
			// convertView.
			if(isFunctionView() && getItem(position) == null){
				return Album.this.configureFunctionView();
			}
			return Album.this.configureItemView(position,convertView, parent,getItem(position));
		}
	}
	
}
