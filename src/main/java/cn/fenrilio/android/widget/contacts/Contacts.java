/*
 * Shows items of type T in an expandable list grouped under letters, with a side bar of those
 * letters and a popup TextView for the touched one. showItem keeps the list and groups it on a
 * background thread by comparing the first character of
 * StringHelper.getPinYinHeadChar(checkAttribute(item)) with each configured letter, building a
 * letter-to-items map and an ordered list of present letters. A Handler then swaps those
 * collections in and installs a fresh adapter that reads them. Subclasses supply the views, the
 * letters, the key string and the row views.
 */
package cn.fenrilio.android.widget.contacts;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.StringHelper;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Contacts<T> extends RelativeLayout implements
		ContactsSideBar.OnLetterTouchListener,
		ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {

	private String[] texts;
	private ExpandableListView listView;
	private ContactsSideBar sideBar;
	private TextView text;

	private List<T> listInfo;
	/**
	 * Start empty so side bar touches and clicks before the first load find no groups; handleInfo
	 * replaces both rather than filling them.
	 */
	private Map<String, List<T>> groups = new HashMap<String, List<T>>();
	private List<String> childs = new ArrayList<String>();

	private OnItemClickListener<T> onItemClickListener;

	private ContactsAdapter adapter;

	public interface OnItemClickListener<T> {
		void onItemClick(T t);

		void onItemLongClick(T t);

		void onHeadClick(T t);
	}

	public Contacts(Context context) {
		super(context);
		init();
	}

	public Contacts(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		initView();
		initLintener();
		initInfo();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.contacts, this);
		listView = configureListView((ExpandableListView) findViewById(R.id.contacts_list_view));
		sideBar = configureSideBar((ContactsSideBar) findViewById(R.id.contacts_side_bar));
		text = configureTextView((TextView) findViewById(R.id.contacts_text));
	}

	private void initLintener() {
		sideBar.setOnLetterTouchListener(this);
		listView.setOnChildClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	private void initInfo() {
		texts = configureTexts();
		sideBar.setTexts(texts);
	}

	public void showItem(List<T> list) {
		// 更新用于多列表时, 保存最新的数据
		listInfo = list;
		handleInfo(listInfo);
	}

	// 告知获取最新的数据
	public List<T> getListInfo() {
		return listInfo;
	}

	private void handleInfo(final List<T> list) {
		// Grouped into new collections that the adapter reads only once they are complete.
		final Map<String, List<T>> groups = new HashMap<String, List<T>>();
		final List<String> childs = new ArrayList<String>();
		// A Handler made with no arguments binds to the Looper of the calling thread, so showItem
		// and notifyDataSetChanged must be called on a thread with a Looper, normally the UI
		// thread, where handleMessage then runs.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Contacts.this.groups = groups;
				Contacts.this.childs = childs;
				adapter = new ContactsAdapter();
				listView.setAdapter(adapter);
				listView.setClickable(true); // 已设置的数据可解锁
			}
		};
		listView.setClickable(false); // 用于多列表时, 数据解析中则上锁
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Letters form the outer loop, so groups appear in the order of texts rather than
				// the order of items. Example: with texts A, B, # and items keyed B then A, childs
				// becomes A then B, and # exists only if some item matches no letter.
				for (int i = 0; i < texts.length; i++) {
					for (T t : list) {
						String html = texts[i];
						try {
							if (html.equals(StringHelper
									.getPinYinHeadChar(checkAttribute(t))
									.substring(0, 1))) {
								if (!groups.containsKey(texts[i])) {
									childs.add(html);
									groups.put(html, new ArrayList<T>());
								}
								groups.get(html).add(t);
							} else if (html.equals("#")) {
								boolean flag = true;
								for (int j = 0; j < texts.length; j++) {
									if (StringHelper
											.getPinYinHeadChar(
													checkAttribute(t))
											.substring(0, 1)
											.equals(texts[j])) {
										flag = false;
									}
								}
								if (flag) {
									if (!groups.containsKey("#")) {
										childs.add("#");
										groups.put("#", new ArrayList<T>());
									}
									groups.get("#").add(t);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				// Sent after both loops, so the UI thread sees only finished collections.
				handler.sendEmptyMessage(0);
			}

		}).start();
	}

	// 当对数据进行新增或修改时, 用该方法刷新数据显示
	public void notifyDataSetChanged() {
		// Regroups the list object last given to showItem, so edits made to that same list show
		// up.
		handleInfo(listInfo);
	}

	public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void onLetterTouch(String letter, int position) {
		// The popup always shows the letter, but the list jumps only when a group for it exists;
		// onActionUp hides the popup again.
		text.setVisibility(View.VISIBLE);
		text.setText(letter);
		if (childs.contains(letter)) {
			listView.setSelectedGroup(childs.indexOf(letter));
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Group position indexes childs, whose letter keys groups, and child position indexes that
		// group's list.
		onItemClickListener.onItemClick(groups.get(childs.get(groupPosition))
				.get(childPosition));
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onActionUp() {
		text.setVisibility(View.GONE);
	}

	public abstract ExpandableListView configureListView(
			ExpandableListView listView);

	public abstract ContactsSideBar configureSideBar(ContactsSideBar sideBar);

	public abstract TextView configureTextView(TextView textView);

	public abstract String[] configureTexts();

	public abstract View configureGroupView(int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent,
			String group);

	public abstract View configureChildView(int groupPosition,
			int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent, OnItemClickListener<T> onItemClickListener,
			T t);

	public abstract String checkAttribute(T t);

	class ContactsAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return childs.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(childs.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Each group is expanded as it is drawn, so groups show open and stay open.
			if (!isExpanded) {
				listView.expandGroup(groupPosition);
			}
			return configureGroupView(groupPosition, isExpanded, convertView,
					parent, childs.get(groupPosition));
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			return configureChildView(
					groupPosition,
					childPosition,
					isLastChild,
					convertView,
					parent,
					onItemClickListener,
					groups.get(childs.get(groupPosition)).get(childPosition));
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Keeps child rows enabled so their clicks reach onChildClick.
			return true;
		}

	}

}
