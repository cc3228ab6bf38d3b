package com.chinark.apppickimagev3.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 在后台线程加载SD卡上的图片（缩小到屏幕尺寸的1/smallRate以内），
 * 加载完成时ImageView的tag仍是该路径才显示
 */
public class SDCardImageLoader {

	private final LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(30);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final int screenW, screenH;

	public SDCardImageLoader(int screenW, int screenH) {
		this.screenW = screenW;
		this.screenH = screenH;
	}

	public void loadImage(final int smallRate, final String filePath, final ImageView imageView) {
		Bitmap cached = imageCache.get(filePath);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(filePath, opt);
				opt.inSampleSize = Math.max(1, Math.max(opt.outWidth * smallRate / Math.max(1, screenW),
						opt.outHeight * smallRate / Math.max(1, screenH)));
				opt.inJustDecodeBounds = false;
				final Bitmap bitmap = BitmapFactory.decodeFile(filePath, opt);
				if (bitmap == null) {
					return;
				}
				imageCache.put(filePath, bitmap);
				handler.post(new Runnable() {
					public void run() {
						if (filePath.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}
}
