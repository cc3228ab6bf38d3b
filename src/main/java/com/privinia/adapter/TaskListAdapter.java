/*
 * Task list built on HomeListAdapter2 that measures distances from the given user's stored
 * coordinates and leaves row clicks to the list view.
 */
package com.privinia.adapter;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.entities.Latlng;
import com.privinia.entities.Task;
import com.privinia.entities.User;

import java.util.ArrayList;

/**
 * 附近任务列表(同HomeListAdapter2),距离按当前用户的位置计算;点击交给ListView的OnItemClickListener
 */
public class TaskListAdapter extends HomeListAdapter2 {

	public TaskListAdapter(User user, ArrayList<Task> datas, Context context) {
		super(datas, context);
		setUser(user);
	}

	public void setUser(User user) {
		// A null user or a user with no location passes null to updateLocation.
		Latlng latlng = user == null ? null : user.getLocation();
		Location loc = null;
		if (latlng != null) {
			// The provider string is only a label; only latitude and longitude are copied into it.
			loc = new Location("user");
			loc.setLatitude(latlng.lat);
			loc.setLongitude(latlng.lng);
		}
		updateLocation(loc);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A clickable row would take the tap itself, and the ListView's OnItemClickListener would
		// then never fire.
		view.setClickable(false);
		return view;
	}
}
