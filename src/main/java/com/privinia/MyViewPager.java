/*
 * A ViewPager whose paging can be switched off, except for gestures that start near the left or
 * right screen edge. With paging off, onInterceptTouchEvent decides for each event whether the
 * pager takes the touch and stores that choice in scrollble1. onTouchEvent then reads scrollble1,
 * so both callbacks agree on the same gesture.
 */
package com.privinia;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.privinia.tool.Dp2Px;

public class MyViewPager extends ViewPager {
	
	private String TAG = "[MyViewPager.class]";
	private boolean scrollble = true;
	private boolean scrollble1 = true;
	/**
	 * Raw-x bounds of the middle band where, with paging off, touches are not intercepted; these
	 * defaults hold until setScrollWidth runs.
	 */
	protected int scrollLeft = 100;
	protected int scrollRight = 600;
	public MyViewPager(Context context) {
        super(context);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }
    /**
     * scrollLeft comes from Dp2Px applied to pix and is raised to at least 50, and scrollRight is
     * that distance from the right screen edge, raised to at least 400. E.g. if Dp2Px yields 80 on
     * a 1080 px wide screen, raw x strictly between 80 and 1000 is left to the children.
     */
    public void setScrollWidth(Context cx,float pix){
    	Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
    	
    	scrollLeft = Dp2Px.Dp2Px(dm, pix);
    	if(scrollLeft<50){
    		scrollLeft = 50;
    	}
    	scrollRight = dm.widthPixels-scrollLeft;
    	if(scrollRight<400){
    		scrollRight = 400;
    	}
    }
    public boolean isScrollble() {
		return scrollble;
	}
	public void setScrollble(boolean scrollble) {
		this.scrollble = scrollble;
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollble) {
            return super.onTouchEvent(event);
        }else if(scrollble1){
        	return super.onTouchEvent(event);
        }
        else
            return false;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (scrollble) {

			return super.onInterceptTouchEvent(event);
		} else {
			// when paging is disabled, only touches near the screen edges may swipe
			if (event.getRawX() > scrollLeft && event.getRawX() < scrollRight) {
				
				// Recorded so that onTouchEvent also returns false while paging is off and the
				// gesture began in the middle band.
				scrollble1 = false;
				return false;
			}
			scrollble1 = true;
			return super.onInterceptTouchEvent(event);
		}
	}
}
