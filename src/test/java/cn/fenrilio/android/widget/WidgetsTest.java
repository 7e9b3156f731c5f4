package cn.fenrilio.android.widget;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.fenrilio.android.widget.ninehouse.NineHouse;
import cn.fenrilio.android.widget.progressbar.CustomProgressBar;
import cn.fenrilio.android.widget.tabbar.Cate;
import cn.fenrilio.android.widget.tabbar.TabBar;

import com.android.notification.EveryWhereNotificationManager;
import com.example.android_custom_widget_master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The widget library beside the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void tabBarReportsTheChosenTab() {
		TabBar bar = new TabBar(activity, null);
		for (String t : new String[] { "早餐", "午餐", "晚餐" }) {
			bar.addCate(new Cate(t));
		}
		final List<String> chosen = new ArrayList<>();
		bar.setOnTabChangeListener((to, position) -> chosen.add(to.getText() + position));
		((View) bar.findViewById(R.id.tab_bar_layout)).findViewById(2).performClick();
		assertEquals(List.of("晚餐2"), chosen);
		assertEquals(2, bar.getPosition());
	}

	@Test
	public void nineHouseShowsItsCellsAndReportsTaps() {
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
		house.show();
		GridView grid = (GridView) house.findViewById(R.id.nine_house_grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		assertEquals("包子", ((TextView) taps.get(0)).getText().toString());
	}

	@Test
	public void progressBarOffersRefreshForItsBoundViews() {
		CustomProgressBar bar = new CustomProgressBar(activity, null);
		View content = new View(activity);
		final int[] refreshed = { 0 };
		bar.bindingView(content).setOnRefurbish(() -> refreshed[0]++);
		bar.setVisibility(View.VISIBLE);
		assertEquals(View.GONE, content.getVisibility());
		bar.setVisibility(View.GONE);
		assertEquals(View.VISIBLE, content.getVisibility());
		bar.findViewById(R.id.widget_progress_bar_refurbish).performClick();
		assertEquals(1, refreshed[0]);
	}

	@Test
	public void notificationIsPosted() {
		EveryWhereNotificationManager.getInstance(activity).showNormal(activity, Activity.class, 7, "新消息", "早餐", "1", "早餐已送达");
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("早餐", shadowOf(n).getContentTitle().toString());
	}
}
