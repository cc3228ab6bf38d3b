/*
 * Shows a two-tab screen whose top radio group puts either a message list or a friends list into a
 * child container. It also slides the whole view up or down when a local broadcast asks to hide or
 * show the top bar. initView binds the views, and initListener wires the clicks and the tab check
 * listener. executeDone then picks the starting tab and registers the broadcast receiver, which
 * onDestroyView unregisters. The checked tab id is kept in preSelectedRadioId and saved in the
 * instance-state bundle, so the same tab is checked again after the fragment is recreated.
 */
package com.privinia.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentsCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.privinia.R;
import com.privinia.adapter.ConversationAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;
import com.privinia.ui.activities.SearchFriendsActivity;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;

import java.util.List;

public class ConversationFragment extends BaseFragment implements ConversationAdapter.OnItemOpendCountChangedListener ,
View.OnClickListener , RadioGroup.OnCheckedChangeListener , ZubuApp.OnUserChangedListener  {

    public static final String TAG = "ConversationFragment" ;
    private RelativeLayout relTopBarContainer ;
    private RadioGroup rgTopMenuBar ;
    private RadioButton rbMessage , rbFriends ;
    private ImageView mImgAddFriends, ivHeader;
    /**
     * Id of the last checked tab. It stays 0 until a check or a restored bundle sets it, and
     * setDefaultFragment treats 0 and -1 like the message tab.
     */
    private int preSelectedRadioId ;
    /**
     * Registered in executeDone and unregistered in onDestroyView, so the same instance must be
     * kept to remove it.
     */
    private TopBarAnimaReceiver topBarAnimaReceiver ;
    private View rootView ;


    @Override
    protected View initView(ViewGroup container) {

        rootView = getLayoutInflater().inflate(R.layout.fragment_conversation, container, false);
        ivHeader = (ImageView) rootView.findViewById(R.id.iv_activity_task_details_for_home_publish_task_user_header_icon) ;

        rgTopMenuBar = (RadioGroup) rootView.findViewById(R.id.rg_fragment_conversation_top_menu_bar) ;
        rbMessage = (RadioButton) rootView.findViewById(R.id.rb_fragment_conversation_conversation) ;
        rbFriends = (RadioButton) rootView.findViewById(R.id.rb_fragment_conversation_friends) ;

        relTopBarContainer = (RelativeLayout)rootView.findViewById(R.id.rel_fragment_conversation_top_bar_container) ;
        // onClick matches this same id to open the friend search.
        mImgAddFriends = (ImageView) rootView.findViewById(R.id.tv_view_news_item_comment_time);

        return rootView;

    }

    @Override
    protected void restoreInstance(Bundle savedInstanceState) {
        // Without a bundle the field keeps 0, which still selects the message tab. With a bundle
        // but no key, the message tab id is used.
        if ( savedInstanceState != null ) {
            preSelectedRadioId = savedInstanceState.getInt(SaveInstanceKeys.PRE_SELECTED_RADIO_BUTTON_KEY ,  R.id.rb_fragment_conversation_conversation) ;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only logs. Visibility hints arrive apart from the real onResume and onPause callbacks.
        if ( isVisibleToUser ) {
            Log.e(TAG, "伪onResume");
        } else {
            Log.e(TAG, "伪onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current tab under the key that restoreInstance reads back.
        outState.putInt(SaveInstanceKeys.PRE_SELECTED_RADIO_BUTTON_KEY , preSelectedRadioId) ;

    }
    
    @Override
    protected void initListener(boolean hasRestoreInstance) {
        ivHeader.setOnClickListener(this);
        rgTopMenuBar.setOnCheckedChangeListener(this) ;
        mImgAddFriends.setOnClickListener(this);
        // Paired with removeUserChangedListener in onDestroyView.
        addUserChangedListener(this);

    }

    @Override
    protected void initData(boolean hasRestoreInstance) {
    }

    @Override
    protected void executeDone(boolean hasSavedInstance) {
        // Checking a radio button fires onCheckedChanged, which builds and installs the child
        // fragment. So this needs the check listener that initListener attaches, or no list would
        // be shown.
        setDefaultFragment() ;

        topBarAnimaReceiver = new TopBarAnimaReceiver() ;
        // The receiver maps the hide action to sliding up and opening search, and the show action
        // to sliding back and closing search.
        IntentFilter filter = new IntentFilter("action.hiden.top.bar") ;
        filter.addAction("action.show.top.bar") ;
        LocalBroadcastManager.getInstance(activity).registerReceiver(topBarAnimaReceiver , filter);

    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG ,   "on Hidden changed" + hidden );
        // Copies this fragment's hidden state onto each non-null child fragment, one transaction
        // per child. commitAllowingStateLoss lets this run even after the state has been saved.
        List<Fragment> fms = FragmentsCompat.getChildFragments(this) ;
        if ( fms != null ) {
            for ( int i = 0 ; i < fms.size() ;  i++ ) {
                Fragment fm = fms.get(i) ;
                if ( fm != null ) {
                    if ( hidden ) {
                        getFragmentManager().beginTransaction().hide(fm).commitAllowingStateLoss() ;
                    }

                    else {
                        getFragmentManager().beginTransaction().show(fm).commitAllowingStateLoss() ;
                    }
                }
            }
        }
    }
    
    private void setDefaultFragment() {
     
        // 0 is the unset default and -1 is what a radio group reports when nothing is checked, so
        // both pick the message tab. Any other unknown id checks nothing, and no child fragment is
        // installed.
        switch ( preSelectedRadioId ) {
        
        case -1 :
        case 0 : 
        case R.id.rb_fragment_conversation_conversation :
            rbMessage.setChecked(true) ;
            break ;
            
        case R.id.rb_fragment_conversation_friends :
            rbFriends.setChecked(true) ;
            break ;
            
        }
        
    }
    
    
    /**
     * Bundle keys shared by onSaveInstanceState and restoreInstance.
     */
    private class SaveInstanceKeys {
        public static final String PRE_SELECTED_RADIO_BUTTON_KEY = "pre.selected.radio.button.key" ;
    }

    @Override
    public void onItemCountChanged(int preOpendCount,int currentOpendCount) {
        // The menu is enabled only when no list item is swiped open. For example, counts going
        // from 1 to 0 enable it again.
        enableMenu(currentOpendCount == 0);
        Log.e(TAG , "openItemNumber" + currentOpendCount);
    }


    @Override
    public void onClick(View v) {

        switch ( v.getId() ) {

            case R.id.iv_activity_task_details_for_home_publish_task_user_header_icon:
                toggleMenu();
                break;

            case R.id.tv_view_news_item_comment_time: {
                // Opening the friend search needs a login. Otherwise a short toast says the user
                // is not logged in.
                if (ZubuApp.isLogind()) {
                    Intent mIntent = new Intent(getActivity(), SearchFriendsActivity.class);
                    startActivity(mIntent);
                } else {
                    ShowToast.showShort(getActivity(), "当前尚未登陆");
                }
            }
            break;

            case R.id.tv_fragment_conversation_search :
                showSearchTranslateAnimation();
                break ;

        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tag defaults to the message fragment, so an id with no case, such as -1 after a
        // clear, still shows the message list.
        String tag = "message.fragment.tag" ;
        // Recorded before switching so onSaveInstanceState always keeps the latest tab.
        preSelectedRadioId = checkedId ;
        switch ( checkedId ) {

            case R.id.rb_fragment_conversation_conversation :
                tag = "message.fragment.tag" ;
                break ;

            case R.id.rb_fragment_conversation_friends :
                tag ="friend.fragment.tag" ;
                break ;

        }

        switchFragment(tag);

        
    }
    
    
    private void switchFragment( String tag) {
        // replace drops whatever is in the container and adds a new instance, so each tab switch
        // builds a fresh list fragment.
        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_conversation_fragment_contaoner, createFragmentWithTag(tag)).commit() ;
    }

    
    /**
     * Only the two tags used by onCheckedChanged give a fragment; any other tag returns null.
     */
    private Fragment createFragmentWithTag(String tag ) {
        
        Fragment fragment = null  ;
        
        if ( "message.fragment.tag".equals(tag)) {
            fragment = new MessageFragment() ;
        }
        
        else if ( "friend.fragment.tag".equals(tag) ) {
            fragment = new FriendsFragment() ;
        }
        
        return  fragment ;
    }

    private void showSearchTranslateAnimation() {

        // Slides the whole root view up by the top bar's measured height over 200 ms. For example,
        // a 120 px bar moves it from 0 to -120. The height is read at that moment, so the bar must
        // already be laid out.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootView,  "translationY", 0 , - relTopBarContainer.getMeasuredHeight()).setDuration(200) ;
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The bottom bar is hidden and search is added only after the slide has finished.
                hidenBottombar();
                showSearchFragment();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        anim.start();

    }


    private void hiddenSearchTranslateAnimation() {

        // The reverse slide, from minus the bar height back to 0, with the bottom bar shown again
        // when it ends.
        ObjectAnimator anim = ObjectAnimator.ofFloat(rootView,  "translationY", - relTopBarContainer.getMeasuredHeight() , 0).setDuration(200) ;
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                showBottomBar() ;

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        
        // Pops the search fragment that showSearchFragment pushed onto the activity back stack,
        // then starts the slide.
        getActivity().getSupportFragmentManager().popBackStack();
        anim.start();

    }
    
    private void showSearchFragment() {

        SearchFriendsFragment fragment = new SearchFriendsFragment() ;

        // Added to the activity's container, not this fragment's own, and pushed onto the back
        // stack. A back press or hiddenSearchTranslateAnimation removes it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_activity_main_fragment_container , fragment , "search.friends.fragment").show(fragment).addToBackStack(null).commitAllowingStateLoss() ;
        
    }

    
    
    private class TopBarAnimaReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The hide action slides the view up and opens search. The show action slides it down
            // and pops search.
            if ( "action.hiden.top.bar".equals(intent.getAction())) {
                showSearchTranslateAnimation();
            }
            
            else if ("action.show.top.bar".equals(intent.getAction())) {
                hiddenSearchTranslateAnimation();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the same receiver instance that executeDone registered.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(topBarAnimaReceiver);
        removeUserChangedListener(this);

    }


    @Override
    public void onUserChanged(User user) {
        if ( ZubuApp.isLogind() ) {

        }

    }
}
