/*
 * Downloads a voice file off the UI thread to the path StringUtils.getVoiceFilePath derives from
 * the URL. It then calls back on the UI thread with the absolute path on success, or with the
 * exception text on failure.
 */
package com.privinia.app.task;

import android.os.AsyncTask;

import com.privinia.frame.http.AbHttpUtil;
import com.privinia.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 下载语音文件到本地,成功时回调本地路径
 */
public class VoiceGetDocument extends AsyncTask<Void, Void, String> {

	public interface Icallback {
		void success(String result);

		void failed(String result);
	}

	private final String url;
	private final Icallback callback;
	/**
	 * Set in doInBackground only when the download fails, and read in onPostExecute when the
	 * result is null.
	 */
	private String error;

	public VoiceGetDocument(String url, Icallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		File file = new File(StringUtils.getVoiceFilePath(url));
		try {
			file.getParentFile().mkdirs();
			HttpURLConnection conn = AbHttpUtil.open(url, null, 10000);
			try (InputStream in = conn.getInputStream()) {
				// REPLACE_EXISTING lets a repeat download overwrite an earlier copy.
				Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			// Removes a partial file so a failed download leaves no file at that path.
			file.delete();
			error = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			callback.success(result);
		} else {
			callback.failed(error);
		}
	}
}
