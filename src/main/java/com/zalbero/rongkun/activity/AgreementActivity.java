/*
 * Displays the user agreement: on creation it sets the title, shows the left image, then reads
 * cached app content from shared preferences, parses it as JSON and hands its "userAgreement"
 * string to initContent for the web view.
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
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    public int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView() {
         mWebView = (WebView) findViewById(R.id.activity_agreement_web);
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("用户协议");
        showLeftImage();

        // An empty cached string skips parsing, so the web view stays blank rather than the parse
        // failing on empty input.
        if(!"".equals(mApplication.getInstance().getBaseSharePreference().readAppContent())){
            JSONObject object = FastJsonUtils.parseObject(mApplication.getInstance().getBaseSharePreference().readAppContent());
            initContent(mWebView,object.getString("userAgreement"));
        }
    }

    @Override
    public void OnViewClick(View v) {

    }
}
