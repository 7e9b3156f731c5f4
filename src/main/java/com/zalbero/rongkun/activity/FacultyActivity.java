/*
 * Lists the faculties under a parent id taken from the "faculty" intent extra and returns the
 * chosen one to the caller. OnActCreate loads data only when that id is non-empty. getData posts
 * the id to the linkage endpoint, parses the reply into SchoolTypeBean objects and binds them to
 * the list. A row tap comes back through the adapter's SchoolType callback, which tags the chosen
 * bean, posts it on the default EventBus and closes the screen.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.SchooleTypeAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.SchoolTypeBean;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 院系
 */
public class FacultyActivity extends BaseActivity implements SchooleTypeAdapter.SchoolType {

	private Intent intent;
	private ListView lv;
	/**
	 * Each successful response replaces this list, so the positions passed to OnSchoolTypeClick
	 * index the same list the adapter was built from.
	 */
	private List<SchoolTypeBean> list = new ArrayList<>();
	private SchooleTypeAdapter adapter;
	String parentid;
	@Override
	public int getLayout() {
		return R.layout.activity_faculty;
	}

	@Override
	public void initView() {
		lv=(ListView) findViewById(R.id.activity_faculty_listview);
	}

	@Override
	public void iniClickListener() {
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("院系");
		showLeftImage();
		parentid = getIntent().getStringExtra("faculty");//父Id，用于获取院系列表的Ids
		if (parentid != null && !"".equals(parentid)) {
			getData();
		}
	}

	public void getData() {//获取院系数据
		// 判断网络是否可用
		if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			// Reached only when both the general and the mobile network checks fail; if either
			// reports a network, the request goes out.
			showToast("您的网络不可用！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("keyid", "3380");
		params.put("parentid",parentid);
		AsyncHttpUtil.post("https://api.example/api.php?m=linkage.get", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				list = FastJsonUtils.getObjectsList(content, SchoolTypeBean.class);
				// A null parse result leaves the list view with whatever adapter it already had,
				// so no new rows become tappable.
				if (list != null) {
					adapter = new SchooleTypeAdapter(FacultyActivity.this, list);
					lv.setAdapter(adapter);
					adapter.setOnSchooleType(FacultyActivity.this);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void OnSchoolTypeClick(int position) {
		// The bean carries the "faculty" tag when it is posted, and finish() then closes this
		// picker.
		list.get(position).setMsg("faculty");
		EventBus.getDefault().post(list.get(position));
		finish();
		
	}

}
