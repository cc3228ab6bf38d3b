/*
 * Stand-in for AMap's search SDK: Inputtips. The tips come on the main thread (code 0): the names of the
 * place the stand-in knows (its address, city and province, see AMapLocation) that contain the keyword.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	private final InputtipsListener mListener;

	public Inputtips(Context context, InputtipsListener listener) {
		mListener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		final List<Tip> tips = new ArrayList<Tip>();
		List<String> names = new ArrayList<String>();
		AMapLocation device = AMapLocation.fromSettings();
		if (device != null && keyword.length() > 0)
			for (String name : new String[] { device.getAddress(), device.getCity(), device.getProvince() })
				if (name.contains(keyword) && !names.contains(name)) {
					names.add(name);
					tips.add(new Tip(name));
				}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mListener.onGetInputtips(tips, 0);
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
