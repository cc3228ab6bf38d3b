/*
 * Base activity that puts each subclass layout into a shared frame with a title bar and back
 * button, and offers picture helpers. The first setContentView call inflates the frame, and the
 * title-bar fields stay null until then, so the getters and addViewToTitleContainer need that call
 * first. Picking an image runs choicePicture; onActivityResult then decodes the result, appends it
 * to imgs and calls the onImgChoiced hook.
 */
package com.privinia.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.utils.GradeUtils;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 带标题栏的Activity基类
 */
public abstract class TitleActivity extends BaseActivity {

	private static final int REQUEST_CODE_CHOICE_PICTURE = 0x00C1;

	/** 最多可选择的图片数 */
	protected int MAX_IMGS = 4;

	/** 已选择的图片 */
	protected ArrayList<Bitmap> imgs = new ArrayList<Bitmap>();

	private FrameLayout flTitleContainer;
	private FrameLayout flContent;
	private ImageView ivBack;
	private TextView tvTitle;

	/** 内容放在标题栏之下 */
	@Override
	public void setContentView(int layoutResID) {
		// Only the first call inflates the title frame; later calls keep it and just swap the
		// content, so a second setContentView replaces the first layout.
		if (flContent == null) {
			super.setContentView(R.layout.activity_title);
			flTitleContainer = (FrameLayout) findViewById(R.id.fl_activity_title_container);
			flContent = (FrameLayout) findViewById(R.id.fl_activity_title_content);
			tvTitle = (TextView) findViewById(R.id.tv_activity_title);
			// Picks up any title set before the frame existed; later changes arrive through
			// onTitleChanged.
			tvTitle.setText(getTitle());
			ivBack = (ImageView) findViewById(R.id.iv_activity_title_back);
			ivBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClicked(v);
				}
			});
		}
		flContent.removeAllViews();
		getLayoutInflater().inflate(layoutResID, flContent, true);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// tvTitle is null until setContentView builds the frame; an earlier title is shown then by
		// the setText there.
		if (tvTitle != null)
			tvTitle.setText(title);
	}

	/** 标题栏返回按钮 */
	protected void onBackClicked(View v) {
		finish();
	}

	public ImageView getLeftImageView() {
		return ivBack;
	}

	public ImageView getIvBack() {
		return ivBack;
	}

	/** 在标题栏上添加控件 */
	protected void addViewToTitleContainer(View view, FrameLayout.LayoutParams lp) {
		flTitleContainer.addView(view, lp);
	}

	protected int getGradeResId(int grade) {
		return GradeUtils.getGradeResId(grade);
	}

	/** 查看一张图片 */
	public void showPicture(Bitmap bm) {
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(bm);
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showPicture(String url) {
		// Wraps the single url in a one-item list and opens it at index 0 through showPictures.
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		showPictures(urls, 0);
	}

	/** 从相册选择图片,结果在onImgChoiced */
	protected void choicePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_CHOICE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and a null result.
		if (requestCode != REQUEST_CODE_CHOICE_PICTURE || resultCode != RESULT_OK || data == null)
			return;
		Bitmap bm = null;
		try {
			Uri uri = data.getData();
			InputStream in = getContentResolver().openInputStream(uri);
			bm = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		// Any failure to open or decode the picked content leaves bm null, so the pick is dropped
		// with no callback.
		if (bm == null)
			return;
		// imgs keeps every picked bitmap, and the same list is handed to onImgChoiced, so a
		// subclass sees, and can change, the whole set.
		imgs.add(bm);
		onImgChoiced(imgs, bm);
	}

	/** 选择了图片: bms为所有已选图片, bm为刚选的一张 */
	protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {
	}
}
