/*
 * Runs the phone-number sign-up screen. OnViewClick routes clicks from the send-code button, the
 * agreement link, the submit area and the login link. Requesting a code first validates the phone
 * number, then starts a 60-second countdown on the button and posts the number to the SMS
 * endpoint. A reply with errno "1" stores the returned code in code_real. Submitting runs next(),
 * which checks the network, phone format, typed code against code_real, password format and the
 * agreement box in that order; only then does systemLogin() post the registration. Because
 * code_real stays null until a send succeeds, the code check cannot pass before that.
 */
package com.zalbero.rongkun.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
    /**
     * code_real holds the code returned by a successful SMS request and is what next() compares
     * the typed code against.
     */
    private String code, code_real;

    private TextView register_login, user_agreemen;
    private Button tvSendCode;
    private EditText register_pwd, regist_phone, register_code, recommend_again;
    private RelativeLayout register_button;
    private CheckBox cb_agree;

    @Override
    public int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        regist_phone = (EditText) findViewById(R.id.regist_phone);
        register_code = (EditText) findViewById(R.id.register_code);
        register_pwd = (EditText) findViewById(R.id.register_pwd);
        recommend_again = (EditText) findViewById(R.id.recommend_again);
        tvSendCode = (Button) findViewById(R.id.tv_register_code);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        user_agreemen = (TextView) findViewById(R.id.user_agreemen);
        register_button = (RelativeLayout) findViewById(R.id.register_button);
        register_login = (TextView) findViewById(R.id.register_login);

        // Listeners are attached here rather than in iniClickListener, which is left empty; every
        // click lands in OnViewClick.
        tvSendCode.setOnClickListener(this);
        user_agreemen.setOnClickListener(this);
        register_button.setOnClickListener(this);
        register_login.setOnClickListener(this);
        // The agreement box starts checked, so next() passes that check unless the user unticks
        // it.
        cb_agree.setChecked(true);
        user_agreemen.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("注  册");
        showLeftImage();
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.register_button:
                next();
                break;
            case R.id.register_login:
                finish();
                break;
            case R.id.tv_register_code:
                code = register_code.getText().toString().trim();
                // Only the format of the phone number is checked before sending; a failure shakes
                // the field and sends nothing.
                if (Validation.isPhoneNum(regist_phone.getText().toString())) {
                    tvSendCode.setSelected(true);
                    sendSms();
                } else {
                    showToast("手机号格式错误!");
                    AnimationUtil.failAnimation(regist_phone);
                }
                break;
            case R.id.user_agreemen:
                startActivity(new Intent(RegisterActivity.this,
                        AgreementActivity.class));
                break;
        }
    }

    //下一步就是提交注册
    private void next() {
        // The checks run in a fixed order and stop at the first failure, each showing its own
        // toast; registration is posted only when all of them pass.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else {
            //手机号验证
            if (!Validation.isPhoneNum(regist_phone.getText().toString())) {
                showToast("手机号格式错误!");
                AnimationUtil.failAnimation(regist_phone);
            } else {
                System.out.println("输入的验证码啊====" +
                        register_code.getText().toString().trim());
                System.out.println("返回的的验证码啊====" + code_real);
                // The typed code is compared untrimmed, while the logged and posted values are
                // trimmed, so "1234 " against "1234" fails here.
                if (!register_code.getText().toString().equals(code_real)) {
                    showToast("验证码错误,请重新输入");
                } else {
                    if (!Validation.isPassword(register_pwd.getText().toString())) {
                        showToast("请输入6-20位数字或字母！");
                        AnimationUtil.failAnimation(register_pwd);
                    } else {
                        if (!cb_agree.isChecked()) {
                            showToast("您没有同意用户协议！");
                            AnimationUtil.failAnimation(cb_agree);
                        } else {
                            systemLogin();
                        }
                    }
                }
            }

        }
    }

    private void timer() {
        // The countdown runs 60000 ms, ticking every 1000 ms; onTick shows the remaining
        // milliseconds divided by 1000 in integer division, e.g. 42800 shows 42.
        MyCount mc = new MyCount(60000, 1000);
        tvSendCode.setSelected(true);
        mc.start();
    }

    //获取验证码数据
    private void sendSms() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("网络不可用！");
        } else {
            // The countdown starts before the request is sent, so the button stays locked for the
            // full minute whatever the server answers.
            timer();
            RequestParams params = new RequestParams();
            params.put("mobile", regist_phone.getText().toString().trim());
            params.put("t", "1");

            Log.v("tag", params + " 注册   验证码");
            AsyncHttpUtil.post("https://app.example/api.php?m=login.send_pcode", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            Log.v("tag", content + " 注册   验证码");

                            try {
                                JSONObject obj = new JSONObject(content);
                                String info = obj.getString("errmsg");
                                String errno = obj.getString("errno");

                                // Only errno "1" stores a code. errmsg is toasted for any reply
                                // that parses. If errmsg or errno is missing, getString throws,
                                // and the catch prints the error with no toast.
                                if (errno.equals("1")) {
                                    code_real = obj.getString("code");
                                }
                                showToast(info);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                    });
        }
    }

    /**
     * Posts the phone number as username, along with the password and typed code. On errno "1" the
     * activity finishes and returns to the previous screen. optString makes a missing errno count
     * as "-1". A missing errmsg throws before the errno check, so the screen then stays open.
     */
    private void systemLogin() {
        RequestParams params = new RequestParams();
        //用户名  手机号
        params.put("username", regist_phone.getText().toString().trim());
        //密码
        params.put("password", register_pwd.getText().toString().trim());
        //验证码，由服务器核对
        params.put("code", register_code.getText().toString().trim());
        Log.v("tag", "注册");
        AsyncHttpUtil.post("https://app.example/api.php?m=login.register", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.v("tag", content + "注册");
                        try {
                            JSONObject obj = new JSONObject(content);
                            String errmsg = obj.getString("errmsg");
                            showToast(errmsg);
                            if (obj.optString("errno", "-1").equalsIgnoreCase("1")) {
                                Log.v("tag", "注册成功");
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    //验证码倒计时
    class MyCount extends CountDownTimer {
        /**
         * Drives the send-code button during the countdown: each tick shows the seconds left, and
         * the end restores the button.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Restores the button's colour, unselected state, label and clickability, and
            // re-enables the password field.
            tvSendCode.setTextColor(getResources().getColor(R.color.white));
            tvSendCode.setSelected(false);
            tvSendCode.setText("获取验证码");
            tvSendCode.setClickable(true);

            register_pwd.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSendCode.setTextColor(Color.parseColor("#ffffff"));
            // Clickability is cleared on every tick, so the button cannot start a second request
            // while the countdown runs.
            tvSendCode.setClickable(false);
            tvSendCode.setText("(" + millisUntilFinished / 1000 + ")秒后重试");
        }
    }

}
