/*
 * Lets the signed-in user change their password from three fields: current, new, and new repeated.
 * Each field has an eye icon that is shown only while that field has focus, and tapping the icon
 * switches the field between masked and plain text. The "保存" action in the title bar first checks
 * the network, then validates the three trimmed inputs in order and checks that the two new
 * entries match. Only then does savenewpassword post the request. A progress dialog is shown when
 * the request is sent and dismissed in onFinish. The response's errno decides whether the screen
 * closes.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描   述:修改密码
 */

public class UpdatePasswrodActivity extends BaseActivity implements View.OnClickListener {
    private EditText etPassowrd, etNew, etReNew;
    private ImageView ivPassword, ivNew, ivReNew;
    /**
     * Each flag is true while its field shows plain text. All three start false, matching the
     * masked fields, and only OnViewClick flips them.
     */
    private boolean isPassword, isNew, isReNew;

    @Override
    public int getLayout() {
        return R.layout.activity_update_passwrod;
    }

    @Override
    public void initView() {
        etPassowrd = (EditText) findViewById(R.id.activity_update_password_password);
        etNew = (EditText) findViewById(R.id.activity_update_password_new_password);
        etReNew = (EditText) findViewById(R.id.activity_update_password_renew_password);
        ivPassword = (ImageView) findViewById(R.id.activity_update_password_iv_password);
        ivNew = (ImageView) findViewById(R.id.activity_update_password_iv_new_password);
        ivReNew = (ImageView) findViewById(R.id.activity_update_password_iv_renew_password);
    }

    @Override
    public void iniClickListener() {
        ivPassword.setOnClickListener(this);
        ivNew.setOnClickListener(this);
        ivReNew.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        showLeftImage();
        setTitle("更改密码");
        //给输入框添加焦点事件，如果控件得到焦点就给控件右边的隐藏密码控件添加图标
        etPassowrd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivReNew.setVisibility(View.GONE);//先隐藏其他输入框，选择状态
                ivNew.setVisibility(View.GONE);
                if (hasFocus) {
                    ivPassword.setVisibility(View.VISIBLE);
                } else {
                    ivPassword.setVisibility(View.GONE);
                }
            }
        });
        etNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivPassword.setVisibility(View.GONE);
                ivReNew.setVisibility(View.GONE);
                if (hasFocus) {
                    ivNew.setVisibility(View.VISIBLE);
                } else {
                    ivNew.setVisibility(View.GONE);
                }
            }
        });
        etReNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ivNew.setVisibility(View.GONE);
                ivPassword.setVisibility(View.GONE);
                if (hasFocus) {
                    ivReNew.setVisibility(View.VISIBLE);
                } else {
                    ivReNew.setVisibility(View.GONE);
                }
            }
        });
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No validation or request happens without a network connection; only a toast is
                // shown.
                if (!isNetworkConnection()) {
                    showToast("网络未连接");
                } else {
                    // Checks run in order (current, new, repeat), and the first failing field gets
                    // the toast and the shake animation. Later fields are not checked until it
                    // passes. Inputs are trimmed first, so surrounding spaces never count.
                    if (!Validation.isPassword(etPassowrd.getText().toString().trim())) {
                        showToast("请输入6-20位数字或字母！");
                        AnimationUtil.failAnimation(etPassowrd);
                    } else if (!Validation.isPassword(etNew.getText().toString().trim())) {
                        showToast("请输入6-20位数字或字母！");
                        AnimationUtil.failAnimation(etNew);
                    } else  if (!Validation.isPassword(etReNew.getText().toString().trim())) {
                        showToast("请输入6-20位数字或字母！");
                        AnimationUtil.failAnimation(etReNew);
                    }else if (!etNew.getText().toString().trim().equals(etReNew.getText().toString().trim())) {
                        showToast("两次输入的修改密码不一致！");
                    } else {
                        savenewpassword();
                    }
                }
            }
        });
    }
    /**
     * Sends the user id read from shared preferences with the trimmed current and new passwords.
     * The repeated field is not sent because it has already been checked to equal the new one.
     */
    protected void savenewpassword(){
        showProgressDialog();
        RequestParams params=new RequestParams();
        params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
        params.put("oldPassword",etPassowrd.getText().toString().trim());
        params.put("newPassword", etNew.getText().toString().trim());
        AsyncHttpUtil.post("https://api.example/api.php?m=user.updatePassword",params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.d(TAG,content.toString());
                try {
                    JSONObject obj=new JSONObject(content);
                    // A missing errno falls back to "-1" and a missing errmsg falls back to the
                    // default failure text. Only errno "1" closes the screen:
                    // {"errno":"1","errmsg":"ok"} finishes and toasts "ok", while "0" or "-1"
                    // keeps the screen open with the message.
                    String no=obj.optString("errno", "-1");
                    String errmsg=obj.optString("errmsg","更改失败 ！");
                    if(!no.equalsIgnoreCase("-1")){
                        if(no.equalsIgnoreCase("1")){
                            finish();
                        }
                    }
                    // The message is shown whether or not the screen closed. A response that is
                    // not valid JSON skips this and only prints the stack trace.
                    ToastUtil.Show(UpdatePasswrodActivity.this, errmsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d(TAG,String.valueOf(content));
            }
            @Override
            public void onFinish() {
                super.onFinish();
                disProgressDialog();
            }
        });
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.activity_update_password_iv_password:
                if (isPassword) {
                    ivPassword.setImageResource(R.drawable.w_login_yan);
                    etPassowrd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isPassword = false;
                } else {
                    etPassowrd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivPassword.setImageResource(R.drawable.w_login_not_yan);
                    isPassword = true;
                }
                break;
            case R.id.activity_update_password_iv_new_password:
                if (isNew) {
                    ivNew.setImageResource(R.drawable.w_login_yan);
                    etNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isNew = false;
                } else {
                    etNew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivNew.setImageResource(R.drawable.w_login_not_yan);
                    isNew = true;
                }
                break;
            case R.id.activity_update_password_iv_renew_password:
                if (isReNew) {
                    etReNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    ivReNew.setImageResource(R.drawable.w_login_yan);
                    isReNew = false;
                } else {
                    etReNew.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    ivReNew.setImageResource(R.drawable.w_login_not_yan);
                    isReNew = true;
                }
                break;
        }
    }
}
