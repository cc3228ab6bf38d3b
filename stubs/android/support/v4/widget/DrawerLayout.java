/*
 * Stand-in for android.support.v4.widget.DrawerLayout (support-v4 beyond r7, not on Maven Central).
 * A FrameLayout whose children with a horizontal layout_gravity are drawers: hidden until
 * openDrawer(gravity), hidden again by closeDrawers(); the DrawerListener hears each change.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

	private DrawerListener mListener;
	private int mOpenGravity; // 打开的抽屉的水平 gravity, 0 为都关着

	public DrawerLayout(Context context) {
		super(context);
	}

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawerListener(DrawerListener listener) {
		mListener = listener;
	}

	/** 抽屉所在的一侧 (LEFT/RIGHT), 不是抽屉为 0 */
	private int side(int gravity) {
		int s = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		return gravity != -1 && (s == Gravity.LEFT || s == Gravity.RIGHT) ? s : 0;
	}

	private View findDrawer(int side) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (side != 0 && side(((LayoutParams) child.getLayoutParams()).gravity) == side)
				return child;
		}
		return null;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		int side = side(((LayoutParams) child.getLayoutParams()).gravity);
		if (side != 0)
			child.setVisibility(side == mOpenGravity ? VISIBLE : INVISIBLE);
	}

	public boolean isDrawerOpen(int gravity) {
		return mOpenGravity != 0 && mOpenGravity == side(gravity);
	}

	/**
	 * Shows the drawer at once and reports one slide at 1 followed by opened. The support
	 * DrawerLayout animates the drawer and throws when no drawer has this gravity. Here the
	 * listener may instead get a null drawer.
	 */
	public void openDrawer(int gravity) {
		if (isDrawerOpen(gravity))
			return;
		closeDrawers();
		mOpenGravity = side(gravity);
		View drawer = findDrawer(mOpenGravity);
		if (drawer != null)
			drawer.setVisibility(VISIBLE);
		if (mListener != null) {
			mListener.onDrawerSlide(drawer, 1f);
			mListener.onDrawerOpened(drawer);
		}
	}

	public void closeDrawers() {
		if (mOpenGravity == 0)
			return;
		View drawer = findDrawer(mOpenGravity);
		mOpenGravity = 0;
		if (drawer != null)
			drawer.setVisibility(INVISIBLE);
		if (mListener != null) {
			mListener.onDrawerSlide(drawer, 0f);
			mListener.onDrawerClosed(drawer);
		}
	}

	/**
	 * This stub never calls onDrawerStateChanged, while the support library reports each drag and
	 * settle state.
	 */
	public interface DrawerListener {
		void onDrawerSlide(View drawerView, float slideOffset);

		void onDrawerOpened(View drawerView);

		void onDrawerClosed(View drawerView);

		void onDrawerStateChanged(int newState);
	}
}
