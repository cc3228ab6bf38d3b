/*
 * Shows a guide screen with a back image and a notice text. Tapping back finishes the activity.
 * Tapping the notice opens an alert dialog with message, and both of its buttons simply remove the
 * dialog. onCreate calls only initViews, which binds the views and attaches the click listeners.
 * drawableToBitmap is a static helper that renders any drawable into a new bitmap of its intrinsic
 * size.
 */
package com.privinia.ui.activities;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.interfaces.ListenLocation;

public class NewUserIssueActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView Img_Vxinshouzhiyin_back;
	private TextView zhuyi_TV;
	/**
	 * Body text for the dialog opened from zhuyi_TV.
	 */
	String message = "如果看不到悬浮窗,请到您手机系统设置里面开启允许悬浮窗显示的权限";
	private ImageView imageV_xinshou;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_xinshouzhiyin);
		initViews();

	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws
		// IllegalArgumentException for non-positive sizes.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Translucent drawables get ARGB_4444 to keep alpha; opaque ones get RGB_565, which has no
		// alpha channel.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_4444
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds must match the bitmap, or draw would paint at the drawable's previous bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Img_Vxinshouzhiyin_back:
			finish();
			break;
		case R.id.zhuyi_TV:
			// Both buttons dismiss the dialog the same way, so it only informs and changes no
			// state.
			AbDialogUtil.showAlertDialog(activity, "用户注意!", message,
					new AbAlertDialogFragment.AbDialogOnClickListener() {
						@Override
						public void onPositiveClick() {
							AbDialogUtil.removeDialog(activity);
						}

						@Override
						public void onNegativeClick() {
							AbDialogUtil.removeDialog(activity);
						}
					});
			break;
		}
	}

	@Override
	protected void initViews() {
		zhuyi_TV = (TextView) findViewById(R.id.zhuyi_TV);
		zhuyi_TV.setOnClickListener(this);

		Img_Vxinshouzhiyin_back = (ImageView) findViewById(R.id.Img_Vxinshouzhiyin_back);
		Img_Vxinshouzhiyin_back.setOnClickListener(this);

		imageV_xinshou = (ImageView) findViewById(R.id.imageV_xinshou);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		Img_Vxinshouzhiyin_back.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

}
