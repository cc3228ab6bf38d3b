/*
 * Runs a login retry loop on a worker thread inside a started Service, driven by a static Config
 * that init stores just before starting the service. Each attempt first asks the callback for a
 * login object, then calls login with it. The loop stops at the first success or after maxTryTimes
 * attempts, reports the outcome once, and stops the service.
 */
package com.privinia.utils.autologinservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class LoginService extends Service {

    public static final String TAG = "LoginService";

    /**
     * Shared between init and onStartCommand; a later init replaces it for the next start.
     */
    private static Config config = null;
    private Thread mWorkThread = null;

    public LoginService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Copied to a final local so the worker thread keeps the config it started with.
        final Config c = config;
        // A start without a prior init stops at once.
        if (c == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Each start command creates a new thread and replaces the previous reference.
        mWorkThread = new Thread() {
            @Override
            public void run() {
                Object o = null;
                boolean successful = false;
                // With maxTryTimes of zero or less, no attempt is made and onLoginFailure receives
                // null; with 10 and every login failing, onCreateObject and login each run ten
                // times.
                for (int i = 0; i < c.maxTryTimes && !successful; i++) {
                    o = c.lifeCallBack.onCreateObject();
                    successful = c.lifeCallBack.login(o);
                }
                if (successful) {
                    c.lifeCallBack.onLoginSuccessful(o);
                } else {
                    c.lifeCallBack.onLoginFailure(o);
                }
                quit();
            }
        };
        mWorkThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void quit(){
        stopSelf();
    }

    /**
     * 启动Service
     * @param context
     * @param config 配置信息
     */
    public static void init(Context context, Config config){
        if(context == null){
            throw new RuntimeException("context can be not null.");
        }
        LoginService.config = config;
        Intent intent = new Intent(context , LoginService.class);
        context.startService(intent);
    }

    public static final class Config{
        public int maxTryTimes;
        public LoginLifeCallBack lifeCallBack;
    }

    public interface LoginLifeCallBack<T>{

        /**
         * 创建登录时使用的对象，例如User
         */
        public T onCreateObject();

        /***
         * 执行登录，返回是否成功。
         */
        public boolean login(T lifeCallBackObj);

        /***
         * 登录成功时的回调。
         */
        public void onLoginSuccessful(T lifeCallBackObj);

        public void onLoginFailure(T lifeCallBackObj);

    }

}
