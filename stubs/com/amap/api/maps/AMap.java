/*
 * Stand-in for AMap's 3D map SDK: AMap, the map of a MapView. Holds the camera (target and zoom), the markers,
 * the listeners and the UI settings; activates its LocationSource while my-location is enabled; its Projection
 * is Web Mercator over the MapView's size. Nothing is drawn, the my-location layer neither. addMarkers does not
 * move the camera.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMap {

	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_NIGHT = 3;

	private final MapView mView;
	private final UiSettings mUiSettings = new UiSettings();
	private final Map<Marker, LatLng> mMarkers = new LinkedHashMap<Marker, LatLng>();
	private LatLng mTarget = new LatLng(0, 0);
	private float mZoom = 10;
	private LocationSource mLocationSource;
	private boolean mMyLocationEnabled;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMapLoadedListener mMapLoadedListener;
	private OnCameraChangeListener mCameraChangeListener;
	private OnMapClickListener mMapClickListener;

	AMap(MapView view) {
		mView = view;
	}

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setLocationSource(LocationSource source) {
		boolean enabled = mMyLocationEnabled;
		setMyLocationEnabled(false);
		mLocationSource = source;
		setMyLocationEnabled(enabled);
	}

	/** 开启时激活定位源, 关闭时停止 */
	public void setMyLocationEnabled(boolean enabled) {
		if (mLocationSource != null && enabled != mMyLocationEnabled) {
			if (enabled)
				mLocationSource.activate(new LocationSource.OnLocationChangedListener() {
					@Override
					public void onLocationChanged(Location location) {
					}
				});
			else
				mLocationSource.deactivate();
		}
		mMyLocationEnabled = enabled;
	}

	public void setMyLocationType(int type) {
	}

	/**
	 * The type is neither stored nor applied in this stub, unlike AMap, which switches the map's
	 * style, for example to night with MAP_TYPE_NIGHT.
	 */
	public void setMapType(int type) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mMapLoadedListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mCameraChangeListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null)
			mTarget = update.target;
		if (!Float.isNaN(update.zoom))
			mZoom = update.zoom;
		if (mCameraChangeListener != null) {
			CameraPosition position = new CameraPosition(mTarget);
			mCameraChangeListener.onCameraChange(position);
			mCameraChangeListener.onCameraChangeFinish(position);
		}
	}

	/**
	 * Jumps at once through moveCamera, so both camera listener callbacks fire synchronously,
	 * unlike AMap, which animates over time and reports the finish when the animation ends.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void clear() {
		mMarkers.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options.getTitle());
		mMarkers.put(marker, options.getPosition());
		return marker;
	}

	public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
		ArrayList<Marker> markers = new ArrayList<Marker>();
		for (MarkerOptions o : options)
			markers.add(addMarker(o));
		return markers;
	}

	public Projection getProjection() {
		return new Projection(mTarget, mZoom, mView.getWidth(), mView.getHeight());
	}

	void loaded() {
		if (mMapLoadedListener != null)
			mMapLoadedListener.onMapLoaded();
	}

	/** 点在标记上(24dp 内)为点标记, 否则为点地图 */
	void tap(float x, float y) {
		Projection projection = getProjection();
		float reach = 24 * mView.getResources().getDisplayMetrics().density;
		for (Map.Entry<Marker, LatLng> e : mMarkers.entrySet()) {
			Point p = e.getValue() == null ? null : projection.toScreenLocation(e.getValue());
			if (p != null && Math.hypot(p.x - x, p.y - y) <= reach) {
				if (mMarkerClickListener != null)
					mMarkerClickListener.onMarkerClick(e.getKey());
				return;
			}
		}
		if (mMapClickListener != null)
			mMapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}
}
