/*
 * Region-decoding contract: init prepares the source from a Uri and returns a Point, then
 * decodeRegion returns sampled rectangles while isReady holds, until recycle.
 */
package com.privinia.ui.customviews.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {

	Point init(Context context, Uri uri) throws Exception;

	Bitmap decodeRegion(Rect sRect, int sampleSize);

	boolean isReady();

	void recycle();


}
