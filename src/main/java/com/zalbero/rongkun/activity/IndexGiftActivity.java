/*
 * Shows a gift page with an image slider above two tabs, details and buy, each backed by its own
 * fragment in its own FrameLayout. initView binds the views, creates both fragments and fills the
 * slider. OnActCreate then registers the tab clicks and commits both fragments at once. A tab
 * click never swaps fragments: it hides both containers, shows the chosen one and flips the
 * buttons' selected state to match.
 */
package com.zalbero.rongkun.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.zalbero.rongkun.R;
import com.zalbero.rongkun.base.BaseActivity;
import com.zalbero.rongkun.utils.AsyncHttpUtil;
import com.zalbero.rongkun.fragment.GiftBuyFragment;
import com.zalbero.rongkun.fragment.GiftDetailsFragment;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

public class IndexGiftActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener{

    private Button gift_details,gift_buy;
    private SliderLayout slider;
    private FrameLayout frl1,frl2;
    private GiftDetailsFragment fragment1;
    private GiftBuyFragment fragment2;

    @Override
    public int getLayout() {
        return R.layout.activity_index_gift;
    }

    @Override
    public void initView() {
        slider = (SliderLayout) findViewById(R.id.index_gift_slider);

        // Makes the slider focusable, also in touch mode, and asks for focus, so it holds focus
        // when the screen opens.
        slider.setFocusable(true);
        slider.requestFocus();
        slider.setFocusableInTouchMode(true);

        gift_details = (Button) findViewById(R.id.index_gift_details);
        gift_buy = (Button) findViewById(R.id.index_gift_buy);
        frl1 = (FrameLayout) findViewById(R.id.index_main_frl1);
        frl2 = (FrameLayout) findViewById(R.id.index_main_frl2);

        fragment1 = new GiftDetailsFragment();
        fragment2 = new GiftBuyFragment();
        // The details tab starts selected, matching the container that beginTransaction leaves
        // visible.
        gift_details.setSelected(true);

        setSlider();
    }

    @Override
    public void iniClickListener() {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        initView();
        setOnclick();
        beginTransaction();
    }

    @Override
    public void OnViewClick(View v) {
        // Both containers are hidden first, so a click from any id other than the two tabs leaves
        // neither visible.
        frl1.setVisibility(View.GONE);
        frl2.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.index_gift_details:
                gift_details.setSelected(true);
                gift_buy.setSelected(false);
                frl1.setVisibility(View.VISIBLE);
                break;
            case R.id.index_gift_buy:
                gift_buy.setSelected(true);
                gift_details.setSelected(false);
                frl2.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setOnclick() {
        setViewClick(R.id.index_gift_details);
        setViewClick(R.id.index_gift_buy);
    }

    /**
     * Both fragments are put in once per creation, in place of any the system restored. Tab
     * switches only toggle container visibility, so each fragment keeps its state.
     */
    private void beginTransaction() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.replace(R.id.index_main_frl1, fragment1);
        beginTransaction.replace(R.id.index_main_frl2, fragment2);
        beginTransaction.commit();

        // The net result is the details container shown and the buy container hidden, the same
        // state a details tab click produces.
        frl1.setVisibility(View.GONE);
        frl2.setVisibility(View.GONE);
        frl1.setVisibility(View.VISIBLE);

    }

    private void setSlider() {
        // Clearing first means a repeated call replaces the slides instead of appending three
        // more.
        slider.removeAllSliders();
        String[] imgs = new String[]{"http://p0.so.qhimg.com/t01ba2dc2bb85a53085.jpg",
                "http://p0.so.qhimg.com/t01ba2dc2bb85a53085.jpg",
                "http://p0.so.qhimg.com/t01ba2dc2bb85a53085.jpg"};
        for (int i = 0; i < imgs.length; i++) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(AsyncHttpUtil.url(imgs[i])).bundle(new Bundle())
                    .setOnSliderClickListener(this);
            // Each slide carries its index, 0 to 2 here, in its bundle under "position", so a
            // click handler can tell the slides apart.
            defaultSliderView.getBundle().putInt("position", i);
            slider.addSlider(defaultSliderView);
        }
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }
}
