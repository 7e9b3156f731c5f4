/*
 * A press-and-hold voice recorder view whose subclasses supply two paths: one for the raw
 * recording and one for the converted file. bindingView attaches the touch handling to any view.
 * Pressing starts a SoundMeter recording and a 60-second CountDownTimer. Releasing discards a
 * recording under one second, or stops it, hands the raw path to the listener and converts it on
 * an AsyncTask to the second path. When the timer runs out first it does the same stop and
 * convert, and flags it so the later release adds nothing. After a finished recording, presses
 * play the converted file through one shared MediaPlayer until deleteVoice clears the files and
 * the finished state.
 */
package cn.fenrilio.android.widget.recorder;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilData;

import com.example.android_custom_widget_master.R;

import java.io.File;

public abstract class Recorder extends LinearLayout {
	private Context context ;
	private SoundMeter soundMeter ;
	private static long minMillis = 1000 ;// 录音的最短时长 毫秒
	/**
	 * Static, so shared by every Recorder: onTick lowers it, deleteVoice restores the full length,
	 * and the release handler compares it to decide whether the recording was too short.
	 */
	private static long millisUntilFinish = 60*1000 ; // 录音剩余的毫秒数
	private static long countMillis = 60*1000 ; // 录音总共时长 毫秒
	// 控件
	private ImageView status ;
	private ImageView volume ;
	private TextView hint ;
	/**
	 * True from press until release while a SoundMeter recording runs; the timer's onFinish only
	 * stops a recording when it is set.
	 */
	private boolean isStart = false  ;
	private TimeCount timeCount = null ;
	private boolean isAutoSend = false ; // 是否为超过最大时间自动发送，如果是意味着已经结束属于另外一种情况了
	/**
	 * Once set, a press plays the converted file instead of recording, until deleteVoice clears
	 * it.
	 */
	private boolean isFinish = false;
	private boolean isPlay = false ; // 是否正在播放
	// 监听
	private OnVoiceRecordSuccessListener onVoiceRecordSuccessListener ;
	/**
	 * A single player is reused for every playback; it is released when the view leaves the window
	 * and made again by the next playback.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public Recorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		initView();
	}
	public Recorder(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		soundMeter = new SoundMeter() ;
		// One 60-second timer with 1-second ticks, restarted on every press and cancelled on every
		// release.
		timeCount = new TimeCount(countMillis, 1000);
		LayoutInflater.from(getContext()).inflate(R.layout.recorder, this);
		status = (ImageView) findViewById(R.id.recorder_status);
		volume = (ImageView) findViewById(R.id.recorder_volume);
		hint = (TextView) findViewById(R.id.recorder_hint);
	}
	
	/** 播放完成的监听器 */
	private OnCompletionListener playFinishLis = new OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(onVoiceRecordSuccessListener!=null){
				onVoiceRecordSuccessListener.onVoivePlayFinish();
			}
		}
	};
	
	
	
	/**
	 * 绑定用于记录的View
	 */
	public void bindingView(View view) {
		view.setOnTouchListener(new OnTouchListener() {
			private int[] location = new int[2];

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (isFinish) {// 如果已经结束了，点击播放语音
						if (onVoiceRecordSuccessListener != null) {
							onVoiceRecordSuccessListener.onVoicePlay();
						}
						// Plays the converted file; if it is not ready yet, playMusic's failure
						// path reports playback finished at once.
						playMusic(configureFileMainPath(), playFinishLis);
						isPlay = true ;
						return true;
					}
					// 如果没有录制完成的话继续录制
					isStart = true;
					isAutoSend = false ;
					isStart = startRecord(configureFilePath());
					timeCount.start();
					v.getLocationInWindow(location);
					break;
				}
				case MotionEvent.ACTION_CANCEL:// 父控件接管手势时同松开
				case MotionEvent.ACTION_UP:
					timeCount.cancel();// 取消定时器任务
					// Elapsed time is judged from the last tick: 59500 remaining is at least 60000
					// - 1000 = 59000, so the file is deleted; 58000 remaining keeps it.
					if (millisUntilFinish >= countMillis - minMillis) {
						// 录音时长不足最短时长，删除录音文件
						UtilData.INSTANCE.deleteFile(new File(stopRecord()));
						ToastUtil.Show(context, "语音太短！");
					} else {
						// When the timer already stopped and converted the recording, the release
						// does nothing more.
						if (!isAutoSend) {// 如果没有自动提示就算自己结束了
							if (isStart) {
								String rawPath = stopRecord();
								if (onVoiceRecordSuccessListener != null) {
									onVoiceRecordSuccessListener.onVoiceRecordSuccess(rawPath);
								}
								startFormat(rawPath) ;
								// Set after the conversion starts so the next press plays rather
								// than records.
								isFinish = true ;
							}
							isStart = false;
						}
					}
					break;
				}
				return true;
			}
		});
	}
	
	/**
	 * 播放音乐
	 * @param soundFile 　音乐文件
	 */
	public MediaPlayer playMusic(String soundFile, OnCompletionListener lis) {
		try {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to idle so a new data source can be set. On a failure,
			// e.g. a file not yet converted, the listener hears that playback is over.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(soundFile);
			mMediaPlayer.prepare();
			mMediaPlayer.start(); 
			// The listener is attached only after a successful start; failures call it directly in
			// the catch block.
			if(lis!=null)mMediaPlayer.setOnCompletionListener(lis);
		} catch (Exception e) {
			e.printStackTrace();
			if (lis != null) {
				lis.onCompletion(mMediaPlayer);
			}
		}
		return mMediaPlayer;
	}
	
	/**
	 * 开始格式化
	 * @param rawPath 原始文件路径
	 */
	private void startFormat(final String rawPath){
		
		// Conversion runs off the UI thread; onPostExecute then reports the converted path on the
		// UI thread.
		new AsyncTask<String, Integer, String>(){

			@Override
			protected String doInBackground(String... params) {
				// params[0] is the main path passed to execute, so the converted file lands where
				// playback reads it.
				soundMeter.stopRecordingAndConvertFile(rawPath, params[0]);
				return params[0];
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (onVoiceRecordSuccessListener != null) {
					onVoiceRecordSuccessListener.onFormatFinish(result);
				}
			}
		}.execute(configureFileMainPath());
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/** 删除录音 */
	public void deleteVoice(){
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {//如果在播放就停止
			mMediaPlayer.stop();
		}
		isFinish = false ;
		// Puts the remaining time back to the full 60 seconds.
		millisUntilFinish = 60*1000;
		UtilData.INSTANCE.deleteFile(new File(configureFilePath()));//删除raw原始文件
		UtilData.INSTANCE.deleteFile(new File(configureFileMainPath()));//删除MP3文件
		if(onVoiceRecordSuccessListener!=null){
			onVoiceRecordSuccessListener.onVoiceDelete();
		}
	}
	
	
	/** 开启一个录音会话 */
	public boolean startRecord(String filePath){
		// micHandle receives the volume levels SoundMeter reports while recording.
		soundMeter.startRecording(filePath, micHandle);
		// 显示界面
		setVisibility(RelativeLayout.VISIBLE);
		status.setImageResource(R.drawable.recorder_status_record);
		volume.setVisibility(LinearLayout.VISIBLE);
		// 显示文字提示
		hint.setText(R.string.recorder_begining);
		hint.setBackgroundColor(Color.TRANSPARENT);
		return true ;
	}
	
	/** 结束录音会话并且返回文件的路径 */
	public String stopRecord(){
		setVisibility(RelativeLayout.GONE);
		return soundMeter.stop();
	}
	
	/** 声音改变 */
	private Handler micHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			setVolume(msg.what);
		};
	};
	
	/** 设置图标 */
	private void setVolume(double signalEMA) {
		// Levels 0 and 1 share the first icon, 2 to 7 each have their own, and every other value,
		// negative or above 7, shows the eighth.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.recorder_volume_1);
			break;
		case 2:
			volume.setImageResource(R.drawable.recorder_volume_2);
			break;
		case 3:
			volume.setImageResource(R.drawable.recorder_volume_3);
			break;
		case 4:
			volume.setImageResource(R.drawable.recorder_volume_4);
			break;
		case 5:
			volume.setImageResource(R.drawable.recorder_volume_5);
			break;
		case 6:
			volume.setImageResource(R.drawable.recorder_volume_6);
			break;
		case 7:
			volume.setImageResource(R.drawable.recorder_volume_7);
			break;
		default:
			volume.setImageResource(R.drawable.recorder_volume_8);
			break;
		}
	}
	
	/** 自定义倒计时 */
	private class TimeCount extends CountDownTimer {
		
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			// Same stop, notify and convert steps as a normal release, run when the full length
			// runs out while the button is still held.
			if (isStart) {
				String rawPath = stopRecord();
				if (onVoiceRecordSuccessListener != null) {
					onVoiceRecordSuccessListener
							.onVoiceRecordSuccess(rawPath);
				}
				startFormat(rawPath) ;
				isFinish = true ;
			}
			// Set even when nothing was recording, so the next release skips the stop-and-send
			// path.
			isAutoSend = true ;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			millisUntilFinish = millisUntilFinished ;
			// Shows the countdown once ten or fewer whole seconds remain: 10500 gives 10 - 1 = 9,
			// shown; 11200 gives 11 - 1 = 10, not shown.
			if(millisUntilFinished/1000-1<=9){
				hint.setText((millisUntilFinished / 1000) + "秒后自动停止录音并保存");
			}
		}
	}
	
	/**
	 * 设置格式化之后的录音监听器
	 */
	public void setOnVoiceRecordSuccessListener(OnVoiceRecordSuccessListener onVoiceRecordSuccessListener) {
		this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
	}
	
	
	/**
	 * Path the raw recording is written to and deleted from.
	 */
	public abstract String configureFilePath() ;
	
	/**
	 * Path of the converted file, used for conversion output, playback and deletion.
	 */
	public abstract String configureFileMainPath() ;
	
	/**
	 * 录音之后后的回调接口，注意rawPath指的是一开始录音的文件不是format的文件
	 *
	 */
	public static interface OnVoiceRecordSuccessListener {
		/**
		 * Called with the raw path before conversion starts; onFormatFinish follows with the
		 * converted path.
		 */
		void onVoiceRecordSuccess(String rawPath);
		void onFormatFinish(String formatPath);
		void onVoicePlay();
		void onVoiceDelete();
		void onVoivePlayFinish();
	}
}
