/*
 * Encodes JSON that includes Chinese text into a screen-wide QR bitmap via EncodingHandler, then
 * decodes it again with the ZXing reader.
 */
package com.zxing.encoding;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {

	/** As GenerateQrActivity asks for it (screen-wide): the bitmap decodes back to the text, Chinese included. */
	@Test
	public void qrCodeDecodesToTheTextGiven() throws Exception {
		String text = "{\"uid\":\"12\",\"name\":\"张三\"}";
		// The width is the display width Robolectric reports, and the bitmap must come back
		// exactly that wide.
		int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		Bitmap bm = EncodingHandler.createQRCode(text, width);
		assertEquals(width, bm.getWidth());
		int[] pixels = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// The ARGB pixels feed an RGBLuminanceSource, and HybridBinarizer turns them into the
		// black and white matrix that QRCodeReader decodes.
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)));
		assertEquals(text, new QRCodeReader().decode(image).getText());
	}
}
