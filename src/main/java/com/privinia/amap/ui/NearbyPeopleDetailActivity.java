/*
 * Shows a grid of nearby users picked by tapping a map spot. initData reads a serialized user list
 * and an '&'-separated id string from the intent, keeps the users whose id appears in that string,
 * and builds the adapter over the result. initview then attaches the adapter to the grid and wires
 * the back button. onCreate must run initData before initview, because the grid is given the
 * adapter that initData creates.
 */
package com.privinia.amap.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.amap.Fujinpaoke;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

/**
 * 地图附近的人,点击查看用户详情,有多个用户就显示多个
 */
public class NearbyPeopleDetailActivity extends Activity implements View.OnClickListener {
	/** 查询出来多个用户的集合 **/
	private ArrayList<Fujinpaoke> listfujinpaoke = null;
	/** 新的集合 **/
	private ArrayList<Fujinpaoke> newlist;
	/** 根据点击的地方传过的用户id,要解析 **/
	private String listUserId = "";
	/** 将用户id解析好存入此集合 **/
	private String[] userIds;
	private ExpandGridView gridview;
	private DetailAdapter  adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_map_person);
		// Must come before initview, which hands this adapter to the grid.
		initData();
		initview();
	}
	/**
	 * 数据准备
	 */
	private void initData() {
		newlist = new ArrayList<Fujinpaoke>();
		
		//从intent中取出数据
		listfujinpaoke = (ArrayList<Fujinpaoke>) getIntent().getSerializableExtra("data");
		listUserId = getIntent().getStringExtra("userId");
		
		//解析listUserId字符串 配合 listfujinpaoke的值得出一个新的集合,有几个值写几个,每个item不一样
		userIds = listUserId.split("&");
		for (int i = 1; i < userIds.length; i++) {
			userIds[i-1] = userIds[i];
		}
		// Only the first length-1 entries are compared, so the duplicated last token from the
		// shift is skipped. Matches keep the order of listfujinpaoke, and a user whose id appears
		// twice in the string is added twice.
		for (Fujinpaoke f : listfujinpaoke) {
			for (int i = 0; i < userIds.length - 1; i++) {
				if(userIds[i].equals(String.valueOf(f.getUser_id()))){
					newlist.add(f);
				}
			}
		}
		// The adapter holds newlist itself, so it must be filled before the grid shows it.
		adapter = new DetailAdapter(this, newlist);
	}
	/**
	 * 控件准备
	 */
	private void initview() {
		findViewById(R.id.sys_btn_cjw_backs).setOnClickListener(this);
		gridview = (ExpandGridView) findViewById(R.id.grv_photo);
		gridview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sys_btn_cjw_backs:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Supplies one grid cell per user in the filtered list; the item id is simply the position.
	 */
	public class DetailAdapter extends BaseAdapter{

		private Context context = null;
		private ArrayList<Fujinpaoke> list = null;
		public DetailAdapter(Context context, ArrayList<Fujinpaoke> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated only when there is no recycled view; otherwise the cached holder
			// is read back from the view's tag.
			ViewHolder holder = null;
			if (convertView == null) {
				// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
				LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
				convertView = inflater.inflate(R.layout.map_photo_detail, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				Fujinpaoke f = list.get(position);
				// Resetting to the default head first stops a recycled cell from showing the
				// previous user's photo while the new one loads.
				holder.img_photo.setImageResource(R.drawable.default_head);
				ImageLoader.getInstance().displayImage(
						f.getHead_portrait(), holder.img_photo,
						ImgLoaderConfig.imageLoaderOptionsDefault());
				// Sex code 0 picks the female icon, 1 the male icon and 2 the unspecified icon;
				// other values leave the icon as it was. A non-numeric code throws, the catch
				// prints it, and the name below is then not set.
				int sex = Integer.valueOf(f.getSex());
				switch (sex) {
				case 0:
					holder.img_sex.setImageResource(R.drawable.dynamic_sex_weman);
					break;
				case 1:
					holder.img_sex.setImageResource(R.drawable.dynamic_sex_man);
					break;
				case 2:
					holder.img_sex.setImageResource(R.drawable.dynamic_sex_no);
					break;

				default:
					break;
				}
				holder.tv_name.setText(f.getUser_name());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		/**
		 * Caches the photo, sex and name views of one cell so findViewById runs only when a cell
		 * is inflated.
		 */
		public class ViewHolder{
			private final RoundedImageView img_photo;
			private final ImageView img_sex;
			private final TextView tv_name;
			public ViewHolder(View view) {
				img_photo = (RoundedImageView) view.findViewById(R.id.img_photo);
				img_sex = (ImageView) view.findViewById(R.id.img_sex);
				tv_name = (TextView) view.findViewById(R.id.tv_name);
			}
		}
	}
}
