/*
 * Binds MessageBean entries to rows with a title, a formatted input time, a description and an
 * indicator icon. Views are cached in a ViewHolder kept as the row's tag. Taps and long presses on
 * a row are forwarded with the row position to the MyMessage listener set through setOnClick.
 * setData replaces the list and redraws.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbero.rongkun.utils.TimeUtiles;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.MessageBean;

import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
	private Context mcontext;
	private List<MessageBean> mlist;

	public MyMessageAdapter(Context context, List<MessageBean> l_m) {
		this.mcontext = context;
		this.mlist = l_m;
	}
	/**
	 * Keeps the given list reference and calls notifyDataSetChanged so the rows rebind.
	 */
	public void setData(List<MessageBean> l_m){
		this.mlist=l_m;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {

		return mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist.get(position);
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_my_message, null);

			holder.my_message_date = (TextView) convertView
					.findViewById(R.id.my_message_date);
			
			holder.my_message_content = (TextView) convertView
					.findViewById(R.id.my_message_content);
			holder.my_message_title = (TextView) convertView
					.findViewById(R.id.my_message_title);
			holder.my_message_look = (ImageView) convertView
					.findViewById(R.id.my_message_look);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageBean mb = mlist.get(position);
		holder.my_message_title.setText(mb.getTitle());
		// The raw input time is converted to display text by TimeUtiles.times before it is shown.
		holder.my_message_date.setText(TimeUtiles.times(mb.getInputtime()));
		holder.my_message_content.setText(mb.getDescription());
		
		// The icon is visible only when isaduit is "0", compared case-insensitively. Otherwise it
		// becomes INVISIBLE, which keeps its space in the layout, unlike GONE.
		if ("0".equalsIgnoreCase(mb.getIsaduit())) {
			holder.my_message_look.setVisibility(View.VISIBLE);
		} else {
			holder.my_message_look.setVisibility(View.INVISIBLE);

		}
		
		// Both listeners are reset on every bind so recycled rows report their current position.
		// oo must be set before the user touches a row.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				oo.onMsgClick(position);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				oo.onMsgLongClick(position);
				// Returning true consumes the long press, so the normal click callback does not
				// also fire for the same touch.
				return true;
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView my_message_date;
		TextView my_message_content;
		TextView my_message_title;
		ImageView my_message_look;

	}
	public interface MyMessage {
		void onMsgClick(int position);
		void onMsgLongClick(int position);
	}

	/**
	 * Set through setOnClick. Both row callbacks call it without a null check.
	 */
	public MyMessage oo;

	public void setOnClick(MyMessage myMessageListener) {
		this.oo = myMessageListener;
	}
}
