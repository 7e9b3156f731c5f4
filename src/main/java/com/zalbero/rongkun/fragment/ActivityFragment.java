/*
 * Lists activities fetched from the server and opens a detail screen when one is tapped.
 * OnActCreate sets the title, attaches an adapter to an empty list, and then posts a request for
 * page 1. On success the JSON reply is parsed into FoundTopnewsBean objects and handed to the
 * adapter. The field list is replaced with the same parsed objects, so onList looks up the tapped
 * position in the list the adapter was given. A progress dialog is shown before the request and
 * hidden when it finishes.
 */
package com.zalbero.rongkun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.ActivityDetailsActivity;
import com.zalbero.rongkun.adapter.FoundListAdapter;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.bean.FoundTopnewsBean;
import com.zalbero.rongkun.customview.MyListView;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFragment extends BaseFragment implements FoundListAdapter.OnMyListClickListener{
    /**
     * Holds the fragment returned by getInstance.
     */
    private static ActivityFragment instance;
    private MyListView mListview;

    private List<FoundTopnewsBean> list;
    private FoundListAdapter listAdapter;


    /**
     * Creates the fragment on the first call and returns the stored one on each later call.
     */
    public static ActivityFragment getInstance() {
        if (instance == null) {
            synchronized (ActivityFragment.class) {
                instance = new ActivityFragment();
            }
        }
        return instance;
    }
    @Override
    public View returnView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_activity, null);
        return v;
    }

    @Override
    public void iniClickListener() {
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("活动");
        initview();
        getdata();
    }

    private void initview() {
        mListview = (MyListView) getView().findViewById(R.id.act_listview);
        list=new ArrayList<>();
        listAdapter=new FoundListAdapter(getActivity(),list);
        listAdapter.OnMyListClickListener(this);
        mListview.setAdapter(listAdapter);
    }
    private void getdata() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        // Only the first page is requested, and nothing here asks for more.
        params.put("page","1");
        AsyncHttpUtil.post("https://app.example/api.php?m=activity.activityList",  params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d(TAG, "进入我的页面的数据====" + content.toString());
                try {
                    JSONObject obj=new JSONObject(content);
                    // A missing errno defaults to "-1", so a reply without one ends in the toast
                    // branch. Only "1" is treated as success.
                    String errno=obj.optString("errno","-1");
                    // The text of the activity field, parsed below as a list; it is empty when the
                    // field is absent.
                    String activity=obj.optString("activity","");
                    if(errno.equalsIgnoreCase("1")){
                        // Replacing the field keeps onList's index lookup on the same objects the
                        // adapter receives.
                        list= FastJsonUtils.getObjectsList(activity, FoundTopnewsBean.class);
                        Log.d(TAG, "获取的数据list====" + list.size());
                        if (list.size() > 0) {
                            Log.d(TAG, "获取的数据list.getTitle()====" + list.get(0).getTitle());
                        }
                        listAdapter.setData(list);
                    }else{
                        showToast("暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the dialog is closed either
                // way.
                disProgressDialog();
            }
        });
    }
    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onList(int position) {
        // Passes the tapped item's id to the detail screen under the key "id".
        Intent intent=new Intent();
        intent.setClass(getActivity(), ActivityDetailsActivity.class);
        Bundle b=new Bundle();
        b.putString("id",list.get(position).getId());
        intent.putExtras(b);
        startActivity(intent);
    }
}
