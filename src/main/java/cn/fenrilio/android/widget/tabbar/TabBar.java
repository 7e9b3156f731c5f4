/*
 * A tab strip. Each addCate inflates an item, tags it with its Cate, uses its index as the view id
 * and adds it with equal weight, then sizes the indicator to screen width divided by tab count. A
 * click on a tab other than the current one asks the OnTabChangeListener. Only when it returns
 * true does the indicator slide over and the current index change, so with no listener set the tab
 * never changes. The first global layout places the indicator under tab 0, since tab positions
 * exist only after layout.
 */
package cn.fenrilio.android.widget.tabbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

public class TabBar extends RelativeLayout implements View.OnClickListener {

	private OnTabChangeListener onTabChangeListener ;
	private ArrayList<View> viewList = new ArrayList<View>();
	private LinearLayout tabLayout; //整个的布局
	private ImageView indicator; // 箭头的指示
	/**
	 * Index of the current tab and the starting point of each indicator slide.
	 */
	private int mPrevWidgetId = 0; // 上一个点击的位置默认为0
	private boolean firstRun = true ;

	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		setGravity(Gravity.CENTER_VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.tab_bar, this);
		indicator = (ImageView) findViewById(R.id.tab_bar_indicator);
		tabLayout = (LinearLayout) findViewById(R.id.tab_bar_layout);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The layout listener fires on every layout pass; this flag limits the initial
				// placement to the first one.
				if (firstRun) {
					moveIndicatorTo(0);
					firstRun = false;
				}
			}
		});
	}
	
	/** 添加一个标签 */
	public void addCate(Cate item){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_bar_item, null);
		TextView text = (TextView) view.findViewById(R.id.tab_bar_item_text);
		ImageView imageView = (ImageView) view.findViewById(R.id.new_pic_iv);
		imageView.setVisibility(View.GONE) ;
		
		//设置
		text.setText(item.getText());
		view.setTag(item);
		// The id equals the tab's index in viewList, which is how onClick and moveIndicatorTo find
		// the tab.
		view.setId(viewList.size());
		view.setOnClickListener(this);
		
		//添加
		tabLayout.addView(view);
		// 更新宽度
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		params.weight = 1;
		// Zero width with weight 1 gives every tab an equal share of the strip.
		params.width = 0;
		view.setLayoutParams(params);
		
		// 加入到集合中来存储
		viewList.add(view);
		// 重新绘制指示器的宽度
		initIndicator() ;
	}
	
	/** 
	 * 初始化指示器数据
	 */
	private void initIndicator(){
		// Requires an Activity context. For example, 1080 px across three tabs gives a 360 px
		// indicator.
		LayoutParams layoutParams = new LayoutParams(
				((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getWidth()/ viewList.size(), LayoutParams.MATCH_PARENT);
		indicator.setLayoutParams(layoutParams);
	}
	
	/**
	 * 显示某个标签上的提示图标
	 */
	public void setImageVisible(int index){
		View view = viewList.get(index);
		view.findViewById(R.id.new_pic_iv).setVisibility(View.VISIBLE);
	}
	
	/** 为指示器设置图片 */
	public void setIndicatorImage(int resID) {
		indicator.setImageResource(resID);
	}
	
	/**
	 * 设置指示器的颜色
	 */
	public void setIndicatorColor(int colorID){
		indicator.setBackgroundColor(colorID);
	}
	
	/**
	 * 设置标签改变的监听
	 * @param onTabChangeListener
	 */
	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}

	/** 
	 * 程序主动触发，切换到某个Tab
	 */
	public void changeToView(int position){
		// Goes through the same listener check as a tap, so the listener can still refuse the
		// switch.
		onClick(viewList.get(position));
	}
	
	@Override
	public void onClick(View v) {
		// Tapping the first tab hides its hint icon even when it is already current.
		if(v.getId()==0){// 如果是第一个标签，隐藏其提示图标
			View view = viewList.get(v.getId());
			ImageView imageView = (ImageView) view.findViewById(R.id.new_pic_iv);
			imageView.setVisibility(View.GONE) ;
		}
		// 如果点击的不是当前标签
		if (mPrevWidgetId != v.getId()) {
			if (onTabChangeListener != null && onTabChangeListener.onTabChanged((Cate) v.getTag(), v.getId())) {
				moveIndicatorTo(v.getId());
				mPrevWidgetId = v.getId();
			}
		}
	}
	
	/**
	 * 隐藏某个标签上的提示图标
	 */
	public void setViewGone(int index){
		View view = viewList.get(index);
		ImageView imageView = (ImageView) view.findViewById(R.id.new_pic_iv);
		imageView.setVisibility(View.GONE) ;
	}
	
	/** 获取当前位置 */
	public int getPosition(){
		return mPrevWidgetId ;
	}

	/** 
	 * 移动指示器
	 * @param onWidgetId
	 */
	public void moveIndicatorTo(int onWidgetId) {
		if(viewList.size()!=0){
			// Centre of the old tab minus half the indicator width. A tab at left 360 with width
			// 360 and a 360 px indicator gives 360 + 180 - 180 = 360.
			int prevLeft = viewList.get(mPrevWidgetId).getLeft() + viewList.get(mPrevWidgetId).getWidth() / 2;
			prevLeft -= indicator.getWidth() / 2;
			int left = viewList.get(onWidgetId).getLeft() + viewList.get(onWidgetId).getWidth() / 2;
			left -= indicator.getWidth() / 2;
	
			// The X values are offsets from the indicator's laid-out position, and fillAfter keeps
			// it drawn at the end point.
			TranslateAnimation animation = new TranslateAnimation(prevLeft, left, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(300);
			indicator.startAnimation(animation);
		}
	}

	public interface OnTabChangeListener {
		/**
		 * 返回布尔值返回false则不可以进入to页面
		 * @return
		 */
		boolean onTabChanged(Cate to , int position);
	}

}
