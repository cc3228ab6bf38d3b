/*
 * Dialog that shows a message in a centred window raised by a share of the screen height given as
 * hight. The message is set after the chained constructor and is read in onCreate, so it must be
 * set before the dialog is first shown.
 */
package com.privinia.app.auction;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.privinia.R;

public class PayOkDialog extends Dialog {

	private Context context;
	
	private String message;
	
	private int hpx;
	
	public PayOkDialog(Context context, int hight) {
		this(context, R.style.MyDialog, hight);
	}
	
	public PayOkDialog(Context context, int hight, String text) {
		this(context, R.style.MyDialog, hight);
		this.message = text;
	}
	
	public PayOkDialog(Context context, int theme, int hight) {
		super(context, theme);
		this.context = context;
		this.hpx = hight;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_depositok);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(message);
		
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Example: hight 1280 moves the window up 100 pixels, the same offset BidDialog uses.
		lp.y = (int)-(hpx * 0.078125);
		dialogWindow.setAttributes(lp);
	}
	
}
