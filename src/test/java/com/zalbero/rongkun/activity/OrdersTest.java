/*
 * Robolectric tests that drive the order list screen and the order details screen against the
 * orders held in the test base's `api` object. `logIn` stores a user id before each test. `open`
 * builds the list activity and keeps its controller so that `close` can tear it down afterwards.
 * The tests then wait for rows to appear and read labels through `statuses`. State changes are
 * checked on the server-side records found by `order`, and details and pay screens are checked
 * through the intents each click starts.
 */
package com.zalbero.rongkun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screens: tabs by state, paging, cancel, details, confirm receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends AppTestBase {
	/**
	 * Only `open` sets this field, so `close` does not tear down the details activities that two
	 * tests build directly with `Robolectric.buildActivity`.
	 */
	private ActivityController<OrderAllActivity> controller;

	/**
	 * Runs before each test, so every screen starts with a stored user id of 1.
	 */
	@Before
	public void logIn() {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
	}

	/**
	 * Drives the activity through pause, stop and destroy after each test; the null check covers
	 * tests that never call `open`.
	 */
	@After
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * The `orderStatus` extra picks the starting tab: "0" selects the all tab (asserted in
	 * `eachTabShowsOnlyItsStates`) and "10" is used to land on the unpaid list. `setup()` runs
	 * create, start and resume before returning.
	 */
	private OrderAllActivity open(String status) {
		controller = Robolectric.buildActivity(OrderAllActivity.class, new Intent().putExtra("orderStatus", status)).setup();
		return controller.get();
	}

	/**
	 * Reads only the row views the `ListView` currently has attached, not every adapter item, so
	 * rows that are not laid out are not counted.
	 */
	private static List<String> statuses(ListView list) {
		List<String> s = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			s.add(((TextView) list.getChildAt(i).findViewById(R.id.fragment_order_all_group_item_status)).getText().toString());
		}
		return s;
	}

	/**
	 * Linear scan of `api.orders` by order number. It returns null when nothing matches, so
	 * callers that chain `getString` then fail with a `NullPointerException`.
	 */
	private JSONObject order(String ordersn) {
		for (int i = 0; i < api.orders.size(); i++) {
			if (api.orders.getJSONObject(i).getString("ordersn").equals(ordersn)) {
				return api.orders.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void eachTabShowsOnlyItsStates() throws Exception {
		OrderAllActivity orders = open("0");
		ListView all = (ListView) orders.findViewById(R.id.fragment_order_all_elv);
		ListView pay = (ListView) orders.findViewById(R.id.fragment_order_pay_elv);
		ListView paid = (ListView) orders.findViewById(R.id.fragment_order_order_elv);
		ListView dispatch = (ListView) orders.findViewById(R.id.fragment_order_dispat_elv);
		ListView done = (ListView) orders.findViewById(R.id.fragment_order_complete_elv);
		// All five lists load independently, so the wait covers them together. The all list shows
		// 5 rows, while the state tabs total 2+1+2+2=7; the remaining two orders reach the all
		// list only after a pull-up.
		waitFor(() -> all.getChildCount() == 5 && pay.getChildCount() == 2 && paid.getChildCount() == 1
				&& dispatch.getChildCount() == 2 && done.getChildCount() == 2);
		assertEquals(List.of("待付款", "待付款"), statuses(pay));
		assertEquals(List.of("已付款"), statuses(paid));
		assertEquals(List.of("已接单", "配送中"), statuses(dispatch));
		assertEquals(List.of("已完成", "已完成"), statuses(done));
		assertTrue(orders.findViewById(R.id.activity_order_all_all).isSelected());
	}

	/**
	 * Reads the listener the activity registered from the library's private field
	 * `mOnRefreshListener2`, so tests can trigger a refresh without simulating a touch gesture.
	 * The call fails with `NoSuchFieldException` if that field is renamed.
	 */
	private static PullToRefreshBase.OnRefreshListener2 refresher(PullToRefreshBase<?> pull) throws Exception {
		java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2) field.get(pull);
	}

	@Test
	public void pullingDownEmptiesTheListUntilTheAnswer() throws Exception {
		OrderAllActivity orders = open("0");
		ListView all = (ListView) orders.findViewById(R.id.fragment_order_all_elv);
		waitFor(() -> all.getChildCount() == 5);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) orders.findViewById(R.id.fragment_order_all_pull);
		refresher(pull).onPullDownToRefresh(pull);
		// a layout pass before the answer arrives
		all.measure(View.MeasureSpec.makeMeasureSpec(all.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(all.getHeight(), View.MeasureSpec.EXACTLY));
		// Without this layout pass, the five old row views would still be attached and counted
		// even after the adapter was emptied.
		all.layout(all.getLeft(), all.getTop(), all.getRight(), all.getBottom());
		// Zero rows here means `onPullDownToRefresh` cleared the list synchronously. The next wait
		// then needs the reply to bring back all five rows.
		assertEquals(0, all.getChildCount());
		waitFor(() -> all.getChildCount() == 5);
	}

	@Test
	public void paidOrderCanBeRefunded() throws Exception {
		OrderAllActivity orders = open("0");
		ListView all = (ListView) orders.findViewById(R.id.fragment_order_all_elv);
		waitFor(() -> all.getChildCount() == 5);
		// Finds the row whose status is the paid label; on that row the cancel view acts as the
		// refund button.
		View refund = all.getChildAt(statuses(all).indexOf("已付款")).findViewById(R.id.fragment_order_all_group_item_pay_linear_cancle);
		assertTrue(refund.isShown());
		refund.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确认退款？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The paid row belongs to O1003; confirming the dialog must move that server record to
		// state "1".
		waitFor(() -> "1".equals(order("O1003").getString("orderstate")));
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		OrderAllActivity orders = open("0");
		ListView all = (ListView) orders.findViewById(R.id.fragment_order_all_elv);
		waitFor(() -> all.getChildCount() == 5);
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) orders.findViewById(R.id.fragment_order_all_pull);
		// What the view does when the user lets go of a pull at the bottom.
		refresher(pull).onPullUpToRefresh(pull);
		// The second page adds two rows to the first five, so the last child at index 6 must be
		// O1007.
		waitFor(() -> all.getChildCount() == 7);
		assertEquals("订单号：O1007", ((TextView) all.getChildAt(6).findViewById(R.id.fragment_order_all_group_item_orderid)).getText());
	}

	@Test
	public void cancellingAnUnpaidOrderTakesItOutOfTheUnpaidTab() throws Exception {
		OrderAllActivity orders = open("10");
		ListView pay = (ListView) orders.findViewById(R.id.fragment_order_pay_elv);
		waitFor(() -> pay.getChildCount() == 2);
		pay.getChildAt(0).findViewById(R.id.fragment_order_all_group_item_pay_linear_cancle).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Cancelling the first unpaid order drops the list from 2 rows to 1, and O1002 moves up to
		// row 0.
		waitFor(() -> pay.getChildCount() == 1);
		assertEquals("1", order("O1001").getString("orderstate"));
		assertEquals("订单号：O1002", ((TextView) pay.getChildAt(0).findViewById(R.id.fragment_order_all_group_item_orderid)).getText());
	}

	@Test
	public void detailsShowTheChosenOrderAndPayCarriesItsTotal() throws Exception {
		OrderAllActivity orders = open("0");
		ListView all = (ListView) orders.findViewById(R.id.fragment_order_all_elv);
		waitFor(() -> all.getChildCount() == 5);
		// Tapping the first row of the all list starts the details screen for pay number P1001.
		all.getChildAt(0).performClick();
		Intent next = shadowOf(orders).getNextStartedActivity();
		assertEquals("P1001", next.getExtras().getString("paysn"));
		NewOrderDetailsActivity details = Robolectric.buildActivity(NewOrderDetailsActivity.class, next).setup().get();
		ListView deliveries = (ListView) details.findViewById(R.id.mylistview_goods_list);
		waitFor(() -> deliveries.getChildCount() == 1);
		ListView goods = (ListView) deliveries.getChildAt(0).findViewById(R.id.mylistview_order_goods_list);
		assertEquals(2, goods.getAdapter().getCount());
		// Builds the first goods row directly from the adapter, so the check does not depend on
		// the inner list having been laid out.
		assertEquals("豆浆", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.text_goods_name)).getText());
		assertEquals("第一中学 3号楼 201", ((TextView) details.findViewById(R.id.textview_address)).getText());

		details.findViewById(R.id.linear_order_pay).performClick();
		Intent pay = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen receives the order total as the string "6.50".
		assertEquals("6.50", pay.getExtras().getString("orderamount"));
	}

	@Test
	public void confirmingReceiptChangesThatDelivery() throws Exception {
		Intent intent = new Intent().putExtra("paysn", "P1005").putExtra("orderstate", "40");
		// Opens details directly for P1005 with state "40"; this order has two deliveries, and
		// only the first shows the confirm-receipt block.
		NewOrderDetailsActivity details = Robolectric.buildActivity(NewOrderDetailsActivity.class, intent).setup().get();
		ListView deliveries = (ListView) details.findViewById(R.id.mylistview_goods_list);
		waitFor(() -> deliveries.getChildCount() == 2);
		assertEquals(View.VISIBLE, deliveries.getChildAt(0).findViewById(R.id.relative_ok).getVisibility());
		assertEquals(View.GONE, deliveries.getChildAt(1).findViewById(R.id.relative_ok).getVisibility());
		deliveries.getChildAt(0).findViewById(R.id.text_order_ok).performClick();
		// Confirming receipt finishes the details screen. Afterwards only the first delivery's
		// `allotstatus` becomes "6", and the second stays "0".
		waitFor(details::isFinishing);
		assertEquals("6", order("O1005").getJSONArray("deliveries").getJSONObject(0).getString("allotstatus"));
		assertEquals("0", order("O1005").getJSONArray("deliveries").getJSONObject(1).getString("allotstatus"));
	}
}
