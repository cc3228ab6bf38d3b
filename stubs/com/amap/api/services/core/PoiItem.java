/*
 * Stand-in for AMap's search SDK: PoiItem, a place found by PoiSearch; Parcelable so it travels in Intents.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {

	private final String title, provinceName;
	private final LatLonPoint point;

	/**
	 * AMap's PoiItem constructor takes id, point, title and snippet; this stub's takes title,
	 * province name and point.
	 */
	public PoiItem(String title, String provinceName, LatLonPoint point) {
		this.title = title;
		this.provinceName = provinceName;
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(provinceName);
		dest.writeDouble(point.getLatitude());
		dest.writeDouble(point.getLongitude());
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			return new PoiItem(in.readString(), in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()));
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
