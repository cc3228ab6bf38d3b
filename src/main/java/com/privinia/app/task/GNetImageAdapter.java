/*
 * Feeds the task photo grid: each cell is a square ImageView whose picture ImageLoader fetches
 * from the bean's URL. The count passed by the caller sets the cell side, computed from the screen
 * width when a cell view is first created.
 */
package com.privinia.app.task;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.config.ImgLoaderConfig;

import java.util.ArrayList;

public class GNetImageAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TaskPicturesBean> dataList;
	private final int bigWidth=234;
	/**
	 * spec is subtracted as raw pixels, while specL is converted from dp first.
	 */
	private static final int spec=40;
	private	static final int specL=55;
	private final int smallWidth=168;
	private int count=1;

	public GNetImageAdapter(final Context context,ArrayList<TaskPicturesBean> list, int count) {
		mContext = context;
		dataList=list;
		this.count=count;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;

		// Size and scale type are set only on new views, so recycled cells keep the size they were
		// created with.
		if (convertView == null) {
			convertView = new ImageView(mContext);
			imageView = (ImageView) convertView;
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			int ndp = getItemWidthPx(count);
			convertView.setLayoutParams(new AbsListView.LayoutParams(ndp, ndp));
		} else {
			imageView = (ImageView) convertView;
		}

		if(position<dataList.size()){
			TaskPicturesBean bean=	dataList.get(position);
			String path=	bean .pictureUrl;
			ImageLoader.getInstance().displayImage(path, imageView, ImgLoaderConfig.imageLoaderOptionsDefault());

		}





		return imageView;
	}

	/**
	 * 获取Item 动态的宽度、高度
	 * @param count
	 * @return
	 */
	private int getItemWidthPx(int count){
		int allWidthPx = 0;
		switch (count) {
		case 1:
			// Example: screen 1080 px and dp2px of 55 giving 165. Count 1 gives (1080-165-40)/2 =
			// 437. Count 3 gives (1080-165-80)/3 = 278. Any other count uses the same formula as
			// 1.
			allWidthPx = (Utils.getScreenWidth(mContext) - Utils.dp2px(mContext, specL) - spec) / 2;
			break;
		case 3:
			allWidthPx = (Utils.getScreenWidth(mContext) - Utils.dp2px(mContext, specL) - spec*(count-1)) / 3;
			break;
		default:

			allWidthPx = (Utils.getScreenWidth(mContext) - Utils.dp2px(mContext, specL) - spec) / 2;
			break;
		}
		return allWidthPx;
	}

}
