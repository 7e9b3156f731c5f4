/*
 * Robolectric tests of the bundled widget library. Each test builds a widget in a setup Activity
 * and drives it through clicks, direct adapter calls or the main looper's clock. It then checks
 * what the widget shows and what its listeners receive. Timed behaviour, such as the banner's
 * automatic paging, is tested by advancing the looper's simulated clock instead of sleeping.
 */
package cn.fenrilio.android.widget;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.fenrilio.android.widget.advert.WidgetAdvert;
import cn.fenrilio.android.widget.advert.WidgetAdvertRoundness;
import cn.fenrilio.android.widget.album.Album;
import cn.fenrilio.android.widget.ninehouse.NineHouse;
import cn.fenrilio.android.widget.progressbar.CustomProgressBar;
import cn.fenrilio.android.widget.spinner.SpinnerPopupwindow;
import cn.fenrilio.android.widget.tabbar.Cate;
import cn.fenrilio.android.widget.tabbar.TabBar;

import com.android.notification.EveryWhereNotificationManager;
import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.android.widget.menu.ExpandViewEntity;
import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The widget library beside the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test gets a freshly set-up
	 * activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void tabBarReportsTheChosenTab() {
		TabBar bar = new TabBar(activity, null);
		for (String t : new String[] { "早餐", "午餐", "晚餐" }) {
			bar.addCate(new Cate(t));
		}
		final List<String> chosen = new ArrayList<>();
		// The listener records the tab text followed by its position, so "晚餐2" means the third
		// cate, index 2, was reported.
		bar.setOnTabChangeListener((to, position) -> chosen.add(to.getText() + position));
		((View) bar.findViewById(R.id.tab_bar_layout)).findViewById(2).performClick();
		assertEquals(List.of("晚餐2"), chosen);
		assertEquals(2, bar.getPosition());
	}

	@Test
	public void advertShowsItsItemsAndMovesOn() {
		// createitem is the page factory the banner needs. Here each page is a TextView that
		// passes its own title to the banner's listener when clicked.
		WidgetAdvert<String> banner = new WidgetAdvert<String>(activity, null) {
			@Override
			public View createitem(String title, OnAdvertItemClickListener<String> listener) {
				TextView page = new TextView(getContext());
				page.setText(title);
				page.setOnClickListener(v -> listener.onAdvertItemClick(title));
				return page;
			}
		};
		final List<String> opened = new ArrayList<>();
		banner.setOnAdvertItemClickListener(opened::add);
		// Three items must give three pages and three indicator dots.
		banner.show(List.of("豆浆", "包子", "油条"));
		ViewPager pager = (ViewPager) banner.findViewById(R.id.advert_view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) banner.findViewById(R.id.advert_indicator_light)).getChildCount());
		// Three simulated seconds must bring exactly one automatic advance, from page 0 to page 1.
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, pager.getCurrentItem());
		((View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
		// Clicking page 1, instantiated straight from the adapter, must hand its item to the
		// listener.
		assertEquals(List.of("包子"), opened);

		// Showing a shorter list replaces the pages and dots rather than adding to them.
		banner.show(List.of("豆浆", "油条"));
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) banner.findViewById(R.id.advert_indicator_light)).getChildCount());
		// The banner is attached and then detached. Six more simulated seconds must leave the page
		// unchanged, so automatic paging is expected to stop once the view is off the window.
		activity.setContentView(banner);
		((ViewGroup) banner.getParent()).removeView(banner);
		int shown = pager.getCurrentItem();
		shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(shown, pager.getCurrentItem());
	}

	@Test
	public void roundBannerTitlesEachPageAndTakesOtherItems() {
		// This banner also supplies createItemTitle, and the title view is expected to follow the
		// current page.
		WidgetAdvertRoundness<String> banner = new WidgetAdvertRoundness<String>(activity, null) {
			@Override
			public View createitem(String name, OnAdvertItemClickListener<String> listener) {
				TextView page = new TextView(getContext());
				page.setText(name);
				return page;
			}

			@Override
			public String createItemTitle(String name) {
				return name + "套餐";
			}
		};
		banner.show(List.of("豆浆", "包子", "油条"));
		activity.setContentView(banner);
		// Idling lets the attached banner lay out its pages before the page is changed.
		shadowOf(activity.getMainLooper()).idle();
		ViewPager pager = (ViewPager) banner.findViewById(R.id.advert_round_view_pager);
		TextView title = (TextView) banner.findViewById(R.id.advert_title);
		pager.setCurrentItem(1);
		assertEquals("包子套餐", title.getText().toString());
		// Showing a single item must leave one page child and retitle to that item after idling.
		banner.show(List.of("粥"));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(1, pager.getChildCount());
		assertEquals("粥套餐", title.getText().toString());
		// An empty list must clear the title rather than keep the previous one.
		banner.show(List.of());
		assertEquals("", title.getText().toString());
	}

	@Test
	public void albumAddsAnItemAfterItsAddCell() {
		// This album has an add cell (isFunctionView true), which sits at adapter position 0 with
		// a null item.
		Album<String> album = new Album<String>(activity, null) {
			protected boolean isFunctionView() { return true; }
			protected boolean configureOrientation() { return false; }
			protected View configureFunctionView() { return new View(getContext()); }
			protected void configureGridView(GridView gridView, Adapter adapter) { }
			protected View configureItemView(int position, View convertView, ViewGroup parent, String s) {
				return new TextView(getContext());
			}
		};
		Adapter adapter = ((GridView) album.findViewById(R.id.photograph_grid_view)).getAdapter();
		// So the first real item lands at position 1, right after the add cell.
		album.createItem("z.jpg");
		assertNull(adapter.getItem(0));
		assertEquals("z.jpg", adapter.getItem(1));
		// After three additions the count is 3, the add cell plus only two items, with b.jpg, the
		// latest, at position 1.
		album.createItem(List.of("a.jpg"));
		album.createItem("b.jpg");
		assertEquals(3, adapter.getCount());
		assertNull(adapter.getItem(0));
		assertEquals("b.jpg", adapter.getItem(1));
	}

	@Test
	public void albumWithoutAddCellPutsNewItemsFirstAndLongPressIsNoClick() {
		// Without an add cell new items go to the front: b.jpg, added last, is at position 0.
		Album<String> album = new Album<String>(activity, null) {
			protected boolean isFunctionView() { return false; }
			protected boolean configureOrientation() { return false; }
			protected View configureFunctionView() { return null; }
			protected void configureGridView(GridView gridView, Adapter adapter) { }
			protected View configureItemView(int position, View convertView, ViewGroup parent, String s) {
				return new TextView(getContext());
			}
		};
		final List<String> events = new ArrayList<>();
		album.setOnAlbumItemClickListener(new Album.OnAlbumItemClickListener<String>() {
			public void onItemClick(String s) { events.add("click " + s); }
			public void onItemLongClick(String s) { events.add("long " + s); }
			public void onFunctionClick(View view) { events.add("add"); }
		});
		album.createItem("a.jpg");
		album.createItem("b.jpg");
		GridView grid = (GridView) album.findViewById(R.id.photograph_grid_view);
		assertEquals("b.jpg", grid.getAdapter().getItem(0));
		// Long-pressing position 1 (a.jpg) must consume the event (true) and report only
		// onItemLongClick, with no click.
		assertTrue(grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1));
		assertEquals(List.of("long a.jpg"), events);
	}

	/**
	 * Builds a menu entry from a father title and its sons; the number of son titles given is its
	 * son count.
	 */
	private static ExpandViewEntity place(String title, String... sons) {
		return new ExpandViewEntity() {
			public String getFatherTitle() { return title; }
			public int getSonCount() { return sons.length; }
			public String getSonTitle(int position) { return sons[position]; }
		};
	}

	@Test
	public void twoLevelMenuShowsTheChosenFathersSonsAndNewData() {
		ExpandView<ExpandViewEntity> view = new ExpandView<>(activity, "区域", R.drawable.expand_tab_choose_item);
		view.setData(List.of(place("东校区", "1号楼"), place("西校区")));
		final List<String> chosen = new ArrayList<>();
		view.setOnSelectListener(new ExpandView.OnSelectListener() {
			public void onFatherSelect(int position, String fatherTitle) { chosen.add(fatherTitle); }
			public void onSonSelect(int fatherPos, String fatherTitle, int sonPos, String sonTitle) { chosen.add(fatherTitle + sonTitle); }
		});
		ListView fathers = (ListView) view.findViewById(R.id.listView);
		ListView sons = (ListView) view.findViewById(R.id.listView2);
		// setDefaultSelect(i) must fill the son list from father i: one son for 东校区, none for 西校区.
		view.setDefaultSelect(0);
		assertEquals(1, sons.getAdapter().getCount());
		view.setDefaultSelect(1);
		assertEquals(0, sons.getAdapter().getCount());

		// New data replaces the fathers. Clicking the father loads its two sons, and clicking the
		// second son reports both titles. The single recorded entry shows that a father with sons
		// reports nothing for its own click.
		view.setData(List.of(place("南校区", "5号楼", "6号楼")));
		assertEquals(1, fathers.getAdapter().getCount());
		fathers.getAdapter().getView(0, null, fathers).findViewById(R.id.adapter_item).performClick();
		assertEquals(2, sons.getAdapter().getCount());
		sons.getAdapter().getView(1, null, sons).findViewById(R.id.adapter_item).performClick();
		assertEquals(List.of("南校区6号楼"), chosen);
	}

	@Test
	public void expandMenuSelectsAnEntryAndCloses() {
		ExpandView<ExpandViewEntity> view = new ExpandView<>(activity, "区域", R.drawable.expand_tab_choose_item);
		List<ExpandViewEntity> entries = new ArrayList<>();
		for (String t : new String[] { "东校区", "西校区" }) {
			entries.add(new ExpandViewEntity() {
				public String getFatherTitle() { return t; }
				public int getSonCount() { return 0; }
				public String getSonTitle(int position) { return null; }
			});
		}
		view.setData(entries);
		// The menu is wrapped as a tab and attached to the activity, so that isShown can become
		// true once it opens.
		ExpandTabView tabs = new ExpandTabView(activity);
		tabs.setData(view);
		activity.setContentView(tabs);
		final List<String> chosen = new ArrayList<>();
		tabs.setOnSelectLis(new ExpandTabView.onSelectListerer() {
			public void onSonSelect(int tab, int fatherPos, int sonPos) { chosen.add("son"); }
			public void onFatherSelect(int tab, int position) { chosen.add(tab + ":" + position); }
			public void onFinish() { chosen.add("finish"); }
		});
		TextView tab = (TextView) tabs.findViewById(R.id.check);
		// Clicking the tab header opens the menu.
		tab.performClick();
		assertTrue(view.isShown());
		ListView list = (ListView) view.findViewById(R.id.listView);
		// Choosing a father with no sons reports tab 0, position 1, then finish. It also puts that
		// father's title on the tab.
		list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_item).performClick();
		assertEquals(List.of("0:1", "finish"), chosen);
		assertEquals("西校区", tab.getText().toString());
		// onPressBack is expected to return false here, since the menu has already closed.
		assertFalse(tabs.onPressBack());
		tab.performClick();
		// Reopened, the chosen row must be drawn in tab_menu_select_color and the other row must
		// not.
		int chosenColor = activity.getResources().getColor(R.color.tab_menu_select_color);
		assertEquals(chosenColor, ((ColorDrawable) list.getAdapter().getView(1, null, list).getBackground()).getColor());
		assertNotEquals(chosenColor, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());
	}

	@Test
	public void spinnerPicksAnItemIntoItsAnchor() {
		TextView anchor = new TextView(activity);
		anchor.setText("请选择");
		activity.setContentView(anchor);
		// The spinner opens from its anchor. Picking row 1 must close it, write that row's text
		// into the anchor and record selection 1.
		SpinnerPopupwindow<String> spinner = new SpinnerPopupwindow<>(activity, anchor);
		spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("一年级", "二年级")));
		anchor.performClick();
		assertTrue(spinner.isShowing());
		ListView list = (ListView) spinner.getContentView();
		list.performItemClick(null, 1, 1);
		assertFalse(spinner.isShowing());
		assertEquals("二年级", anchor.getText().toString());
		assertEquals(1, spinner.getSelection());
		// backInitStatic must restore the anchor's original text.
		spinner.backInitStatic();
		assertEquals("请选择", anchor.getText().toString());
	}

	@Test
	public void nineHouseShowsItsCellsAndReportsTaps() {
		// NineHouse takes the grid setup and one view per cate from subclasses; here each cell is
		// a TextView of its cate.
		NineHouse<String> house = new NineHouse<String>(activity, null) {
			@Override
			protected GridView configureGridView(GridView gridView) {
				return gridView;
			}

			@Override
			protected View configureItem(String s) {
				TextView tv = new TextView(getContext());
				tv.setText(s);
				return tv;
			}
		};
		final List<View> taps = new ArrayList<>();
		house.setOnCateClickListener(taps::add);
		house.addCate("豆浆");
		house.addCate("包子");
		// With two cates added before show, the grid must hold one cell per cate.
		house.show();
		GridView grid = (GridView) house.findViewById(R.id.nine_house_grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// The tap listener receives the cell's view itself, so its text tells which cate was
		// tapped.
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("包子", ((TextView) taps.get(0)).getText().toString());
	}

	@Test
	public void progressBarOffersRefreshForItsBoundViews() {
		// bindingView ties a content view to the bar. Showing the bar must set the content GONE,
		// and hiding the bar must make it visible again.
		CustomProgressBar bar = new CustomProgressBar(activity, null);
		View content = new View(activity);
		final int[] refreshed = { 0 };
		bar.bindingView(content).setOnRefurbish(() -> refreshed[0]++);
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, content.getVisibility());
		bar.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, content.getVisibility());
		// Each click on the bar's refresh control must call the setOnRefurbish callback once.
		bar.findViewById(R.id.widget_progress_bar_refurbish).performClick();
		assertEquals(1, refreshed[0]);
	}

	@Test
	public void notificationIsPostedAndCancelled() {
		// Notifications are read back from the shadow NotificationManager by id. Id 7 is the
		// normal one, whose content intent targets the given Activity class, and id 8 is the inbox
		// style.
		EveryWhereNotificationManager notifications = EveryWhereNotificationManager.getInstance(activity);
		notifications.showNormal(activity, Activity.class, 7, "新消息", "早餐", "1", "早餐已送达");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("早餐", shadowOf(n).getContentTitle().toString());
		assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		notifications.showBigView_Inbox(activity, 8, "新消息", "早餐", "1", "早餐已送达");
		assertEquals("早餐已送达", shadowOf(shadowOf(nm).getNotification(8)).getContentText().toString());
		// dismiss(7) must cancel that id alone.
		notifications.dismiss(7);
		assertNull(shadowOf(nm).getNotification(7));
	}
}
