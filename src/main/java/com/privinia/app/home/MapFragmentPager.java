/*
 * Shows nearby users on an AMap map and keeps their markers current as the map moves. On view
 * creation it centres the map on the fix held by LocationService and picks a day or night style
 * from the hour. It then asks the server for users around the camera centre. It asks again each
 * time the camera settles, the map is tapped or the locate-now button is pressed. fujinpaoke1
 * parses the reply into listfujinpaoke, and addMarkersToMap builds avatar icons on a worker
 * thread. That thread hands the marker options back to the UI thread, where resetMarks groups the
 * on-screen markers into clusters. Location fixes arrive through the LocationSource
 * activate/deactivate pair and are copied into static fields of Constent and LocationService,
 * which other code reads.
 */
package com.privinia.app.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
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
import com.privinia.R;
import com.privinia.Zubu;
import com.privinia.amap.Constent;
import com.privinia.amap.Fujinpaoke;
import com.privinia.amap.LocationService;
import com.privinia.amap.MyMarkerCluster;
import com.privinia.amap.OffLineMapUtils;
import com.privinia.app.task.JSON;
import com.privinia.app.task.RequestURLUtils;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.push.JPushController;
import com.privinia.utils.L;
import com.privinia.widget.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location source, location listener and marker-click handler for the map, so the
 * map calls back into this object for fixes and taps.
 */
public class MapFragmentPager extends Fragment implements
        View.OnClickListener, AMapLocationListener, LocationSource,
        AMap.OnMarkerClickListener, AMap.OnMapLoadedListener, AMap.OnInfoWindowClickListener {
    private final static String TAG = "[MapFragmentPager.class]";

    /**
     * Set in onAttach and used as the Context everywhere. It is null before attach, and
     * getLayoutInflater then returns null.
     */
    protected Activity mInstance;
    private View mView;
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;
    private TextView tv_map_location;
    /**
     * Camera target used by setUpMap for the first view. onCreateView and onResume refresh it from
     * LocationService.
     */
    private LatLng latlng;
    /**
     * Updated on each successful AMap fix, but only copied into latlng in onResume.
     */
    double geoLat;
    double geoLng;
    private AbHttpUtil abHttpUtil = null;
    /**
     * These per-user fields are overwritten row by row while a reply is parsed, so after a parse
     * they hold the last row's values.
     */
    private String lat1;
    private String lnt1;
    private String addr;
    private int width;
    private int height;

    private String addrState;
    private long user_id;
    private String age;
    private String emotional;
    private String emotionalState;
    private String head_portrait;
    private String hometown;
    private String hometownState;
    private String mobilePhone;
    private String phoneCode;
    private String pushId;
    private String rzState;
    private String school;
    private String schoolState;
    private String sex;
    private String signature;
    private String user_name;
    /**
     * Created in onCreateView, then cleared and refilled on the main thread by each successful
     * reply. It is also passed as an intent extra to the nearby-people screen.
     */
    private ArrayList<Fujinpaoke> listfujinpaoke = null;
    /**
     * Replaced on the UI thread with the options built by the latest marker pass. resetMarks
     * clusters from this list.
     */
    private ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
    /**
     * Starts as an unstarted thread, so isAlive is false and the first addMarkersToMap call goes
     * ahead.
     */
    Thread markThread = new Thread() {

    };
    /**
     * Falls back to 2 when the display metrics cannot be read. getHttpBitmap clamps it to the
     * range 0.5 to 3.5.
     */
    private float ScreenDensity = 2f;
    private ArrayList<Marker> markers;
    /**
     * Holds the markers whose projected point lies within the display bounds. It is rebuilt on
     * each resetMarks call.
     */
    private ArrayList<MarkerOptions> markerOptionsListInView = new ArrayList<MarkerOptions>();
    ArrayList<MyMarkerCluster> clustersMarker = null;
    private String authentication;
    private double distance;
    /**
     * Centre sent with each nearby-user query. It is first set from Constent in onCreateView, then
     * from the camera target after every camera move.
     */
    private LatLng centerLatLng;
    private Marker marker2;
    private GeocodeSearch geocodeSearch;

    private String isCare;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity before onCreateView runs, because inflation, location and HTTP set-up
        // all use it as context.
        mInstance = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        new JPushController(mInstance).loginJPush();
        // Inflates with the activity's inflater through the getLayoutInflater defined below.
        mView = getLayoutInflater().inflate(R.layout.activity_zubu_home_map, container, false);
        // Starts the location service before its current location is read a few lines down.
        LocationService.startService(mInstance);
        DisplayMetrics dm = new DisplayMetrics();
        mInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The full display size, which resetMarks uses as the visible area when it decides which
        // markers count as on screen.
        width = dm.widthPixels;
        height = dm.heightPixels;
        listfujinpaoke = new ArrayList<Fujinpaoke>();
        abHttpUtil = AbHttpUtil.getInstanceNew(mInstance);
        try {
            DisplayMetrics metric = new DisplayMetrics();
            mInstance.getWindowManager().getDefaultDisplay().getMetrics(metric);
            ScreenDensity = metric.density;
        } catch (Exception e) {
            ScreenDensity = 2f;
        }
        // Must run before initmap, because setUpMap sets the text colour of tv_map_location.
        initViews();
        // Writes the start position into the static Constent fields and seeds centerLatLng, which
        // the first query in setUpMap uses.
        Constent.latitude = LocationService.getCurrentLocation().getLatitude();
        Constent.longitude = LocationService.getCurrentLocation().getLongitude();
        centerLatLng = new LatLng(Constent.latitude, Constent.longitude);
        // Any exception here is only printed, and the view is still returned, even if the map
        // could not be set up.
        try {
            geoLat = LocationService.getCurrentLocation().getLatitude();
            geoLng = LocationService.getCurrentLocation().getLongitude();
            latlng = new LatLng(geoLat, geoLng);
            // Sets the offline map cache folder before the MapView is looked up and created.
            MapsInitializer.sdcardDir = OffLineMapUtils
                    .getSdCacheDir(mInstance);
            mapView = (MapView) mView.findViewById(R.id.mapindex);
            mapView.onCreate(savedInstanceState);
            this.initmap();
            initListener();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a new fragment, onCreate runs before onCreateView, so mapView is normally null here
        // and onCreateView forwards the saved state instead.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void initListener() {
        // The locate-now button is the only view wired to onClick.
        mView.findViewById(R.id.ac_map_index_loc_now).setOnClickListener(this);
    }

    protected LayoutInflater getLayoutInflater() {
        return mInstance == null ? null : mInstance.getLayoutInflater();
    }

    /**
     * Fetches the map and runs setUpMap only once, while aMap is null. Later calls, such as from
     * onResume, only reapply the gesture settings and recentre on LocationService.currentLocation
     * at zoom 18.
     */
    private void initmap() {

        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        LatLng latLng = new LatLng(LocationService.currentLocation
                .getLatitude(), LocationService.currentLocation.getLongitude());
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));

        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

    }

    private void setUpMap() {
        // Uses the normal style for hours 8 through 18 and the night style otherwise. For example,
        // 7 gives night, 18 gives normal and 19 gives night. The label colour follows the style.
        // The choice is made only once, on first set-up.
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String hourStr = sdf.format(new Date());
        int hour = Integer.parseInt(hourStr);
        if (hour <= 18 && hour > 7) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            tv_map_location.setTextColor(Color.BLACK);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            tv_map_location.setTextColor(Color.RED);
        }

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));

        aMap.getUiSettings().setZoomPosition(1);
        // Registering this as the location source makes the map call activate and deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setLogoPosition(100);// 设置高德地图logo的位置
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setOnMapLoadedListener(this);// 监听amap地图加载成功事件回调
        aMap.setOnMarkerClickListener(this);// 监听点击marker事件回调
        // When a camera move ends, its target becomes the new query centre and message 0 goes to
        // timeHandler, which runs the query around that centre.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraposition) {
                LatLng target = cameraposition.target;
                centerLatLng = target;
                L.i(TAG, target.latitude + "--" + target.longitude);
                timeHandler.sendEmptyMessage(0);
            }

            @Override
            public void onCameraChange(CameraPosition cameraposition) {

            }
        });
        aMap.setMyLocationType(1);// 设置定位的类型

        // The tap query uses centerLatLng before the animation ends, so it still asks about the
        // old centre. When the animation finishes, the camera listener queries again around the
        // tapped point.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                try {
                    L.e(TAG, "[首页地图点击]");
                    aMap.animateCamera(CameraUpdateFactory.changeLatLng(point));
                    fujinpaoke1(centerLatLng, 1);
                    aMap.clear();
                } catch (Exception e) {
                    L.e(TAG, "[首页地图点击][错误]" + e);
                }
            }
        });
        // The geocode listener only logs the formatted address or the result.
        geocodeSearch = new GeocodeSearch(mInstance);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                L.e(TAG, "[反地理编码][RegeocodeResult]" + result.getRegeocodeAddress().getFormatAddress());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                L.e(TAG, "[GeocodeResult][地理编码]:" + result);
            }
        });
        // First query, around the centre seeded in onCreateView.
        fujinpaoke1(centerLatLng, 1);


    }

    /**
     * 获取附近的跑客数据
     *
     * @param latlng 查询中心的经纬度
     * @param search 排序方式
     */
    private void fujinpaoke1(LatLng latlng, int search) {
        // Builds the DATA parameter by string concatenation, with lon and lat quoted and id and
        // search as numbers. For example, user 5 at 31.2, 121.4 with search 1 gives
        // {"id":5,"lon":"121.4","lat":"31.2","search":1}.
        int userId = Zubu.getZubuUserId();
        String lon = String.valueOf(latlng.longitude);
        String lat = String.valueOf(latlng.latitude);
        AbRequestParams params = new AbRequestParams();
        String data = "{\"id\":" + userId + ",\"lon\":\"" + lon + "\",\"lat\":\"" + lat + "\",\"search\":" + search + "}";
        L.e(TAG, data);
        params.put("DATA", data);
        String url = RequestURLUtils.URL.QUERYPEOPLE;
        // Without a network connection, no request is sent and the list and markers stay as they
        // are.
        if (AbAppUtil.isNetworkAvailable(mInstance)) {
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
                    L.e(TAG, error.toString());
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    L.e(TAG, content.toString());
                    try {
                        JSONObject jo = JSON.j().baseparse(content);
                        int code = JSON.j().getResponseCode(content);
                        JSON.j().getResponseMsg(content);
                        // Only code 100 refreshes the list. Any other code leaves both the list
                        // and the markers unchanged.
                        if (code == 100) {
                            JSONArray array2 = jo.getJSONArray("data");
                            // Clearing before the loop means a JSONException on a later row, such
                            // as a missing key, leaves only the rows parsed so far. It also skips
                            // addMarkersToMap.
                            listfujinpaoke.clear();
                            for (int j = 0; j < array2.length(); j++) {

                                JSONObject item2 = array2.getJSONObject(j);

                                addr = item2.getString("addr");
                                addrState = item2.getString("addrState");
                                age = item2.getString("age");
                                emotional = item2.getString("emotional");
                                emotionalState = item2.getString("emotionalState");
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
                                authentication = item2.getString("authentication");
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

                            // Runs once the whole reply is in the list, so the marker pass sees a
                            // complete set.
                            addMarkersToMap();
                        }
                    } catch (JSONException e) {
                        L.e("", "[首页 获取跑客列表][错误]:" + e);
                    }
                }
            });
        }
    }

    protected void initViews() {
        tv_map_location = (TextView) mView.findViewById(R.id.tv_map_location);
        // Shows the province from LocationService's current fix as the initial label.
        tv_map_location.setText(LocationService.currentLocation.getProvince());
    }

    @Override
    public void onLocationChanged(Location location) {
        L.i(TAG, "[地图首页][地图定位 位置][位置变化]:" + location);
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
        L.e(TAG, "[地图首页][定位成功后回调]" + location);
        // An error code of 0 marks a usable fix. The fix is then copied into the static holders
        // that initmap and onClick read, and it is passed to mListener only while the map has the
        // location layer active.
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {
            try {
                geoLat = location.getLatitude();
                geoLng = location.getLongitude();
                tv_map_location.setText(location.getProvince());
                Constent.CurrentWeizhi = location.getAddress();
                Constent.aloction = location;
                LocationService.currentLocation = location;
                LocationService.ZUBU_AMapLocation = location;
                if (mListener != null)
                    mListener.onLocationChanged(location);// 显示定位层
            } catch (Exception e) {
                L.e(TAG, "[地图首页][定位成功后回调][错误]:" + e);
            }
        } else {
            // On a null or failed fix, the label shows a failure text and the shared location
            // fields keep their old values.
            tv_map_location.setText("定位失败");
            L.i(TAG, "\n\n[地图首页][高德地图定位 异常]:"
                    + (location == null ? null : location.getAMapException()));
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        L.i(TAG, "activate()[激活定位]");
        // The map calls this when the location layer is enabled. Keeping the listener lets
        // onLocationChanged draw the blue dot.
        mListener = listener;
        getLocation();
    }

    @Override
    public void deactivate() {
        // Stops and destroys the proxy and clears the field, so the next getLocation creates a
        // fresh one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    private void getLocation() {
        // Reuses one proxy across activate, onMapLoaded and onClick, so each of them issues a new
        // request on the same proxy.
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(mInstance);
        }

        mAMapLocationManager.requestLocationData(
                LocationProviderProxy.AMapNetwork, -1, 30, this);
        mAMapLocationManager.setGpsEnable(true);
    }

    public static DisplayImageOptions imageLoaderOptionsNOImage() {
        DisplayImageOptions defaultOptions1 = null;
        try {
            // Keeps images on disk only and respects EXIF orientation. RGB_565 uses 2 bytes per
            // pixel instead of the 4 of ARGB_8888. Returns null if the builder throws.
            defaultOptions1 = new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        } catch (Exception e) {
            L.e(TAG, "[imageLoaderOptionsDefault][错误]:" + e);
        }
        return defaultOptions1;
    }

    /*
     * 从网络获取图片
     */
    private Bitmap getHttpBitmap(String url) {
        // loadImageSync blocks until the image is loaded, so this runs on the marker thread, not
        // the UI thread.
        ImageLoader imageLoader = ImageLoader.getInstance();
        Bitmap bitmap = imageLoader.loadImageSync(url,
                imageLoaderOptionsNOImage());
        float temp = ScreenDensity / 2;
        // Clamps the shared density as a side effect, for example 4.0 becomes 3.5. The returned
        // bitmap is the loaded image unchanged.
        if (ScreenDensity <= 0.5) {
            ScreenDensity = 0.5f;
        }
        if (ScreenDensity >= 3.5) {
            ScreenDensity = 3.5f;
        }
        return bitmap;
    }

    public static Bitmap getRoundBitmap(final Bitmap bitmap, final int w,
                                        final int h, final int frameColor, final int frameWidth) {
        Bitmap output;
        if (null == bitmap) {
            output = null;
        } else {
            // Draws a circle in dst, then uses SRC_IN so that only source pixels inside that
            // circle are kept.
            Bitmap dst = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(dst);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // The circle size comes from the smaller side. For example, w 100 and h 80 give radius
            // 80, a circle of radius 40 minus frameWidth at (50,40), and a source scaled to 80 by
            // 80 and drawn at the origin.
            int radius = (w > h) ? h : w;
            canvas.drawCircle((int) w / 2, (int) h / 2, radius / 2 - frameWidth,
                    paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            Bitmap srcBack = Bitmap.createScaledBitmap(bitmap, radius, radius,
                    true);

            canvas.drawBitmap(srcBack, 0, 0, paint);

            // Paints a circle in frameColor into a second bitmap, then composites the clipped
            // image over it with SRC_OVER.
            output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            Canvas canvas2 = new Canvas(output);
            Paint paint2 = new Paint(1);
            paint2.setColor(frameColor);
            canvas2.drawCircle(w / 2, h / 2, radius / 2 - frameWidth, paint2);

            paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            canvas2.drawBitmap(dst, 0, 0, paint2);

            // Recycles the caller's input bitmap as well, so the caller must not draw it after
            // this call. A null input returns null with nothing drawn.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (null != dst && !dst.isRecycled()) {
                dst.recycle();
            }

            if (null != srcBack && !srcBack.isRecycled()) {
                srcBack.recycle();
            }
        }

        return output;
    }

    private void addMarkersToMap() {
        // While a pass is running, new calls return at once, so a reply that lands mid-pass gets
        // no marker pass of its own.
        if (markThread == null || !markThread.isAlive()) {
            // 标注线程读这一刻的用户列表(新的回复在主线程里重填 listfujinpaoke), 标注放在自己的列表里
            final ArrayList<Fujinpaoke> listfujinpaoke = new ArrayList<Fujinpaoke>(this.listfujinpaoke);
            markThread = new Thread() {
                public void run() {
                    final ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
                    try {
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        // Empties the image loader's memory cache at the start of each pass. This
                        // matches the disk-only options used for the avatars.
                        imageLoader.getMemoryCache().clear();
                    } catch (Exception e) {
                        L.e(TAG, "[ImageLoader clear MemoryCache][错误]:" + e);
                    }
                    L.i("", "[首页用户数量]:" + listfujinpaoke.size());
                    // The signed-in user's own entry gets no marker.
                    int user_id_me = Zubu.getZubuUserId();
                    for (int i = 0; i < listfujinpaoke.size(); i++) {
                        try {
                            if (i >= listfujinpaoke.size()) {
                                break;
                            }
                            if (listfujinpaoke.get(i).getUser_id() != user_id_me) {
                                MarkerOptions markerOption = new MarkerOptions();
                                markerOption.anchor(0.5f, 0.5f);
                                // Coordinates come from strings. A row that fails to parse throws,
                                // the catch below logs it, and only that user is skipped.
                                markerOption.position(new LatLng(Double
                                        .parseDouble(listfujinpaoke.get(i)
                                                .getLat().toString().trim()),
                                        Double.parseDouble(listfujinpaoke.get(
                                                i).getLnt().toString().trim())));
                                L.i(TAG, listfujinpaoke.get(i).getHead_portrait()
                                        .toString().trim());

                                Bitmap bmp = getHttpBitmap(listfujinpaoke.get(i)
                                        .getHead_portrait().toString().trim());
                                // The avatar is put into the photo-item layout and rendered to a
                                // bitmap, which becomes the marker icon.
                                BitmapDescriptor bmpd = BitmapDescriptorFactory
                                        .fromBitmap(getViewBitmap(getView("z", bmp)));
                                markerOption.icon(bmpd).draggable(false);
                                // The title holds the user id as text, which onMarkerClick passes
                                // on as userId.
                                markerOption.title(listfujinpaoke.get(i).getUser_id() + "");
                                markerOption.snippet(listfujinpaoke.get(i).getUser_name()
                                        .toString().trim());
                                markerOption.setFlat(true);
                                markerOption.period(10);
                                markerOptionlst.add(markerOption);

                            }
                        } catch (Exception e) {
                            L.e(TAG, "[添加标注]" + e);
                            e.printStackTrace();
                        }
                    }
                    // 地图只在主线程里改
                    mInstance.runOnUiThread(new Runnable() {
                        public void run() {
                            // Installs the new options, clears the map and adds every marker.
                            // resetMarks then clears the map again and draws one marker per
                            // cluster instead.
                            MapFragmentPager.this.markerOptionlst = markerOptionlst;
                            aMap.clear();
                            markers = aMap.addMarkers(markerOptionlst, false);
                            resetMarks();
                        }
                    });
                    markThread.interrupt();
                    markThread = null;
                }
            };
            markThread.start();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            Intent intent;
            if (marker.getTitle().contains("cluser")) {
                intent = new Intent(mInstance, MapNearByPeopleActivity.class);
                intent.putExtra("userId", marker.getTitle());
                intent.putExtra("FLAG", false);
                intent.putExtra("data", listfujinpaoke);
            } else {
                intent = new Intent(mInstance, ActivityUserMessage.class);
                intent.putExtra("userId", String.valueOf(marker.getTitle()));
            }
            mInstance.startActivity(intent);
        }
        return true;
    }


    @Override
    public void onMapLoaded() {
        // Requests a fresh fix once the map has finished loading.
        L.i(TAG, "[监听amap地图加载成功事件回调]");
        getLocation();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    private void resetMarks() {
        System.out.println("markerOptionsList.size():" + markerOptionlst.size());
        Projection projection = aMap.getProjection();
        markerOptionsListInView.clear();
        for (MarkerOptions mp : markerOptionlst) {
            Point p = projection.toScreenLocation(mp.getPosition());
            // Filters by the full display size, not the map view size. For example, with width
            // 1080 a marker projected to x 1100 is dropped and is not redrawn until the next pass.
            if (p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height) {
                markerOptionsListInView.add(mp);
            }
        }

        clustersMarker = new ArrayList<MyMarkerCluster>();
        for (MarkerOptions mp : markerOptionsListInView) {
            // Clustering is greedy. Each marker joins the first cluster whose bounds contain it,
            // otherwise it starts a new one with size 60, so the order of the list decides the
            // grouping.
            if (clustersMarker.size() == 0) {
                clustersMarker.add(new MyMarkerCluster(mInstance, mp,
                        projection, 60));
            } else {
                boolean isIn = false;
                for (MyMarkerCluster cluster : clustersMarker) {
                    if (cluster.getBounds().contains(mp.getPosition())) {
                        isIn = true;
                        cluster.addMarker(mp);
                        break;
                    }
                }
                if (!isIn) {
                    clustersMarker.add(new MyMarkerCluster(mInstance, mp,
                            projection, 60));
                }
            }
        }
        for (MyMarkerCluster mmc : clustersMarker) {
            mmc.setpositionAndIcon();
        }
        // Replaces the individual markers with one marker per cluster, after each cluster has set
        // its position and icon.
        aMap.clear();
        for (MyMarkerCluster cluster : clustersMarker) {

            aMap.addMarker(cluster.getOptions());
        }
    }

    public static Bitmap getViewBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its wrapped size. It is then laid out at
        // the origin so the drawing cache can render it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    @SuppressWarnings("deprecation")
    public View getView(String carNum, Bitmap bmp) {
        // Inflating with a null parent ignores the root's layout parameters. The size therefore
        // comes from getViewBitmap's measure pass.
        View view = mInstance.getLayoutInflater().inflate(R.layout.view_map_photo_item1, null);
        RoundedImageView myCarLayout = (RoundedImageView) view.findViewById(R.id.my_car_bg);
        myCarLayout.setImageDrawable(new BitmapDrawable(bmp));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Refreshes latlng from LocationService and reruns initmap, which recentres at zoom 18.
        // Any exception, such as a missing fix, is swallowed.
        try {
            geoLat = LocationService.getCurrentLocation().getLatitude();
            geoLng = LocationService.getCurrentLocation().getLongitude();
            latlng = new LatLng(geoLat, geoLng);
            initmap();
        } catch (Exception e) {

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Passes the saved state on to the MapView, which needs it to restore its state.
        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The handler is bound to the looper of the thread that builds the fragment. Message 0 runs
     * the nearby-user query around the latest camera centre, and other messages are ignored.
     */
    Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    fujinpaoke1(centerLatLng, 1);
                    break;
                default:
                    break;
            }
        }
    };

    private void gotoNearByPeople() {
        // The query is asynchronous, so the intent carries the list from the previous reply, not
        // the one this call requests.
        fujinpaoke1(centerLatLng, 1);
        Intent intent = new Intent(mInstance, MapNearByPeopleActivity.class);
        intent.putExtra("data", listfujinpaoke);
        intent.putExtra("FLAG", true);
        startActivity(intent);
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_map_index_loc_now:
                try {
                    // Only acts when a fix is known. It recentres, clears the markers, restarts
                    // the service, requests a fix and queries around the old centre. The camera
                    // listener queries again once the move ends.
                    if (LocationService.currentLocation != null) {
                        tv_map_location.setText(LocationService.currentLocation.getProvince());
                        LatLng latLng = new LatLng(LocationService.currentLocation.getLatitude(), LocationService.currentLocation.getLongitude());
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                        aMap.clear();
                        LocationService.startService(mInstance);
                        getLocation();
                        fujinpaoke1(centerLatLng, 1);
                    }
                } catch (Exception e) {
                    L.e(TAG, "[地图回到当前位置][错误]" + e);
                }
                break;
        }
    }
}
