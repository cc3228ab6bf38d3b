/*
 * Shows one position, passed in the intent as "LATLNG", on an AMap map centred at zoom 14 with a
 * flat location marker. onCreate reads that point before initmap and addMarker, since setUpMap
 * moves the camera to it and addMarker places the marker there. The activity forwards its
 * lifecycle calls to the MapView. Tilt and rotate gestures are turned off. Tapping the map pans to
 * the tapped point, clears every overlay and redraws the marker at the passed position.
 * Reverse-geocode results are only logged.
 */
package com.privinia.amap.ui;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.privinia.R;
import com.privinia.amap.BaseActivity;
import com.privinia.amap.ListenLocation;
import com.privinia.amap.OffLineMapUtils;

public class OtherMapActivity extends BaseActivity implements
		View.OnClickListener, AMapLocationListener, LocationSource,
		AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener {
	private AMap aMap;
	private MapView mapView;
	private UiSettings mUiSettings;// 定义一个UiSettings对象

	private LatLng latlng;

	private GeocodeSearch geocodeSearch;// 逆解析

	/*** 定位蓝点类 **/
	private LocationManagerProxy mAMapLocationManager;

	/** 添加放点 标记对象 **/
	Marker addMarker = null;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_othermap);

		latlng =getIntent().getParcelableExtra("LATLNG");;

		// The offline map cache folder is set before mapView.onCreate so that the map starts with
		// it.
		MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
		mapView = (MapView) findViewById(R.id.mapother);
		// MapView needs each activity lifecycle call forwarded to it, as done in onResume,
		// onPause, onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstance);// 此方法必须重写
		initmap();
		addMarker(latlng);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 初始化map
	 */
	private void initmap() {
		// The null check makes setUpMap run once, while the gesture settings below are applied on
		// every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();// 初始化地图设置内容
		}
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setTiltGesturesEnabled(false);// 禁止倾斜
		mUiSettings.setRotateGesturesEnabled(false);// 禁止旋转
	}

	private void setUpMap() {
		// Needs latlng already read from the intent, so initmap must follow that assignment.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14));
		aMap.getUiSettings().setZoomPosition(0);// 缩放按钮位置
		aMap.setLocationSource(this);
		aMap.getUiSettings().setLogoPosition(100);// 设置高德Logo位置;
		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 禁用自带的定位按钮
		aMap.setMyLocationEnabled(true);
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);// 点击标志监听

		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraposition) {
			}

			// The local latlng declared here shadows the field, so the field that the map-click
			// handler redraws from keeps the intent's position.
			@Override
			public void onCameraChangeFinish(
					CameraPosition cameraposition) {
				// 获取地图改变后地图镜头所在的新位置信息。
				LatLng latlng = cameraposition.target;
			}
		});

		/**
		 *
		 * LOCATION_TYPE_SHOW：只定位一次。
		 * LOCATION_TYPE_LOCATE：定位一次，且将视角移动到地图中心点。
		 * LOCATION_TYPE_FOLLOW：连续定位、且将视角移动到地图中心点，地图依照设备方向旋转，并且蓝点会跟随设备移动。
		 * LOCATION_TYPE_MAP_ROTATE：连续定位、且将视角移动到地图中心点，地图依照设备方向旋转，并且蓝点会跟随设备移动。
		 */
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				try {
					Log.e(TAG, "[首页地图点击]");
					// Pans to the tapped point but redraws the marker at the field latlng, so the
					// marker stays on the passed position.
					aMap.animateCamera(new CameraUpdateFactory()
							.changeLatLng(arg0));
					// clear removes all markers, so the marker is added again right after to keep
					// exactly one on the map.
					aMap.clear();// 清除地图上的图层
					addMarker(latlng);
				} catch (Exception e) {
					Log.e(TAG, "[首页地图点击][错误]" + e);
				}
			}
		});
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(
							RegeocodeResult arg0, int arg1) {
						// Prints the formatted address of the reverse-geocode result.
						Log.e(TAG, "[反地理编码][RegeocodeResult]"
								+ arg0.getRegeocodeAddress()
										.getFormatAddress());
					}

					@Override
					public void onGeocodeSearched(GeocodeResult arg0,
							int arg1) {
						Log.e(TAG, "[GeocodeResult][地理编码]:" + arg0);
					}
				});
	}

	private void addMarker(LatLng latlng) {
		MarkerOptions markerOption = new MarkerOptions();
		// An anchor of 0.5, 0.5 centres the icon on the point instead of hanging it from its
		// bottom edge.
		markerOption.anchor(0.5f, 0.5f);
		markerOption.position(latlng);
		markerOption.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.icon_loc));
		markerOption.title("位置");
		markerOption.snippet("位置");
		markerOption.setFlat(true); // 设置marker平贴地图效果
		markerOption.period(10);
		// The field keeps only the latest marker; each redraw after a map tap replaces it.
		addMarker = aMap.addMarker(markerOption);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the map's default marker-click handling in place.
		return false;
	}

	@Override
	public void onMapLoaded() {
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	public void activate(
			com.amap.api.maps.LocationSource.OnLocationChangedListener arg0) {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {

	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

}
