/*
 * Supplies popup_list_item rows for a list of GiftBean given to setData, reusing row views through
 * a ViewHolder kept in the tag. Each bind hands the head image view to the application-wide image
 * loader with its shared display options.
 */
package com.zalbero.rongkun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.GiftBean;
import com.zalbero.rongkun.mApplication;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {

	/**
	 * Starts null, so getCount reports zero until setData is called.
	 */
	List<GiftBean> list;

	public void setData(List<GiftBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.popup_list_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView
					.findViewById(R.id.popup_head_iv);
			holder.title = (TextView) convertView
					.findViewById(R.id.popup_title_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.popup_content_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The loader and its options both come from the mApplication singleton, so every row uses
		// the same configuration.
		mApplication.getInstance().getImageLoader()
				.displayImage("", holder.head, mApplication.getInstance()
						.getOptions());

		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView title;
		TextView content;
	}
}
