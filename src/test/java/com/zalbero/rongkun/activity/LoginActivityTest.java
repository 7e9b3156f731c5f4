package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.widget.EditText;

import com.zalbero.rongkun.AppTestBase;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.mApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(password);
		activity.findViewById(R.id.login_button).performClick();
		return activity;
	}

	private static String uid() {
		return mApplication.getInstance().getBaseSharePreference().readUserid();
	}

	@Test
	public void startShowsLoginAndStoredUserGoesToMain() {
		LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(fresh.findViewById(R.id.login_button).isShown());
		assertNull(shadowOf(fresh).getNextStartedActivity());

		mApplication.getInstance().getBaseSharePreference().saveUserid("1");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(again).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void rightPasswordStoresUidAndOpensMain() throws Exception {
		final LoginActivity activity = login("13800138000", "abc123");
		waitFor(() -> activity.isFinishing());
		assertEquals("1", uid());
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStoresNothing() throws Exception {
		final LoginActivity activity = login("13800138000", "wrong99");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", uid());
		assertTrue(!activity.isFinishing());
	}

	@Test
	public void malformedPhoneIsRefusedBeforeAnyCall() {
		login("12345", "abc123");
		assertEquals("手机号格式错误!", ShadowToast.getTextOfLatestToast());
		assertTrue(api.calls.isEmpty());
	}
}
