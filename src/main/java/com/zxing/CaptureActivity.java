/*
 * Reads a barcode from a picked image. onCreate at once asks for any image through
 * ACTION_GET_CONTENT, and onActivityResult decodes the returned URI with zxing and then finishes.
 * Decoded text is returned as the "scan_result" extra with RESULT_OK; on failure a toast is shown
 * and no result is set.
 */
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.privinia.R;

import java.io.InputStream;

/**
 * 扫一扫。摄像头是设备,这里以一张图片代替摄像头的画面:让用户选一张图片,
 * 用zxing解出其中的二维码,以"scan_result"返回
 */
public class CaptureActivity extends Activity {

	private static final int REQUEST_CODE_PICTURE = 0x00C2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data skips decoding, and the screen still closes with no
		// result.
		if (resultCode == RESULT_OK && data != null && data.getData() != null)
			decode(data.getData());
		finish();
	}

	private void decode(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			// decodeStream returns null for data that is not an image, and the getWidth call below
			// then throws into the Exception catch.
			Bitmap bm = BitmapFactory.decodeStream(in);
			in.close();
			int w = bm.getWidth(), h = bm.getHeight();
			// Holds one ARGB int per pixel: a 4000×3000 image needs 12 million ints, about 48 MB,
			// which the OutOfMemoryError catch covers.
			int[] pixels = new int[w * h];
			bm.getPixels(pixels, 0, w, 0, 0, w, h);
			// The bitmap can be recycled here because the luminance source reads from the int
			// array.
			bm.recycle();
			// HybridBinarizer turns luminance into black and white, and decode throws
			// NotFoundException when no code is found.
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels)))).getText();
			setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
		} catch (Exception e) {// 图片读不出或其中没有二维码
			Toast.makeText(this, R.string.scan_falure, Toast.LENGTH_SHORT).show();
		} catch (OutOfMemoryError e) {// 图片太大,内存不足
			Toast.makeText(this, R.string.scan_falure, Toast.LENGTH_SHORT).show();
		}
	}
}
