/*
 * Stand-in for AMap's search SDK: PoiSearch. The result comes on the main thread (code 0), paged by the query:
 * the place the stand-in knows (the device position set in system properties, see AMapLocation) when its address
 * contains the keyword or is part of it and the query's city is empty or matches; else no POI.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

	private final Query mQuery;
	private OnPoiSearchListener mListener;

	public PoiSearch(Context context, Query query) {
		mQuery = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		mListener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> all = new ArrayList<PoiItem>();
		AMapLocation d = AMapLocation.fromSettings();
		String k = mQuery.keyword, c = mQuery.city;
		if (d != null && k.length() > 0 && d.getAddress().length() > 0
				&& (d.getAddress().contains(k) || k.contains(d.getAddress()))
				&& (c == null || c.length() == 0 || (d.getProvince() + d.getCity()).contains(c) || c.contains(d.getCity())))
			all.add(new PoiItem(d.getAddress(), d.getProvince(), new LatLonPoint(d.getLatitude(), d.getLongitude())));
		int from = Math.min(all.size(), mQuery.pageNum * mQuery.pageSize);
		final PoiResult result = new PoiResult(mQuery, new ArrayList<PoiItem>(all.subList(from, Math.min(all.size(), from + mQuery.pageSize))),
				(all.size() + mQuery.pageSize - 1) / mQuery.pageSize);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onPoiSearched(result, 0);
			}
		});
	}

	public static class Query {
		final String keyword, city;
		int pageSize = 20, pageNum;

		/**
		 * The type argument is dropped here, so it never narrows the search; AMap's Query keeps it
		 * as the category.
		 */
		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int size) {
			pageSize = size;
		}

		public void setPageNum(int num) {
			pageNum = num;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
