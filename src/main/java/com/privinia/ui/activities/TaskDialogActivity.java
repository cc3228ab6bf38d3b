/*
 * Ends the app as soon as it is created. onCreate registers this page with MyActivityManager, asks
 * it to finish every tracked activity, finishes itself and kills the process. It then requests the
 * home screen and calls System.exit.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.utils.MyActivityManager;

/**
 * 弹窗界面
 * 
 */
public class TaskDialogActivity extends Activity{

    /**
     * Shared manager instance used by onCreate to register and close activities.
     */
    MyActivityManager mam = MyActivityManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyActivityManager.getInstance().pushOneActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_dialog);
        // 存入这个acitivity
        mam.pushOneActivity(this);
        // 关闭全部的acitivty
        mam.finishAllActivity();
        this.finish();
        // 把程序从内存清除
        android.os.Process.killProcess(android.os.Process.myPid());
        // 回到主页
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Starting ACTION_MAIN with CATEGORY_HOME asks the system to show the launcher.
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        System.exit(0);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ZubuApp.getmInstance().pushActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZubuApp.getmInstance().popActivity(this);
    }

}
