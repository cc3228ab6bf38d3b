/*
 * Signals a new message according to the device ringer mode: nothing in silent mode, a one-shot
 * vibration in vibrate mode, and a raw sound resource played through a fresh MediaPlayer in normal
 * mode.
 */
package com.privinia.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.privinia.R;

/**
 * 
 * @功能：实现提示时发出声音和震动的效果
 */
public class SystemPrompt {
	public void newMsgPrompt(Context context) {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);// 获取震动效果的实例
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);// 获取音量的实例

		int ringerMode = audioManager.getRingerMode();// 获取声音模型
		// Any other ringer mode value falls through without any prompt.
		switch (ringerMode) {
		case AudioManager.RINGER_MODE_SILENT:// 静音模式
			Log.e("ringerMode", "ringerMode==" + ringerMode);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:// 震动模式
			Log.e("ringerMode", "ringerMode==" + ringerMode);
			long[] pattern = { 100, 400, 100, 400 }; // 设置震动的时间，这里设定先延迟100毫秒，震动400毫秒，再延迟100毫秒，震动400毫秒
			vibrator.vibrate(pattern, -1);// 重复参数为-1，这样只会震动一次。
			break;
		case AudioManager.RINGER_MODE_NORMAL:// 普通模式
			Log.e("ringerMode", "ringerMode==" + ringerMode);
			// 声音播放提示
			try {
				MediaPlayer mMediaPlayer = null;// 播放对象
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
				}
				// create returns an already prepared player, so start can follow without prepare;
				// if it returns null, the next call throws and lands in the catch below.
				mMediaPlayer = MediaPlayer.create(context, R.raw.in);// 播放的资源文件
				mMediaPlayer.setVolume(100, 100);// 设置声音音量 第一个参数为左声道，第二个参数为右声道
				// Each call builds its own player, which is freed only when its playback
				// completes.
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();// 播放完成后释放资源
					}
				});
				mMediaPlayer.start();// 开始播放
			} catch (Exception e) {
				Log.e("播放铃声", "错误==" + e);
			}
			break;
		}
	}
}
