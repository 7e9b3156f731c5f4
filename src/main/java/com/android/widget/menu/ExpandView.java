/*
 * Shows a drop-down picker as a LinearLayout holding either one list or a left/right pair of
 * lists. setData chooses the form: if any entry has a son count above zero it builds two lists,
 * otherwise one. In two-level mode, clicking a father stores its index in leftSelect and gives
 * that entry to the right adapter through childrenItem, so the right list shows its sons. A father
 * with no sons is reported at once through onFatherSelect, while a son click is reported through
 * onSonSelect with the father found from leftSelect. Clicks made before setOnSelectListener is
 * called are not reported, because each handler checks the listener for null when the click
 * happens.
 */
package com.android.widget.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.android_custom_widget_master.R;

import java.util.List;

/**
 * 自定义的一个选择控件类：这里的选择控件指的是那种点开下拉列表进行选择
 * 泛型是这个列表的数据类型，继承自ExpandViewEntity，里面可存放一条条数据，
 * 每条数中包含有fatherTitle（即下拉选项中上一级标题）,
 * sonCount（即下拉选项中下一级子标题的个数）等信息。
 */
public class ExpandView<T extends ExpandViewEntity> extends LinearLayout {

	private ExpandOneAdapter<T> adapter = null;
	private List<T> fatherList;
	private T childrenItem;
	private OnSelectListener mOnSelectListener;
	private ExpandDoubleAdapterLeft<T> leftListViewAdapter;
	private ExpandDoubleAdapterRight<T> plateListViewAdapter;
	private ListView mListView, regionListView, plateListView;
	/**
	 * Index of the chosen father in fatherList, or -1 when none is chosen. The son-click handler
	 * reads it to find the father whose sons are showing.
	 */
	private int leftSelect = -1;// 默认有一个选中的位置
	private String defaultText = "";
	private boolean isRight = true;// 默认在右边
	/**
	 * Set to true by setData as soon as one father has sons; it makes setData call initDouble
	 * instead of initOne.
	 */
	private boolean isTow = false;
	private Integer draw;
	private Context context;
	/**
	 * Screen size in pixels, read once at construction; height is the threshold OnMyGloableLayout
	 * checks against.
	 */
	private int width ,height;

	/**
	 * @param context
	 * @param defaultText 显示默认选择的文字，如"区域"
	 * @param drawable 未选择时的背景图
	 */
	@SuppressWarnings("deprecation")
	public ExpandView(Context context,String defaultText,int drawable) {
		super(context);
		this.draw=drawable;
		this.context=context;
		this.defaultText=defaultText;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    width = wm.getDefaultDisplay().getWidth();   
	    height = wm.getDefaultDisplay().getHeight();   
	}

	/**
	 * 这里设置二级下拉列表的左右两个列表的数据
	 */
	public void setData(List<T> fatherList, int defaultSel) {
		// Stored before the views are built so that initOne can mark this position as selected.
		leftSelect = defaultSel;
		setData(fatherList);
	}

	/**
	 * 这里设置二级下拉列表的左右两个列表的数据
	 */
	public void setData(List<T> fatherList) {
		this.fatherList = fatherList;
		// Views are built only while plateListViewAdapter is null. Later calls in two-level mode
		// give the left list the new fathers and empty the right list until one is chosen. In
		// one-level mode it stays null, so every call rebuilds the views.
		if (plateListViewAdapter == null) {
			// The scan stops at the first father with sons. For son counts [0, 3, 0] it sets isTow
			// at i = 1; an empty list leaves it false and gives the one-level form.
			for (int i = 0; i < fatherList.size(); i++) {
				if (fatherList.get(i).getSonCount() > 0) {
					isTow = true;
					break;
				}
			}
			// Drops any layout inflated by an earlier call, so a rebuild replaces the lists
			// instead of adding a second set.
			removeAllViews();
			if (this.isTow) {
				initDouble(fatherList);
			} else {
				initOne(fatherList);
			}
		} else {
			leftListViewAdapter.setList(fatherList);
			childrenItem = null;
			plateListViewAdapter.notifyDataSetChanged(leftSelect, childrenItem);
			notifyDataSetChanged();
		}
	}

	/**
	 * 更新数据
	 */
	private void notifyDataSetChanged() {
		// Refreshes whichever adapters exist; in one-level mode both are null, so nothing happens
		// here.
		if (leftListViewAdapter != null) {
			// 刷新适配器
			leftListViewAdapter.notifyDataSetInvalidated();
			leftListViewAdapter.notifyDataSetChanged();
		}
		if (plateListViewAdapter != null) {
			// 刷新适配器
			plateListViewAdapter.notifyDataSetInvalidated();
			plateListViewAdapter.notifyDataSetChanged();
		}
	}

	public Integer getDraw() {
		return draw;
	}

	public boolean isRight() {
		return isRight;
	}

	public void setIsRight(boolean isRight) {
		this.isRight = isRight;
	}

	public String getDefaultText() {
		return defaultText;
	}

	/**
	 * 只有一级下拉列表
	 * */
	private void initOne(final List<T> fatherList) {
		// The adapter is given the drawable used to mark the chosen row, and then the stored
		// selection, which is -1 unless setData(list, sel) supplied one.
		adapter = new ExpandOneAdapter<T>(context, fatherList, R.drawable.expand_tab_choose_item);
		adapter.setSelectedPosition(leftSelect);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_only, this, true);
		setBackgroundColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(adapter);
		
		// The listener runs after each layout pass, so the height cap is checked again whenever
		// the list is laid out.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(new OnMyGloableLayout());
		
		adapter.setOnItemClickListener(new ExpandOneAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Records the click, moves the highlight to that row, and reports the father's
				// title.
				leftSelect = position;
				adapter.setSelectedPosition(position);
				if (mOnSelectListener != null)
					mOnSelectListener.onFatherSelect(position, fatherList.get(position).getFatherTitle());
			}
		});
	}

	/**
	 * 列表高度超过屏幕高度时，将其限制在屏幕高度减去200dp
	 */
	class OnMyGloableLayout implements ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {
			LayoutParams param = (LayoutParams) mListView.getLayoutParams();
			// Only a fixed height can reach this test, because MATCH_PARENT and WRAP_CONTENT are
			// negative. With a screen height of 1920 and a density of 3, a list at 1920 or taller
			// is cut to 1920 - 600 = 1320.
			if (param.height >= height) {
				param.height = height - dip2px(200);
				mListView.setLayoutParams(param);
			}
			
		}
	}
	
	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 200 dp at density 1.5 gives 300 + 0.5,
	 * which becomes 300.
	 */
	public int dip2px(float dpValue) {  
        float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    } 
	
	/**
	 * 有两级下拉列表
	 * */
	private void initDouble(final List<T> list) {
		// The clicks below read the field fatherList, so a later setData reaches them.

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_expand_pop_double, this, true);

		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		setBackgroundColor(getResources().getColor(R.color.white));
		leftListViewAdapter = new ExpandDoubleAdapterLeft<T>(
				context, list);
		regionListView.setAdapter(leftListViewAdapter);

		plateListViewAdapter = new ExpandDoubleAdapterRight<T>(context,
				childrenItem);
		plateListView.setAdapter(plateListViewAdapter);

		leftListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterLeft.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						if (plateListViewAdapter != null) {
							leftSelect = position;
							// The clicked father becomes the right adapter's source of sons, so
							// any earlier son list is replaced.
							childrenItem = fatherList.get(leftSelect);
							plateListViewAdapter.notifyDataSetChanged(position,
									childrenItem);
						}

						// A father without sons is a final choice. A father with sons waits until
						// one of its sons is clicked.
						if (fatherList.get(position).getSonCount() == 0 && mOnSelectListener != null) {
							mOnSelectListener.onFatherSelect(position,fatherList.get(position).getFatherTitle());
						}

					}

				});

		plateListViewAdapter
				.setOnItemClickListener(new ExpandDoubleAdapterRight.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Reports the father at leftSelect together with the clicked son's
						// position and the title getSonTitle returns for it.
						if (mOnSelectListener != null)
							mOnSelectListener
									.onSonSelect(leftSelect,fatherList.get(leftSelect).getFatherTitle(),position, fatherList.get(leftSelect).getSonTitle(position));
					}
				});
	}

	/**
	 * Before the two-level views exist this only stores leftPos, which a later setData build then
	 * uses. Once they exist, fatherList must already be set and leftPos must be a valid index.
	 */
	public void setDefaultSelect(int leftPos) {
		leftSelect = leftPos;
		if (leftListViewAdapter != null) {
			leftListViewAdapter.setSelectedPosition(leftSelect);
			// The right list shows the chosen father's sons, none when it has none.
			childrenItem = fatherList.get(leftPos);
			plateListViewAdapter.notifyDataSetChanged(leftPos, childrenItem);
		}
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.mOnSelectListener = onSelectListener;
	}

	/**
	 * 这个监听器接口负责传递选中信息给具体的 ExpandView 实例，即根据自己的需要实现这个接口后，具体的选中动作会由 onFatherSelect
	 * （父列表项）、onSonSelect（子列表项）完成
	 */
	public interface OnSelectListener {
		public void onFatherSelect(int position, String fatherTitle);

		public void onSonSelect(int fatherPos, String fatherTitle, int sonPos, String sonTitle);
	}

}
