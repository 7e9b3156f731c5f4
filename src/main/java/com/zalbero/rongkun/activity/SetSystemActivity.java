/*
 * Runs the settings screen. On open it shows the size of the external cache directory. Clicks are
 * routed by OnViewClick to open password change or the disclaimer, clear caches, toggle
 * notifications through the server, or log out. Logging out blanks four stored user fields in the
 * shared preference and closes the screen. The notification toggle shows a progress dialog and
 * flips the local switch image only when the server replies errno "1".
 */
package com.zalbero.rongkun.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.DataCleanManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSystemActivity extends BaseActivity {

    /**
     * Tracks which switch image is showing; it starts false on every open and flips only after a
     * successful server reply.
     */
    private boolean isSwitch = false;

    private RelativeLayout rlMessage, rlUpdPassword, rlExit, rlStatement,
            rlCache;
    private ImageView ivSwitch;
    private TextView tvCacheSize;

    @Override
    public int getLayout() {
        return R.layout.activity_set_system;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        rlMessage = (RelativeLayout) findViewById(R.id.activity_set_system_message);
        rlUpdPassword = (RelativeLayout) findViewById(R.id.activity_set_system_updpassword);
        rlExit = (RelativeLayout) findViewById(R.id.activity_set_system_exit_cancle);
        rlStatement = (RelativeLayout) findViewById(R.id.activity_set_system_statement);
        rlCache = (RelativeLayout) findViewById(R.id.activity_set_system_cache);
        tvCacheSize = (TextView) findViewById(R.id.activity_set_system_cache_size);
        ivSwitch = (ImageView) findViewById(R.id.activity_set_system_swich);

    }

    @Override
    public void iniClickListener() {
        // iniClickListener wires five views; the message row is looked up in initView but gets no
        // listener here.
        ivSwitch.setOnClickListener(this);
        rlCache.setOnClickListener(this);
        rlUpdPassword.setOnClickListener(this);
        rlStatement.setOnClickListener(this);
        rlExit.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        showLeftImage();
        setTitle("设置");
        // The size label is set only when the folder size is above zero; otherwise the layout's
        // own text stays. Any exception is printed and leaves the label unchanged.
        File file = getExternalCacheDir();
        long size = 0;
        try {
            size = DataCleanManager.getFolderSize(file);
            if (size > 0) {
                String siz = DataCleanManager.getFormatSize(size);
                tvCacheSize.setText(siz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.activity_set_system_updpassword:
                startActivity(UpdatePasswrodActivity.class);
                break;
            case R.id.activity_set_system_swich:
                setmessageopen();
                break;
            case R.id.activity_set_system_cache:
                // Clears three places: the internal cache, the external cache directory, and the
                // info folder under getSDPath().
                DataCleanManager.cleanInternalCache(this);
                DataCleanManager.deleteFilesByDirectory(getExternalCacheDir());
                DataCleanManager.deleteFilesByDirectory(new File(getSDPath()
                        + "/info/"));
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage("清除缓存成功！").show();
                // After 1000 ms the Handler closes the dialog and writes a fixed "0.00KB" label
                // instead of measuring the folders again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        dialog.cancel();
                        tvCacheSize.setText("0.00KB");
                    }
                }, 1000);

                break;
            case R.id.activity_set_system_statement:
                startActivity(StatementActivity.class);
                break;
            case R.id.activity_set_system_exit_cancle:
                // Logout writes empty strings to the stored name, id, avatar and mobile fields,
                // then finishes the activity.
                mApplication.getInstance().getBaseSharePreference().saveUsername("");
                mApplication.getInstance().getBaseSharePreference().saveUserid("");
                mApplication.getInstance().getBaseSharePreference().saveUserAvatar("");
                mApplication.getInstance().getBaseSharePreference().saveMOBILE("");
                finish();

                break;
            default:
                break;
        }

    }

    private void setmessageopen() {
        // The progress dialog opened here is dismissed in onFinish, which the handler's lifecycle
        // runs after success or failure.
        showProgressDialog();
        RequestParams params = new RequestParams();
        // The user id is read from the shared preference, so after logout it is the empty string
        // written there.
        params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
        AsyncHttpUtil.post("https://app.example/api.php?m=user.updateNotice", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Log.d(TAG, content.toString());
                        try {
                            JSONObject obj = new JSONObject(content);
                            String no = obj.optString("errno", "-1");
                            String errmsg = obj.optString("errmsg", "设置失败！");
                            // A missing errno defaults to "-1" and, like any value other than "1",
                            // leaves the switch untouched. errmsg, or a default failure text if it
                            // is absent, is toasted for every reply that parses.
                            if (no.equalsIgnoreCase("-1")) {

                            } else if (no.equalsIgnoreCase("1")) {
                                if (isSwitch) {
                                    ivSwitch.setImageResource(R.drawable.switch1);
                                    isSwitch = false;
                                } else {
                                    ivSwitch.setImageResource(R.drawable.switch2);
                                    isSwitch = true;
                                }
                            }
                            ToastUtil.Show(SetSystemActivity.this, errmsg);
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
                        super.onFinish();
                        disProgressDialog();
                    }
                });
    }

}
