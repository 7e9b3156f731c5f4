/*
 * Binds FoundTopnewsBean entries to rows showing a thumbnail, title, view count, description,
 * cost, quota and activity time. Views are cached in a ViewHolder kept as the row's tag. A tap
 * anywhere on a row is passed as its position to the OnMyListClickListener registered through the
 * method of the same name. setData replaces the list and redraws.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.FoundTopnewsBean;
import com.zalbero.rongkun.mApplication;

import java.util.List;

public class FoundListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FoundTopnewsBean> list;
	public FoundListAdapter( Context mContext, List<FoundTopnewsBean> list) {
		this.mContext = mContext;
		this.list = list;
	}
	/**
	 * Keeps the given list reference and calls notifyDataSetChanged so the rows rebind from it.
	 */
	public void setData(List<FoundTopnewsBean> list){
		this.list=list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		// The list must be non-null; count and binding read it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			// Only a new row is inflated and searched for child views. Recycled rows reuse the
			// holder stored as their tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_found_list, null);

			holder.imageview_act_pic = (ImageView) convertView
					.findViewById(R.id.imageview_act_pic);

			holder.textview_act_title = (TextView) convertView
					.findViewById(R.id.textview_act_title);
			holder.textview_look_num = (TextView) convertView.findViewById(R.id.textview_look_num);
			holder.textview_act_des = (TextView) convertView
					.findViewById(R.id.textview_act_des);
			holder.textview_act_price = (TextView) convertView
					.findViewById(R.id.textview_act_price);
			holder.textview_act_people = (TextView) convertView
					.findViewById(R.id.textview_act_people);
			holder.textview_act_time = (TextView) convertView
					.findViewById(R.id.textview_act_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FoundTopnewsBean bean = list.get(position);

		mApplication.getInstance().getImageLoader().displayImage("https://api.example"+bean.getThumb(), holder.imageview_act_pic, mApplication.getInstance().getOptions());
		holder.textview_act_title.setText(bean.getTitle());
		holder.textview_look_num.setText(bean.getBrowsenum());
		holder.textview_act_des.setText(bean.getDescription());
		holder.textview_act_price.setText(bean.getCost());
		holder.textview_act_people.setText(bean.getQuota());
		holder.textview_act_time.setText(bean.getActtime());
		// The click listener is reset on each bind so a recycled row reports its current position.
		// The listener must be registered before any tap, because it is called without a null
		// check.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onList(position);
			}
		});
		return convertView;
	}
	private OnMyListClickListener listener;
	/**
	 * Registers the row-click callback. The method shares its name with the interface below.
	 */
	public void OnMyListClickListener(OnMyListClickListener listener){
		this.listener=listener;
	}
	public interface OnMyListClickListener{
		void onList(int position);
	}
	class ViewHolder {
		ImageView imageview_act_pic;
		TextView textview_act_title;
		TextView textview_look_num;
		TextView textview_act_des;
		TextView textview_act_price;
		TextView textview_act_people;
		TextView textview_act_time;
	}

}
