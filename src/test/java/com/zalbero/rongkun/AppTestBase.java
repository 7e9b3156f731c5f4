package com.zalbero.rongkun;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.stub.ApiServer;
import com.zalbero.rongkun.utils.Validation;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Runs the app against the API stand-in on this machine, set back to its data before each test. */
public abstract class AppTestBase {
	protected static final ApiServer api = start();

	/** One stand-in for the whole run; the app is pointed at it as it starts (TestmApplication). */
	private static ApiServer start() {
		try {
			return new ApiServer();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetApi() throws Exception {
		api.reset();
	}

	/** Form fields for a call straight to the stand-in, as key, value, key, value. */
	protected static Map<String, String> params(String... kv) {
		Map<String, String> p = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			p.put(kv[i], kv[i + 1]);
		}
		return p;
	}

	protected static String uid() {
		return mApplication.getInstance().getBaseSharePreference().readUserid();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Whole on the screen, inside every parent that clips it. */
	protected static boolean shownWhole(View v) {
		Rect r = new Rect();
		return v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
	}

	/** Logs in through the login screen and waits for the answer. */
	protected LoginActivity login(String phone, String password) throws InterruptedException {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(activity, R.id.login_phone, phone);
		type(activity, R.id.login_password, password);
		ShadowLooper.idleMainLooper();
		int toasts = ShadowToast.shownToastCount();
		activity.findViewById(R.id.login_button).performClick();
		if (Validation.isPhoneNum(phone) && Validation.isPassword(password)) {
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
		}
		return activity;
	}

	/** Runs the main looper, its clock going on with the real one, until the condition holds (answers from the server arrive there). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", condition.getAsBoolean());
	}
}
