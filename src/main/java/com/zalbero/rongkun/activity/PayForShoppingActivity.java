/*
 * Checkout screen fed by a serializable list of cart rows in the launch extras. OnActCreate turns
 * each row into a display good and sums price × count into the total. It also wires three
 * single-choice lists whose adapters hold the chosen index. onResume reloads the address each time
 * the screen comes back, so an address added in AdminAddressActivity shows up. The pay button
 * checks the address and send time, then posts the cart row ids, address id and chosen texts to
 * create the order. On errno "1" it passes the pay number and amount to OrderPayActivity and
 * closes itself.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.OrderGoodsAdapter;
import com.zalbero.rongkun.adapter.ShoppingSendTimeAdapter;
import com.zalbero.rongkun.adapter.ShoppingSendtypeAdapter;
import com.zalbero.rongkun.adapter.Shopping_PayTypeAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.AddressBean;
import com.zalbero.rongkun.bean.CartBean;
import com.zalbero.rongkun.bean.GoodBean;
import com.zalbero.rongkun.bean.ProduceOrderBean;
import com.zalbero.rongkun.customview.MyListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checkout of the cart rows chosen in ShoppingcartFragment (extra "cartlist"): shows them with their
 * total and the default address, takes the send type, send time and pay type, then creates the
 * order and opens OrderPayActivity.
 */
public class PayForShoppingActivity extends BaseActivity {
	private TextView tvAddress;
	private TextView tvTotal;
	private List<CartBean> cartlist;
	private AddressBean address;
	/**
	 * Rows of the three choice lists; createOrder sends the chosen entry's text, not its index.
	 */
	private final List<String> sendTypes = Arrays.asList("送餐上门", "到店自取");
	private final List<String> sendTimes = Arrays.asList("07:00-07:30", "07:30-08:00");
	private final List<String> payTypes = Arrays.asList("微信支付");
	private ShoppingSendtypeAdapter typeAdapter;
	private ShoppingSendTimeAdapter timeAdapter;
	private Shopping_PayTypeAdapter payAdapter;

	@Override
	public int getLayout() {
		return R.layout.activity_pay_for_shopping;
	}

	@Override
	public void initView() {
		tvAddress = (TextView) findViewById(R.id.textview_address);
		tvTotal = (TextView) findViewById(R.id.textview_total);
	}

	@Override
	public void iniClickListener() {
		setViewClick(R.id.linear_address_select);
		setViewClick(R.id.payment);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("确认订单");
		showLeftImage();
		cartlist = (List<CartBean>) getIntent().getExtras().getSerializable("cartlist");
		List<GoodBean> goods = new ArrayList<GoodBean>();
		double total = 0;
		for (CartBean c : cartlist) {
			GoodBean g = new GoodBean();
			// The shown name joins the goods name, the row's time and its week, separated by
			// spaces.
			g.setGoodsname(c.getGoodsName() + "  " + c.getTime() + " " + c.getWeek());
			g.setGoodsnum(c.getNum());
			g.setGoodsprice(c.getPrice());
			goods.add(g);
			// Price and count arrive as strings and are parsed here, so text that is not a number
			// throws. For example, rows (12.5, 2) and (3, 1) give 28.0, which the format below
			// shows as 28.00.
			total += Double.valueOf(c.getPrice()) * Integer.valueOf(c.getNum());
		}
		((MyListView) findViewById(R.id.mylistview_goods_list)).setAdapter(new OrderGoodsAdapter(this, goods));
		tvTotal.setText("合计：￥" + new DecimalFormat("0.00").format(total));

		typeAdapter = new ShoppingSendtypeAdapter(this, sendTypes);
		timeAdapter = new ShoppingSendTimeAdapter(this, sendTimes);
		payAdapter = new Shopping_PayTypeAdapter(this, payTypes);
		// Send type and pay type start on row 0. Send time stays at -1, so the user must pick one
		// before paying.
		typeAdapter.setSelected(0);
		payAdapter.setSelected(0);
		choose(R.id.mlistview_send_type, typeAdapter);
		choose(R.id.mlistview_send_time, timeAdapter);
		choose(R.id.mlistview_pay_type, payAdapter);
	}

	/** A list of choices; the tapped row becomes the chosen one. */
	private void choose(int listId, final Shopping_PayTypeAdapter adapter) {
		MyListView list = (MyListView) findViewById(listId);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// setSelected redraws the list so the tapped row shows as chosen; createOrder
				// later reads this index.
				adapter.setSelected(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return to this screen, so the address is fetched
		// again after it was picked or added elsewhere.
		loadAddress();
	}

	/** The user's default address, or the first one. */
	private void loadAddress() {
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		AsyncHttpUtil.post("https://api.example/api.php?m=user.receiveAddress", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					List<AddressBean> list = FastJsonUtils.getObjectsList(
							new JSONObject(content).optString("receive", ""), AddressBean.class);
					// Starts from the first address and lets any address with ismain "1" replace
					// it; if several are marked, the last one wins. An empty list leaves null,
					// which blocks paying.
					address = list.isEmpty() ? null : list.get(0);
					for (AddressBean a : list) {
						if ("1".equals(a.getIsmain())) {
							address = a;
						}
					}
					tvAddress.setText(address == null ? "请添加收货地址"
							: address.getConsignee() + " " + address.getTel() + "\n" + address.getRegion() + " " + address.getAddress());
				} catch (JSONException e) {
					// Unparsable JSON only prints the trace; address keeps its earlier value and
					// the label is not changed.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.linear_address_select:
			startActivity(AdminAddressActivity.class);
			break;
		case R.id.payment:
			// The checks run in this order, so a missing address is reported before a missing send
			// time.
			if (address == null) {
				showToast("请添加收货地址");
			} else if (timeAdapter.getSelected() < 0) {
				showToast("请选择送餐时间");
			} else {
				createOrder();
			}
			break;
		}
	}

	private void createOrder() {
		StringBuilder dataids = new StringBuilder();
		for (CartBean c : cartlist) {
			// Comma-joined with no leading comma: ids 7, 9 and 12 become "7,9,12".
			dataids.append(dataids.length() == 0 ? "" : ",").append(c.getDataid());
		}
		RequestParams params = new RequestParams();
		params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
		params.put("dataid", dataids.toString());
		params.put("aid", address.getAid());
		// Send type and pay type hold row 0 from OnActCreate, and taps can only pick valid rows.
		// The send time was checked in OnViewClick, so all three lookups have an index in range.
		params.put("distribution", sendTypes.get(typeAdapter.getSelected()));
		params.put("servicetime", sendTimes.get(timeAdapter.getSelected()));
		params.put("payment", payTypes.get(payAdapter.getSelected()));
		showProgressDialog();
		AsyncHttpUtil.post("https://api.example/api.php?m=order.createOrder", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				ProduceOrderBean order = FastJsonUtils.parseObject(content, ProduceOrderBean.class);
				if (order != null && "1".equals(order.getErrno())) {
					Intent intent = new Intent(PayForShoppingActivity.this, OrderPayActivity.class);
					intent.putExtra("paysn", order.getPaysn());
					intent.putExtra("orderamount", order.getOrderamount());
					startActivity(intent);
					// After finish, going back from the pay screen does not return to this
					// checkout.
					finish();
				} else {
					showToast(order == null ? "下单失败" : order.getErrmsg());
				}
			}

			@Override
			public void onFinish() {
				// Closes the dialog whether the request succeeded or failed.
				disProgressDialog();
			}
		});
	}
}
