/*
 * Four yes-or-no callbacks, each taking an untyped object.
 */
package com.privinia.app.mymission;

/**
 * 我的任务列表项操作的回调
 */
public interface IMyMissing {
	boolean MyMissing1(Object obj);

	boolean MyMissing2(Object obj);

	boolean MyMissing3(Object obj);

	boolean MyMissing4(Object obj);
}
