/*
 * Shows a list of items as swipeable pages with one indicator dot per page, and turns the pages on
 * a timer. show builds one page per element through createitem and one dot through createLight,
 * then gives the pages to a new adapter, lights the first dot and starts the timer. Every 3
 * seconds the handler steps currentPosition up to the last page and then back down to the first.
 * Each page change, by timer or by swipe, reaches onPageSelected, which moves the lit dot and
 * stores the position.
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

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.List;

public abstract class WidgetAdvert<T> extends RelativeLayout implements ViewPager.OnPageChangeListener{

	private ViewPager viewPaper;
	private LinearLayout linearLayout;
	private final int DELAYED = 3*1000;
	private int currentPosition;
	private List<View> views = new ArrayList<>() ;
	private OnAdvertItemClickListener<T> onAdvertItemClickListener;
	private Handler handler;

	public WidgetAdvert(Context context, AttributeSet attrs){
		super(context,attrs);
		initView();
		initLintener();
	}
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.widget_advert, this);
		viewPaper = (ViewPager) findViewById(R.id.advert_view_pager);
		linearLayout = (LinearLayout) findViewById(R.id.advert_indicator_light);
	}
	private void initLintener() {
		viewPaper.setOnPageChangeListener(this);
	}
	public void show(List<T> list) {
		// A second show replaces the pages, the dots and the timer of the first.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		views = new ArrayList<>();
		linearLayout.removeAllViews();
		viewPaper.setBackgroundDrawable(null);
		for (T t : list) {
			// Each page gets the listener held at this moment, so setOnAdvertItemClickListener
			// must be called before show for these pages to receive it.
			views.add(createitem(t,onAdvertItemClickListener));
			linearLayout.addView(createLight());
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(views);
		viewPaper.setAdapter(adapter);
		// Also resets currentPosition to 0, so the timer's back-and-forth starts from the first
		// page.
		setLightSelected(0);
		play();
	}
	public ImageView createLight(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 gives each dot an equal share of the row's spare space; the dot has no image,
		// only the background that setLightSelected sets.
		params.weight = 1;
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(params);
		return imageView;
	}
	private void play() {
		// The Handler binds to the Looper of the calling thread, so show must run on a thread that
		// has one, normally the UI thread.
		handler = new Handler(){
			// Read once, which matches the current list because show builds a new handler each
			// time.
			private int size = views.size();
			private boolean direction;
			public void handleMessage(Message msg) {
				// With 3 pages and a start at 0, the ticks move to 1, 2, 1, 0, 1 and so on: at 0
				// direction turns true, at 2 it turns false.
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
				// Selecting the page fires onPageSelected, which lights the matching dot.
				viewPaper.setCurrentItem(currentPosition);
				sendEmptyMessageDelayed(0, DELAYED);//激活下一次
			}
		};
		handler.sendEmptyMessageDelayed(0, DELAYED);
	}
	/**
	 * Also reached from swipes, so a manual swipe changes where the timer continues; the null
	 * check skips lighting when the position has no dot.
	 */
	private void setLightSelected(int position){
		currentPosition = position;
		for(int i=0;i<linearLayout.getChildCount();i++){
			linearLayout.getChildAt(i).setBackgroundResource(R.drawable.advert_indicator_light_off);
		}
		if(linearLayout.getChildAt(position) != null){
			linearLayout.getChildAt(position).setBackgroundResource(R.drawable.advert_indicator_light_on);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Acts only after show has created a handler; removing pending messages first keeps a
		// single chain of ticks.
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
	public abstract View createitem(T t,OnAdvertItemClickListener<T> onAdvertItemClickListener);

	public interface OnAdvertItemClickListener<T>{
		public void onAdvertItemClick(T t);
	}
	/**
	 * Serves the pages built by show instead of creating views; instantiateItem returns the page
	 * itself as its key, which is why isViewFromObject compares by identity.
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
