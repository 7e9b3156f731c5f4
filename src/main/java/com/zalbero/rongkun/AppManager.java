package com.zalbero.rongkun;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities, so that the whole app can be closed at once.
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activities = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
