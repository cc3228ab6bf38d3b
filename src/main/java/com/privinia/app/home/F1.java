/*
 * Fragment page that inflates a layout holding two image views and, on each start, loads a remote
 * image into the first one with the ImgLoaderConfig.roundImgCacheinDir() options. The remaining
 * lifecycle callbacks only log. The ZubuBaseFragment hooks are empty, and initView returns null
 * because the view is built in onCreateView instead.
 */
package com.privinia.app.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.ZubuBaseFragment;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.app.ZubuLog;

@SuppressLint("ValidFragment")
public class F1 extends ZubuBaseFragment  {

	private static final String TAG = "[F1.class]";
	private View rootView;
	private String fragment_tag;
	private ImageView imageView1;
	private ImageView imageView2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZubuLog.i(TAG, "onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_f1, container, false);
		imageView1 = (ImageView)rootView.findViewById(R.id.F1_imageView1);
		imageView2 = (ImageView)rootView.findViewById(R.id.F1_imageView2);
		return rootView;
	}
	
	@Override
	public void onStart() {
		ZubuLog.i(TAG, "onStart");
		super.onStart();

		// Runs on every onStart, after onCreateView has set imageView1, so the image is requested
		// again each time the fragment is restarted after being stopped.
		ImageLoader.getInstance().displayImage("http://img3.shijue.cvidea.cn/tf/140328/2326679/533563043dfae95d12000001.JPEG", imageView1, ImgLoaderConfig.roundImgCacheinDir());

		new Thread(){
			@Override
			public void run(){

			}
		}.start();
	}
	
	
	@Override
	public void onDestroy() {
		ZubuLog.i(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		ZubuLog.i(TAG, "onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		ZubuLog.i(TAG, "onResume");
	}

	@Override
	public void onStop() {
		ZubuLog.i(TAG, "onStop");
		super.onStop();
	}

	@Override
	protected void executeDone(boolean hasSavedInstance) {
		
		
	}

	@Override
	protected void restoreInstance(Bundle savedInstanceState) {
		
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		
	}

	@Override
	protected View initView(ViewGroup container) {

		return null;
	}

	@Override
	protected void initData(boolean hasRestoreInstance) {
		
		
	}

	@Override
	protected void initListener(boolean hasRestoreInstance) {
		
		
	}


}
