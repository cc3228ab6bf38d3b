/*
 * Binds auction rows for the in-task list: image, publisher name, title, bid and sign-up counts
 * and end time, read from the list it shares with the fragment. Each row's child views are cached
 * in a Holder stored as the row's tag. The sign view's tag carries the bound position, so its
 * click opens the matching auction's details.
 */
package com.privinia.app.auction;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.config.ImgLoaderConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AuctionInTaskListBaseAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<AuctionInTaskBean> list;
	/**
	 * One hour in milliseconds: 1*1000*60*60 = 3,600,000.
	 */
	long time =1*1000*60*60;
	String str;
	public AuctionInTaskListBaseAdapter(Context context, List<AuctionInTaskBean> list) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
	@Override
	public Object getItem(int position) {
		return list != null && position < list.size() ? list.get(position)
				: null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Held as a field and reassigned on every getView call, so it refers only to the row being
	 * bound.
	 */
	Holder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new row looks up its child views once and wires the sign click; a recycled row reuses
		// the Holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.view_auctionintask_listitem, parent, false);
			
			holder = new Holder();
			
			holder.auctionImg = (ImageView) convertView.findViewById(R.id.auctionintask_img);
			 
			holder.auctionPerson = (TextView) convertView.findViewById(R.id.auctionintask_person);
			
			holder.auctionTopical = (TextView) convertView.findViewById(R.id.auctionintask_topical);
			
			holder.bidNum = (TextView) convertView.findViewById(R.id.auctionintask_bidnum);
			
			holder.signNum = (TextView) convertView.findViewById(R.id.auctionintask_signnum);
			holder.time=(TextView) convertView.findViewById(R.id.timejishi);
			// The listener is attached only when a row is created, so it must read the position
			// from the view's tag rather than from getView's arguments.
			auctionl=(TextView) convertView.findViewById(R.id.auctionintask_sign);
			auctionl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,AuctionParticularsActivity.class);
					intent.putExtra("userId", new UserData(context).getUserId());
					// the row's current position is kept in the tag, since rows are recycled
					intent.putExtra("aucId", list.get((Integer) v.getTag()).aucId);
					context.startActivity(intent);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Positions at or past the list size leave the row showing whatever it held before.
		if (position < list.size()) {
			
			convertView.findViewById(R.id.auctionintask_sign).setTag(position);
			// Universal Image Loader loads imgUrl into the ImageView using the app's default
			// display options.
			ImageLoader.getInstance().displayImage(list.get(position).imgUrl, holder.auctionImg,ImgLoaderConfig.imageLoaderOptionsDefault());
			holder.auctionPerson.setText(list.get(position).auctionPerson);
			
			holder.auctionTopical.setText(list.get(position).auctionTopical);
			
			holder.bidNum.setText(list.get(position).bidNum+"");
			
			
			holder.signNum.setText(list.get(position).signNum+"");
			// releaseTime holds the server's endTime string and is shown as it came.
			holder.time.setText(list.get(position).releaseTime);
		}
		
		
		
		return convertView;
	}
	TextView auctionl;
	class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.auctionintask_sign:
				System.out.println("点击了");
				break;

			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * Formats a millisecond value as hours:minutes:seconds in the device's default time zone; for
	 * example, 3,600,000 gives 01:00:00 in a UTC zone.
	 */
	public String timeJishi(long time){
		Date date = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		
		return sdf.format(date);
	}
	
	
	class Holder {
		ImageView auctionImg;
		
		TextView auctionPerson;
		
		TextView auctionTopical;
		
		TextView bidNum;
		
		TextView signNum;
		TextView time;
	}
}
