/*
 * Dialog for choosing a bid amount: the amount starts at pHighest, steps up or down by singleBid,
 * and shows a toast on dismiss saying whether it was submitted or cancelled. The ok flag, set by
 * the button handlers, decides which toast appears. Submitting only closes the dialog and sends
 * nothing.
 */
package com.privinia.app.auction;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.privinia.R;

public class BidDialog extends Dialog implements View.OnClickListener {

	private Context context;

	private Button add;
	private Button reduce;
	private Button commit;
	private Button cancel;
	private EditText bidMoney;
	private double pHighest;
	private double singleBid;
	
	private int hpx;
	
	private int ok = 0;

	/**
	 * pHighest is the starting amount and the lower stop for the reduce button; signleBid is the
	 * step for each press; hpx is the screen height used to place the window.
	 */
	public BidDialog(Context context, int theme, double pHighest,
			double signleBid, int hpx) {
		super(context, theme);
		this.context = context;
		this.pHighest = pHighest;
		this.singleBid = signleBid;
		this.hpx = hpx;
	}

	public BidDialog(Context context, double pHighest, double signleBid, int hpx) {
		this(context, R.style.MyDialog, pHighest, signleBid, hpx);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_auctionbd);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Moves the centred window up by a fixed share of the screen height. For example, hpx 1280
		// gives lp.y -100.
		lp.y = (int) -(hpx * 0.078125);
		dialogWindow.setAttributes(lp);

		add = (Button) findViewById(R.id.bidadd);
		reduce = (Button) findViewById(R.id.bidreduce);
		commit = (Button) findViewById(R.id.bidcommit);
		bidMoney = (EditText) findViewById(R.id.bidmoney);
		cancel = (Button) findViewById(R.id.cancelbid);

		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cancel sets ok to 0, and any other dismiss also keeps 0 unless commit ran, so
				// only a commit shows the success toast.
				if(ok == 0){
					Toast.makeText(context, "您取消了出价", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(context, "出价成功", Toast.LENGTH_SHORT).show();
				}
			}
		});

		bidMoney.setText(pHighest + "");

		add.setOnClickListener(this);
		reduce.setOnClickListener(this);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancelbid:
			ok = 0;
			dismiss();
			break;
		case R.id.bidadd:
			setMoney(1);
			break;
		case R.id.bidreduce:
			setMoney(2);
			break;
		case R.id.bidcommit:
			bid();
			break;
		}
	}
	
	/**
	 * Sets the flag before dismiss, because the dismiss listener reads it to pick the toast.
	 */
	private void bid(){
		ok = 1;
		dismiss();
	}

	/**
	 * c 1 adds one step and c 2 subtracts one; text that is not a number leaves the field
	 * unchanged.
	 */
	private void setMoney(int c) {
		double nmoney;
		try {
			nmoney = Double.valueOf(bidMoney.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		switch (c) {
		case 1:
			bidMoney.setText(String.valueOf(nmoney + singleBid));
			break;
		case 2:
			// Reduction stops only on an exact match with pHighest. For example, with pHighest 500
			// and step 100: 700, then 600, then 500, and further presses do nothing.
			if (nmoney != pHighest)
				bidMoney.setText(String.valueOf(nmoney - singleBid));
			break;
		}
	}

}
