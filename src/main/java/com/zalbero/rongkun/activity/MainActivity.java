/*
 * Hosts the app's four-tab main screen, where tapping a bottom bar item highlights it and shows a
 * matching fragment inside R.id.content, creating each fragment on first use and hiding the
 * others. It also keeps a shopping-cart badge in step with the server on every resume, and through
 * a static helper other code can adjust it. JPush is initialised on create, and the user id and
 * stored tags are registered as alias and tags through a Handler. A failed registration is queued
 * again a minute later. Two broadcast receivers are registered while the screen lives and
 * unregistered in onDestroy.
 */
package com.zalbero.rongkun.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalbero.rongkun.AppManager;
import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.fragment.ActivityFragment;
import com.zalbero.rongkun.fragment.BreakfastFragment;
import com.zalbero.rongkun.fragment.MyFragment;
import com.zalbero.rongkun.fragment.ShoppingcartFragment;
import com.zalbero.rongkun.mApplication;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.utils.SystemUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Shared app-wide manager instance, taken once when the activity object is built.
     */
    private AppManager am = AppManager.getAppManager();
    private View indexLayout;
    private View myLayout;
    private View giftLayout;
    private View sellerLayout;
    private ImageView indexImage;
    private ImageView sellerImage;
    private ImageView myImage;
    private ImageView giftImage;
    private TextView indexText;
    private TextView sellerText;
    private TextView giftText;
    private TextView myText;

    private FragmentManager fragmentManager;
    /**
     * The four tab fragments stay null until their tab is first selected or they are recovered by
     * tag after a restore. setTabSelection uses null to decide between add and show.
     */
    private Fragment breakfragment;
    private Fragment  activityFragment;
    private Fragment  sellerFragment;
    private Fragment  myFragment;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always count as the first of a pair.
     */
    private long exitTime;

    /**
     * 用于展示消息的Receiver
     */
    private MessageReceiver mMessageReceiver;
    /**
     * Static so setmaincartallnum can update the badge without an activity reference; they hold
     * views from the most recent initView.
     */
    public static RelativeLayout relative_cart_num;
    public static TextView textview_cart_allnum;

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * True between onResume and onPause, letting other code see whether this screen is in front.
     */
    public static boolean isForeground = false;


    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // 消息
        indexLayout = findViewById(R.id.message_layout);
        // 联系人
        sellerLayout = findViewById(R.id.contacts_layout);
        // 动态
        giftLayout = findViewById(R.id.news_layout);
        // 设置
        myLayout = findViewById(R.id.setting_layout);

        // 消息图标
        indexImage = (ImageView) findViewById(R.id.message_image);
        // 联系人图片
        sellerImage = (ImageView) findViewById(R.id.contacts_image);
        // 动态图片图标
        giftImage = (ImageView) findViewById(R.id.news_image);
        // 设置图片图标
        myImage = (ImageView) findViewById(R.id.setting_image);
        // 消息文字修改
        indexText = (TextView) findViewById(R.id.message_text);
        // 联系人文字
        sellerText = (TextView) findViewById(R.id.contacts_text);
        // 动态文字
        giftText = (TextView) findViewById(R.id.news_text);
        // 设置文字
        myText = (TextView) findViewById(R.id.setting_text);
        //购物车数量
        relative_cart_num = (RelativeLayout) findViewById(R.id.relative_cart_num);
        textview_cart_allnum = (TextView) findViewById(R.id.textview_cart_allnum);
        // Both run here, so the "jpush_me" receiver is live and alias/tags are pushed as soon as
        // the views exist.
        registerRe();
        setTagandAlias();
    }

    @Override
    public void iniClickListener() {
        indexLayout.setOnClickListener(this);
        sellerLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The manager must be set before setTabSelection below, which opens transactions on it.
        fragmentManager = getFragmentManager();
        //初始化极光推送
        init();
        //注册消息接收
        registerMessageReceiver();
        // After a restore the framework re-creates the fragments itself. Looking them up by the
        // same tags used in setTabSelection keeps them from being added a second time; any tag
        // change must be made in both places.
        if(savedInstanceState!=null) {
            breakfragment = fragmentManager.findFragmentByTag("breakfragment");
            sellerFragment = fragmentManager.findFragmentByTag("sellerFragment");
            activityFragment = fragmentManager.findFragmentByTag("giftFragment");
            myFragment = fragmentManager.findFragmentByTag("myFragment");
        }
        // 第一启动时选中第0个tab
        setTabSelection(0);

    }

    //获取购物车数量
    private void getcartallnum(){
        RequestParams params = new RequestParams();
        // The stored user id is the only request parameter.
        params.put("uid", mApplication.getInstance().getBaseSharePreference().readUserid());
        AsyncHttpUtil.post("https://api.example/api.php?m=cart.getBasic", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                Log.d("JPush", "获取购物车的数据====" + arg0.toString());
                try {
                    JSONObject obj = new JSONObject(arg0);
                    // A missing errno falls back to "-1", so only an explicit "1" updates the
                    // badge; any other reply leaves it unchanged.
                    String errno = obj.optString("errno", "-1");
                    String allnum = obj.optString("allnum", "");
                    if ("1".equalsIgnoreCase(errno)) {
                        // "0" or an empty count hides the badge but still writes the text, so
                        // setmaincartallnum later starts from that value. For example, allnum "3"
                        // shows the badge reading 3.
                        if(allnum.equalsIgnoreCase("0")||allnum.equalsIgnoreCase("")){
                            relative_cart_num.setVisibility(View.INVISIBLE);
                            textview_cart_allnum.setText(allnum);
                        }else{
                            relative_cart_num.setVisibility(View.VISIBLE);
                            textview_cart_allnum.setText(allnum);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onFailure(Throwable arg0) {
                super.onFailure(arg0);

            }
            @Override
            public void onFinish() {
                super.onFinish();
            }

        });
    }

    private void init() {
        // The application context is passed so the push SDK holds no reference to this activity.
        JPushInterface.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        // The flag is set before super.onResume so it is already true during the rest of the
        // resume.
        isForeground = true;
        super.onResume();
        // Re-queried on every resume so the badge matches the server after returning from other
        // screens.
        this.getcartallnum();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    //注册接收推送消息接收器
    private void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 puts this receiver early in the order for ordered broadcasts of this
        // action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    // 点击事件触发
    @Override
    public void OnViewClick(View v) {
        // The layout ids differ from the tab roles: contacts_layout opens tab 1 (cart), and
        // news_layout opens tab 2.
        switch (v.getId()) {
            case R.id.message_layout:
                setTabSelection(0);
                break;
            case R.id.news_layout:
                setTabSelection(2);
                break;
            case R.id.contacts_layout:
                setTabSelection(1);
                break;
                //Fragment:设置
            case R.id.setting_layout:
                setTabSelection(3);
                break;
        }
    }

    // 设置选择显示对应的Fragment
    private void setTabSelection(int index) {
        // 每次选中之前先清楚图片和文字
        clearSelection();
        // 开启一个FragmentTransaction
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏其他的Fragment
        hideFragments(transaction);
        // Each case first highlights its icon and label. It then either adds a new fragment under
        // its tag or shows the existing one. Existing breakfast and cart fragments are also told
        // to reload, so returning to those tabs refreshes their data. An index outside 0 to 3
        // commits a transaction that only hides everything.
        switch (index) {
            case 0:
                indexImage.setImageResource(R.drawable.message_selected);
                indexText.setTextColor(Color.parseColor("#E1017F"));
                if (breakfragment == null) {
                    breakfragment = new BreakfastFragment();
                    transaction.add(R.id.content, breakfragment, "breakfragment");
                } else {
                    transaction.show(breakfragment);
                    ((BreakfastFragment)breakfragment).getdatafromnet();
                }
                break;
            case 1:
                sellerImage.setImageResource(R.drawable.contacts_selected);
                sellerText.setTextColor(Color.parseColor("#E1017F"));
                if (activityFragment == null) {
                    activityFragment = new ShoppingcartFragment();
                    transaction.add(R.id.content, activityFragment, "giftFragment");
                } else {
                    transaction.show(activityFragment);
                    ((ShoppingcartFragment)activityFragment).QueryCart();
                }
                break;
            case 2:
                giftImage.setImageResource(R.drawable.news_selected);
                giftText.setTextColor(Color.parseColor("#E1017F"));
                if (sellerFragment == null) {
                    sellerFragment = new ActivityFragment();
                    transaction.add(R.id.content, sellerFragment, "sellerFragment");
                } else {
                    transaction.show(sellerFragment);
                }
                break;
            case 3:
                myImage.setImageResource(R.drawable.setting_selected);
                myText.setTextColor(Color.parseColor("#E1017F"));
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.content, myFragment, "myFragment");
                } else {
                    transaction.show(myFragment);
                }
                break;
            default:
                break;

        }
        // One commit applies the hide of every fragment and the show or add of the chosen one
        // together.
        transaction.commit();
    }

    // 隐藏所有的Fragment
    private void hideFragments(FragmentTransaction transaction) {
        // Only non-null fragments are hidden, so tabs never opened yet are skipped.
        if (breakfragment != null) {
            transaction.hide(breakfragment);
        }
        if (sellerFragment != null) {
            transaction.hide(sellerFragment);
        }
        if (activityFragment != null) {
            transaction.hide(activityFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    // 清楚图片和文字，目的是为了每次选中后重置为初始状态
    private void clearSelection() {
        // Every tab goes back to its unselected icon and grey text before setTabSelection marks
        // the chosen one.
        indexImage.setImageResource(R.drawable.message_unselected);
        indexText.setTextColor(Color.parseColor("#6A6A6A"));
        sellerImage.setImageResource(R.drawable.contacts_unselected);
        sellerText.setTextColor(Color.parseColor("#6A6A6A"));
        giftImage.setImageResource(R.drawable.news_unselected);
        giftText.setTextColor(Color.parseColor("#6A6A6A"));
        myImage.setImageResource(R.drawable.setting_unselected);
        myText.setTextColor(Color.parseColor("#6A6A6A"));
    }

    // 退出应用：两秒内连按两次返回键退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A press more than 2000 ms after the last counted press shows the hint, records the
            // time and consumes the event. A second press within 2000 ms calls SystemUtil.exitApp
            // and then falls through to the default handling. Keys other than back always go to
            // the superclass.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次,退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                SystemUtil.exitApp();
            }
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Reacts only to MESSAGE_RECEIVED_ACTION. It gathers the message and, when extras is not
     * empty, the extras into "key : value" lines.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }

    private void registerRe() {
        IntentFilter intent = new IntentFilter();
        intent.addAction("jpush_me");
        // Registers the ReCart instance held in the field re, which instance initialisation sets
        // before initView runs.
        registerReceiver(re, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here, so each must have been registered by initView and
        // OnActCreate beforehand.
        unregisterReceiver(re);
        unregisterReceiver(mMessageReceiver);
    }

    public class ReCart extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A "jpush_me" broadcast re-sends alias and tags, for example after the stored user id
            // or tags change.
            if (intent.getAction().equals("jpush_me")) {
                setTagandAlias();
            }
        }
    }

    ReCart re = new ReCart();

    private static final String TAG = "JPush";

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;


    /**
     * Created with the no-arg constructor while the activity is built, so it runs messages on that
     * thread's looper. MSG_SET_ALIAS carries a String and MSG_SET_TAGS carries a Set<String> in
     * msg.obj. Each is sent to JPush with the other argument null.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);

                    break;

                case MSG_SET_TAGS:

                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            null,
                            (Set<String>) msg.obj,
                            mTagsCallback);
                    break;


                default:

            }
        }
    };

    /**
     * For code 6002, and only when connected, the same alias is queued again 60 000 ms later.
     * Every other result code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // 超时，60秒后重试
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    }
                    break;
            }

        }

    };

    /**
     * Works like mAliasCallback but for tags, re-sending the returned set after 60 000 ms under
     * the same conditions.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                // 超时，60秒后重试
                case 6002:
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    }
                    break;

            }
        }

    };


    /**
     * 设置推送标签和别名
     */

    private Set<String> tagSet = new LinkedHashSet<>();

    /**
     * Clears the shared tag set first so tags from an earlier call do not build up.
     */
    private void setTagandAlias() {
        tagSet.clear();
        // An empty stored user id means no alias is sent.
        if (!mApplication.getInstance().getBaseSharePreference().readUserid().equals("")) {
            String alias = mApplication.getInstance().getBaseSharePreference().readUserid();
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }

        String s = mApplication.getInstance().getBaseSharePreference().readUserTag();
        JSONArray jsonArray;
        try {
            // When the stored tag string is null, no tags call is made. Otherwise it must be a
            // JSON array, and each element's string form goes into the set in array order. For
            // example, ["vip","north"] gives {"vip","north"}. An empty array still sends an empty
            // set, and text that is not a JSON array is only logged.
            if (s != null) {
                jsonArray = new JSONArray(mApplication.getInstance().getBaseSharePreference().readUserTag());
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        tagSet.add(jsonArray.get(i).toString());
                    }
                }
                mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //设置界面的购物车数量
    public static void setmaincartallnum(int num){
        // Relies on initView having set the static views. It expects the badge text to be empty or
        // a decimal integer.
        String allnum = textview_cart_allnum.getText().toString();
        // 空文本视为0件
        Integer int_allnum = allnum.isEmpty() ? 0 : Integer.valueOf(allnum);
        // num is a signed change. For example, text "2" with num -2 gives 0, which hides the badge
        // but still writes "0". Text "1" with num 3 shows "4".
        int_allnum += num;
        if(int_allnum>0){
            relative_cart_num.setVisibility(View.VISIBLE);
            textview_cart_allnum.setText(String.valueOf(int_allnum));
        }else{
            relative_cart_num.setVisibility(View.INVISIBLE);
            textview_cart_allnum.setText(String.valueOf(int_allnum));
        }
    }
}
