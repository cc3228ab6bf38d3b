/*
 * Combines two sources of position fixes, the AMap location proxy with provider "lbs" and the
 * Android network provider, and forwards them to a single OnLocationChangedListener. The three
 * inner listener classes all read the shared onLocationChangedListener field on every callback.
 * Before forwarding, AMap fixes are converted from GCJ-02 to WGS-84, while network fixes pass
 * through unchanged. Call setLocationChangedListener before requestUpdate, because fixes that
 * arrive while the field is null are dropped. Pair each requestUpdate with a removeUpdateListener.
 */
package com.privinia.amap;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.privinia.entities.Latlng;

public class MixModeLocation
{
    public static final String TAG = "MixModeLocation";
    /**
     * Compile-time switches: GPS is only used to disable GPS inside the AMap proxy, while the
     * network and AMap sources are requested in requestUpdate.
     */
    private static final boolean openGPS = false;
    private static final boolean openNetWork = true;
    private static final boolean openAmap = true;
    private Context mContext;
    private LocationManagerProxy mAMapLocationManager;
    private LocationManager manager;
    private OnLocationChangedListener onLocationChangedListener;
    private GPSLocationListener gpsLocationListener;
    private NetWorkLocationListener networkLocationListener;
    private AMapLocationChangedListener mAmapLocationListener;
    private float preAcc;
    private Location recentLocation;
    public final static byte MAX_ACC_OFFSET = 5;
    public final static long MAX_INTERVAL_TIME = 5 * 1000L;
    /**
     * minTime and minDistance are passed unchanged to both the AMap and the system update
     * requests.
     */
    private long minTime;
    private float minDistance;//最小距离(米)
    
    public MixModeLocation(Context context, long minTime, float minDistance)
    {
        mContext = context;
        this.minTime = minTime;
        this.minDistance = minDistance;
    }
    
    /**
     * Creates each manager at most once and needs the context given to the constructor. Only
     * requestUpdate calls it, so both managers stay null until the first request.
     */
    private void initIfNeed()
    {
        if (manager == null) manager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mAMapLocationManager == null)
        {
            mAMapLocationManager = LocationManagerProxy.getInstance(mContext);
            mAMapLocationManager.setGpsEnable(openGPS);
        }
    }
    
    /**
     * Registers AMap first and then the system network provider. Each call builds new listener
     * objects, so every source reports through the latest instances.
     */
    public void requestUpdate()
    {
        Log.e(TAG,"MixModeLocation addUpdateListener");
        initIfNeed();
        
        // These fields replace any earlier listeners, and removeUpdateListener can only unregister
        // the current ones. Call it before requesting again.
        gpsLocationListener = new GPSLocationListener();
        networkLocationListener = new NetWorkLocationListener();
        mAmapLocationListener = new AMapLocationChangedListener();
        
        if (openAmap)
        {
            // The provider string "lbs" is handed to the AMap proxy together with the same time
            // and distance thresholds as the network request.
            mAMapLocationManager.requestLocationUpdates("lbs", minTime, minDistance,
                mAmapLocationListener);
        }
        
        // GPS定位未开启,这里只做设备检查
        LocationUtils.hasGPSDevice(mContext);
        Log.e(TAG,"device not exists 'gps' location devices");
        
        if (openNetWork)
        {
            // The system request is only attempted when LocationUtils reports a network location
            // device. Otherwise only the AMap source stays active.
            if (LocationUtils.hasNetDevice(mContext))
            {
                // If the system request throws, for example a SecurityException when location
                // permission is missing, the error is logged and the AMap registration made above
                // stays in place.
                try
                {
                    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance,
                        networkLocationListener);
                }
                catch (Exception e)
                {
                    Log.e(TAG,"不能够请求网络位置定位:" + e.getMessage());
                }
            }
            else
            {
                Log.e(TAG,"device not exists 'net' location devices");
            }
        }
    }
    
    public void removeUpdateListener()
    {
        Log.e(TAG,"MixModeLocation removeUpdateListener");
        // Before any requestUpdate, both managers are null and this method does nothing.
        if (manager != null)
        {
            manager.removeUpdates(gpsLocationListener);
            manager.removeUpdates(networkLocationListener);
        }
        if (mAMapLocationManager != null) mAMapLocationManager.removeUpdates(mAmapLocationListener);
    }
    
    /**
     * Only the AMapLocation callback acts. The four plain LocationListener callbacks are empty, so
     * AMap status and provider events never reach the outer listener.
     */
    private class AMapLocationChangedListener implements AMapLocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
        }
        
        @Override
        public void onProviderDisabled(String provider)
        {
        }
        
        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // With no listener set, the fix is neither converted nor forwarded.
            if (onLocationChangedListener != null)
            {
                //高德定位为gcj_02坐标系,这里转换成84坐标系后再传出
                Latlng seller = LatLngTransformUtils.gcj_To_84(location.getLatitude(),location.getLongitude());
                
                // The same AMapLocation object is changed in place, so the receiver sees the
                // WGS-84 latitude and longitude while every other field stays as AMap delivered
                // it.
                location.setLatitude(seller.lat);
                location.setLongitude(seller.lng);
                
                onLocationChangedListener.onLocationChanged(location);
            }
        }
    }
    
    /**
     * 定位输出接口  如果使用高德那么受传进来的单位应该是84坐标系的经纬度，否则是谷歌的坐标系
     **/
    public interface OnLocationChangedListener
    {
        /**
         * 坐标改变
         **/
        public void onLocationChanged(Location location);
        
        /**
         * 精度改变
         **/
        public void onAccChanged(float Acc);
        
        /**
         * Provider disable
         * @param provider
         */
        public void onProviderDisabled(String provider);
        
        /**
         * Provider enable
         * @param provider
         */
        public void onProviderEnable(String provider);
    }
    
    /**
     * Forwards fixes and provider enable or disable events to the outer listener and ignores
     * status changes.
     */
    private class GPSLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onLocationChanged(location);
            }
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onProviderEnable(provider);
            }
        }
        
        @Override
        public void onProviderDisabled(String provider)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onProviderDisabled(provider);
            }
        }
    }
    
    /**
     * Forwards network-provider fixes without the GCJ-02 conversion applied to AMap fixes, along
     * with provider enable and disable events.
     */
    private class NetWorkLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onLocationChanged(location);
            }
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onProviderEnable(provider);
            }
        }
        
        @Override
        public void onProviderDisabled(String provider)
        {
            if (onLocationChangedListener != null)
            {
                onLocationChangedListener.onProviderDisabled(provider);
            }
        }
    }
    
    /**
     * The inner listeners read this field on every callback, so a replacement takes effect from
     * the next event, and null stops all forwarding.
     */
    public void setLocationChangedListener(OnLocationChangedListener listener)
    {
        onLocationChangedListener = listener;
    }
}
