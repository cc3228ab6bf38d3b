/*
 * Gives the fixed voice recording path under SDCardUtils.VOICEPATH and deletes that file, ignoring
 * the delete result.
 */
package com.privinia.app.task;

import com.privinia.utils.SDCardUtils;

import java.io.File;

/**
 * 发布动态的录音文件(录音按钮录入此文件)
 */
public class MyAudioManager {

	public static String getVoicePath() {
		return SDCardUtils.VOICEPATH + File.separator + "voice.amr";
	}

	public static void deleteVoice() {
		new File(getVoicePath()).delete();
	}
}
