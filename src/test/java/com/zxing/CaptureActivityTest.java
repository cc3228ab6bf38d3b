package com.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** 扫一扫以一张图片代替摄像头:返回图中二维码解出的内容(GenerateQrActivity 读其中的 uid)；图中没有二维码则不返回结果。 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

	private ShadowActivity scan(Bitmap picture) throws Exception {
		File file = File.createTempFile("scan", ".png");
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ShadowActivity capture = shadowOf(Robolectric.buildActivity(CaptureActivity.class).setup().get());
		capture.receiveResult(capture.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		return capture;
	}

	@Test
	public void returnsTheTextOfTheQrCodeInThePicture() throws Exception {
		ShadowActivity capture = scan(EncodingHandler.createQRCode("{\"uid\":\"102\"}", 300));
		assertEquals(Activity.RESULT_OK, capture.getResultCode());
		assertEquals("{\"uid\":\"102\"}", capture.getResultIntent().getStringExtra("scan_result"));
	}

	@Test
	public void pictureWithoutQrCodeGivesNoResult() throws Exception {
		Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		blank.eraseColor(0xffffffff);
		assertEquals(Activity.RESULT_CANCELED, scan(blank).getResultCode());
	}
}
