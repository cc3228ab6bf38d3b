/*
 * Stand-in for AMap's 3D map SDK: MapView. There is no map renderer here: a plain View that owns one AMap,
 * tells its OnMapLoadedListener after onCreate, and turns a tap into a marker click or a map click.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

	private AMap mMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (mMap == null)
			mMap = new AMap(this);
		return mMap;
	}

	public void onCreate(Bundle savedInstanceState) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				getMap().loaded();
			}
		});
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (mMap != null)
			mMap.setMyLocationEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			getMap().tap(event.getX(), event.getY());
		return true;
	}
}
