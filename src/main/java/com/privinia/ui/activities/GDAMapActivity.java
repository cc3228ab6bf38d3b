/*
 * Shows a map in one of two modes picked from the launch intent. If the "latitude" extra is
 * nonzero, it centres on the passed point, drops a marker there and hides the bottom bar.
 * Otherwise it acts as the map's location source: it requests a single fix, moves the camera to
 * it, marks it, and stores its latitude, longitude and address. The OK button returns those stored
 * values as the result. The mylocation flag keeps incoming fixes from replacing a passed point,
 * and the lifecycle methods forward to the MapView, with onPause also stopping location.
 */
package com.privinia.ui.activities;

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
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.utils.MyActivityManager;

/**
 * 高德地图页面：定位当前位置，或查看传入的位置
 */
public class GDAMapActivity extends Activity implements AMapLocationListener, LocationSource,
		AMap.OnMarkerClickListener {

	private AMap aMap;
	private static String TAG = "[GDAMapActivity.class]";
	private static GDAMapActivity mInstance = null;
	private MapView mapView;
	/**
	 * Listener the map hands over in activate and that deactivate clears; fixes update the fields
	 * and marker only while it is set.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Static, so it is shared by every instance; activate creates it only when null, and
	 * deactivate destroys it and nulls it so the next activate starts a new request.
	 */
	private static LocationManagerProxy aMapLocManager;
	/**
	 * Reused for every marker; the map is cleared before each add, so only the newest marker
	 * remains.
	 */
	private MarkerOptions markerOption;
	/**
	 * True means locate-the-device mode and false means view-a-passed-point mode; it is decided
	 * once in onCreate.
	 */
	private boolean mylocation =true;
	/**
	 * latitude, longitude and addrStr are what the OK button returns; they come from the intent in
	 * view mode and from a successful fix in locate mode.
	 */
	private Double latitude;//纬
	private Double longitude;//经
	private String addrStr;//地址
	
	LinearLayout bottom_linearlayout ;//底部信息栏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdamap);
		mInstance = this;
		markerOption = new MarkerOptions();
		mapView = (MapView) findViewById(R.id.ac_MyMap_mapView);//获取地图
		bottom_linearlayout = (LinearLayout) findViewById(R.id.bottom_linearlayout);//底部信息界面
		// Shown by default and hidden again only in view mode.
		bottom_linearlayout.setVisibility(View.VISIBLE);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// A fresh instance always has aMap null here, so this setup runs once per activity.
		if (aMap == null) {
			aMap = mapView.getMap();
			// With this activity as the source and the location layer enabled, the map calls
			// activate, which starts the location request.
			aMap.setLocationSource(this);// 设置定位监听
			aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
			aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationType(1);
			aMap.setOnMarkerClickListener(this); 
		}
		Intent mIntent = getIntent();
		// Only latitude picks the mode: a missing extra defaults to 0 and gives locate mode, while
		// 31.2 gives view mode whatever the longitude is.
		latitude = mIntent.getDoubleExtra("latitude", 0);//经纬度为零则获取当前地图位置 反之则表示查看位置
		if(latitude !=0){
			mylocation=false;
		}else{
			mylocation=true;
		}
		if(!mylocation){//查看传入的位置
			bottom_linearlayout.setVisibility(View.GONE);
			// Defaults to 0 if the extra is missing.
			longitude = mIntent.getDoubleExtra("longitude", 0);
			LatLng latLng = new LatLng(latitude, longitude); 
			addrStr = mIntent.getStringExtra("address");
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));//移动至某地
			markerOption.position(latLng);
			markerOption.icon(BitmapDescriptorFactory.defaultMarker());
			markerOption.title(addrStr);
			markerOption.setFlat(true);
			markerOption.period(10);
			aMap.clear();
			aMap.addMarker(markerOption);//添加标签
			
		}
	}

	public void myViewClick(View v) {
		switch (v.getId()) {
		case R.id.sys_btn_lyl_back:
			finish();
			break;
		case R.id.sys_btn_lyl_ok://确定
			overridePendingTransition(R.anim.default_anim_out, R.anim.default_anim_in);
			// The starting intent is reused as the result, so its original extras go back along
			// with the new values.
			Intent intent = getIntent();
			intent.putExtra("latitude",latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("address", addrStr);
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
		ZubuApp.getmInstance().pushActivity(this);
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops location requests and drops the map listener whenever the screen leaves the
		// foreground.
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

	/**
	 * The plain Location callbacks do no work; only the AMapLocation overload below acts.
	 */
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
	public void onLocationChanged(AMapLocation aLocation) {
		 // View mode ignores every fix, so the passed point stays on screen.
		 if(mylocation){
			 Log.e(TAG, "[\u9ad8\u5fb7\u5b9a\u4f4d][\u56de\u8c03]" + aLocation);
				LatLng latLng = null;
				if (aLocation != null ) {
					// An error code of 0 means the fix is usable; any other code is only logged.
					if(aLocation.getAMapException().getErrorCode() == 0){
						latLng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
						aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));//移动至某地
					}else{
						ZubuLog.i(TAG, "\n\n[\u5730\u56fe\u9996\u9875][\u9ad8\u5fb7\u5730\u56fe\u5b9a\u4f4d \u5f02\u5e38]:"+aLocation.getAMapException());
					}
				}
				// Fields and marker change only between activate and deactivate, while mListener
				// is set.
				if (mListener != null && aLocation != null) {
					if(aLocation.getAMapException().getErrorCode() == 0){
						Log.e(TAG, aLocation.getAddress()+","+aLocation.getLatitude()+","+aLocation.getLongitude());
						latitude =aLocation.getLatitude();
						longitude = aLocation.getLongitude();
						addrStr =aLocation.getAddress();
						// latLng was set above under the same success check, so it is non-null
						// here.
						markerOption.position(latLng);
						markerOption.icon(BitmapDescriptorFactory.defaultMarker());
						markerOption.title(aLocation.getAddress());
						markerOption.setFlat(true);
						markerOption.period(10);
						aMap.clear();
						aMap.addMarker(markerOption);//添加标签
					}
				}
		 }
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A second activate while the manager exists only swaps the listener and leaves the
		// running request alone.
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData(//定位方式
					"lbs", 
					-1, //定位时间间隔，-1则是单次定位
					10,//距离间隔，单位是米
					this);//定位监听
		
		}
	}

	/**
	 * 停止定位
	 */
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
	public boolean onMarkerClick(Marker arg0) {
		// Returning false does not consume the click, so the map's default marker handling still
		// runs.
		return false;
	}

}
