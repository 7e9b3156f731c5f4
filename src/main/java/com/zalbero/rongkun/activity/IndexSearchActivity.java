/*
 * Shows a pull-to-refresh list backed by IndexSearchAdapter; all setup happens in initView, and
 * the create, click and listener hooks are empty.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.IndexSearchAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class IndexSearchActivity extends BaseActivity{
    private PullToRefreshListView pull_listview;
    private IndexSearchAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_index_search;
    }

    @Override
    public void initView() {
        pull_listview = (PullToRefreshListView) findViewById(R.id.index_search_pull_listview);
        adapter = new IndexSearchAdapter();
        initRefresh(pull_listview);
        // BOTH allows the pull gesture from the top and from the bottom of the list.
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

    }

    @Override
    public void OnViewClick(View v) {

    }
}
