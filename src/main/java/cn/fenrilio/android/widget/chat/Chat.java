/*
 * Builds an abstract chat input bar: a text field with a voice/written toggle, a brow button and a
 * more/send button, over an expand area holding a tape button, a BrowViewPager and a more panel
 * with album and camera buttons. Each toggle button carries a ChatCate tag, and a click hands that
 * tag to setChatCate, which hides every panel, shows the requested one, then syncs the toggle
 * icon, keyboard and focus. Subclasses supply drawable ids, the brow list and string formatting,
 * while the host's OnChatItemClickListener handles keyboard, camera, album and send.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public abstract class Chat extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener, BrowViewPager.OnBrowClickListener {

	private OnChatItemClickListener onChatItemClickListener;

	private View expand;
	private View expandMore;
	private BrowViewPager expandBrow;
	private ImageView expandAlbum;
	private ImageView expandCamera;
	private ImageView expandTape;

	/**
	 * Cleared by hideWrittenVoice; while false a MORE click returns early and leaves every panel
	 * hidden.
	 */
	private boolean showMore = true;

	private ImageView writtenVoice, brow, moreSend;
	private EditText text;

	public interface OnChatItemClickListener {
		void closeKeyboard(View view);

		void showKeyboard(View view);

		void onCamera();

		void onAlbum();

		void onSend(String text);
	}

	/**
	 * Tags name what the next tap does: writtenVoice holds VOICE or WRITTEN, moreSend holds MORE
	 * or SEND, and brow always BROW.
	 */
	public enum ChatCate {
		WRITTEN, VOICE, BROW, MORE, SEND
	}

	/**
	 * Must be set before the user taps or touches anything, since the handlers call it without a
	 * null check.
	 */
	public void setOnChatItemClickListener(
			OnChatItemClickListener onChatItemClickListener) {
		this.onChatItemClickListener = onChatItemClickListener;
	}

	public Chat(Context context) {
		super(context);
		init();
	}

	public Chat(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Runs inside the constructor, so the abstract configure methods are called before subclass
	 * field initializers run and should not rely on subclass fields.
	 */
	private void init() {
		initView();
		initListener();
		initInfo();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat, this);
		text = (EditText) findViewById(R.id.chat_text);
		writtenVoice = (ImageView) findViewById(R.id.chat_written_voice);
		brow = (ImageView) findViewById(R.id.chat_brow);
		moreSend = (ImageView) findViewById(R.id.chat_more_send); // 点击加号
		expand = findViewById(R.id.chat_expand);
		expandMore = findViewById(R.id.chat_expand_more);
		expandBrow = (BrowViewPager) findViewById(R.id.chat_expand_brow);
		expandAlbum = (ImageView) findViewById(R.id.chat_expand_album);
		expandCamera = (ImageView) findViewById(R.id.chat_expand_camera);
		expandTape = (ImageView) findViewById(R.id.chat_expand_tape);
	}

	private void initListener() {
		writtenVoice.setOnClickListener(this);
		brow.setOnClickListener(this);
		moreSend.setOnClickListener(this);
		expandAlbum.setOnClickListener(this);
		expandCamera.setOnClickListener(this);
		text.setOnTouchListener(this);

		// Typing one character into an empty field tags moreSend SEND with the send image;
		// deleting back to empty restores MORE.
		text.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				this.temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (this.temp.length() > 0) {
					moreSend.setTag(ChatCate.SEND);
					moreSend.setImageResource(configureSendImage());
				} else {
					moreSend.setTag(ChatCate.MORE);
					moreSend.setImageResource(configureMoreImage());
				}
			}
		});
	}

	private void initInfo() {
		text.setBackgroundResource(configureTextImage());
		writtenVoice.setTag(ChatCate.VOICE);
		writtenVoice.setImageResource(configureVoiceImage());
		brow.setTag(ChatCate.BROW);
		brow.setImageResource(configureBrowImage());
		moreSend.setTag(ChatCate.MORE);
		moreSend.setImageResource(configureMoreImage());
		expandAlbum.setImageResource(configureExpandAlbumImage());
		expandCamera.setImageResource(configureExpandCameraImage());
		expandTape.setImageResource(configureExpandTapeImage());
		expandBrow.loadBrows(configureBrows(), this);
	}

	public ImageView getExpandTape() {
		return expandTape;
	}

	/**
	 * Switching focusability off and back on drops any focus the field holds while leaving it
	 * focusable for later touches.
	 */
	private void setEditTextFovusable() {
		text.setFocusable(false);
		text.setFocusableInTouchMode(false);
		text.setFocusable(true);
		text.setFocusableInTouchMode(true);
	}

	/**
	 * With isShow false only the panels are hidden, which is how touching the text field closes
	 * them.
	 */
	public void setChatCate(ChatCate chatCate, boolean isShow) {
		expand.setVisibility(View.GONE);
		expandTape.setVisibility(View.GONE);
		expandBrow.setVisibility(View.GONE);
		expandMore.setVisibility(View.GONE);
		expandBrow.setVisibility(View.GONE);
		if (isShow) {
			switch (chatCate) {
			case WRITTEN:
				writtenVoice.setTag(ChatCate.VOICE);
				writtenVoice.setImageResource(configureVoiceImage());
				break;
			case VOICE:
				// The next tap then lands in the WRITTEN case, which leaves the tape hidden and
				// restores the voice icon.
				writtenVoice.setTag(ChatCate.WRITTEN);
				writtenVoice.setImageResource(configureWrittenImage());
				expand.setVisibility(View.VISIBLE);
				expandTape.setVisibility(View.VISIBLE);
				break;
			case BROW:
				expand.setVisibility(View.VISIBLE);
				expandBrow.setVisibility(View.VISIBLE);
				break;
			case MORE:
				// Returning here skips the checks below, so the toggle icon and keyboard stay as
				// they were.
				if (showMore) {
					expand.setVisibility(View.VISIBLE);
					expandMore.setVisibility(View.VISIBLE);
					break;
				}
				return;
			case SEND:
				// Html.toHtml turns inserted image spans into img tags, and stringFormatBy
				// converts that HTML before onSend gets it; clearing the field afterwards sends
				// the watcher back to MORE.
				onChatItemClickListener.onSend(stringFormatBy(Html.toHtml(text
						.getText())));
				onChatItemClickListener.closeKeyboard(text);
				text.setText("");
				break;
			default:
				break;
			}
		}
		// Any state that leaves the tape hidden resets the toggle to VOICE, so the written icon
		// shows only while the tape panel is open.
		if (expandTape.getVisibility() == View.GONE) {
			writtenVoice.setTag(ChatCate.VOICE);
			writtenVoice.setImageResource(configureVoiceImage());
		}
		if (expand.getVisibility() == View.VISIBLE) {
			onChatItemClickListener.closeKeyboard(text);
		}
		if (expandBrow.getVisibility() == View.VISIBLE) {
			text.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chat_expand_album)
			onChatItemClickListener.onAlbum();
		else if (v.getId() == R.id.chat_expand_camera)
			onChatItemClickListener.onCamera();
		else {
			// Other clicks come from writtenVoice, brow or moreSend, whose tags pick the ChatCate.
			setEditTextFovusable();
			setEditTextFovusable();
			setChatCate((ChatCate) v.getTag(), true);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent e) {
		setChatCate(null, false);
		view.requestFocus();
		onChatItemClickListener.showKeyboard(view);
		// Returning false leaves the touch unconsumed so the field still handles it normally.
		return false;
	}

	@Override
	public void onBrowClick(String describe, int id) {
		// The drawable resource id travels as the img src; the ImageGetter parses it back and
		// loads the drawable at its intrinsic size before the result is appended.
		text.getText().append(
				Html.fromHtml("<img src='" + id + "'/>",
						new Html.ImageGetter() {

							@Override
							public Drawable getDrawable(String source) {
								int id = Integer.parseInt(source);
								Drawable drawable = getResources().getDrawable(
										id);
								drawable.setBounds(0, 0, drawable
										.getIntrinsicWidth(), drawable
										.getIntrinsicHeight());
								return drawable;
							}
						}, null));
	}

	public void hideWrittenVoice() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, 0);
		writtenVoice.setLayoutParams(layoutParams);
		showMore = false;
	}

	public void setEditTextHint(String hint) {
		text.setText("");
		text.setHint(hint);
	}

	protected abstract int configureTextImage();

	protected abstract int configureVoiceImage();

	protected abstract int configureWrittenImage();

	protected abstract int configureBrowImage();

	protected abstract int configureMoreImage();

	protected abstract int configureSendImage();

	protected abstract int configureExpandAlbumImage();

	protected abstract int configureExpandCameraImage();

	protected abstract int configureExpandTapeImage();

	protected abstract List<Map<String, Integer>> configureBrows();

	public abstract String htmlFormatBy(String content);

	protected abstract String stringFormatBy(String content);

}
