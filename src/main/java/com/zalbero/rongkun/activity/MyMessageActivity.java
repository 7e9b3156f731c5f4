/*
 * Shows the signed-in user's message list with pull-down refresh and pull-up paging, and lets the
 * user mark messages read or delete them. Each request posts to the server through AsyncHttpUtil
 * and treats an "errno" of "1" as success. On success it updates the shared list l_m and passes it
 * to the adapter with setData. onResume resets to page 1, reloads, and reads the uid that the
 * mark-read and delete requests send. A tap goes through onMsgClick, while a long press stores the
 * position in int_del and opens a bottom popup whose choices call delmessage.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.MyMessageAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.MessageBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener, MyMessageAdapter.MyMessage {

	/**
	 * Backing list for the adapter. Page 1 replaces it with a new list object, later pages append
	 * to it, and the read and delete handlers change its items in place.
	 */
	private List<MessageBean> l_m = new ArrayList<MessageBean>();
	private MyMessageAdapter adapter;
	private View view_p;
	private PopupWindow pop;
	private PullToRefreshListView pull_listview;
	/**
	 * Page number sent with each list request. It starts at 1, is reset to 1 on pull-down and on
	 * resume, and is raised by one before each pull-up load.
	 */
	private int current_page = 1;
	/**
	 * Position of the last long-pressed item, kept until the user picks a delete choice in the
	 * popup.
	 */
	private int int_del;
	private String uid;
	private boolean isIn;
	private boolean isOut;
	@Override
	public int getLayout() {
		return R.layout.activity_my_message;
	}

	@Override
	public void initView() {

		pull_listview = (PullToRefreshListView) findViewById(R.id.my_message_pull_listview);
		adapter = new MyMessageAdapter(this, l_m);
		initRefresh(pull_listview);
		// BOTH enables the header and the footer, so the listener below gets both pull-down and
		// pull-up callbacks.
		pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listview.setAdapter(adapter);
		adapter.setOnClick(this);
		pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				current_page = 1;
				getdata();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				current_page++;
				getdata();
			}
		});

	}

	/**
	 * Sets the pull, loading and release labels separately for the top (header) and bottom
	 * (footer) loading layouts.
	 */
	private void initRefresh(PullToRefreshListView pullrefresh) {
		ILoadingLayout startLabels = pullrefresh.getLoadingLayoutProxy(true,
				false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = pullrefresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
	}

	@Override
	public void iniClickListener() {

	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("消息中心");
		showLeftImage();
		setRightText("全部阅读",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes 0 as the second argument, which readmessage treats as mark-all; the
				// position 0 is then not used.
				readmessage(0 ,0);
			}
		});
		
		initdata();

	}

	/**
	 * Builds the delete popup once; it is reused on every long press and shown or hidden through
	 * changePopupWindowState.
	 */
	private void initdata() {
		view_p = LayoutInflater.from(this).inflate(R.layout.pop_item_msg_del,
				null);

		TextView textview_del_one = (TextView) view_p
				.findViewById(R.id.textview_del_one);
		TextView textview_del_all = (TextView) view_p
				.findViewById(R.id.textview_del_all);
		TextView textview_del_cancle = (TextView) view_p
				.findViewById(R.id.textview_del_cancle);

		textview_del_one.setOnClickListener(MyMessageActivity.this);
		textview_del_all.setOnClickListener(MyMessageActivity.this);
		textview_del_cancle.setOnClickListener(MyMessageActivity.this);

		// -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT sizes, so the popup spans the
		// screen width and is as tall as its content; the final true makes it focusable.
		pop = new PopupWindow(view_p, -1, -2, true);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(true);

		pop.setAnimationStyle(R.style.MyDialog);

		// Gives the popup a background so that touches outside it can dismiss it; the dismiss
		// listener then restores the window's alpha.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOnDismissListener(new poponDismissListener());

	}

	@Override
	public void OnViewClick(View v) {
		// Each choice first calls changePopupWindowState, which hides the popup because it is
		// showing at that point, then sends the delete request for int_del; for delete-all the
		// position is passed but not used.
		switch (v.getId()) {
		case R.id.textview_del_one:
			changePopupWindowState();
			delmessage(int_del,1);
			// 删除单条消息
			break;
		case R.id.textview_del_all:
			// 删除所有消息
			changePopupWindowState();
			delmessage(int_del,0);
			break;
		case R.id.textview_del_cancle:
			changePopupWindowState();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changing alpha on the activity's own window attributes dims the whole screen behind the
		// popup: 0.5 while it shows, 1 once it is dismissed.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * 监听poppupwindow窗口消失
	 * */
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	private void changePopupWindowState() {
		/**
		 * 当popwindow显示时，则隐藏 当popwindow隐藏时，则显示
		 * */
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			// The list only supplies the window to attach to; Gravity.BOTTOM places the popup at
			// the bottom of the screen.
			pop.showAtLocation(pull_listview, Gravity.BOTTOM, 0, 0);
			backgroundAlpha(0.5f);
		}
	}

	/**
	 * Loads one page for current_page; the uid is read from preferences here rather than taken
	 * from the uid field.
	 */
	private void getdata() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference()
				.readUserid());
		params.put("page", String.valueOf(current_page));

		AsyncHttpUtil.post("https://api.example/api.php?m=user.messageList", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						Log.d(TAG, "进入我的消息列表====" + s.toString());

						try {
							JSONObject obj = new JSONObject(s);
							String errno = obj.optString("errno", "-1");
							String data = obj.optString("data", "");
							List<MessageBean> mlist = new ArrayList<MessageBean>();
							if (errno.equalsIgnoreCase("1")) {
								// 成功
								mlist = FastJsonUtils.getObjectsList(data,
										MessageBean.class);
								Log.d(TAG, "获取的数据list====" + mlist.size());
								// Page 1 replaces the list, so a refresh drops old rows; any other
								// page appends, so pages 1 then 2 of 10 items each leave 20 rows.
								if (current_page == 1) {
									l_m.clear();
									l_m = mlist;
								} else {
									l_m.addAll(mlist);
								}

								// setData hands the adapter the current list, which matters after
								// page 1 since l_m then refers to a new object.
								adapter.setData(l_m);
							} else {
								// 失败
								showToast("暂无数据！");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (org.json.JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable throwable) {
						super.onFailure(throwable);
						pull_listview.onRefreshComplete();

					}

					@Override
					public void onFinish() {
						super.onFinish();
						disProgressDialog();
						// onFinish runs after success or failure, so the dialog is always hidden
						// and the refresh spinner stopped.
						pull_listview.onRefreshComplete();
					}
				});
	}

	/**
	 * 读消息
	 * 
	 * @param position
	 *            位置
	 * @param int_all
	 *            0：全部已读 ；1：单个已读
	 */
	private void readmessage(final int position, final int int_all) {
		// 发送已经读过的请求
		
		showProgressDialog();

			RequestParams params = new RequestParams();
			// 需要传入uid

			params.put("uid", uid);
			// A mid of "0" asks the server to mark all messages; otherwise the mid of the item at
			// position is sent.
			if (int_all == 0) {
				// 全部已读
				params.put("mid", "0");

			} else {
				// 单条已读
				params.put("mid", l_m.get(position).getMid());
			}

			System.out.println("用户的id====" + uid);

			AsyncHttpUtil.post("https://api.example/api.php?m=user.markRead", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							Log.d(TAG, "点击消息返回的信息====" + s.toString());
							try {
								JSONObject obj = new JSONObject(s);
								String errno = obj.optString("errno", "-1");
								if (errno.equalsIgnoreCase("1")) {
									// 成功

									if (int_all == 0) {
										// 全部已读
										for (int i = 0; i < l_m.size(); i++) {
											// Mirrors the server change locally, so every row
											// shows as read without reloading.
											l_m.get(i).setIsaduit("1");
										}

										adapter.setData(l_m);
									} else {
										// 单条已读，进入详情
										Intent intent = new Intent();
										// After a single read succeeds the detail screen opens;
										// the row's local flag is not changed here, but onResume
										// reloads page 1 when the user comes back.
										intent.setClass(MyMessageActivity.this,
												MyMessageDetalsActivity.class);
										Bundle b = new Bundle();
										b.putString("mid", l_m.get(position)
												.getMid());
										intent.putExtras(b);
										startActivity(intent);
									}

								} else {
									// 失败
									showToast("操作失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							super.onFailure(throwable);
							pull_listview.onRefreshComplete();

						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							pull_listview.onRefreshComplete();
						}
					});
	}

	/**
	 * An "isaduit" of "1" marks a read message, which opens the detail screen at once; any other
	 * value first goes through readmessage with int_all 1, which opens the details only if the
	 * server accepts.
	 */
	@Override
	public void onMsgClick(int position) {
		// 已读的直接跳转到详情消息页面，未读的先标记已读
		if(l_m.get(position).getIsaduit().equalsIgnoreCase("1")){
			Intent intent = new Intent();
			intent.setClass(MyMessageActivity.this, MyMessageDetalsActivity.class);
			Bundle b = new Bundle();
			b.putString("mid", l_m.get(position).getMid());
			intent.putExtras(b);
			startActivity(intent);
		}else{
			readmessage(position,1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// uid is refreshed on every resume, before any tap can trigger readmessage or delmessage.
		uid = mApplication.getInstance().getBaseSharePreference()
				.readUserid();
		// Resuming always reloads from page 1, so returning from the detail screen shows the
		// updated read states.
		current_page = 1;
		getdata();
	}

	@Override
	public void onMsgLongClick(int position) {
		// Stores the position for the popup choices handled in OnViewClick.
		int_del = position;
		changePopupWindowState();
	}

	/**
	 * 删除消息
	 * 
	 * @param position
	 *            位置
	 * @param int_all
	 *            0：全部删除 ；1：单个删除
	 */
	private void delmessage(final int position, final int int_all) {
		showProgressDialog();

			RequestParams params = new RequestParams();
			// 需要传入uid

			params.put("uid", uid);
			// Same mid rule as readmessage: "0" means delete all, otherwise the item's own mid is
			// sent.
			if (int_all == 0) {
				// 全部删除
				params.put("mid", "0");

			} else {
				// 单条删除
				params.put("mid", l_m.get(position).getMid());
			}

			System.out.println("用户的id====" + uid);

			AsyncHttpUtil.post("https://api.example/api.php?m=user.delMessage", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String s) {
							super.onSuccess(s);
							Log.d(TAG, "点击消息返回的信息====" + s.toString());
							try {
								JSONObject obj = new JSONObject(s);
								String errno = obj.optString("errno", "-1");
								if (errno.equalsIgnoreCase("1")) {
									// 成功

									if (int_all == 0) {
										// 全部删除
										l_m.clear();
										// Clearing locally after a delete-all leaves the list
										// empty without another request.
										adapter.setData(l_m);
									} else {
										// 单条删除
										l_m.remove(position);
										// remove(int) drops the row at position and moves each
										// later row up by one.
										adapter.setData(l_m);
									}

								} else {
									// 失败
									showToast("操作失误！");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable throwable) {
							super.onFailure(throwable);
							pull_listview.onRefreshComplete();

						}

						@Override
						public void onFinish() {
							super.onFinish();
							disProgressDialog();
							pull_listview.onRefreshComplete();
						}
					});

	}

}
