/*
 * Lays out a horizontal bar of tabs, one for each ExpandView passed to setData, where each tab is
 * a CheckBox that drops a full-width PopupWindow below the bar holding that view over a tinted
 * backdrop. A single PopupWindow is created lazily and its content view is swapped between tabs,
 * while selectedButton and selectPosition track the tab that is open. Choosing an item inside a
 * drop-down closes it, puts the chosen title on the tab, and then reports the tab and positions to
 * onSelectListerer, followed by onFinish. The context must be an Activity, because init casts it
 * to read the display size.
 */
package com.android.widget.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.android_custom_widget_master.R;

import java.util.ArrayList;

/**
 * 包含下拉菜单
 *
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {
	
	
    private PopupWindow popupWindow;
    private Context mContext;

    /**
     * The checked state of this button shows which tab's drop-down is open or about to open.
     */
    private CheckBox selectedButton;

    /**
     * Holds one backdrop wrapper per tab, in tab order, and is indexed by selectPosition.
     */
    private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
    private ArrayList<CheckBox> tabs = new ArrayList<CheckBox>();
    
    private int selectPosition;
    private int displayWidth; 
    private int displayHeight;

    public ExpandTabView(Context context) {
        super(context);
        init(context);
    }
    
    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Runs after the field initializer below, so inflation from XML gives 10 while the code
        // constructor keeps 0.
        myPadding=10;
    }
    
    private int myPadding=0;
    
    /**
     * Read only while setData builds tabs, so it must be called before setData to take effect.
     */
    public void setMyPadding(int padding){
    	myPadding=padding;
    }
   
    /**
     * Each call appends more tabs and wrappers rather than replacing the existing ones.
     */
    public void setData(ExpandView... view){
    	 LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         for (int i = 0; i < view.length; i++) {
        	 final int tab=i; 
             final RelativeLayout parentView = new RelativeLayout(mContext);
             parentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
             parentView.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
             // A tap on the backdrop, outside the menu view, closes the drop-down.
             parentView.setOnClickListener(new OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					onPressBack();
 				}
 			});
             
             
             //下拉菜单和遮罩层
            //父Relativelayou和子View(遮罩、RelativeLayout)
             view[i].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
             // Replaces the size set just before, making the menu the display height minus 200dp;
             // for example, at density 2 with a height of 1920px, it is 1920 - 400 = 1520px.
             view[i].setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,displayHeight-dip2px(200)));
             parentView.addView(view[i]);
             mViewArray.add(parentView); 
        
             // Inflated with the bar as parent for its layout params but not attached here; it is
             // added at the end of this iteration.
             final LinearLayout oneTab=(LinearLayout) inflater.inflate(R.layout.widget_expand_tab, this,false);
             oneTab.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 1.0f));
             
             final CheckBox checkBox=(CheckBox) oneTab.findViewById(R.id.check);

             tabs.add(checkBox);
             
             final String defaultText=view[i].getDefaultText();
             checkBox.setCompoundDrawablePadding(dip2px(myPadding));
             checkBox.setGravity(Gravity.CENTER);
             // The tab index is read back when the box is clicked to set selectPosition.
             checkBox.setTag(i);
             checkBox.setText(defaultText); 
            
             view[i].setOnSelectListener(new ExpandView.OnSelectListener() {
             	
     			@Override
     			public void onSonSelect(int fatherPos,String fatherTitle,
						int sonPos, String sonTitle) {
     				// Closes the drop-down and unchecks the tab before the text and callbacks
     				// change.
     				onPressBack();
     				checkBox.setText(sonTitle);
     				if(onSelectLis!=null){
     					onSelectLis.onSonSelect(tab,fatherPos, sonPos);
     					onSelectLis.onFinish();	
     				}
     			}
 				@Override
 				public void onFatherSelect(int position, String title) {
 					onPressBack();
     				checkBox.setText(title);
     				if(onSelectLis!=null){
     					onSelectLis.onFatherSelect(tab, position);
     					onSelectLis.onFinish();
     				}
 				}
   			});
             
             // A null drawable leaves the tab without an icon, and isRight picks whether it sits
             // after the text or before it.
             Integer draw=view[i].getDraw();
             if(draw!=null){
                 boolean isRight=view[i].isRight();
                 if(isRight){
                	 checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(draw), null);
                 }else{
                	 checkBox.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(draw), null,null, null);
                 }
             }
             //对CheckBox进行设置
             oneTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Forwards taps on the whole tab area to the CheckBox; performClick toggles
                	// its checked state and then runs its click listener.
                	checkBox.performClick();
                }
            });
            this.addView(oneTab);
            
            View line = new View(mContext);  
            line.setBackgroundColor(Color.parseColor("#e0e0e0"));  
           
            // A divider 2px wide with 8dp margins, added only between tabs, never after the last
            // one.
            LinearLayout.LayoutParams lu=new LinearLayout.LayoutParams(2, LayoutParams.FILL_PARENT);
            lu.bottomMargin=dip2px(8);
            lu.topMargin=dip2px(8);
            
            line.setLayoutParams(lu);
           
            if(i<view.length-1){
            	this.addView(line);
            }
            
            checkBox.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View view){
                    CheckBox tButton = (CheckBox) view;
                    // Keeps a single tab open by unchecking the one that was open before.
                    if (selectedButton != null && selectedButton != tButton) {
                        selectedButton.setChecked(false);
                    }
                    selectedButton = tButton;
                    selectPosition = (Integer) selectedButton.getTag();
                    startAnimation();  
                    // The button listener fires only when the tab has just been checked, that is,
                    // on opening.
                    if (mOnButtonClickListener != null && tButton.isChecked()) {
                        mOnButtonClickListener.onClick(selectPosition);
                    }
                    
                }
            });     	 
         }
    }
    
	public void setTabText(int position,String text){
		// Out-of-range positions at or past the end are ignored, while a negative position throws
		// IndexOutOfBoundsException.
		if(position<tabs.size())
			tabs.get(position).setText(text);
	}
    
    private void startAnimation(){
        if (popupWindow == null) {
            // Built once, with the first tab opened as its content and full display width and
            // height; later tabs swap content in showPopup.
            popupWindow = new PopupWindow(mViewArray.get(selectPosition), displayWidth, displayHeight);
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            // Not focusable and touchable outside, so taps outside the window still reach the
            // views below, including the other tabs.
            popupWindow.setFocusable(false); 
            popupWindow.setOutsideTouchable(true);
        }
        // Three cases: checked and not showing opens it; checked while another tab's popup is
        // showing dismisses it and lets onDismiss reopen it for the new tab; unchecked while
        // showing just closes it.
        if (selectedButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(selectPosition);
            } else {
                popupWindow.setOnDismissListener(this);
                popupWindow.dismiss();
            }
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void showPopup(final int position){
        // The content is replaced only when a different tab's wrapper is needed.
        if (popupWindow.getContentView() != mViewArray.get(position)) {
            popupWindow.setContentView(mViewArray.get(position));
        }
        
        // Anchored directly below this bar with no offset.
        popupWindow.showAsDropDown(this, 0, 0);
    }
    
    /**
     * Returns true only when a popup was open and has now been closed, also unchecking the open
     * tab.
     */
    public boolean onPressBack(){
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            if (selectedButton != null) {
                selectedButton.setChecked(false);
            }
            return true;
        } else {
            return false;
        }
    }
    
    private void init(Context context){
        mContext = context;
        // Casting any context that is not an Activity throws ClassCastException, and the size is
        // read once and never updated.
        displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
        setOrientation(HORIZONTAL);
    }
    
    @Override
    public void onDismiss(){
        showPopup(selectPosition);
        popupWindow.setOnDismissListener(null);
    }

    public void setOnButtonClickListener(OnButtonClickListener l) {
        mOnButtonClickListener = l;
    }

    private OnButtonClickListener mOnButtonClickListener;

    public interface OnButtonClickListener {
        public void onClick(int selectPosition);
    }
    
    //--------------------------------------------------------------

    
    private onSelectListerer onSelectLis=null; 
    
	public void setOnSelectLis(onSelectListerer onSelectLis) {
		this.onSelectLis = onSelectLis;
	}

    public interface onSelectListerer {  
  	  public void onSonSelect(int tab,int fatherPos, int sonPos);  
  	  public void onFatherSelect(int tab,int position);
  	  public void onFinish();  
  	}  
    
   //------dp与px转换------
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example,
        // 8dp at density 1.5 gives 8 * 1.5 + 0.5 = 12.5, which becomes 12.
        return (int) (dpValue * scale + 0.5f);
    }
    
}
