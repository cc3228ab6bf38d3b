/*
 * Screen built on the cascade library's BaseActivity; onCreate only defers to the base class, and
 * layout setup and click handling are left empty.
 */
package com.privinia.app.chat;

import android.os.Bundle;
import android.view.View;

import com.mrwujay.cascade.activity.BaseActivity;

public class ChatActivity extends BaseActivity 
{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() 
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		
	}
}
