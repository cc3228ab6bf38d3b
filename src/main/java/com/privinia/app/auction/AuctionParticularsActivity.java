/*
 * Shows one auction's details and runs the user's bid flow. onCreate binds the views and reads
 * userId, aucId and the optional code flag from the launching intent, then loadResource posts a
 * detail request. On success the response's data object is stored, and getAutionData, run through
 * the handler on message 12345, copies it into fields, restarts the countdown task and lets
 * setData choose the apply button's state. The state field then sends clicks to the deposit
 * screen, the bid dialog or the balance payment order. A placed bid or a later onResume calls
 * loadResource again, so the same parse path refreshes prices, buttons and the bid list.
 */
package com.privinia.app.auction;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.adapter.AdapterBidRecord;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题：拍卖详情 <br>
 */
public class AuctionParticularsActivity extends FragmentActivity implements View.OnClickListener {

	/* 缴纳保证金界面的请求码 */
	public static final int CASH_DEPOSIT = 1;

	/* 後退 */
	private Button backButton;
	/* 立即申請 */
	private Button applyButton;
	AuctionMylistView auctionparticular_topthreebid;
	/* 出價紀錄 */
	private Button auctionparticular_allbids;
	/* 保证金要求 */
	private Button auctionparticular_marginRequirements;
	/* 提供服务保障 */
	private Button auctionparticular_serviceGuarantees;
	/**
	 * Wraps the same list instance that getAutionData clears and refills, so notifyDataSetChanged
	 * is enough to redraw it.
	 */
	AdapterBidRecord adapter;
	/* 背景 */
	 ImageView auctionparticular_background;
	/* 拍卖主题 */
	 TextView auctionparticular_theme;
	/* 起拍价 */
	 TextView auctionparticular_startingPrice;

	/* 当前报价 */
	TextView auctionparticular_currentPrice;
	/* 出价次数 */
	TextView auctionparticular_bidnums;
	TextView auctionparticular_cashDeposit;
	/* 竞拍记录 */
	TextView auctionparticular_bids;
	String userId, aucId;
	String price;
	/* 增价幅度 */
	TextView auctionparticular_bidIncrement;
	String aucName;
	double sPrice;

	/**
	 * hPrice is the working bid amount that the dialog's +/- buttons and commit change. hp keeps
	 * the server's highest price from the last detail load and is the floor for lowering the bid.
	 */
	double hPrice, hp;
	double range;
	String bidNum;
	String bond;
	String imgUrl;
	String order;
	String uName;
	String isMe;
	String verdict;
	String forEnd;
	String judgment;
	ProgressBar tr;
	CountDownTextView countDownTextView;
	DownloadFilesTask countDownTask; // 正在走的倒计时, 重新读详情或离开时取消
	double money;
	WebView web;
	String auctionContent;
	String RemainingFund;
	/**
	 * Last detail object from the server. It is null until the first success and keeps its
	 * previous value when a later response cannot be parsed.
	 */
	JSONObject data;

	int isMyAuc = 0; // 判断是否为我的竞拍进入 0 不是 1是

	/* 竞拍记录 */
	List<AdapterBidRecord.BidRecord> list = new ArrayList<AdapterBidRecord.BidRecord>();

	AbHttpUtil abHttpUtil;
	/**
	 * Counts onResume calls so the first resume, which follows onCreate's own load, doesn't fetch
	 * twice.
	 */
	int count = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_auctionparticular);
		abHttpUtil = AbHttpUtil.getInstance(AuctionParticularsActivity.this);

		initViews();
		setView();
		adapter = new AdapterBidRecord(this, list);
		auctionparticular_topthreebid.setAdapter(adapter);
		getData();
		loadResource();
	}

	/**
	 * Created while the activity is constructed on the main thread, so getAutionData runs there
	 * and may touch views. Only what 12345 is acted on; other messages are consumed and ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				getAutionData();
				break;
			}
			return true;
		}
	});

	/**
	 * Apply-button mode: 1 opens the deposit screen, 2 opens the bid dialog, 3 pays the balance.
	 * setData only ever sets 2 or 3, so once raised the mode stays raised for this activity's
	 * life.
	 */
	public String state = "1";

	@Override
	protected void onResume() {
		super.onResume();
		// Trace: onCreate leaves count at 1, so the first onResume skips and sets it to 2.
		// Returning later from the deposit or payment screen sees 2 and reloads.
		if (count > 1) {
			System.out.println("执行");
			getData();
			loadResource();
		}
		count++;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling interrupts the sleeping countdown thread so it stops and posts no more
		// updates to views.
		if (countDownTask != null)
			countDownTask.cancel(true);
	}

	public void getData() {
		if (getIntent() != null) {
			if (getIntent().hasExtra("userId")) {
				userId = getIntent().getStringExtra("userId");
			}
			if (getIntent().hasExtra("aucId")) {
				aucId = getIntent().getStringExtra("aucId");
			}
			// Only the presence of code matters. Any value marks entry from the user's own
			// auctions and is sent to the server as isMyAuc=1.
			if (getIntent().hasExtra("code")) {
				isMyAuc = 1;
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {

		backButton = (Button) findViewById(R.id.back);
		applyButton = (Button) findViewById(R.id.auctionparticular_apply);
		auctionparticular_background = (ImageView) findViewById(R.id.auctionparticular_background);
		auctionparticular_theme = (TextView) findViewById(R.id.auctionparticular_theme);
		auctionparticular_startingPrice = (TextView) findViewById(R.id.auctionparticular_startingPrice);
		auctionparticular_currentPrice = (TextView) findViewById(R.id.auctionparticular_currentPrice);
		auctionparticular_bidnums = (TextView) findViewById(R.id.auctionparticular_bidnums);
		auctionparticular_cashDeposit = (TextView) findViewById(R.id.auctionparticular_cashDeposit);
		auctionparticular_bidIncrement = (TextView) findViewById(R.id.auctionparticular_bidIncrement);
		auctionparticular_topthreebid = (AuctionMylistView) findViewById(R.id.auctionparticular_topthreebid);
		auctionparticular_bids = (TextView) findViewById(R.id.auctionparticular_bids);
		auctionparticular_marginRequirements = (Button) findViewById(R.id.auctionparticular_marginRequirements);
		auctionparticular_serviceGuarantees = (Button) findViewById(R.id.auctionparticular_serviceGuarantees);
		auctionparticular_allbids = (Button) findViewById(R.id.auctionparticular_allbids);
		tr = (ProgressBar) findViewById(R.id.tr);
		countDownTextView = (CountDownTextView) findViewById(R.id.countDownTextView);
		web = (WebView) findViewById(R.id.web);
		// Scripts are enabled for the auction content page loaded in setData.
		web.getSettings().setJavaScriptEnabled(true);
	}

	public void setView() {
		backButton.setOnClickListener(this);
		applyButton.setOnClickListener(this);
		auctionparticular_marginRequirements.setOnClickListener(this);
		auctionparticular_serviceGuarantees.setOnClickListener(this);
		auctionparticular_allbids.setOnClickListener(this);
	}

	// 保证金拍卖列表数据显示
	public void getAutionData() {
		System.out.println(data);
		data.optString("aucId");
		aucName = data.optString("aucName");
		sPrice = data.optDouble("sPrice");
		hPrice = data.optDouble("hPrice");
		hp = hPrice;
		bidNum = data.optString("bidNum");
		bond = data.optString("bond");
		range = data.optDouble("range");
		isMe = data.optString("isMe");
		forEnd = data.optString("forEnd");
		judgment = data.optString("judgment");
		RemainingFund = data.optString("RemainingFund");
		imgUrl = data.optString("imgUrl");
		verdict = data.optString("verdict");
		auctionContent = data.optString("auctionContent");
		// endTime is used as a remaining duration in milliseconds that the task counts down, not
		// as a clock time.
		long endTime = data.optLong("endTime");
		// Any earlier countdown is cancelled first, so two tasks never write the same label after
		// a refresh.
		if (countDownTask != null)
			countDownTask.cancel(true);
		if (endTime > 0L) {
			countDownTextView.setTextColor(0xffff0000);
			countDownTask = new DownloadFilesTask();
			countDownTask.execute(endTime);
		} else {
			countDownTextView.setText("拍卖结束");
		}
		setData();

		try {
			// getJSONArray throws when bidInfo is missing. That skips both the clear and the count
			// label, and the previous records stay shown.
			JSONArray array = data.getJSONArray("bidInfo");
			list.clear();
			auctionparticular_bids.setText("出价记录(" + array.length() + ")");
			for (int i = 0; i < array.length(); i++) {
				JSONObject pobj = array.getJSONObject(i);
				AdapterBidRecord.BidRecord pRecord = new AdapterBidRecord.BidRecord();
				pRecord.userName = pobj.optString("uName");
				pRecord.price = pobj.optString("price");
				list.add(pRecord);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	public void setData() {
		ImageLoader.getInstance().displayImage(imgUrl,auctionparticular_background,ImgLoaderConfig.imageLoaderOptionsDefault());
		auctionparticular_theme.setText(aucName);
        System.out.println(sPrice + ",1111111111");
        System.out.println(hPrice + "222222");
		
		// optString never returns null, so these comparisons don't throw when a key is missing.
		if (isMe.equals("1")) {
			applyButton.setVisibility(View.GONE);
		} else {
			System.out.println(isMe + ",1111");

		}
		
		// A verdict other than 0, or entry from my auctions, switches the button to further
		// bidding.
		if(!verdict.equals("0")){
			state = "2";
			applyButton.setText("继续出价");
		}

		if(isMyAuc==1){
			state = "2";
			applyButton.setText("继续出价");
		}
		// Checked after verdict and isMyAuc so its text and state win. 1 allows paying the balance
		// and is grayed out once forEnd is 1. 0 leaves state unchanged but disables clicks.
		if (judgment.equals("1")) {
			state = "3";
			applyButton.setText("支付尾款");
			if (forEnd.equals("1")) {
				applyButton.setClickable(false);
				applyButton.setBackgroundResource(R.drawable.button_gray);
				applyButton.setText("拍卖结束");
			}

		} else if (judgment.equals("0")) {
			applyButton.setText("已出局");
			applyButton.setClickable(false);
			applyButton.setBackgroundResource(R.drawable.button_gray);
		}
		// Doubles print through string concatenation, e.g. 1000.0 for a starting price of 1000.
		auctionparticular_startingPrice.setText(sPrice + "");
		auctionparticular_currentPrice.setText(hPrice + "");

		auctionparticular_bidnums.setText(bidNum + "人出价");

		auctionparticular_cashDeposit.setText(bond);
		auctionparticular_bidIncrement.setText(range + "");
		new CountDownTimer(6000, 1000) {
			/*
			 * 每计数一次，方法执行一次。 参数为1000ms的整数倍。
			 */
			public void onTick(long millisUntilFinished) {
				long d = millisUntilFinished / (1000 * 60 * 60 * 24);
				long h = (millisUntilFinished % (1000 * 60 * 60 * 24))
						/ (1000 * 60 * 60);
				long m = ((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60))
						/ (1000 * 60);
				long s = (((millisUntilFinished % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60))
						/ 1000;
			}

			public void onFinish() {
			}
		};
		
		

		// auctionContent is loaded as a URL, not as HTML.
		web.loadUrl(auctionContent);

		// 设置Web视图
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in this view and returning true keeps navigation inside the
				// page instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 加载资源
	 */
	private void loadResource() {
		// Parameters go into the query string by plain concatenation, so a null userId or aucId
		// becomes the text null.
		String url = NetworkAddress.ADDRESS_AUCTION_MESSAGE + "userId="+userId+"&aucId="+aucId+"&isMyAuc="+isMyAuc;
		abHttpUtil.post(url, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				// The progress bar stays visible between onStart and onFinish of this request
				// only.
				tr.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFinish() {
				tr.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println(content);
				try {
					JSONObject obj = new JSONObject(content);
					// On a parse error data keeps its old value, but getValue still receives the
					// raw content and the handler.
					data = obj.getJSONObject("data");	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				NetworkAddress.getValue(content, handler);
			}
		});
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.auctionparticular_allbids:
			Intent bidIntent = new Intent(this, ActivityBidRecord.class);
			// String.valueOf passes the whole detail JSON as text, or the text null if no detail
			// has loaded yet.
			bidIntent.putExtra("data", String.valueOf(data));
			startActivity(bidIntent);
			break;
		case R.id.auctionparticular_serviceGuarantees:// 提供服务保障界面
			Intent intent = new Intent(this, ActivityServeSafeguard.class);
			startActivity(intent);
			break;

		case R.id.auctionparticular_marginRequirements:// 保证金，尾款，支付规则
			Intent intent2 = new Intent(this, ActivityDeposit.class);
			startActivity(intent2);
			break;

		case R.id.auctionparticular_apply:// 立即申请按钮
			if (state.equals("1")) {
				// Started for a result; onActivityResult opens the bid dialog when this screen
				// returns code 2.
				Intent intent3 = new Intent(this, AuctionCashDepositActivity.class);
				intent3.putExtra("bond", bond);
				intent3.putExtra("hPrice", hPrice);
				intent3.putExtra("range", range);
				intent3.putExtra("aucId", aucId);
				startActivityForResult(intent3, CASH_DEPOSIT);
			} else if (state.equals("2")) {
				auctionDialog();
			} else if (state.equals("3")) {
				// loadResource is asynchronous, so money below uses the hPrice already held, not
				// the refreshed one.
				loadResource();
				// bond must parse as a number or Double.valueOf throws. For example, hPrice 1200.0
				// and bond 200 give money 1000.0.
				money = (hPrice - Double.valueOf(bond));
				GetOrderMessage();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the page as it is; the onResume that follows still reloads
		// details.
		if (requestCode == CASH_DEPOSIT) {
			switch (resultCode) {

			case 2:
				auctionDialog();
				break;
			}
		}
	}

	/**
	 * 竞标DIALOG
	 */
	private void showBidDialog() {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int hpx = metrics.heightPixels;

		BidDialog bidDialog = new BidDialog(this, 500, 100, hpx);
		bidDialog.show();
		bidDialog.setCancelable(false);
	}

	/**
	 * 缴纳保证金后的DIALOG
	 */
	public void auctionDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_auctionbd);
		// Example: sPrice 1000.0 and hPrice 0.0 open the dialog at 1000.0. hp is not raised, so it
		// stays the floor.
		if (hPrice < sPrice) {
			hPrice = sPrice;
		}

		final EditText bidmoney = (EditText) dialog.findViewById(R.id.bidmoney);
		Button bidadd = (Button) dialog.findViewById(R.id.bidadd);
		bidadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press adds one increment with no upper limit: 1000.0 with range 50.0
				// becomes 1050.0.
				hPrice += range;
				bidmoney.setText(hPrice + "");
			}
		});
		Button bidreduce = (Button) dialog.findViewById(R.id.bidreduce);
		bidreduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace with hp 1000.0 and range 50.0: from 1050.0 the test 1000.0 < 1000.0 fails
				// and the price drops to 1000.0. A second press tests 950.0 < 1000.0 and only
				// shows the toast.
				if (hPrice - range < hp) {
					Toast.makeText(AuctionParticularsActivity.this, "不能低于当前价格",
							2).show();
				} else {
					hPrice -= range;
				}

				bidmoney.setText(hPrice + "");
			}
		});
		Button bidcommit = (Button) dialog.findViewById(R.id.bidcommit);
		bidcommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				double bid;
				try {
					// Typed text takes precedence over the +/- value. Text that isn't a number
					// returns silently and leaves the dialog open.
					bid = Double.valueOf(bidmoney.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}
				// Exact double comparison with the last server price; any other typed amount is
				// stored and sent.
				if (bid == hp) {
					Toast.makeText(AuctionParticularsActivity.this, "价格不能跟之前相同", 2).show();
				} else {
					hPrice = bid;
					dialog.dismiss();
					http();
				}
			}
		});
		Button cancelbid = (Button) dialog.findViewById(R.id.cancelbid);
		cancelbid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Not cancellable, so only cancel or a valid commit closes it. Changes that +/- made to
		// hPrice survive cancelling and seed the next dialog.
		dialog.setCancelable(false);
		bidmoney.setText(hPrice + "");
		dialog.show();
	}

	public void http() {
		AbRequestParams params = new AbRequestParams();
		params.put("auctionId", aucId);
		// The bidder comes from UserData, not from the userId extra used in the detail request.
		params.put("userId", new UserData(this).getUserId());
		params.put("price", hPrice + "");
		abHttpUtil.post(NetworkAddress.ADDRESS_BID, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {

						System.out.println(content);
						
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// A successful bid reloads details, so the new price, buttons and records
						// come back from the server.
						loadResource();
					}

				});
	}

	/**
	 * Counts down on a worker thread, sleeping one second per step and publishing the remaining
	 * milliseconds to the UI thread.
	 */
	private class DownloadFilesTask extends AsyncTask<Long, Long, Long> {

		protected Long doInBackground(Long... timeMS) {
			System.out.println(timeMS[0] + ",ssssssssssssssssssssssssss");
			long finish = timeMS[0];
			long ls = finish;
			// Ends when the time runs out or cancel is requested. cancel(true) interrupts the
			// sleep, and the loop's next check exits.
			while (ls > 0 && !isCancelled()) {
				// Values that aren't multiples of 1000 end below zero: 2500 publishes 1500, 500,
				// then -500. The last shows as 0天0时0分0秒 because integer division truncates toward
				// zero.
				ls = ls - 1000;
				try {
					Thread.currentThread().sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(ls);
			}
			return ls;
		}

		protected void onProgressUpdate(Long... progress) {
			// Example: 90061000 ms is one day (86400000) plus 3661000, which splits into 1 hour, 1
			// minute and 1 second and shows as 1天1时1分1秒.
			long d = progress[0] / (1000 * 60 * 60 * 24);
			long h = (progress[0] % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
			long m = ((progress[0] % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60))
					/ (1000 * 60);
			long s = (((progress[0] % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;
			countDownTextView.setText(d + "天" + h + "时" + m + "分" + s + "秒");
			super.onProgressUpdate(progress);

		}

		@Override
		protected void onPostExecute(Long result) {
			// Runs only when the loop ends without cancellation; a cancelled task gets onCancelled
			// instead, so a replaced countdown never shows the end text.
			countDownTextView.setText("拍卖结束");
		}

	}

	public void GetOrderMessage() {

		// money was set by onClick just before this call as the current price minus bond.
		AbRequestParams params = new AbRequestParams();
		params.put("auctionId", aucId);
		params.put("moneys", money + "");
		params.put("payuserId", new UserData(this).getUserId());
		params.put("orderType", "1");
		abHttpUtil.post(NetworkAddress.ADDRESS_pledge, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jobj = new JSONObject(content);
							// A response without a data object throws and is only logged, so the
							// payment screen does not open. A missing orderNo gives an empty
							// string.
							order = jobj.getJSONObject("data").optString(
									"orderNo");
							// The payment screen gets the same money string that was sent to
							// create the order.
							Intent intent = new Intent(AuctionParticularsActivity.this, ActivityPaySelect.class);
							intent.putExtra("money", money + "");
							intent.putExtra("title", "支付尾款");
							intent.putExtra("text", "拍卖尾款支付");
							intent.putExtra("orderNo", order);
							intent.putExtra("modelType", "6");
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
