/*
 * Models one marker cluster on an AMap map, seeded from a single marker. The constructor turns a
 * square of scale pixels around the seed's screen point into lat/lng bounds, which callers can use
 * to decide which markers belong. Members are collected with addMarker. setpositionAndIcon then
 * moves the cluster marker to the average member position and renders an icon showing the member
 * count from an inflated layout. The intended order is construct, addMarker, setpositionAndIcon,
 * then getOptions.
 */
package com.privinia.amap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.privinia.R;
import com.privinia.utils.L;
import com.privinia.utils.RandomColor;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

public class MyMarkerCluster {
	/**
	 * Prefix of a merged cluster's title and snippet, with each member's value appended after "&".
	 */
	public static final String CLUSER = "cluser";
	private static final String TAG = "[MyMarkerCluster.class]";
	/**
	 * A separate marker copied from the seed's fields; setpositionAndIcon changes this object, not
	 * the entries in includeMarkers.
	 */
	private MarkerOptions options = new MarkerOptions();
	private LatLngBounds bounds;
	private Activity activity;
	private ArrayList<MarkerOptions> includeMarkers;
	public MyMarkerCluster(Activity activity, MarkerOptions options,
			Projection projection, int scale) {
		this.activity = activity;
		// Example: seed at screen (100,200) with scale 30 gives southwest (70,230) and northeast
		// (130,170). Screen y grows downward, so the larger y is the south corner.
		Point point = projection.toScreenLocation(options.getPosition());
		Point southwestPoint = new Point(point.x - scale, point.y + scale);
		Point northeastPoint = new Point(point.x + scale, point.y - scale);
		bounds = new LatLngBounds(projection.fromScreenLocation(southwestPoint),
				projection.fromScreenLocation(northeastPoint));
		this.options.anchor(0.5f, 0.5f)
                .title(options.getTitle())
                .position(options.getPosition())
                .icon(options.getIcon())
                .snippet(options.getSnippet());
        // The seed is the first member, so the list always holds at least one entry and the
        // averaging below never divides by zero.
        includeMarkers = new ArrayList<MarkerOptions>();
        includeMarkers.add(options);
	}
	
	public ArrayList<MarkerOptions> getIncludeMarkers() {
		return includeMarkers;
	}
	
	public void addMarker(MarkerOptions options) {
		includeMarkers.add(options);
	}
	
	public synchronized void setpositionAndIcon() {
		int j = includeMarkers.size();
		// A single-member cluster keeps the seed's position, title, snippet and icon.
		if (j != 1) {
			// 如果聚合点的集合大于1,更新聚合点的内容
			double a = 0;
			double b = 0;
			String snip = CLUSER;
			String title = CLUSER;
			for (MarkerOptions op : includeMarkers) {
				a += op.getPosition().latitude;
				b += op.getPosition().longitude;
				snip = snip + "&" + op.getSnippet();
				title = title + "&" + op.getTitle();
			}
			// Plain arithmetic mean of the member coordinates. Example: members at latitude 30.0
			// and 30.2 give 30.1, and titles A and B give "cluser&A&B".
			options.position(new LatLng(a / j, b / j));
			options.title(title);
			options.snippet(snip);
			// Crops the seed icon's bitmap and renders it with the count. Any exception, including
			// a missing icon, falls back to the default_head drawable.
			try {
				Bitmap bmp = options.getIcon().getBitmap();
				Bitmap bmp1 = adjustBitmap(bmp,options.getIcon().getWidth(),options.getIcon().getHeight());
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(j,bmp1))));
			} catch (Exception e) {
				options.icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(j,R.drawable.default_head))));
				e.printStackTrace();
			}
			
		}
	}

	public LatLngBounds getBounds() {
		return bounds;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public void setOptions(MarkerOptions options) {
		this.options = options;
	}
	/**
	 * 获取聚合点view
	 * 
	 * @param i
	 * @param resourceId
	 * 
	 * @return
	 */
	public View getView(int i,int resourceId) {
		// Inflates a new layout on every call and shows i as the count over the given drawable
		// resource.
		View view = activity.getLayoutInflater().inflate(R.layout.view_map_photo_item, null);
		TextView carNumTextView = (TextView)view.findViewById(R.id.my_car_num);
		RoundedImageView myCarLayout = (RoundedImageView)view.findViewById(R.id.my_car_bg);
		myCarLayout.setImageResource(resourceId);
        myCarLayout.setScaleType(ImageView.ScaleType.FIT_XY);
		carNumTextView.setText(String.valueOf(i));
		
		return view;
	}
	
	public View getView(int i,Bitmap bmp) {
		View view = activity.getLayoutInflater().inflate(R.layout.view_map_photo_item, null);
		TextView carNumTextView = (TextView)view.findViewById(R.id.my_car_num);
		// Unlike the resource variant, this one targets the my_car_bg_bg view and scales the
		// bitmap to 700×700 before displaying it.
		RoundedImageView myCarLayout = (RoundedImageView)view.findViewById(R.id.my_car_bg_bg);
		L.i("我尼玛",String.format("width:%s,height:%s", bmp.getWidth(),bmp.getHeight()));
		Bitmap a = resizeImage(bmp, 700,700);
        myCarLayout.setImageDrawable(new BitmapDrawable(a));
        myCarLayout.setScaleType(ImageView.ScaleType.FIT_XY);
		carNumTextView.setText(String.valueOf(i));
		
		return view;
	}
	
	public View getView(int i) {
		View view = activity.getLayoutInflater().inflate(R.layout.view_map_photo_item, null);
		TextView carNumTextView = (TextView)view.findViewById(R.id.my_car_num);
		// Count-only variant with no image, and a 2-pixel border in a colour from
		// RandomColor.getColor().
		RoundedImageView myCarLayout = (RoundedImageView)view.findViewById(R.id.my_car_bg);
		myCarLayout.setBorderWidth(2f);
		myCarLayout.setBorderColor(RandomColor.getColor());
		carNumTextView.setText(String.valueOf(i));
		return view;
	}
    
    public static Bitmap getViewBitmap(View view){
        view.setDrawingCacheEnabled(true);
        // An inflated view that is not attached has no size. Measuring with UNSPECIFIED and laying
        // out at the measured size lets it take its natural dimensions before the drawing cache is
        // built. The returned bitmap is that view's drawing cache.
        view.measure(
        		View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),   
        		View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); 
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();        

        return bitmap;    
    }
    
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
  	      double newHeight) {
    	//1.5f为形状大小
    	Matrix matrix = new Matrix();
    	// The scale is fixed at 1.5 on both axes whatever sizes are passed; for example, 100×60
    	// becomes 150×90.
    	matrix.postScale(1.5f, 1.5f);
  	Bitmap resizeBmp = Bitmap.createBitmap(bgimage,0,0,bgimage.getWidth(),bgimage.getHeight(),matrix,true);
    	// The input bitmap is recycled, so callers must not use it afterwards.
    	bgimage.recycle();
    	return resizeBmp;
  	}

    public static Bitmap resizeImage(Bitmap bitmap, int w, int h)
    {
        Bitmap BitmapOrg = bitmap;
        
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        
        // The axes scale independently, so the aspect ratio is not kept. Example: 350×175 resized
        // to 700×700 uses factors 2.0 and 4.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,height, matrix, true);
        L.i("王尼玛",String.format("width:%s,height:%s", resizedBitmap.getWidth(),resizedBitmap.getHeight()));
        return resizedBitmap;
    }

    public Bitmap adjustBitmap(Bitmap bmp,int width,int height)
    {
        Matrix matrix = new Matrix();
        float wBmpSrc = bmp.getWidth();
        float hBmpsrc = bmp.getHeight();
        // Crops the top-left width×height region. Bitmap.createBitmap throws
        // IllegalArgumentException when that region exceeds the source, which the catch in
        // setpositionAndIcon then handles.
        Bitmap bmp1 = Bitmap.createBitmap(bmp, 0, 0, width, height);
        return bmp1;
    }
}
