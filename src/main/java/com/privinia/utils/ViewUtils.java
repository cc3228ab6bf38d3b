/*
 * Screen helpers built on one shared DisplayMetrics: dp conversion and screen size read it, and
 * init replaces it with the application's metrics. getRoundedCornerBitmap paints a rounded
 * rectangle and then draws the source bitmap only inside it.
 */
package com.privinia.utils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;

public class ViewUtils {

	/**
	 * The system metrics are used until init runs.
	 */
	private static DisplayMetrics sMetrics = Resources.getSystem().getDisplayMetrics();

	public static void init(Application application) {
		sMetrics = application.getResources().getDisplayMetrics();
	}

	public static int dp2Pix(float dp) {
		// Adding 0.5 before truncating rounds the result: 1 dp at density 1.5 gives 2 px instead
		// of 1.
		return (int) (dp * sMetrics.density + 0.5f);
	}

	/** {宽, 高} 像素 */
	public static int[] screenSize() {
		return new int[] { sMetrics.widthPixels, sMetrics.heightPixels };
	}

	/**
	 * 圆角图片
	 *
	 * @param color  圆角区域的底色
	 * @param radius 圆角半径（像素）
	 * @param border 四周留出的宽度（像素）
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int color, int radius, int border) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		// The shape is inset by border on every side, so that strip of the new ARGB bitmap stays
		// transparent.
		canvas.drawRoundRect(new RectF(border, border, bitmap.getWidth() - border, bitmap.getHeight() - border),
				radius, radius, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was painted, scaled by
		// that paint's alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
