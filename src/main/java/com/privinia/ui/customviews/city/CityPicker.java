/*
 * Layout holding one PickerView over a fixed list of twelve city names, 160 dp tall. mCity starts
 * as the first city and changes only when a drag on the wheel is released, and each release also
 * calls the listener with true. getCity_string reads that stored value, not the wheel's live
 * position.
 */
package com.privinia.ui.customviews.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.privinia.ui.customviews.PickerView;

import java.util.Arrays;

/**
 * 城市选择滚轮
 */
public class CityPicker extends LinearLayout {

	private static final String[] CITIES = { "北京", "上海", "天津", "重庆", "广州", "深圳", "杭州", "南京", "武汉", "成都", "西安", "沈阳" };

	private final PickerView<String> mPicker;
	private String mCity = CITIES[0];
	private OnSelectingListener mListener;

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPicker = new PickerView<String>(context, null);
		mPicker.setData(Arrays.asList(CITIES));
		mPicker.setOnSelectListener(new PickerView.onSelectListener<String>() {
			@Override
			public void onSelect(String text) {
				mCity = text;
				if (mListener != null)
					mListener.selected(true);
			}
		});
		addView(mPicker, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * context.getResources().getDisplayMetrics().density)));
	}

	public String getCity_string() {
		return mCity;
	}

	public void setOnSelectingListener(OnSelectingListener listener) {
		mListener = listener;
	}

	public interface OnSelectingListener {
		void selected(boolean selected);
	}
}
