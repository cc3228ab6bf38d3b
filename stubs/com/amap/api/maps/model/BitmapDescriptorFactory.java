/*
 * Stand-in for AMap's 3D map SDK: BitmapDescriptorFactory. Resources are drawn into a bitmap with the
 * application's resources; the default marker is a plain red 24x36 pin-sized bitmap.
 */
package com.amap.api.maps.model;

import android.app.ActivityThread;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor defaultMarker() {
		Bitmap bitmap = Bitmap.createBitmap(24, 36, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	public static BitmapDescriptor fromResource(int resId) {
		Drawable d = ActivityThread.currentApplication().getResources().getDrawable(resId, null);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()),
				Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		d.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
