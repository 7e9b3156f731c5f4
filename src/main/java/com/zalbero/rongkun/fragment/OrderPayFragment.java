/*
 * Lists the user's orders under a different fixed order state than the order tab, using the same
 * paging scheme. Each order can also be cancelled or paid. getData, the pull listeners and
 * onResume load pages into the shared `list`, which the adapter displays. The fragment subscribes
 * to the default EventBus in OnActCreate and unsubscribes in onDestroy. A matching event reloads
 * page 1. A successful cancel removes the row locally and posts its own event for other
 * subscribers. onPayOrder and the item taps start other activities, passing fields of the tapped
 * order as extras.
 */
package com.zalbero.rongkun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.NewOrderDetailsActivity;
import com.zalbero.rongkun.activity.OrderPayActivity;
import com.zalbero.rongkun.adapter.OrderAllAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.base.BaseV4Fragment;
import com.zalbero.rongkun.bean.EventBean;
import com.zalbero.rongkun.bean.OrderListBean;
import com.zalbero.rongkun.bean.ResponsBean;
import com.zalbero.rongkun.customview.IndexFragmentListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayFragment extends BaseV4Fragment implements OrderAllAdapter.OrderAll{

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static OrderPayFragment notFragment = null;

	private PullToRefreshScrollView pullScrollView;
	private IndexFragmentListView listView;
	private OrderAllAdapter adapter;

	/**
	 * One-based page number sent as "page". Pull-down, onResume and the reload event set it to 1;
	 * pull-up raises it by one.
	 */
	private int pageIndex =1;
	/**
	 * This one list object is given to the adapter. Every load, reload and cancel changes it in
	 * place and then notifies the adapter.
	 */
	private List<OrderListBean> list=new ArrayList<OrderListBean>();
	
	/**
	 * Double-checked creation under the class lock, so concurrent first calls get the same
	 * instance.
	 */
	public static OrderPayFragment getInstance() {
		if (notFragment == null)
			synchronized (OrderPayFragment.class) {
				if (notFragment == null)
					notFragment = new OrderPayFragment();
			}
		return notFragment;
	}
	
	public View returnView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_order_pay, null);
		return v;
	}

	public void iniClickListener() {}
	
	public void onResume() {
		super.onResume(); 
		pageIndex = 1;
		getData();
	} 
	
	public void OnActCreate(Bundle savedInstanceState) {
		pullScrollView = (PullToRefreshScrollView) getView().findViewById(R.id.fragment_order_pay_pull);
		listView = (IndexFragmentListView) getView().findViewById(R.id.fragment_order_pay_elv);
		pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		((BaseActivity)getActivity()).initRefresh(pullScrollView);
		adapter = new OrderAllAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        adapter.setOnOrderAll(this);
        refresh();
        initRefresh(pullScrollView);
		// Registration happens after the adapter exists, because onEventMainThread touches
		// `adapter` and `list`.
		EventBus.getDefault().register(this);
	}
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from the bus that OnActCreate subscribed to, so no further events reach this
		// fragment.
		EventBus.getDefault().unregister(this);
	}
	public void OnViewClick(View v) {
	}
	
	public void getData(){
		RequestParams params=new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("orderstate", "10"); 
		params.put("page", pageIndex+"");
		// The reply is matched to the page that was requested, even if a pull-up changes pageIndex
		// while the request is in flight.
		final int page = pageIndex; // the answer is for this page
		AsyncHttpUtil.post("https://api.shop.example/api.php?m=order.orderList", params, new AsyncHttpResponseHandler(){
			@Override
			public void onFinish() { 
				super.onFinish();
			}
			@Override
			public void onFailure(Throwable error) { 
				super.onFailure(error);
			}

			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				Log.d(TAG, "待付款的数据===="+content);
				try {
					JSONObject json =new JSONObject(content);
					// If "data" is missing, a JSONException is caught below and the list is left
					// unchanged.
					List<OrderListBean> dataList = FastJsonUtils.getObjectsList(json.getString("data"), OrderListBean.class);
					if(dataList != null){
						// A page 1 reply replaces the list; any later page is appended after the
						// existing items.
						if(page==1){
							list.clear();
							list.addAll(dataList);
						}else{
							list.addAll(list.size(), dataList);
						}
						adapter.notifyDataSetChanged();
						if(list!=null && list.size()!=0){
						}else{
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	/**
	 * Sets the pull listeners only; the first load comes from onResume.
	 */
	public void refresh() {
		pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
				//刷新
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					list.clear();
					adapter.notifyDataSetChanged();
					pageIndex = 1;
					getData();
					pullScrollView.onRefreshComplete();
				}
	
				@Override
				public void onPullUpToRefresh( PullToRefreshBase<ScrollView> refreshView) {
					pageIndex += 1;
					getData();
					pullScrollView.onRefreshComplete();
				}
			});
	}
	
	/**
	 * EventBus calls this method on the main thread for each posted EventBean. Only the literal
	 * message tested here triggers a reload from page 1.
	 */
	public void onEventMainThread(EventBean event){
		if("全部订单".equals(event.getMsg())){
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex =1;
			getData();
		}
	}

	@Override
	public void onCancleOrder(final int position ) {
		// The dialog shown here is dismissed in onFinish, which runs after either success or
		// failure.
		showProgressDialog();
		RequestParams params =new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("ordersn", list.get(position).getOrdersn());
		params.put("orderstate", "1");
		AsyncHttpUtil.post("https://api.shop.example/api.php?m=order.orderOperation", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) { 
				super.onSuccess(content);
				ResponsBean errBean = FastJsonUtils.parseObject(content, ResponsBean.class);
				// Only errno "1" removes the row and broadcasts. For any other value the row
				// stays, and errmsg is still shown as a toast.
				if("1".equals(errBean.getErrno())){
					list.remove(position);
					// The message posted here differs from the one onEventMainThread checks, so a
					// cancel does not make this fragment reload itself.
					EventBus.getDefault().post(new EventBean("待付款"));
					adapter.notifyDataSetChanged();
				}
				showToast(errBean.getErrmsg());
			}
			@Override
			public void onFailure(Throwable error) { 
				super.onFailure(error);
			}
			@Override
			public void onFinish() { 
				super.onFinish();
				disProgressDialog();
			}
		});
	}

	@Override
	public void onPayOrder(int position) {
		Intent intent =new Intent();
		intent.setClass(getActivity(), OrderPayActivity.class);
		Bundle b =new Bundle();
		// The fixed "order" extra is passed along with the order's pay serial and amount.
		b.putString("order", "待付款");
		b.putString("paysn", list.get(position).getPaysn());
		b.putString("orderamount", list.get(position).getOrderamount());
		intent.putExtras(b);
		startActivity(intent);
	} 
	
	@Override
	public void onItemChick(int groupPosition, int position) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewOrderDetailsActivity.class);
		Bundle b = new Bundle();
		b.putString("paysn", list.get(groupPosition).getPaysn());
		b.putString("orderstate", list.get(groupPosition).getOrderstate());
		// Unlike the order tab, the amount and order serial are also sent, along with paysn and
		// state.
		b.putString("orderamount", list.get(groupPosition).getOrderamount());
		b.putString("ordersn", list.get(groupPosition).getOrdersn());
		
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onItemClicklistener(int position) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewOrderDetailsActivity.class);
		Bundle b = new Bundle();
		b.putString("paysn", list.get(position).getPaysn());
		b.putString("orderstate", list.get(position).getOrderstate());
		b.putString("orderamount", list.get(position).getOrderamount());
		b.putString("ordersn", list.get(position).getOrdersn());
		intent.putExtras(b);
		startActivity(intent);
	}
}
