/*
 * A filter screen where the user picks sex, sort order and an age range, and each choice is
 * written at once into static fields of Constent rather than kept on the activity. onCreate
 * registers the activity and builds the views through initViews. It then fills both age pickers
 * with labels 15 to 74. initListener applies defaults before attaching the radio listeners.
 * onResume and onStop add and remove the activity on the ZubuApp instance. The screen is left
 * either through lin_back, which opens ZubuActivity, or through the close button, which sets a
 * result Intent and finishes.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.interfaces.ListenLocation;
import com.privinia.app.home.ZubuActivity;
import com.privinia.ui.customviews.PickerViewshaixuan;
import com.privinia.utils.MyActivityManager;
import com.privinia.utils.ShowToast;

import java.util.ArrayList;
import java.util.List;

public class TaskScreeningActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "[Taskdetails.class]";


    /**
     * Shared singleton from getInstance; onCreate pushes this activity onto it before
     * super.onCreate runs.
     */
    MyActivityManager mActivityManager = MyActivityManager.getInstance();

    private LinearLayout lin_back;

    private RadioGroup RadioGroup_sex;
    private RadioButton rb_quanbu;
    private RadioButton rb_man;
    private RadioButton rb_woman;

    private RadioGroup RadioGroup_search;
    private RadioButton rb_search_jin;
    private RadioButton rb_search_xin;

    /**
     * 筛选起始年龄
     */
    PickerViewshaixuan minute_pv;
    /**
     * 筛选结束年龄
     */
    PickerViewshaixuan second_pv;
    /**
     * 跳转Activity Intent
     */
    Intent intent_TaskScreeningActivity;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        mActivityManager.pushOneActivity( this );
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_task_screening );
        // Must run before initListener, which dereferences RadioGroup_sex, RadioGroup_search and
        // the radio buttons found here.
        initViews(); // 初始化布局文件
        // Holds the launching Intent until onClick reassigns this field.
        intent_TaskScreeningActivity = getIntent();
        minute_pv = (PickerViewshaixuan) findViewById( R.id.minute_pv );
        second_pv = (PickerViewshaixuan) findViewById( R.id.second_pv );
        final List<String> data = new ArrayList<String>();
        final List<String> seconds = new ArrayList<String>();
        // i runs from 0 to 59, so the labels go from "15" to "74" and index n holds the age n +
        // 15.
        for (int i = 0; i < 60; i++) {
            data.add( "" + ( i + 15 ) );
        }
        for (int i = 0; i < 60; i++) {
            seconds.add( "" + ( i + 15 ) );
        }

        // Sets the default values Constent.sex = "-1" and Constent.search = "1" before any radio
        // listener is attached.
        initListener();
        minute_pv.setData( data );
        // Index 5 in data holds "20"; the select listener is attached only after this call.
        minute_pv.setSelected( 5 );
        minute_pv.setOnSelectListener( new PickerViewshaixuan.onSelectListener() {

            @Override
            public void onSelect( String text ) {
                // Stores the raw label string, for example "20", without parsing it or comparing
                // it with endAge.
                Constent.startAge = text;

            }
        } );
        second_pv.setData( seconds );
        second_pv.setOnSelectListener( new PickerViewshaixuan.onSelectListener() {

            @Override
            public void onSelect( String text ) {
                Constent.endAge = text;
            }
        } );
        // Index 10 in seconds holds "25"; unlike minute_pv, this picker's listener is already
        // attached when it is preselected.
        second_pv.setSelected( 10 );
    }


    @Override
    protected void onDestroy() {
        Log.e( TAG, "[onDestroy()]:" );
        super.onDestroy();
    }


    // 界面点击事件（免注册）
    public void myViewClick( View view ) {
        switch (view.getId()) {

            case R.id.sys_btn_cjw_back: // 关闭抢单页面
                ShowToast.showShort( TaskScreeningActivity.this,
                        "[关闭抢页面]" );
                // Sets the transition animation for the activity switch that follows.
                overridePendingTransition( R.anim.default_anim_out, R.anim.default_anim_in ); // Activity的切换动画
                Intent i = new Intent();
                // 发送这个Intent,若这个过程的返回值是0，这可看作这个过程没有任何数据
                // 可以通过这种方法传递数据
                i.setClass( TaskScreeningActivity.this,
                        MyActivityIssue.class );
                Bundle bundle2 = new Bundle();
                // The caller finds "strResult" inside the nested Bundle stored under "bundle2",
                // and finds "key" as a top-level extra.
                bundle2.putString( "strResult", "r1" );
                i.putExtra( "bundle2", bundle2 );
                i.putExtra( "key", "[筛选]12334" );
                // 设置返回值，如果这个成功返回结果，且code等于RESULT_OK(即为-1)，那么就可以在startActivityForResult上定义一个接口来调用
                // 数据时一定要进行数据的非空校验
                setResult( 0, i );
                TaskScreeningActivity.this.finish();

                break;
            default:
                break;
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume and removed again in onStop, so the app holds this activity only
        // between those two callbacks.
        ZubuApp.getmInstance().pushActivity( TaskScreeningActivity.this );
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity( TaskScreeningActivity.this );
    }


    /**
     * Empty overrides, so location listeners passed in here are never stored or notified.
     */
    @Override
    public void addLocationChangedListener( ListenLocation.OnLocationChangedmListener locationChangedListener ) {
    }


    @Override
    public void removeLocationChangedListener( ListenLocation.OnLocationChangedmListener locationChangedListener ) {
    }


    // 初始化布局文件
    @Override
    protected void initViews() {

        lin_back = (LinearLayout) findViewById( R.id.lin_back );
        lin_back.setOnClickListener( this );

        RadioGroup_sex = (RadioGroup) findViewById( R.id.RadioGroup_sex );
        rb_quanbu = (RadioButton) findViewById( R.id.rb_quanbu );
        rb_man = (RadioButton) findViewById( R.id.rb_man );
        rb_woman = (RadioButton) findViewById( R.id.rb_woman );

        RadioGroup_search = (RadioGroup) findViewById( R.id.RadioGroup_search );
        rb_search_jin = (RadioButton) findViewById( R.id.rb_search_jin );
        rb_search_xin = (RadioButton) findViewById( R.id.rb_search_xin );
    }


    // 初始化成员属性
    @Override
    protected void initSetting() {

    }


    // 初始化所有的监听事件
    @Override
    protected void initListener() {
        // Checking before the listener is set keeps the default from firing it, which is why
        // Constent.sex is assigned by hand to match "All" ("-1").
        RadioGroup_sex.check( R.id.rb_quanbu );
        Constent.sex = "-1";
        RadioGroup_sex.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            // checkedId是由于用户的操作而选中的单选按钮的id
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                // Mapping: all gives "-1", man gives "1", woman gives "0"; any other id leaves
                // Constent.sex unchanged.
                if (checkedId == rb_quanbu.getId()) {
                    Constent.sex = "-1";
                    // RadioGroup.check with the id that is already checked returns without
                    // notifying again, so this call does not recurse.
                    RadioGroup_sex.check( R.id.rb_quanbu );
                    Log.e( TAG, "全部" );
                } else if (checkedId == rb_man.getId()) {
                    Constent.sex = "1";
                    RadioGroup_sex.check( R.id.rb_man );
                    Log.e( TAG, "男" );
                } else if (checkedId == rb_woman.getId()) {
                    Constent.sex = "0";
                    RadioGroup_sex.check( R.id.rb_woman );
                    Log.e( TAG, "女" );
                }
            }
        } );

        // Same pattern as the sex group: "nearest to me" is the default, stored as "1".
        RadioGroup_search.check( R.id.rb_search_jin );
        Constent.search = "1";
        RadioGroup_search.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            // checkedId是由于用户的操作而选中的单选按钮的id
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId ) {
                // "Nearest" is stored as "1" and "latest posted" as "0".
                if (checkedId == rb_search_jin.getId()) {
                    Constent.search = "1";
                    RadioGroup_search.check( R.id.rb_search_jin );
                    Log.e( TAG, "离我最近" );
                } else if (checkedId == rb_search_xin.getId()) {
                    Constent.search = "0";
                    RadioGroup_search.check( R.id.rb_search_xin );
                    Log.e( TAG, "最近发布" );
                }
            }
        } );

    }


    // 初始化组件数据
    @Override
    protected void initData() {


    }


    @Override
    public void onClick( View v ) {
        switch (v.getId()) {
            case R.id.lin_back:
                // Replaces the launching Intent held in this field.
                intent_TaskScreeningActivity = new Intent();
                intent_TaskScreeningActivity.setClass( TaskScreeningActivity.this, ZubuActivity.class );
                startActivity( intent_TaskScreeningActivity );
                // Finishing after starting ZubuActivity removes this screen from the back stack.
                finish();

                break;
        }

    }


    /**
     * 返回键的监听
     */
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // 按返回键时关闭进度圈

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only closes the progress circle; the key event still goes on to super.
            dismissProgressCircle();

        }
        // Returning super's result keeps the normal back-key handling, so the activity still
        // closes.
        return super.onKeyDown( keyCode, event );

    }
}
