/*
 * Starts a background auto-login when the broadcast arrives and a stored user exists, handing
 * LoginService a config of ten attempts and a callback. The callback's login runs on the service's
 * worker thread: it sends the request through LoginController and polls every 500 ms until a
 * message on a main-looper Handler marks the attempt processed. After a success it installs the
 * user in ZubuApp on the main thread and requests the balance, and the balance reply updates the
 * same User object.
 */
package com.privinia.utils.autologinservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.privinia.app.ZubuApp;
import com.privinia.controller.LoginController;
import com.privinia.controller.UserController;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.utils.Log;

public class LoginReceiver extends BroadcastReceiver {

    public static final String ACTION_AUTO_LOGIN = "action.auto.login";
    public static final String TAG = "LoginReceiver";
    public static final int TIMES = 10;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive >自动登录广播接收>>>> " + intent);
        // The application context is kept because the callback and controllers keep using it after
        // this receiver call returns.
        context = context.getApplicationContext();
        User user = ZubuApp.getUser_2();
        // With no stored user, the service is not started.
        if (user != null) {
            LoginService.Config config = new LoginService.Config();
            config.maxTryTimes = TIMES;
            config.lifeCallBack = new AutoLoginLifeCallBack(context, user);
            LoginService.init(context, config);
        }
    }

    static class AutoLoginLifeCallBack implements LoginService.LoginLifeCallBack {

        /**
         * These what codes let HandlerCallBack tell the login reply from the balance reply on the
         * shared Handler.
         */
        public static final int HANDLER_WHAT_AUTO_LOGIN = 1044736;
        public static final int HANDLER_WHAT_BALANCE = 1044737;
        public static final String TAG = "AutoLoginLifeCallBack";

        private final User mUser;
        private final LoginController mLoginController;
        private final UserController mUserController;
        private final Handler mHandler;
        private boolean isProcessed;
        private boolean loginResult;

        public AutoLoginLifeCallBack(Context context, User user) {
            mUser = user;
            mHandler = new Handler(Looper.getMainLooper(), new HandlerCallBack());
            mLoginController = new LoginController(context, mHandler);
            mUserController = new UserController(context, mHandler);
        }

        @Override
        public Object onCreateObject() {
            // LoginService calls this before every login, so the flag is reset per attempt;
            // otherwise a second attempt would return the previous result at once.
            isProcessed = false;
            return mUser;
        }

        @Override
        public void onLoginSuccessful(Object o) {
            Log.e(TAG, "自动登陆成功 >>>>> " + o);
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    ZubuApp instance = ZubuApp.getmInstance();
                    if (instance == null) {
                        return;
                    }
                    // o is the object onCreateObject returned, which is mUser.
                    ZubuApp.setUser((User) o);
                    // 余额(分), 如登录界面登录后
                    mUserController.getUserBalance(mUser.getUserId(), HANDLER_WHAT_BALANCE);
                }
            });

        }

        @Override
        public void onLoginFailure(Object o) {

        }

        @Override
        public boolean login(Object o) {
            // The controller replies through mHandler on the main looper, so this wait must run
            // off the main thread or the reply could never be handled.
            mLoginController.login(HANDLER_WHAT_AUTO_LOGIN, mUser);
            // 等待主线程回调给出登录结果
            while (!isProcessed) {
                try {
                    Thread.sleep(500);
                }catch (Exception e){}
            }
            return loginResult;
        }
        
        private class HandlerCallBack implements Handler.Callback {

            @Override
            public boolean handleMessage(Message message) {

                // Messages whose obj is not a Response are ignored but still reported as handled.
                if (message.obj instanceof Response) {
                    Response res = (Response) message.obj;
                    switch (message.what) {
                        case HANDLER_WHAT_AUTO_LOGIN:
                            loginResult = res.isSuccessful;
                            isProcessed = true;
                            break;
                        case HANDLER_WHAT_BALANCE:
                            if (res.isSuccessful) {
                                // The balance reply carries an int array whose first element is
                                // stored as the user's balance.
                                mUser.setSpare_money(((int[]) res.obj)[0]);
                            }
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        }
    }

}
