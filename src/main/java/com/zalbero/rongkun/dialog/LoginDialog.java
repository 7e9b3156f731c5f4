/*
 * Shows the dialog_login layout and routes its cancel button to the listener's doCancel.
 */
package com.zalbero.rongkun.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalbero.rongkun.R;

/** Asks a logged-out user to log in; its cancel button goes to doCancel. */
public class LoginDialog extends Dialog {
	public interface LoginClickListenerInterface {
		void doCancel();
	}

	private LoginClickListenerInterface clickListener;

	public LoginDialog(Context context) {
		super(context);
	}

	public void setClicklistener(LoginClickListenerInterface l) {
		clickListener = l;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_login);
		findViewById(R.id.dialog_login_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickListener starts null and is read only at click time, so setClicklistener
				// must run before the cancel button is pressed; setting it after show still works.
				clickListener.doCancel();
			}
		});
	}
}
