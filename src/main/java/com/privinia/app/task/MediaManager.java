/*
 * Plays one sound at a time through a single shared MediaPlayer. The player is reset and reused
 * for each new file until release drops it.
 */
package com.privinia.app.task;

import android.media.MediaPlayer;

/**
 * 语音播放
 */
public class MediaManager {
	private static MediaPlayer mPlayer;
	/**
	 * True only after pause here, so resume restarts only playback that this class paused.
	 */
	private static boolean isPause;

	/** 播放声音文件(本地路径或地址),播完回调onCompletionListener */
	public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		} else {
			mPlayer.reset();
		}
		try {
			mPlayer.setOnCompletionListener(onCompletionListener);
			mPlayer.setDataSource(filePath);
			// prepare blocks until the source is ready; any failure is printed and playback does
			// not start.
			mPlayer.prepare();
			mPlayer.start();
			isPause = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
			isPause = true;
		}
	}

	public static void resume() {
		if (mPlayer != null && isPause) {
			mPlayer.start();
			isPause = false;
		}
	}

	/** 播放结束后复位,准备下次播放 */
	public static void repare() {
		if (mPlayer != null) {
			mPlayer.reset();
		}
	}

	public static void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
