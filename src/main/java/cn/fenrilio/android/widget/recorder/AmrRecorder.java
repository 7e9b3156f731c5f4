/*
 * Press-and-hold voice recorder: the view passed to bindingView records while held, with a 60 s
 * countdown, a volume icon refreshed every 300 ms, and a too-short check on release. Once a
 * recording succeeds, the same press plays, stops or resumes it through one shared MediaPlayer.
 * isFinishRecord, isStart, isTimeout and millisUntilFinish are shared between the touch handler
 * and the timer callbacks. The subclass supplies the file path for recording, playback and
 * deletion.
 */
package cn.fenrilio.android.widget.recorder;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;

import com.example.android_custom_widget_master.R;

import java.io.IOException;

public abstract class AmrRecorder extends LinearLayout {
	
	/**
	 * Called for each recording, playback and delete, so it must return the same path throughout
	 * one record-and-play cycle.
	 */
	public abstract String configureFilePath();
	private Context context;
	private AmrSoundMeter soundMeter;
	
	public AmrRecorder(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AmrRecorder(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	private ImageView status;
	private ImageView volume;
	private TextView hint;
	
	private boolean isStart = false;
	private TimeCount timeCount = null;
	private boolean isTimeout = false;
	/**
	 * Remaining milliseconds as last reported by the countdown; the release handler reads it to
	 * judge the clip length.
	 */
	private long millisUntilFinish = 60 * 1000L;
	private static long minMillis = 1000L; // 最短发送时间间隔1s
	private static long countMillis = 60 * 1000L; // 最长发送时间间隔60s
	
	private OnVoiceRecordListener onVoiceRecordSuccessListener;
	
	private void initView() {
		soundMeter = new AmrSoundMeter();
		timeCount = new TimeCount(countMillis, minMillis);

		LayoutInflater.from(getContext()).inflate(R.layout.amr_recorder, this);
		status = (ImageView) findViewById(R.id.recorder_status);
		volume = (ImageView) findViewById(R.id.recorder_volume);
		hint = (TextView) findViewById(R.id.recorder_hint);
	}
	
	public void bindingView(View view) {
		view.setOnTouchListener(new OnTouchListener() {
				
			private int[] location = new int[2];
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// After a successful recording, a press controls playback instead of starting
					// a new recording.
					if (isFinishRecord) {
						if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
							if (onVoiceRecordSuccessListener != null)
								onVoiceRecordSuccessListener.onVoicePause();
							mMediaPlayer.stop();
						} else if (isPause) { 
							if (onVoiceRecordSuccessListener != null)
								onVoiceRecordSuccessListener.onVoiceContinue();
							mMediaPlayer.setOnCompletionListener(playFinishLis);
							mMediaPlayer.start(); // 暂停状态
						} else {
							playMusic(configureFilePath(), playFinishLis); // 播放刚刚录制的语音
							if (onVoiceRecordSuccessListener != null)
								onVoiceRecordSuccessListener.onVoicePlay();
						}
					} else {
						// Reset before each recording so a stale value from the previous countdown
						// cannot make the length check pass.
						millisUntilFinish = countMillis;
						isTimeout = false;
						isStart = startRecord(configureFilePath());
						timeCount.start();
						v.getLocationInWindow(location);
						if (onVoiceRecordSuccessListener != null)
							onVoiceRecordSuccessListener.onVoiceBeginRecord(mMediaPlayer);
					}
					break;
				case MotionEvent.ACTION_UP:		
					// Cancelling on release keeps onFinish from reporting the clip a second time.
					timeCount.cancel();
					// When the 60 s limit has already fired, onFinish has stopped and reported the
					// recording, so release does nothing more.
					if (!isTimeout) {
						// Ticks arrive about once per second, so a release at 0.5 s leaves roughly
						// 60000 ms, which is at least 59000 and counts as too short. A release at
						// 2.5 s leaves about 58000 from the last tick, so the clip is kept.
						if (millisUntilFinish >= countMillis - minMillis) { // 语音太短				
							stopRecord();
							ToastUtil.Show(context, "语音太短！");
							deteteRecord();
							if (onVoiceRecordSuccessListener != null)
								onVoiceRecordSuccessListener.onVoiceShort();
						} else {
							if (isStart) {
								if (onVoiceRecordSuccessListener != null)
									onVoiceRecordSuccessListener.onVoiceRecordSuccess( stopRecord() );
								isFinishRecord = true;
							}
							isStart = false;
						}
					}
				}
				return true;
			}
		});
	}

	public boolean startRecord(String filePath) {
		soundMeter.start(filePath);
		setVisibility(VISIBLE);
		status.setImageResource(R.drawable.recorder_status_record);
		volume.setVisibility(VISIBLE);
		hint.setText(R.string.recorder_begining);
		hint.setBackgroundColor(Color.TRANSPARENT);		
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		return true;
	}
	
	public String stopRecord() {
		if (mPollTask != null)
			mHandler.removeCallbacks(mPollTask);
		// Hides this widget once recording ends; startRecord makes it visible again.
		setVisibility(GONE);
		return soundMeter.stop();
	}
	
	public boolean deteteRecord() {
		if (mMediaPlayer.isPlaying())
			mMediaPlayer.stop();
		// Clearing the flag returns the bound view to recording mode on the next press.
		isFinishRecord = false;
		return soundMeter.deleteFile(configureFilePath());
	}
	
	private static final int POLL_INTERVAL = 300; // 每300ms刷新一次麦克风音量
	private Handler mHandler = new Handler();
	/**
	 * Reposts itself every 300 ms, so it keeps running until stopRecord removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = soundMeter.getAmplitude();
			setVolume(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};
	
	// 声音持续多久，自动停止录音
	private class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		};
		
		@Override
		public void onTick(long millisUntilFinished) {
			millisUntilFinish = millisUntilFinished;
			// Shows the countdown only near the end: at 10999 ms left, 10 - 1 = 9 passes the check
			// and the hint starts showing 10 seconds, while at 11000 ms, 11 - 1 = 10 does not.
			int allSecond = (int) (millisUntilFinish / 1000) - 1;
			if (allSecond <= 9) {
				hint.setText(millisUntilFinished / 1000 + "秒后发送");
			}
		}
		
		@Override
		public void onFinish() {
			// Acts only while a recording is running; it marks the clip finished and reports it
			// just as a normal release would.
			if (isStart) {
				isFinishRecord = true;
				String filePath = stopRecord();
				if (onVoiceRecordSuccessListener != null)
					onVoiceRecordSuccessListener.onVoiceRecordSuccess( filePath );
				isTimeout = true;
			}
		}
	}

	private void setVolume(double signalEMA) {
		
		// Truncates the amplitude to an int: 3.7 picks level 3, 0 and 1 share level 1, and
		// anything from 8 up, or negative, falls to level 8.
		switch ( (int) signalEMA) {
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

	public interface OnVoiceRecordListener {
		public void onVoiceBeginRecord(MediaPlayer mediaPlayer);
		public void onVoiceShort();
		public void onVoiceRecordSuccess(String filePath);
		public void onVoivePlayFinish();
		public void onVoicePlay();
		public void onVoicePause();
		public void onVoiceContinue();
	}
	
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	public MediaPlayer playMusic(String path, MediaPlayer.OnCompletionListener lis) {
		try {
			if (mMediaPlayer.isPlaying())
				mMediaPlayer.stop();
			// reset clears the previous source so setDataSource can be called again on the shared
			// player.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			// prepare is synchronous; any failure here is printed and swallowed, and the same
			// player is still returned.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			// The completion listener is attached after start, and is left unchanged when lis is
			// null.
			if (lis != null)
				mMediaPlayer.setOnCompletionListener(lis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mMediaPlayer;
	}
	
	private boolean isFinishRecord = false;
	private boolean isPause = false;
	
	/**
	 * Uses the shared player, so it resets whatever clip was loaded. Returns whole seconds,
	 * truncated (4500 ms gives 4), and 0 for a null or empty path or on failure.
	 */
	public int getMp3Duration(String mp3Path) {
		int duration = 0;
		if (mp3Path == null || mp3Path.equals(""))
			return 0;
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(mp3Path);
			mMediaPlayer.prepare();
			duration = mMediaPlayer.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return duration;
	}
	
	private class OnVoiceFinish implements android.media.MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (onVoiceRecordSuccessListener != null)
				onVoiceRecordSuccessListener.onVoivePlayFinish();
			isPause = false;
		}
	}
	private OnVoiceFinish playFinishLis = new OnVoiceFinish();
	
	public void setOnVoiceRecordSuccessListener(OnVoiceRecordListener onVoiceRecordSuccessListener) {
		this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
	}
}
