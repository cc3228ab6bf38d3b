/*
 * Decodes the full image at a Uri into one Bitmap.
 */
package com.privinia.ui.customviews.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
	
	Bitmap decode(Context context, Uri uri) throws Exception;

}
