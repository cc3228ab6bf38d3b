/*
 * Stands in for FragmentManager.getFragments() and the child fragment lists of support-v4 r11+,
 * which the served support-v4 r7 lacks: r7 keeps all fragments in the activity's FragmentManager,
 * so a fragment's children are the active fragments placed in a container inside its view.
 */
package android.support.v4.app;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FragmentsCompat {

	/** FragmentManager.getFragments(): 活动的 Fragment (可含 null) */
	public static List<Fragment> getFragments(FragmentManager fm) {
		return ((FragmentManagerImpl) fm).mActive;
	}

	/** getChildFragmentManager().getFragments() */
	public static List<Fragment> getChildFragments(Fragment parent) {
		List<Fragment> all = getFragments(parent.getFragmentManager());
		View view = parent.getView();
		if (all == null || view == null)
			return null;
		List<Fragment> children = new ArrayList<Fragment>();
		for (Fragment f : all)
			if (f != null && f != parent && f.getId() != 0 && view.findViewById(f.getId()) != null)
				children.add(f);
		return children;
	}
}
