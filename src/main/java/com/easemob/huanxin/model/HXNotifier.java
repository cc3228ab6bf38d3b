package com.easemob.huanxin.model;

/**
 * 即com.easemob.hunxin.applib.model.HXNotifier
 */
public class HXNotifier extends com.easemob.hunxin.applib.model.HXNotifier {
}
