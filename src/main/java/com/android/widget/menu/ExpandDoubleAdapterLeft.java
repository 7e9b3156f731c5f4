/*
 * Feeds the left list of a two-level menu, showing each entity's father title with one row
 * highlighted. A tap on a row's text records that row as the selection and redraws the list before
 * the registered listener is told the position, so the highlight is already updated when the
 * callback runs.
 */
package com.android.widget.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * Adapter for the left (father) list of the expand menu
 * @param <T> the entity type shown in the list
 */
public class ExpandDoubleAdapterLeft<T extends ExpandViewEntity> extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    private List<T> list;
    /**
     * -1 means no row is highlighted, since no position matches it.
     */
    private int selectPos = -1;
    private Drawable selectedDrawble;
   
    public ExpandDoubleAdapterLeft(Context context, List<T> list) {
        super();
        this.context = context;
        this.list = list;
    }
    
    /**
     * Shows another father list.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount(){
        return list.size();
    }

    @Override
    public Object getItem(int position){
        // Returns the position itself, not the entity, so callers must index their own list.
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        // Reuses a recycled row and its cached holder, inflating and looking up the child views
        // only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_left_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.relativeLayout=(RelativeLayout) convertView.findViewById(R.id.adapter_item_backgroud);
            holder.img=(ImageView) convertView.findViewById(R.id.adapter_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.adapterText.setText(list.get(position).getFatherTitle());
      
        // Only unselected rows have their image reset to the "no" drawable; the selected branch
        // changes just the background.
        if (position == selectPos) {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));

        } else {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_no_color));
            holder.img.setImageResource(R.drawable.expand_tab_store_classify_no);
        }
        
        // The position is stored on the text view, which is also the only view given the click
        // listener, and onClick reads it back from there.
        holder.adapterText.setTag(position);
        holder.adapterText.setOnClickListener(this);
        return convertView;
    }
    
    public class ViewHolder {
    	private RelativeLayout relativeLayout;
        private TextView adapterText;
        private ImageView img;
    }
    
    @Override
    public void onClick(View v) {
        // The tag is always the Integer set in getView, so this cast cannot fail for views that
        // came from this adapter.
        selectPos=(Integer) v.getTag();
    	setSelectedPosition(selectPos);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, selectPos);
        }
    }
    
    // ===========================================================
    // Interface
    // ===========================================================

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * May stay null, in which case a click only moves the highlight.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

}
