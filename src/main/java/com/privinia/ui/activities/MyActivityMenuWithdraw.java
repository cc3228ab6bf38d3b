/*
 * Lets the user bind one bank card, follow its review state, submit a withdrawal amount, and
 * delete or unbind the card. onCreate checks the account flag on ZubuApp.getUser_2(). If it is
 * false, a dialog offers payment password setup. Otherwise the views are wired and the bound card
 * is queried. Each server call goes through a new SetBankCardController with mHandler and its own
 * message code, and the handler switches on that code to show or hide four panels. mBindingNum,
 * filled by the card query, is the shared key that later withdrawal and delete requests send.
 */
package com.privinia.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.SetBankCardController;
import com.privinia.entities.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivityMenuWithdraw extends TitleActivity implements
		View.OnClickListener {
	// 提现
	private LinearLayout mLinWithdrawGuize, linSetbankcardSelectbank,
			mLinBankCardViewOne, mLinBankCardViewThree, mLinBankCardViewFive,
			mLinBankCardViewLing;
	private ImageView mImgBankIconOne;
	private EditText EditSetBankCardNumber, EditSetBankCarPeopleName,
			EditBankCardCity, mEditBankMoney;
	private TextView TxtSetBankCardBankName, mTxtBankNameOne, mTxtBankNumOne,
			mTxtBankZtBtnOne, mTxtMoney;
	private Button BtnSetBankCarTijiao, mBtnTixian;
	/**
	 * Message codes passed to the controller and read back as msg.what in mHandler; they must stay
	 * distinct or replies would reach the wrong branch.
	 */
	private static final int SET_BANKCARD_WHAT = 12268627,
			TIJIAO_MONEY_WHAT = 11171412,
			SELECT_BANKCARD_WHAT = 13370503,
			DELECT_BANK_WHAT = 15615352;
	/**
	 * mBindingNum is set only by a successful card query with code 10000. Withdrawal and delete
	 * send whatever value it last held, which is null before that.
	 */
	private String mBindingNum, BankName;
	/**
	 * Parallel to bankName by index; both hold 22 entries, and the loop in onCreate indexes
	 * bankName with bankIcon.length, so bankName must never be shorter.
	 */
	private int[] bankIcon = { R.drawable.bank_gongshang,
			R.drawable.bank_jianse, R.drawable.bank_nongye,
			R.drawable.bank_youzheng, R.drawable.img_zhongguo,
			R.drawable.bank_zhaoshang, R.drawable.bank_jiaotong,
			R.drawable.bank_pufa, R.drawable.bank_guangda,
			R.drawable.bank_zhongxin, R.drawable.bank_pingan,
			R.drawable.bank_huaxia, R.drawable.bank_guangfa,
			R.drawable.bank_chongqing, R.drawable.bank_cqncsy,
			R.drawable.bank_xingye, R.drawable.bank_sanxia,
			R.drawable.bank_haerbing, R.drawable.bank_chengdu,
			R.drawable.bank_hengfeng, R.drawable.bank_dalian,
			R.drawable.bank_haikou };

	private String[] bankName = { "中国工商银行", "中国建设银行", "中国农业银行", "中国邮政",
			"中国银行", "中国招商银行", "中国交通银行", "浦发银行", "中国光大银行", "中国中信银行",
			"中国平安银行", "华夏银行", "广发银行", "重庆银行", "重庆农村商业银行", "兴业银行", "重庆三峡银行",
			"哈尔滨银行", "成都银行", "恒丰银行", "大连银行", "汉口银行" };
	/**
	 * Keyed by the exact bank name text. A name not in bankName makes get return null, and
	 * setImageBitmap(null) leaves the icon empty.
	 */
	private HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_menu_withdraw);
		setTitle(getString(R.string.withdraw));
		// All icons are decoded here, before the account check, so they load even on the path that
		// only shows the password dialog.
		for (int i = 0; i < bankIcon.length; i++) {
			map.put(bankName[i],
					BitmapFactory.decodeResource(getResources(), bankIcon[i]));

		}

		// The else branch alone finds the views, sets listeners and sends the card query. In the
		// dialog path no view field is assigned and no request goes out.
		if (!(ZubuApp.getUser_2().isAccount())&&!(ZubuApp.getUser_2().isAccount())) {
			
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("支付密码未设置,是否现在去设置?");
		// Confirming hands off to startZhifupwd, which closes this screen before opening the
		// password setup screen.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startZhifupwd();
			}
		});
		// Declining closes the withdrawal screen, since it cannot be used without the flag.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.show();
		
		}else{
			
			
			// Order matters: initListener attaches to views found by initViews, and the query must
			// come last so its reply writes into views that already exist.
			initViews();
			initListener();
			getSecectBankCard();	
			
		}

		
	}

	/**
	 * finish() comes first so this screen is not left on the back stack behind the password
	 * screen.
	 */
	public void startZhifupwd(){
		finish();
		Intent mIntent=new Intent(this,CopyOfSetZhifupwdActivity.class);
		startActivity(mIntent);
	}
	@Override
	protected void initViews() {
		mLinWithdrawGuize = (LinearLayout) findViewById(R.id.lin_withdraw_guize);
		linSetbankcardSelectbank = (LinearLayout) findViewById(R.id.lin_withdraw_Selectbank);
		TxtSetBankCardBankName = (TextView) findViewById(R.id.txt_withdraw_bankname);
		EditSetBankCardNumber = (EditText) findViewById(R.id.edit_withdraw_cardnum);
		EditSetBankCarPeopleName = (EditText) findViewById(R.id.edit_withdraw_username);
		BtnSetBankCarTijiao = (Button) findViewById(R.id.btn_withdraw_tijiao);
		EditBankCardCity = (EditText) findViewById(R.id.edit_withdraw_city);
		// 显示一
		mLinBankCardViewOne = (LinearLayout) findViewById(R.id.lin_withdraw_one);
		mImgBankIconOne = (ImageView) findViewById(R.id.img_withdraw_iconone);
		mTxtBankNameOne = (TextView) findViewById(R.id.txt_withdraw_name1);
		mTxtBankNumOne = (TextView) findViewById(R.id.txt_withdraw_num1);
		mTxtBankZtBtnOne = (TextView) findViewById(R.id.txt_withdraw_btnone);
		mTxtBankZtBtnOne.setOnClickListener(this);
		// 显示二
		mLinBankCardViewThree = (LinearLayout) findViewById(R.id.lin_withdraw_three);
		mEditBankMoney = (EditText) findViewById(R.id.edit_withdraw_money);
		// 显示三
		mLinBankCardViewFive = (LinearLayout) findViewById(R.id.lin_withdraw_five);
		// 显示四
		mLinBankCardViewLing = (LinearLayout) findViewById(R.id.lin_withdraw_ling);
		mBtnTixian = (Button) findViewById(R.id.btn_withdraw_twoNext);
		// 赋值
		mTxtMoney = (TextView) findViewById(R.id.txt_withdraw_money);
		// The stored value is divided by 100.0, e.g. 1234500 becomes "12345.0元" and 12345 becomes
		// "123.45元".
		mTxtMoney.setText(ZubuApp.getUser_2().getSpare_money() / 100.0
				+ "元");

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		// mTxtBankZtBtnOne gets its listener in initViews instead, because its handling depends on
		// the label set later by the query reply.
		mLinWithdrawGuize.setOnClickListener(this);
		linSetbankcardSelectbank.setOnClickListener(this);
		BtnSetBankCarTijiao.setOnClickListener(this);
		mBtnTixian.setOnClickListener(this);

	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_withdraw_guize:
			Intent mIntent = new Intent(this, MyActivityPaokeXieyi.class);
			mIntent.putExtra("title", "提现规则");
			startActivity(mIntent);
			break;
		case R.id.lin_withdraw_Selectbank:
			Intent mIntentSelectBank = new Intent(this,
					MyActivitySelectBank.class);
			// Request code 10000 pairs with onActivityResult, which takes the bank name only when
			// the picker returns result code 10001.
			startActivityForResult(mIntentSelectBank, 10000);
			break;
		// Checks run in order and the first failure shows a toast and stops: network, bank chosen,
		// card number, holder name, address.
		case R.id.btn_withdraw_tijiao:
			if (!hasNetConnected()) {
				showToast(getString(R.string.code_failure_net_exception));
				return;
			}
			if (TextUtils
					.isEmpty(TxtSetBankCardBankName.getText().toString().trim())) {
				showToast("请选择银行");
				return;
			}
			// Length is counted after trim only, so inner spaces count. "6222 0212 3456 7890" is
			// 19 characters and passes, while 15 digits fail.
			if (TextUtils.isEmpty(EditSetBankCardNumber.getText().toString()
					.trim())
					|| EditSetBankCardNumber.getText().toString().trim()
							.length() < 16
					|| EditSetBankCardNumber.getText().toString().trim()
							.length() > 19) {
				showToast("银行卡账号输入有误");
				return;
			}
			if (TextUtils.isEmpty(EditSetBankCarPeopleName.getText()
					.toString().trim())) {
				showToast("持卡人姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(EditBankCardCity.getText().toString().trim())) {
				showToast("开户地址不能为空");
				return;
			}
			getSetBankCard();
			break;
		// One status button does different things depending on the label the handler last gave it.
		// Any other label, such as the waiting labels, matches no branch and does nothing.
		case R.id.txt_withdraw_btnone:
			if (!hasNetConnected()) {
				showToast(getString(R.string.code_failure_net_exception));
				return;
			}
			// Only emptiness is checked here; text that is not a number is caught in
			// getSetTijiaoMoney.
			if (mTxtBankZtBtnOne.getText().toString().equals("确认")) {
				if (TextUtils.isEmpty(mEditBankMoney.getText().toString()
						.trim())) {
					showToast("请输入金额");
					return;
				} else {
					// 调用提交金额
					getSetTijiaoMoney();

				}
			}
			if (mTxtBankZtBtnOne.getText().toString().equals("删除")) {
				getDelect();
			}
			if (mTxtBankZtBtnOne.getText().toString().equals("解除绑定")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("是否解除绑定当前银行卡?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The panels switch before the delete reply arrives; the success
								// branch of the handler applies the same visibility again.
								mLinBankCardViewOne.setVisibility(View.GONE);
								mLinBankCardViewLing.setVisibility(View.VISIBLE);
								dialog.dismiss();
								getDelect();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Cancel closes the whole screen, not only the dialog.
								finish();
							}
						});
				builder.show();

			}

			break;
		case R.id.btn_withdraw_twoNext:

			// Opens the separate withdrawal screen with no checks or extras.
			Intent mIntent2 = new Intent(this, MyActivityWithdrawMoney.class);
			startActivity(mIntent2);

			break;
		default:

			break;
		}
	}

	// 设置银行卡
	public void getSetBankCard() {
		// Sends the trimmed form values; the reply comes back to mHandler as SET_BANKCARD_WHAT.
		SetBankCardController controller = new SetBankCardController();
		controller.setBankCard(mHandler, SET_BANKCARD_WHAT,
				EditSetBankCardNumber.getText().toString().trim(),
				TxtSetBankCardBankName.getText().toString().trim(),
				EditSetBankCarPeopleName.getText().toString().trim(),
				EditBankCardCity.getText().toString().trim(),
				Constent.Urls.SET_BANLCARD_URL);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10000 && resultCode == 10001) {
			TxtSetBankCardBankName.setText(data.getStringExtra("BankName"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 提交需要提现的金额
	public void getSetTijiaoMoney() {
		// Only a parse failure is rejected, so zero or negative amounts pass. "12.5" becomes 1250
		// after rounding, and the cast to double sends the text "1250.0"; appending "".trim() adds
		// nothing.
		double money;
		try {
			money = Double.parseDouble(mEditBankMoney.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
			showToast("请输入金额");
			return;
		}
		SetBankCardController controller = new SetBankCardController();
		controller.getSetBankTijiaoMoney(mHandler, TIJIAO_MONEY_WHAT,
				mBindingNum,
				(double) Math.round(money * 100) + "".trim(),
				Constent.Urls.SET_BANK_TIJIAO_MONEY);
	}

	/**
	 * The progress circle shown here is dismissed by mHandler, which dismisses it for every
	 * message it gets.
	 */
	public void getSecectBankCard() {
		showProgressCircle();
		SetBankCardController controller = new SetBankCardController();
		controller.getSelectBankCard(mHandler, SELECT_BANKCARD_WHAT,
				Constent.Urls.SELECT_BANLCARD_URL);

	}

	// 删除银行卡
	public void getDelect() {
		// Uses mBindingNum from the last card query reply as the card to delete.
		SetBankCardController controller = new SetBankCardController();
		controller.getDelectBank(mHandler, DELECT_BANK_WHAT, mBindingNum,
				Constent.Urls.DELECT_BANK_URL);

	}

	/**
	 * Built with no Looper while the activity is created, so replies run on the main thread and
	 * can touch views directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressCircle();
			// 返回
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				if (res.isSuccessful) {
					switch (msg.what) {
					case SET_BANKCARD_WHAT:
						// On code 10000 the card panel is filled from the form fields, not from
						// server data, and the button text becomes the waiting state.
						if (res.obj.toString().equals("10000")) {
							mTxtBankNameOne.setText(TxtSetBankCardBankName
									.getText().toString().trim());
							// 银行卡号
							String bankNumber = EditSetBankCardNumber.getText()
									.toString();
							// Masks all but the last four digits: "6222021234567890" gives twelve
							// asterisks followed by "7890". replace swaps every occurrence of the
							// prefix, which for a card number is the one at the start.
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < bankNumber.length() - 4; i++) {
								sb.append("*");
							}
							String number = bankNumber.substring(0, bankNumber
									.length() - 4);
							bankNumber = bankNumber.replace(number,
									sb.toString());
							// 显示
							mTxtBankNumOne.setText(bankNumber);
							mImgBankIconOne.setImageBitmap(map

							.get(TxtSetBankCardBankName.getText().toString()
									.trim()));
							mTxtBankZtBtnOne.setText("等待审核");
							// 设置显示
							mLinBankCardViewOne.setVisibility(View.VISIBLE);
							mLinBankCardViewLing.setVisibility(View.GONE);

							showToast("提交成功,正在审核");
						} else if (res.obj.toString().equals("10001")) {
							showToast("提交失败");
						} else if (res.obj.toString().equals("20002")) {
							showToast("同一用户只能绑定一张银行卡");
						}
						break;
					// After a successful submission the amount, delete and empty panels are
					// hidden, and the status button is disabled so it cannot resubmit.
					case TIJIAO_MONEY_WHAT:
						if (res.obj.toString().equals("10000")) {
							showToast("提交成功");
							mLinBankCardViewThree.setVisibility(View.GONE);
							mLinBankCardViewFive.setVisibility(View.GONE);
							mLinBankCardViewLing.setVisibility(View.GONE);
							mTxtBankZtBtnOne.setText("等待确认");
							mTxtBankZtBtnOne.setEnabled(false);

						} else if (res.obj.toString().equals("10001")) {
							showToast("提交失败");
						} else if (res.obj.toString().equals("10009")) {
							showToast("参数为空");
						} else if (res.obj.toString().equals("10009")) {
							showToast("没有找到相关信息");
						}
						break;
					case SELECT_BANKCARD_WHAT:
						try {

							// The reply is a JSON array whose last element holds "code" and whose
							// second-to-last element holds the card record, e.g. [{card fields},
							// {"code":"10000"}]. With fewer than two elements on code 10000,
							// getJSONObject throws JSONException, which is caught and printed, and
							// the panels stay as they were.
							JSONArray ja = new JSONArray(res.obj.toString());
							JSONObject jo = ja.getJSONObject(ja.length() - 1);
							if (jo.getString("code").equals("10000")) {
								JSONObject jo2 = ja
										.getJSONObject(ja.length() - 2);

								// 银行卡状态
								String f_bank_num = jo2.getString("f_bank_num");
								// 银行卡号
								String bank_num = jo2.getString("bank_num");
								// 绑定银行卡
								mBindingNum = jo2.getString("binding_num");
								// Masking works as in the bind reply, applied to the card number
								// from the server.
								StringBuffer sb = new StringBuffer();
								for (int i = 0; i < bank_num.length() - 4; i++) {
									sb.append("*");
								}
								String number = bank_num.substring(0, bank_num
										.length() - 4);
								bank_num = bank_num.replace(number,
										sb.toString());
								// 添加银行名称
								BankName = jo2.getString("bank_name");
								// 开户地址
								jo2.getString("bank_address");
								// 姓名
								jo2.getString("name");

								// f_bank_num picks the layout. 2 and 3 show the card with a
								// disabled waiting label. 4 adds the amount panel and the "确认"
								// label. 5 adds the fifth panel and the "删除" label. 6 shows
								// mBtnTixian and the "解除绑定" label. 1 and 7 show the empty panel
								// with a toast. Any other value changes nothing.
								if (f_bank_num.equals("2")) {
									mLinBankCardViewOne
											.setVisibility(View.VISIBLE);
									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("等待审核");
									mTxtBankZtBtnOne.setEnabled(false);
								} else if (f_bank_num.equals("3")) {
									mLinBankCardViewOne
											.setVisibility(View.VISIBLE);
									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("等待确认");
									mTxtBankZtBtnOne.setEnabled(false);
								} else if (f_bank_num.equals("4")) {
									mLinBankCardViewOne
											.setVisibility(View.VISIBLE);
									mLinBankCardViewThree
											.setVisibility(View.VISIBLE);
									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("确认");
								} else if (f_bank_num.equals("5")) {
									mLinBankCardViewOne
											.setVisibility(View.VISIBLE);
									mLinBankCardViewFive
											.setVisibility(View.VISIBLE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("删除");
								} else if (f_bank_num.equals("6")) {
									mLinBankCardViewOne
											.setVisibility(View.VISIBLE);
									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.GONE);
									mBtnTixian.setVisibility(View.VISIBLE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("解除绑定");
								} else if (f_bank_num.equals("7")) {
									showToast("当前没有绑定银行卡,请先绑定银行卡");

									mLinBankCardViewLing
											.setVisibility(View.VISIBLE);

									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewOne.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));

								} else if (f_bank_num.equals("1")) {
									showToast("当前没有绑定银行卡,请先绑定银行卡");

									mLinBankCardViewLing
											.setVisibility(View.VISIBLE);

									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewOne.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));

								}
							} else if (jo.getString("code").equals("10001")) {
								mLinBankCardViewOne.setVisibility(View.GONE);
								mLinBankCardViewFive.setVisibility(View.GONE);
								mLinBankCardViewThree.setVisibility(View.GONE);
								mLinBankCardViewLing
										.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case DELECT_BANK_WHAT:
						// A successful delete hides every card-related panel and shows the empty
						// one, the same layout as the no-card state.
						if (res.obj.toString().equals("10000")) {
							mLinBankCardViewOne.setVisibility(View.GONE);
							mLinBankCardViewFive.setVisibility(View.GONE);
							mLinBankCardViewThree.setVisibility(View.GONE);
							mLinBankCardViewLing.setVisibility(View.VISIBLE);
							showToast("删除成功");
						} else if (res.obj.toString().equals("10001")) {
							showToast("删除失败");
						} else if (res.obj.toString().equals("10009")) {
							showToast("参数为空");
						} else if (res.obj.toString().equals("20003")) {
							showToast("没有找到信息");
						}
						break;
					default:
						break;
					}
				}

			}

		};
	};
}
