/*
 * Binds AuctionBean rows that show a title and notice text. Each row has a continue-offer button
 * and a details link, and both open the auction's details with code "1" and the current user id.
 * Each row's views are cached in a Holder kept as the row's tag.
 */
package com.privinia.app.auction;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.UserData;

import java.util.List;

public class AuctionListBaseAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<AuctionBean> list;
	
	public AuctionListBaseAdapter(Context context, List<AuctionBean> list) {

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
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_auction_listitem,
					parent, false);
			holder = new Holder();
			holder.auctionTitle = (TextView) convertView
					.findViewById(R.id.auction_title);
			holder.notiff = (TextView) convertView
					.findViewById(R.id.auction_notiff);
			holder.continueOffer = (Button) convertView
					.findViewById(R.id.auction_continueoffer);
			holder.particulars = (TextView)convertView
					.findViewById(R.id.auction_particulars);
		
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Positions at or past the list size leave the recycled row unchanged.
		if (position < list.size()) {
			holder.auctionTitle.setText(list.get(position).auctionTitle);
			holder.notiff.setText(list.get(position).notiff);
			
			// Status 101 or 301 hides the continue-offer button, and any other status shows it;
			// both cases must set visibility because rows are recycled.
			switch (list.get(position).status) {
			case 101:
				holder.continueOffer.setVisibility(View.GONE);
				break;
			case 301:
				holder.continueOffer.setVisibility(View.GONE);
				break;
			default:
				holder.continueOffer.setVisibility(View.VISIBLE);
				break;
			}
		
		
			// This finds the same view already held in holder.continueOffer.
			Button continueoffer = (Button) convertView.findViewById(R.id.auction_continueoffer);
			// Both listeners are replaced on each bind, so a recycled row opens the auction for
			// its current position, not the one it was created for.
			continueoffer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,AuctionParticularsActivity.class);
					intent.putExtra("aucId", list.get(position).aucId);
					intent.putExtra("code", "1");
					intent.putExtra("userId", new UserData(context).getUserId());
					
					context.startActivity(intent);
				}
			});
			holder.particulars.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,AuctionParticularsActivity.class);
					intent.putExtra("aucId", list.get(position).aucId);
					intent.putExtra("code", "1");
					intent.putExtra("userId", new UserData(context).getUserId());
					
					context.startActivity(intent);
				}
			});
			
		}
		return convertView;
	}
	
	class Holder {

		private TextView auctionTitle;

		private TextView notiff;

		private Button continueOffer;
		
		private TextView particulars;
		
	}
}
