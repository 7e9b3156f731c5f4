/*
 * Base for fragments built on the framework Fragment. onCreateView returns the view from
 * returnView. Once the host activity is created, OnActCreate runs before iniClickListener, the
 * reverse of BaseActivity's order. Clicks on views that use this fragment as listener go to
 * OnViewClick. The title helpers look up views in the fragment's own view, while toasts and the
 * progress dialog go through the host, which must be a BaseActivity for base() to cast.
 */
package com.zalbero.rongkun.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbero.rongkun.R;

/**
 * Base of the main tabs (framework fragments): returnView → OnActCreate → iniClickListener once the
 * activity exists; clicks go to OnViewClick. Dialogs and toasts go through the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	protected String TAG = getClass().getSimpleName();

	public abstract View returnView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public abstract void iniClickListener();

	public abstract void OnActCreate(Bundle savedInstanceState);

	public abstract void OnViewClick(View v);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return returnView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		OnActCreate(savedInstanceState);
		iniClickListener();
	}

	@Override
	public void onClick(View v) {
		OnViewClick(v);
	}

	private BaseActivity base() {
		return (BaseActivity) getActivity();
	}

	/**
	 * getView is non-null only after onCreateView has returned a view, so the title helpers belong
	 * in OnActCreate or later.
	 */
	public void setTitle(String title) {
		((TextView) getView().findViewById(R.id.title_text)).setText(title);
	}

	public void setRightText(String text) {
		TextView tv = (TextView) getView().findViewById(R.id.title_right_text);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
	}

	public void setRightTextListener(View.OnClickListener l) {
		getView().findViewById(R.id.title_right_text).setOnClickListener(l);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void showToast(String msg) {
		base().showToast(msg);
	}

	public void showProgressDialog() {
		base().showProgressDialog();
	}

	public void disProgressDialog() {
		base().disProgressDialog();
	}
}
