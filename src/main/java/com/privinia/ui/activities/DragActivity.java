/*
 * Base activity that places each subclass's content inside a DragLayout with a hidden left pane
 * and a main pane. Every setContentView overload builds the drag layout on its first call and then
 * adds the given view to the main frame; the overload that takes LayoutParams ignores them. Each
 * pane accepts one child, and the matching remove method must run before another can be added. The
 * menu is closed in onStop, and subclasses may override the drag callbacks this class registers
 * for.
 */
package com.privinia.ui.activities;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.ui.customviews.DragLayout;

import java.lang.ref.WeakReference;

public abstract class DragActivity extends BaseActivity implements DragLayout.DragListener{
	private FrameLayout flLeft;// 左边
	private FrameLayout flMain;// 右边
	private DragLayout dragLayout;
	//-------------------------------
	private static final int HANDLER_WHAT_GET_USER_DATA_DETAILS = 579;
	//-------------------------------

	@Override
	public void setContentView(int layoutResID) {
		// The window content is replaced only on the first call; later calls just add to the main
		// frame, which throws if it already has a child.
		if (dragLayout == null) {
			dragLayout = initDragLayout();
		}
		View v = getLayoutInflater().inflate(layoutResID, null);
		setMainView(v);
	}

	@Override
	public void setContentView(View view) {
		if (dragLayout == null) {
			dragLayout = initDragLayout();
		}
		setMainView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (dragLayout == null) {
			dragLayout = initDragLayout();
		}
		setMainView(view);
	}


	protected void setMainView(View v) {
		// dragLayout is null until a setContentView call, and before that these pane methods do
		// nothing.
		if (dragLayout != null) {
			if (flMain.getChildCount() > 0)
				throw new IllegalArgumentException("在之前你已经添加过一个视图作为子视图,如果需要重新添加,你必须先移除掉原有视图.");
			flMain.addView(v);
		}
	}

	protected void removeMainView() {
		if (dragLayout != null) {
			flMain.removeAllViews();
		}
	}

	protected void setLeftView(View left) {
		if (dragLayout != null) {
			if (flLeft.getChildCount() > 0)
				throw new IllegalArgumentException("在之前你已经添加过一个视图作为左边的隐藏视图,如果需要重新添加,你必须先移除掉原有视图.");
			flLeft.addView(left);
		}
	}
	protected void setLeftView(int id) {
		if (dragLayout != null) {
			if (flLeft.getChildCount() > 0)
				throw new IllegalArgumentException("在之前你已经添加过一个视图作为左边的隐藏视图,如果需要重新添加,你必须先移除掉原有视图.");
			// Passing attachToRoot true adds the inflated layout straight into the left frame.
			getLayoutInflater().inflate(id, flLeft, true);
		}
	}

	protected void removeLeftView() {
		if (dragLayout != null) {
			flLeft.removeAllViews();
		}
	}

	public void setDragLayoutBackgroundResource(int resID) {
		if (dragLayout != null) {
			dragLayout.setBackgroundResource(resID);
		}
	}

	public void setDragLayoutBackgroundColor(int color) {
		if (dragLayout != null) {
			dragLayout.setBackgroundColor(color);
		}
	}

	@SuppressWarnings("deprecation")
	public void setDragLayoutBackgroundDrawable(Drawable drawable) {
		if (dragLayout != null) {
			dragLayout.setBackgroundDrawable(drawable);
		}
	}

	private DragLayout initDragLayout() {
		DragLayout dragLayout = (DragLayout) getLayoutInflater().inflate(R.layout.activity_drag_layout, null);
		// Calls the window directly, not this class's overridden setContentView, so the call does
		// not come back here.
		getWindow().setContentView(dragLayout);
		flLeft = (FrameLayout) dragLayout.findViewById(R.id.fl_activity_drag_layout_left);
		flMain = (FrameLayout) dragLayout.findViewById(R.id.fl_activity_drag_layout_right);
		dragLayout.setDragListener(this);
		return dragLayout;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dragLayout != null) {
			// Closing on stop means the menu is shown closed when the activity returns.
			dragLayout.close();
		}
	}

	@Override
	public void onOpen() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onDrag(float percent) {
	
	}

	/**
	 * 切换状态，如果状态关闭，自动转为打开，如果打开，自动转为关闭
	 */
	public void toggleMenu() {
		if (dragLayout != null) {
			dragLayout.toggle();
		}
	}

	/**
	 * 获取侧拉菜单的打开状态
	 */
	public boolean isOpen() {
		// Reports false before the drag layout has been created.
		return dragLayout != null ? dragLayout.isOpend() : false;
	}

	public DragLayout getDragLayout() {
		return dragLayout;
	}

	/**
	 * Holds the activity only weakly, and drops messages once the activity is gone or when obj is
	 * not a Response.
	 */
	private static class WeakHandler extends Handler {
		WeakReference<DragActivity> outClassRef;

		public WeakHandler(DragActivity activity) {
			outClassRef = new WeakReference<DragActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DragActivity outClassObj = outClassRef.get();
			if (null != outClassObj && msg.obj instanceof Response) {
				switch (msg.what) {
					case HANDLER_WHAT_GET_USER_DATA_DETAILS:
						Response res = (Response) msg.obj;
						// The Response payload is cast to User; any other payload type throws
						// ClassCastException.
						User user = (User) res.obj;
						ZubuApp.setUser(user);
						break;
					default:
						break;
				}
			}
		}
	}
}
