/*
 * Shows the picked image at the index in the "ID" extra from Bimp.bmp. Delete removes that index
 * from both Bimp lists, lowers Bimp.max and closes the screen.
 */
package com.zallario.pic.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.privinia.R;
import com.zallario.pic.utils.Bimp;

/**
 * 查看发布动态时已选的第"ID"张图片,可删除
 */
public class PhotoActivity2 extends Activity implements View.OnClickListener {

	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo2);
		// If the extra is missing, index 0 is used.
		id = getIntent().getIntExtra("ID", 0);
		((ImageView) findViewById(R.id.iv_photo2)).setImageBitmap(Bimp.bmp.get(id));
		findViewById(R.id.btn_photo2_delete).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both lists lose the same index so bmp and drr stay aligned; later images move down by
		// one.
		Bimp.bmp.remove(id);
		Bimp.drr.remove(id);
		Bimp.max--;
		finish();
	}
}
