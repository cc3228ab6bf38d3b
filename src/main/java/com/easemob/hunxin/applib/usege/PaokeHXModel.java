/*
 * Supplies the HXSDKModel values that login needs. The password comes from the app's current user
 * and the process name from the app's package name. Every notification setting reads false, the
 * setters and save methods do nothing, and the id is a fixed string.
 */
package com.easemob.hunxin.applib.usege;

import com.easemob.hunxin.applib.model.HXSDKModel;
import com.privinia.app.ZubuApp;
import com.privinia.entities.User;

/**
 * 仅用于做环信登陆依据
 *
 */
public class PaokeHXModel extends HXSDKModel {

    @Override
    public boolean getSettingMsgNotification() {
        return false;
    }

    @Override
    public void setSettingMsgNotification(boolean paramBoolean) {
    }

    @Override
    public boolean getSettingMsgSound() {
        return false;
    }

    @Override
    public void setSettingMsgSound(boolean paramBoolean) {
    }

    @Override
    public boolean getSettingMsgVibrate() {
        return false;
    }


    @Override
    public void setSettingMsgVibrate(boolean paramBoolean) {
    }

    @Override
    public boolean getSettingMsgSpeaker() {
        return false;
    }

    @Override
    public void setSettingMsgSpeaker(boolean paramBoolean) {
    }

    @Override
    public boolean saveHXId(String hxID) {
        return false;
    }


    @Override
    public String getHXId() {

        return "YOUR_HX_APP_ID";
    }

    @Override
    public boolean savePassword(String pwd) {
        return false;
    }

    @Override
    public String getPwd() {

        // No password is stored here, so with no current user this returns null and the caller
        // must cope with it.
        User user = ZubuApp.getUser_2();
        if (user != null) {
            return user.getPassword();
        } else {
            return null;
        }
    }

    @Override
    public String getAppProcessName() {
        // The package name serves as the process name; this is null while the app instance is not
        // yet set.
        ZubuApp app = ZubuApp.getmInstance();
        if (app != null) {
            return app.getPackageName();
        }

        return null;
    }
}
