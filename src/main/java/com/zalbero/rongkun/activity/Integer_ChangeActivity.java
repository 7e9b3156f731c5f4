/*
 * Lets the user pick gifts for redemption from a popup list that slides in at the bottom. Clicking
 * the gift-library row rebuilds the candidate list l_g and opens a SelectgiftPopupWindow over it.
 * Tapping an item appends that gift to l_s, rebinds the selected list on the page and dismisses
 * the popup. Both lists live on the activity and are shared with the popup's inner listeners.
 */
package com.zalbero.rongkun.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.adapter.IntegerselectAdapter;
import com.zalbero.rongkun.adapter.IntegerselectedAdapter;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.bean.GiftBean;
import com.zalbero.rongkun.customview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class Integer_ChangeActivity extends BaseActivity {
    private LinearLayout linear_change_giftlib;
    private MyListView mylistview_selected;
    /**
     * Candidates shown in the popup, rebuilt on each opening.
     */
    private List<GiftBean> l_g = new ArrayList<GiftBean>();
    /**
     * Gifts chosen so far. This list only grows, and choosing the same row twice adds the same
     * entry twice.
     */
    private List<GiftBean> l_s = new ArrayList<GiftBean>();
    private PopupWindow popupWindow;
    private int width;
    private IntegerselectedAdapter selectadapter;

    @Override
    public int getLayout() {
        return R.layout.activity_jifen_change;
    }

    @Override
    public void initView() {
        // The stored value is the display's height in pixels; it is used only to size the popup's
        // list area.
        width = getResources().getDisplayMetrics().heightPixels;
        linear_change_giftlib = (LinearLayout) findViewById(R.id.linear_change_giftlib);
        mylistview_selected = (MyListView) findViewById(R.id.mylistview_selected);
    }

    @Override
    public void iniClickListener() {
        linear_change_giftlib.setOnClickListener(this);
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("兑换礼物");
        showLeftImage();
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.linear_change_giftlib:
                showpopup();
                break;
        }
    }

    private void showpopup() {

        // The gift library holds five gifts on every opening.
        l_g.clear();
        for (int i = 0; i < 5; i++) {

            l_g.add(new GiftBean());
        }
        // A new popup is created on each opening and kept in popupWindow, so the item listener can
        // dismiss it.
        popupWindow = new SelectgiftPopupWindow(this, width, l_g);
        popupWindow.showAtLocation((View) findViewById(R.id.titleview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Inflates the list layout and sizes its content box from the passed value. It closes itself
     * on an item choice or on a tap above that box.
     */
    public class SelectgiftPopupWindow extends PopupWindow {

        private View view;
        private LinearLayout linear;
        private MyListView lv;
        private IntegerselectAdapter adapter;

        public SelectgiftPopupWindow(Activity context, int width, List<GiftBean> ll) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.popup_fabu, null);

            linear = (LinearLayout) view.findViewById(R.id.pop_layout);

            lv = (MyListView) view.findViewById(R.id.popup_fabu_list);

            adapter = new IntegerselectAdapter(Integer_ChangeActivity.this, l_g);
            lv.setAdapter(adapter);

            linear = (LinearLayout) view.findViewById(R.id.pop_layout);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) linear.getLayoutParams(); //取控件linear当前的布局参数
            // Integer division runs before the multiplication. A value of 1920 gives 384 × 3 =
            // 1152 pixels, and 1001 gives 200 × 3 = 600.
            linearParams.height = width / 5 * 3;// 控件的高设为传入尺寸的3/5
            linear.setLayoutParams(linearParams);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    l_s.add(l_g.get(position));
                    // A fresh adapter over the whole l_s is set on each choice, so the page list
                    // redraws every selected gift.
                    selectadapter = new IntegerselectedAdapter(Integer_ChangeActivity.this, l_s);
                    mylistview_selected.setAdapter(selectadapter);
                    popupWindow.dismiss();
                }
            });

            this.setContentView(view);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable lets the popup take input focus while shown, so key input such as back
            // goes to it.
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);
            // Translucent black backdrop behind the popup content.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            this.setBackgroundDrawable(dw);

            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Touches on the root are checked against the top edge of the content box, and
                    // a finger lifted above it closes the popup. Returning true consumes every
                    // touch that reaches the root.
                    int height = view.findViewById(R.id.pop_layout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }

    }

}
