package com.zalbero.rongkun;

/**
 * The application under Robolectric (found by its name): the API stand-in runs and api.host points
 * at it before the app starts, so that what the app fetches at start reaches the stand-in.
 */
public class TestmApplication extends mApplication {
	static {
		AppTestBase.api.url();
	}
}
