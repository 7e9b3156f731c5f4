/*
 * Shows and edits the seller's profile. On creation it posts the saved user id, parses the reply
 * into a PersonalBean and fills the views from it. The user then edits the name inline, the
 * birthday in a wheel popup, the sex in a popup, the school and faculty in other screens that
 * reply through EventBus events, and the avatar through gallery or camera, then crop, then upload.
 * The fields bean, sex and birthday carry these edits until saveData posts them. EventBus
 * registration starts in OnActCreate and ends in onDestroy, and initpop has to run before the sex
 * popup is first opened.
 */
package com.zalbero.rongkun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widget.image.RoundImageView;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.PersonalBean;
import com.zalbero.rongkun.bean.ResponsBean;
import com.zalbero.rongkun.bean.SchoolBean;
import com.zalbero.rongkun.bean.SchoolTypeBean;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.Bimp;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.zalbero.rongkun.utils.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

/**
 * 我的卖家 —>个人资料
 */
public class MySellerDataActivity extends BaseActivity{
	
	/**
	 * Root layout that every popup here is shown against, so it must be found in initView before
	 * any popup opens.
	 */
	private LinearLayout ll;
	/**
	 * Shared by the avatar popup and the date popup; it always refers to whichever of them was
	 * created last.
	 */
	private PopupWindow pw;
	/**
	 * Recreated on each sex-row tap around the single popViewSex, so the highlight chosen last
	 * time is still shown next time.
	 */
	private PopupWindow pwSex;
	private View popView;//弹不同窗口1
	private View popViewSex;//弹窗2
	private RoundImageView ivHead;
	
	//使用POP窗口布局界面控件
	private RelativeLayout rlAccount;
	private RelativeLayout rlUpdatepwd;
	private RelativeLayout rlcan;
	/**
	 * Editable; its current text is sent as the nickname when saving.
	 */
	private EditText tvName;
	
	private RelativeLayout rlName;
	private TextView tvAccount;//账号手机号
	private TextView tvWoman;
	private TextView tvMan;
	private RelativeLayout rlMan;
	private RelativeLayout rlWoman;
	private ImageView ivMan;
	private ImageView ivWoman;
	
	//--------------------------------访问网络后返回绑定对象，获取相关信息
	private PersonalBean bean;	
	private RelativeLayout rlDate;
	private RelativeLayout rlSex;
	private TextView tvDate;//选择日期
	private TextView tvSex;
	private WheelView year;
	private WheelView month;
	private WheelView day;
	/**
	 * Read from preferences in OnActCreate and sent as the uid by saveData; loadData reads
	 * preferences itself and does not use this field.
	 */
	private String uid;
	private RelativeLayout place_layout;
	private RelativeLayout complet;
	/**
	 * Starting position of the date wheels. These three are only read, never written, so the
	 * picker always opens on 2010-01-01.
	 */
	private int mYear = 2010;
	private int mMonth = 0;
	private int mDay = 1;
	/**
	 * Set from the loaded age, reset to 2010-01-01 when the date row is tapped, and rewritten each
	 * time a wheel stops; saveData sends it as the age.
	 */
	private String birthday;
	/**
	 * Stays "" until the loaded profile or the sex popup sets it to "1" or "2", and it is sent
	 * exactly as held.
	 */
	private String sex = "";
	
	//-----------------------------------
	private RelativeLayout rlSchool;//学校
	private RelativeLayout rlFaculy;//院系
	private TextView tvSchool;
	private TextView tvFaculy;	
	
	private Uri uri;
	private final static String IMAGE_UNSPECIFIED = "image/*";	// 以下是跟拍照和提取相片相关的常量
	/**
	 * Request codes: PHOTO_ZOOM is the gallery pick, TAKE_PHOTO the camera, and PHOTO_RESULT the
	 * crop; onActivityResult branches on them.
	 */
	private final static int PHOTO_RESULT = 2;
	private final static int PHOTO_ZOOM = 0;
	private final static int TAKE_PHOTO = 1;
	/**
	 * The cropped image, held so the avatar view can show it once the upload reports success.
	 */
	private Bitmap bitmap;
	private Intent intent;
	/**
	 * Camera output name, kept so onActivityResult can find the photo; replaced with a fresh name
	 * when the cropped copy is written.
	 */
	private String fileName;
	
	private RelativeLayout rlExit;
	private TextView colse;
	
	private RelativeLayout activity_third_binding;

	@Override
	public int getLayout() {
		return R.layout.activity_my_seller_data;
	}

	@Override
	public void initView() {
		//主界面
		ll = (LinearLayout) findViewById(R.id.activity_my_seller_data_linear);//屏幕
		ivHead = (RoundImageView) findViewById(R.id.my_seller_logo_image);//头像
		rlName = (RelativeLayout) findViewById(R.id.activity_my_seller_data_name);//名称栏
		rlAccount = (RelativeLayout) findViewById(R.id.activity_my_seller_data_account);//账号栏 和手机号码一致
		rlUpdatepwd = (RelativeLayout) findViewById(R.id.activity_my_seller_data_updatepwd);//修改密码
		rlDate = (RelativeLayout) findViewById(R.id.activity_my_seller_data_date);//生日
		rlSex = (RelativeLayout) findViewById(R.id.activity_my_seller_data_sex);//性别
		rlSchool = (RelativeLayout) findViewById(R.id.activity_my_seller_data_school);//学校
		rlFaculy = (RelativeLayout) findViewById(R.id.activity_my_seller_data_faculy);//院系
		
		tvName = (EditText) findViewById(R.id.activity_my_seller_data_tv_name);//名字
		tvAccount = (TextView) findViewById(R.id.activity_my_seller_data_tv_account);//电话号码
		tvDate = (TextView) findViewById(R.id.activity_my_seller_data_tv_date);//生日
		tvSex = (TextView) findViewById(R.id.activity_my_seller_data_tv_sex);//性别
		tvSchool = (TextView) findViewById(R.id.activity_my_seller_data_tv_school);//学校
		tvFaculy = (TextView) findViewById(R.id.activity_my_seller_data_tv_faculy);//院系
		
		
		rlExit = (RelativeLayout)findViewById(R.id.activity_my_seller_data_exit);
		activity_third_binding = (RelativeLayout)findViewById(R.id.activity_third_binding);
	}

	/**
	 * Every row routes to OnViewClick through this. initpop is called here so the sex popup views
	 * exist before the first sex tap.
	 */
	@Override
	public void iniClickListener() {
		ivHead.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlAccount.setOnClickListener(this);
		rlUpdatepwd.setOnClickListener(this);
		
		rlDate.setOnClickListener(this);
		rlSex.setOnClickListener(this);
		rlSchool.setOnClickListener(this);
		rlFaculy.setOnClickListener(this);
		
		rlExit.setOnClickListener(this);
		activity_third_binding.setOnClickListener(this);
		
		initpop();
	}
	
	/**
	 * 
	 * 初始化性别弹窗控件
	 */
	private void initpop(){
		// Inflated only once; the man/woman highlight set on these views persists for the whole
		// activity.
		popViewSex = getLayoutInflater().inflate(R.layout.pop_my_update_sex, null);
		rlMan = (RelativeLayout) popViewSex.findViewById(R.id.pop_my_update_relative_man);
		rlWoman = (RelativeLayout) popViewSex.findViewById(R.id.pop_my_update_relative_woman);
		rlcan = (RelativeLayout) popViewSex.findViewById(R.id.pop_my_update_sex_cancle);
		tvMan = (TextView) popViewSex.findViewById(R.id.pop_my_update_tv_man);
		tvWoman = (TextView) popViewSex.findViewById(R.id.pop_my_update_tv_woman);
		
		ivMan = (ImageView) popViewSex.findViewById(R.id.pop_my_update_iv_man);
		ivWoman = (ImageView) popViewSex.findViewById(R.id.pop_my_update_iv_woman);
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("个人资料");
		showLeftImage();
		// Registered before any school or faculty screen can post a SchoolTypeBean back to this
		// activity.
		EventBus.getDefault().register(this);
		
		loadData();
		//保存
		setRightText("保  存",new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving is triggered only from this title-bar button.
				saveData();
			}
		});
		
		//获取用户id
		uid = mApplication.getInstance().getBaseSharePreference().readUserid();
	}

	@Override
	public void OnViewClick(View view) {
		
		switch (view.getId()) {
		//头像
		case R.id.my_seller_logo_image:
			hideKeyboard();
			// Inflated afresh on each tap, so the three listeners below bind to the new popup's
			// views.
			popView = getLayoutInflater().inflate(R.layout.pop_my_update_fengmian, null);
			
			RelativeLayout rlTu = (RelativeLayout) popView.findViewById(R.id.rl_my_pop_upload_tuku);
			RelativeLayout rlPai = (RelativeLayout) popView.findViewById(R.id.rl_my_pop_upload_photo);
			RelativeLayout rlCancle = (RelativeLayout) popView.findViewById(R.id.my_pop_cancel_button);
			
			pw = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			pw.setTouchable(true);
			pw.setOutsideTouchable(true);
			pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			pw.showAtLocation(ll, Gravity.CENTER_VERTICAL, 0, 0);
			
			// Dims the activity behind the popup; the dismiss listener that popBackground installs
			// undims it again.
			popBackground(pw);
			
			//相册
			rlTu.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw != null) {
						pw.dismiss();
					}
					// The picked image comes back under PHOTO_ZOOM and is then sent on to
					// cropping.
					intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                /* 取得相片后返回本画面 */  
	                startActivityForResult(intent, PHOTO_ZOOM);  
				}
			});
			
			//拍照
			rlPai.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw != null) {
						pw.dismiss();
					}
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// Time-based name, e.g. a clock value of 1000 gives youfan1000.jpg. It is
					// stored so that the TAKE_PHOTO result can rebuild the same path.
					fileName = "youfan"+System.currentTimeMillis()+".jpg";
					// The folder must exist before the camera app writes to the EXTRA_OUTPUT file.
					new File(getSDPath() +"/info/").mkdirs();
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getSDPath() +"/info/" +  fileName)));

					startActivityForResult(intent, TAKE_PHOTO);
				}
			});
			
			rlCancle.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pw != null) {
						pw.dismiss();
					}
				}
			});
			
			break;
		//密码
		case R.id.activity_my_seller_data_updatepwd:
			rlUpdatepwd.setClickable(false);
			startActivity(UpdatePasswrodActivity.class);
			rlUpdatepwd.setClickable(true);
			break;
		//生日
		case R.id.activity_my_seller_data_date:
			hideKeyboard();
			//初始化首次进入界面
			birthday = "2010-01-01";
			showTimePopWindow();
			break;
		//性别
		case R.id.activity_my_seller_data_sex:
			hideKeyboard();
			// Creates and shows pwSex first; the listeners below are reattached to the shared
			// popup rows on every tap.
			setsexpopview();
			rlMan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvMan.setTextColor(getResources().getColor(R.color.title_background));
					
					ivMan.setImageResource(R.drawable.select_man);
					
					tvWoman.setTextColor(getResources().getColor(R.color.text_black));
					ivWoman.setImageResource(R.drawable.not_select_woman);
					// Uses the same code that loadData reads from the profile: "1" is male, "2"
					// female.
					sex = "1";
					tvSex.setText("男");
					if (pwSex != null) {
						pwSex.dismiss();
					}
				}
			});
			
			rlWoman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tvWoman.setTextColor(getResources().getColor(R.color.title_background));
					ivWoman.setImageResource(R.drawable.select_woman);
					tvMan.setTextColor(getResources().getColor(R.color.text_black));
					ivMan.setImageResource(R.drawable.not_select_man);
					sex = "2";
					tvSex.setText("女");
					if (pwSex != null) {
						pwSex.dismiss();
					}
				}
			});
			
			rlcan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (pwSex != null) {
						pwSex.dismiss();
					}
				}
			});
			
			break;
		//现有社交账号
		case R.id.activity_third_binding:
			startActivity(MyBindingLoginActivity.class);
			break;
		//学校
		case R.id.activity_my_seller_data_school:
			rlSchool.setClickable(false);
			// The chosen school returns as a SchoolTypeBean event whose msg is "school".
			startActivity(SchoolActivity.class);
			rlSchool.setClickable(true);
			break;
		//学院
		case R.id.activity_my_seller_data_faculy:
			rlFaculy.setClickable(false);
			intent = new Intent(this,FacultyActivity.class);
			// The faculty list is scoped to the currently chosen school's id, "" before one is chosen.
			intent.putExtra("faculty",bean == null || bean.getCollege1() == null ? "" : bean.getCollege1().getCid());
			startActivity(intent);
			rlFaculy.setClickable(true);
			break;
		case R.id.activity_my_seller_data_exit:
			rlExit.setClickable(false);
			rlExit.setClickable(true);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 数据回调获取学校逻辑
	 * @param typeBean
	 */
	public void onEventMainThread(SchoolTypeBean typeBean) {
		// Without a loaded profile there is nothing to save the choice into.
		if (bean == null) {
			return;
		}
		if ("school".equals(typeBean.getMsg())) {
			tvSchool.setText(typeBean.getName());
			tvFaculy.setText("");
			SchoolBean scBean=new SchoolBean(typeBean.getLinkageid(), typeBean.getName());
			bean.setCollege1(scBean);
			bean.setCollege2(new SchoolBean("", ""));
		}
		
		if ("faculty".equals(typeBean.getMsg())) {
			tvFaculy.setText(typeBean.getName());
			SchoolBean scBean=new SchoolBean(typeBean.getLinkageid(), typeBean.getName());
			bean.setCollege2(scBean);
		}
	}
	
	/**
	 * 
	 * 初始化加载数据
	 */
	public void loadData(){
		// Stops only when both network checks fail, and before any progress dialog is shown.
		if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("uid",mApplication.getInstance().getBaseSharePreference().readUserid());
		AsyncHttpUtil.post("https://api.example/api.php?m=user.getMember", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				// bean is replaced by whatever parses, even when errno is not "1"; the views are
				// filled only when it is "1".
				bean = FastJsonUtils.parseObject(content, PersonalBean.class);
				
				if (bean != null && "1".equals(bean.getErrno())) {
					// The avatar value is a path that gets prefixed with the API host before the
					// image loader fetches it.
					mApplication.getInstance().getImageLoader().displayImage("https://api.example" + bean.getAvatar(), 
							ivHead ,mApplication.getInstance().getOptions());
					tvName.setText(bean.getNickname());
					tvAccount.setText(bean.getMobile());
					
					//男
					if ("1".equals(bean.getSex())) {
						tvSex.setText("男");
						
						tvMan.setTextColor(getResources().getColor(	R.color.title_background));
						
						ivMan.setImageResource(R.drawable.select_man);
						
						tvWoman.setTextColor(getResources().getColor(R.color.text_black));
						ivWoman.setImageResource(R.drawable.not_select_woman);
						sex = "1";
					}else if ("2".equals(bean.getSex())) {
						tvSex.setText("女");
						
						sex = "2";
						tvWoman.setTextColor(getResources().getColor(R.color.title_background));
						ivWoman.setImageResource(R.drawable.select_woman);
						
						tvMan.setTextColor(getResources().getColor(R.color.text_black));
						ivMan.setImageResource(R.drawable.not_select_man);
					}else {
						tvSex.setText("保密");
					}
					
					tvDate.setText(bean.getAge());
					// The server's age field doubles as the birthday string, so it is sent back
					// unchanged unless the picker alters it.
					birthday = bean.getAge();
					if (bean.getCollege1() != null) {
						tvSchool.setText(bean.getCollege1().getCname());
					}
					if (bean.getCollege2() != null) {
						tvFaculy.setText(bean.getCollege2().getCname());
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
				// Runs after either success or failure, so the dialog shown before the post is
				// always dismissed.
				disProgressDialog();
			}
		});
	}
	
	/**
	 * 
	 * 保存数据
	 */
	public void saveData(){
		if (!NetworkUtil.isNetworkAvailable(this) && !NetworkUtil.isMobileAvailable(this)) {
			showToast("您的网络不可用！");
			return;
		}
		// The avatar and college ids come from bean, so there is nothing valid to send before
		// loadData has parsed a reply.
		if (bean == null) {
			showToast("资料未加载，请稍后再试");
			return;
		}
		showProgressDialog();
		String age_my;
		// birthday holds the loaded age until the date picker changes it.
		if (birthday == null) {
			age_my = "";
		} else {
			age_my = birthday;
		}
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Either the path from the loaded profile or the URL stored by a successful upload in
		// toService.
		params.put("avatar",bean.getAvatar() == null ? "":bean.getAvatar());
		
		params.put("nickname",tvName.getText().toString());
		params.put("age", age_my);
		params.put("sex",sex);
		// Both ids come from the SchoolBeans that onEventMainThread replaces, or from the loaded
		// profile.
		params.put("college1",bean.getCollege1() == null ? "" : bean.getCollege1().getCid());
		//院系
		params.put("college2",bean.getCollege2() == null ? "" : bean.getCollege2().getCid());
				
		AsyncHttpUtil.post("https://api.example/api.php?m=user.updateMember", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				
				ResponsBean errnoBean = FastJsonUtils.parseObject(content, ResponsBean.class);
				//验证用户信息是否正确
				if (errnoBean != null) {
					// Closes the screen only on errno "1", but the server message is toasted in
					// every parsed case.
					if ("1".equals(errnoBean.getErrno())) {
						finish();
					}
					showToast(errnoBean.getErrmsg());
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
	}
	
	
	// 相册、拍照和裁剪的回调函数  
			@Override  
			protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
				super.onActivityResult(requestCode, resultCode, data);
				// Gallery and camera both lead into photoZoom, and the crop result saves the image
				// and uploads it.
				if (requestCode == PHOTO_ZOOM) {
					if (resultCode == RESULT_OK) {
						if (data != null) {
							photoZoom(data.getData());
						}
					} else if (resultCode == RESULT_CANCELED) {
					} else {
						Log.e("拍照失败", "拍照失败");
					}
				} else if (requestCode == TAKE_PHOTO) {
					if (resultCode == RESULT_OK) {
						// Rebuilds the path from the fileName that was set when the camera was
						// launched.
						File picture = new File(getSDPath() +"/info/" +  fileName);
						photoZoom(Uri.fromFile(picture));
					}

				} else if (requestCode == PHOTO_RESULT) {
					if (data != null) {
						Bundle extras = data.getExtras();
						if (extras != null) {
							// The crop intent asked for return-data, so the cropped image arrives
							// in the extras under "data".
							bitmap = extras.getParcelable("data");
							bitmap = Bimp.getBitmap(bitmap, 100, 100);
							
							File f = new File(getSDPath()+"/info/");
							if(!f.exists())
							f.mkdirs();
							// A new name keeps the cropped file apart from the camera's original.
							fileName = "youfan"+System.currentTimeMillis()+".jpg";
							File file = new File(getSDPath() +"/info/" +  fileName); 
							if(file.exists()){
								file.delete();
							}
							try {
								Bimp.saveMyBitmap(getSDPath()+"/info/", fileName, bitmap);
								
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The upload is started even if writing the file threw.
							toService(getSDPath()+"/info/"+fileName);
						}
					}
				}  
			}  

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in OnActCreate.
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * =============================================时间选择控件
	 */
	private void getDataPick() {
		// The year wheel runs from 1950 to the current year, so an index is the year minus 1950;
		// for example 2010 is index 60. The month index is the month minus 1. The year, month and
		// day wheels must be assigned before this is called.
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);

		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;

		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this
				, 1950, norYear);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(false);
		year.addScrollingListener(scrollListener);

		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(false);
		month.addScrollingListener(scrollListener);

		// Sizes the day wheel for the starting month before its position is set, so curDate - 1
		// falls inside the range.
		initDay(curYear, curMonth);
		day.setCyclic(false);
		day.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);

		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
	}
	
	/**
	 * Shared by all three wheels, so any wheel stopping recomputes the whole date.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;
			int n_month = month.getCurrentItem() + 1;

			initDay(n_year, n_month);
			// Clamps the day when the new month is shorter. For example, day index 30 (the 31st)
			// moving to February 2011 gives getDay 28 and min(30, 27) = 27, which is the 28th.
			day.setCurrentItem(Math.min(day.getCurrentItem(), getDay(n_year, n_month) - 1));
			// Formats the date as year-month-day with zero-padded month and day; indexes 60, 2 and
			// 4 give 2010-03-05.
			birthday = new StringBuilder().append((year.getCurrentItem() + 1950))
			.append("-").append((month.getCurrentItem() + 1) < 10 ? "0"
					+ (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1))
					.append("-").append(((day.getCurrentItem() + 1) < 10) ? "0"
							+ (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1)).toString();
		}
	};
	
	/**
	 * Replaces the day adapter with 1..getDay entries, padded to two digits.
	 */
	private void initDay(int selectedYear, int selectedMonth) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1,
				getDay(selectedYear, selectedMonth), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	/**
	 * A year counts as leap when year % 4 is 0, so February 1952 gives 29 and February 1953 gives
	 * 28. Months 4, 6, 9 and 11 fall to the default of 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}
	
	/**
	 * Inflates a new full-screen popup on each call and reassigns pw and all three wheels, so the
	 * listeners always act on the current wheels.
	 */
	public void showTimePopWindow() {
		LayoutInflater inflaterDl = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout0 = inflaterDl.inflate(R.layout.popwindow_place_select, null);
		pw = new PopupWindow(layout0, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pw.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
		
		place_layout = (RelativeLayout) layout0.findViewById(R.id.place_layout);
		complet = (RelativeLayout) layout0.findViewById(R.id.place_complet);
		
		year = (WheelView) layout0.findViewById(R.id.id_province);
		month = (WheelView) layout0.findViewById(R.id.id_city);
		day = (WheelView) layout0.findViewById(R.id.id_district);
		
		//时间布局
		getDataPick();
		complet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// birthday has already been updated by the scroll listener, so confirming only
				// copies it into the date text.
				tvDate.setText(birthday);
				pw.dismiss();
			}
		});
		
		place_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on this layout closes the popup without copying birthday into the date
				// text.
				pw.dismiss();
			}
		});
	}
	
	/**
	 * 弹窗
	 */
	private void setsexpopview(){
		pwSex = new PopupWindow(popViewSex, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		pwSex.setTouchable(true);
		pwSex.setOutsideTouchable(true);
		pwSex.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pwSex.showAtLocation(ll, Gravity.CENTER_VERTICAL, 0, 0);
		popBackground(pwSex);
	}
	
	/**
	 * 
	 * @param uri
	 *            要裁剪的图片
	 */
	public void photoZoom(Uri uri) {

		// Asks for a square crop at 250 by 250 returned inline, and the result comes back under
		// PHOTO_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, PHOTO_RESULT);
	}
	
	/**
	 * 方法描述：判断一个字符串是否含有另一个字符串
	 * @param src
	 * @param dest
	 * @return boolean
	 */
	public static boolean indexOfString(String src, String dest) {
		// Same result as contains; it throws if src or dest is null.
		boolean flag = false;
		if (src.indexOf(dest) != -1) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 上传头像到服务器
	 */
	 	
	public void toService(String path) {
		//如果文件路径没有包含. 则追加.jpg
		if (!indexOfString(path, ".")) {
			path = path + ".jpg";
		}
		
		File f = new File(path);
		RequestParams params = new RequestParams();
		try {
			// A FileNotFoundException is only printed, and the post below still goes ahead.
			params.put("imgFile", f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpUtil.postFile("https://api.example/kindeditor/php/uploadApi.php", path , params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String content) {
				ResponsBean errBean = FastJsonUtils.parseObject(content, ResponsBean.class);
				
				if (errBean != null) {
					if ("1".equals(errBean.getErrno())) {
						// Shows the local cropped bitmap rather than reloading it, and stores the
						// returned URL in bean so the next save sends it as the avatar.
						ivHead.setImageBitmap(bitmap);
						if (!"".equals(errBean.getUrl()) && errBean.getUrl() != null) {
							if (bean != null) {
								bean.setAvatar(errBean.getUrl());
							}
						}
					}
					// The server message is shown for every parsed reply, whether it succeeded or
					// not.
					showToast(errBean.getErrmsg());
				}
			}
			
			@Override
			public void onFailure(Throwable error) {
				super.onFailure(error);
				showToast("上传失败");
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	/**
	 * popwindow 背景虚化
	 * @param  pw
	 * @return void
	 */
	private void popBackground(final PopupWindow pw) {
		ColorDrawable cd = new ColorDrawable(0x000000);
		pw.setBackgroundDrawable(cd);
		// Dims the whole activity window to 0.6 alpha while the popup is open.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha =0.6f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(lp);
		// Replaces any earlier dismiss listener on this popup, and restores full alpha when the
		// popup closes.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(lp);
			}
		});
	}
}
