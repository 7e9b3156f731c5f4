package com.zalbero.rongkun;

import com.zalbero.rongkun.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** Runs the app against a fresh API stand-in on this machine. */
public abstract class AppTestBase {
	protected ApiServer api;

	@Before
	public void startApi() throws Exception {
		api = new ApiServer();
		System.setProperty("api.host", api.url());
	}

	@After
	public void stopApi() {
		System.clearProperty("api.host");
		api.stop();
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
