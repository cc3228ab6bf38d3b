/*
 * Shows a screen with two child list fragments in one container, switched by a radio group in the
 * top bar, plus a filter popup that sets a sex value on the paoke list fragment. The checked radio
 * id is kept in preCheckViewId, saved to and restored from the instance Bundle, and re-applied in
 * executeDone. Checking a button calls onCheckedChanged, which picks a tag, builds a fragment and
 * hands both to switchFragment to hide, show or add fragments. The same object listens for radio,
 * click and user-change events; the user listener is added in initListener and removed in
 * onDestroyView.
 */
package com.privinia.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.util.List;

public class NearbyFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        ZubuApp.OnUserChangedListener {

    public static final String TAG = "NearbyFragment";

    private RelativeLayout relTopBar;
    private TextView tvFilter;
    private RadioGroup rgMenuBar;
    private RadioButton rbPaokeList;
    private RadioButton rbTask;
    private FrameLayout flFragmentContainer;
    private View rootView;
    private ImageView ivHeader;
    private PopupWindow mPopupWindow;
    private View popWindowback;

    /**
     * Holds the Bundle key for the checked radio id, so save and restore use the same string.
     */
    private static final class SavedInstanceKey {
        public static final String PRE_CHECKED_VIEW_ID_KEY = "pre.checked.view.id.key";
    }

    /**
     * -1 means no button has been checked yet; executeDone treats it like the task list button.
     */
    private int preCheckViewId = -1;

    @Override
    protected void restoreInstance(Bundle savedInstanceState) {
        // If the key is missing, the -1 default keeps the task list as the starting tab.
        preCheckViewId = savedInstanceState.getInt(SavedInstanceKey.PRE_CHECKED_VIEW_ID_KEY, -1);
        Log.e("呵呵", "restoreInstance >>> " + preCheckViewId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SavedInstanceKey.PRE_CHECKED_VIEW_ID_KEY, preCheckViewId);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @NonNull
    protected View initView(ViewGroup container) {
        rootView = getLayoutInflater().inflate(R.layout.fragment_nearby, container, false);
        rgMenuBar = (RadioGroup) rootView.findViewById(R.id.rg_fragment_nearby_top_menu_bar);
        rbPaokeList = (RadioButton) rootView.findViewById(R.id.rb_fragment_nearby_paoke_list);
        rbTask = (RadioButton) rootView.findViewById(R.id.rb_fragment_nearby_task_list);
        flFragmentContainer = (FrameLayout) rootView.findViewById(R.id.fl_fragment_nearby_fragment_contaoner);
        ivHeader = (ImageView) rootView.findViewById(R.id.iv_fragment_nearby_user_header);
        tvFilter = (TextView) rootView.findViewById(R.id.tv_fragment_near_filter);
        relTopBar = (RelativeLayout) rootView.findViewById(R.id.rel_fragment_nearby_top_bar_container);
        return rootView;
    }

    @Override
    protected void initListener(boolean hasRestoreInstance) {
        rgMenuBar.setOnCheckedChangeListener(this);
        ivHeader.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        // Paired with removeUserChangedListener in onDestroyView, so each view lifetime registers
        // this listener once.
        addUserChangedListener(this); // 添加用户情况变化监听
    }

    @Override
    protected void initData(boolean hasRestoreInstance) {

    }

    @Override
    protected void executeDone(boolean hasSavedInstance) {
        Log.e(TAG, "executeDone >>> " + hasSavedInstance);
        // Checking a button fires onCheckedChanged, which shows the matching child fragment. With
        // no saved state, -1 falls to the default branch: the task list button is checked, the tag
        // is "task.list.fragment" and the filter text is hidden.
        switch (preCheckViewId) {
            case R.id.rb_fragment_nearby_paoke_list :
                rbPaokeList.setChecked(true);
                break;
            case R.id.rb_fragment_nearby_task_list :
            default:
                rbTask.setChecked(true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeUserChangedListener(this); //删除用户监听
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stored first so onSaveInstanceState saves the latest tab even if switching fails.
        preCheckViewId = checkedId;
        Log.e(TAG, "onCheckedChanged >>> " + preCheckViewId);
        // Any id other than the two buttons keeps this task list tag.
        String tag = "task.list.fragment";
        switch (checkedId) {
            case R.id.rb_fragment_nearby_task_list : tag = "task.list.fragment";break;
            case R.id.rb_fragment_nearby_paoke_list : tag = "paoke.list.fragment";break;
            default : break;
        }
        Fragment needSwitchFragment = createFragmentWithTag(tag);
        switchFragment(tag, needSwitchFragment);
        // The filter is shown only for the paoke list, because the sex filter is applied only to
        // PaokeListFragment.
        tvFilter.setVisibility(needSwitchFragment instanceof PaokeListFragment ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示指定的fragment,隐藏其他fragment
     * @param tag fragment下标
     * @param fragment
     */
    private void switchFragment(String tag, Fragment fragment) {
        // An existing fragment with this tag is reused, so a list that is already added is shown
        // again, not added a second time.
        Fragment tempFragment = getFragmentManager().findFragmentByTag(tag);
        List<Fragment> fragments = FragmentsCompat.getChildFragments(this);
        if (fragments != null) {
            for (Fragment fs : fragments) {
                // Fragments are compared by class name, so every fragment in the list except ones
                // of the target's class is hidden, each in its own committed transaction.
                if (fs != null && !fs.getClass().getName().equals(fragment.getClass().getName())) {
                    getFragmentManager().beginTransaction().hide(fs).commit();
                }
            }
        }
        if (tempFragment != null) {
            getFragmentManager().beginTransaction().show(tempFragment).commit();
        }else {
            // The new instance from createFragmentWithTag is added only when no fragment has this
            // tag yet; otherwise it is discarded.
            getFragmentManager().beginTransaction().add(flFragmentContainer.getId(), fragment, tag).commit();
        }
    }


    /**
     * Returns a new instance on every call: "task.list.fragment" gives a TaskListFragment, and any
     * other tag gives a PaokeListFragment.
     */
    private Fragment createFragmentWithTag(String tag) {
        Fragment fragment = null;
        if (fragment == null) {
            if ("task.list.fragment".equals(tag))
                fragment = new TaskListFragment();
            else fragment = new PaokeListFragment();
        }
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Handles both the top bar views and the views inside the filter popup, which
        // showFilterPopWindow wires to this same listener.
        switch (v.getId()) {
            case R.id.iv_fragment_nearby_user_header :
                toggleMenu();
                break;
            case R.id.tv_fragment_near_filter :
                // 过滤Fragment只能在陪客列表显示
                showFilterPopWindow();
                break;
            // Tapping the popup's back area closes the popup.
            case R.id.fm_view_filter_back :
                if (mPopupWindow != null) mPopupWindow.dismiss();
                break;
            case R.id.tv_view_filter_only_man : // 仅男士
            case R.id.tv_view_filter_only_woman : // 仅女士
            case R.id.tv_view_filter_all_man : {  // 全部
                // The sex value goes to the paoke list fragment only if it has already been added
                // under its tag. The only-man view maps to 1, only-woman to 2, and the all view to
                // -1.
                Fragment fragment = getFragmentManager().findFragmentByTag("paoke.list.fragment");
                if (fragment != null && fragment instanceof PaokeListFragment) {
                    ((PaokeListFragment) fragment).setSex(v.getId() == R.id.tv_view_filter_only_man ? 1 : v.getId() == R.id.tv_view_filter_only_woman ? 2 : -1);

                }
                // The popup closes after any filter choice, whether or not the fragment was found.
                if (mPopupWindow != null) mPopupWindow.dismiss();
                break;
            }
            default: break;
        }
    }

    private void showFilterPopWindow () {
        // A new popup view and window are built on each call; mPopupWindow keeps the latest one,
        // so onClick can dismiss it.
        View popupView = getLayoutInflater().inflate(R.layout.view_filter, null);
        // The last argument makes the popup focusable, so it takes input while shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupView.findViewById(R.id.tv_view_filter_only_man).setOnClickListener(this);
        popupView.findViewById(R.id.tv_view_filter_only_woman).setOnClickListener(this);
        popupView.findViewById(R.id.tv_view_filter_all_man).setOnClickListener(this);
        popWindowback = popupView.findViewById(R.id.fm_view_filter_back);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, is set together with outside touches so
        // that a tap outside the popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Shown below the top bar and full width, so it drops down under the menu.
        mPopupWindow.showAsDropDown(relTopBar);
        popWindowback.setOnClickListener(this);
    }

    @Override
    public void onUserChanged(User user) {
        if (ZubuApp.isLogind()) {

        }
    }
}
