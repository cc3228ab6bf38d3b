/*
 * Service that downloads the URL in the intent's "address" extra to the file in its "path" extra
 * on AbHttpUtil.EXECUTOR. While copying, it sends local broadcasts with the bytes received so far
 * and the total. At the end it sends one completion broadcast, or one failure broadcast on
 * IOException. Each start stops the service by its own startId once its download ends.
 */
package com.privinia.utils.version;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.privinia.frame.http.AbHttpUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 下载新版本:把"address"下载到"path",以本地广播报告进度、失败和完成
 */
public class Downloader extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		AbHttpUtil.EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				download(intent.getStringExtra("address"), intent.getStringExtra("path"));
				// stopSelf(startId) stops the service only if no later start has arrived, so
				// overlapping downloads are not cut off.
				stopSelf(startId);
			}
		});
		// The service is not restarted if the process is killed during a download.
		return START_NOT_STICKY;
	}

	private void download(String address, String path) {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		try {
			HttpURLConnection conn = AbHttpUtil.open(address, null, 10000);
			// getContentLength is -1 when the server sends no length, so receivers may get a max
			// of -1.
			long max = conn.getContentLength(), current = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, so the loop ends there.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				current += n;
				// One broadcast is sent for each read of up to 8192 bytes, carrying the running
				// total.
				lbm.sendBroadcast(new Intent("action.downloading.progress").putExtra("max.key", max)
						.putExtra("progress.key", current));
			}
			out.close();
			in.close();
			lbm.sendBroadcast(new Intent("action.downloading.end"));
		} catch (IOException e) {
			// On failure only this broadcast is sent, with no end broadcast.
			lbm.sendBroadcast(new Intent("action.downloading.failure"));
		}
	}
}
