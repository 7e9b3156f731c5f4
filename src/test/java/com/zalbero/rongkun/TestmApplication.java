package com.zalbero.rongkun;

/**
 * The application under Robolectric (found by its name): api.host points at the API stand-in of
 * this test's sandbox before the app starts, so that what the app fetches, at start and later,
 * reaches the stand-in the test reads (each Robolectric sandbox, e.g. per graphics mode, has its own).
 */
public class TestmApplication extends mApplication {
	@Override
	public void onCreate() {
		System.setProperty("api.host", AppTestBase.api.url());
		super.onCreate();
	}
}
