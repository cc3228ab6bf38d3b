/*
 * Button that records AMR audio to MyAudioManager.getVoicePath() while held, once a finish
 * listener is set. A down event starts a MediaRecorder. An up or cancel event with a recorder
 * running stops and releases it, then reports the elapsed seconds and the path. Without a
 * listener, and for all other events, touches get normal Button handling.
 */
package com.privinia.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.privinia.app.task.MyAudioManager;

/**
 * 按住录音,松开结束并回调录音时长和文件(MyAudioManager.getVoicePath()); 没有监听时为普通按钮
 */
public class AudioRecordButton extends Button {

	private AudioRecordFinishListener mListener;
	private MediaRecorder mRecorder;
	private long mStartTime;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAudioRecordFinishListener(AudioRecordFinishListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startRecord();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Null when recording never started, for example because prepare failed, so the
				// event falls through to normal button handling.
				if (mRecorder != null) {
					finishRecord();
					cancelLongPress();
					setPressed(false);
					// Returning true consumes the event, so no click fires; the pressed state and
					// long-press are cleared here instead.
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void startRecord() {
		try {
			mRecorder = new MediaRecorder();
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(MyAudioManager.getVoicePath());
			mRecorder.prepare();
			mRecorder.start();
			// Timing starts only after start succeeds.
			mStartTime = System.currentTimeMillis();
		} catch (Exception e) {
			// Any setup failure leaves mRecorder null, so the release does not report a recording.
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void finishRecord() {
		try {
			// stop throws RuntimeException when no valid audio was captured, such as on a very
			// short press; it is ignored so release still runs.
			mRecorder.stop();
		} catch (RuntimeException e) {
		}
		mRecorder.release();
		mRecorder = null;
		// Elapsed wall-clock time in seconds: a press from 1000 ms to 3500 ms reports 2.5. The
		// listener is called even when stop failed.
		mListener.onFinish((System.currentTimeMillis() - mStartTime) / 1000f, MyAudioManager.getVoicePath());
	}

	/**
	 * seconds may be fractional, and filePath is the path the recorder wrote to.
	 */
	public interface AudioRecordFinishListener {
		void onFinish(float seconds, String filePath);
	}
}
