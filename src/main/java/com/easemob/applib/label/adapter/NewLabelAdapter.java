package com.easemob.applib.label.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.easemob.applib.label.entity.Member;
import com.privinia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建标签时选择好友的列表适配器：每个好友一个勾选框
 */
public class NewLabelAdapter extends MemberAdapter {

	/** 各好友是否被选中 */
	public List<Boolean> listChecked = new ArrayList<Boolean>();

	public NewLabelAdapter(List<Member> list, Context context) {
		super(list, context);
		for (int i = 0; i < list.size(); i++) {
			listChecked.add(false);
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		view = super.getView(position, view, parent);
		CheckBox check = (CheckBox) view.findViewById(R.id.cb_check);
		check.setVisibility(View.VISIBLE);
		check.setOnCheckedChangeListener(null);
		check.setChecked(listChecked.get(position));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listChecked.set(position, isChecked);
			}
		});
		return view;
	}
}
