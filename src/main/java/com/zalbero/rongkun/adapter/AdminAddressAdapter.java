/*
 * Shows a list of AddressBean entries as rows with consignee, phone, and region plus address. A
 * marker icon shows which entry is the main address. Taps on a row's select, edit and delete areas
 * are not handled here; each is forwarded with the row position to the AdminAddress listener
 * registered through setOnClick. setlist swaps in a new list and redraws.
 */
package com.zalbero.rongkun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.AddressBean;

import java.util.List;

public class AdminAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> list;

    public AdminAddressAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the given list reference itself and calls notifyDataSetChanged so the list view
     * redraws from it.
     */
    public void setlist(List<AddressBean> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must not be null, because count and row binding read it directly.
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
            // Inflation and view lookups happen only when no recycled row is given; otherwise the
            // holder comes from the row's tag.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_admin_address_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.activity_admin_address_item_name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.activity_admin_address_item_phone);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.activity_admin_address_item_address);
            holder.tvDefaultAddress = (TextView) convertView.findViewById(R.id.activity_admin_address_item_default_address);
            holder.llSelect = (LinearLayout) convertView.findViewById(R.id.activity_admin_address_item_linear_select);
            holder.llUpdate = (LinearLayout) convertView.findViewById(R.id.activity_admin_address_item_update);
            holder.llDelete = (LinearLayout) convertView.findViewById(R.id.activity_admin_address_item_delete);
            holder.isSelect = (ImageView) convertView.findViewById(R.id.activity_admin_address_item_isselected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AddressBean addressBean = list.get(position);
        holder.tvName.setText(addressBean.getConsignee());
        holder.tvPhone.setText(addressBean.getTel());
        // Region and street address share one line separated by a space, so region "A" and address
        // "B" show as "A B".
        holder.tvAddress.setText(addressBean.getRegion() + " " + addressBean.getAddress());

        // A value of "1", compared case-insensitively, marks the main address with the selected
        // icon; any other value shows the empty one. The value must not be null, since
        // equalsIgnoreCase is called on it.
        if (addressBean.getIsmain().equalsIgnoreCase("1")) {
            holder.isSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.selected));
        } else {
            holder.isSelect.setImageDrawable(context.getResources().getDrawable(R.drawable.not_selected));
        }
        // New listeners are set on every bind so a recycled row reports its current position, not
        // the one it was first built for. The listener field oo must be set before any row is
        // tapped.
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oo.AdminAddressSelect(position);
            }
        });
        holder.llUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oo.AdminAddressUpdate(position);
            }
        });
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oo.AdminAddressDelete(position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        TextView tvDefaultAddress;
        LinearLayout llSelect;
        LinearLayout llUpdate;
        LinearLayout llDelete;
        ImageView isSelect;
    }

    /**
     * Callbacks that receive the position of the row whose area was tapped. The caller looks up
     * the entry in its own list.
     */
    public interface AdminAddress {
        void AdminAddressSelect(int positon);

        void AdminAddressUpdate(int positon);

        void AdminAddressDelete(int positon);
    }

    /**
     * Set through setOnClick. Every tap calls it without a null check.
     */
    public AdminAddress oo;

    public void setOnClick(AdminAddress adminAddressListener) {
        this.oo = adminAddressListener;
    }
}
