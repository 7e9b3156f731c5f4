/*
 * Shows a list of items as swipeable pages with a round dot per page and a title for the current
 * page, turning pages on a timer. show builds, at the same index for each element, a page through
 * createitem, a dot through createLight and a title through createItemTitle. It then sets a new
 * adapter, selects page 0 and posts the first timer tick. Every 3 seconds the handler steps
 * currentPosition up to the last page and back down to the first. Each selected page, from the
 * timer or a swipe, updates the stored position, the lit dot and the title.
 */
package cn.fenrilio.android.widget.advert;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetAdvertRoundness<T> extends RelativeLayout implements ViewPager.OnPageChangeListener{

	private InsideViewPager viewPaper;
	private LinearLayout linearLayout;
	private final int DELAYED = 3*1000;
	private int currentPosition;
	private List<View> views = new ArrayList<>() ;
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	private TextView advert_title;
	private String[] titles;
	private Handler handler;

	public WidgetAdvertRoundness(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
		initLintener();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert_roundness, this);
		viewPaper = (InsideViewPager) findViewById(R.id.advert_round_view_pager);
		linearLayout = (LinearLayout) findViewById(R.id.advert_round_indicator_light);
		advert_title = (TextView) findViewById(R.id.advert_title);
	}
	private void initLintener() {
		viewPaper.setOnPageChangeListener(this);
	}
	public void show(List<T> list) {
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// A new list: the old adapter still removes its own pages from the pager.
		views = new ArrayList<>();
		linearLayout.removeAllViews();
		// Titles share indexes with pages and dots, so titles[i] is shown while page i is
		// selected.
		titles = new String[list.size()];
		viewPaper.setBackgroundDrawable(null);
		for(int i=0;i<list.size();i++){
			T t = list.get(i);
			// The listener is read now, so it must be set before show for these pages to receive
			// it.
			views.add(createitem(t,onAdvertItemClickListener));
			linearLayout.addView(createLight());
			titles[i] = createItemTitle(t);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPaper.setAdapter(adapter);
		setLightSelected(0);
		play();
		// play only builds the handler and posts nothing, so this first tick starts the timer;
		// each tick then posts the next.
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}
	public ImageView createLight(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// LayoutParams sizes are pixels, so each dot is 11 by 11 pixels with 10 pixels after it,
		// whatever the screen density.
		params.height = 11;
		params.width = 11;
		params.rightMargin = 10;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(params);
		return imageView;
	}
	private void play() {
		// Bound to the calling thread's Looper, normally the UI thread; size is fixed from the
		// list built by the same show call.
		handler = new Handler(){
			private boolean direction;
			private int size = views.size();
			public void handleMessage(Message msg) {
				// With 4 pages the ticks move from 0 to 1, 2, 3, then 2, 1, 0, then up again.
				if(currentPosition == 0){
					direction = true;
				}else if(currentPosition == (size-1)){
					direction = false;
				}
				if(direction){
					currentPosition++;
				}else{
					currentPosition--;
				}
				// Selecting the page calls onPageSelected, which updates the dot and the title.
				viewPaper.setCurrentItem(currentPosition);
				sendEmptyMessageDelayed(0, DELAYED);//激活下一次
			}
		};
	}
	private void setLightSelected(int position){
		currentPosition = position;
		// A position with no title shows empty text instead of throwing.
		advert_title.setText(position < titles.length ? titles[position] : "");
		for(int i=0;i<linearLayout.getChildCount();i++){
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_circle_no);
		}
		if(linearLayout.getChildAt(position) != null){
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_circle_sel);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer only after show; removing pending messages first keeps one chain of
		// ticks.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, DELAYED);
		}
	}

	/** The timer stops while the view is off the window, so it holds neither the view nor its context. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	public void setOnAdvertItemClickListener(OnAdvertItemClickListener<T> onAdvertItemClickListener) {
		this.onAdvertItemClickListener = onAdvertItemClickListener;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setLightSelected(position);
	}

	/**
	 * 广告子项
	 * @param onAdvertItemClickListener 必须调用此监听器的{@link OnAdvertItemClickListener#onAdvertItemClick(Object)}方法
	 */
	public abstract View createitem(T t,OnAdvertItemClickListener<T> onAdvertItemClickListener);
	/**
	 * 广告标题的文字
	 * @param t 该页的广告
	 * @return 标题的文字
	 */
	public abstract String createItemTitle(T t);
	/**
	 * 条目被点击
	 */
	public interface OnAdvertItemClickListener<T>{
		public void onAdvertItemClick(T t);
	}
	/**
	 * Pages are prebuilt by show; instantiateItem adds the page at index 0 of the container and
	 * returns the view itself as key, matched by identity in isViewFromObject.
	 */
	class ViewPagerAdapter extends PagerAdapter{

		private List<View> views;

		public ViewPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position),0);
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
