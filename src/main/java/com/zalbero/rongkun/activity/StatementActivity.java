/*
 * Shows the disclaimer kept in the stored app content. On create, if that stored JSON string is
 * not empty, it is parsed with fastjson and its "disclaimer" field is loaded into the WebView
 * through initContent.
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

public class StatementActivity extends BaseActivity {
   private WebView mWebView;
    @Override
    public int getLayout() {
        return R.layout.activity_statement;
    }

    @Override
    public void initView() {
        mWebView= (WebView) findViewById(R.id.activity_statement_web);
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        showLeftImage();
        setTitle("免责声明");
        // The stored content is read twice; an empty string skips parsing, leaving the WebView
        // blank.
        if(!"".equals(mApplication.getInstance().getBaseSharePreference().readAppContent())){
            JSONObject obj = FastJsonUtils.parseObject(mApplication.getInstance().getBaseSharePreference().readAppContent());
            initContent(mWebView,obj.getString("disclaimer"));
        }
    }

    @Override
    public void OnViewClick(View v) {

    }
}
