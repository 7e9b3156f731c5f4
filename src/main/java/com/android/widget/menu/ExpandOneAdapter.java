/*
 * Feeds a one-level list that shows each entity's father title in the right-list row layout, with
 * at most one row highlighted. Unlike the two-level adapters, a tap only reports its position to
 * the listener, and the highlight changes only when the caller calls setSelectedPosition.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * Adapter for a single-level expand menu list
 * @param <T> the entity type shown in the list
 */
public class ExpandOneAdapter<T extends ExpandViewEntity> extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    private List<T> list;
    private int selectPos = -1;
    private Drawable selectDraw;
   
    public ExpandOneAdapter(Context context, List<T> list,int selectDrawId) {
        super();
        this.context = context;
        this.list = list;
        // The resource id must exist, or Resources.NotFoundException is thrown while the adapter
        // is being built.
        selectDraw=context.getResources().getDrawable(selectDrawId);
    }
    
    @Override
    public int getCount(){
        return list.size();
    }

  

	/**
	 * Passing -1, or any position outside the list, clears the highlight because no row matches
	 * it.
	 */
	public void setSelectedPosition(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position){
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.adapter_item_right_linearLayout=(LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adapterText.setText(list.get(position).getFatherTitle());
      
        // The highlighted row takes the same colour that the left list uses for its selection.
        if (position == selectPos) {
        	holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
        } else {
        	holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
        }
        
        holder.adapterText.setTag(position);
        holder.adapterText.setOnClickListener(this);
        return convertView;
    }
    
    public class ViewHolder {
        private TextView adapterText;
        private LinearLayout adapter_item_right_linearLayout;
    }
    
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag set in getView; clicking does not change selectPos.
            mOnItemClickListener.onItemClick((Integer) v.getTag());
        }
    }
    
    // ===========================================================
    // Interface
    // ===========================================================

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

}
