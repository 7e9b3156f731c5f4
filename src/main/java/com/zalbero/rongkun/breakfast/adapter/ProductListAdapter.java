/*
 * Shows goods grouped by category in a sectioned list. Each Category is a section: its header
 * shows the category name, and its rows show a goods item's picture, name, price and quantity. The
 * plus and minus buttons change nothing themselves. They pass the row's position to the
 * BreakfastInterfaces callback set through setinter, which has to be set before any click.
 */
package com.zalbero.rongkun.breakfast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.BreakfastBean;
import com.zalbero.rongkun.bean.Category;
import com.zalbero.rongkun.mApplication;

import java.util.HashMap;
import java.util.List;

public class ProductListAdapter extends SectionedBaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 列表数据集合
	 */
	private List<Category> mList;

	
	private HashMap<String,Object> map_goods=new HashMap<String,Object>();
	/**
	 * 布局管理
	 */
	private LayoutInflater mInflater;

	/**
	 * Receives the button clicks and stays null until setinter runs.
	 */
	public BreakfastInterfaces pinterface;

	/**
	 * addnum and delnum get only the position within the section, not the section itself, so the
	 * receiver must work out which category the row belongs to. itemclick is never called from
	 * this adapter.
	 */
	public interface BreakfastInterfaces {
		void itemclick(int position);

		void addnum(int position);

		void delnum(int position);
	}

	public void setinter(BreakfastInterfaces tpinterface) {
		pinterface = tpinterface;// 对组件功能接口初始化
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public ProductListAdapter(Context context, List<Category> list) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mList = list;
	}

	@Override
	public Object getItem(int section, int position) {
		return mList.get(section).getGoodsList().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// This is the position within the section only, so the first rows of two sections get the
		// same id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return mList.size();
	}

	@Override
	public int getCountForSection(int section) {
		// A category with an empty goods list contributes zero rows.
		return mList.get(section).getGoodsList().size();
	}

	@Override
	@SuppressLint("NewApi")
	public View getItemView(final int section,final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_product,
					null);
			holder = new ViewHolder();
			holder.imageview_goods_pic = (ImageView) convertView
					.findViewById(R.id.imageview_goods_pic);
			holder.textview_goods_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			holder.textview_goods_price = (TextView) convertView
					.findViewById(R.id.textview_price);
			holder.textview_goods_num = (TextView) convertView
					.findViewById(R.id.textview_num);
			holder.imagebutton_goods_minus = (ImageView) convertView
					.findViewById(R.id.imageview_delete);
			holder.imagebutton_goods_add = (ImageView) convertView
					.findViewById(R.id.imageview_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BreakfastBean bb = mList.get(section).getGoodsList().get(position);
		// The picture address is a fixed host prefix plus the goods' thumb path. It is loaded
		// through the application's shared image loader with its shared display options.
		mApplication.getInstance().getImageLoader().displayImage("https://shop.example"+bb.getThumb(), holder.imageview_goods_pic, mApplication.getInstance().getOptions());
		holder.textview_goods_name.setText(bb.getName());
		// The price is the raw price text after ￥, with no formatting, so a price of 12.5 shows as
		// ￥12.5.
		holder.textview_goods_price.setText("￥"+bb.getPrice());
		holder.textview_goods_num.setText(bb.getNum());
		// Listeners are replaced on every bind, so a recycled row's buttons report its current
		// position rather than the one it had before.
		holder.imagebutton_goods_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pinterface.addnum(position);
			}
		});

		holder.imagebutton_goods_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pinterface.delnum(position);
			}
		});
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		CategoryViewHolder categoryHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.header_item, null);
			categoryHolder = new CategoryViewHolder();
			categoryHolder.catrgory = (TextView) convertView
					.findViewById(R.id.header_item_title);
			convertView.setTag(categoryHolder);
		} else {
			categoryHolder = (CategoryViewHolder) convertView.getTag();
		}
		categoryHolder.catrgory
				.setText(mList.get(section).getCategoryName().toString());
		return convertView;
	}

	class ViewHolder {
		ImageView imageview_goods_pic;
		TextView textview_goods_name;
		TextView textview_goods_price;
		TextView textview_goods_num;
		ImageView imagebutton_goods_minus;
		ImageView imagebutton_goods_add;
	}

	static class CategoryViewHolder {
		TextView catrgory;
	}
}
