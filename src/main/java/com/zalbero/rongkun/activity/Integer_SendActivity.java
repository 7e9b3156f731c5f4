/*
 * Shows the points-sending page with its title and a back image over its layout; the view, click
 * and listener hooks are empty, so the page has no behaviour of its own.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;

public class Integer_SendActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_jifen_send;
    }

    @Override
    public void initView() {

    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("送积分");
        showLeftImage();

    }

    @Override
    public void OnViewClick(View v) {

    }
}
