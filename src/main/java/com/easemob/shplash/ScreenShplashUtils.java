/*
 * Shows full-screen overlay layouts on top of the app through WindowManager. Each overlay is
 * dismissed by tapping one ImageView inside it. show adds a single overlay. showGroup steps
 * through arrays of layouts and view ids one tap at a time, keeping its place in a static index
 * shared by all callers. Both methods change the caller's Window flags for translucent bars before
 * adding the overlay, and size it from the default display. The private helpers read display
 * metrics through an Activity.
 */
package com.easemob.shplash;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 引导图工具类1
 * 
 */
public class ScreenShplashUtils {

	/**
	 * Position in showGroup's arrays. It starts at 0 for the process and only grows, so once it
	 * passes the last layout, every later showGroup call returns at once.
	 */
	private static int index = 0;

	/**
	 * 显示不带跳转的漂浮
	 * 
	 * @param context
	 *            当前Context
	 * @param mWindow
	 *            窗口类对象 即 Window 如何获取呢？如下 Window mWindow = getWindow
	 * @param windowManagers
	 *            窗口管理者对象 即 WindowManager 如何获取呢？如下 WindowManager
	 *            windowManagers = (WindowManager) getSystemService(WINDOW_SERVICE)
	 *            ;
	 * @param imgDrawableInt
	 *            要显示的图片ID 整型
	 * @param resourceLayout
	 *            填充的漂浮办 资源xml整型
	 */
	public static void show(Context context, Window mWindow, final WindowManager windowManagers, int imgDrawableInt, int resourceLayout) {
		mWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		final View mView = LayoutInflater.from(context).inflate(resourceLayout, null);
		// imgDrawableInt is used as a view id inside the inflated layout, not as a drawable, and
		// that view becomes the close button.
		ImageView img = (ImageView) mView.findViewById(imgDrawableInt);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Only this later type assignment, TYPE_TOAST, reaches addView.
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// 铺满整个屏幕
		params.width = getScreenWidth(context);
		params.height = getScreenHeight(context);
		windowManagers.addView(mView, params);
		// Tapping removes the overlay through the same WindowManager that added it.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				windowManagers.removeView(mView);
			}
		});
	}

	/**
	 * 显示多个图片
	 * 
	 * @param contexts
	 *            当前Context
	 * @param mWindows
	 *            窗口类对象 即 Window 如何获取呢？如下 Window mWindow = getWindow
	 * @param windowManagers
	 *            窗口管理者对象 即 WindowManager 如何获取呢？如下 WindowManager
	 *            windowManagers = (WindowManager) getSystemService(WINDOW_SERVICE)
	 *            ;
	 * @param imgDrawableInts
	 *            要显示的图片ID数组
	 * @param resourceLayouts
	 *            要显示的布局RID数组
	 */
	public static void showGroup(final Context contexts, final Window mWindows, final WindowManager windowManagers, final int[] imgDrawableInts, final int[] resourceLayouts) {
		// Example with three layouts: taps move index through 0, 1 and 2 to 3. At 3 this check
		// stops, so the third tap only removes the last overlay.
		if (index >= resourceLayouts.length) {
			return;
		}
		final int[] resourceLayoutInt = resourceLayouts;
		final int[] imgDrawableInt = imgDrawableInts;
		final WindowManager windowManager = windowManagers;
		final Window mWindow = mWindows;
		final Context context = contexts;
		mWindow.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		final View mView = LayoutInflater.from(context).inflate(resourceLayouts[index], null);
		// imgDrawableInts must be at least as long as resourceLayouts, since both are read at the
		// same index.
		ImageView img = (ImageView) mView.findViewById(imgDrawableInts[index]);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = 1;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.width = getScreenWidth(context);
		params.height = getScreenHeight(context);
		windowManagers.addView(mView, params);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The next overlay is added before this one is removed, so the screen is never
				// left without one between steps.
				index++;
				showGroup(context, mWindow, windowManager, imgDrawableInt, resourceLayoutInt);
				windowManagers.removeView(mView);
			}
		});
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	private static int getScreenWidth(Context context) {
		// Reads the raw display width in pixels from the window service; the height helper below
		// works the same way.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	private static int getScreenHeight(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	/**
	 * 获取屏幕Metrics对象
	 * 
	 * @param context
	 * @return
	 */
	private static DisplayMetrics getDisPlayMetrics(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		// A null context gives empty metrics, so density and densityDpi read as zero. Any other
		// context must be an Activity for the cast.
		if (context != null)
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

		return metric;
	}

	/**
	 * 获取屏幕密度
	 * 
	 * @param context
	 * @return
	 */
	private static float getDensity(Context context) {
		float density = getDisPlayMetrics(context).density;
		return density;
	}

	/**
	 * 获取屏幕密度DPI
	 * 
	 * @param context
	 * @return
	 */
	private static int getDensityDpi(Context context) {
		int densityDpi = getDisPlayMetrics(context).densityDpi;
		return densityDpi;
	}
}
