/*
 * Base for support-library fragments, with the same hooks and order as BaseFragment. returnView
 * supplies the view, OnActCreate and then iniClickListener run after the host activity is created,
 * and clicks go to OnViewClick. Refresh labels, toasts and the progress dialog are handled by the
 * host BaseActivity, so pages share its single dialog.
 */
package com.zalbero.rongkun.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Base of the pager fragments (support fragments), the same life cycle as BaseFragment.
 */
public abstract class BaseV4Fragment extends Fragment implements View.OnClickListener {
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

	/**
	 * The host activity must be a BaseActivity for this cast to succeed.
	 */
	private BaseActivity base() {
		return (BaseActivity) getActivity();
	}

	public void initRefresh(PullToRefreshBase<?> pullrefresh) {
		base().initRefresh(pullrefresh);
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
