/*
 * Plugs PaokeHXModel into HXSDKHelper as its model, while the notifier comes unchanged from the
 * base class.
 */
package com.easemob.hunxin.applib.usege;

import com.easemob.hunxin.applib.controller.HXSDKHelper;
import com.easemob.hunxin.applib.model.HXNotifier;
import com.easemob.hunxin.applib.model.HXSDKModel;

public class PaokeHXHelper extends HXSDKHelper {

    @Override
    protected HXSDKModel createModel() {
        return new PaokeHXModel();
    }

    @Override
    protected HXNotifier createNotifier() {
        return super.createNotifier();
    }

}
