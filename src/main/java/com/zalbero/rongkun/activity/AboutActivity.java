/*
 * Shows the "about us" content in a WebView. The content comes from the app-content JSON cached in
 * shared preferences. When nothing is cached, the page is left empty, and the screen's only extras
 * are a back image and a fixed title.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.FastJsonUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.activity_about_web);
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        showLeftImage();
        setTitle("关于我们");

        // An empty stored string means no app content was saved, so parsing is skipped and the
        // WebView stays blank.
        if(!"".equals(mApplication.getInstance().getBaseSharePreference().readAppContent())){
            JSONObject object = FastJsonUtils.parseObject(mApplication.getInstance().getBaseSharePreference().readAppContent());
            // Only the "aboutUs" field of the cached JSON is used; fastjson's getString gives null
            // when that key is absent.
            initContent(mWebView,object.getString("aboutUs"));
        }
    }

    @Override
    public void OnViewClick(View v) {

    }
}
