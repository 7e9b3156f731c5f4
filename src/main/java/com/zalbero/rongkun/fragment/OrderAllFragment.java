/*
 * Shows a paged list of the user's orders, fetched with the order-state filter "0", and turns taps
 * in that list into cancel, pay and detail actions. Every fetch goes through getData, which posts
 * the user id, the filter and pageIndex, then either replaces or extends the list the adapter
 * reads. Pull-down, onResume and a matching EventBus message reset to page 1 first, and pull-up
 * moves to the next page. A successful cancel marks the row locally and broadcasts an event.
 * OnActCreate needs the inflated view, and its EventBus registration is undone in onDestroy.
 */
package com.zalbero.rongkun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 全部订单
 */
public class OrderAllFragment extends BaseV4Fragment implements OrderAllAdapter.OrderAll {
    /**
     * Holds the one instance that getInstance hands out, so repeated calls reuse the same fragment
     * and its list.
     */
    private static OrderAllFragment notFragment = null;
    private PullToRefreshScrollView pullScrollView;
    private IndexFragmentListView listView;
    private OrderAllAdapter adapter;
    /**
     * Holds the next page to request, starting at 1. Pull-down and onResume set it back to 1, and
     * pull-up increments it before calling getData.
     */
    private int pageIndex = 1;
    /**
     * The adapter is built over this exact list object, so it is only ever cleared or added to and
     * never replaced; otherwise notifyDataSetChanged would refresh stale data.
     */
    private List<OrderListBean> list = new ArrayList<OrderListBean>();

    /**
     * Creates the instance lazily on first call, checking the field again inside the class lock so
     * that two callers racing past the first check still get one object.
     */
    public static OrderAllFragment getInstance() {
        if (notFragment == null) {
            synchronized (OrderAllFragment.class) {
                if (notFragment == null) {
                    notFragment = new OrderAllFragment();
                }
            }
        }
        return notFragment;
    }

    @Override
    public View returnView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order_all, null);
        return v;
    }

    @Override
    public void iniClickListener(){
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // getView() is only non-null once returnView's layout has been attached, so these lookups
        // depend on OnActCreate running after inflation.
        pullScrollView= (PullToRefreshScrollView) getView().findViewById(R.id.fragment_order_all_pull);
        listView= (IndexFragmentListView) getView().findViewById(R.id.fragment_order_all_elv);
        pullScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ((BaseActivity) getActivity()).initRefresh(pullScrollView);
        adapter=new OrderAllAdapter(getActivity(),list);
        listView.setAdapter(adapter);
        adapter.setOnOrderAll(this);
        // refresh() installs the pull-down and pull-up listeners; the base class's initRefresh is
        // applied afterwards to the same view.
        refresh();
        initRefresh(pullScrollView);
        // Lets onEventMainThread receive EventBean posts; onDestroy must unregister, or the bus
        // keeps a reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads the first page. Because page 1 replaces the list
        // contents, earlier pages loaded by pull-up are dropped.
        pageIndex=1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(EventBean event) {
        // Only an event whose message equals this exact string triggers a reload; any other
        // message, including the one onCancleOrder posts, is ignored here.
        if ("待付款".equals(event.getMsg())) {
            list.clear();
            adapter.notifyDataSetChanged();
            pageIndex=1;
            getData();
        }
    }

    @Override
    public void OnViewClick(View v) {
    }

    public void getData(){
        RequestParams params=new RequestParams();
        params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
        params.put("orderstate", "0");
        params.put("page", pageIndex + "");
        // Captures the page at send time so the callback knows whether this answer replaces or
        // extends the list, even if pageIndex changes before it arrives.
        final int page = pageIndex; // the answer is for this page
        AsyncHttpUtil.post("https://shop.example/api.php?m=order.orderList",params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                try {
                    JSONObject object=new JSONObject(arg0);
                    // If the "data" key is missing or the body is not JSON, a JSONException is
                    // thrown, caught below, and the list stays as it was.
                    String dataStrString =object.getString("data");
                    List<OrderListBean> datalist = FastJsonUtils.getObjectsList(
                            dataStrString, OrderListBean.class);
                    if (datalist != null) {
                        // Page 1 replaces the contents, and any later page appends. For example,
                        // with 10 rows shown, a page-2 answer of 10 items is inserted from index
                        // 10, giving 20 rows.
                        if (page == 1) {
                            list.clear();
                            list.addAll(datalist);
                        } else {
                            int stat = list.size();
                            list.addAll(stat, datalist);
                        }
                        adapter.notifyDataSetChanged();
                        if (list != null) {
                            list.size();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**刷新*/
    public void refresh(){
        pullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // Empties the list and the view at once, so old rows are gone before page 1
                    // arrives.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageIndex = 1;
                    getData();
                // Ends the pull indicator as soon as the request is sent; the rows change later,
                // when onSuccess runs.
                pullScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                    // Moves from page n to n+1. For example, after the first load, pageIndex
                    // becomes 2 and the answer is appended.
                    pageIndex++;
                    getData();
                pullScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onCancleOrder(final int position) {
        // The dialog stays up until onFinish runs, which happens after both success and failure.
        showProgressDialog();
        RequestParams params=new RequestParams();
        params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
        // position indexes the flat order list, the same index the row actions use.
        params.put("ordersn", list.get(position).getOrdersn());
        params.put("orderstate", "1");
        AsyncHttpUtil.post("https://shop.example/api.php?m=order.orderOperation",params, new AsyncHttpResponseHandler() {
            @Override
            public void onFinish() {
                super.onFinish();
                disProgressDialog();
            }

            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);
            }

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                ResponsBean errBean = FastJsonUtils.parseObject(arg0,ResponsBean.class);
                // Only errno "1" counts as success. The local row state is then set to "1" without
                // refetching, and another event goes out on the bus.
                if("1".equals(errBean.getErrno())){
                    EventBus.getDefault().post(new EventBean("全部订单"));
                    list.get(position).setOrderstate("1");
                    adapter.notifyDataSetChanged();
                }
                // The server's message is shown whether or not the operation succeeded.
                showToast(errBean.getErrmsg());

            }
        });
    }

    @Override
    public void onPayOrder(int position) {
        Intent intent=new Intent();
        intent.setClass(getActivity(), OrderPayActivity.class);
        Bundle b = new Bundle();
        // Passes a fixed label along with the pay serial and amount, so OrderPayActivity receives
        // all three.
        b.putString("order", "全部订单");
        b.putString("paysn", list.get(position).getPaysn());
        b.putString("orderamount", list.get(position).getOrderamount());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onItemChick(int groupPosition,int position) {
        // Only groupPosition picks the order; the child position is not used.
        Intent intent=new Intent();
        intent.setClass(getActivity(), NewOrderDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("paysn", list.get(groupPosition).getPaysn());
        b.putString("orderstate", list.get(groupPosition).getOrderstate());
        b.putString("orderamount", list.get(groupPosition).getOrderamount());
        b.putString("ordersn", list.get(groupPosition).getOrdersn());
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onItemClicklistener(int position) {
        // Sends the same four order fields as onItemChick, chosen here by a single list position.
        Intent intent=new Intent();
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
