/*
 * Stand-in for afinal's net.tsz.afinal.FinalBitmap (jar not on Maven Central):
 * hands each display call on to universal-image-loader 1.9.5, initialising it with defaults if the app has not.
 */
package net.tsz.afinal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class FinalBitmap {

	private static final FinalBitmap INSTANCE = new FinalBitmap();

	public static FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return INSTANCE;
	}

	/**
	 * Other Views throw here; afinal shows the image as their background.
	 */
	public void display(View imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView);
	}

	/** 按给定大小解码; 宽或高未知(<=0)时按 View 的大小 */
	public void display(View imageView, String uri, int width, int height) {
		ImageLoader.getInstance().displayImage(uri, (ImageView) imageView,
				width > 0 && height > 0 ? new ImageSize(width, height) : null);
	}
}
