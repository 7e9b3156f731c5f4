/*
 * Tests the My area against the api backend, with user 1 stored before each test. Covered are the
 * My tab's counts and push alias, and cover and avatar uploads through the picker and crop
 * results. Profile edits with the birthday wheel, messages, addresses, a member with no school,
 * and JPush notifications and tags are covered too. Small helpers read a TextView's text, take the
 * latest popup from the application shadow, and collect the list children that hold a given view.
 * myTab() and pickCover() hold the steps that more than one test shares. Tests that take the
 * network away put the saved network info back before going on.
 */
package com.zalbero.rongkun.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My area: the My tab, profile, messages, addresses, push open. */
@RunWith(RobolectricTestRunner.class)
public class MyTest extends AppTestBase {

	@Before
	public void logIn() {
		// Every test here acts as user 1, except the one that registers a new member and stores
		// that uid.
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Popups are tracked on the application's shadow, so this returns the one the last tap opened.
	 */
	private PopupWindow popup(Activity a) {
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/**
	 * Children without the given view are skipped, so the indices count only message rows.
	 */
	private static List<View> rows(ListView list, int id) {
		List<View> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(id) != null) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	private MainActivity myTab() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_layout).performClick();
		ShadowLooper.idleMainLooper();
		// Waiting until the member's name is shown makes sure the member answer was applied before
		// the counts are read.
		waitFor(() -> "小明".equals(text(main, R.id.textview_username)));
		return main;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myTabShowsTheServedMember() throws Exception {
		MainActivity main = myTab();
		assertEquals("2", text(main, R.id.activity_my_pay_nums));
		assertEquals("1", text(main, R.id.activity_my_order_nums));
		for (int id : new int[] { R.id.activity_my_pay_nums, R.id.activity_my_order_nums, R.id.activity_my_dispat_nums, R.id.activity_my_complete_nums }) {
			assertTrue(shownWhole(main.findViewById(id)));
		}
		// The push alias is set to the uid, read from JPushInterface's static alias field.
		assertEquals("1", JPushInterface.alias);
	}

	@Test
	public void coverPickedAsADocumentIsUploadedAndStored() throws Exception {
		// Mounted external storage is the ordinary case for picking a cover.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pickCover(myTab());
	}

	/** No member loaded (offline at first) and no external storage: the picked cover is still stored. */
	@Test
	public void coverIsStoredWithoutLoadedMemberOrExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// The active network is saved and then set to null, so the My tab opens offline and loads
		// no member. It is put back before the pick so the upload can go out.
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.setting_layout).performClick();
		ShadowLooper.idleMainLooper();
		shadowOf(connectivity()).setActiveNetworkInfo(online);
		pickCover(main);
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	private void pickCover(MainActivity main) throws Exception {
		// A real 40 by 30 PNG is written to the cache dir; this is the file the media cursor
		// points to.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The cursor answers the DATA column with that file's path, for queries on the external
		// images URI.
		RoboCursor media = new RoboCursor();
		media.setColumnNames(List.of(MediaStore.Images.Media.DATA));
		media.setResults(new Object[][] { { picture.getPath() } });
		shadowOf(main.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);

		main.findViewById(R.id.my_update_fengmian).performClick();
		popup(main).getContentView().findViewById(R.id.rl_my_pop_upload_tuku).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
		// Once the upload answers, updateMember is called. The stored backgroundImg must equal the
		// only uploaded URL key.
		waitFor(() -> api.calls.contains("user.updateMember"));
		assertEquals(api.uploads.keySet().iterator().next(), api.user("uid", "1").getString("backgroundImg"));
	}

	/**
	 * Sends down, move and up with one timestamp and a single vertical offset to turn a wheel; a
	 * negative dy drags upward.
	 */
	private static void drag(View wheel, float dy) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
	}

	@Test
	public void editingNameAndBirthdayIsStored() throws Exception {
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		// The profile first shows the stored birthday, 2008-05-01.
		waitFor(() -> "2008-05-01".equals(text(profile, R.id.activity_my_seller_data_tv_date)));
		((EditText) profile.findViewById(R.id.activity_my_seller_data_tv_name)).setText("小明明");
		profile.findViewById(R.id.title_right_text).performClick();
		waitFor(profile::isFinishing);
		assertEquals("小明明", api.user("uid", "1").getString("nickname"));
		assertEquals("2008-05-01", api.user("uid", "1").getString("age"));

		MySellerDataActivity again = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		waitFor(() -> "小明明".equals(text(again, R.id.activity_my_seller_data_tv_name)));
		again.findViewById(R.id.activity_my_seller_data_date).performClick();
		View picker = popup(again).getContentView();
		// After a 200-pixel upward drag on that wheel, the birthday must read 2010 with any month
		// from 02 to 12 and day 01.
		drag(picker.findViewById(R.id.id_city), -200);
		picker.findViewById(R.id.place_complet).performClick();
		String birthday = text(again, R.id.activity_my_seller_data_tv_date);
		assertTrue(birthday, birthday.matches("2010-(0[2-9]|1[0-2])-01"));
		again.findViewById(R.id.title_right_text).performClick();
		waitFor(again::isFinishing);
		assertEquals(birthday, api.user("uid", "1").getString("age"));
	}

	@Test
	public void uploadedAvatarUrlIsSaved() throws Exception {
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		waitFor(() -> "小明".equals(text(profile, R.id.activity_my_seller_data_tv_name)));
		// Toasts are reset so the wait below is on a toast that follows the upload.
		ShadowToast.reset();
		profile.findViewById(R.id.my_seller_logo_image).performClick();
		popup(profile).getContentView().findViewById(R.id.rl_my_pop_upload_tuku).performClick();
		ShadowActivity shadow = shadowOf(profile);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The picked image triggers a CROP request. Its result carries a 250 by 250 bitmap in the
		// data extra, which is what gets uploaded.
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> ShadowToast.getLatestToast() != null);   // the upload's answer has arrived
		// The only upload key is the URL expected as the avatar after save.
		String url = api.uploads.keySet().iterator().next();
		profile.findViewById(R.id.title_right_text).performClick();
		waitFor(profile::isFinishing);
		assertEquals(url, api.user("uid", "1").getString("avatar"));
	}

	@Test
	public void profileThatDidNotLoadIsNotSaved() {
		NetworkInfo online = connectivity().getActiveNetworkInfo();
		// Offline at create, the profile never loads. Saving must then stop at a toast without
		// calling updateMember.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		shadowOf(connectivity()).setActiveNetworkInfo(online);
		profile.findViewById(R.id.title_right_text).performClick();
		assertEquals("资料未加载，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(api.calls.contains("user.updateMember"));
	}

	@Test
	public void cameraWritesIntoAnExistingFolder() throws Exception {
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		// The info folder under getSDPath() must not exist at first; choosing the camera must
		// create it before ACTION_IMAGE_CAPTURE starts.
		File folder = new File(profile.getSDPath() + "/info/");
		assertFalse(folder.exists());
		profile.findViewById(R.id.my_seller_logo_image).performClick();
		popup(profile).getContentView().findViewById(R.id.rl_my_pop_upload_photo).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
		assertTrue(folder.isDirectory());
	}

	@Test
	public void readingMarksReadAndDeletingRemoves() throws Exception {
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) messages.findViewById(R.id.my_message_pull_listview)).getRefreshableView();
		// Two messages are expected; the first is unread and shows its marker.
		waitFor(() -> rows(list, R.id.my_message_title).size() == 2);
		View unread = rows(list, R.id.my_message_title).get(0);
		assertEquals(View.VISIBLE, unread.findViewById(R.id.my_message_look).getVisibility());
		unread.performClick();
		waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		Intent detail = shadowOf(messages).getNextStartedActivity();
		assertEquals("1", detail.getExtras().getString("mid"));
		// Opening message 1 marks it read in the backend, so its isaduit becomes 1.
		assertEquals("1", api.route("user.messageDetail", java.util.Map.of("uid", "1", "mid", "1")).getString("isaduit"));

		MyMessageDetalsActivity shown = Robolectric.buildActivity(MyMessageDetalsActivity.class, detail).setup().get();
		waitFor(() -> "订单已送达".equals(text(shown, R.id.textview_msg_title)));

		// A long press on message 2 opens a popup whose delete-one entry removes it. The backend
		// then answers errno -1 for that message, and one row remains.
		rows(list, R.id.my_message_title).get(1).performLongClick();
		popup(messages).getContentView().findViewById(R.id.textview_del_one).performClick();
		waitFor(() -> "-1".equals(api.route("user.messageDetail", java.util.Map.of("uid", "1", "mid", "2")).getString("errno")));
		waitFor(() -> rows(list, R.id.my_message_title).size() == 1);
	}

	/**
	 * Fills a new address: the region popup is confirmed as it opens, then door, name and phone
	 * are typed, and save is tapped. The activity is returned whatever the save did.
	 */
	private NewAddressActivity fillNewAddress(String door) {
		NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		add.findViewById(R.id.activity_new_address_etaddress).performClick();
		// place_complet confirms the region wheel without moving it, so the default region is
		// used.
		popup(add).getContentView().findViewById(R.id.place_complet).performClick();
		ShadowLooper.idleMainLooper();
		type(add, R.id.activity_new_address_etcard, door);
		type(add, R.id.activity_new_address_etname, "小红");
		type(add, R.id.activity_new_address_etphone, "13700137000");
		add.findViewById(R.id.title_right_text).performClick();
		return add;
	}

	@Test
	public void newAddressIsSavedAndMadeDefault() throws Exception {
		NewAddressActivity add = fillNewAddress("实验中学 1号楼");
		waitFor(add::isFinishing);
		AdminAddressActivity book = Robolectric.buildActivity(AdminAddressActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.activity_admin_address_lv);
		waitFor(() -> list.getChildCount() == 2);
		// The new address reads as the default region, a space, then the door text.
		assertEquals("北京市北京市 实验中学 1号楼", text(list.getChildAt(1), R.id.activity_admin_address_item_address));
		// Selecting row 1 makes it the main address: ismain becomes 0 on the first entry and 1 on
		// the second.
		list.getChildAt(1).findViewById(R.id.activity_admin_address_item_linear_select).performClick();
		waitFor(() -> "设置成功！".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject answer = api.route("user.receiveAddress", java.util.Map.of("uid", "1"));
		assertEquals("0", answer.getJSONArray("receive").getJSONObject(0).getString("ismain"));
		assertEquals("1", answer.getJSONArray("receive").getJSONObject(1).getString("ismain"));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void emptyRegionOrDoorNumberIsRefused() {
		// An empty door is refused first. The second screen has a door but never opens the region
		// popup, so the address itself is refused.
		fillNewAddress("");
		assertEquals("门牌号不能为空！", ShadowToast.getTextOfLatestToast());
		NewAddressActivity add = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
		type(add, R.id.activity_new_address_etcard, "1号楼");
		type(add, R.id.activity_new_address_etname, "小红");
		type(add, R.id.activity_new_address_etphone, "13700137000");
		add.findViewById(R.id.title_right_text).performClick();
		assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(api.calls.contains("user.saveAddress"));
	}

	@Test
	public void memberWithNoSchoolOpensTheFacultiesAndSaves() throws Exception {
		// Registers a fresh member with the code from send_pcode, so this member has no school
		// set.
		String code = api.route("login.send_pcode", params("mobile", "13911114444", "t", "1")).getString("code");
		api.route("login.register", params("username", "13911114444", "password", "pass123", "code", code));
		String uid = api.user("mobile", "13911114444").getString("uid");
		mApplication.getInstance().getBaseSharePreference().saveUserid(uid);
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		waitFor(() -> "13911114444".equals(text(profile, R.id.activity_my_seller_data_tv_account)));
		profile.findViewById(R.id.activity_my_seller_data_faculy).performClick();
		assertEquals(FacultyActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		profile.findViewById(R.id.title_right_text).performClick();
		waitFor(profile::isFinishing);
		// Saving without picking a faculty stores college1 as empty.
		assertEquals("", api.user("uid", uid).getString("college1"));
	}

	@Test
	public void tappedPushReachesTheScreenItNames() {
		Application app = RuntimeEnvironment.getApplication();
		// A notification-opened broadcast with app_link_type 3 goes through TestActivity to
		// MyMessageActivity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "消息")
				.putExtra(JPushInterface.EXTRA_ALERT, "您有新消息").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"app_link_type\":\"3\"}"));
		ShadowLooper.idleMainLooper();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), open.getComponent().getClassName());
		TestActivity push = Robolectric.buildActivity(TestActivity.class, open).setup().get();
		assertEquals(MyMessageActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());

		// Extras of type 2 lead straight to MainActivity, and TestActivity finishes.
		Intent other = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"2\"}");
		TestActivity push2 = Robolectric.buildActivity(TestActivity.class, other).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(push2).getNextStartedActivity().getComponent().getClassName());
		assertTrue(push2.isFinishing());
	}

	@Test
	public void customPushMessageReachesMainActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// MainActivity must be running so that its MessageReceiver is registered.
		Robolectric.buildActivity(MainActivity.class).setup();
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "早餐已送达")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
		ShadowLooper.idleMainLooper();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent is the one relayed to MainActivity's receiver, carrying the
		// message text and extras.
		Intent message = sent.get(sent.size() - 1);
		assertEquals(MainActivity.MESSAGE_RECEIVED_ACTION, message.getAction());
		assertEquals("早餐已送达", message.getStringExtra(MainActivity.KEY_MESSAGE));
		assertEquals("{}", message.getStringExtra(MainActivity.KEY_EXTRAS));
		assertTrue(shadowOf(app).getReceiversForIntent(message).stream().anyMatch(r -> r instanceof MainActivity.MessageReceiver));
	}

	@Test
	public void pushTagsAreTheCurrentUsersOnly() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("rongkun", Context.MODE_PRIVATE);
		// The stored userTag JSON array becomes the JPush tag set at start. After it changes, a
		// jpush_me broadcast replaces the tags.
		prefs.edit().putString("userTag", "[\"一中\"]").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		assertEquals(Set.of("一中"), JPushInterface.tags);
		prefs.edit().putString("userTag", "[\"二中\"]").commit();
		main.sendBroadcast(new Intent("jpush_me"));
		ShadowLooper.idleMainLooper();
		assertEquals(Set.of("二中"), JPushInterface.tags);
	}
}
