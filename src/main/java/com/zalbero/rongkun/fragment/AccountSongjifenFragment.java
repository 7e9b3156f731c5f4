/*
 * Shows a list screen. returnView inflates the layout, and OnActCreate then finds the list inside
 * that layout through getView and attaches a new AccountShoujifenAdapter. No clicks are handled.
 */
package com.zalbero.rongkun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.AccountShoujifenAdapter;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.customview.MyListView;

public class AccountSongjifenFragment extends BaseFragment{

    private AccountShoujifenAdapter adapter;
    private MyListView songjifen_listview;

    @Override
    public View returnView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        // Passing a null parent means the root's layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.activity_account_songjifen, null);
        return v;
    }

    @Override
    public void iniClickListener() {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
         // getView() returns the view made by returnView, so this step must run after that view
         // exists.
         songjifen_listview = (MyListView) getView().findViewById(R.id.account_songjifen_listview);
        adapter = new AccountShoujifenAdapter();
        songjifen_listview.setAdapter(adapter);
    }

    @Override
    public void OnViewClick(View v) {

    }
}
