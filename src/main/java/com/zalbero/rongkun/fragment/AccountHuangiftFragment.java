/*
 * Shows a list screen. returnView inflates the layout, and OnActCreate then finds the list inside
 * that layout through getView and attaches a new AccountHuangiftAdapter. No clicks are handled.
 */
package com.zalbero.rongkun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.AccountHuangiftAdapter;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.customview.MyListView;

public class AccountHuangiftFragment extends BaseFragment{
    private AccountHuangiftAdapter adapter;
    private MyListView huangift_listview;

    @Override
    public View returnView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Passing a null parent means the root's layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.activity_account_huangift, null);
        return v;
    }

    @Override
    public void iniClickListener() {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
         // getView() returns the view made by returnView, so this step must run after that view
         // exists.
         huangift_listview = (MyListView) getView().findViewById(R.id.account_huangift_listview);
        adapter = new AccountHuangiftAdapter();
        huangift_listview.setAdapter(adapter);
    }

    @Override
    public void OnViewClick(View v) {

    }
}
