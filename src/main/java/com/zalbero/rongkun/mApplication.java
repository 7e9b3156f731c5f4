/*
 * Sets up app-wide services at startup and exposes them through a static instance. The constructor
 * prepares the shared image loader and its display options. onCreate stores the instance,
 * configures the loader so that each image URL passes through AsyncHttpUtil.url before a
 * connection opens, and starts the location, vibrator, map and push services. It then posts a
 * request for the app's content texts and, when errno is "1", saves them through the preference
 * store. getBaseSharePreference creates that store on first use, so the save step works whenever
 * the reply arrives.
 */
package com.zalbero.rongkun;

import android.app.Application;
import android.app.Service;
import android.graphics.Bitmap;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.service.LocationService;
import com.baidu.location.service.WriteLog;
import com.baidu.mapapi.SDKInitializer;
import com.zalbero.rongkun.base.BaseSharePreference;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;

public class mApplication extends Application {
	private ImageLoader 				 imageloader;
	private DisplayImageOptions options;
	private static mApplication 		instance;
	public LocationService locationService;
	public Vibrator mVibrator;
	private BaseSharePreference	mBaseSharePreference;

	/**
	 * Display options: images are cached in memory and on disk and decoded as RGB_565, which uses
	 * two bytes per pixel.
	 */
	public mApplication() {
		imageloader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mApplication.instance = this;
		// The loader must be initialised before images are shown. The downloader subclass rewrites
		// each URL with AsyncHttpUtil.url before connecting.
		imageloader.init(new ImageLoaderConfiguration.Builder(this).imageDownloader(new BaseImageDownloader(this) {
			@Override
			protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
				return super.createConnection(AsyncHttpUtil.url(url), extra);
			}
		}).build());
		System.out.println("baseapplication====oncreate()");

		/***
		 * 初始化定位sdk，建议在Application中创建
		 */
		locationService = new LocationService(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
		WriteLog.getInstance().init();
		
		//在使用 SDK 各组间之前初始化  context 信息，传入 ApplicationContext  
		//注意该方法要再 setContentView 方法之前实现  
		SDKInitializer.initialize(getApplicationContext());
		//SDK初始化要用到 Context,请第一时间调用此接口
		JPushInterface.setDebugMode(true);//测试接口
		JPushInterface.init(this);

		// The texts of the agreement, disclaimer and about pages, and the service phone.
		AsyncHttpUtil.post("https://api.example/api.php?m=data.appContent", new RequestParams(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				// The content is saved only when errno equals "1"; any other reply leaves the
				// stored content unchanged.
				JSONObject obj = JSON.parseObject(content);
				if ("1".equals(obj.getString("errno"))) {
					getBaseSharePreference().saveAppContent(obj.getString("content"));
				}
			}
		});
	}



	/**
	 * Returns null until onCreate has stored the instance.
	 */
	public static mApplication getInstance() {
		if (instance != null) {
			return instance;
		}
		return null;
	}


	/**
	 * The store is created and initialised with this application on the first call; every later
	 * call returns that same object.
	 */
	public BaseSharePreference getBaseSharePreference(){
		if(mBaseSharePreference == null){
			synchronized ("synchronized") {
				mBaseSharePreference = new BaseSharePreference();
				mBaseSharePreference.init(this);
			}
		}
		return mBaseSharePreference;
	}
	public ImageLoader getImageLoader() {
		return imageloader;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}
}
