/*
 * Supplies a list of exactly three rows built from item_account_jifen_listview. Child views are
 * cached in a ViewHolder kept as the row's tag. Nothing is written into the rows, so each shows
 * the layout's own content, and getItem and getItemId return null and 0.
 */
package com.zalbero.rongkun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.zalbero.rongkun.R;

public class AccountShoujifenAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// Always reports three rows, no matter what any caller holds.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			// Inflation and the view lookups happen only for a new row. Recycled rows take the
			// cached holder from their tag.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_jifen_listview, null);
			holder.account_jifen_image=(RoundImageView)convertView.findViewById(R.id.account_jifen_image);
			holder.account_jifen_name=(TextView)convertView.findViewById(R.id.account_jifen_name);
			holder.account_jifen_id=(TextView)convertView.findViewById(R.id.account_jifen_id);
			holder.account_jifen_date=(TextView)convertView.findViewById(R.id.account_jifen_date);
			holder.account_jifen_num=(TextView)convertView.findViewById(R.id.account_jifen_num);
			holder.account_jifen_content=(TextView)convertView.findViewById(R.id.account_jifen_content);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	
	class ViewHolder{
		//头像
		RoundImageView account_jifen_image;
		//头像名字
		TextView account_jifen_name;
		//头像id
		TextView account_jifen_id;
		//抵用券时间
		TextView account_jifen_date;
		//抵用券分数
		TextView account_jifen_num;
		//抵用券内容
		TextView account_jifen_content;
	}

}
