/*
 * Base activity that shows a shared layout when created and, on every resume, reports a page start
 * to the analytics SDK under the fixed name ZubuBaseActivity.
 */
package com.privinia;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class ZubuBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_base0);
	}
	
	protected void onResume(){
    	super.onResume();	
    	//统计
        MobclickAgent.onPageStart("ZubuBaseActivity"); //统计页面
    }
}
