/*
 * A single-digit wheel in a fixed 30dp square with a one-pixel border, showing three stacked
 * numbers (previous, current and next) one cell apart. up, down and scrollToNumber start a
 * Scroller animation. computeScroll feeds the per-frame change into the overridden scrollBy, which
 * does not move the view but adds the change to yOffset. Each time yOffset passes a full cell, the
 * three-number window shifts by one and wraps between minValue and maxValue, and onDraw offsets
 * the column by yOffset so the shift looks smooth.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;

public class NumberScroller extends View {
	
	/**
	 * 显示在中部
	 */
	public static final int DISPLAY_MIDDLE_INDEX = 1;
	
	/**
	 * 滚动的偏移量
	 */
	public static final int SCROLL_OFFSET = 600;
	
	/**
	 * 滚动控制相关
	 */
	private Scroller mScroller;
	private float preY;
	/**
	 * 包含3个元素，包含当前，上一个，下一个
	 */
	private int[] displayable = {9, 0, 1};
	
	private float initializationOffset;
	
	private float yOffset;
	
	/**
	 * 最大，最小值
	 */
	private int maxValue = 9 ,minValue = 0;
	
	/**
	 * 宽高
	 */
	private int width,height;
	
	/**
	 * 画笔
	 */
	private Paint mPaint;
	
	/**
	 * 颜色
	 */
	private int textColor = 0xffe5014c,strokeColor = 0xffcdcdcd,backgroundColor = 0xffffffff;
	
	/**
	 * 字体大小
	 */
	private float textSize = 30;
	
	public NumberScroller(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public NumberScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NumberScroller(Context context) {
		super(context);
		init();
	}

	private void init(){
		width = (int) (30*getContext().getResources().getDisplayMetrics().density);
		height = width;
		mScroller = new Scroller(getContext(),null,true);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setTextSize(textSize);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(width, height);
		// One cell of offset puts index 0 a cell above the box, so index 1 lands in the middle.
		initializationOffset = height;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a cell of 60px and yOffset 0, the three numbers are drawn centred at -60, 0 and +60
		// from the box centre, and only the middle one is inside.
		float yOffset = this.yOffset - initializationOffset;
		canvas.drawColor(backgroundColor);
		mPaint.setColor(strokeColor);
		canvas.drawLine(0, 0, 0, getHeight(), mPaint);
		canvas.drawLine(getWidth()-1, 0, getWidth()-1, getHeight(), mPaint);
		canvas.drawLine(0, 0, getWidth(), 0, mPaint);
		canvas.drawLine(0, getHeight()-1, getWidth(), getHeight()-1, mPaint);
		for (int i = 0; i < displayable.length; i++) {
			mPaint.setColor(textColor);
			float textWidth = mPaint.measureText(String.valueOf(displayable[i]));
			float x = getWidth()/2f-textWidth/2f;
			Paint.FontMetrics font = mPaint.getFontMetrics();
			float y = getHeight() / 2f - (font.top + font.bottom)/2f +yOffset;
			canvas.drawText(String.valueOf(displayable[i]), x, y, mPaint);
			float bottom = getHeight()+yOffset;
			yOffset += height ;
		}
	}
	
	/**
	 * 向上滚动
	 */
	public void up(){
		downOrUp(true);
	}
	
	/**
	 * 向下滚动
	 */
	public void down(){
		downOrUp(false);
	}
	
	/**
	 * 滚动动画的开启
	 * @param up
	 */
	private void downOrUp(boolean up){
		if(mScroller.isFinished()){
			preY = 0;
			if(up){
				// A positive scroll raises yOffset, and each full cell shifts the window down by
				// one, so up() lowers the value by 3 with wrapping; for example 0 goes through 9
				// and 8 to 7.
				mScroller.startScroll(0, 0, 0, height*3, 500);
			}else{
				mScroller.startScroll(0, 0, 0, -height*3, 500);
			}
			invalidate();
		}
	}
	
	/**
	 * 滚动到某个指定的数字
	 * @param number
	 */
	public void scrollToNumber(int number){
		if(mScroller.isFinished()&&number!=displayable[DISPLAY_MIDDLE_INDEX]){
			preY = 0;
			int currentNumber = displayable[DISPLAY_MIDDLE_INDEX];
			int needScrollNumber;
			// The distance is counted upward with wrap; for example 3 to 7 needs 4 cells, and 7 to
			// 2 needs (9 + 1 - 7) + 2 = 5 cells, through 8, 9, 0 and 1.
			if(number>currentNumber)
				needScrollNumber=(number-currentNumber);
			else
				needScrollNumber=(maxValue+1-currentNumber)+number;
			// The negative distance lowers yOffset, so each cell moves the value up by one; the
			// call is ignored while an animation runs or when the number is already showing.
			mScroller.startScroll(0, 0, 0, needScrollNumber*-height, 500);
			invalidate();
		}
	}
	
	@Override
	public void computeScroll() {
		if(!mScroller.isFinished()){
			mScroller.computeScrollOffset();
			int currentY = mScroller.getCurrY();
			if(preY==0)
				preY = mScroller.getStartY();
			int needScrollY = (int) (currentY-preY);
			preY = currentY;
			// This goes to the overridden scrollBy, which only moves yOffset and the digits, not
			// the view's own scroll position.
			scrollBy(0, needScrollY);
			// Invalidating asks for another frame, which calls computeScroll again until the
			// Scroller finishes.
			invalidate();
		}
	}

	private void decrementSelectorIndices(int[] selectorIndices) {
        for (int i = selectorIndices.length - 1; i > 0; i--) {
            selectorIndices[i] = selectorIndices[i - 1];
        }
        // After the shift, slot 1 holds the old first value, and the new first value is one below
        // it, wrapping from minValue to maxValue.
        int nextScrollSelectorIndex = selectorIndices[1] - 1;
        if (nextScrollSelectorIndex < minValue) {
            nextScrollSelectorIndex = maxValue;
        }
        selectorIndices[0] = nextScrollSelectorIndex;
    }

    private void incrementSelectorIndices(int[] selectorIndices) {
        for (int i = 0; i < selectorIndices.length - 1; i++) {
            selectorIndices[i] = selectorIndices[i + 1];
        }
        // After the shift, the second-to-last slot holds the old last value, and the new last
        // value is one above it, wrapping from maxValue to minValue.
        int nextScrollSelectorIndex = selectorIndices[selectorIndices.length - 2] + 1;
        if (nextScrollSelectorIndex > maxValue) {
            nextScrollSelectorIndex = minValue;
        }
        selectorIndices[selectorIndices.length - 1] = nextScrollSelectorIndex;
    }
    
    @Override
    public void scrollBy(int x, int y) {
    	yOffset += y;
    	Log.e("View", "yOffset --->"+yOffset);
    	// The loops allow changes of more than a cell in one frame and leave yOffset strictly
    	// between -height and height.
    	while(yOffset >= (height)) {
    		decrementSelectorIndices(displayable);
    		yOffset -= height;
    	}
    	while(yOffset <= -(height)) {
    		incrementSelectorIndices(displayable);
    		yOffset += height;
    	}
    }
    
    public int getCUrrentValue(){
    	return displayable[DISPLAY_MIDDLE_INDEX];
    }

}
