/*
 * Handles a tap on a JPush notification. It reads the title, alert and extra JSON from the intent
 * and shows the first two in a full-screen TextView. When the extra parses as a PushBean, type "1"
 * with link type "3" opens MyMessageActivity, any other type opens MainActivity, and the activity
 * finishes. If the extra is not valid JSON, the routing is skipped and the text stays on screen.
 */
package com.zalbero.rongkun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.zalbero.rongkun.bean.PushBean;
import com.zalbero.rongkun.utils.FastJsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends Activity {
    private PushBean pb ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv=new TextView(this);
        tv.setText("用户自定义打开的Activity");
        Intent intent=getIntent();
        if(null!=intent){
            Bundle bundle=getIntent().getExtras();
            String title=bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content=bundle.getString(JPushInterface.EXTRA_ALERT);
            String msgId=bundle.getString(JPushInterface.EXTRA_EXTRA);
            tv.setText("Title : "+title+"  Content : "+content);
            System.out.println("bundle============="+bundle.toString());
            try {
                // throws if the extra is not valid JSON
                new JSONObject(msgId);
                pb = FastJsonUtils.parseObject(msgId, PushBean.class);
                // Type and link type are compared as strings ignoring case. Whatever the branch,
                // finish() follows, so this screen closes whenever the extra parses.
                if("1".equalsIgnoreCase(pb.getType())){
                    if("3".equalsIgnoreCase(pb.getApp_link_type())){
                        Intent intent1 = new Intent();
                        intent1.setClass(this,MyMessageActivity.class);
                        this.startActivity(intent1);
                    }else if("2".equalsIgnoreCase(pb.getApp_link_type())){
                    }else if("1".equalsIgnoreCase(pb.getApp_link_type())){
                    }
                }else{
                    Intent intent2 = new Intent();
                    intent2.setClass(this,MainActivity.class);
                    this.startActivity(intent2);
                }
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The text view is added after routing, so it remains visible only when the activity did
        // not finish.
        this.addContentView(tv,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
