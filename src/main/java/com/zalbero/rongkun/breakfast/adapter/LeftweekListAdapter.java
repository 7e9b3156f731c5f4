/*
 * Feeds a list of days whose rows show a weekday and a date, grouped under a "本周" or "下周" heading,
 * with one row marked as selected. getView picks each row's heading from that row's isweek flag
 * and the flag of the row before it. It paints the selected row's marker and title in red.
 * setCurrentItem moves the selection and redraws the list.
 */
package com.zalbero.rongkun.breakfast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.WeekBean;

import java.util.List;

public class LeftweekListAdapter extends BaseAdapter {

	/**
	 * 上下文对象
	 */
	private Context context;

	/**
	 * 列表数据集合
	 */
	private List<WeekBean> mList;

	/**
	 * 布局管理
	 */
	private LayoutInflater mInflater;

	/**
	 * 当前选中的item
	 */
	private int currentItem = 0;
	
	/**
	 * 最近一个非下周item的位置，用于判断下周的第一个item
	 */
	private int int_week_position = 0;

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param list
	 */
	public LeftweekListAdapter(Context context, List<WeekBean> list) {
		this.mList = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
		setCurrentItem(0);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled and their views are found again through the tag, so every call must
		// set every field, heading visibility included, or a reused row keeps the previous row's
		// state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_left, null);
			holder = new ViewHolder();
			holder.view_item = convertView.findViewById(R.id.view_item);
			holder.title = (TextView) convertView
					.findViewById(R.id.left_listview_item_week);
			holder.head_left_item = (TextView) convertView
					.findViewById(R.id.left_headitem_title);
			holder.left_listview_item_data = (TextView) convertView
					.findViewById(R.id.left_listview_item_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WeekBean wb = mList.get(position);
		holder.title.setText(wb.getWeek().toString());
		holder.left_listview_item_data.setText(wb.getTime().toString());
		//第一个item
		if (wb.getIsweek().equalsIgnoreCase("0") && position == 0) {
			holder.head_left_item.setVisibility(View.VISIBLE);
            holder.head_left_item.setText("本周");//添加头布局的内容title
            int_week_position = position;
		}else if(wb.getIsweek().equalsIgnoreCase("1")){//下周的第一个
			if(position == 0 || !"1".equalsIgnoreCase(mList.get(position - 1).getIsweek())){
				holder.head_left_item.setVisibility(View.VISIBLE);
			}else{
				holder.head_left_item.setVisibility(View.GONE);
			}
			holder.head_left_item.setText("下周");//添加头布局的内容title
		}else{//非第一个item
			holder.head_left_item.setVisibility(View.GONE);
			int_week_position = position;
		}
		// Only the row at currentItem shows its marker in red_word and its title in red. Every
		// other row hides the marker with INVISIBLE, which keeps its space, and uses the message
		// color.
		if (position == currentItem) {
			holder.view_item.setVisibility(View.VISIBLE);
			holder.view_item.setBackgroundColor(context.getResources().getColor(
					R.color.red_word));
			holder.title.setTextColor(context.getResources().getColor(
					R.color.red));
		} else {
			holder.view_item.setVisibility(View.INVISIBLE);
			holder.view_item.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			holder.title.setTextColor(context.getResources().getColor(
					R.color.msg_message_color));
		}
		return convertView;
	}

	/**
	 * No range check is done; a value outside the list simply leaves no row highlighted.
	 */
	public void setCurrentItem(int i) {
		this.currentItem = i;
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		LinearLayout linear_left_title;
		TextView title;
		View view_item;
		TextView head_left_item;
		TextView left_listview_item_data;
	}

}
