/*
 * Keeps one shared instance that holds the system NotificationManager and a decoded launcher
 * bitmap in static fields, and posts several kinds of notification under ids chosen by the caller.
 * getInstance must run first, because it is the only place that fills manager and icon, and it
 * does so only once, with the context passed on that first call. Every show method builds a
 * notification with NotificationCompat.Builder and posts it through manager.notify(id, ...), so
 * posting again under the same id replaces the earlier notification, and dismiss or dismissAll
 * remove them. showProgressBar also starts a worker thread that keeps reposting the same id as its
 * progress grows.
 */
package com.android.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;
import android.widget.RemoteViews;

import android.support.v4.app.NotificationCompat;
import com.example.android_custom_widget_master.R;

public class EveryWhereNotificationManager {

	/**
	 * Null until getInstance first runs, so any other method called before then fails with a
	 * NullPointerException.
	 */
	private static NotificationManager manager;
	/**
	 * Decoded once from the first caller's resources and shared by every notification as its large
	 * icon, and by showBigView_Pic as its expanded picture.
	 */
	private static Bitmap icon;

	/**
	 * Volatile so that a thread which sees INSTANCE as non-null without taking the lock reads the
	 * written reference.
	 */
	private static volatile EveryWhereNotificationManager INSTANCE = null;

	public static EveryWhereNotificationManager getInstance(Context context) {
		// Double-checked creation: the outer test skips the lock once the instance exists, and the
		// inner test, made under the lock on the NotificationManager class object, stops a second
		// thread from creating another instance.
		if (INSTANCE == null) {
			synchronized (NotificationManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new EveryWhereNotificationManager();
					// Only the first caller's context is used, and contexts passed on later calls
					// are ignored.
					manager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// 图片
					icon = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_launcher);
				}
			}
		}
		return INSTANCE;
	}

	public void dismiss(int id) {
		manager.cancel(id);
	}

	public void dismissAll() {
		manager.cancelAll();
	}

	public NotificationManager getNotificationManager() {
		return manager;
	}

	// --------------------------------------------------------------------

	/**
	 * Function ： 自定义
	 * 
	 * @param context
	 *            上下文
	 * @param activityClass
	 *            点击按钮时打开的Activity
	 * @param id
	 *            通知Id
	 */

	@SuppressWarnings("deprecation")
	public void showCustomView(Context context,
			Class<? extends Activity> activityClass, int id) {

		// 自定命内容的布局
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.custom_notification);

		// 点击事件
		Intent intent = new Intent(context, activityClass);
		// Request code 0: a matching PendingIntent that already exists is reused as it is.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_IMMUTABLE);

		// 设置點擊事件
		remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pendingIntent);

		// The whole body of the notification is the RemoteViews layout, and setOngoing(true) keeps
		// the user from swiping it away, so it stays until dismiss(id) is called.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setContent(remoteViews).setSmallIcon(R.drawable.music_icon)
				.setLargeIcon(icon).setOngoing(true).setTicker("music is playing");
		manager.notify(id, builder.build());
	}

	// --------------------------------------------------------------------

	/**
	 * Function ： 带进度条的
	 * 
	 * @param context
	 *            上下文
	 * @param id
	 *            通知Id
	 */
	public NotificationCompat.Builder showProgressBar(
			Context context, final int id) {

		// The same builder is handed back to the caller and mutated by the worker thread, so
		// changes made by either side show up in the next post.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		builder.setLargeIcon(icon).setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showProgressBar").setContentInfo("contentInfo")
				.setOngoing(true).setContentTitle("ContentTitle")
				.setContentText("ContentText");

		// The loop runs with i = 0, 5, ..., 95, which gives 20 posts one second apart, about 20
		// seconds in all, and the bar never shows 100 inside the loop; the last post then removes
		// the bar with setProgress(0, 0, false) and clears the ongoing flag so the user can swipe
		// it away.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 循环更新
				for (int i = 0; i < 100; i = i + 5) {

					builder.setProgress(100, i, false);
					manager.notify(id, builder.build());
					try {
						// An interrupt only cuts the current pause short, and the loop carries on
						// with the next step.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
				}

				// 更新完毕
				builder.setContentTitle("Download complete")
						.setContentText("finish").setProgress(0, 0, false)
						.setOngoing(false);

				manager.notify(id, builder.build());
			}
		}).start();
		// Returns at once, while the thread is still running.
		return builder;
	}

	// --------------------------------------------------------------------

	@SuppressWarnings("deprecation")
	public void backScreen(Context context,
			Class<? extends Activity> activityClass, int id, String ticker,
			String title, String content) {

		Intent notifyIntent = new Intent(context, activityClass);
		// The target activity can read this fixed extra to learn which section to open.
		notifyIntent.putExtra("CURRENT_SELECT", 4);
		// NEW_TASK together with CLEAR_TASK makes a tap clear the activity's existing task and
		// start activityClass as the root of a new one.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent that already
		// exists is kept, but its extras are replaced by this intent's.
		PendingIntent notify_Intent = PendingIntent.getActivity(context, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);// 跳转Activity

		// setAutoCancel removes the notification when it is tapped, and DEFAULT_ALL asks for the
		// default sound, vibration and lights.
		Notification notification = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(notify_Intent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, notification);
	}

	// --------------------------------------------------------------------

	public void backApp(Context context,
			Class<? extends Activity> activityClass, int id, String ticker,
			String title, String content) {

		// 可以用来自定义栈内返回的Activity，栈
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

		// 添加Activity
		stackBuilder.addParentStack(activityClass);

		// The parent chain of activityClass is added first and the target intent last, so the
		// target sits on top of the synthesized stack and Back walks up through its parents
		// instead of leaving the app.
		Intent resultIntent = new Intent(context, activityClass);
		stackBuilder.addNextIntent(resultIntent);

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentTitle(title).setContentText(content)
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, notification);
	}

	// --------------------------------------------------------------------

	public void showBigView_Inbox(Context context, int id, String ticker,
			String title, String info, String content) {

		// The title and summary of the expanded view are fixed, so the caller's title, info and
		// content appear only in the collapsed view.
		NotificationCompat.InboxStyle bigStyle = new NotificationCompat.InboxStyle();
		bigStyle.setBigContentTitle("BigContentTitle").setSummaryText(
				"SummaryText");

		// Adds five fixed lines, "news:0" through "news:4".
		for (int i = 0; i < 5; i++) {
			String txt = "news:" + i;
			bigStyle.addLine(txt);
		}

		Notification notification = new NotificationCompat.Builder(
				context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentInfo(info).setContentTitle(title)
				.setContentText(content).setStyle(bigStyle)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
				.build();

		manager.notify(id, notification);
	}

	// --------------------------------------------------------------------

	public void showBigView_Pic(Context context, int id) {

		// The expanded view shows the same launcher bitmap that is used as the large icon.
		NotificationCompat.BigPictureStyle bigStyle = new NotificationCompat.BigPictureStyle();
		bigStyle.setBigContentTitle("BigContentTitle").setSummaryText(
				"SummaryText");

		bigStyle.bigPicture(icon);

		Notification notification = new NotificationCompat.Builder(
				context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showBigView_Pic").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(bigStyle).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, notification);
	}

	// --------------------------------------------------------------------

	public void showBigView_Text(Context context, int id) {

		// The expanded text, title and summary are fixed, and so is every other text field of this
		// notification.
		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.setBigContentTitle("BigContentTitle").setSummaryText(
				"SummaryText");

		bigStyle.bigText("I am Big Text");

		Notification notification = new NotificationCompat.Builder(
				context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker("showBigView_Text").setContentInfo("contentInfo")
				.setContentTitle("ContentTitle").setContentText("ContentText")
				.setStyle(bigStyle).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, notification);
	}

	// --------------------------------------------------------------------

	public void showNormal(Context context,
			Class<? extends Activity> activityClass, int id, String ticker,
			String title, String info, String content) {

		// A tap opens activityClass.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);

		// The intent carries no extras or task flags, and the PendingIntent has no
		// FLAG_UPDATE_CURRENT, so tapping simply starts activityClass on the current task.
		Notification notification = new NotificationCompat.Builder(
				context).setLargeIcon(icon)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(ticker)
				.setContentInfo(info).setContentTitle(title)
				.setContentText(content).setContentIntent(contentIntent).setNumber(0).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();

		manager.notify(id, notification);
	}
}
