/*
 * Tests LoginActivity: where it leads with and without a stored user id, what a right or wrong
 * password does, its location toast, and the phone check made before any request. The helpers
 * login(), uid() and api are inherited from AppTestBase.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;

import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	@Test
	public void startShowsLoginAndStoredUserGoesToMain() {
		LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(fresh.findViewById(R.id.login_button).isShown());
		// With no stored id, the login screen stays up and starts nothing.
		assertNull(shadowOf(fresh).getNextStartedActivity());

		// Once an id is stored, a new LoginActivity forwards to MainActivity and finishes itself.
		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void rightPasswordStoresUidAndOpensMain() throws Exception {
		LoginActivity activity = login("13800138000", "abc123");
		assertTrue(activity.isFinishing());
		assertEquals("1", uid());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
		LoginActivity activity = login("13800138000", "wrong99");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// The stored uid stays empty and the screen stays open, so a failed login writes nothing.
		assertEquals("", uid());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void locationFixOrItsFailureToast() {
		// With no location system properties set, the location attempt ends in the failure toast.
		Robolectric.buildActivity(LoginActivity.class).setup();
		ShadowLooper.idleMainLooper();
		assertEquals("定位失败", ShadowToast.getTextOfLatestToast());

		// Toasts are reset so the null check below only sees toasts from the second start.
		ShadowToast.reset();
		// With latitude and longitude set as system properties, the second start must show no
		// toast. The finally block clears both so later tests start without them.
		System.setProperty("location.latitude", "30.6");
		System.setProperty("location.longitude", "104.1");
		try {
			Robolectric.buildActivity(LoginActivity.class).setup();
			ShadowLooper.idleMainLooper();
			assertNull(ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("location.latitude");
			System.clearProperty("location.longitude");
		}
	}

	@Test
	public void malformedPhoneIsRefusedBeforeAnyCall() throws Exception {
		login("12345", "abc123");
		assertEquals("手机号格式错误!", ShadowToast.getTextOfLatestToast());
		// A five-digit number fails the phone check, so no login route is recorded.
		assertTrue(!api.calls.contains("login"));
	}
}
