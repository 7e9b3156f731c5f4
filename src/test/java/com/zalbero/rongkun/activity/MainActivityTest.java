/*
 * Drives MainActivity's tabs against the api backend. Covered are the breakfast menu with its day
 * list and goods list, adding goods and the cart badge, and the cart tab's quantities, selection,
 * total and delete. The ad banner, activity pages, back key and slide-show shutdown are covered
 * too. open() stores a uid, builds the activity and waits until the goods list has more than two
 * children, so every test calling it starts with the menu loaded. openCart() builds on open(): it
 * puts one good from each of the first days into the backend and switches to the cart tab. The
 * main field holds the activity built last, which the tests then query.
 */
package com.zalbero.rongkun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.bean.BreakfastBean;
import com.zalbero.rongkun.bean.WeekBean;
import com.zalbero.rongkun.breakfast.adapter.LeftweekListAdapter;
import com.zalbero.rongkun.breakfast.adapter.SectionedBaseAdapter;
import com.zalbero.rongkun.fragment.ShoppingcartFragment;
import com.zalbero.rongkun.mApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop through MainActivity's tabs: menu, cart, badge, activities. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
	/**
	 * Set by open() or by the slide-show test; tests that only use an adapter leave it null.
	 */
	private MainActivity main;

	/**
	 * An empty uid opens the app as a logged-out user.
	 */
	private MainActivity open(String uid) throws Exception {
		mApplication.getInstance().getBaseSharePreference().saveUserid(uid);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView right = (ListView) main.findViewById(R.id.supermarket_left_pinndeListview);
		// The goods list fills after the menu answers. More than two children means rows 1 and 2,
		// which the add tests tap, are laid out.
		waitFor(() -> right.getAdapter() != null && right.getChildCount() > 2);
		return main;
	}


	/**
	 * Gives the timestamp of the first menu day, so cart rows can be added for a day the menu
	 * offers.
	 */
	private String firstDay() {
		return api.route("goods.breakfast", params()).getJSONArray("data").getJSONObject(0).getString("timestamp");
	}

	@Test
	public void chosenDayShowsItsGoods() throws Exception {
		open("1");
		ListView left = (ListView) main.findViewById(R.id.supermarket_left_listview);
		final ListView right = (ListView) main.findViewById(R.id.supermarket_left_pinndeListview);
		// Tapping day 1 in the left list should scroll the goods list to that day's section.
		left.performItemClick(left.getChildAt(1), 1, 1);
		waitFor(() -> right.getFirstVisiblePosition() > 0);
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) right.getAdapter();
		// getSectionForPosition maps the first visible flat position back to a day index. A result
		// of 1 means day 1's section is at the top.
		assertEquals(1, adapter.getSectionForPosition(right.getFirstVisiblePosition()));
		// The backend's first good for day 1 must be item 0 of section 1 in the adapter.
		JSONObject day = api.route("goods.breakfast", params("uid", "1")).getJSONArray("data").getJSONObject(1);
		assertEquals(day.getJSONArray("goods").getJSONObject(0).getString("name"),
				((BreakfastBean) adapter.getItem(1, 0)).getName());
	}

	/**
	 * Builds the day adapter directly with two days, both flagged isweek 1, without starting any
	 * activity.
	 */
	@Test
	public void nextWeekHeaderShowsWhenTheMenuStartsWithIt() {
		List<WeekBean> days = new ArrayList<>();
		for (String date : new String[] { "2026-12-21", "2026-12-22" }) {
			WeekBean day = new WeekBean();
			day.setWeek("周一");
			day.setTime(date);
			day.setIsweek("1");
			days.add(day);
		}
		LeftweekListAdapter adapter = new LeftweekListAdapter(RuntimeEnvironment.getApplication(), days);
		View first = adapter.getView(0, null, null);
		assertEquals(View.VISIBLE, first.findViewById(R.id.left_headitem_title).getVisibility());
		assertEquals("下周", ((TextView) first.findViewById(R.id.left_headitem_title)).getText().toString());
		// Only the first day of that week carries the header; the second day's title is GONE.
		assertEquals(View.GONE, adapter.getView(1, null, null).findViewById(R.id.left_headitem_title).getVisibility());
	}

	@Test
	public void addingTwoGoodsFillsCartAndBadge() throws Exception {
		open("1");
		ListView right = (ListView) main.findViewById(R.id.supermarket_left_pinndeListview);
		// Each add waits for the backend cart to grow before the next tap, so the second count is
		// not read too early.
		right.getChildAt(1).findViewById(R.id.imageview_add).performClick();
		waitFor(() -> api.route("cart.cartList", params("uid", "1")).getJSONArray("data").size() == 1);
		right.getChildAt(2).findViewById(R.id.imageview_add).performClick();
		waitFor(() -> api.route("cart.cartList", params("uid", "1")).getJSONArray("data").size() == 2);
		TextView badge = (TextView) main.findViewById(R.id.textview_cart_allnum);
		// With one each of two goods, the badge text reaches 2 and its container is shown.
		waitFor(() -> "2".equals(badge.getText().toString()));
		assertTrue(main.findViewById(R.id.relative_cart_num).isShown());
		// The tapped goods row shows its own count of 1.
		assertEquals("1", ((TextView) right.getChildAt(1).findViewById(R.id.textview_num)).getText().toString());
	}

	@Test
	public void quantityChangeAndDeleteChangeStoredCartAndTotal() throws Exception {
		open("1");
		String day = firstDay();
		// Goods 101 and 103 are put straight into the backend, so the cart tab shows both when it
		// loads.
		api.route("cart.addCart", params("uid", "1", "goodsid", "101", "timestamp", day, "type", "2"));
		api.route("cart.addCart", params("uid", "1", "goodsid", "103", "timestamp", day, "type", "2"));
		main.findViewById(R.id.contacts_layout).performClick();
		ShadowLooper.idleMainLooper();
		final ListView cart = (ListView) main.findViewById(R.id.listview);
		waitFor(() -> cart.getChildCount() == 2);
		// Plus on row 0 raises its count to 2, both on screen and in the stored cart.
		cart.getChildAt(0).findViewById(R.id.card_left_plus).performClick();
		waitFor(() -> "2".equals(((TextView) cart.getChildAt(0).findViewById(R.id.card_goodsnum)).getText().toString()));
		assertEquals("2", api.route("cart.cartList", params("uid", "1")).getJSONArray("data").getJSONObject(0).getString("num"));
		// Selecting both rows gives a total of 8. Deleting row 0 later leaves 4, so row 0 at
		// quantity 2 accounted for 4 and row 1 for the other 4.
		cart.getChildAt(0).findViewById(R.id.left_point_bac).performClick();
		cart.getChildAt(1).findViewById(R.id.left_point_bac).performClick();
		TextView total = (TextView) main.findViewById(R.id.total_price);
		assertEquals("￥：8", total.getText().toString());

		// The cart fragment is found by its tag giftFragment; its title-right text is tapped
		// before the delete tap.
		View cartTab = main.getFragmentManager().findFragmentByTag("giftFragment").getView();
		cartTab.findViewById(R.id.title_right_text).performClick();
		cart.getChildAt(0).findViewById(R.id.delete).performClick();
		waitFor(() -> api.route("cart.cartList", params("uid", "1")).getJSONArray("data").size() == 1);
		// With row 0 gone, the selected remaining row alone gives 4.
		waitFor(() -> "￥：4".equals(total.getText().toString()));
	}

	/** The cart tab with one of each of the first days' goods in the cart. */
	private ListView openCart(int days) throws Exception {
		open("1");
		// The menu is read without a uid. Day i's first good is added once, so the cart gets one
		// row per day.
		JSONArray menu = api.route("goods.breakfast", params()).getJSONArray("data");
		for (int i = 0; i < days; i++) {
			JSONObject day = menu.getJSONObject(i);
			api.route("cart.addCart", params("uid", "1", "goodsid", day.getJSONArray("goods").getJSONObject(0).getString("id"),
					"timestamp", day.getString("timestamp"), "type", "2"));
		}
		main.findViewById(R.id.contacts_layout).performClick();
		ShadowLooper.idleMainLooper();
		final ListView cart = (ListView) main.findViewById(R.id.listview);
		// The row count equals days, because each add is a different day's good.
		waitFor(() -> cart.getChildCount() == days);
		return cart;
	}

	/**
	 * NATIVE graphics mode gives real layout sizes, so shownWhole can judge whether each control
	 * fits.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cartRowsAreReachableAndSelectAllClearsRowsChosenByHand() throws Exception {
		ListView cart = openCart(4);
		assertTrue(shownWhole(cart.getChildAt(0)));
		for (int i = 0; i < 4; i++) {
			View row = cart.getChildAt(i);
			// Each row is scrolled onto the screen first, so a lower row is judged where it ends
			// up.
			row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
			for (int id : new int[] { R.id.left_point_bac, R.id.card_left_minus, R.id.card_goodsnum, R.id.card_left_plus }) {
				// The message joins row index and view id, so a failure names which control is
				// clipped.
				assertTrue(i + ":" + id, shownWhole(row.findViewById(id)));
			}
		}
		View last = cart.getChildAt(3);
		TextView num = (TextView) last.findViewById(R.id.card_goodsnum);
		// Plus and then minus on the last row show its buttons respond, ending back at 1.
		last.findViewById(R.id.card_left_plus).performClick();
		waitFor(() -> "2".equals(num.getText().toString()));
		last.findViewById(R.id.card_left_minus).performClick();
		waitFor(() -> "1".equals(num.getText().toString()));

		// Selecting all four rows by hand makes the total equal getallprice().
		for (int i = 0; i < 4; i++) {
			cart.getChildAt(i).findViewById(R.id.left_point_bac).performClick();
		}
		TextView total = (TextView) main.findViewById(R.id.total_price);
		assertEquals("￥：" + ShoppingcartFragment.getallprice(), total.getText().toString());
		// With every row already chosen, the select-all control clears the choice, and the total
		// becomes 0.00.
		main.findViewById(R.id.all_select_layout).performClick();
		assertEquals("￥：0.00", total.getText().toString());
	}

	@Test
	public void lastRowTakenToZeroEmptiesTheCart() throws Exception {
		ListView cart = openCart(1);
		// Minus on a quantity-1 row asks for confirmation. Its positive button empties the cart,
		// so the no-data view shows and the select-all bar hides.
		cart.getChildAt(0).findViewById(R.id.card_left_minus).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> main.findViewById(R.id.ylx_not_data).isShown());
		assertFalse(main.findViewById(R.id.all_select_re).isShown());
	}

	@Test
	public void tappedAdOpensItsPage() throws Exception {
		open("1");
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.slide_show_viewpager);
		// Banner pages only appear after the ad answer.
		waitFor(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
		AdDetailActivity ad = Robolectric.buildActivity(AdDetailActivity.class, next).setup().get();
		String url = shadowOf((WebView) ad.findViewById(R.id.webview_activity_details)).getLastLoadedUrl();
		// The ad's page is api.url() plus /ad/1.html. It is fetched from that address and must
		// contain the ad's text from data.advertisement.
		assertEquals(api.url() + "/ad/1.html", url);
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains(api.route("data.advertisement", params()).getJSONArray("ad").getJSONObject(0).getString("text")));
	}

	@Test
	public void backTwiceClosesTheApp() throws Exception {
		open("1");
		// onKeyDown is called directly. The first back press only shows a toast and keeps the
		// activity open.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次,退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		// A second press right after finishes the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void addingWhileLoggedOutOpensLogin() throws Exception {
		// An empty uid means nobody is logged in.
		open("");
		ListView right = (ListView) main.findViewById(R.id.supermarket_left_pinndeListview);
		right.getChildAt(1).findViewById(R.id.imageview_add).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The add tap went to login rather than the backend, so no cart.addCart call is recorded.
		assertTrue(api.calls.indexOf("cart.addCart") < 0);
	}

	@Test
	public void activityOpensDetailsWhoseTelLinkAsksToCall() throws Exception {
		open("1");
		// news_layout is the tab holding the activity list, expected here with two rows.
		main.findViewById(R.id.news_layout).performClick();
		ShadowLooper.idleMainLooper();
		final ListView list = (ListView) main.findViewById(R.id.act_listview);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The tapped row's id extra is 1, which reappears as hid in the details URL.
		assertEquals("1", next.getExtras().getString("id"));

		ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, next).setup().get();
		WebView web = (WebView) details.findViewById(R.id.webview_activity_details);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(api.url() + "/index.php?m=default.activityDetail&uid=1&hid=1", url);
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		assertTrue(page.contains("href=\"tel:13900139000\""));

		// The WebViewClient is called by hand with the page's tel: link, as a tap would, and must
		// open a confirm dialog.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:13900139000");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否拨打电话？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(details).getNextStartedActivity();
		// Confirming starts ACTION_CALL with the same tel: data.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900139000", call.getDataString());

		// Dialogs are reset so the null check below only sees what an ordinary link does.
		ShadowAlertDialog.reset();
		// A non-tel URL returns false, so the WebView loads it itself and no dialog opens.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, api.url() + "/about"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void quickTapsOnPlusAllCount() throws Exception {
		ListView cart = openCart(1);
		View plus = cart.getChildAt(0).findViewById(R.id.card_left_plus);
		// Two taps with no wait between must both count: 1 plus 2 taps gives 3, in the backend and
		// on screen.
		plus.performClick();
		plus.performClick();
		waitFor(() -> "3".equals(api.route("cart.cartList", params("uid", "1")).getJSONArray("data").getJSONObject(0).getString("num")));
		waitFor(() -> "3".equals(((TextView) cart.getChildAt(0).findViewById(R.id.card_goodsnum)).getText().toString()));
	}

	@Test
	public void slideShowStopsWithTheScreen() throws Exception {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		// The controller is kept so the test can drive the lifecycle through to destroy.
		org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		ViewGroup banner = (ViewGroup) main.findViewById(R.id.slide_show_viewpager);
		waitFor(() -> banner.getChildCount() > 0);
		Object fragment = main.getFragmentManager().findFragmentByTag("breakfragment");
		// scheduledExecutorService is a private field of the breakfragment fragment, so it is read
		// by reflection to check its shutdown state.
		java.lang.reflect.Field field = fragment.getClass().getDeclaredField("scheduledExecutorService");
		field.setAccessible(true);
		java.util.concurrent.ExecutorService slides = (java.util.concurrent.ExecutorService) field.get(fragment);
		assertFalse(slides.isShutdown());
		// Destroying the screen must shut the slide executor down; it was running before.
		screen.pause().stop().destroy();
		assertTrue(slides.isShutdown());
	}
}
