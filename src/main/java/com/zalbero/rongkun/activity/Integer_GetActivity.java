/*
 * Shows the points-receiving page with a back image and a right-hand help text. Tapping the help
 * text only pops a toast with the same label, and the other hooks are empty.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;

public class Integer_GetActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.activity_jifen_get;
    }

    @Override
    public void initView() {

    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("收积分");
        showLeftImage();
        setRightText("积分帮助");
        // This listener is set directly on the title bar's right text, not routed through
        // OnViewClick.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.Show(Integer_GetActivity.this,"积分帮助");
            }
        });
    }

    @Override
    public void OnViewClick(View v) {

    }
}
