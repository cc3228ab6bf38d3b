/*
 * Configures how a network image is shown in an ImageView and hands the work to Universal Image
 * Loader's global ImageLoader, which must be initialised with a configuration before display is
 * called. Setters store placeholder resource ids and an optional size limit. Each display call
 * builds fresh options from the current values, caches to disk, and routes the address through
 * AbHttpUtil.toServer first.
 */
package com.privinia.frame.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.privinia.frame.http.AbHttpUtil;

/**
 * 网络图片显示（由 ImageLoader 加载）
 */
public class AbImageLoader {

	private int mMaxWidth;
	private int mMaxHeight;
	/**
	 * Placeholder resource ids; 0, the default, means no placeholder image for that state.
	 */
	private int mLoadingImage;
	private int mErrorImage;
	private int mEmptyImage;

	public AbImageLoader(Context context) {
	}

	public static AbImageLoader newInstance(Context context) {
		return new AbImageLoader(context);
	}

	public void setMaxWidth(int maxWidth) {
		mMaxWidth = maxWidth;
	}

	public void setMaxHeight(int maxHeight) {
		mMaxHeight = maxHeight;
	}

	public void setLoadingImage(int resId) {
		mLoadingImage = resId;
	}

	public void setErrorImage(int resId) {
		mErrorImage = resId;
	}

	public void setEmptyImage(int resId) {
		mEmptyImage = resId;
	}

	public void display(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(mLoadingImage)
				.showImageOnFail(mErrorImage).showImageForEmptyUri(mEmptyImage).cacheOnDisk(true).build();
		// A target size is passed only when both limits are positive; otherwise null lets the
		// loader size the image from the view, so width 200 with height 0 sets no limit.
		ImageLoader.getInstance().displayImage(AbHttpUtil.toServer(url), new ImageViewAware(imageView), options,
				mMaxWidth > 0 && mMaxHeight > 0 ? new ImageSize(mMaxWidth, mMaxHeight) : null, null, null);
	}
}
