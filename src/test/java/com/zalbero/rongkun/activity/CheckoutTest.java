/*
 * Drives checkout and payment through activities built by Robolectric, while the backend answers
 * through the api object from AppTestBase. Before each test, user 1 is stored and three cart adds
 * for the first menu day are put straight into the backend: two for goods 101 and one for 102.
 * checkout() walks MainActivity's cart tab to PayForShoppingActivity and checks the total. The
 * tests then either choose a send time and submit, or open OrderPayActivity directly for order
 * P1001 and read the result it shows.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart and pay, against the stand-in (whose WeChat pay never pays). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends AppTestBase {


	@Before
	public void fillCart() {
		// The user id is stored before any activity is built, so every screen these tests open
		// acts as user 1.
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		// Each add must name a day the menu offers, so the timestamp is read from the first entry
		// of the menu's data array.
		String day = api.route("goods.breakfast", params()).getJSONArray("data").getJSONObject(0).getString("timestamp");
		// Goods 101 is added twice. The cart later shows exactly two rows, so the repeat must land
		// as quantity on one row, not as a second row.
		api.route("cart.addCart", params("uid", "1", "goodsid", "101", "timestamp", day, "type", "2"));
		api.route("cart.addCart", params("uid", "1", "goodsid", "101", "timestamp", day, "type", "2"));
		api.route("cart.addCart", params("uid", "1", "goodsid", "102", "timestamp", day, "type", "2"));
	}

	/** The cart tab with both rows chosen, checked out: the checkout screen. */
	private PayForShoppingActivity checkout() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The contacts_layout tab is the one holding the cart list.
		main.findViewById(R.id.contacts_layout).performClick();
		// Idling the main looper runs the work the tab switch posted, before the list is looked
		// up.
		ShadowLooper.idleMainLooper();
		ListView cart = (ListView) main.findViewById(R.id.listview);
		// Two rows are expected: goods 101 with quantity 2, and goods 102.
		waitFor(() -> cart.getChildCount() == 2);
		// Selecting all rows before tapping enter puts both rows in the order, which the total
		// below depends on.
		main.findViewById(R.id.all_select_img).performClick();
		main.findViewById(R.id.enter).performClick();
		// Robolectric records the intent from enter instead of launching it, so the checkout
		// screen is built here from that same intent.
		Intent next = shadowOf(main).getNextStartedActivity();
		PayForShoppingActivity pay = Robolectric.buildActivity(PayForShoppingActivity.class, next).setup().get();
		// The total is for goods 101 counted twice plus 102 once. The same 6.50 is expected later
		// as the order amount.
		assertEquals("合计：￥6.50", ((TextView) pay.findViewById(R.id.textview_total)).getText().toString());
		return pay;
	}

	/**
	 * Taps a row of a list on the checkout screen, passing the row index as both position and id.
	 */
	private static void choose(PayForShoppingActivity pay, int listId, int row) {
		ListView list = (ListView) pay.findViewById(listId);
		// getChildAt only reaches rows that are laid out, so the row must already be on screen.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	@Test
	public void twoCartItemsBecomeAnUnpaidOrder() throws Exception {
		PayForShoppingActivity pay = checkout();
		// The payment click only happens after the default address has been shown.
		waitFor(() -> ((TextView) pay.findViewById(R.id.textview_address)).getText().toString().contains("第一中学"));
		// Row 1 of the send-time list is the slot asserted below as the order's servicetime.
		choose(pay, R.id.mlistview_send_time, 1);
		pay.findViewById(R.id.payment).performClick();
		// The screen finishing shows the order request has answered. Only then is the
		// OrderPayActivity intent there to read.
		waitFor(pay::isFinishing);
		Intent next = shadowOf(pay).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6.50", next.getStringExtra("orderamount"));
		// The newest entry in api.orders is the order just created.
		JSONObject order = api.orders.getJSONObject(api.orders.size() - 1);
		assertEquals(next.getStringExtra("paysn"), order.getString("paysn"));
		// State 10 is what this file treats as unpaid; the payment test below expects it to stay
		// 10.
		assertEquals("10", order.getString("orderstate"));
		assertEquals("07:30-08:00", order.getString("servicetime"));
		// Ordered rows leave the cart, so user 1's cart list comes back empty.
		assertEquals(0, api.route("cart.cartList", params("uid", "1")).getJSONArray("data").size());
	}

	@Test
	public void noSendTimeIsRefused() throws Exception {
		PayForShoppingActivity pay = checkout();
		waitFor(() -> ((TextView) pay.findViewById(R.id.textview_address)).getText().toString().contains("第一中学"));
		// No send-time row was chosen, so the click must stop at a toast.
		pay.findViewById(R.id.payment).performClick();
		assertEquals("请选择送餐时间", ShadowToast.getTextOfLatestToast());
		// api.calls records each route called. No createOrder entry shows the check ran before any
		// request.
		assertFalse(api.calls.contains("order.createOrder"));
	}

	/**
	 * Builds the payment screen with the same extras checkout would pass: paysn, amount and order
	 * label. This lets payment be tested without going through the cart.
	 */
	private OrderPayActivity payScreen(String paysn) {
		Intent intent = new Intent().putExtra("paysn", paysn).putExtra("orderamount", "6.50").putExtra("order", "待付款");
		return Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
	}

	@Test
	public void payAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
		// P1001 is read back below as entry 0 of api.orders.
		OrderPayActivity pay = payScreen("P1001");
		pay.findViewById(R.id.order_pay_button).performClick();
		TextView result = (TextView) pay.findViewById(R.id.order_pay_result);
		waitFor(() -> result.getText().length() > 0);
		// The shown result is the unpaid answer, and the stored state stays 10.
		assertEquals("未支付：微信支付不可用", result.getText().toString());
		assertEquals("10", api.orders.getJSONObject(0).getString("orderstate"));
	}

	@Test
	public void anOrderTheTestMarksPaidMovesOn() throws Exception {
		// Setting state 20 in the backend before the screen opens makes the pay button answer that
		// no payment is needed.
		api.orders.getJSONObject(0).put("orderstate", "20");
		OrderPayActivity pay = payScreen("P1001");
		pay.findViewById(R.id.order_pay_button).performClick();
		TextView result = (TextView) pay.findViewById(R.id.order_pay_result);
		waitFor(() -> result.getText().length() > 0);
		assertEquals("该订单无需支付", result.getText().toString());
		// With orderStatus 20, the list must show two orders, and the first one's id must end in
		// O1001.
		ActivityController<OrderAllActivity> orders = Robolectric.buildActivity(OrderAllActivity.class,
				new Intent().putExtra("orderStatus", "20")).setup();
		ListView paid = (ListView) orders.get().findViewById(R.id.fragment_order_order_elv);
		waitFor(() -> paid.getChildCount() == 2);
		assertTrue(((TextView) paid.getChildAt(0).findViewById(R.id.fragment_order_all_group_item_orderid)).getText().toString().endsWith("O1001"));
		// Running the controller through pause, stop and destroy ends the list screen's lifecycle
		// inside this test.
		orders.pause().stop().destroy();
	}
}
