package com.zalbero.rongkun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalbero.rongkun.activity.MainActivity;
import com.zalbero.rongkun.activity.TestActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * Joins JPush's broadcasts to the app: a tapped notification opens TestActivity with the push's
 * extras; a custom message goes on to MainActivity while it is in front.
 */
public class JPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Intent open = new Intent(context, TestActivity.class);
			open.putExtras(intent);
			open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(open);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
			Intent message = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			message.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
			message.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(message);
		}
	}
}
