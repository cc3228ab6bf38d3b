/*
 * Shows a list of fan entries for Activity_Dynamic_Fans and lets the user follow or unfollow each
 * one. getView binds a recycled row, picks the sex icon and follow-button image, and records each
 * row's follow state in tag. A button click stores the row in the shared position field and starts
 * AttentionThread or CancelAttentionThread. These send the fan id and the current user id through
 * NetworkAddress and pass the reply along with handler. Message 12345 then makes the activity
 * refresh through updata, and tapping an avatar opens ActivityUserMessage for that fan.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.data.fans_edits.Activity_Dynamic_Fans;
import com.privinia.app.dynamic.bean.Dynamic_FansBean;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

public class Dynamic_Fans_Adapter extends BaseAdapter implements
		View.OnClickListener {
	private List<Dynamic_FansBean> fansBeans;
	private Activity_Dynamic_Fans context;
	ViewHodler hodler = null;
	private LayoutInflater layoutInflater;
	/**
	 * Row of the last follow-button click; the request threads read it when they run, not when
	 * they were started.
	 */
	public int position;
	/**
	 * Follow state by row index: "0" means the button starts a follow, "1" an unfollow. putTag
	 * fills any gaps with "".
	 */
	List<String> tag = new ArrayList<String>();

	public Dynamic_Fans_Adapter(List<Dynamic_FansBean> fansBeans,
			Activity_Dynamic_Fans context) {
		layoutInflater = LayoutInflater.from(context);
		this.fansBeans = fansBeans;
		this.context = context;
	}

	@Override
	public int getCount() {
		return fansBeans == null ? 0 : fansBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past its end, instead of throwing.
		return fansBeans == null ? null
				: position < fansBeans.size() ? fansBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = layoutInflater.inflate(
					R.layout.activity_zubu_dynamic_fans_item, null);
			hodler.icons = (ImageView) convertView
					.findViewById(R.id.dybamic_fans_item_icon);
			hodler.nickname = (TextView) convertView
					.findViewById(R.id.dybamic_fans_item_content);
			hodler.sexs = (ImageView) convertView
					.findViewById(R.id.dybamic_fans_sex_item);
			hodler.age = (TextView) convertView
					.findViewById(R.id.dybamic_fans_item_age);
			hodler.to_name = (TextView) convertView
					.findViewById(R.id.dybamic_fans_item_detail_tv);
			hodler.dybamic = (TextView) convertView
					.findViewById(R.id.dybamic_fans_set_item__btn);
			// Checked only when a row is first inflated, so a recycled row keeps the visibility it
			// got at that time.
			if ("123".equals(context.tag_else)) {
				hodler.dybamic.setVisibility(View.GONE);
			}
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Rows at or past the list's end are returned unbound and keep whatever a recycled view
		// last showed.
		if (position < fansBeans.size()) {
			Dynamic_FansBean beans = fansBeans.get(position);
			ImageLoader.getInstance().displayImage(beans.icons, hodler.icons,
					ImgLoaderConfig.imageLoaderOptionsDefault());
			// Sex code 0 shows the women icon, 1 shows the man icon, and any other value shows the
			// unknown icon.
			if (beans.sexs == 0) {
				hodler.sexs.setBackgroundResource(R.drawable.sex_women);
			} else if (beans.sexs == 1) {
				hodler.sexs.setBackgroundResource(R.drawable.sex_man);
			} else {
				hodler.sexs.setBackgroundResource(R.drawable.sex_unknow);
			}
			hodler.dybamic.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Dynamic_Fans_Adapter.this.position = position;

					// The tag for this row is set further down in the same getView call, before
					// any click can reach here; a tag of "" starts no request.
					if (tag.get(position).equals("0")) {
						System.out.println(position + "多少项");
						new AttentionThread().start();
					} else if (tag.get(position).equals("1")) {
						System.out.println(position + "多少项" + "...");
						new CancelAttentionThread().start();
					}
				}
			});

			hodler.nickname.setText(beans.nicknames);
			hodler.age.setText(beans.ages);
		
			if (beans.isCare.equals("0")) {
				hodler.dybamic
						.setBackgroundResource(R.drawable.dynamic_fans_set);
				putTag(position, "0");

			} else if (beans.isCare.equals("1")) {
				hodler.dybamic.setBackgroundResource(R.drawable.dynamic_fans);
				putTag(position, "1");
			}
			hodler.icons.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							ActivityUserMessage.class);
					intent.putExtra("userId", fansBeans.get(position).fansId);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Pads with empty strings up to the index before setting it. With size 1 and position 3, three
	 * entries are added, then index 3 is set.
	 */
	private void putTag(int position, String value) {
		while (tag.size() <= position) {
			tag.add("");
		}
		tag.set(position, value);
	}

	class ViewHodler {
		private ImageView icons;
		private TextView nickname;
		private ImageView sexs;
		private TextView age;
		private TextView to_name;
		private TextView dybamic;
	}

	@Override
	public void onClick(View v) {
	}

	class AttentionThread extends Thread {

		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			// The fan's id goes under "userId" and the current user's id under "fansId".
			value.add(fansBeans.get(position).fansId);
			key.add("fansId");
			value.add(new UserData(context).getUserId());
			NetworkAddress networkAddress = new NetworkAddress();
			// The request runs on this worker thread, and the reply is handed together with
			// handler to NetworkAddress.getValue.
			String result = networkAddress.request(
					NetworkAddress.ADDRESS_attention, key, value);
			NetworkAddress.getValue(result, handler);
		}
	}

	class CancelAttentionThread extends Thread {

		@Override
		public void run() {
			List<String> key = new ArrayList<String>();
			List<Object> value = new ArrayList<Object>();
			key.add("userId");
			// Same key pairing as AttentionThread, but sent to the cancel-attention address.
			value.add(fansBeans.get(position).fansId);
			key.add("fansId");
			value.add(new UserData(context).getUserId());
			NetworkAddress networkAddress = new NetworkAddress();
			String result = networkAddress.request(
					NetworkAddress.ADDRESS_cancel_attention, key, value);
			NetworkAddress.getValue(result, handler);
		}
	}

	public interface DataUpdata {
		public void setData(int position);
	}

	DataUpdata updata;

	/**
	 * Bound to the looper of the thread that builds the adapter. Only 12345 does work; other codes
	 * are consumed because true is returned.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				context.updata();
				
				break;

			default:
				break;
			}

			return true;
		}
	});

	public void setCkick(DataUpdata updata) {
	}
}
