/*
 * Landing screen for a third-party sign-in that has no linked account yet. The provider tag,
 * nickname, avatar and provider id come in as intent extras and are shown in the header. They are
 * forwarded unchanged to either the fast-register screen or ImmediatelyLoginActivity. onResume
 * closes this screen once a user id has been saved, which is how it leaves the stack after
 * ImmediatelyLoginActivity stores one.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;

public class InterconnectionActivity extends BaseActivity {
    private LinearLayout title_lay_left;
    private ImageView imageview_user_pic;
    private RelativeLayout relative_fast_register;
    private LinearLayout linear_lmmediately;

    private TextView textview_login_type;
    private TextView textview_login_name;
    private String name_t, name_thired_t, pic_thired_t,id_thired_t;

    @Override
    public int getLayout() {
        return R.layout.activity_interconnection;
    }

    @Override
    public void initView() {
        title_lay_left = (LinearLayout) findViewById(R.id.title_lay_left);
        imageview_user_pic  = (ImageView) findViewById(R.id.imageview_user_pic);
        relative_fast_register = (RelativeLayout) findViewById(R.id.relative_fast_register);
        linear_lmmediately = (LinearLayout) findViewById(R.id.linear_lmmediately);
        textview_login_type = (TextView) findViewById(R.id.textview_login_type);
        textview_login_name = (TextView) findViewById(R.id.textview_login_name);
    }

    @Override
    public void iniClickListener() {
        title_lay_left.setOnClickListener(this);
        relative_fast_register.setOnClickListener(this);
        linear_lmmediately.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("联合登录");
        showLeftImage();
        getdatafromintent();
        setview();
    }

    private void setview() {
        // The avatar is loaded from the forwarded address with the application's shared image
        // loader and display options.
        mApplication.getInstance().getImageLoader().displayImage(pic_thired_t, imageview_user_pic, mApplication.getInstance().getOptions());
        // The provider tag is shown exactly as received, so the header reads "qq" when the extra
        // is "qq".
        textview_login_type.setText("亲爱的"+name_t+"会员：");
        textview_login_name.setText(name_thired_t);
    }

    private void getdatafromintent() {

        // Each value defaults to an empty string when its extra is missing; the bundle itself must
        // be present.
        Bundle b=getIntent().getExtras();
        name_t = b.getString("name_t","");
        name_thired_t = b.getString("name_thired_t","");
        pic_thired_t = b.getString("pic_thired_t","");
        id_thired_t = b.getString("id_thired_t","");
    }


    @Override
    public void OnViewClick(View v) {
        switch(v.getId()){
            case R.id.title_lay_left:
                this.finish();
                break;
            case R.id.relative_fast_register:
                Intent intent = new Intent();
                intent.setClass(InterconnectionActivity.this, FastRegisterActivity.class);
                // The same four keys that ImmediatelyLoginActivity reads are forwarded here, so
                // both destinations get the identity exactly as this screen received it.
                Bundle b =new Bundle();
                b.putString("name_t", name_t);
                b.putString("name_thired_t", name_thired_t);
                b.putString("pic_thired_t", pic_thired_t);
                b.putString("id_thired_t", id_thired_t);
                intent.putExtras(b);
                InterconnectionActivity.this.startActivity(intent);
                break;
            case R.id.linear_lmmediately:
                Intent intent1 = new Intent();
                intent1.setClass(InterconnectionActivity.this, ImmediatelyLoginActivity.class);
                Bundle b1 =new Bundle();
                b1.putString("name_t", name_t);
                b1.putString("name_thired_t", name_thired_t);
                b1.putString("pic_thired_t", pic_thired_t);
                b1.putString("id_thired_t", id_thired_t);
                intent1.putExtras(b1);
                InterconnectionActivity.this.startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display too, so a user who is already logged in closes the screen at once.
        // When ImmediatelyLoginActivity saves a uid and finishes, this screen resumes and finishes
        // as well. A null id also finishes it, since equalsIgnoreCase(null) returns false.
        String uid = mApplication.getInstance().getBaseSharePreference().readUserid();
        if(!"".equalsIgnoreCase(uid)){
            InterconnectionActivity.this.finish();
        }
    }

}
