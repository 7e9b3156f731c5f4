/*
 * Builds a pull-to-refresh screen around a list fed by an IndexAdapter. Setup happens in
 * OnActCreate, which looks up widgets through getView(), so it needs the view built by returnView.
 * The fragment registers itself as the adapter's click listener, so row gift clicks come back to
 * OnGift. The title bar's right text opens the search screen.
 */
package com.zalbero.rongkun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.IndexGiftActivity;
import com.zalbero.rongkun.activity.IndexSearchActivity;
import com.zalbero.rongkun.adapter.IndexAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.customview.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class IndexFragment extends BaseFragment implements IndexAdapter.OnMyClickListener {
    private static IndexFragment instance;
    private int currentPage = 1;
    private MyListView index_listview;
    private IndexAdapter adapter;
    private PullToRefreshScrollView pullScrollView;


    /**
     * Shares one fragment: the first call creates it, and later calls return that same object
     * while the static field stays set.
     */
    public static IndexFragment getInstance() {
        if (instance == null) {
            synchronized (IndexFragment.class) {
                instance = new IndexFragment();
            }
        }
        return instance;
    }

    @Override
    public View returnView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, no container is used to resolve the layout root's params.
        View v = inflater.inflate(R.layout.activity_index, null);
        return v;
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("礼品简介");
        setRightText("分类筛选");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(IndexSearchActivity.class);
            }
        });
        // getView() must be non-null here, so this runs only after returnView's view is attached.
        pullScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.pullToRefreshScrollView);
        // BOTH allows pulling from the top and the bottom. The cast below requires the host
        // activity to be a BaseActivity.
        pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((BaseActivity) getActivity()).initRefresh(pullScrollView);
        index_listview = (MyListView) getView().findViewById(R.id.index_listview);
        adapter = new IndexAdapter();
        adapter.setOnMyClickListener(this);
        index_listview.setAdapter(adapter);
        adapter = new IndexAdapter();
        adapter.setOnMyClickListener(this);
        index_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void OnGift(int position) {
        // The position is ignored, so every row opens the same activity.
        startActivity(IndexGiftActivity.class);
    }
}
