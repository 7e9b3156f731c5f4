/*
 * Runs the login screen with two paths: a phone number and password posted to a login endpoint, or
 * a ShareSDK authorization with WeChat, QQ or Sina Weibo followed by a third-party login post.
 * OnActCreate and onResume read the stored user id and skip straight to MainActivity when one
 * exists, so a successful login ends by saving the id into the shared preferences, starting
 * MainActivity and finishing this activity. The third-party path carries state through fields:
 * OnViewClick sets name and name_t, isPass fills the id, name and icon fields from the platform's
 * stored data, and thirdlogin sends them. Location is requested on create and delivered through
 * setLocation.
 */
package com.zalbero.rongkun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.baidu.location.service.LocationService;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.UserInfoBean;
import com.zalbero.rongkun.login.LoginApi;
import com.zalbero.rongkun.login.OnLoginListener;
import com.zalbero.rongkun.login.Tool;
import com.zalbero.rongkun.login.UserInfo;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.LocationUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LocationUtil.location so that LocationUtil.getLocation(this) can report coordinates
 * back through setLocation.
 */
public class LoginActivity extends BaseActivity implements LocationUtil.location {

    private EditText login_phone;
    private EditText login_password;
    private ImageView iv_yan;
    private RelativeLayout login_button;
    private TextView login_register;
    private TextView login_forgetpwd;

    private LinearLayout linearlayout_third_login;// 第三方登录
    private PopupWindow pop_login;

    private Platform pfQQ;
    private Platform pfWX;
    private Platform pfSina;


    /**
     * Platform looked up by name in isPass, whose stored user data feeds the third-party login.
     */
    private Platform pf;
    /**
     * Platform name taken from the chosen Platform object in OnViewClick; isPass compares it with
     * "QQ" to pick loginType.
     */
    private String name;
    /**
     * Short platform code ("wx", "qq" or "sina") sent as the t parameter and passed on to
     * InterconnectionActivity.
     */
    private String name_t;
    private String loginType;

    /**
     * Id, name and icon of the third-party user, copied from the platform's PlatformDb in isPass
     * and read later by thirdlogin.
     */
    private String id_thired_t;
    private String name_thired_t;
    private String pic_thired_t;

    private LocationService locationService;
    /**
     * Last coordinate pair accepted by setLocation; a pair with a zero in either value is never
     * stored here.
     */
    private double weidu;
    private double jingdu;
    private TextView LocationResult;
    private Button startLocation;


    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // ShareSDK is initialised before the QQ, Wechat and SinaWeibo platform objects are created
        // further down.
        ShareSDK.initSDK(this);

        // 初始化控件
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        iv_yan = (ImageView) findViewById(R.id.iv_yan);
        login_button = (RelativeLayout) findViewById(R.id.login_button);
        login_register = (TextView) findViewById(R.id.login_register);
        login_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
        // 给控件注册点击监听事件
        login_button.setOnClickListener(this);
        login_register.setOnClickListener(this);
        login_forgetpwd.setOnClickListener(this);
        // 眼睛按钮
        iv_yan.setOnTouchListener(new MyEditTextPasswordListener(login_password));

        // 第三方登录的
        linearlayout_third_login = (LinearLayout) findViewById(R.id.linearlayout_third_login);
        linearlayout_third_login.setOnClickListener(this);

        // One Platform object per service, built once here; OnViewClick reads its name and, for
        // WeChat, asks Tool whether user info can be fetched.
        pfQQ = new QQ(this);
        pfWX = new Wechat(this);
        pfSina = new SinaWeibo(this);

        // 页面显示用textview
        this.LocationResult = (TextView) findViewById(R.id.textView1);
        // A scrolling movement method lets the result text scroll when it is longer than the view.
        LocationResult.setMovementMethod(ScrollingMovementMethod.getInstance());//滚动

        // 启动方法
        startLocation = (Button) findViewById(R.id.button1);
    }


    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("登录");// 设置标题
        showLeftImage();// 显示左边

        // 调用定位
        LocationUtil.getLocation(this);

        // 取得缓存（共享参数）里面的用户信息
        String id = mApplication.getInstance().getBaseSharePreference().readUserid();

        Log.d(TAG, "读取的 userid====" + id);
        //如果不为空
        if (!id.equalsIgnoreCase("0") && !id.equalsIgnoreCase("")) {
            startActivity(MainActivity.class);
            finish();
        }
    }

    /**
     * Shows the third-party login chooser at the bottom of the screen, anchored to
     * linearlayout_third_login.
     */
    private void initpop() {
        // 获得layoutinflater
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 解析布局
        View view = inflate.inflate(R.layout.pop_third_login, null);

        // 获得控件
        LinearLayout linear_login_weixin = (LinearLayout) view
                .findViewById(R.id.linear_login_weixin);
        LinearLayout linear_login_qq = (LinearLayout) view
                .findViewById(R.id.linear_login_qq);
        LinearLayout linear_login_sina = (LinearLayout) view
                .findViewById(R.id.linear_login_sina);

        // The PopupWindow is built only on the first call; later calls reuse it and only show it
        // again.
        if (this.pop_login == null) {
            // -1 and -2 are the layout constants for match-parent width and wrap-content height.
            this.pop_login = new PopupWindow(view, -1, -2);
            // Focusable plus outside-touchable lets a touch outside the popup or the back key
            // dismiss it.
            this.pop_login.setFocusable(true);
            this.pop_login.setOutsideTouchable(true);
            // 设置背景颜色
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            this.pop_login.setBackgroundDrawable(dw);
            // 动画效果加载
            this.pop_login.setAnimationStyle(R.style.mypopwindow_anim_style);
        }

        // 设置位置
        this.pop_login.showAtLocation(linearlayout_third_login, Gravity.BOTTOM, 0, 0);
        // 监听事件
        linear_login_weixin.setOnClickListener(this);
        linear_login_qq.setOnClickListener(this);
        linear_login_sina.setOnClickListener(this);

        pop_login.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (pop_login != null) {
                    pop_login.dismiss();
                }
            }
        });
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // 登录
                setLogin(login_phone.getText().toString(), login_password.getText().toString());
                break;
            case R.id.login_register:
                // 注册
                startActivity(RegisterActivity.class);
                break;
            case R.id.login_forgetpwd:
                // 忘记密码
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.linearlayout_third_login:
                // 第三方登录开启pop
                initpop();
                break;
            case R.id.linear_login_weixin:
                // 微信登录
                name = pfWX.getName();
                name_t = "wx";
                // Only the WeChat branch checks with Tool before logging in; when the check fails
                // a toast asks for the client and the popup stays open.
                if (!Tool.canGetUserInfo(pfWX)) {
                    showToast("请安装微信客户端");
                    break;
                }

                // login is asynchronous, so the popup closes right away while authorization goes
                // on in the background.
                login(name);
                pop_login.dismiss();

                break;
            case R.id.linear_login_qq:
                // QQ登录
                name = pfQQ.getName();
                name_t = "qq";

                login(name);
                pop_login.dismiss();
                break;
            case R.id.linear_login_sina:
                // SINA登录
                name = pfSina.getName();
                name_t = "sina";
                login(name);
                pop_login.dismiss();
                break;


        }

    }

    // 登录,连接网络
    private void setLogin(String username, String password) {


        // Checks run in order and stop at the first failure: network, then phone format, then
        // password format (6 to 20 digits or letters, as the toast says), each with its own toast
        // and a shake on the bad field.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else if (!Validation.isPhoneNum(username)) {
            showToast("手机号格式错误!");
            AnimationUtil.failAnimation(login_phone);
        } else if (!Validation.isPassword(password)) {
            showToast("请输入6-20位数字或字母！");
            AnimationUtil.failAnimation(login_password);
        } else {
            // The dialog opened here is closed in onFinish, which runs after both success and
            // failure.
            showProgressDialog();
            // 请求参数
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("password", password);

            AsyncHttpUtil.post("https://app.example/api.php?m=login", params,
                    new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            Log.d(TAG, content.toString());
                            try {
                                JSONObject obj = new JSONObject(content);
                                // A missing errno counts as "-1", so a reply without that key is
                                // treated as a failed login.
                                String no = obj.optString("errno", "-1");
                                // "-1" shows the server's errmsg, or a default retry message; only
                                // "1" logs in, and any other errno just ends with the dialog
                                // closed.
                                if (no.equalsIgnoreCase("-1")) {
                                    ToastUtil.Show(LoginActivity.this, obj
                                            .optString("errmsg", "登录失败，请重试！"));

                                    // 如果返回1登录成功
                                } else if (no.equalsIgnoreCase("1")) {
                                    ToastUtil.Show(LoginActivity.this, obj
                                            .optString("errmsg", "成功登录"));

                                    // The whole reply is mapped onto UserInfoBean, and its name,
                                    // uid, avatar and mobile are saved so that later launches skip
                                    // this screen.
                                    UserInfoBean user = FastJsonUtils.parseObject(content, UserInfoBean.class);

                                    Log.d(TAG, "登陆成功uid=====" + user.getUid());

                                    mApplication.getInstance().getBaseSharePreference().saveUsername(user.getUsername());
                                    mApplication.getInstance().getBaseSharePreference().saveUserid(user.getUid());
                                    mApplication.getInstance().getBaseSharePreference().saveUserAvatar(user.getAvatar());
                                    mApplication.getInstance().getBaseSharePreference().saveMOBILE(user.getMobile());

                                    startActivity(MainActivity.class);
                                    LoginActivity.this.finish();
                                    Log.d(TAG, "登陆成功保存的username====="
                                            + mApplication.getInstance().getBaseSharePreference().readUsername());

                                }
                            } catch (JSONException e) {
                                // Malformed JSON is only printed, so the user stays on this screen
                                // with no message.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            Log.d(TAG, String.valueOf(content));
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disProgressDialog();
                        }

                    });

        }
    }

    // 处理眼睛按钮切换进来的
    private void showPassword(EditText et) {
        et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        CharSequence charSequence = et.getText();// 光标移到末尾
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    private void hidePassword(EditText et) {// 用于隐藏密码
        // PasswordTransformationMethod masks the text again, and the cursor is put back at the end
        // in the same way as in showPassword.
        et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        CharSequence charSequence = et.getText();// 光标移到末尾
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * Makes the eye icon work as press-and-hold: the password is visible while the finger is down
     * or moving and hidden again on release, cancel or an outside touch.
     */
    private class MyEditTextPasswordListener implements View.OnTouchListener {
        private EditText et;

        public MyEditTextPasswordListener(EditText pwd) {
            this.et = pwd;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {// 处理眼睛图片的切换
                case MotionEvent.ACTION_DOWN:
                    showPassword(et);
                    break;
                case MotionEvent.ACTION_UP:
                    hidePassword(et);
                    break;
                case MotionEvent.ACTION_MOVE:
                    showPassword(et);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    hidePassword(et);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hidePassword(et);
                    break;

            }
            // Returning true consumes the whole gesture, which is what lets this listener receive
            // the MOVE and UP events after DOWN.
            return true;
        }
    }

    // 登陆方法
    private void login(String platformName) {
        showProgressDialog("请求中...");

        LoginApi api = new LoginApi();
        api.setPlatform(platformName);
        api.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onLogin(String platform,
                                   HashMap<String, Object> res) {

                // isPass starts the server request, which runs asynchronously, so the dialog is
                // closed before the server's reply comes back.
                isPass(platform);
                disProgressDialog();
                return true;
            }

            @Override
            public boolean onRegister(UserInfo info) {

                // Nothing is done at the registration step; returning true simply accepts it.
                return true;
            }

        });
        api.login(this);
    }

    // 读取第三方授权信息并登录
    private boolean isPass(String platform) {
        // Reads the authorized user's id, name and icon from the platform's stored data and then
        // posts them through thirdlogin.
        pf = ShareSDK.getPlatform(platform);
        // loginType is "2" only when name equals "QQ" exactly; every other platform gets "1".
        if (name.equals("QQ")) {
            loginType = "2";
        } else
            loginType = "1";

        PlatformDb thireuserid = pf.getDb();
        id_thired_t = thireuserid.getUserId();
        name_thired_t = thireuserid.getUserName();
        pic_thired_t = thireuserid.getUserIcon();

        System.out.println("得到的用户id===" + thireuserid.getUserId());
        System.out.println("得到的用户名字===" + thireuserid.getUserName());

        thirdlogin();
        return true;
    }

    // 跳转之后返回显示
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 10 and 20 are handled the same way: the returned username and password go
        // through setLogin after a 1000 ms delay. A null Intent or any other code is ignored.
        if (data != null) {
            if (resultCode == 10) {
                Log.e("tag", "系统登录成功");
                showProgressDialog("登录中...");
                // setLogin opens a progress dialog of its own, and its onFinish closes the dialog
                // once the request ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String username = data.getStringExtra("username");
                        String password = data.getStringExtra("password");
                        // 调用系统登陆
                        setLogin(username, password);
                    }
                }, 1000);
            } else if (resultCode == 20) {
                Log.e("tag", "第三方登录成功");
                showProgressDialog("登录中...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String username = data.getStringExtra("username");
                        String password = data.getStringExtra("password");
                        // 调用系统登陆
                        setLogin(username, password);
                    }
                }, 1000);
            }
        }
    }

    // 定位结果回调
    @Override
    public void setLocation(double valweidu, double valjingdu) {
        // A zero in either value counts as a failed fix; for example (0, 116.4) shows the failure
        // toast and keeps the previous coordinates.
        if (valweidu != 0 && valjingdu != 0) {
            weidu = valweidu;
            jingdu = valjingdu;
            System.out.println("weidu&jingdu===" + weidu + "   " + jingdu);
        } else {
            showToast("定位失败");
        }
    }

    // 停止定位
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped when the activity is destroyed.
        LocationUtil.stopMap();
    }


    // 第三方登陆连接服务器网址
    private void thirdlogin() {
        // Sends the platform code plus the third-party id; the same id goes under all three uid
        // keys, and t carries which platform it came from.
        RequestParams params = new RequestParams();

        params.put("t", name_t);
        params.put("sinaUid", id_thired_t);
        params.put("qqUid", id_thired_t);
        params.put("wxUid", id_thired_t);

        Log.d(TAG, params.toString());

        AsyncHttpUtil.post("https://app.example/api.php?m=login.login3PL", params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.d(TAG, content.toString());
                        try {
                            JSONObject obj = new JSONObject(content);
                            String no = obj.optString("errno", "-1");// 请求错误的状态
                            // "-2" opens InterconnectionActivity with the platform code and the
                            // third-party name, icon and id, and leaves this activity open.
                            if (no.equalsIgnoreCase("-2")) {
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, InterconnectionActivity.class);

                                Bundle b = new Bundle();
                                b.putString("name_t", name_t);
                                b.putString("name_thired_t", name_thired_t);
                                b.putString("pic_thired_t", pic_thired_t);
                                b.putString("id_thired_t", id_thired_t);

                                intent.putExtras(b);

                                startActivity(intent);
                            } else if (no.equalsIgnoreCase("1")) {
                                ToastUtil.Show(LoginActivity.this, obj
                                        .optString("errmsg", "成功登录"));
                                UserInfoBean user = FastJsonUtils.parseObject(content, UserInfoBean.class);
                                mApplication.getInstance().getBaseSharePreference().saveUserid(user.getUid());

                                startActivity(MainActivity.class);
                                LoginActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        Log.d(TAG, String.valueOf(content));
                    }

                    @Override
                    public void onFinish() {
                        // No dialog is closed here, because the dialog for this path was already
                        // closed in the onLogin callback.
                        super.onFinish();
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断登录后关闭登录界面
        String uid = mApplication.getInstance().getBaseSharePreference().readUserid();
        // Runs on every return to this screen, so a login finished in another activity, for
        // example after InterconnectionActivity, closes the login page.
        if (!"".equalsIgnoreCase(uid)){
            startActivity(MainActivity.class);
            finish();
        }
    }
}
