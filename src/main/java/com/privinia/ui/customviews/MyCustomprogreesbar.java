/*
 * A circular progress view made of an outer bitmap, an inner bitmap, a ring arc drawn just outside
 * the inner bitmap, and a line of text, all centred. start() runs a background thread that adds
 * angleDelda to the sweep every refreshRate milliseconds until it reaches 360. On each step the
 * thread posts a redraw and calls the listener, so listener callbacks run on that thread and not
 * the UI thread. The thread writes the view's currentAngle and onDraw reads it. stop() and a
 * second start() both end the running thread by clearing its flag, pushing its angle to 360 and
 * interrupting it.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privinia.R;

public class MyCustomprogreesbar extends View{

	private Paint paint;
	/**
	 * In Canvas arcs -90 degrees is twelve o'clock, and a positive sweep goes clockwise.
	 */
	private int startAngle = -90;
	private int strokeWidth = 5;
	private int ringColor = 0xffe50150;
	private RectF rect;
	private String centerText = "任务推送中";
	private float textSize,strWidth;
	private float angleDelda = 1;
	private int refreshRate = 5;
	private float currentAngle;
	private Refresh mRefresh;
	private OnRingListener mOnRingListener;
	private Bitmap mBitmapZhong;
	private Bitmap mBitmapNei;
	
	public MyCustomprogreesbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Ring thickness is 5.5dp, truncated to whole pixels; for example density 2.0 gives 11px.
		strokeWidth = (int) (5.5f*context.getResources().getDisplayMetrics().density);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		rect = new RectF();
		// Text size is 16sp, so it follows the user's font scale.
		textSize = 16*context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize);
		mBitmapZhong = BitmapFactory.decodeResource(getResources(), R.drawable.img_zhong);
		mBitmapNei = BitmapFactory.decodeResource(getResources(), R.drawable.img_zhongnei);
	}
	
	public MyCustomprogreesbar(Context context) {
		this(context,null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//测量流程：分别测量宽和高（根据父容器的测量模式测量）
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int w=0,h=0;
		switch (wMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			// For wrap_content or unspecified sizes both sides use the outer bitmap's height,
			// which makes the view square.
			w=mBitmapZhong.getHeight();
			break;
		case MeasureSpec.EXACTLY:
			w=MeasureSpec.getSize(widthMeasureSpec);
			break;
		}
		switch (hMode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			h=mBitmapZhong.getHeight();
			break;
		case MeasureSpec.EXACTLY:
			h=MeasureSpec.getSize(heightMeasureSpec);
			break;
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(ringColor);
		paint.setStrokeWidth(strokeWidth);
		int nw = mBitmapNei.getWidth(),nh=mBitmapNei.getHeight();
		int zw = mBitmapZhong.getWidth(),zh=mBitmapZhong.getHeight();
		int tw = getWidth(),th=getHeight();
		// Half the gap between the outer bitmap's height and width moves the inner bitmap, ring
		// and text down; for example an outer bitmap 200 wide and 220 high moves them down 10px.
		int delda = zh-zw;
		canvas.drawBitmap(mBitmapZhong,(tw)/2f-zw/2f, (th)/2f-zh/2f, null);
		canvas.drawBitmap(mBitmapNei,(tw)/2f-nw/2f,(th)/2f-nh/2f+delda/2f, null);
		// The ring's bounds are the inner bitmap's bounds grown by strokeWidth on each side, so
		// the ring circles the inner image.
		rect.left = getWidth()/2f-nw/2f-strokeWidth;
		rect.top = getHeight()/2f-nh/2f-strokeWidth+delda/2f;
		rect.right = rect.left + nw+strokeWidth*2;
		rect.bottom = rect.top + nh+strokeWidth*2;
		canvas.drawArc(rect, startAngle, currentAngle, false, paint);
		Paint.FontMetrics fontetrics=paint.getFontMetrics();
		// Half of bottom plus top is the negative offset from the baseline to the text's middle,
		// so subtracting it centres the text vertically.
		float stargin = (fontetrics.bottom + fontetrics.top)/2;
		strWidth = paint.measureText(centerText);
		// The stroke width goes to 0 (hairline) for the text and is set back by the next onDraw
		// before the arc is drawn.
		paint.setStrokeWidth(0);
		canvas.drawText(centerText, getWidth()/2f-strWidth/2f, getHeight()/2f-stargin+delda/2f, paint);
	}

	public void setCenterText(String text){
		centerText = text;
		// postInvalidate can be called from any thread, so the text can be changed off the UI
		// thread.
		postInvalidate();
	}

	public void start(){
		// A thread that is still running is stopped first: setting its angle to 360 and clearing
		// the flag ends its loop, and the interrupt wakes it from sleep.
		if(mRefresh!=null && mRefresh.isAlive()){
			mRefresh.runing = false;
			mRefresh.currentAngle=360;
			mRefresh.interrupt();
		}
		// Each new thread starts at angle 0, so the ring restarts from empty on the first step.
		mRefresh = new Refresh();
		mRefresh.runing = true;
		mRefresh.start();
	}
	
	public void stop(){
		if(mRefresh!=null){
			mRefresh.runing = false;
			mRefresh.currentAngle=360;
			mRefresh.interrupt();
		}
	}
			
	private class Refresh extends Thread{
		private float currentAngle;
		private boolean runing;
		private static final int MAX_ANGLE = 360;
		@Override
		public void run() {
			while(currentAngle<MAX_ANGLE&&runing){
				// onStart fires only on the first step, while the angle is still 0.
				if(currentAngle==0){
					if(mOnRingListener!=null){
						mOnRingListener.onStart(currentAngle);
					}
				}
				// With the defaults of 1 degree every 5ms, a full ring takes 360 steps, about 1.8
				// seconds plus scheduling delay.
				currentAngle+=angleDelda;
				MyCustomprogreesbar.this.currentAngle = currentAngle;
				if(mOnRingListener!=null){
					// onDone fires on the step that reaches 360; the loop then exits, so it fires
					// once per run.
					if(currentAngle>=MAX_ANGLE){
						mOnRingListener.onDone(currentAngle);
					}else{
						mOnRingListener.onDoing(currentAngle);
					}
				}
				postInvalidate();
				try {
					sleep(refreshRate);
				} catch (Exception e) {}
			}
		}
	}
	
	public interface OnRingListener{
		void onStart(float angle);
		void onDoing(float angle);
		void onDone(float angle);
	}
	
	public void setOnRingChangedListener(OnRingListener onRingListener){
		mOnRingListener = onRingListener;
	}
	
}
