/*
 * Shows the app's home map: nearby users drawn as round avatar markers on an AMap map, grouped
 * into clusters, with a side menu that opens other screens. onCreate reads the cached location and
 * creates the MapView. initmap and setUpMap then set up the map and make the first fetch through
 * fujinpaoke1. A successful response refills listfujinpaoke and calls addMarkersToMap, which
 * builds marker options on a background thread from a snapshot of that list. On the UI thread it
 * then hands them to resetMarks, which replaces them with one marker per on-screen cluster. Each
 * finished camera move posts message 0 to timeHandler to fetch again. Location fixes arrive
 * through activate, getLocation and onLocationChanged(AMapLocation), which also write the shared
 * static location fields.
 */
package com.privinia.app.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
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
import com.amap.api.services.geocoder.RegeocodeResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.MyViewPager;
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.ZubuBaseFragmentActivity;
import com.privinia.ui.activities.GuideActivity;
import com.privinia.amap.Constent;
import com.privinia.amap.Fujinpaoke;
import com.privinia.amap.LocationService;
import com.privinia.amap.MyMarkerCluster;
import com.privinia.amap.OffLineMapUtils;
import com.privinia.app.auction.AuctionActivity;
import com.privinia.app.cooperativeextension.CooperativeExtensionActivity;
import com.privinia.app.dynamic.Activity_Dynamic_My;
import com.privinia.app.mymission.MyMissionActivity;
import com.privinia.app.task.JSON;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.app.user.activity.UserInfoActivity;
import com.privinia.app.user.activity.UserSet;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.app.ZubuLog;
import com.privinia.tool.toast.ZubuToast;
import com.privinia.utils.T;
import com.privinia.widget.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图首页
 * 刷新marker
 */
@SuppressLint("ResourceAsColor")
public class ZubuHomeMapActivity extends ZubuBaseFragmentActivity implements View.OnClickListener, AMapLocationListener, LocationSource, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener,
		AMap.OnInfoWindowClickListener {
/**
 * Log tag used by every Log call in the class, including the static imageLoaderOptionsNOImage.
 */
private static final String TAG="[MapActivity.class]";

	/**	  * 高德地图  */
	private MapView mapView;
	/**	  * 高德地图  控制器 */
	private AMap aMap;
	
	
	/**
	 * Starts at 2.0 and is also reset to 2.0 if reading the display metrics in onCreate throws;
	 * getHttpBitmap clamps it into the range 0.5 to 3.5.
	 */
	private float ScreenDensity=2.0f ;//显示屏密度
	private Marker marker2;
	private UiSettings mUiSettings;
	/** 地图中心点坐标 */
	private LatLng centerLatLng;
	/**
	 * Its listener only logs results; no search is started anywhere in this class.
	 */
	private GeocodeSearch geocodeSearch;
	
	/** 地图中所有标注 */
	private ArrayList<Marker> markers;
	/** 网络请求工具 */
	private AbHttpUtil abHttpUtil = null;
	// markerOptionlst用于筛选和存储地图所有标注
	private ArrayList<Fujinpaoke> listfujinpaoke = null;
	/**
	 * Holds the per-user options from the latest marker build; the UI-thread step of
	 * addMarkersToMap replaces it, and resetMarks clusters from it.
	 */
	private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
	/** 加载标注的线程 */
	Thread markThread = new Thread() {
		
	};
	/** 定位 坐标点 */
	double geoLng; // 地图经度坐标
	/**
	 * Filled from the LocationService cache in onCreate and onResume and from each successful fix;
	 * latlng is built from them for the initial camera position.
	 */
	double geoLat; // 地图纬度坐标
	
	/** 定位坐标 */
	private LatLng latlng;

	/**
	 * This and the user fields below are scratch values that onSuccess overwrites for every JSON
	 * item before passing them to the Fujinpaoke constructor, so after a fetch they hold the last
	 * item's values.
	 */
	private String phoneCode;

	/** 首页 标题 地址标签 */
	private TextView tv_map_location;

	/**
	 * Set to this in onCreate and used as the Context for the HTTP utility, the network check, the
	 * cluster objects and the inflater.
	 */
	protected Activity activity;
	private String authentication;
	private double distance;
	private String isCare;
	private String user_name;
	private long user_id;
	private String sex;
	private String signature;
	private String schoolState;
	private String school;
	private String rzState;
	private String pushId;
	private String mobilePhone;
	private String lat1;
	private String lnt1;
	private String hometown;
	private String hometownState;
	private String head_portrait;
	private String emotionalState;
	private String emotional;
	private String age;
	private String addr;
	private String addrState;
	/**
	 * Created lazily in getLocation and destroyed and nulled in deactivate, so the next
	 * getLocation creates a fresh manager.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * The map's location-layer callback: activate sets it and deactivate clears it, and fixes are
	 * forwarded to it only while it is non-null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Screen size in pixels, set in onCreate; resetMarks treats 0..width by 0..height as the
	 * visible area for projected marker points.
	 */
	private int height;
	/**	  地图聚合标注集合      */
	ArrayList<MyMarkerCluster> clustersMarker=null;
	private int width;
	private MyViewPager pager ;
	AdapterZubuFragment adapterFragment;
	/** 
	 * 地图移动后，刷新附近跑客
	 */
	Handler timeHandler =new Handler(){
		// Message 0 comes from onCameraChangeFinish, which has just stored the camera target in
		// centerLatLng, so the fetch centres on where the map stopped; other message codes are
		// ignored.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				fujinpaoke1(centerLatLng, 1);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu and content layouts must be added before initViews and the map setup call
		// findViewById, because those views come from these layouts.
		super.onCreate(savedInstanceState);
		activity=this;
		addLeftMenuView(R.layout.view_zubu_menu);
		addContentView(R.layout.activity_zubu_home_map);
		
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// Must exist before setUpMap makes the first fetch, because onSuccess clears and refills
		// it.
		listfujinpaoke = new ArrayList<Fujinpaoke>();
		
		abHttpUtil = AbHttpUtil.getInstanceNew(activity);
		
		try{
			//根据分辨率，获得缩放倍数
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
	        ScreenDensity = metric.density;
		}catch(Exception e){//设定默认的
			ScreenDensity = 2.0f;
		}
        initViews();
        
		// Read outside the try block; these values seed the shared Constent coordinates and
		// centerLatLng, which the first nearby-user query uses.
		Constent.latitude = LocationService.getCurrentLocation().getLatitude();
		Constent.longitude = LocationService.getCurrentLocation().getLongitude();
		centerLatLng=new LatLng(Constent.latitude,Constent.longitude);
		
		/** 地图页面初始化 */
		try{
			{
				// Any exception in this block is swallowed, so the screen is left without a
				// configured map rather than crashing.
				geoLat = LocationService.getCurrentLocation().getLatitude();
				geoLng = LocationService.getCurrentLocation().getLongitude();
				latlng = new LatLng(geoLat, geoLng);
				// 设置sdcard的存储路径
				MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
				mapView = (MapView) findViewById(R.id.mapindex);
				// The saved state goes to the MapView; its other lifecycle calls are forwarded in
				// onResume, onSaveInstanceState and onDestroy.
				mapView.onCreate(savedInstanceState);// 此方法必须重写
				initmap();
				initListener();
			}
		}catch(Exception e){
		}
	}

	/**地图页面 按钮 控件 事件响应  */
	protected void initListener() {
		/**地图 回到当前位置*/
		findViewById(R.id.ac_map_index_loc_now).
			setOnClickListener(this);
		
	}

	
	

	private void initmap() {
		// initmap runs from both onCreate and onResume, so this guard keeps setUpMap (listeners
		// and first fetch) to once per map; the gesture settings below are reapplied on every
		// call.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		mUiSettings = aMap.getUiSettings();
		mUiSettings.setTiltGesturesEnabled(false);
		mUiSettings.setRotateGesturesEnabled(false);
	}

	
	/**
	 * 地图地图加载设置
	 */
	private void setUpMap() {
		/** 根据时间设置地图类型 */

		SimpleDateFormat sdf = new SimpleDateFormat("HH"); 
		// "HH" gives the 24-hour hour 00 to 23. Hours 8 through 19 pick the normal map, and 0 to 7
		// or 20 to 23 pick the night map; the single & evaluates both comparisons but gives the
		// same result as &&.
		String dateString = sdf.format(new Date(  ));
		T.iu(getApplicationContext(),dateString);
		int hour=Integer.parseInt(dateString);

		if(hour>7&hour<=19){//白天白色地图
			aMap.setMapType(AMap.MAP_TYPE_NORMAL);//白色的
		}else{
			aMap.setMapType(AMap.MAP_TYPE_NIGHT);//夜晚的
		}
		
		// The initial view centres on the cached location at zoom level 14.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng,
				14));
		// 设置缩放控制的位置
		aMap.getUiSettings().setZoomPosition(1);
		// 设置定位监听
		aMap.setLocationSource(this);
		// 设置地图logo位置
		aMap.getUiSettings().setLogoPosition(100);

   		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
   		// Enabling the location layer is what leads the map to call activate and request fixes.
   		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 监听地图加载成功事件回调
		aMap.setOnMapLoadedListener(this);

		// 标注点击事件监听
		aMap.setOnMarkerClickListener(this);
		

		/** 地图移动监听 */
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
		/** 地图移动中 */
		@Override
		public void onCameraChange(CameraPosition cameraposition) {
		}
		/** 地图移动完成 */
		@Override
		public void onCameraChangeFinish(CameraPosition cameraposition) {
			// Every pan or zoom ends here, including moves started by animateCamera in onMapClick
			// and onClick, so each of them triggers a new fetch through timeHandler.
			LatLng target = cameraposition.target;
			centerLatLng =target;
			System.out.println(target.latitude+"--"+target.longitude);
			/** 通知刷新附近跑客 */
			timeHandler.sendEmptyMessage(0);
			
		}
	});
	  aMap.setMyLocationType(1);

		
		/**
		 * 监听在地图上点击
		 * 移动地图中心，并刷新附近跑客
		 * */
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {
				try {
					Log.e(TAG, "[首页地图点击]");
					// animateCamera only starts the move, so fujinpaoke1 here still uses the
					// previous centre, and clear removes the markers at once; the finished camera
					// move later fetches again around the tapped point.
					aMap.animateCamera(CameraUpdateFactory.changeLatLng(arg0));
					fujinpaoke1(centerLatLng, 1);
					aMap.clear();
				} catch (Exception e) {
					Log.e(TAG, "[首页地图点击][错误]"+e);
				}
			}
		});

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			// 反地理编码
			@Override
			public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
				// Both callbacks only log.
				Log.e(TAG, "[反地理编码][RegeocodeResult]"+ arg0.getRegeocodeAddress().getFormatAddress());
			}

			// 地理编码
			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
				Log.e(TAG, "[GeocodeResult][地理编码]:"+arg0);
			}
		});

		/** 首次获取 附近跑客列表 */
		fujinpaoke1(centerLatLng, 1);
	}

	/**获取附近跑客及时位置  */
	private void fujinpaoke1(LatLng latlng, int search) {
		// Builds the DATA string by hand. For example, user id 42, lon 116.4, lat 39.9 and search
		// 1 give {"id":42,"lon":"116.4","lat":"39.9","search":1}: id and search are bare numbers,
		// while lon and lat are quoted strings.
		String lon = String.valueOf(latlng.longitude);
		String lat = String.valueOf(latlng.latitude);
		AbRequestParams params = new AbRequestParams();
		
	
		String id = String.valueOf(Zubu.getZubuUserId());
		@SuppressWarnings("static-access")
		int id_way=Integer.valueOf(id).parseInt(id);
		
		// id, lon, lat, search
		String DATA = "{\"id\":"+id_way+"" + ",\"lon\":" + "\"" + lon + "\""
				+ ",\"lat\":" + "\"" + lat + "\"" + ",\"search\":" + search
				+ "}";
		Log.e(TAG, DATA);
		params.put("DATA", DATA);

		String url = RequestURLUtils.URL.QUERYPEOPLE;
		// Without a network nothing is sent and nothing is shown, so listfujinpaoke keeps its
		// previous contents.
		if (AbAppUtil.isNetworkAvailable(activity)) {
			abHttpUtil.get(url, params,
					new AbStringHttpResponseListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {

						}

						@Override
						public void onFailure(int arg0, String arg1,
								Throwable arg2) {

							// A failed request is only logged; the markers and the list stay as
							// they were.
							Log.e(TAG, arg2.toString());
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, content.toString());
							try {
								// Only response code 100 leads to parsing; any other code shows
								// the server's msg. A missing key or wrong type in any item throws
								// JSONException, which is caught below. In that case the list is
								// left cleared and partly filled, and no markers are built.
								JSONObject jo = JSON.j().baseparse(content);
								int code = JSON.j().getResponseCode(content);
								String msg = JSON.j().getResponseMsg(content);
								if (code == 100) {
									JSONArray array2 = jo.getJSONArray("data");
									// Each response replaces the list rather than merging into it;
									// onMarkerClick and gotoNearByPeople pass this same list on to
									// other screens.
									listfujinpaoke.clear();
									for (int j = 0; j < array2.length(); j++) {
										JSONObject item2 = array2
												.getJSONObject(j);
										addr = item2.getString("addr");
										addrState = item2.getString("addrState");
										age = item2.getString("age");
										emotional = item2
												.getString("emotional");
										emotionalState = item2
												.getString("emotionalState");
										head_portrait = item2
												.getString("headPortrait");
										hometown = item2.getString("hometown");
										hometownState = item2
												.getString("hometownState");
										lat1 = item2.getString("lat");
										lnt1 = item2.getString("lnt");
										mobilePhone = item2
												.getString("mobilePhone");
										phoneCode = item2
												.getString("phoneCode");
										pushId = item2.getString("pushId");
										rzState = item2.getString("rzState");
										school = item2.getString("school");
										schoolState = item2
												.getString("schoolState");
										sex = item2.getString("sex");
										signature = item2
												.getString("signature");
										user_id = item2.getLong("userId");
										user_name = item2.getString("userName");
										isCare = item2.getString("isCare");
										authentication = item2
												.getString("authentication");
										distance = item2.getDouble("distance");
										listfujinpaoke.add(new Fujinpaoke(addr,
												addrState, age, emotional,
												emotionalState, head_portrait,
												hometown, hometownState, lat1,
												lnt1, mobilePhone, phoneCode,
												pushId, rzState, school,
												schoolState, sex, signature,
												user_id, user_name, isCare,
												authentication, distance));
									}
									// Runs once per successfully parsed response, after every item
									// is in the list.
									addMarkersToMap();
								}else{
									Toast.makeText(getApplicationContext(),msg,1000).show();
								}
							} catch (JSONException e) {
								Log.e("", "[首页 获取跑客列表][错误]:"+e);
							}
						}
					});

		}
	}

	/** 控件初始化 */
	protected void initViews() {
		tv_map_location=(TextView) findViewById(R.id.tv_map_location);
	}
	
	/***** 定位成功后回调函数,原高德 **********************************************************************/
	@Override
	public void onLocationChanged(Location arg0) {
		
		Log.i(TAG, "[地图首页][地图定位 位置][位置变化]:"+arg0);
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

	/***** 定位成功后回调函数,高德 **********************************************************************/
	@Override
	public void onLocationChanged(AMapLocation arg0) {
		Log.e(TAG, "[地图首页][定位成功后回调]"+arg0);
		// Only a non-null fix with error code 0 counts as a success; anything else shows the
		// failure text in the title.
		if (arg0 != null&& arg0.getAMapException().getErrorCode() == 0) {
			try {
				geoLat = arg0.getLatitude();
				geoLng = arg0.getLongitude();
				// 首页 标题 地址标签
				tv_map_location.setText(arg0.getProvince());
				// A successful fix is published into static fields of Constent and
				// LocationService, and onClick's return-to-location action reads
				// LocationService.currentLocation.
				Constent.CurrentWeizhi=arg0.getAddress();
				
				Constent.aloction=arg0;
				LocationService.currentLocation=arg0;
				LocationService.ZUBU_AMapLocation=arg0;
				if (mListener != null)
					mListener.onLocationChanged(arg0);// 显示定位层
			} catch (Exception e) {
				Log.e(TAG, "[地图首页][定位成功后回调][错误]:"+e);
			}
		} else {
			// 定位失败
			tv_map_location.setText("定位失败");
			Log.i(TAG, "\n\n[地图首页][高德地图定位 异常]:"+(arg0 != null ? arg0.getAMapException() : null));
		}
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
		// Called by the map once the location source is registered and the location layer is
		// enabled.
		Log.i(TAG, "activate()[激活定位]");
		mListener = arg0;
		getLocation();
	}

	@Override
	public void deactivate() {
		// Stops updates and destroys the manager, so a later activate or getLocation starts from a
		// new one.
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

	/**请求定位  */
	private void getLocation() {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
		}
		//LBS 定位 即获取基站 AP等
		mAMapLocationManager.requestLocationData("lbs", -1, 30, this);
		mAMapLocationManager.setGpsEnable(true);
	}

	/**imageLoaderOptionsNOImage */
	public static DisplayImageOptions imageLoaderOptionsNOImage() {
		// Returns null if building the options throws; otherwise images are cached on disk only
		// and decoded as RGB_565.
		DisplayImageOptions  options=null;
		try {
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		} catch (Exception e) {
			Log.e(TAG, "[imageLoaderOptionsDefault][错误]:"+e);
		}
		return options;
	}
	
	private Bitmap getHttpBitmap(String carphoto) {
		// loadImageSync blocks until the image is loaded, which is why the only caller here is the
		// marker thread rather than the UI thread. The density clamp below does not change the
		// returned bitmap.
		Bitmap  bitmapCar = ImageLoader.getInstance().loadImageSync(carphoto,imageLoaderOptionsNOImage());
		float cha=ScreenDensity/2;
		if(ScreenDensity<=0.5){
			ScreenDensity=0.5f;
		}
		
		if(ScreenDensity>=3.5){
			ScreenDensity=3.5f;
		}
		return bitmapCar;
	}

	/**
	 * Returns null for a null input. Otherwise it masks the image to a circle and lays it over a
	 * solid circle in the given color. The input bitmap is recycled, so callers must not use it
	 * afterwards. For example, width 100, height 80 and strokeWid 5 give finalSize 80 and a circle
	 * of radius 35 centred at (50, 40).
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap, int width, int height,int color, int strokeWid) {
		if (bitmap == null) {
			return null;
		}
		// 构造一个新的Bitmap,因为后面我们要对这个Bitmap进行画圆形的操作,画完圆,我们返回它
		// 把原始的Bitmap经过放大缩小变换成要求长宽的Bitmap
		Bitmap newBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		int finalSize = width > height ? height : width;
		canvas.drawCircle(width / 2, height / 2, finalSize / 2 - strokeWid,paint);
		// SRC_IN keeps the scaled image only where the circle was already drawn, which produces
		// the round crop.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Bitmap newMap = Bitmap.createScaledBitmap(bitmap, finalSize, finalSize,true);
		canvas.drawBitmap(newMap, 0, 0, paint);
		Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 获取Canvas用于平局边界
																				
		Canvas outCanvas = new Canvas(outBitmap);
		Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		outPaint.setColor(color);
		outCanvas.drawCircle(width / 2, height / 2, finalSize / 2 - strokeWid,outPaint); // 画一个实心圆圈
		outPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		outCanvas.drawBitmap(newBitmap, 0, 0, outPaint);
		// The temporary bitmaps are recycled to free memory; only outBitmap survives.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		if (newBitmap != null && !newBitmap.isRecycled()) {
			newBitmap.recycle();
		}
		if (newMap != null && !newMap.isRecycled()) {
			newMap.recycle();
		}
		return outBitmap;
	}
	
	/**
	 * 获取需要的带标注的Marker
	 * 根据可是区域，添加不重叠的标注
	 */
	private void addMarkersToMap() {
		
		// Only one build runs at a time: if the previous thread is still alive, this call does
		// nothing, and the new list is not drawn until a later fetch.
		if(markThread==null || !markThread.isAlive()){
			// 标注线程读这一刻的用户列表(新的回复在主线程里重填 listfujinpaoke), 标注放在自己的列表里
			final ArrayList<Fujinpaoke> listfujinpaoke = new ArrayList<Fujinpaoke>(this.listfujinpaoke);
			markThread = new Thread() {
				@Override
				@SuppressWarnings("static-access")
				public void run() {
						// A local list, handed to the UI thread only after every user has been
						// processed.
						final ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();

						try {
							// The image memory cache is emptied before the avatars are loaded
							// again; a failure here is only logged.
							ImageLoader.getInstance().getMemoryCache().clear();
						} catch (Exception e) {
							Log.e(TAG, "[ImageLoader clear MemoryCache][错误]:"+e);
						}
						
						Log.e("", "[首页用户数量]:" + listfujinpaoke.size());

						// The signed-in user is skipped so that they get no avatar marker of their
						// own.
						int user_id_me=Zubu.getZubuUserId();
						for (int i = 0; i < listfujinpaoke.size(); i++) {
							try {
								if (i >= listfujinpaoke.size())break;
								
								//排除自己
								if(listfujinpaoke.get(i).getUser_id()!=user_id_me){
								// 设置用户位置的坐标
								MarkerOptions markerOption = new MarkerOptions();
								// Centre-anchored. Lat and lng are parsed from strings; a bad
								// value throws, the catch below skips only that user, and the loop
								// goes on.
								markerOption.anchor(0.5f, 0.5f);
								markerOption.position(new LatLng(Double
										.parseDouble(listfujinpaoke.get(i).getLat()
												.toString().trim()), Double
										.parseDouble(listfujinpaoke.get(i).getLnt()
												.toString().trim())));
								markerOption
										.icon(BitmapDescriptorFactory
												.fromResource(R.drawable.default_head));
								Log.i(TAG, listfujinpaoke.get(i)
										.getHead_portrait().toString().trim());
								// The title carries the user id, which onMarkerClick passes on as
								// userId; titles that contain "cluser" are sent to the
								// nearby-people list instead.
								markerOption.title(listfujinpaoke.get(i).getUser_id()+"");
								markerOption.snippet(listfujinpaoke.get(i).getUser_name().toString().trim());
								markerOption.setFlat(true);
								markerOption.period(10);
								// The avatar is loaded, put into the inflated photo view and
								// rendered to a bitmap, which replaces the default_head icon set
								// above.
								Bitmap bmp=getHttpBitmap(listfujinpaoke.get(i).getHead_portrait().toString().trim());
								BitmapDescriptor bmpd=BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView("z", bmp)));
								markerOption.icon(bmpd).draggable(false);
								markerOptionlst.add(markerOption);
						}
								
							
							} catch (Exception e) {
								Log.e(TAG, "[添加标注]"+e);
							}
						}
						// 地图只在主线程里改
						runOnUiThread(new Runnable() {
							public void run() {
								ZubuHomeMapActivity.this.markerOptionlst = markerOptionlst;
								aMap.clear();
								markers = aMap.addMarkers(markerOptionlst, false);
								resetMarks();
							}
						});
					// Clearing the field lets the next addMarkersToMap call start a new thread.
					markThread.interrupt();
					markThread = null;
				}
			};
			
			markThread.start();
		}

	}

	

	/**
	 * 点击标注：聚合标注跳转附近的人，
	 * 普通标注跳转用户资料
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Always returns true, which consumes the click so the map's default marker handling does
		// not run.
		if (aMap != null) {
			Intent intent;
			if(marker.getTitle().contains("cluser")){
				intent = new Intent(this, MapNearByPeopleActivity.class);
				//附近的人
				intent.putExtra("userId", marker.getTitle());
				intent.putExtra("FLAG", false);
				intent.putExtra("data",listfujinpaoke );
			}else{
				intent = new Intent(this, ActivityUserMessage.class);
				intent.putExtra("userId", String.valueOf(marker.getTitle()));
			}
			startActivity(intent);
		}
		return true;
	}

	/**
	 * 高德地图 监听地图加载事件，
	 * 调用地图定位
	 */
	@Override
	public void onMapLoaded() {
		Log.i(TAG, "[监听amap地图加载成功事件回调]");
		// Requests a fix once the map has loaded, in addition to the request made in activate.
		getLocation();
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/** 生命周期===================================================================== */
	@Override
	protected void onResume() {
		super.onResume();
		// onResume refreshes latlng from the cache and calls initmap again; once aMap exists, only
		// the gesture settings are reapplied and the camera does not move.
		mapView.onResume();
		
		
		try {
			//获取系统.缓存中的定位结果定位地址
			{
				geoLat = LocationService.getCurrentLocation().getLatitude();
				geoLng = LocationService.getCurrentLocation().getLongitude();
				latlng = new LatLng(geoLat, geoLng);
				initmap();
			}
		} catch (Exception e) {
		}
		
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);// 必须存在
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();

	/**
	 * 初始化集合点
	 */
	private void resetMarks() {
		
		System.out.println("markerOptionsList.size():"+markerOptionlst.size());

		// Projects each option to screen pixels and keeps those inside the screen. Each visible
		// option joins the first cluster whose bounds contain it, or else starts a new one built
		// with 60. For example, with A first, B inside A's bounds and C outside, the result is {A,
		// B} and {C}. The map is then cleared and one marker is added per cluster, so off-screen
		// users are dropped until the next refresh.
		Projection projection = aMap.getProjection();

		// 把在此范围内，放进一个集合中
		markerOptionsListInView.clear();
		for (MarkerOptions mp : markerOptionlst) {
			Point p = projection.toScreenLocation(mp.getPosition());
			if (p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height) {
				markerOptionsListInView.add(mp);
			}
		}

		// 根据MarkerOptions集合和region创建由MyMarkerCluster集合
		clustersMarker = new ArrayList<MyMarkerCluster>();
		for (MarkerOptions mp : markerOptionsListInView) {
			if (clustersMarker.size() == 0) {
				clustersMarker.add(new MyMarkerCluster(activity, mp, projection, 60));
			} else {
				boolean isIn = false;
				for (MyMarkerCluster cluster : clustersMarker) {
					if (cluster.getBounds().contains(mp.getPosition())) {
						cluster.addMarker(mp);
						isIn = true;
						break;
					}
				}
				if (!isIn) {
					clustersMarker.add(new MyMarkerCluster(activity, mp, projection, 60));
				}
			}
		}

		for (MyMarkerCluster mmc : clustersMarker) {
			//根据每个cluster里的marker来确定MarkerOption的icon、title
			mmc.setpositionAndIcon();
		}

		//清空地图
		aMap.clear();

		//把MyMarkerCluster中的属性赋值给MarkerOption，创建icon
		for (MyMarkerCluster cluster : clustersMarker) {
			aMap.addMarker(cluster.getOptions());
		}
	
	}

	// 模拟自定义图标
	public static Bitmap getViewBitmap(View view) {
		// Measuring with UNSPECIFIED lets the view take its content size, and both branches lay it
		// out at that size. buildDrawingCache must run before getDrawingCache can return the
		// rendered bitmap.
		int width=0;
		int height=0;
		view.measure(View.MeasureSpec.makeMeasureSpec(width,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(height,View.MeasureSpec.UNSPECIFIED));
		if (width!=0 || height!=0) {
		view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());
		} else {
		view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());
		}
		//不能省略
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
		}

	public View getView(String carNum,Bitmap bmp) {
		// Inflates the marker layout, puts the avatar in the rounded image and hides the text
		// label, so the first argument never shows.
		View view = activity.getLayoutInflater().inflate(R.layout.view_map_photo_item, null);
		TextView carNumTextView = (TextView) view.findViewById(R.id.my_car_num);
		RoundedImageView myCarLayout = (RoundedImageView) view.findViewById(R.id.my_car_bg);
		myCarLayout.setImageBitmap(bmp);
		carNumTextView.setText(carNum);
		carNumTextView.setVisibility(View.GONE);

		return view;
		}

	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick( View arg0) {
		
			ZubuLog.i(TAG,"侧栏点击监听"+arg0);
				
		
		switch (arg0.getId()) {
		case R.id.ac_map_index_loc_now:
			try {
				// Runs only when a cached fix exists. It moves the camera back, clears the
				// markers, restarts LocationService and requests a fix. The fetch here still uses
				// the old centerLatLng until the camera-finish callback fetches around the new
				// centre.
				if(LocationService.currentLocation!=null){
					/**首页 标题 地址标签*/
					tv_map_location.setText(LocationService.currentLocation.getProvince());
				
		        LatLng latLng=new LatLng(LocationService.currentLocation.getLatitude(),LocationService.currentLocation.getLongitude());
		        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
		        //刷新地图，防止上次定位附加上次点击中心
		        aMap.clear();
		        LocationService.startService(activity);
		        /** 地图定位回调事件processLocalRequest;*/
				getLocation();
				/** 首次获取 附近跑客列表 */
				fujinpaoke1(centerLatLng, 1);
				}
			} catch (Exception e) {
				Log.e(TAG, "[地图回到当前位置][错误]"+e);
			}
			
			break;
			
			/** 左侧内容,用户基本信息 */
		case R.id.ac_zubu_menu://开启左侧菜单
			// mDrawerLayout comes from the base activity; the menu button toggles the start
			// drawer.
			if (mDrawerLayout.isDrawerOpen(Gravity.START)) {//如果左侧menu开始
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.START);
			}
			
			break;
		case R.id.ac_zubu_near://开启附近跑客详细列表
			gotoNearByPeople();
			break;
		
		case R.id.ac_zubu_mapOrTaskList:
			/** 任务列表页面 */
			Intent intent = new Intent(ZubuHomeMapActivity.this, ZubuActivity.class);
			startActivity(intent);
			break;
			
			/* ********************************************************* 发布 对话框按钮监听 ********************************************************* */
			
			case R.id.dialog_publishType_auction:
				// All four publish-type buttons open the same GuideActivity screen.
				intent = new Intent(ZubuHomeMapActivity.this,GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_wonderfuDemand:
				intent = new Intent(ZubuHomeMapActivity.this,GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_newEmployment:
				intent = new Intent(ZubuHomeMapActivity.this,GuideActivity.class);
				startActivity(intent);
				break;
			case R.id.dialog_publishType_dynamics:
				intent = new Intent(ZubuHomeMapActivity.this,GuideActivity.class);
				startActivity(intent);
				break;
				
			/***************************************************************************************************************/
	
				
			/** 左侧内容,用户基本信息 */	
			/** 侧栏头像 */
			case R.id.view_zubu_menu_userHead:
				intent = new Intent(ZubuHomeMapActivity.this,UserInfoActivity.class);
				startActivity(intent);
				break;
			/** 用户状态切换 */
			case R.id.view_zubu_menu_userState:
				// Shows the state-switch popup under the tapped view.
				ChangeUserState(arg0);		
				break;	
				
			/** 菜单项 */
			case R.id.view_zubu_menu_myAssets:
				intent = new Intent(ZubuHomeMapActivity.this,MyMissionActivity.class);
				startActivity(intent);
				break;
			case R.id.view_zubu_menu_myAuction:
				intent = new Intent(ZubuHomeMapActivity.this,AuctionActivity.class);
				startActivity(intent);
				break;
				
			case R.id.view_zubu_menu_messages:
				Toast.makeText(ZubuHomeMapActivity.this, "执行了",0).show();
				intent = new Intent(ZubuHomeMapActivity.this, Activity_Dynamic_My.class);
				startActivity(intent);
				break;
				
				case R.id.view_zubu_menu_promoteCooperation:
					intent = new Intent(ZubuHomeMapActivity.this,CooperativeExtensionActivity.class);
					startActivity(intent);
				break;	
				
			case R.id.view_zubu_menu_set:
				intent = new Intent(ZubuHomeMapActivity.this,UserSet.class);
				startActivity(intent);
				break;	
				
				
				
			default:
				break;
		}
		
	}

	/**
	 * 跳转附近跑客详细列表
	 */
	private void gotoNearByPeople() {
		// The fetch is asynchronous, so the intent carries the list as it is now, not the result
		// of this request.
		fujinpaoke1(centerLatLng, 1);
		Intent intent = new Intent(ZubuHomeMapActivity.this, MapNearByPeopleActivity.class);
		intent.putExtra("data", listfujinpaoke);
		intent.putExtra("FLAG", true);
		
		startActivity(intent);
	}
	
	/***************  OnPause ********************************************/

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the side drawer so it is not left open when the user returns.
		mDrawerLayout.closeDrawers();
	}
	
	
	/**
	 * 用户状态快速切换
	 */
	private void ChangeUserState(View arg0) {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.view_change_user_state, null);
		// Created at 100x400, then resized to wrap its content; it is focusable and anchored under
		// the given view.
		PopupWindow popupWindow = new PopupWindow(contentView, 100, 400, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(arg0);
	}
	
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
	 */
	long keyBackClickTime = 0;

	
	/**
	 * 连按两次返回键退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 按下的如果是BACK，同时没有重复
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// For example, a first press at 10000 ms shows the toast and stores 10000, a second
			// press at 11500 (1500 ≤ 2000) finishes the activity, while a press at 13000 would
			// show the toast again. Back is always consumed.
			if (System.currentTimeMillis() - keyBackClickTime > 2 * 1000) {
				ZubuToast.toastS(this, "再按一次退出足布", 0);
				keyBackClickTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;

		}
		// Every key other than back gets the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
}
