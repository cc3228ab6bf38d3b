/*
 * Asks any receiver registered for the change-fragment action to switch pages, by broadcasting the
 * page index as an int extra through the given Context.
 */
package com.privinia.app.home;

import android.content.Context;
import android.content.Intent;

public class ChangeFragmentPager {
	private int page;
	private Context context;		
	
	public ChangeFragmentPager(Context context) {

		this.context=context;
	}
	
	public void setCurrentPage(int page){  
		this.page = page;
        final Intent intent = new Intent("com.privinia.app.home.ZubuActivity.Action.ChangeFrragment"); 
        intent.putExtra("com.privinia.app.home.ZubuActivity.Intent.Data", page);
        
        context.sendBroadcast(intent);
    }
	
}
