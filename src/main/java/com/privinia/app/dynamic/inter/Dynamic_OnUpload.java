/*
 * Callback contract with two hooks: refresh after an upload, and load data.
 */
package com.privinia.app.dynamic.inter;

public interface Dynamic_OnUpload {
    // 上传好刷新
 public void   Flushs();
 //加载数据
 public void JiaZai();
}
