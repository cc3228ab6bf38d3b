/*
 * Backs a ViewPager with a replaceable list of ZubuBaseFragment pages, serving each page and its
 * title by list position. Because getItemPosition always returns POSITION_NONE, setFragments can
 * swap in a whole new list, and every page is rebuilt from it.
 */
package com.privinia.app.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.privinia.ZubuBaseFragment;
import com.privinia.app.ZubuLog;

import java.util.ArrayList;


public class AdapterZubuFragment extends FragmentPagerAdapter {
	private String TAG = "[AdapterZubuFragment.class]";
	/**
	 * Replaced by setFragments or the second constructor; a null list makes getCount return 0 and
	 * getItem return null.
	 */
	public ArrayList<ZubuBaseFragment> fragments = new ArrayList<ZubuBaseFragment>();
	private FragmentManager fragmentManager; 

	public AdapterZubuFragment(FragmentManager fm) {
		super(fm);
		this.fragmentManager=fm;
	}
   public AdapterZubuFragment(FragmentManager fm, ArrayList<ZubuBaseFragment> fragmentsArry) {
		super(fm);
		this.fragments = fragmentsArry;
		this.fragmentManager = fm;
   }

	@Override
	public ZubuBaseFragment getItem(int arg0) {
		if(fragments==null || fragments.size()==0)
			return null;
		return fragments.get(arg0);
	}
	
	@Override
    public CharSequence getPageTitle(int position) {  
		String title ="";
		try {
		  title = fragments.get(position).getTitle();
		} catch (Exception e) {
			ZubuLog.e(TAG, "[获取每个页面的title][错误]"+e);
		}
	 
	   // An out-of-range position throws inside the try, is logged there, and then yields null
	   // rather than the empty default.
	   if(fragments.size()<=position)
		   title = null;
		 return title;
	}
	
	@Override
	public int getCount() {
		return fragments==null?0:fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
	
	public void setFragments(ArrayList<ZubuBaseFragment> fragmentsArry) {
		if (this.fragments != null) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			// Runs the removals now, so FragmentPagerAdapter cannot find the old fragments by tag
			// and reattach them in place of the new list's pages.
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragmentsArry;
		notifyDataSetChanged();
		ZubuLog.i(TAG, "this.fragments" + this.fragments.size());
	}
	
}
