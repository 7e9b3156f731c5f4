/*
 * Edits one existing delivery address. The AddressBean arrives in the "addressinfo" extra and its
 * region, street detail, name and phone fill the form. Tapping the region opens an AddressPopView.
 * The picker sends a what=1 message to mHandler, which stores province, city and address and shows
 * province plus city. Saving validates the fields in a fixed order, then posts them with the
 * bean's aid so the server updates that record. The screen closes only when the reply's errno is
 * "1".
 */
package com.zalbero.rongkun.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.AddressBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.pop.AddressPopView;
import com.zalbero.rongkun.utils.AnimationUtil;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.Validation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class EditorAddressActivity extends BaseActivity implements
        View.OnClickListener {

    private TextView tvAddress;

    private EditText etCard;

    private EditText etName;

    private EditText etPhone;

    private String provice;

    private String city;

    private String address;

    private AddressBean bean;

    private String uid;

    private AddressPopView addressPopView;

    private double jingdu;

    private double weidu;

    /**
     * The Handler is created on the UI thread, so the picker's message runs here and can update
     * tvAddress directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries the picked place in its Bundle; each key defaults to "" when
                // absent.
                case 1:
                    city = msg.getData().getString("city", "");
                    provice = msg.getData().getString("province", "");
                    address = msg.getData().getString("address", "");
                    // Only province and city are shown, joined without a separator. For example,
                    // "A" and "B" display as "AB". That displayed text is what savenewaddress
                    // sends as the region.
                    tvAddress.setText(provice + city);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public int getLayout() {
        // The layout and view ids are shared with the new-address form.
        return R.layout.activity_new_address;
    }

    @Override
    public void initView() {
        tvAddress = (TextView) findViewById(R.id.activity_new_address_etaddress);
        etCard = (EditText) findViewById(R.id.activity_new_address_etcard);
        etName = (EditText) findViewById(R.id.activity_new_address_etname);
        etPhone = (EditText) findViewById(R.id.activity_new_address_etphone);
    }

    @Override
    public void iniClickListener() {
        // Registers the activity as the region field's listener; the switch in OnViewClick handles
        // that id.
        tvAddress.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("编辑收货地址");
        showLeftImage();
        setRightText("保存地址");
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savenewaddress();
            }
        });
        // The user id is read once here and sent with every save.
        uid = mApplication.getInstance().getBaseSharePreference().readUserid();
        getdatafromintent();
        setview();
    }

    private void getdatafromintent() {
        // The extras must contain this bean: setview and the save request read from it without
        // checks.
        bean = (AddressBean) getIntent().getExtras().getSerializable("addressinfo");

    }

    private void setview() {
        // "region" and "address" fill the region text and the street-detail field, matching the
        // keys the save request sends back.
        tvAddress.setText(bean.getRegion());
        etCard.setText(bean.getAddress());
        etName.setText(bean.getConsignee());
        etPhone.setText(bean.getTel());

    }

    /**
     * The checks run in order and stop at the first failure, showing one message: network, region,
     * street detail, name, then phone. The region and street detail are trimmed before the empty
     * check, and the name is not.
     */
    protected void savenewaddress() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("您的网络不可用！");
        } else {

            String username = etName.getText().toString().toString();
            String address_big = tvAddress.getText().toString().toString()
                    .trim();
            String door_num = etCard.getText().toString().toString().trim();

            if (address_big.equalsIgnoreCase("")) {
                showToast("地址不能为空！");
            } else {
                if (door_num.equalsIgnoreCase("")) {
                    showToast("门牌号不能为空！");
                } else {
                    if (username.equalsIgnoreCase("")) {
                        showToast("姓名不能为空！");
                    } else {
                        // Only the phone passes through Validation.isPhoneNum. A rejected number
                        // also triggers AnimationUtil's fail animation on that field.
                        if (!Validation.isPhoneNum(etPhone.getText().toString().trim().toString().trim())) {
                            showToast("手机号格式错误!");
                            AnimationUtil.failAnimation(etPhone);
                        } else {
                            showProgressDialog();
                            RequestParams params = new RequestParams();
                            params.put("uid", uid);
                            // Sending the bean's aid makes this save update the existing record.
                            params.put("aid", bean.getAid());
                            // The name is sent untrimmed, as typed, while phone and street detail
                            // are trimmed.
                            params.put("consignee", etName.getText().toString());
                            params.put("tel", etPhone.getText().toString().trim());
                            params.put("region", address_big);
                            params.put("address", etCard.getText().toString().trim());
                            AsyncHttpUtil.post("https://host-b.example/api.php?m=user.saveAddress", params,
                                    new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int arg0, String arg1) {
                                            super.onSuccess(arg0, arg1);
                                            Log.d(TAG, arg1.toString());
                                            try {
                                                JSONObject obj = new JSONObject(arg1);
                                                String errno = obj.optString("errno", "-1");
                                                String errmsg = obj.optString("errmsg", "设置失败");
                                                // On success the screen finishes, and the server's
                                                // errmsg is toasted in both cases. When errmsg is
                                                // missing, the text falls back to the setting-failed
                                                // message.
                                                if (errno.equalsIgnoreCase("1")) {
                                                    finish();
                                                }
                                                ToastUtil.Show(EditorAddressActivity.this, errmsg);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                ToastUtil.Show(EditorAddressActivity.this, "设置失败");
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            disProgressDialog();
                                        }

                                        @Override
                                        public void onFailure(Throwable arg0, String arg1) {
                                            super.onFailure(arg0, arg1);
                                            disProgressDialog();
                                        }

                                    });
                        }

                    }
                }
            }
        }
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.activity_new_address_etaddress:
                // A new picker is built on each tap. It gets mHandler so its choice comes back as
                // message 1, and it is shown at the bottom centre of the window.
                addressPopView = new AddressPopView(EditorAddressActivity.this, mHandler);
                addressPopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }
}
