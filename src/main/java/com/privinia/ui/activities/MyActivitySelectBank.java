/*
 * Lists a fixed set of banks as icon-and-name rows and returns the name of the tapped bank to the
 * caller. onCreate pairs the icon and name arrays by index into MySelectBankModle objects and
 * gives the list to the adapter. A tap puts the chosen name in the "BankName" extra, sets result
 * code 10001 and finishes.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privinia.R;
import com.privinia.adapter.MySelectBankListViewAdpter;
import com.privinia.entities.MySelectBankModle;

import java.util.ArrayList;

public class MyActivitySelectBank extends TitleActivity {

	private ListView listViewSelectBank;
	/**
	 * Parallel to bankName: icon i belongs to name i. The loop runs to bankIcon's length, so
	 * bankName must have at least as many entries (both hold 22).
	 */
	private int[] bankIcon = { R.drawable.img_gongshag, R.drawable.img_jianshe,
			R.drawable.img_nongye, R.drawable.img_youzheng,
			R.drawable.img_zhongguo, R.drawable.img_xhsodhsng,
			R.drawable.img_jiaotong, R.drawable.omg_pufa,
			R.drawable.img_gaungda, R.drawable.img_zhongxin,
			R.drawable.img_pingan, R.drawable.img_huaxia,
			R.drawable.img_guangfa, R.drawable.img_chongqing,
			R.drawable.img_nongchunshangye, R.drawable.img_xingye,
			R.drawable.img_sanxia, R.drawable.img_haerbing,
			R.drawable.img_chengdu, R.drawable.img_henfeng,
			R.drawable.img_dalian, R.drawable.img_hakou };
	private String[] bankName = {"中国工商银行","中国建设银行","中国农业银行","中国邮政",
			"中国银行","中国招商银行","中国交通银行","浦发银行","中国广大银行",
			"中国中信银行","中国平安银行","华夏银行","广发银行","重庆银行",
			"重庆农村商业银行","兴业银行","重庆三峡银行","哈尔滨银行",
			"成都银行","恒丰银行","大连银行","汉口银行"};
	private ArrayList<MySelectBankModle> mList = new ArrayList<MySelectBankModle>();
	private String BankName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_select_bank);
		setTitle(getString(R.string.selcetbank));
		listViewSelectBank = (ListView) findViewById(R.id.listView_selectbank);
		for (int i = 0; i < bankIcon.length; i++) {
			MySelectBankModle mBankModle = new MySelectBankModle();
			mBankModle.setBankIcon(bankIcon[i]);
			mBankModle.setBankName(bankName[i]);
			mList.add(mBankModle);
		}
		MySelectBankListViewAdpter mBankListViewAdpter = new MySelectBankListViewAdpter(this, mList);
		listViewSelectBank.setAdapter(mBankListViewAdpter);
		listViewSelectBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes mList directly because the adapter was built from that same
				// list.
				BankName = mList.get(position).getBankName();
				Intent mIntent = new Intent();
			    mIntent.putExtra("BankName", BankName);
			    // A caller reading this result has to match result code 10001 and the "BankName"
			    // key.
			    setResult(10001, mIntent);
			    finish();
			}
		});
	}

	/**
	 * The lifecycle hooks are left empty because all setup happens in onCreate.
	 */
	@Override
	protected void initViews() {
		
	}

	@Override
	protected void initSetting() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void initData() {
		
	}

}
