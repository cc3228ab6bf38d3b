/*
 * Two-state side menu: the last child is the main view, shifted right by 60% of the layout width
 * when open, e.g. 600 px on a 1000 px layout. setOpend ignores a repeated state and an empty
 * layout, and it reports only 1 or 0 to onDrag, followed by onOpen or onClose.
 */
package com.privinia.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧拉菜单: 第一个子视图是左边菜单, 最后一个是主视图; 打开时主视图右移露出菜单
 */
public class DragLayout extends FrameLayout {

	/** 打开时主视图右移的宽度比例 */
	private static final float RANGE = 0.6f;
	private boolean mOpend;
	private DragListener mDragListener;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public boolean isOpend() {
		return mOpend;
	}

	public void toggle() {
		if (mOpend)
			close();
		else
			open();
	}

	public void open() {
		setOpend(true);
	}

	public void close() {
		setOpend(false);
	}

	private void setOpend(boolean opend) {
		if (mOpend == opend || getChildCount() == 0)
			return;
		mOpend = opend;
		View main = getChildAt(getChildCount() - 1);
		main.setTranslationX(opend ? getWidth() * RANGE : 0);
		if (mDragListener != null) {
			mDragListener.onDrag(opend ? 1 : 0);
			if (opend)
				mDragListener.onOpen();
			else
				mDragListener.onClose();
		}
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		void onDrag(float percent);
	}
}
