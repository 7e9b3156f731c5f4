/*
 * Robolectric tests that drive the account screens against the local ApiServer. Each test types
 * into fields and clicks, then runs the main looper until a toast, a finishing screen or a
 * recorded server call shows the answer arrived. Checks cover the app side (stored uid, toasts,
 * screen text) and the server side (api.calls, api.user records, api.codes). Third-party login
 * follows the sharesdk.account system property, which each test that sets it clears in finally.
 */
package com.zalbero.rongkun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the stand-in: register, reset, third-party login, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	@Test
	public void registerWithTheCodeThenLogIn() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.regist_phone, "13911112222");
		reg.findViewById(R.id.tv_register_code).performClick();
		// Waiting for the "code sent" toast ensures the server has issued the code before it is
		// read from api.codes.
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.register_code, api.codes.get("13911112222"));
		type(reg, R.id.register_pwd, "pass123");
		reg.findViewById(R.id.register_button).performClick();
		// A successful registration shows as the screen finishing.
		waitFor(reg::isFinishing);
		// The new phone and password must then log in, finishing the login screen and storing a
		// non-empty uid.
		assertTrue(login("13911112222", "pass123").isFinishing());
		assertFalse(uid().isEmpty());
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.regist_phone, "13911113333");
		reg.findViewById(R.id.tv_register_code).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// Picks a six-digit code that surely differs from the one issued: 000000, unless that
		// happens to be the real code.
		type(reg, R.id.register_code, "000000".equals(api.codes.get("13911113333")) ? "111111" : "000000");
		type(reg, R.id.register_pwd, "pass123");
		reg.findViewById(R.id.register_button).performClick();
		// The refusal is checked right after the click, with no wait, and the register call must
		// never reach the server.
		assertEquals("验证码错误,请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(api.calls.contains("login.register"));
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() throws Exception {
		ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(reset, R.id.forgetpwd_phone, "13800138000");
		reset.findViewById(R.id.tv_forgetpwd_code).performClick();
		waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// The code button is expected to turn selected once a code has been sent.
		assertTrue(reset.findViewById(R.id.tv_forgetpwd_code).isSelected());
		type(reset, R.id.forgetpwd_code, api.codes.get("13800138000"));
		type(reset, R.id.forgetpwd_pwd, "newpass1");
		reset.findViewById(R.id.forgetpwd_button).performClick();
		waitFor(reset::isFinishing);
		// The old password abc123 must now fail and the new one succeed.
		assertFalse(login("13800138000", "abc123").isFinishing());
		assertTrue(login("13800138000", "newpass1").isFinishing());
	}

	/**
	 * Opens the third-party popup and taps QQ. It then waits until the last server call is
	 * login.login3PL, counting from before the tap so that an earlier call can't satisfy the wait.
	 */
	private LoginActivity qqLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.linearlayout_third_login).performClick();
		PopupWindow pop = shadowOf(login.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.linear_login_qq).performClick();
		int before = api.calls.size();
		waitFor(() -> api.calls.size() > before && api.calls.get(api.calls.size() - 1).equals("login.login3PL"));
		ShadowLooper.idleMainLooper();
		return login;
	}

	@Test
	public void unboundThirdPartyLoginLinksThenLogsIn() throws Exception {
		// An account id not yet linked to any user, so login3PL is expected to send the app to the
		// link screen.
		System.setProperty("sharesdk.account", "openid42");
		try {
			LoginActivity login = qqLogin();
			waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
			Intent link = shadowOf(login).getNextStartedActivity();
			assertEquals(InterconnectionActivity.class.getName(), link.getComponent().getClassName());
			// name_t carries the platform, "qq" for this login.
			assertEquals("qq", link.getExtras().getString("name_t"));

			InterconnectionActivity inter = Robolectric.buildActivity(InterconnectionActivity.class, link).setup().get();
			// This control leads to the screen that links the third-party id to an existing phone
			// and password.
			inter.findViewById(R.id.linear_lmmediately).performClick();
			Intent next = shadowOf(inter).getNextStartedActivity();
			ImmediatelyLoginActivity linkScreen = Robolectric.buildActivity(ImmediatelyLoginActivity.class, next).setup().get();
			type(linkScreen, R.id.login_phone, "13800138000");
			type(linkScreen, R.id.login_password, "abc123");
			linkScreen.findViewById(R.id.login_button).performClick();
			waitFor(linkScreen::isFinishing);
			// Linking with the demo user's phone and password logs in as uid 1.
			assertEquals("1", uid());

			// Clearing the uid logs out. The second QQ login then finds the id linked and finishes
			// with uid 1 and no link screen.
			mApplication.getInstance().getBaseSharePreference().saveUserid("");
			LoginActivity again = qqLogin();
			waitFor(again::isFinishing);
			assertEquals("1", uid());
		} finally {
			System.clearProperty("sharesdk.account");
		}
	}

	/** The 立即关联 screen for a QQ id, sent with this phone and password. */
	private ImmediatelyLoginActivity linkQq(String id, String phone, String password) {
		// Extras as the link screen reads them: platform, third-party id, name and picture.
		Intent link = new Intent().putExtra("name_t", "qq").putExtra("id_thired_t", id)
				.putExtra("name_thired_t", "openid").putExtra("pic_thired_t", "");
		ImmediatelyLoginActivity screen = Robolectric.buildActivity(ImmediatelyLoginActivity.class, link).setup().get();
		type(screen, R.id.login_phone, phone);
		type(screen, R.id.login_password, password);
		screen.findViewById(R.id.login_button).performClick();
		return screen;
	}

	@Test
	public void linkingWithoutPhoneAndPasswordIsRefused() throws Exception {
		// Empty phone and password must be refused by toast. No user with an empty mobile may be
		// created, and the uid stays empty.
		ImmediatelyLoginActivity screen = linkQq("QQ-openid5", "", "");
		waitFor(() -> "请输入正确的手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(api.user("mobile", ""));
		assertEquals("", uid());
	}

	@Test
	public void idLinkedToAnotherAccountIsRefused() throws Exception {
		// Links QQ-openid5 to uid 1 straight on the server, so linking it to a new phone must be
		// refused.
		api.route("user.pinless3PL", params("uid", "1", "qqUid", "QQ-openid5"));
		ImmediatelyLoginActivity screen = linkQq("QQ-openid5", "13911115555", "pass123");
		waitFor(() -> "该第三方账号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertNull(api.user("mobile", "13911115555"));
		// No account is made for the new phone, and the id still logs in as uid 1.
		assertEquals("1", api.route("login.login3PL", params("t", "qq", "qqUid", "QQ-openid5")).getString("uid"));
	}

	@Test
	public void quickRegisterMakesALinkedAccountAndLogsIn() throws Exception {
		// Quick registration with a WeChat id (name_t "wx") must create the phone's account with
		// wxUid set to that id and log in as it.
		Intent link = new Intent().putExtra("name_t", "wx").putExtra("id_thired_t", "Wechat-openid9")
				.putExtra("name_thired_t", "openid9").putExtra("pic_thired_t", "");
		FastRegisterActivity quick = Robolectric.buildActivity(FastRegisterActivity.class, link).setup().get();
		type(quick, R.id.regist_phone, "13611112222");
		type(quick, R.id.register_pwd, "pass123");
		quick.findViewById(R.id.register_button).performClick();
		waitFor(quick::isFinishing);
		assertEquals(api.user("mobile", "13611112222").getString("uid"), uid());
		assertEquals("Wechat-openid9", api.user("mobile", "13611112222").getString("wxUid"));
	}

	@Test
	public void settingsTogglePushAndLogOut() throws Exception {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		SetSystemActivity settings = Robolectric.buildActivity(SetSystemActivity.class).setup().get();
		// Tapping the switch turns push off: a toast appears and the user's notice field becomes
		// "0" on the server.
		settings.findViewById(R.id.activity_set_system_swich).performClick();
		waitFor(() -> "已关闭推送".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", api.user("uid", "1").getString("notice"));
		// Exiting clears the stored uid and finishes the screen at once, checked without waiting.
		settings.findViewById(R.id.activity_set_system_exit_cancle).performClick();
		assertEquals("", uid());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void bindThenUnbind() throws Exception {
		System.setProperty("sharesdk.account", "openid7");
		try {
			mApplication.getInstance().getBaseSharePreference().saveUserid("1");
			MyBindingLoginActivity bind = Robolectric.buildActivity(MyBindingLoginActivity.class).setup().get();
			// The screen first loads the binding state from the server, and uid 1 starts unbound
			// from QQ.
			waitFor(() -> "未绑定".equals(text(bind, R.id.textview_bind_qq_type)));
			bind.findViewById(R.id.textview_bind_qq_type).performClick();
			waitFor(() -> "已绑定".equals(text(bind, R.id.textview_bind_qq_type)));
			// Binding stores "QQ-" followed by the sharesdk.account value as qqUid.
			assertEquals("QQ-openid7", api.user("uid", "1").getString("qqUid"));

			bind.findViewById(R.id.textview_bind_qq_type).performClick();
			// Unbinding asks for confirmation; the positive button sends it, and qqUid becomes
			// empty.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> "未绑定".equals(text(bind, R.id.textview_bind_qq_type)));
			assertEquals("", api.user("uid", "1").getString("qqUid"));
		} finally {
			System.clearProperty("sharesdk.account");
		}
	}

	@Test
	public void wrongOldPasswordIsRefused() throws Exception {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		UpdatePasswrodActivity update = Robolectric.buildActivity(UpdatePasswrodActivity.class).setup().get();
		type(update, R.id.activity_update_password_password, "nottheold1");
		type(update, R.id.activity_update_password_new_password, "fresh123");
		type(update, R.id.activity_update_password_renew_password, "fresh123");
		update.findViewById(R.id.title_right_text).performClick();
		// The server's refusal comes back as a toast. The screen stays open and the stored
		// password remains abc123.
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update.isFinishing());
		assertEquals("abc123", api.user("uid", "1").getString("password"));
	}

	@Test
	public void emptyFeedbackIsRefused() {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		MyFeedbackActivity feedback = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		// Whitespace-only content counts as empty. It is refused at once, checked with no wait,
		// and user.opinion is never called.
		type(feedback, R.id.my_feedback_content, "   ");
		feedback.findViewById(R.id.feedback_button).performClick();
		assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(api.calls.contains("user.opinion"));
	}

	@Test
	public void pickSchoolThenFaculty() throws Exception {
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		// The profile screen exists before the pickers, because their choices are expected to
		// appear in its fields.
		MySellerDataActivity profile = Robolectric.buildActivity(MySellerDataActivity.class).setup().get();
		SchoolActivity school = Robolectric.buildActivity(SchoolActivity.class).setup().get();
		ListView schools = (ListView) school.findViewById(R.id.activity_school_listview);
		// Waits for the two schools from the server to be laid out; row 1 is 实验中学.
		waitFor(() -> schools.getChildCount() == 2);
		schools.getChildAt(1).performClick();
		assertTrue(school.isFinishing());
		assertEquals("实验中学", text(profile, R.id.activity_my_seller_data_tv_school));

		profile.findViewById(R.id.activity_my_seller_data_faculy).performClick();
		Intent next = shadowOf(profile).getNextStartedActivity();
		// After that choice, the faculty screen must be started with extra "faculty" set to "102".
		assertEquals("102", next.getStringExtra("faculty"));
		FacultyActivity faculty = Robolectric.buildActivity(FacultyActivity.class, next).setup().get();
		ListView faculties = (ListView) faculty.findViewById(R.id.activity_faculty_listview);
		waitFor(() -> faculties.getChildCount() == 1);
		faculties.getChildAt(0).performClick();
		assertEquals("初一年级", text(profile, R.id.activity_my_seller_data_tv_faculy));
	}

	@Test
	public void aboutPageShowsServedText() throws Exception {
		// The about text is fetched as the app starts and kept in preferences. The test waits for
		// it before opening the screen, which must load it into its WebView.
		waitFor(() -> !mApplication.getInstance().getBaseSharePreference().readAppContent().isEmpty());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(R.id.activity_about_web);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("校园早餐预定"));
	}
}
