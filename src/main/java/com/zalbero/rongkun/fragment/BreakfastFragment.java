/*
 * Shows a week of breakfast menus as a left list of days and a right pinned-header list of each
 * day's goods, under an advertisement banner that pages by itself. OnActCreate finds the views,
 * reads the user id and starts two posts. The ad response fills list_ad and builds the banner
 * pages and dots through initViewPager. The menu response fills l_week, which setData turns into
 * per-day goods lists shared by both list adapters. Tapping a day scrolls the right list to that
 * day, scrolling the right list highlights the matching day, and isScroll keeps the two from
 * fighting.
 */
package com.zalbero.rongkun.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.activity.AdDetailActivity;
import com.zalbero.rongkun.activity.IndexGiftActivity;
import com.zalbero.rongkun.activity.LoginActivity;
import com.zalbero.rongkun.adapter.IndexAdapter;
import com.zalbero.rongkun.base.BaseFragment;
import com.zalbero.rongkun.bean.AdBean;
import com.zalbero.rongkun.bean.BreakfastBean;
import com.zalbero.rongkun.bean.CartBean;
import com.zalbero.rongkun.bean.WeekBean;
import com.zalbero.rongkun.breakfast.adapter.LeftweekListAdapter;
import com.zalbero.rongkun.breakfast.adapter.RightProductListAdapter;
import com.zalbero.rongkun.customview.PinnedHeaderListView;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.FastJsonUtils;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * add treats section as an index into l_week and position as an index into that day's goods, and
 * setData registers this fragment with the product adapter through setinter.
 */
public class BreakfastFragment extends BaseFragment implements IndexAdapter.OnMyClickListener, BaseSliderView.OnSliderClickListener, RightProductListAdapter.BreakfastInterfaces {

    private ListView mLeftListview;
    /**
     * getInstance creates this on its first call and returns the same object on every later call.
     */
    private static BreakfastFragment instance = null;
    private PinnedHeaderListView mContentListview;
    private LeftweekListAdapter mLeftAdapter;
    private RightProductListAdapter mAdapter;
    private ViewPager mBannerView;
    /**
     * Gates the left-list highlighting in the scroll listener; it is false only between a left tap
     * and the next scroll event.
     */
    private boolean isScroll = true;
    /**
     * Days of menus; setData fills each day's goods list, and both adapters, add and
     * setbreakfastlist index into it.
     */
    private List<WeekBean> l_week = new ArrayList<>();
    private List<AdBean> list_ad = new ArrayList<AdBean>();
    private List<ImageView> imageViews;
    private List<View> dotViewsList;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Banner page index, written by SlideShowTask on the scheduler thread and by onPageSelected on
     * the main thread.
     */
    private int currentItem = 0;
    private LinearLayout dotLayout;
    /**
     * Static, so the right list's last scroll position outlives the fragment object; setData
     * restores it after each reload.
     */
    private static int firstVisiblerightItem = 0;
    /**
     * Message code that makes mhandler move the banner to currentItem.
     */
    public static final int INT_SUPER = 1;
    public static final int INT_JUMP = 10;
    /**
     * Read from shared preferences at creation and again in onResume, so a stored id that changes
     * while another screen is shown is used by the next add.
     */
    private String uid;

    public BreakfastFragment() {
        imageViews = new ArrayList<>();
        dotViewsList = new ArrayList<>();
    }

    public static BreakfastFragment getInstance() {
        if (instance == null) {
            synchronized (BreakfastFragment.class) {
                instance = new BreakfastFragment();
            }
        }
        return instance;
    }

    public View returnView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_breakfast, null);
        return v;
    }

    /**
     * The two lists are looked up through getView() and the banner views through v; OnActCreate
     * passes getView(), so both lookups search the same tree, which must already exist.
     */
    private void init(View v) {

        mLeftListview = (ListView) getView().findViewById(R.id.supermarket_left_listview);
        mContentListview = (PinnedHeaderListView) getView().findViewById(R.id.supermarket_left_pinndeListview);
        mBannerView = (ViewPager) v.findViewById(R.id.slide_show_viewpager);
        dotLayout = (LinearLayout) v.findViewById(R.id.slide_show_layout);

        mBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Becomes true once the pager settles after a drag, so an animated page change is not
            // taken for a drag that stopped at an edge.
            boolean isAutoPlay = false;

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-play index in step with manual swipes, so the next tick continues
                // from the page the user left.
                currentItem = position;

                //把所有的圆点设置成普通图片
                for (int i = 0; i < dotViewsList.size(); i++) {
                    //当position为i的时候把它设置为选中时候的shape文件
                    if (i == position) {
                        dotViewsList.get(position).setBackgroundResource(R.drawable.point_focured);
                    } else {
                        dotViewsList.get(i).setBackgroundResource(R.drawable.point_nomal);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    // A drag that settles sets isAutoPlay to true, so no wrap happens on the next
                    // idle. A drag at the first or last page goes from dragging straight to idle
                    // with the flag still false, and the pager jumps to the other end.
                    case ViewPager.SCROLL_STATE_IDLE:
                        // With three pages, a drag that rests on page 2 without settling jumps to
                        // page 0, and one that rests on page 0 jumps to page 2.
                        if (mBannerView.getCurrentItem() == mBannerView.getAdapter().getCount() - 1 && !isAutoPlay) {
                            mBannerView.setCurrentItem(0);
                        } else if (mBannerView.getCurrentItem() == 0 && !isAutoPlay) {
                            mBannerView.setCurrentItem(mBannerView.getAdapter().getCount() - 1);
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isAutoPlay = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isAutoPlay = true;
                        break;
                }
            }
        });

    }

    public void iniClickListener() {

    }

    /**
     * Order matters: init must run before the network callbacks that use its views, and uid must
     * be read before getdatafromnet posts it. The listeners from setlistclick use mAdapter and
     * mLeftAdapter, which exist only after setData has run.
     */
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("早餐预定");
        init(getView());
        uid = mApplication.getInstance().getBaseSharePreference().readUserid();
        getdataforad();
        getdatafromnet();
        setlistclick();
    }

    /**
     * On errno "1" the data array is parsed into l_week and both lists are rebuilt through
     * setData. Any other errno, a parse error or a network failure leaves the lists as they were,
     * and onFinish dismisses the progress dialog in each case.
     */
    public void getdatafromnet() {
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        AsyncHttpUtil.post("https://shop.example/api.php?m=goods.breakfast", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d(TAG, "进入订餐页面的数据====" + content.toString());
                try {
                    JSONObject obj = new JSONObject(content);
                    String errno = obj.optString("errno", "-1");
                    String data = obj.optString("data", "");
                    if ("1".equalsIgnoreCase(errno)) {
                        // An empty data string keeps the previous l_week, and setData still
                        // rebuilds the adapters from it.
                        if (!"".equalsIgnoreCase(data)) {
                            l_week = FastJsonUtils.getObjectsList(data, WeekBean.class);
                        }
                        setData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Posts with no parameters; errno "1" replaces the ad list and rebuilds the banner, and any
     * other errno shows a toast and leaves the banner as it was.
     */
    private void getdataforad() {
        RequestParams params = new RequestParams();
        AsyncHttpUtil.post("https://shop.example/api.php?m=data.advertisement", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d(TAG, "广告的数据====" + content.toString());
                try {
                    JSONObject obj = new JSONObject(content);
                    String errno = obj.optString("errno", "-1");
                    String ad = obj.optString("ad", "");
                    if (errno.equalsIgnoreCase("1")) {
                        // initViewPager replaces the pages, the dots and the slide show.
                        list_ad = FastJsonUtils.getObjectsList(ad, AdBean.class);
                        initViewPager();
                    } else {
                        showToast("暂无数据！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    public void OnViewClick(View v) {

    }

    public void OnGift(int position) {
        startActivity(IndexGiftActivity.class);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The slider's bundle must carry the ad's index under "position"; that index picks the
        // link from list_ad, which AdDetailActivity receives under "http".
        int position = slider.getBundle().getInt("position");
        Intent intent = new Intent();
        intent.setClass(getActivity(), AdDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("http", list_ad.get(position).getHttp());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * For each day, the raw goods JSON is parsed into BreakfastBean objects and stored on that
     * day. Both adapters then get the same l_week, so a section index means the same day in both
     * lists.
     */
    private void setData() {
        for (int i = 0; i < l_week.size(); i++) {
            WeekBean weekbean = l_week.get(i);
            BreakfastBean breakf = new BreakfastBean();
            breakf.setName(weekbean.getWeek() + " " + weekbean.getTime());
            List<BreakfastBean> list_breakfastbean = new ArrayList<BreakfastBean>();
            System.out.println("weekbean.getL_goods()===" + weekbean.getGoods().toString());
            List<BreakfastBean> goodsList = FastJsonUtils.getObjectsList(weekbean.getGoods(), BreakfastBean.class);
            l_week.get(i).setL_goods(goodsList);
        }

        mAdapter = new RightProductListAdapter(getActivity(), l_week);
        mContentListview.setAdapter(mAdapter);
        // A new adapter is built on every reload, so the callback has to be registered again each
        // time.
        mAdapter.setinter(this);
        mLeftAdapter = new LeftweekListAdapter(getActivity(), l_week);
        mLeftListview.setAdapter(mLeftAdapter);

        int[] int_all = new int[l_week.size()];
        for (int i = 0; i < l_week.size(); i++) {
            int_all[i] = l_week.get(i).getL_goods().size();
        }

        // Restores the static scroll position, so after a reload the right list opens where it was
        // last scrolled.
        mContentListview.setSelection(firstVisiblerightItem);

    }

    private void setlistclick() {

        // 左边的listview点击事件
        mLeftListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tells the adapter which day is current; the loop below recolors only the rows
                // now on screen.
                mLeftAdapter.setCurrentItem(position);
                // setSelection below fires onScroll, and this makes that event skip the
                // highlighting, so the tapped day stays marked.
                isScroll = false;
                for (int i = 0; i < mLeftListview.getChildCount(); i++) {
                    RelativeLayout layout = (RelativeLayout) mLeftListview.getChildAt(i).findViewById(R.id.relative_left_layout);
                    TextView left_listview_item_week = (TextView) mLeftListview.getChildAt(i).findViewById(R.id.left_listview_item_week);
                    TextView left_listview_item_data = (TextView) mLeftListview.getChildAt(i).findViewById(R.id.left_listview_item_data);

                    // getChildAt indexes visible rows only, so adding the first visible position
                    // turns child index i into an adapter position.
                    if (i + mLeftListview.getFirstVisiblePosition() == position) {
                        mLeftListview.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                        left_listview_item_week.setTextColor(getResources().getColor(R.color.red_word));
                        left_listview_item_data.setTextColor(getResources().getColor(R.color.red_word));
                    } else {
                        mLeftListview.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                        left_listview_item_week.setTextColor(getResources().getColor(R.color.msg_title_color));
                        left_listview_item_data.setTextColor(getResources().getColor(R.color.msg_title_color));
                    }

                }
                // Each earlier section adds its goods rows plus one header row. For example, with
                // days of 3 and 5 goods, tapping position 2 selects row (3+1)+(5+1)=10.
                int rightSection = 0;
                for (int i = 0; i < position; i++) {
                    rightSection += mAdapter.getCountForSection(i) + 1;
                }
                mContentListview.setSelection(rightSection);

            }
        });

        mContentListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Saved on every scroll, including those that setSelection causes, so setData can
                // restore it.
                firstVisiblerightItem = firstVisibleItem;
                Log.d("firstVisiblerightItem", "onScroll改变了==整的=" + firstVisiblerightItem);
                Log.d(TAG, "firstVisibleItem===" + firstVisibleItem);
                Log.d(TAG, "visibleItemCount===" + visibleItemCount);
                Log.d(TAG, "totalItemCount===" + totalItemCount);

                if (isScroll) {
                    for (int i = 0; i < mLeftListview.getChildCount(); i++) {
                        View view_item = mLeftListview.getChildAt(i).findViewById(R.id.view_item);
                        TextView view_text = (TextView) mLeftListview.getChildAt(i).findViewById(R.id.left_listview_item_week);
                        TextView view_data = (TextView) mLeftListview.getChildAt(i).findViewById(R.id.left_listview_item_data);


                        Log.d(TAG, "iiiiiiiiiiiii===" + i);

                        // getSectionForPosition maps the top visible right row to its day; the
                        // left child at that adapter position gets the red marker bar and red
                        // text, and every other visible child is reset.
                        if (i + mLeftListview.getFirstVisiblePosition() == mAdapter.getSectionForPosition(firstVisibleItem)) {
                            mLeftListview.getChildAt(i).setBackgroundColor(Color.rgb(255, 255, 255));
                            view_item.setVisibility(View.VISIBLE);
                            view_item.setBackgroundColor(getResources().getColor(R.color.red_word));
                            view_text.setTextColor(getResources().getColor(R.color.red));
                            view_data.setTextColor(getResources().getColor(R.color.red));

                        } else {
                            mLeftListview.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                            view_item.setVisibility(View.INVISIBLE);
                            view_item.setBackgroundColor(getResources().getColor(R.color.white));
                            view_text.setTextColor(getResources().getColor(R.color.msg_message_color));
                            view_data.setTextColor(getResources().getColor(R.color.msg_message_color));
                        }

                    }

                } else {
                    // Skips highlighting once after a left tap, then turns it back on for real
                    // scrolls.
                    isScroll = true;
                }
            }
        });

    }

    /**
     * An id of "0" or an empty id opens the login screen instead of adding; because onResume
     * rereads the id, a later tap can go on to add.
     */
    public void addnum(int section, int position) {
        if ("0".equalsIgnoreCase(uid) || "".equalsIgnoreCase(uid)) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            add(section, position);
        }
    }

    public void delnum(int section, int position) {
        Log.d(TAG, "delnum()");
    }

    public void itemclick(int section, int position) {
        Log.d(TAG, "itemclick()");
    }

    /**
     * 添加早餐到购物车
     *
     * @param section
     * @param position
     */
    private void add(int section, int position) {
        // section and position must be valid indexes into l_week and that day's goods, or get
        // throws IndexOutOfBoundsException.
        final BreakfastBean bb = l_week.get(section).getL_goods().get(position);
        Log.d(TAG, "addnum()");
        showProgressDialog();
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("goodsid", bb.getId());
        // Each post adds one unit (num "1") of this goods for the timestamp of the section's day.
        params.put("timestamp", l_week.get(section).getTimestamp());
        params.put("num", "1");
        params.put("type", "1");
        AsyncHttpUtil.post("https://shop.example/api.php?m=cart.addCart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.d(TAG, "添加的数据====" + content.toString());
                try {
                    JSONObject obj = new JSONObject(content);
                    String errno = obj.optString("errno", "-1");
                    String errmsg = obj.optString("errmsg", "");

                    // Only errno "1" shows the success toast; any other value, including the
                    // default "-1" for a missing field, shows the failure toast.
                    if (errno.equalsIgnoreCase("1")) {
                        showToast("成功");
                    } else {
                        showToast("失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        Log.d(TAG, "setMenuVisibility");
    }

    /**
     * Copies cart quantities onto the menu. For each day and each cart entry with the same week
     * text, ignoring case, every goods whose id matches the cart's goodsid takes the cart's num.
     * Goods without a match keep their num, and cart entries need a non-null week and goods id.
     */
    private void setbreakfastlist() {
        List<CartBean> l_test = ShoppingcartFragment.getcurrentlist();
        for (int m = 0; m < l_week.size(); m++) {
            WeekBean wk = l_week.get(m);
            for (int i = 0; i < l_test.size(); i++) {
                CartBean cb = l_test.get(i);
                if (cb.getWeek().equalsIgnoreCase(wk.getWeek())) {
                    List<BreakfastBean> l_b = wk.getL_goods();
                    for (int n = 0; n < l_b.size(); n++) {
                        if (cb.getGoodsid().equalsIgnoreCase(l_b.get(n).getId())) {
                            l_week.get(m).getL_goods().get(n).setNum(cb.getNum());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        uid = mApplication.getInstance().getBaseSharePreference().readUserid();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide show goes with the view; the next view's ads start another.
        stopPlay();
    }

    /**
     * 初始化轮播图
     */
    private void initViewPager() {
        // The old pages and dots are cleared first, so a repeated ad response does not add a
        // second set. One page and one dot are built per ad, so imageViews, dotViewsList and
        // list_ad share indexes, which the adapter and onPageSelected rely on.
        imageViews.clear();
        dotViewsList.clear();
        dotLayout.removeAllViews();
        for (int i = 0; i < list_ad.size(); i++) {
            // 默认轮播图
            ImageView imageview = new ImageView(getActivity());
            imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews.add(imageview);
            ImageView dotView = new ImageView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels: 4 on each side, so neighboring dots sit 8 apart.
            params.leftMargin = 4;
            params.rightMargin = 4;
            //那多少个小圆点
            dotLayout.addView(dotView, params);
            dotViewsList.add(dotView);
        }
        mBannerView.setFocusable(true);
        mBannerView.setAdapter(new ImageAdapter());

        startPlay();
    }

    private void startPlay() {
        // Stopping first leaves at most one scheduler ticking when the ads reload.
        stopPlay();
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First tick after 1 second, then one every 4 seconds, on the scheduler's own thread.
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4, TimeUnit.SECONDS);
    }

    private void stopPlay() {
        if (scheduledExecutorService != null) {
            // After shutdown no further periodic runs start; a later startPlay replaces the field
            // with a new executor.
            scheduledExecutorService.shutdown();
        }
    }

    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            // Runs off the main thread, so it only advances the index and posts INT_SUPER for
            // mhandler. With 3 ads the index goes 0, 1, 2, 0.
            synchronized (mBannerView) {
                currentItem = (currentItem + 1) % imageViews.size();
                Message msg = new Message();
                msg.what = INT_SUPER;
                mhandler.sendMessage(msg);
            }
        }
    }

    /**
     * Bound to the Looper of the thread that creates the fragment, so the pager changes on that
     * thread and not on the scheduler's.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INT_SUPER:
                    // The animated move passes through settling, so isAutoPlay becomes true and
                    // the idle edge-wrap is skipped; onPageSelected then updates the dots.
                    mBannerView.setCurrentItem(currentItem);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Walks every banner page and skips pages that have no drawable yet.
     */
    private void destoryBitmaps() {

        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                //解除drawable对view的引用
                drawable.setCallback(null);
            }
        }
    }

    /**
     * Pages come straight from imageViews, so the count and indexes follow whatever initViewPager
     * last built. Each view serves as both page and key, and isViewFromObject compares them by
     * identity.
     */
    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The view stays in imageViews, so instantiateItem can add it back later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {

        }

        /**
         * Adds the prebuilt view for this index and starts loading the ad's image path appended to
         * the site's base address. Then returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(imageViews.get(position));

            ImageView image = imageViews.get(position);
            ImageLoader.getInstance().displayImage("https://shop.example" + list_ad.get(position).getImgurl(), image);

            // Set again each time the page is created; the final position picks the ad link passed
            // on under "http".
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AdDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("http", list_ad.get(position).getHttp());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });
            return imageViews.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }
}
