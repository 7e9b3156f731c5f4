/*
 * Feeds the right list of a two-level menu, showing the sons of one father entity. A highlighted
 * son is tied to the father position it was picked under, so after the caller swaps in another
 * father with notifyDataSetChanged(position, father), the highlight shows only when that same
 * father is showing again.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

/**
 * Adapter for the right (son) list of the expand menu
 * @param <T> the entity whose sons are shown
 */
public class ExpandDoubleAdapterRight<T extends ExpandViewEntity> extends BaseAdapter implements
        View.OnClickListener {
    private Context context;
    private T father;
    /**
     * selectPosAtFather records which father the highlighted son belongs to.
     */
    private int selectPos = -1,selectPosAtFather=-1;
    /**
     * Set only by notifyDataSetChanged(int, T), so it stays -1 until a father is pushed in that
     * way.
     */
    private int fatherPos=-1;
   
    public ExpandDoubleAdapterRight(Context context, T father) {
        super();
        this.context = context;
        this.father = father;
    }
    
    public void setSelectedPosition(int fatherPosition, int pos) {
    	selectPosAtFather=fatherPosition;
        selectPos = pos;
        notifyDataSetChanged();
    }
    
    /**
     * Swaps in a father and its position together, then refreshes through the base method so the
     * list is redrawn.
     */
    public void notifyDataSetChanged(int position,T father){
        this.fatherPos=position;
    	this.father=father;
        super.notifyDataSetChanged();
    }
    
    @Override
    public int getCount(){
        // A null father gives an empty list.
        return father==null?0:father.getSonCount();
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
        // A fresh holder is made on every call; for a recycled row it is discarded and replaced by
        // the cached one.
        ViewHolder holder=new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_right_adapter, null);
            holder.adapterText = (TextView) convertView.findViewById(R.id.adapter_item);
            holder.adapter_item_right_linearLayout=(LinearLayout) convertView.findViewById(R.id.adapter_item_right_linearLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.adapterText.setText(father.getSonTitle(position));
     
        // For example, if son 2 is picked under father 1 and the caller then shows father 3,
        // fatherPos becomes 3, which is not 1, so row 2 is plain; when father 1 is shown again,
        // row 2 is highlighted once more.
        if (position == selectPos&&selectPosAtFather==fatherPos) {
            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_son_select_color));
        } else {
            holder.adapter_item_right_linearLayout.setBackgroundColor(context.getResources().getColor(R.color.tab_menu_select_color));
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
    	// The selection is bound to the father that is showing now, but the listener is given only
    	// the son position.
    	setSelectedPosition(fatherPos,(Integer) v.getTag());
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

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }

}
