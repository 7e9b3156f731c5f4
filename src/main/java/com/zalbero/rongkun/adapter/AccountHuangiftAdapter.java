/*
 * Supplies a list of exactly three rows built from item_account_gift_listview. The row views are
 * looked up once and cached in a ViewHolder stored as the row's tag. No data is bound, so every
 * row shows the layout as inflated, and getItem and getItemId return null and 0 for every
 * position.
 */
package com.zalbero.rongkun.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.zalbero.rongkun.R;

public class AccountHuangiftAdapter extends BaseAdapter {

	@Override
	public int getCount() {
		// The row count is fixed at three and does not depend on any data.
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
			// The view is inflated without a parent, so it is built only when no recycled row is
			// passed in. Its child views are found once here and kept in the holder.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_gift_listview, null);
			holder.gift_person_image=(RoundImageView)convertView.findViewById(R.id.account_gift_person_image);
			holder.gift_person_name=(TextView)convertView.findViewById(R.id.account_gift_person_name);
			holder.gift_person_id=(TextView)convertView.findViewById(R.id.account_gift_person_id);
			holder.account_gift_image=(ImageView)convertView.findViewById(R.id.account_gift_image);
			holder.account_gift_name=(TextView)convertView.findViewById(R.id.account_gift_name);
			holder.account_gift_date=(TextView)convertView.findViewById(R.id.account_gift_date);
			holder.account_gift_jifen_num=(TextView)convertView.findViewById(R.id.account_gift_jifen_num);
			holder.account_gift_content=(TextView)convertView.findViewById(R.id.account_gift_content);
			convertView.setTag(holder);
		}else{
			// A recycled row reuses the holder saved in its tag instead of repeating the
			// findViewById lookups.
			holder=(ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	
	class ViewHolder{
		//头像
		RoundImageView gift_person_image;
		//头像名字
		TextView gift_person_name;
		//头像id
		TextView gift_person_id;
		//抵用券图片
		ImageView account_gift_image;
		//抵用券名字
		TextView account_gift_name;
		//抵用券有效期
		TextView account_gift_date;
		//抵用券分数
		TextView account_gift_jifen_num;
		//抵用券内容
		TextView account_gift_content;
	}

}
