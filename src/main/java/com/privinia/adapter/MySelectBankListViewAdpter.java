/*
 * Lists selectable banks, one row per element, each showing the bank's icon and name through a
 * cached holder.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.entities.MySelectBankModle;

import java.util.ArrayList;

public class MySelectBankListViewAdpter extends BaseAdapter {

	private ArrayList<MySelectBankModle> list;
	private Context mContext;
	public MySelectBankListViewAdpter(Context context,ArrayList<MySelectBankModle> list) {
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns Integer 0 rather than null when there is no list.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectBank selectBank;
		if(convertView == null){
			// Inflated with no parent, so the row root's layout params are not applied from the
			// list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_item_selectbank_listview, null);
			selectBank = new SelectBank();
			selectBank.BankIcon = (ImageView) convertView.findViewById(R.id.img_item_select_bankicon);
			selectBank.BankName = (TextView) convertView.findViewById(R.id.txt_item_select_bankname);
			convertView.setTag(selectBank);
		}else{
			selectBank = (SelectBank) convertView.getTag();
		}
		
		// getBankIcon must return a drawable resource id, because it is set as the image view's
		// background.
		selectBank.BankIcon.setBackgroundResource(list.get(position).getBankIcon());
		selectBank.BankName.setText(list.get(position).getBankName());
		return convertView;
	}
	
	/**
	 * Holds the icon and name views, stored as the row's tag so recycled rows skip the lookups.
	 */
	public class SelectBank{
		ImageView BankIcon;
		TextView BankName;
	}

}
