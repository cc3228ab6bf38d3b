/*
 * Shows a map of nearby users around the map center, fetched from a server and drawn as clustered
 * avatar markers. onCreate seeds the center from LocationService, creates the map view, and
 * setUpMap wires the listeners and issues the first query. Each successful response refills
 * listfujinpaoke, and addMarkersToMap builds avatar markers on a worker thread. resetMarks then
 * groups the on-screen markers into MyMarkerCluster objects and redraws only the clusters. A
 * finished camera move stores the new center and posts message 0 to timeHandler, which queries
 * again. Location updates from LocationManagerProxy feed the map's location layer through the
 * listener passed to activate.
 */
package com.privinia.amap.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMapClickListener;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.amap.Constent;
import com.privinia.amap.Fujinpaoke;
import com.privinia.amap.LocationService;
import com.privinia.amap.MyMarkerCluster;
import com.privinia.amap.OffLineMapUtils;
import com.privinia.app.task.JSON;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, location, marker and map-load listener, and as the map's LocationSource.
 */
public class MapActivity extends Activity implements OnClickListener,
		AMapLocationListener, LocationSource, OnMarkerClickListener,
		OnMapLoadedListener, OnInfoWindowClickListener {
	private static final String TAG = "[MapActivity.class]";
	protected Activity activity;

	private AbHttpUtil abHttpUtil = null;

	/**
	 * Replaced in full by each successful query response; read by the marker worker thread and
	 * passed whole to the detail screen on marker click.
	 */
	private ArrayList<Fujinpaoke> listfujinpaoke = null;
	/**
	 * Scratch fields that onSuccess overwrites for each parsed item before building a Fujinpaoke;
	 * they hold only the last item afterwards.
	 */
	private String user_name;
	private String head_portrait;
	private String signature;

	private String sex;
	private String age;
	private String school;
	private String hometown;
	private String addr;
	private String addrState;
	private String emotional;
	private String emotionalState;

	private String hometownState;
	private String rzState;
	private String schoolState;
	private long user_id;
	private String mobilePhone;
	private String pushId;
	private String phoneCode;

	private String lat1;
	private String lnt1;
	private String isCare;
	private String authentication;

	private double distance;

	/**
	 * 存放MarkerOptions的列表，作为一级缓存，用来在移动或者缩放时可以迅速在前端进行聚合。
	 */
	private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

	/**
	 * Never started, so isAlive() is false and the first addMarkersToMap call is free to create
	 * and start a real worker.
	 */
	Thread markThread = new Thread() {
	};

	/**
	 * Screen size in pixels, filled in onCreate; resetMarks uses it as the visible area when
	 * testing marker screen points.
	 */
	private int width, height;
	/**
	 * 设备密度
	 */
	private float ScreenDensity = 2.0f;

	/**
	 * 精简一级缓存，只有处于手机屏幕可视范围之内的Marker但未做聚合操作
	 */
	private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();
	/**
	 * 当前屏幕内的聚合点信息
	 */
	ArrayList<MyMarkerCluster> clustersMarker = null;
	/**
	 * 地理编码查询
	 */
	private GeocodeSearch geocodeSearch;
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private LatLng latlng;
	private TextView tv_map_location;
	double geoLat;
	double geoLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_mainmap);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		listfujinpaoke = new ArrayList<Fujinpaoke>();
		abHttpUtil = AbHttpUtil.getInstanceNew(activity);
		// Falls back to 2.0 if reading display metrics throws.
		try {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			ScreenDensity = metric.density;
		} catch (Exception e) {
			ScreenDensity = 2.0f;
		}

		initViews();

		// The center used by the first query comes from LocationService before the map exists;
		// later camera moves overwrite centerLatLng.
		Constent.latitude = LocationService.getCurrentLocation().getLatitude();
		Constent.longitude = LocationService.getCurrentLocation().getLongitude();
		/* 设置定位点的坐标 */
		centerLatLng = new LatLng(Constent.latitude, Constent.longitude);

		// 设置定位点的坐标
		try {

			// 获取纬度
			geoLat = LocationService.getCurrentLocation().getLatitude();
			// 获取经度
			geoLng = LocationService.getCurrentLocation().getLongitude();
			latlng = new LatLng(geoLat, geoLng);
			// 显示地图 设置离线地图
			MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);// 设置离线文件地址
			mapView = (MapView) findViewById(R.id.mapindex);
			mapView.onCreate(savedInstanceState);
			// 初始化地图
			initmap();
			// 设置其他控件的监听事件
			initListener();

		} catch (Exception e) {
		}

	}

	protected void initListener() {
		findViewById(R.id.ac_map_index_loc_now).setOnClickListener(this);
	}

	/**
	 * 初始化地图的方法
	 */
	private void initmap() {

		// The null check means setUpMap runs once per activity, though onResume calls initmap
		// again; only the gesture settings below are reapplied each time.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();

		}
		mUiSettings = aMap.getUiSettings(); // 实例化UiSettings类对象
		mUiSettings.setTiltGesturesEnabled(false); // 设置地图是否可以倾斜
		mUiSettings.setRotateGesturesEnabled(false); // 是否允许旋转手势

	}

	private void setUpMap() {

		// Starts at zoom 14 on the location read in onCreate or onResume.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 14.0f));
		aMap.getUiSettings().setZoomPosition(0);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setLogoPosition(100);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		// Enabling the location layer makes the map call activate, which starts location requests.
		aMap.setMyLocationEnabled(true);// 是否可触发定位并显示定位层
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);
		aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraposition) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraposition) {
				// Every finished pan or zoom becomes the new query center; the handler message
				// triggers the next fujinpaoke1 call on the main thread.
				LatLng target = cameraposition.target;
				centerLatLng = target;
				System.out.println(target.latitude + "--" + target.longitude);
				timeHandler.sendEmptyMessage(0);

			}
		});

		// 显示定位
		aMap.setMyLocationType(1);
		// 注册监听事件
		aMap.setOnMapClickListener(new OnMapClickListener() {

			public void onMapClick(LatLng latLng) {

				try {
					Log.e(TAG, "[首页地图点击]");
					// The query below runs with centerLatLng still holding the previous camera
					// target; when this animation finishes, onCameraChangeFinish queries again
					// with the clicked point.
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
					// 重新调用附近泡客接口
					fujinpaoke1(centerLatLng, 1);
					aMap.clear();
				} catch (Exception e) {
					Log.e(TAG, "[首页地图点击][错误]" + e);
				}
			}
		});

		// 注册地理编码查询监听事件
		geocodeSearch = new GeocodeSearch(this);
		// Results are only logged here; nothing in this class reads them.
		geocodeSearch
				.setOnGeocodeSearchListener(new OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult result,
							int rCode) {

						Log.e(TAG, "[反地理编码][RegeocodeResult]"
								+ result.getRegeocodeAddress()
										.getFormatAddress());

					}

					@Override
					public void onGeocodeSearched(GeocodeResult result, int rCode) {
						Log.e(TAG, "[GeocodeResult][地理编码]:" + result);
					}
				});
		// First nearby-user query, made once the map listeners are in place.
		fujinpaoke1(centerLatLng, 1);
	}

	/**
	 * 附近泡客 附近声音 搜留言调用的 方法 getNearbySearch
	 * 
	 * @param latlng
	 * @param search
	 */
	private void fujinpaoke1(LatLng latlng, int search) {

		// The request body is built by hand, e.g. lon 116.3, lat 39.9, search 1 gives
		// {"id":10008,"lon":"116.3","lat":"39.9","search":1}; lon and lat are sent as strings, id
		// and search as numbers.
		int userId = 10008;
		String lon = latlng.longitude + "";
		String lat = latlng.latitude + "";
		AbRequestParams params = new AbRequestParams();
		String data = "{" + "\"id\":" + userId + "," + "\"lon\":" + "\"" + lon
				+ "\"" + "," + "\"lat\":" + "\"" + lat + "\"" + ","
				+ "\"search\":" + search + "}";
		Log.e(TAG, data);
		params.put("DATA", data);
		String url = RequestURLUtils.URL.QUERYPEOPLE;
		// Without network no request is made and no callback fires, so the current markers and
		// list stay as they are.
		if (AbAppUtil.isNetworkAvailable(activity)) {
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {
				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					Log.e(TAG, "" + error.toString());
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e(TAG, content.toString());

					try {
						JSONObject jo = JSON.j().baseparse(content);
						int code = JSON.j().getResponseCode(content);
						String msg = JSON.j().getResponseMsg(content);
						// Only code 100 leads to parsing; any other code shows the server message
						// in a toast.
						if (code == 100) {

							JSONArray array2 = jo.getJSONArray("data");

							// Cleared first so the list holds only this response; a missing key
							// makes getString throw JSONException, which ends the loop early,
							// leaves the list partly filled, and skips addMarkersToMap.
							listfujinpaoke.clear();
							for (int j = 0; j < array2.length(); j++) {

								JSONObject item2 = array2.getJSONObject(j);
								addr = item2.getString("addr");
								addrState = item2.getString("addrState");
								age = item2.getString("age");
								emotional = item2.getString("emotional");
								emotionalState = item2
										.getString("emotionalState");
								head_portrait = item2.getString("headPortrait");

								hometown = item2.getString("hometown");
								hometownState = item2.getString("hometownState");
								lat1 = item2.getString("lat");
								lnt1 = item2.getString("lnt");
								mobilePhone = item2.getString("mobilePhone");
								phoneCode = item2.getString("phoneCode");
								pushId = item2.getString("pushId");
								rzState = item2.getString("rzState");
								school = item2.getString("school");
								schoolState = item2.getString("schoolState");
								sex = item2.getString("sex");
								signature = item2.getString("signature");
								user_id = item2.getLong("userId");
								user_name = item2.getString("userName");
								isCare = item2.getString("isCare");
								authentication = item2
										.getString("authentication");
								distance = item2.getDouble("distance");

								listfujinpaoke.add(new Fujinpaoke(addr,
										addrState, age, emotional,
										emotionalState, head_portrait,
										hometown, hometownState, lat1, lnt1,
										mobilePhone, phoneCode, pushId, rzState,
										school, schoolState, sex, signature,
										user_id, user_name, isCare,
										authentication, distance));
							}

							// Marker building starts only after the whole array has parsed.
							addMarkersToMap();
						} else {
							Toast.makeText(getApplicationContext(), msg, 1000)
									.show();
						}
					} catch (JSONException e) {
						Log.e("", "[首页 获取跑客列表][错误]:" + e);
					}

				}
			});
		}
	}

	protected void initViews() {

		// 首页 顶部 地图上的地名
		tv_map_location = (TextView) findViewById(R.id.tv_map_location);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 地图界面回到当前位置
		case R.id.ac_map_index_loc_now:
			try {
				// Does nothing until some location has been stored in LocationService.
				if (LocationService.currentLocation != null) {
					// 给地名赋值
					tv_map_location.setText(LocationService.currentLocation
							.getProvince());
					LatLng latLng = new LatLng(
							LocationService.currentLocation.getLatitude(),
							LocationService.currentLocation.getLongitude());
					// 平移动画，移动到目标地，缩放级别不变
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
					// Order matters: old markers are cleared, the location service and map
					// location requests are restarted, then the query is reissued with the current
					// centerLatLng.
					aMap.clear();
					LocationService.startService(activity);
					// 启动高德重新定位 开启定位
					getLocation();
					// 重新调用附近泡客接口
					fujinpaoke1(centerLatLng, 1);
				}
			} catch (Exception e) {
				Log.e(TAG, "[地图回到当前位置][错误]" + e);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "[地图首页][地图定位 位置][位置变化]:" + location);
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

	@Override
	public void onLocationChanged(AMapLocation location) {
		Log.e(TAG, "[地图首页][定位成功后回调]" + location);
		// Treated as success only for a non-null location whose error code is 0; anything else
		// shows the failure text.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {
			// 定位成功，回调信息

			try {
				geoLat = location.getLatitude();
				geoLng = location.getLongitude();
				tv_map_location.setText(location.getProvince());
				Constent.CurrentWeizhi = location.getAddress();
				LocationService.currentLocation = location;
				LocationService.ZUBU_AMapLocation = location;
				// Forwarding to the map's listener moves the location dot; the listener is null
				// after deactivate, so updates after that only refresh the label and the shared
				// fields.
				if (mListener != null)
					mListener.onLocationChanged(location);// 显示定位层

			} catch (Exception e) {
				Log.e(TAG, "[地图首页][定位成功后回调][错误]:" + e);
			}

		} else {
			// 定位失败，显示错误信息
			tv_map_location.setText("定位失败");
			Log.i(TAG, "\n\n[地图首页][高德地图定位 异常]:"
					+ (location != null ? location.getAMapException() : null));
		}

	}

	/**
	 * 激活定位
	 */

	@Override
	public void activate(OnLocationChangedListener listener) {
		Log.i(TAG, "activate()[激活定位]");
		// Stores the map's listener and starts location updates.
		mListener = listener;
		getLocation();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Removes this activity from updates and destroys the proxy; the next getLocation creates
		// a new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	private LocationManagerProxy mAMapLocationManager;
	private OnLocationChangedListener mListener;

	/**
	 * 一定在高德地图 显示之后再 调用 显示自己的当前位置
	 */
	private void getLocation() {
		// Created lazily and reused, so repeated calls from activate, onMapLoaded and the locate
		// button re-request data on one proxy.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		// 参数依次为：定位provider，时间间隔，距离间隔（米），定位监听者
		mAMapLocationManager.requestLocationData("lbs", -1, 30,
				this);
		mAMapLocationManager.setGpsEnable(true);
	}

	/**
	 * imageLoaderOptionsDefault 这是加载图片的方法
	 * 
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions imageLoaderOptionsNOImage() {
		// Returns null if the builder throws; images are cached on disk only and decoded as
		// RGB_565.
		DisplayImageOptions options = null;
		try {
			options = new DisplayImageOptions.Builder().cacheInMemory(false)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置为RGB565比起默认的ARGB_8888要省一半内存
					.build();
		} catch (Exception e) {
			Log.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
		}
		return options;
	}

	/**
	 * 用来同步获取网络图片的Bitmap，并把ScreenDensity限制在0.5到3.5之间
	 * 
	 * @param url
	 * @return Bitmap
	 */
	private Bitmap getHttpBitmap(String url) {

		// Blocks until the image loads, so it is called from the marker worker thread. Afterwards
		// the shared ScreenDensity is clamped into [0.5, 3.5]; for example a density of 4.0 is
		// stored as 3.5.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url,
				imageLoaderOptionsNOImage());

		float cardinality = ScreenDensity / 2;
		if (ScreenDensity <= 0.5) {
			ScreenDensity = 0.5f;
		}
		if (ScreenDensity >= 3.5) {
			ScreenDensity = 3.5f;
		}
		return bitmap;
	}

	/**
	 * 得到圆形图片
	 * 
	 * @param bm
	 *            需要圆形化的位图图片
	 * @param outerWidth
	 *            输出位图的宽
	 * @param outerHeight
	 *            输出位图的高
	 * @param edge
	 *            圆形沿的色彩
	 * @param space
	 *            边沿的宽度
	 * @return 圆形化的位图
	 * 
	 */
	public static Bitmap getRoundBitmap(Bitmap bm, int outerWidth,
			int outerHeight, int edge, int space) {
		Bitmap output = null;
		// A null source gives null; the caller must handle it.
		if (bm == null) {
			return null;
		}

		Bitmap bit1 = Bitmap.createBitmap(outerWidth, outerHeight,
				Config.ARGB_4444);
		Canvas canvas1 = new Canvas(bit1);
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle radius is half the shorter side minus space, e.g. 100x80 with space 4 gives r
		// = 80 and a radius-36 circle centered at (50, 40).
		int r = outerWidth > outerHeight ? outerHeight : outerWidth;
		canvas1.drawCircle(outerWidth / 2, outerHeight / 2, r / 2 - space,
				paint1);
		// SRC_IN keeps the scaled image only where the circle was drawn, cropping it round.
		paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 生成内核
		Bitmap mid = Bitmap.createScaledBitmap(bm, r, r, true);
		canvas1.drawBitmap(mid, 0, 0, paint1);

		output = Bitmap.createBitmap(outerWidth, outerHeight,
				Config.ARGB_4444);
		Canvas canvas2 = new Canvas(output);
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint2.setColor(edge);
		canvas2.drawCircle(outerWidth / 2, outerHeight / 2, r / 2 - space,
				paint2);
		// The edge-colored circle goes down first and the cropped image is drawn over it with
		// SRC_OVER.
		paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		// 生成外圈
		canvas2.drawBitmap(bit1, 0, 0, paint2);
		// The source bitmap passed in is recycled here, so the caller must not use it after this
		// call.
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
		if (bit1 != null && !bit1.isRecycled()) {
			bit1.recycle();
		}
		if (mid != null && !mid.isRecycled()) {
			mid.recycle();
		}
		return output;
	}

	/**
	 * 将弹出的marker放入数据
	 */
	private ArrayList<Marker> markers;

	/**
	 * 根据数据在附近添加marker标识
	 */
	private void addMarkersToMap(

	) {

		// 判断线程是否存在
		if (markThread == null || !markThread.isAlive()) {

			// A new worker is created only when none is running; calls that arrive while one is
			// busy are dropped and that data is not redrawn by them.
			markThread = new Thread() {

				@Override
				public void run() {

					// A fresh list each run, so earlier options are not mixed in.
					markerOptionlst = new ArrayList<MarkerOptions>();
					try {
						// Clearing the image memory cache means each avatar is reloaded, from the
						// disk cache or the network.
						ImageLoader.getInstance().getMemoryCache().clear();
					} catch (Exception e) {
						Log.e(TAG, "[ImageLoader clear MemoryCache][错误]:" + e);
					}

					Log.e("", "[首页用户数量]:" + listfujinpaoke.size());

					int user_id_me = 10008;

					for (int i = 0; i < listfujinpaoke.size(); i++) {

						try {
							if (i >= listfujinpaoke.size()) {
								break;
							}
							// Entries whose user id is 10008 get no marker.
							if (listfujinpaoke.get(i).getUser_id() != user_id_me) {

								MarkerOptions markerOption1 = new MarkerOptions();
								markerOption1.anchor(0.5f, 0.5f);
								// A lat or lnt that fails to parse throws inside the try, so that
								// user is skipped and the loop goes on.
								markerOption1
										.position(new LatLng(
												Double.parseDouble(listfujinpaoke
														.get(i).getLat()
														.toString().trim()),
												Double.parseDouble(listfujinpaoke
														.get(i).getLnt()
														.toString().trim())));
								// The default head icon is set first and replaced below by the
								// rendered avatar view.
								markerOption1
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.default_head));
								Log.i(TAG, listfujinpaoke.get(i)
										.getHead_portrait().toString().trim());
								// Title holds the user id as text and snippet the trimmed user
								// name.
								markerOption1.title(listfujinpaoke.get(i)
										.getUser_id() + "");
								markerOption1.snippet(listfujinpaoke.get(i)
										.getUser_name().toString().trim());
								markerOption1.setFlat(true);
								markerOption1.period(10);
								// One synchronous download per user on this thread, so total time
								// grows with the list size.
								Bitmap bmp = getHttpBitmap(listfujinpaoke
										.get(i).getHead_portrait().toString()
										.trim());
								BitmapDescriptor bmpd = BitmapDescriptorFactory
										.fromBitmap(MapActivity.getViewBitmap(MapActivity.this
												.getView("z", bmp)));
								markerOption1.icon(bmpd).draggable(false);

								markerOptionlst.add(markerOption1);
							}

						} catch (Exception e) {
							Log.e(TAG, "[添加标注]" + e);
						}

					}

					// Markers for every user are added, then resetMarks clears them again and
					// draws cluster markers in their place.
					aMap.clear();

					// 创建完标识完，将生成的marker放入 markers数组中。
					markers = aMap.addMarkers(markerOptionlst, false);
					resetMarks();
					markThread.interrupt();

					// Setting null lets the next addMarkersToMap call start a new worker.
					markThread = null;

				}
			};

			markThread.start();

		}

	}

	/**
	 * marker的 监听事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {

		if (aMap != null) {

			Intent intent = null;

			// Only a marker whose title contains "cluser" opens the detail screen, which receives
			// the marker title and the full user list.
			if (marker.getTitle().contains("cluser")) {
				intent = new Intent(MapActivity.this,
						NearbyPeopleDetailActivity.class);
				intent.putExtra("userId", marker.getTitle());
				intent.putExtra("data", listfujinpaoke);
				startActivity(intent);
			}
		}
		// Returning true for every marker consumes the click.
		return true;
	}

	@Override
	public void onMapLoaded() {
		Log.i(TAG, "[监听amap地图加载成功事件回调]");
		// 获取实时位置
		getLocation();

	}

	// 点击弹出泡泡窗口的信息
	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must receive the activity lifecycle calls, here and below.
		mapView.onResume();
		// 显示定位
		try {

			// 获取纬度
			geoLat = LocationService.getCurrentLocation().getLatitude();
			// 获取经度
			geoLng = LocationService.getCurrentLocation().getLongitude();

			// 设置定位点的坐标
			latlng = new LatLng(geoLat, geoLng);
			// 调用地图
			initmap();
		} catch (Exception e) {
		}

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

	private void resetMarks() {
		System.out.println("markerOptionsList.size():"
				+ markerOptionlst.size());
		Projection projection = aMap.getProjection();
		markerOptionsListInView.clear();
		for (MarkerOptions mp : markerOptionlst) {
			Point p = projection.toScreenLocation(mp.getPosition());
			// A marker counts as visible when its screen point lies within the screen rectangle,
			// edges included.
			if (p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height) {
				markerOptionsListInView.add(mp);
			}
		}
		clustersMarker = new ArrayList<MyMarkerCluster>();

		for (MarkerOptions mp : markerOptionsListInView) {
			// Greedy grouping in list order: each visible marker joins the first cluster whose
			// bounds contain it, or starts a new one. For markers A, B, C where B lies in A's
			// bounds and C does not, the result is {A, B} and {C}; a different order can give
			// different clusters.
			if (clustersMarker.size() == 0) {
				clustersMarker.add(new MyMarkerCluster(MapActivity.this, mp,
						projection, 60));
				continue;
			}

			boolean isIn = false;
			for (MyMarkerCluster cluster : clustersMarker) {
				if (cluster.getBounds().contains(mp.getPosition())) {
					cluster.addMarker(mp);
					isIn = true;
					break;
				}
			}

			if (!isIn) {
				clustersMarker.add(new MyMarkerCluster(MapActivity.this, mp,
						projection, 60));
			}
		}

		// Each cluster sets its own position and icon before being drawn.
		for (MyMarkerCluster mmc : clustersMarker) {
			mmc.setpositionAndIcon();
		}
		// The per-user markers added by the worker are removed, so only cluster markers stay on
		// the map.
		aMap.clear();

		for (MyMarkerCluster cluster : clustersMarker) {
			aMap.addMarker(cluster.getOptions());
		}

	}

	/**
	 * 通过View转换位图；
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap getViewBitmap(View view) {

		// Measuring with UNSPECIFIED lets the view take its natural size, and layout must follow
		// so the drawing cache has a non-zero area.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

	/**
	 * 创建地图标注用的头像视图
	 */
	public View getView(String carNum, Bitmap bmp) {

		// Inflated with no parent; the carNum argument is not read, only bmp is shown in the round
		// image view.
		View view = activity.getLayoutInflater().inflate(
				R.layout.view_map_photo_item1, null);
		RoundedImageView myCarLayout = (RoundedImageView) view
				.findViewById(R.id.my_car_bg);
		// 设置图片
		myCarLayout.setImageBitmap(bmp);

		return view;
	}

	/**
	 * Shared query center, set in onCreate and by every finished camera move, and read by each
	 * fujinpaoke1 call.
	 */
	private LatLng centerLatLng;
	/**
	 * 地图移动结束后重新查询附近用户
	 */
	Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 reissues the query; other values are ignored.
			switch (msg.what) {
			case 0:
				fujinpaoke1(centerLatLng, 1);
				break;

			default:
				break;
			}
		}

	};

}
