/*
 * Shows a list of schools and returns the chosen one to other screens through EventBus.
 * OnActCreate calls getData, which posts a fixed keyid to the linkage endpoint. It parses the
 * reply with FastJsonUtils into SchoolTypeBean objects and installs a new adapter whose click
 * callback is this activity. OnSchoolTypeClick marks the chosen bean with msg "school", posts it
 * on the default EventBus and closes the screen.
 */
package com.zalbero.rongkun.activity;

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

public class SchoolActivity extends BaseActivity implements
		SchooleTypeAdapter.SchoolType {
	private List<SchoolTypeBean> list = new ArrayList<SchoolTypeBean>();
	private ListView lv;
	private SchooleTypeAdapter adapter;
	@Override
	public int getLayout() {
		return R.layout.activity_school;
	}

	@Override
	public void initView() {
		lv = (ListView) findViewById(R.id.activity_school_listview);
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("学校");
		showLeftImage();
		getData();
	}

	public void getData() {
		// The request is skipped only when both the general and the mobile network checks report
		// unavailable.
		if ((!NetworkUtil.isNetworkAvailable(this))
				&& (!NetworkUtil.isMobileAvailable(this))) {
			showToast("您的网络不可用！");
		} else {
			RequestParams params = new RequestParams();
			params.put("keyid", "3380");
			AsyncHttpUtil.post("https://app.example/api.php?m=linkage.get", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							list = FastJsonUtils.getObjectsList(content,
									SchoolTypeBean.class);
							// If parsing yields null, the list field becomes null and no adapter
							// is set, so the list shows nothing.
							if (list != null) {
								lv.setAdapter(adapter = new SchooleTypeAdapter(SchoolActivity.this,list));
								adapter.setOnSchooleType(SchoolActivity.this);
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
		}
	}
	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void OnSchoolTypeClick(int position) {
			// The position indexes the same list the adapter was built from. Tagging it "school"
			// lets subscribers tell which picker sent the bean.
			list.get(position).setMsg("school");
			EventBus.getDefault().post(list.get(position));
			finish();
	}
}
