/*
 * Manages the user's delivery addresses. Each onResume posts the user id and replaces the shared
 * list with the server's addresses. The adapter calls back with a row position for three actions:
 * set default, edit, and delete. Set default and delete post that row's "aid" and then update the
 * same list locally. Edit hands the row's bean to EditorAddressActivity. In every reply, only
 * errno "1" counts as success; a missing errno reads as "-1". A progress dialog is shown before
 * each request and dismissed in onFinish.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.AdminAddressAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.AddressBean;
import com.zalbero.rongkun.customview.IndexFragmentListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminAddressActivity extends BaseActivity implements
		View.OnClickListener, AdminAddressAdapter.AdminAddress {

	private IndexFragmentListView listView;

	private AdminAddressAdapter adapter;

	private List<AddressBean> list = new ArrayList<AddressBean>();

	@Override
	public int getLayout() {
		return R.layout.activity_admin_address;
	}

	@Override
	public void initView() {
		listView = (IndexFragmentListView) findViewById(R.id.activity_admin_address_lv);
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("收货地址");
		showLeftImage();
		setRightText("新增地址", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the new-address screen. Its result shows up here because onResume reloads
				// the list.
				startActivity(NewAddressActivity.class);
			}
		});
		adapter = new AdminAddressAdapter(this, list);
		listView.setAdapter(adapter);
		// Registering this activity lets the adapter's select, update and delete events reach the
		// three AdminAddress methods below.
		adapter.setOnClick(this);
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void AdminAddressSelect(int position) {
		setdefaultaddres(position);
	}

	@Override
	public void AdminAddressUpdate(int position) {
		// The position indexes the list field, so the bean is the row the adapter was given.
		AddressBean bean = list.get(position);
		Intent intent = new Intent();
		intent.setClass(this, EditorAddressActivity.class);
		Bundle b = new Bundle();
		// The bean travels as a Serializable under "addressinfo", the key EditorAddressActivity
		// reads.
		b.putSerializable("addressinfo", bean);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void AdminAddressDelete(int position) {
		deladdres(position);
	}

	private void getaddresslist() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		AsyncHttpUtil.post("https://host-b.example/api.php?m=user.receiveAddress", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d(TAG, "地址列表页" + arg0.toString());
						try {
							JSONObject obj = new JSONObject(arg0);
							// An absent "errno" falls back to "-1", so a malformed reply is
							// treated as a failure.
							String errno = obj.optString("errno", "-1");
							if ("1".equalsIgnoreCase(errno)) {
								String receive = obj.optString("receive", "");
								// An empty or missing "receive" shows a hint and leaves the
								// current list unchanged.
								if (receive.equalsIgnoreCase("")) {
									showToast("暂无收货地址，请添加！");
								} else {
									// Empties the list the adapter was built with, then points the
									// field at the freshly parsed list, which setlist passes to
									// the adapter.
									list.clear();
									list = FastJsonUtils.getObjectsList(receive,
											AddressBean.class);
									adapter.setlist(list);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						disProgressDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}

	private void setdefaultaddres(final int position) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		// The aid is taken at request time. The position must still be valid when the reply
		// arrives, because the handler indexes the list with it again.
		params.put("aid", list.get(position).getAid());
		AsyncHttpUtil.post("https://host-b.example/api.php?m=user.setDefault", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d(TAG, "地址列表页" + arg0.toString());
						try {
							JSONObject obj = new JSONObject(arg0);
							String errno = obj.optString("errno", "-1");
							obj.optString("errmsg", "设置失败！");
							if ("1".equalsIgnoreCase(errno)) {
								// Every row is cleared before the chosen one is marked, so only
								// one default is shown. For example, with the default at row 0 and
								// row 2 selected, the flags become "0","0","1".
								for (int i = 0; i < list.size(); i++) {
									list.get(i).setIsmain("0");
								}
								list.get(position).setIsmain("1");
								showToast("设置成功！");
							} else {
								showToast("设置失败！");
							}
							// The adapter is refreshed on failure too, which costs nothing because
							// the list is unchanged then.
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						showToast("设置超时！");
						disProgressDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}

	private void deladdres(final int position) {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		// Only the server call deletes; the row stays in the list until the reply confirms
		// success.
		params.put("aid", list.get(position).getAid());
		AsyncHttpUtil.post("https://host-b.example/api.php?m=user.delAddress", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						Log.d(TAG, "地址列表页" + arg0.toString());
						try {
							JSONObject obj = new JSONObject(arg0);
							String errno = obj.optString("errno", "-1");
							obj.optString("errmsg", "删除失败！");
							if ("1".equalsIgnoreCase(errno)) {
								showToast("删除成功！");
								// Removal shifts later rows up by one, so a row at position 3
								// moves to position 2 before the adapter redraws.
								list.remove(position);
							} else {
								showToast("删除失败！");
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable arg0) {
						super.onFailure(arg0);
						showToast("设置超时！");
						disProgressDialog();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getaddresslist();
	}
	
	
}
