/*
 * Vertical wheel over a list of values: onDraw paints every item around the selected index,
 * smaller and fainter with distance, while a drag moves the selection by whole items and release
 * snaps back and reports the choice. mMoveLen holds the part of the drag not yet turned into a
 * selection change and is shared by drawing and touch. setData keeps the given list itself and
 * resets the selection to the first item.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动选择的滚轮; 松手时回调onSelect
 */
public class PickerView<T> extends View {

	private List<T> mData = new ArrayList<T>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mTextSize;
	/** 每一项的高度 */
	private final float mItemHeight;
	private float mLastY;
	private float mMoveLen;
	private onSelectListener<T> mSelectListener;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
		// Item pitch is 2.5 text heights; e.g. 16sp at scaledDensity 2 gives 32 px text and 80 px
		// items.
		mItemHeight = mTextSize * 2.5f;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xff333333);
	}

	public void setData(List<T> data) {
		mData = data;
		mCurrentSelected = 0;
		invalidate();
	}

	public void setSelected(int selected) {
		if (selected >= 0 && selected < mData.size()) {
			mCurrentSelected = selected;
			invalidate();
		}
	}

	public void setSelected(T selected) {
		// A value not in the list gives index -1, which the range check ignores.
		setSelected(mData.indexOf(selected));
	}

	public T getCurrentSeletced() {
		return mData.isEmpty() ? null : mData.get(mCurrentSelected);
	}

	public void setOnSelectListener(onSelectListener<T> listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f + mMoveLen;
		for (int i = 0; i < mData.size(); i++) {
			float offset = (i - mCurrentSelected) * mItemHeight;
			// Scale falls with distance from the centre and never goes below half; e.g. with
			// height 299, an item 100 px off draws at 1 - 100/300 ≈ 0.67 for both size and alpha.
			float scale = Math.max(0.5f, 1 - Math.abs(offset + mMoveLen) / (getHeight() + 1f));
			mPaint.setTextSize(mTextSize * scale);
			mPaint.setAlpha((int) (255 * scale));
			canvas.drawText(String.valueOf(mData.get(i)), getWidth() / 2f, y + offset + mTextSize / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drag distance adds up; e.g. with 80 px items, dragging down 100 px moves the
			// selection up one item and leaves mMoveLen at 20. At either end the loops stop, and
			// the offset keeps growing until release.
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// 滑过半项即换到相邻一项
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mData.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Release drops the leftover offset, snapping the wheel onto the selected item, then
			// reports that item if the list is not empty.
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mData.isEmpty())
				mSelectListener.onSelect(mData.get(mCurrentSelected));
			break;
		}
		// Consuming every event, ACTION_DOWN included, keeps the later MOVE and UP events coming
		// to this view.
		return true;
	}

	public interface onSelectListener<T> {
		void onSelect(T text);
	}
}
