/*
 * Shows a map in one of two modes, chosen in onCreate from the launching intent. With a nonzero
 * latitude extra, it marks the given point and address and hides the bottom bar. Otherwise it
 * requests device locations, moving the camera and the marker to each successful fix and recording
 * its coordinates and address. The confirm button returns latitude, longitude and address as the
 * activity result, using the global current location in Constent when no address was recorded.
 * Location updates start in activate and stop in deactivate, which onPause also calls.
 */
package com.easemob.applib;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.utils.MyActivityManager;

public class GDAMapActivity extends Activity implements AMapLocationListener, LocationSource, AMap.OnMarkerClickListener{
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Static, so one location manager is shared by all instances. activate creates it only when
	 * null, and deactivate destroys and nulls it, so the next activation builds a new one.
	 */
	private static LocationManagerProxy aMapLocManager;
	private Double latitude;
	private Double longitude;
	private MarkerOptions markerOption;
	private static GDAMapActivity mInstance = null;
	LinearLayout bottom_linearlayout;
	/**
	 * True while following the device location, false while showing a point passed in the intent.
	 */
	private boolean mylocation = true;
	private String addrStr;
	private static String TAG = "[GDAMapActivity.class]";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdamap);
		mInstance = this;
		markerOption = new MarkerOptions();
		mapView = (MapView) findViewById(R.id.ac_MyMap_mapView);
		bottom_linearlayout = (LinearLayout) findViewById(R.id.bottom_linearlayout);
		bottom_linearlayout.setVisibility(View.VISIBLE);
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			// 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
			aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			aMap.setOnMarkerClickListener(this);
		}
		Intent intent = getIntent();
		latitude = intent.getDoubleExtra("latitude", 0);
		// A missing latitude extra defaults to 0, so exactly 0.0 counts as no point supplied. With
		// no extras at all, mylocation stays true and the bottom bar stays visible.
		if (latitude!=0) {
			mylocation = false;
		}else{
			mylocation = true;
		}
		if (!mylocation) {
			bottom_linearlayout.setVisibility(View.GONE);
			longitude = intent.getDoubleExtra("longitude", 0);
			LatLng latLng = new LatLng(latitude, longitude);
			addrStr = intent.getStringExtra("address");
			// Zoom 14 matches the zoom used for device fixes. clear removes earlier markers so
			// only this one is shown.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
			markerOption.position(latLng);
			markerOption.icon(BitmapDescriptorFactory.defaultMarker());
			markerOption.title(addrStr);
			markerOption.setFlat(true);
			markerOption.period(10);
			aMap.clear();
			aMap.addMarker(markerOption);
		}
	}
	public void myViewClick(View view){
		switch (view.getId()) {
		case R.id.sys_btn_lyl_back:
			finish();
			break;
		case R.id.sys_btn_lyl_ok:
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			// The launching intent is reused as the result intent. An address of one character or
			// none sends the Constent values instead. In point mode these fields hold what the
			// launching intent supplied.
			Intent intent = getIntent();
			if(addrStr != null && addrStr.length()>1){
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("address", addrStr);
			}else{
				intent.putExtra("latitude", Constent.CurrentLocation.getLatitude());
				intent.putExtra("longitude", Constent.CurrentLocation.getLongitude());
				intent.putExtra("address", Constent.CurrentWeizhi);
			}
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Zubu.getmInstance().pushActivity(this);
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and destroys the location manager on every pause.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Skipped in point mode, so the supplied marker is never replaced. A fix is valid when its
		// error code is 0. The camera moves on any valid fix, but the stored fields and the marker
		// change only while mListener is set, that is between activate and deactivate.
		if (mylocation) {
			Log.e(TAG, "[高德定位][回调]"+aMapLocation);
			LatLng latlng = null;
			if (aMapLocation != null
					&& aMapLocation.getAMapException().getErrorCode() == 0) {
				latlng = new LatLng(aMapLocation.getLatitude(),
						aMapLocation.getLongitude());
				// 定位成功后，聚焦到定位图标位置
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng,
						14));
			}
			if (mListener != null && aMapLocation != null) {
				if (aMapLocation != null
						&& aMapLocation.getAMapException().getErrorCode() == 0) {
					Log.e(TAG, aMapLocation.getAddress()
							+ "," + aMapLocation.getLatitude() + ","
							+ aMapLocation.getLongitude());
					latitude = aMapLocation.getLatitude();
					longitude = aMapLocation.getLongitude();
					addrStr = aMapLocation.getAddress();
					markerOption.position(latlng);
					markerOption.icon(BitmapDescriptorFactory.defaultMarker());
					markerOption.title(aMapLocation.getAddress());
					markerOption.setFlat(true);
					// 设置多少帧刷新一次图片资源
					markerOption.period(10);
					aMap.clear();
					aMap.addMarker(markerOption);
				}
			}
		}
		
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData("lbs", -1, 10, this);
		}
		
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks to the map's default handling.
		return false;
	}

}
