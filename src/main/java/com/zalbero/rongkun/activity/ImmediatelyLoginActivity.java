/*
 * Links a third-party sign-in to an existing phone-and-password account. The provider tag,
 * nickname, avatar and provider id arrive as intent extras. OnActCreate reads them into fields,
 * and the login button sends them along with the typed credentials. A reply with errno "1" stores
 * the returned user id in shared preferences and closes the screen, while "-1" shows the server's
 * message. A progress dialog stays up from the click until the response handler's finish callback.
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.UserInfoBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ImmediatelyLoginActivity extends BaseActivity{
    private EditText login_phone;
    private EditText login_password;
    private ImageView iv_yan;
    private RelativeLayout login_button;
    private LinearLayout linearlayout_third_login;
    private PopupWindow pop_login;
    /**
     * Filled once from the intent extras. Each defaults to an empty string when its extra is
     * absent, so the later equalsIgnoreCase calls on name_t always have a non-null receiver.
     */
    private String loginType,name_t, name_thired_t, pic_thired_t,id_thired_t;



    @Override
    public int getLayout() {
        return R.layout.activity_immediately_login;
    }

    @Override
    public void initView() {
        ShareSDK.initSDK(this);

        login_phone = (EditText) findViewById(R.id.login_phone);
        login_password = (EditText) findViewById(R.id.login_password);
        iv_yan = (ImageView) findViewById(R.id.iv_yan);
        login_button = (RelativeLayout) findViewById(R.id.login_button);
        // Click listeners are attached here, because iniClickListener is left empty. OnViewClick
        // only acts on the login button.
        login_button.setOnClickListener(this);
        // The eye icon reveals the password only while it is being pressed.
        iv_yan.setOnTouchListener(new MyEditTextPasswordListener(login_password));
        linearlayout_third_login = (LinearLayout) findViewById(R.id.linearlayout_third_login);
        linearlayout_third_login.setOnClickListener(this);

    }

    /**
     * Maps the touch gesture on the eye icon to the password field's visibility. Down and move
     * show plain text, while up, cancel and outside mask it again.
     */
    private class MyEditTextPasswordListener implements View.OnTouchListener {
        private EditText et;

        public MyEditTextPasswordListener(EditText et) {
            this.et = et;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    showPassword(et);
                    break;
                case MotionEvent.ACTION_UP:
                    hidePassword(et);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hidePassword(et);
                    break;
                case MotionEvent.ACTION_MOVE:
                    showPassword(et);
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    hidePassword(et);
                    break;
            }
            // Consuming every event keeps the gesture delivered to this listener. That way the
            // ACTION_UP that masks the password arrives after the ACTION_DOWN that revealed it.
            return true;

        }
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("立即关联");
        showLeftImage();
        getdatafromintent();
    }

    private void getdatafromintent() {

        Bundle b=getIntent().getExtras();
        name_t = b.getString("name_t","");
        name_thired_t = b.getString("name_thired_t","");
        pic_thired_t = b.getString("pic_thired_t","");
        id_thired_t = b.getString("id_thired_t","");
    }

    @Override
    public void OnViewClick(View v) {
    switch(v.getId()){
        case R.id.login_button:
            thirdlogin();
            break;
    }
    }

    /**
     * Swaps the masking method for one that shows characters as typed. It then puts the caret back
     * at the end, so editing continues after the last character.
     */
    private void showPassword(EditText et) {
        HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
        et.setTransformationMethod(instance);

        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Counterpart of showPassword: it restores dot masking and again moves the caret to the end of
     * the text.
     */
    private void hidePassword(EditText et) {
        PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
        et.setTransformationMethod(instance);

        CharSequence text = et.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends mobile and password trimmed of surrounding spaces, plus one provider id key chosen
     * from name_t without regard to case. For example, "QQ" sends qqUid, while a tag matching none
     * of qq, sina or wx sends no id key at all.
     */
    private void thirdlogin() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("mobile",login_phone.getText().toString().trim());
        params.put("password",login_password.getText().toString().trim());

        if(name_t.equalsIgnoreCase("qq")){
            params.put("qqUid",id_thired_t);

        }else if(name_t.equalsIgnoreCase("sina")){

            params.put("sinaUid",id_thired_t);

        }else  if(name_t.equalsIgnoreCase("wx")){

            params.put("wxUid",id_thired_t);

        }

        params.put("nickname",name_thired_t);
        params.put("avatar", pic_thired_t);
        AsyncHttpUtil.post("https://shop.example/api.php?m=login.pinless3PL", params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int arg0, String arg1) {
                super.onSuccess(arg0, arg1);
                Log.d(TAG, arg1.toString());
                try {
                    JSONObject obj=new JSONObject(arg1);
                    // A reply without errno is read as "-1" and so handled as a failure. Any other
                    // code, such as "0", falls through both branches, and only the dialog is
                    // closed.
                    String no = obj.optString("errno", "-1");
                    if(no.equalsIgnoreCase("-1")){
                        ToastUtil.Show(ImmediatelyLoginActivity.this, obj.optString("errmsg","绑定失败！"));
                    }else if(no.equalsIgnoreCase("1")){
                        // The whole reply body is parsed into UserInfoBean, and only its uid is
                        // persisted. InterconnectionActivity checks that saved id when it resumes.
                        UserInfoBean user = FastJsonUtils.parseObject(arg1,UserInfoBean.class);
                        mApplication.getInstance().getBaseSharePreference().saveUserid(user.getUid());
                        finish();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and the screen stays open.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {
                super.onFailure(arg0, arg1);
                Log.d(TAG, String.valueOf(arg1));
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the dialog shown at the start of
                // thirdlogin is dismissed either way.
                super.onFinish();
                disProgressDialog();
            }
        });
    }

}
