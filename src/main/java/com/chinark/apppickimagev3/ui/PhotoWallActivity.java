package com.chinark.apppickimagev3.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.chinark.apppickimagev3.utils.SDCardImageLoader;
import com.chinark.apppickimagev3.utils.ScreenUtils;
import com.privinia.R;

import java.util.ArrayList;

/**
 * 图片墙:多选本机图片,确定后以"paths"返回
 */
public class PhotoWallActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private SDCardImageLoader loader;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_wall);
		ScreenUtils.initScreen(this);
		loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (c != null) {
			while (c.moveToNext())
				paths.add(c.getString(0));
			c.close();
		}
		GridView grid = (GridView) findViewById(R.id.gv_photo_wall);
		grid.setAdapter(adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(PhotoWallActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(ScreenUtils.getScreenW() / 3, ScreenUtils.getScreenW() / 3));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				String path = paths.get(position);
				iv.setTag(path);
				iv.setImageBitmap(null);
				loader.loadImage(3, path, iv);
				iv.setAlpha(selected.contains(path) ? 0.5f : 1f);
				return iv;
			}
		});
		grid.setOnItemClickListener(this);
		findViewById(R.id.btn_photo_wall_ok).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = paths.get(position);
		if (!selected.remove(path))
			selected.add(path);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		onPicked(selected);
	}

	/** 选好了图片 */
	protected void onPicked(ArrayList<String> paths) {
		// 9494: Activity_Dynamic_Publish2.SELECT_IMAGE_RE
		setResult(9494, new Intent().putStringArrayListExtra("paths", paths));
		finish();
	}
}
