/*
 * Shows the current user's profile page: it binds the header, background, order counters and menu
 * rows, fills them from a member request, and sends each tapped row to its activity, or to
 * LoginActivity when no user id is stored. Tapping the background opens a popup that starts a
 * document picker or the camera. onActivityResult scales the chosen image into a file under the
 * storage root's info folder, toService uploads that file, and saveData stores the returned URL as
 * the member's background. The uid, isBool, fileName, uri and bitmap fields carry state between
 * these steps, so the upload reads the file name fixed when the picker or camera was started.
 */
package com.zalbero.rongkun.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.AboutActivity;
import com.zalbero.rongkun.activity.AdminAddressActivity;
import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.activity.MyFeedbackActivity;
import com.zalbero.rongkun.activity.MyMessageActivity;
import com.zalbero.rongkun.activity.MySellerDataActivity;
import com.zalbero.rongkun.activity.OrderAllActivity;
import com.zalbero.rongkun.activity.SetSystemActivity;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.bean.PersonalBean;
import com.zalbero.rongkun.bean.ResponsBean;
import com.zalbero.rongkun.dialog.LoginDialog;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.Bimp;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.zalbero.rongkun.utils.PathUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Implements LoginDialog's click listener, so the dialog built in returnView reports its cancel
 * back to doCancel.
 */
public class MyFragment extends BaseFragment implements LoginDialog.LoginClickListenerInterface {

	private RoundImageView ivHead;
	private RelativeLayout my_message, my_about, my_feedback, my_inform, my_clear,my_seller_data,
                            rlPay,rlOrder,rlDispat,rlComplete;
	private TextView textview_username;
	/**
	 * Read once when the object is built; onResume reads it again, so a login finished in another
	 * activity is seen before any click handler checks it.
	 */
	private String uid = mApplication.getInstance().getBaseSharePreference().readUserid();
	/**
	 * Kept by getInstance so every caller gets the same fragment object.
	 */
	private static MyFragment instance;
	private TextView my_update_fengmian;
	private ImageView ivBg;
	private View popView;
	private PopupWindow pw;
	/**
	 * Last parsed member response. toService creates an empty one if loadData never filled it, so
	 * saveData always has a bean to read the new background path from.
	 */
	private PersonalBean bean;
	private LoginDialog logindialog;
    /**
     * When true, onResume calls loadData. onActivityResult clears it so the resume after an image
     * result does not reload, and each navigation click sets it again so the counts refresh on
     * return.
     */
    private boolean isBool = true;
	private LinearLayout llOrder;
	private TextView tvPay,tvOrder,tvDispat,tvComplete;
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static MyFragment getInstance() {
		
		if(instance==null){
			synchronized (MyFragment.class) {
				instance = new MyFragment();
			}
		}
		return instance;
		
	}

	/**
	 * Inflates the page layout without a parent and creates the login dialog with this fragment as
	 * its listener.
	 */
	public View returnView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_my,null);
        logindialog = new LoginDialog(getActivity());
        logindialog.setClicklistener(this);
		return v;
	}

	/**
	 * Every lookup goes through getView(), so this must run after the view from returnView is
	 * attached; iniClickListener then needs all of these fields set.
	 */
	public void OnActCreate(Bundle savedInstanceState) {
		textview_username = (TextView)getView().findViewById(R.id.textview_username);
		my_update_fengmian = (TextView)getView().findViewById(R.id.my_update_fengmian);
		my_seller_data = (RelativeLayout)getView().findViewById(R.id.my_seller_data);
		my_message = (RelativeLayout)getView().findViewById(R.id.my_message);
		my_about = (RelativeLayout)getView().findViewById(R.id.my_about);
		my_feedback = (RelativeLayout)getView().findViewById(R.id.my_feedback);
		my_inform = (RelativeLayout)getView().findViewById(R.id.my_message_inform);
		my_clear = (RelativeLayout)getView().findViewById(R.id.my_clear);
		ivHead = (RoundImageView)getView().findViewById(R.id.iv_my_image);
		ivBg = (ImageView)getView().findViewById(R.id.activity_my_bg_iv);
        llOrder = (LinearLayout)getView().findViewById(R.id.activity_my_all_order);
        rlPay = (RelativeLayout)getView().findViewById(R.id.activity_my_relative_pay);
        rlOrder = (RelativeLayout)getView().findViewById(R.id.activity_my_relative_order);
        rlDispat = (RelativeLayout)getView().findViewById(R.id.activity_my_relative_dispat);
        rlComplete = (RelativeLayout)getView().findViewById(R.id.activity_my_relative_complete);
        tvPay = (TextView)getView().findViewById(R.id.activity_my_pay_nums);
        tvOrder = (TextView)getView().findViewById(R.id.activity_my_order_nums);
        tvDispat = (TextView)getView().findViewById(R.id.activity_my_dispat_nums);
        tvComplete = (TextView)getView().findViewById(R.id.activity_my_complete_nums);
	}

	/**
	 * Makes this fragment the click listener of each interactive view; OnViewClick tells them
	 * apart by view id.
	 */
	public void iniClickListener() {
		my_update_fengmian.setOnClickListener(this);
		my_seller_data.setOnClickListener(this);
		my_message.setOnClickListener(this);
		my_about.setOnClickListener(this);
		my_feedback.setOnClickListener(this);
		my_inform.setOnClickListener(this);
		my_clear.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        rlPay.setOnClickListener(this);
        ivBg.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlDispat.setOnClickListener(this);
        rlComplete.setOnClickListener(this);
        textview_username.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
        // The id is read again on each resume because login happens in another activity.
        uid = mApplication.getInstance().getBaseSharePreference().readUserid();
        System.out.println("uid==============" + uid);
        // With an empty id the page is reset to its logged-out look: the login/register label, the
        // default background and avatar, and all four order counters hidden.
        if ("".equalsIgnoreCase(uid)) {
            textview_username.setText("登录/注册");
            ivBg.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.background_integral));
            ivHead.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.imagedefault));
            tvPay.setVisibility(View.GONE);
            tvOrder.setVisibility(View.GONE);
            tvDispat.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
        }
        // Skipped only in the resume right after onActivityResult; every other resume sends the
        // member request, also when the id is empty.
        if (isBool) {
            loadData();
        }
	}

	/**
	 * Every row except the about row and the username label checks uid first and sends an empty id
	 * to LoginActivity; the label checks its own text instead.
	 */
	public void OnViewClick(View v) {
		switch (v.getId()) {
            case R.id.my_update_fengmian:
            // The cover text and the background image open the same popup.
            case R.id.activity_my_bg_iv://点击更换背景图
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    popView = getActivity().getLayoutInflater().inflate(R.layout.pop_my_update_fengmian, null);
                    final RelativeLayout rlTu = (RelativeLayout) popView.findViewById(R.id.rl_my_pop_upload_tuku);
                    RelativeLayout rlPai = (RelativeLayout) popView.findViewById(R.id.rl_my_pop_upload_photo);
                    RelativeLayout rlCancle = (RelativeLayout) popView.findViewById(R.id.my_pop_cancel_button);
                    // Focusable popup as wide as its parent. A non-null background is set so
                    // touches outside can dismiss it; popBackground later swaps in a color
                    // drawable.
                    pw = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    pw.setTouchable(true);
                    pw.setOutsideTouchable(true);
                    pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                    // Anchored directly below the background image, with no offset.
                    pw.showAsDropDown(ivBg, 0, 0);

                    // Must come after pw is assigned, because it sets pw's background and dismiss
                    // listener.
                    popBackground();
                    rlTu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {

                            // Dismissing runs the listener from popBackground, so the window alpha
                            // is back to 1 before the picker opens.
                            if (pw != null)
                                pw.dismiss();
                            intent = new Intent();
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType(IMAGE_UNSPECIFIED);
                            // Below API 19 the generic content picker is used; from 19 the
                            // open-document action is used. Both are limited to image types by
                            // IMAGE_UNSPECIFIED and to openable items by the category above.
                            if (Build.VERSION.SDK_INT < 19) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            }
                            // The target name is fixed here and read later in onActivityResult,
                            // which compresses the picked image into this file and uploads it.
                            fileName = "youfan" + System.currentTimeMillis() + ".jpg";
                            startActivityForResult(intent, PHOTO_ZOOM);
                        }
                    });

                    rlPai.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (pw != null) {
                                pw.dismiss();
                            }
                            intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            fileName = "youfan" + System.currentTimeMillis() + ".jpg";
                            // The camera writes its photo to this file under info on the storage
                            // root. onActivityResult reads the image back through this uri field,
                            // not through the result intent.
                            uri = Uri.fromFile(new File(getSDPath() + "/info/" + fileName));
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, TAKE_PHOTO);
                        }
                    });

                    rlCancle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (pw != null) {
                                pw.dismiss();
                            }
                        }
                    });
                }
                break;
            case R.id.textview_username://点击登录注册
                Log.d(TAG, "loginactivity");
                // The label only opens login while it shows the logged-out text set in onResume;
                // once loadData has put the nickname there, a tap does nothing.
                if (textview_username.getText().toString().equalsIgnoreCase("登录/注册")) {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.activity_my_all_order://全部订单
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    // Setting isBool makes the onResume after the order screen returns reload the
                    // counters.
                    isBool = true;
                    llOrder.setClickable(false);
                    intent = new Intent(getActivity(), OrderAllActivity.class);
                    // The orderStatus extra picks which list OrderAllActivity shows: "0" here, and
                    // "10", "20", "40" and "50" for the four counter rows below.
                    intent.putExtra("orderStatus", "0");
                    startActivity(intent);
                    llOrder.setClickable(true);
                }
                break;
            case R.id.activity_my_relative_pay://待付
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    rlPay.setClickable(false);
                    intent = new Intent(getActivity(), OrderAllActivity.class);
                    intent.putExtra("orderStatus", "10");
                    startActivity(intent);
                    rlPay.setClickable(true);
                }
                break;
            case R.id.activity_my_relative_order://待收
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    rlOrder.setClickable(false);
                    intent = new Intent(getActivity(), OrderAllActivity.class);
                    intent.putExtra("orderStatus", "20");
                    startActivity(intent);
                    rlOrder.setClickable(true);
                }
                break;
            case R.id.activity_my_relative_dispat://已配送
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    rlDispat.setClickable(false);
                    intent = new Intent(getActivity(), OrderAllActivity.class);
                    intent.putExtra("orderStatus", "40");
                    startActivity(intent);
                    rlDispat.setClickable(true);
                }
                break;
            case R.id.activity_my_relative_complete://已完成
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    rlComplete.setClickable(false);
                    intent = new Intent(getActivity(), OrderAllActivity.class);
                    intent.putExtra("orderStatus", "50");
                    startActivity(intent);
                    rlComplete.setClickable(true);
                }
                break;
            // This row and the ones after it repeat one pattern: check the id, set isBool, then
            // start the target activity.
            case R.id.my_seller_data:
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    my_seller_data.setClickable(false);
                    startActivity(
                            MySellerDataActivity.class);
                    my_seller_data.setClickable(true);
                }
                break;
            case R.id.my_message_inform://收货地址
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    my_inform.setClickable(false);
                    startActivity(AdminAddressActivity.class);
                    my_inform.setClickable(true);
                }
                break;
            case R.id.my_message://我的消息
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    my_message.setClickable(false);
                    startActivity(MyMessageActivity.class);
                    my_message.setClickable(true);
                }
                break;
            case R.id.my_about://设置
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    my_about.setClickable(false);
                    startActivity(SetSystemActivity.class);
                    my_about.setClickable(true);
                }
                break;
            case R.id.my_feedback://意见反馈
                if ("".equalsIgnoreCase(uid)) {
                    startActivity(LoginActivity.class);
                } else {
                    isBool = true;
                    my_feedback.setClickable(false);
                    startActivity(MyFeedbackActivity.class);
                    my_feedback.setClickable(true);
                }
                break;
            // The only navigation row that opens without checking for a stored id.
            case R.id.my_clear://关于
                isBool = true;
                my_clear.setClickable(false);
                startActivity(AboutActivity.class);
                my_clear.setClickable(true);
                break;
            default:
                break;
		}
	}

    public void loadData() {
        // The request is sent when either NetworkUtil check passes; if both fail, only a toast
        // appears and nothing on the page changes.
        if (NetworkUtil.isNetworkAvailable(getActivity())
                || NetworkUtil.isMobileAvailable(getActivity())) {
            // The progress dialog is closed in onFinish, which the handler runs after success or
            // failure.
            showProgressDialog();
            RequestParams params = new RequestParams();
            // The uid is sent as read in onResume, even when it is empty.
            params.put("uid", uid);
            AsyncHttpUtil.post("https://shop.example/api.php?m=user.getMember", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    Log.d(TAG, "进入我的页面的数据====" + content.toString());
                    // Only errno "1" updates the views; any other code, or a body that parses to
                    // null, leaves the page as it was.
                    bean = FastJsonUtils.parseObject(content, PersonalBean.class);
                    if (bean != null) {
                        if ("1".equals(bean.getErrno())) {
                            // Image paths from the server are joined to the site host. An empty
                            // background path keeps the current image, but the avatar is always
                            // loaded without that check.
                            if (!"".equals(bean.getBackgroundImg())) {
                                mApplication.getInstance().getImageLoader().displayImage("https://shop.example" + bean.getBackgroundImg(), ivBg, mApplication.getInstance().getOptions());
                            }
                            mApplication.getInstance().getImageLoader().displayImage("https://shop.example" + bean.getAvatar(), ivHead, mApplication.getInstance().getOptions());
                            textview_username.setText(bean.getNickname());
                            // Each counter shows the server's text when it is non-empty and is
                            // hidden when it is empty; for example obligations "3" shows "3" on
                            // the pay row, while obligations "" hides that row's counter.
                            if (!"".equals(bean.getObligations())) {
                                tvPay.setVisibility(View.VISIBLE);
                                tvPay.setText(bean.getObligations());
                            } else {
                                tvPay.setVisibility(View.GONE);
                            }
                            if (!"".equals(bean.getReceiveOrders())) {
                                tvOrder.setVisibility(View.VISIBLE);
                                tvOrder.setText(bean.getReceiveOrders());
                            } else {
                                tvOrder.setVisibility(View.GONE);
                            }
                            if (!"".equals(bean.getDistribution())) {
                                tvDispat.setVisibility(View.VISIBLE);
                                tvDispat.setText(bean.getDistribution());
                            } else {
                                tvDispat.setVisibility(View.GONE);
                            }
                            if (!"".equals(bean.getComplete())) {
                                tvComplete.setVisibility(View.VISIBLE);
                                tvComplete.setText(bean.getComplete());
                            } else {
                                tvComplete.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disProgressDialog();
                }
            });
        } else {
            showToast("您的网络不可用！");
        }
    }

    // 请求常量
    private static final int TAKE_PHOTO = 1;
    /**
     * MIME filter shared by the picker intent and the crop intent.
     */
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes: PHOTO_ZOOM marks the picker result, TAKE_PHOTO the camera, PHOTO_RESULT the
     * crop started by photoZoom. onActivityResult has branches for the first two.
     */
    private static final int PHOTO_ZOOM = 0;
    private static final int PHOTO_RESULT = 2;
    /**
     * uri, intent, fileName and bitmap carry state from launching an image intent to handling its
     * result: the camera output, the last intent, the target file name, and the scaled image shown
     * after upload.
     */
    private Uri uri;
    private Intent intent;
    private String fileName;
    private Bitmap bitmap;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, because the fragment resumes right after this callback; a reload at that
        // point would show the old server background before the upload finishes.
        isBool = false;
        if (requestCode == PHOTO_ZOOM) {
            if (resultCode == getActivity().RESULT_OK && data != null) {
                // The picked content Uri is turned into a file path, scaled down by Bimp, and
                // written over any existing file with the same name.
                Uri originalUri = data.getData();
                try {
                    bitmap = Bimp.revitionImageSize(PathUtil.getImageAbsolutePath(getActivity(), originalUri));
                    final File file = new File(getSDPath() + "/info/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    Bimp.compressBmpToFile(bitmap, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Called after the try block, so the upload is tried on this path whether or not
                // scaling or writing threw.
                toService(getSDPath() + "/info/" + fileName);
            }
        } else if (requestCode == TAKE_PHOTO) {
            if (resultCode == getActivity().RESULT_OK) {
                try {
                    // The camera photo is decoded from the path it was saved to. That path is the
                    // same file that is then deleted and rewritten, so decoding has to come first.
                    bitmap = Bimp.revitionImageSize(PathUtil.getImageAbsolutePath(getActivity(), uri));
                    File file = new File(getSDPath() + "/info/" + fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    Bimp.compressBmpToFile(bitmap, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Same upload path as the picker branch: <storage root>/info/youfan<millis>.jpg.
                toService(getSDPath() + "/info/" + fileName);
            }
        }
    }

    /**
     * 文件截图
     */
    public void photoZoom(Uri uri) {
        // Builds a crop request for the given image Uri, returned under request code PHOTO_RESULT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // Asks the crop activity to put the cropped bitmap in the result intent instead of a file.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }

    /**
     * Returns whether dest occurs anywhere in src; for example src "a/b.jpg" with dest "." gives
     * true. A null src throws NullPointerException.
     */
    public static boolean indexOfString(String src, String dest) {
        boolean flag = false;
        if (src.indexOf(dest) != -1)
            flag = true;
        return flag;
    }

    /**
     * 提供的图片上传借口
     */
    public void toService(String path) {
        // Adds ".jpg" only when the whole path has no dot. A dot in a folder name also counts, so
        // "/x.y/img" stays unchanged.
        if (!indexOfString(path, ".")) {
            path += ".jpg";
        }
        final File file = new File(path);
        RequestParams params = new RequestParams();
        try {
            // Sends the file as the imgFile form field. If the file is missing, put throws, the
            // error is printed, and the request still goes out without the field.
            params.put("imgFile", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpUtil.postFile("https://shop.example/kindeditor/php/uploadApi.php", path, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                ResponsBean parsebean = FastJsonUtils.parseObject(content, ResponsBean.class);
                // The local bitmap is shown as soon as any response body arrives. The URL is
                // stored and saved only when the parsed response has a non-empty url.
                ivBg.setImageBitmap(bitmap);
                if (parsebean != null) {
                    if (parsebean.getUrl() != null && !"".equals(parsebean.getUrl())) {
                        // Covers the case where loadData never produced a bean, so the setter and
                        // saveData have an object to work on.
                        if (bean == null) {
                            bean = new PersonalBean();
                        }
                        bean.setBackgroundImg(parsebean.getUrl());
                        saveData();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Upload failure only shows a toast; the background view keeps its previous image.
                showToast("上传失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 保存背景图
     */
    public void saveData() {
        // Only called from toService after bean has been set, so bean.getBackgroundImg() has an
        // object to read.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("backgroundImg", bean.getBackgroundImg());
        // Sends uid and the uploaded background path to the member update endpoint.
        AsyncHttpUtil.post("https://shop.example/api.php?m=user.updateMember", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        Log.d("更换背景", "更换背景===" + content);
                        System.out.println("更换背景:" + content.toString());
                        try {
                            // Whatever errmsg the server returns is shown, whatever the errno; an
                            // exception while parsing is caught and dropped.
                            ResponsBean errnoBean = FastJsonUtils.parseObject(content, ResponsBean.class);
                            if (errnoBean != null) {
                                if ("1".equals(errnoBean.getErrno())) {
                                }
                                showToast(errnoBean.getErrmsg());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    private void popBackground() {
        // 0x000000 has a zero alpha byte, so this drawable is fully transparent and the popup
        // keeps no visible backdrop of its own.
        ColorDrawable cd = new ColorDrawable(0x000000);
        pw.setBackgroundDrawable(cd);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Fades the whole activity window to 0.6 while the popup is open.
        lp.alpha = 0.6f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        // Sets the window alpha back to 1 when the popup closes by a row tap, the cancel row or an
        // outside touch.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 获取SD卡路径
     */
    public String getSDPath() {
        // Returns the external storage root when it is mounted; otherwise it shows a toast and
        // returns the app's cache folder. Callers add "/info/" plus fileName, giving
        // <root>/info/youfan<millis>.jpg.
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        } else {
            showToast("SD卡不存在");
            sdDir = getActivity().getCacheDir();
        }
        return sdDir.toString();
    }

	@Override
	public void doCancel() {
		logindialog.dismiss();
	}

	private void score() {
		Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
