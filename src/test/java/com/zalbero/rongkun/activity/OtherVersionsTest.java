/*
 * Robolectric tests that open a set of screens and check what each one fills in: titles, selected
 * tabs, visibility switches, popup lists, list row counts, toasts and the intents that clicks
 * start. Fragments are shown inside `MainActivity` by `host`, which swaps each one into
 * `R.id.content`. Only the last test stores a user id and waits for data to load; every other test
 * checks content that is present as soon as `setup()` returns.
 */
package com.zalbero.rongkun.activity;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.fragment.AccountHuangiftFragment;
import com.zalbero.rongkun.fragment.AccountShoujifenFragment;
import com.zalbero.rongkun.fragment.AccountSongjifenFragment;
import com.zalbero.rongkun.fragment.IndexFragment;
import com.zalbero.rongkun.mApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens from other versions of the app: each opens and shows what its code fills in. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest extends AppTestBase {

	/**
	 * Fails with a `ClassCastException` if the id is not a `TextView`, and with a
	 * `NullPointerException` if no view under `root` has that id.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A fragment shown in place of the main tabs. */
	private View host(MainActivity main, Fragment fragment) {
		// `commitNow` runs the transaction synchronously, so `getView()` is already non-null on
		// return. Each call replaces whatever fragment `R.id.content` held before.
		main.getFragmentManager().beginTransaction().replace(R.id.content, fragment).commitNow();
		return fragment.getView();
	}

	@Test
	public void giftHomeOpensTheSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View index = host(main, new IndexFragment());
		assertEquals("礼品简介", text(index, R.id.title_text));
		// The right-hand title text opens the search screen.
		index.findViewById(R.id.title_right_text).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(IndexSearchActivity.class.getName(), next.getComponent().getClassName());
		IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class, next).setup().get();
		assertTrue(search.findViewById(R.id.index_search_pull_listview).isShown());
	}

	@Test
	public void giftScreenSwitchesBetweenDetailsAndBuy() {
		// The controller is kept so that `recreate()` can rebuild the same activity later in the
		// test.
		org.robolectric.android.controller.ActivityController<IndexGiftActivity> screen = Robolectric.buildActivity(IndexGiftActivity.class).setup();
		IndexGiftActivity gift = screen.get();
		assertTrue(gift.findViewById(R.id.index_gift_details).isSelected());
		assertEquals(View.VISIBLE, gift.findViewById(R.id.index_main_frl1).getVisibility());
		gift.findViewById(R.id.index_gift_buy).performClick();
		assertTrue(gift.findViewById(R.id.index_gift_buy).isSelected());
		assertEquals(View.GONE, gift.findViewById(R.id.index_main_frl1).getVisibility());
		assertEquals(View.VISIBLE, gift.findViewById(R.id.index_main_frl2).getVisibility());
		// The buy panel shows a phone number from within frame 2.
		assertEquals("4008-000-000", text(gift.findViewById(R.id.index_main_frl2), R.id.index_gift_buy_tel));

		// After rebuilding, each frame must hold exactly one child; the check fails if recreating
		// stacks a second copy into either frame.
		IndexGiftActivity rotated = screen.recreate().get();
		assertEquals(1, ((android.view.ViewGroup) rotated.findViewById(R.id.index_main_frl1)).getChildCount());
		assertEquals(1, ((android.view.ViewGroup) rotated.findViewById(R.id.index_main_frl2)).getChildCount());
	}

	@Test
	public void giftLibraryPicksAGift() {
		Integer_ChangeActivity change = Robolectric.buildActivity(Integer_ChangeActivity.class).setup().get();
		assertEquals("兑换礼物", text(change.getWindow().getDecorView(), R.id.title_text));
		change.findViewById(R.id.linear_change_giftlib).performClick();
		// The popup is reached through the application's latest popup window, because it is not
		// part of the activity's view tree.
		PopupWindow pop = shadowOf(change.getApplication()).getLatestPopupWindow();
		ListView library = (ListView) pop.getContentView().findViewById(R.id.popup_fabu_list);
		assertEquals(5, library.getAdapter().getCount());
		// Picking the item at position 2 of the five adds exactly one entry to the selected list.
		library.performItemClick(null, 2, 2);
		assertEquals(1, ((ListView) change.findViewById(R.id.mylistview_selected)).getAdapter().getCount());
		// Reopening the library still lists all 5 gifts, so picking one does not remove it.
		change.findViewById(R.id.linear_change_giftlib).performClick();
		PopupWindow again = shadowOf(change.getApplication()).getLatestPopupWindow();
		assertEquals(5, ((ListView) again.getContentView().findViewById(R.id.popup_fabu_list)).getAdapter().getCount());
	}

	@Test
	public void pointsScreensShowTheirTitles() {
		Integer_GetActivity get = Robolectric.buildActivity(Integer_GetActivity.class).setup().get();
		assertEquals("收积分", text(get.getWindow().getDecorView(), R.id.title_text));
		// The right-hand title text only shows a toast here.
		get.findViewById(R.id.title_right_text).performClick();
		assertEquals("积分帮助", ShadowToast.getTextOfLatestToast());
		Integer_SendActivity send = Robolectric.buildActivity(Integer_SendActivity.class).setup().get();
		assertEquals("送积分", text(send.getWindow().getDecorView(), R.id.title_text));
		MyJifenDetailsActivity details = Robolectric.buildActivity(MyJifenDetailsActivity.class).setup().get();
		// The points details list starts with an empty adapter.
		assertEquals(0, ((ListView) details.findViewById(R.id.my_jifen_details_listview)).getAdapter().getCount());
		assertTrue(Robolectric.buildActivity(MyJifenRuleActivity.class).setup().get().getWindow().getDecorView().isShown());
	}

	@Test
	public void accountListsShowTheirRows() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View gifts = host(main, new AccountHuangiftFragment());
		// Each account fragment fills its list with 3 rows; the same host shows all three in turn.
		assertEquals(3, ((ListView) gifts.findViewById(R.id.account_huangift_listview)).getAdapter().getCount());
		View received = host(main, new AccountShoujifenFragment());
		assertEquals(3, ((ListView) received.findViewById(R.id.account_shoujifen_listview)).getAdapter().getCount());
		View sent = host(main, new AccountSongjifenFragment());
		assertEquals(3, ((ListView) sent.findViewById(R.id.account_songjifen_listview)).getAdapter().getCount());
	}

	@Test
	public void olderOrderDetailsListTheGoodsAndPay() throws Exception {
		// Stores a user id because this screen loads its goods and address asynchronously, which
		// is why the test waits for 2 goods rows.
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		Intent intent = new Intent().putExtra("paysn", "P1001").putExtra("orderstate", "10").putExtra("orderamount", "6.50");
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		ListView goods = (ListView) details.findViewById(R.id.mylistview_goods_list);
		waitFor(() -> goods.getChildCount() == 2);
		assertEquals("肉包", text(goods.getChildAt(1), R.id.text_goods_name));
		assertEquals("小明 13800138000", text(details.getWindow().getDecorView(), R.id.textview_username_and_phone));
		// The payment button passes on the pay number and amount it received: "P1001" and "6.50"
		// go in, and the same values come out in the pay intent.
		details.findViewById(R.id.payment).performClick();
		Intent pay = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("P1001", pay.getStringExtra("paysn"));
		assertEquals("6.50", pay.getStringExtra("orderamount"));
	}
}
