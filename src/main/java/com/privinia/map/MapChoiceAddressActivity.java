/*
 * Lets the user pick a location on a map and returns it to the calling activity. onCreate centers
 * the map on the stored user position, or on a default point, places one marker there and
 * reverse-geocodes it. After that, map taps and location fixes go through setMyMarker, which moves
 * the marker and reverse-geocodes the point. The search button forward-geocodes the typed text.
 * The geocode callbacks write LatLng_selectLoc, Loc_selectLoc and the two text fields. The ok and
 * back buttons package those values into the result intent.
 */
package com.privinia.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.privinia.R;
import com.privinia.amap.LocationService;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuLog;
import com.privinia.utils.MyActivityManager;

/**
 * 地图选址
 * 
 */
public class MapChoiceAddressActivity extends Activity implements
		LocationSource, AMapLocationListener
{
	private static String TAG = "[MapChoiceAddressActivity.class]";
	/**
	 * Set in onCreate and read by the static toast for its application context; it keeps pointing
	 * at the most recently created instance.
	 */
	private static MapChoiceAddressActivity mInstance = null;

	private AMap aMap;
	private MapView mapView;
	/**
	 * One shared Toast that toast() reuses, so a new message replaces the one already showing
	 * instead of stacking.
	 */
	private static Toast toast;
	private MarkerOptions markerOption;
	private GeocodeSearch geocodeSearch;
	private InputMethodManager inputManager;// 输入键盘控制器

	private EditText textView_selectLoc;// 点击地图或者搜索后选择地点
	private EditText textView_selectLoc_city;// 点击地图或者搜索后选择地点所属城市

	/**
	 * The current selection. onCreate seeds it; map taps, location fixes and the first
	 * forward-geocode hit replace it. It is returned as extra "loc".
	 */
	private LatLng LatLng_selectLoc;// 地图上点击选择经纬度
	/**
	 * Formatted address of the selection, filled only by geocode callbacks. It stays empty until
	 * one succeeds and is returned as "loc_name".
	 */
	private String Loc_selectLoc = "";// 地图上点击选择的地名
	/**
	 * Static, so every instance shares it. getLoc creates it lazily; deactivate destroys it and
	 * sets it back to null.
	 */
	private static LocationManagerProxy aMapLocManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		MyActivityManager.getInstance().pushOneActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_choice_address);
		mInstance = this;

		textView_selectLoc = (EditText) findViewById(R.id.ac_mymap_tv_selected_loc);
		textView_selectLoc_city = (EditText) findViewById(R.id.ac_mymap_tv_selected_city);
		inputManager=(InputMethodManager)textView_selectLoc.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

		/* 地图 */
		mapView = (MapView) findViewById(R.id.ac_MyMap_mapView);
		// The MapView needs the activity lifecycle forwarded to it, starting here; onResume,
		// onPause, onSaveInstanceState and onDestroy do the same.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMarkerClickListener(new OnMarkerClickListener()
		{
			@Override
			public boolean onMarkerClick(Marker marker)
			{
				Log.e(TAG, "[onMarkerClick]" + marker.toString());
				// 不拦截返回false,这时间还执行mapView.getMap().setOnMapClickListener
				// 拦截返回true,这时间不执行其他的了
				return false;
			}
		});

		geocodeSearch = new GeocodeSearch(this);
		// The listener is registered before the first reverse query below is sent, so that first
		// result also reaches the text fields.
		geocodeSearch.setOnGeocodeSearchListener(new OnGeocodeSearchListener()
		{

			@Override
			public void onRegeocodeSearched(RegeocodeResult regeocodeResult,
					int resultCode)
			{
				if (regeocodeResult == null
						|| regeocodeResult.getRegeocodeAddress() == null)
				{
					Log.e(TAG, "[反地理编码][失败]:" + resultCode);
					return;
				}
				Log.e(TAG, "[反地理编码][RegeocodeResult]"
						+ regeocodeResult.getRegeocodeAddress()
								.getFormatAddress());
				toast("" + regeocodeResult.getRegeocodeAddress().getFormatAddress(), 1000);
				
				// Only the address name is stored here; LatLng_selectLoc was already set by
				// whichever code sent the query.
				Loc_selectLoc=regeocodeResult.getRegeocodeAddress().getFormatAddress();
				textView_selectLoc.setText(regeocodeResult.getRegeocodeAddress()
						.getFormatAddress());
				
				// 所属城市
				String Province=regeocodeResult.getRegeocodeAddress().getProvince();
				// A non-empty province becomes the city field; the search button later passes that
				// field as the city for the forward geocode.
				if(Province.length()>=1)
				{
					textView_selectLoc_city
					.setText(Province);
				}
				else
				{
					textView_selectLoc_city
					.setText("");
				}
				

			}

			@Override
			public void onGeocodeSearched(GeocodeResult geocodeResult,
					int resultCode)
			{
				Log.e(TAG, "[GeocodeResult][地理编码]:" + geocodeResult);
				if (geocodeResult == null
						|| geocodeResult.getGeocodeAddressList() == null)
				{
					Log.e(TAG, "[地理编码][失败]:" + resultCode);
					return;
				}
				// Only the first hit is used: at i == 0 the code moves the camera, hides the
				// keyboard and returns. An empty list changes nothing.
				for (int i = 0; i < geocodeResult.getGeocodeAddressList().size(); i++)
				{

					GeocodeAddress da = geocodeResult.getGeocodeAddressList()
							.get(i);
					if (i == 0)// 取第一个
					{
						Log.e(TAG, "[GeocodeResult][地理编码]:"
								+ da.getLatLonPoint() + da.getFormatAddress());

						// A forward hit replaces the selected coordinates and pans the camera, but
						// no marker is placed at that point.
						LatLng_selectLoc = new LatLng(da.getLatLonPoint()
								.getLatitude(), da.getLatLonPoint()
								.getLongitude());
						Loc_selectLoc = da.getFormatAddress();
						textView_selectLoc.setText(da.getFormatAddress());
						
						aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng_selectLoc));
						
						//关闭键盘
						inputManager.hideSoftInputFromWindow(textView_selectLoc.getWindowToken(), 0);
						
						// 所属城市
						String Province=da.getProvince();
						if(Province.length()>=1)
						{
							textView_selectLoc_city
							.setText(Province);
						}
						else
						{
							textView_selectLoc_city
							.setText("");
						}

						return;
					}

				}
			}
		});

		// 默认中心点
		LatLng gL = new LatLng(29.6, 106.5);

		try
		{
			// The stored user position is used only inside this latitude/longitude box. If it
			// falls outside, or reading it throws, the default 29.6, 106.5 is used. Every branch
			// also seeds LatLng_selectLoc, so ok returns a point even without a tap.
			if (3.5 <= Zubu.getSelf_UserLatLng().latitude
					&& Zubu.getSelf_UserLatLng().latitude <= 53.3)
			{ // 纬度
				if (73.3 <= Zubu.getSelf_UserLatLng().longitude
						&& Zubu.getSelf_UserLatLng().longitude <= 135.5)
				{ // 经度

					gL = Zubu.getSelf_UserLatLng();
					// 记录选择点的经纬度
					LatLng_selectLoc = new LatLng(gL.latitude, gL.longitude);

				} else
				{
					Log.e(TAG, "[纬度 不在国内]");
					gL = new LatLng(29.6, 106.5);
					// 记录选择点的经纬度
					LatLng_selectLoc = new LatLng(gL.latitude, gL.longitude);

				}
			} else
			{
				Log.e(TAG, "[经度 不在国内]");
				gL = new LatLng(29.6, 106.5);
				// 记录选择点的经纬度
				LatLng_selectLoc = new LatLng(gL.latitude, gL.longitude);
			}
		} catch (Exception e)
		{
			Log.e(TAG, "[当前用户经纬度异常]");
			gL = new LatLng(29.6, 106.5);
			// 记录选择点的经纬度
			LatLng_selectLoc = new LatLng(gL.latitude, gL.longitude);
		}

		try
		{
			// Zooms to level 14 on the start point. It then clears the map, adds one draggable
			// default marker there and reverse-geocodes the point with radius 200 in AMAP
			// coordinates.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(gL, 14));

			// 显示 *****************
			markerOption = new MarkerOptions();
			markerOption.icon(BitmapDescriptorFactory.defaultMarker());
			markerOption.draggable(true);
			markerOption.position(gL);
			aMap.clear();
			aMap.addMarker(markerOption);

			LatLonPoint latLonPoint = new LatLonPoint(gL.latitude, gL.longitude);
			RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
					GeocodeSearch.AMAP);// 逆地理编码
			geocodeSearch.getFromLocationAsyn(query);
		} catch (Exception e)
		{
			Log.e(TAG, "[移动地图中心点][错误]:" + e);
		}

		// 设置地图点击事件
		aMap.setOnMapClickListener(new OnMapClickListener()
		{

			@Override
			public void onMapClick(LatLng arg0)
			{
				setMyMarker(arg0);
			}
		});

		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 不显示默认的定位按钮

	}

	// 设置一个小气球
	private void setMyMarker(LatLng point)
	{
		// Shared by map taps and location fixes. It stores the point and shows the raw coordinates
		// in the address field until the async reverse geocode replaces them with the formatted
		// address. clear() removes earlier markers, so only this one remains.
		LatLng_selectLoc = point;
		Log.e(TAG, "[地图点击经纬度]:" + point);
		textView_selectLoc.setText("经纬度" + point);
		LatLonPoint latLonPoint = new LatLonPoint(point.latitude, point.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 逆地理编码
		geocodeSearch.getFromLocationAsyn(query);

		// 显示 *****************
		markerOption = new MarkerOptions();
		markerOption.icon(BitmapDescriptorFactory.defaultMarker());
		markerOption.draggable(true);
		markerOption.position(point);
		aMap.clear();
		aMap.addMarker(markerOption);
	}

	// 点击事件接收
	public void myViewClick(View view)
	{
		switch (view.getId())
		{

		case R.id.view_serch_btn_sumbit: // 搜索
		{

			// Search uses whatever the address field holds, whether text the user typed or an
			// address a geocode filled in, with the city field as the city; only empty text is
			// refused.
			String newText = textView_selectLoc.getText().toString();
			String newText_city = textView_selectLoc_city.getText().toString();
			if (newText.length() > 0)
			{
				// 通过地址转换为经纬度坐标
				GeocodeQuery query = new GeocodeQuery(newText, newText_city);
				geocodeSearch.getFromLocationNameAsyn(query);
			} else
			{
				toast("没有输入!", 1000);
			}

		}
			break;

		case R.id.sys_btn_loc_now: // 地图上点击当前位置.
		{
			getLoc();
		}
			break;

		case R.id.sys_btn_cjw_ok: // 地图页面上 选择地址完成
		{
			// Ok and back return the same result: the current coordinates and address name with
			// code 0, whether or not a reverse geocode has finished.
			overridePendingTransition(R.anim.default_anim_out,
					R.anim.default_anim_in);
			Intent intent = new Intent();
			intent.putExtra("loc", LatLng_selectLoc);
			intent.putExtra("loc_name", Loc_selectLoc);

			setResult(0, intent);
			this.finish();
		}
			break;

		case R.id.sys_btn_cjw_back: // 地图页面上返回
		{
			overridePendingTransition(R.anim.default_anim_out,
					R.anim.default_anim_in);
			Intent intent = new Intent();
			intent.putExtra("loc", LatLng_selectLoc);
			intent.putExtra("loc_name", Loc_selectLoc);

			setResult(0, intent);
			this.finish();
		}
			break;

		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The activity is registered with the app here and removed again in onStop.
		ZubuApp.getmInstance().pushActivity(this);
		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		mapView.onDestroy();
	}

	public static void toast(String text, int length)
	{
		// Requires mInstance; before onCreate sets it, the exception is caught and logged. A new
		// toast uses the given length, a reused one is set to LENGTH_SHORT, and a negative length
		// cancels the toast right after show.
		try
		{
			if (toast == null)
			{
				toast = Toast.makeText(mInstance.getApplicationContext(), text,
						length);
			} else
			{
				toast.setText(text);
				toast.setDuration(Toast.LENGTH_SHORT);
				;
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (length < 0)
			{
				toast.cancel();
			}
		} catch (Exception e)
		{
			Log.e(TAG, "[toast][错误]" + e);
		}

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	/**
	 * The plain Location callbacks are left empty; fixes are handled in the AMapLocation overload
	 * below.
	 */
	@Override
	public void onLocationChanged(Location arg0)
	{

	}

	@Override
	public void onProviderDisabled(String arg0)
	{

	}

	@Override
	public void onProviderEnabled(String arg0)
	{

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2)
	{

	}

	/* 位置更新 */
	@Override
	public void onLocationChanged(AMapLocation location)
	{
		ZubuLog.i(TAG, "[" + "高德地图选择页面][定位 ]:" + location);
		// A fix counts as success when it is non-null and its error code is 0. It then becomes the
		// selection through setMyMarker, is published to LocationService.currentLocation and the
		// camera pans there; otherwise a failure toast is shown.
		if (location != null && location.getAMapException().getErrorCode() == 0)
		{
			LatLng geoLocation = new LatLng(location.getLatitude(),
					location.getLongitude());
			setMyMarker(geoLocation);
			LocationService.currentLocation = location;
			
			aMap.animateCamera(CameraUpdateFactory.changeLatLng(geoLocation));//到达目的
			
		} else
		{
			toast("定位失败", 1000);
			ZubuLog.i(TAG, "\n\n[" + "高德地图选择页面][高德地图定位 异常]:"
					+ (location == null ? null : location.getAMapException()));
		}
	}

	private void getLoc()
	{

		// Reuses the static manager across calls and instances, then requests data from the
		// AMapNetwork provider with this activity as listener, so results arrive in
		// onLocationChanged(AMapLocation).
		if (aMapLocManager == null)
		{
			aMapLocManager = LocationManagerProxy.getInstance(this);
		}

		aMapLocManager.requestLocationData(LocationProviderProxy.AMapNetwork,
				-1, 30, this);
	}

	@Override
	public void activate(OnLocationChangedListener arg0)
	{
		ZubuLog.i(TAG, "[" + "激活定位 ]");
		getLoc();
	}

	@Override
	public void deactivate()
	{
		ZubuLog.i(TAG, "[" + "停止定位]");
		// The null check covers deactivate being called before any request; clearing the field
		// lets the next getLoc create a fresh manager.
		if (aMapLocManager != null)
		{
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
		
	}

}
