/*
 * Screen that shows a Dynamic_Fragment_Listing inside its frame layout, with a back button that
 * closes the screen. InitView looks up the back button and the frame, then puts the fragment into
 * the frame in a single transaction. The adapter, list, dialog and other view fields are declared
 * here but never assigned in this class.
 */
package com.privinia.app.dynamic;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.dynamic.adapter.Dynamic_Icon_MyAdapter;
import com.privinia.app.dynamic.bean.Dynamic_Icon_MyBeans;
import com.privinia.app.dynamic_fragment.Dynamic_Fragment_Listing;
import com.privinia.widget.MyGridview;
import com.privinia.widget.RoundedImageView;

import java.util.ArrayList;

public class Activity_Dynamic_Icon_My extends FragmentActivity {

	private Button icon_my_back_bt;
	private FrameLayout dy_frame;
	private Dynamic_Fragment_Listing frag_list;
	private MyGridview icon_my_grid;
	private Dynamic_Icon_MyAdapter icon_MyAdapter;
	private ArrayList<Dynamic_Icon_MyBeans> list;
	private RoundedImageView icon_my_back;
	private EditText icon_my_titl;
	private TextView icon_my_times;
	private TextView icon_my_voice;
	private TextView icon_my_content;
	private EditText icon_my_content1;
	private Button icon_My_dele;
	private Button icon_my_listing_btn;
	private Dialog dialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_dynamic__icon_my);

		InitView();

	}


	/**
	 * Must run after setContentView, because findViewById and the fragment's container id depend
	 * on the inflated layout.
	 */
	private void InitView() {
		icon_my_back_bt = (Button) findViewById(R.id.dynamic_icon_my_back_btn);
		icon_my_back_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		
	
		dy_frame = (FrameLayout) findViewById(R.id.dybamic_my_framelayout);
		// The fragment is built with the argument 2, which is passed through without further
		// handling here.
		frag_list = new Dynamic_Fragment_Listing(2);
        FragmentManager fragmentManager = Activity_Dynamic_Icon_My.this.getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		// replace rather than add, so a fragment already in the container, such as one the
		// framework restored after the activity was recreated, is removed instead of stacked
		// beneath the new one.
		beginTransaction.replace(R.id.dybamic_my_framelayout, frag_list);
		// commit only schedules the transaction, so the fragment is attached after onCreate
		// returns and not within InitView.
		beginTransaction.commit();
        

	}

	



}
