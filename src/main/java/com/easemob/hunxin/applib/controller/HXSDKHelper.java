package com.easemob.hunxin.applib.controller;

import com.easemob.hunxin.applib.model.HXNotifier;
import com.easemob.hunxin.applib.model.HXSDKModel;

/**
 * 环信帮助类：由应用给出自己的设置模型和通知类
 */
public abstract class HXSDKHelper {

	protected abstract HXSDKModel createModel();

	protected HXNotifier createNotifier() {
		return new HXNotifier();
	}
}
