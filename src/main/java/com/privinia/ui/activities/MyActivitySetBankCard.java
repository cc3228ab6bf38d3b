/*
 * Lets the user bind a single bank card, follow its review state and act on it, with every server
 * reply arriving on one Handler. On start it builds a map from bank names to icon bitmaps, wires
 * the views and listeners, and asks for the current card. The query reply decides which of four
 * panels is visible and which label the one action button carries. Later clicks either validate
 * the form and submit a new card, or dispatch on that label to submit an amount, delete, or unbind
 * after a dialog. mBindingNum, taken from the query reply, is the key that the amount and delete
 * requests send.
 */
package com.privinia.ui.activities;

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
import com.privinia.constent.Constent;
import com.privinia.controller.SetBankCardController;
import com.privinia.entities.Response;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyActivitySetBankCard extends TitleActivity implements
		View.OnClickListener {
	private LinearLayout linSetbankcardSelectbank;
	private TextView TxtSetBankCardBankName;
	private EditText EditSetBankCardNumber, EditSetBankCarPeopleName;
	private Button BtnSetBankCarTijiao;
	private EditText EditBankCardCity;
	/**
	 * Card summary panel (One), amount entry panel (Three), the extra panel shown in state 5
	 * (Five), and the empty no-card panel (Ling); the handler switches these on and off.
	 */
	private LinearLayout mLinBankCardViewOne;
	private ImageView mImgBankIconOne;
	private TextView mTxtBankNameOne;
	private TextView mTxtBankNumOne;
	private TextView mTxtBankZtBtnOne;
	private LinearLayout mLinBankCardViewThree;
	private EditText mEditBankMoney;
	private LinearLayout mLinBankCardViewFive;
	private LinearLayout mLinBankCardViewLing;
	/**
	 * Assigned only when the query reply has code 10000, and read by getSetTijiaoMoney and
	 * getDelect; it is null until that reply arrives.
	 */
	private String mBindingNum;
	/**
	 * Bank name from the query reply; it is also the key used to fetch the icon from map.
	 */
	private String BankName;
	/**
	 * Each request passes its own code as the message what, and mHandler switches on it to know
	 * which reply it holds.
	 */
	private static final int SET_BANKCARD_WHAT = 12268630;
	private static final int SELECT_BANKCARD_WHAT = 13371783;
	private static final int TIJIAO_MONEY_WHAT = 11171412;
	private static final int DELECT_BANK_WHAT = 15615352;

	/**
	 * Parallel to bankName: the icon at index i belongs to the name at index i, and the pairing is
	 * only as good as the order of both arrays.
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
	private String bankName[] = { "中国工商银行", "中国建设银行", "中国农业银行", "中国邮政", "中国银行",
			"中国招商银行", "中国交通银行", "浦发银行", "中国广大银行", "中国中信银行", "中国平安银行", "华夏银行",
			"广发银行", "重庆银行", "重庆农村商业银行", "兴业银行", "重庆三峡银行", "哈尔滨银行", "成都银行",
			"恒丰银行", "大连银行", "汉口银行" };
	/**
	 * Bank display name to decoded icon; a name that is not in the table yields null from get.
	 */
	private HashMap<String, Bitmap> map = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_set_bankcard);
		setTitle(getString(R.string.setbankcasr));
		// Runs up to bankIcon.length, so bankName must have at least as many entries; both hold
		// 22. The bitmaps are decoded once here and reused by every reply.
		for (int i = 0; i < bankIcon.length; i++) {
			map.put(bankName[i],
					BitmapFactory.decodeResource(getResources(), bankIcon[i]));
		}
		initViews();
		initListener();
		// Runs after initViews and initListener because its reply writes to the views found there.
		getSecectBankCard();
	}

	@Override
	protected void initViews() {
		linSetbankcardSelectbank = (LinearLayout) findViewById(R.id.lin_set_bankcard_Selectbank);
		TxtSetBankCardBankName = (TextView) findViewById(R.id.txt_set_bankcard_bankname);
		EditSetBankCardNumber = (EditText) findViewById(R.id.edit_bankcard_cardnum);
		EditSetBankCarPeopleName = (EditText) findViewById(R.id.edit_bankcard_username);
		BtnSetBankCarTijiao = (Button) findViewById(R.id.btn_bankcard_tijiao);
		EditBankCardCity = (EditText) findViewById(R.id.edit_bankcard_city);
		mLinBankCardViewOne = (LinearLayout) findViewById(R.id.lin_bank_zt_one);
		mImgBankIconOne = (ImageView) findViewById(R.id.img_bank_iconone);
		mTxtBankNameOne = (TextView) findViewById(R.id.txt_bank_name1);
		mTxtBankNumOne = (TextView) findViewById(R.id.txt_bank_num1);
		mTxtBankZtBtnOne = (TextView) findViewById(R.id.txt_bankcard_btnone);
		mTxtBankZtBtnOne.setOnClickListener(this);
		mLinBankCardViewThree = (LinearLayout) findViewById(R.id.lin_bank_zt_three);
		mEditBankMoney = (EditText) findViewById(R.id.edit_bank_money);
		mLinBankCardViewFive = (LinearLayout) findViewById(R.id.lin_bank_zt_five);
		mLinBankCardViewLing = (LinearLayout) findViewById(R.id.lin_bank_zt_ling);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {
		linSetbankcardSelectbank.setOnClickListener(this);
		BtnSetBankCarTijiao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 10000 is the value onActivityResult checks before it copies the chosen bank
		// name.
		case R.id.lin_set_bankcard_Selectbank:
			Intent mIntentSelectBank = new Intent(MyActivitySetBankCard.this,
					MyActivitySelectBank.class);
			startActivityForResult(mIntentSelectBank, 10000);
			break;
		case R.id.btn_bankcard_tijiao:
			// Checks run in order (network, bank chosen, card number, holder name, address), and
			// the first failure shows a toast and stops. The trimmed card number must be 16 to 19
			// characters: 15 is rejected, 19 is accepted.
			if (!hasNetConnected()) {
				showToast(getString(R.string.code_failure_net_exception));
				return;
			}
			if (TextUtils.isEmpty(TxtSetBankCardBankName.getText().toString()
					.trim())) {
				showToast("请选择银行");
				return;
			}
			if (TextUtils.isEmpty(EditSetBankCardNumber.getText().toString()
					.trim())
					|| EditSetBankCardNumber.getText().toString().trim()
							.length() < 16
					|| EditSetBankCardNumber.getText().toString().trim()
							.length() > 19) {
				showToast("银行卡账号输入有误");
				return;
			}
			if (TextUtils.isEmpty(EditSetBankCarPeopleName.getText().toString()
					.trim())) {
				showToast("持卡人姓名不能为空");
				return;
			}
			if (TextUtils.isEmpty(EditBankCardCity.getText().toString().trim())) {
				showToast("开户地址不能为空");
				return;
			}
			getSetBankCard();
			break;
		// The action depends on the label the query reply put on the button: "确认" submits an
		// amount, "删除" deletes, "解除绑定" asks before unbinding. Other labels, such as "等待审核", fall
		// through with no action.
		case R.id.txt_bankcard_btnone:
			if (!hasNetConnected()) {
				showToast(getString(R.string.code_failure_net_exception));
				return;
			}
			if (mTxtBankZtBtnOne.getText().toString().equals("确认")) {
				if (TextUtils.isEmpty(mEditBankMoney.getText().toString()
						.trim())) {
					showToast("请输入金额");
					return;
				}
				getSetTijiaoMoney();
			}
			if (mTxtBankZtBtnOne.getText().toString().equals("删除")) {
				getDelect();
			}
			if (mTxtBankZtBtnOne.getText().toString().equals("解除绑定")) {
				// Unbinding asks first, while delete in state 5 runs at once; both end in the same
				// delete request.
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						MyActivitySetBankCard.this);
				builder.setMessage("是否解除绑定当前银行卡?");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The panels change before the delete reply arrives. On code 10000
								// the DELECT branch sets them to the same state again.
								mLinBankCardViewOne.setVisibility(View.GONE);
								mLinBankCardViewLing
										.setVisibility(View.VISIBLE);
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
								// Cancel also closes the whole activity, not just the dialog.
								finish();
							}
						});
				builder.show();
			}
			break;
		}
	}

	/**
	 * Created without a Looper during instance initialization, so it is bound to the main thread
	 * and handleMessage can touch views directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed for every message, including failed or non-Response ones, so the spinner
			// from getSecectBankCard always closes.
			dismissProgressCircle();
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				// Unsuccessful responses are dropped here without a toast or any view change.
				if (res.isSuccessful) {
					switch (msg.what) {
					case TIJIAO_MONEY_WHAT:
						// On success the amount and extra panels are hidden and the button becomes
						// a disabled "等待确认" (awaiting confirmation).
						if (res.obj.toString().equals("10000")) {
							showToast("提交成功");
							mLinBankCardViewThree.setVisibility(View.GONE);
							mLinBankCardViewFive.setVisibility(View.GONE);
							mLinBankCardViewLing.setVisibility(View.GONE);
							mTxtBankZtBtnOne.setText("等待确认");
							mTxtBankZtBtnOne.setEnabled(false);
						} else {
							if (res.obj.toString().equals("10001")) {
								showToast("提交失败");
							} else {
								if (res.obj.toString().equals("10009")) {
									showToast("参数为空");
								} else {
									if (res.obj.toString().equals("10009")) {
										showToast("没有找到相关信息");

									}
								}
							}
						}
						break;
					case SET_BANKCARD_WHAT:
						if (res.obj.toString().equals("10000")) {
							mTxtBankNameOne.setText(TxtSetBankCardBankName
									.getText().toString().trim());
							String bankNumber = EditSetBankCardNumber.getText()
									.toString();
							// mask all but the last four digits
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < bankNumber.length() - 4; i++) {
								sb.append("*");
							}
							// Example: for 6222021234567890 the loop builds 12 stars, number is
							// the first 12 digits, and replace gives ************7890.
							String number = bankNumber.substring(0,
									bankNumber.length() - 4);
							bankNumber = bankNumber
									.replace(number, sb.toString());
							mTxtBankNumOne.setText(bankNumber);
							// The icon is looked up by the exact trimmed name shown in the picker
							// field, so it must match a bankName entry.
							mImgBankIconOne
									.setImageBitmap(map
											.get(TxtSetBankCardBankName
													.getText().toString()
													.trim()));
							mLinBankCardViewOne.setVisibility(View.VISIBLE);
							mLinBankCardViewLing.setVisibility(View.GONE);
							// The button stays enabled, but onClick has no branch for this label,
							// so taps do nothing until the next query.
							mTxtBankZtBtnOne.setText("等待审核");
							showToast("提交成功,正在审核");
						} else {
							if (res.obj.toString().equals("10001")) {
								showToast("提交失败");
							} else {
								// Code 20002 means the account already has a card; only one card
								// can be bound per user.
								if (res.obj.toString().equals("20002")) {
									showToast("同一用户只能绑定一张银行卡");
								}
							}
						}
						break;
					case SELECT_BANKCARD_WHAT:
						JSONArray ja;
						try {
							// The reply is a JSON array: its last element carries "code", and the
							// element before it holds the card record. Code 10000 therefore needs
							// at least two elements.
							ja = new JSONArray(res.obj.toString());
							JSONObject jo = ja.getJSONObject(ja.length() - 1);
							if (jo.getString("code").equals("10000")) {
								JSONObject jo2 = ja.getJSONObject(ja.length() - 2);
								String f_bank_num = jo2.getString("f_bank_num");
								String bank_num = jo2.getString("bank_num");
								mBindingNum = jo2.getString("binding_num");
								StringBuffer sb = new StringBuffer();
								// Same masking as the submit branch: every character except the
								// last four becomes a star.
								for (int i = 0; i < bank_num.length() - 4; i++) {
									sb.append("*");
								}
								String number = bank_num.substring(0,
										bank_num.length() - 4);
								bank_num = bank_num.replace(number,
										sb.toString());
								BankName = jo2.getString("bank_name");
								jo2.getString("bank_address");
								jo2.getString("name");
								// States: 2 shows the card with a disabled "等待审核" (awaiting
								// review); 3 shows it with a disabled "等待确认" (awaiting
								// confirmation); 4 adds the amount panel with "确认" (confirm); 5
								// adds panel Five with "删除" (delete); 6 shows "解除绑定" (unbind); 7
								// shows only the empty panel and fills the hidden card texts. Any
								// other value leaves the views as they were.
								if (f_bank_num.equals("2")) {
									mLinBankCardViewOne.setVisibility(View.VISIBLE);
									mLinBankCardViewFive.setVisibility(View.GONE);
									mLinBankCardViewThree.setVisibility(View.GONE);
									mLinBankCardViewLing.setVisibility(View.GONE);
									mTxtBankNameOne.setText(BankName);
									mTxtBankNumOne.setText(bank_num);
									mImgBankIconOne.setImageBitmap(map
											.get(BankName));
									mTxtBankZtBtnOne.setText("等待审核");
									mTxtBankZtBtnOne.setEnabled(false);
								} else {
									if (f_bank_num.equals("3")) {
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
									} else {
										if (f_bank_num.equals("4")) {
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
										} else {
											if (f_bank_num.equals("5")) {
												mLinBankCardViewOne
														.setVisibility(View.VISIBLE);
												mLinBankCardViewFive
														.setVisibility(View.VISIBLE);
												mLinBankCardViewThree
														.setVisibility(View.GONE);
												mLinBankCardViewLing
														.setVisibility(View.GONE);
												mTxtBankNameOne
														.setText(BankName);
												mTxtBankNumOne
														.setText(bank_num);
												mImgBankIconOne
														.setImageBitmap(map
																.get(BankName));
												mTxtBankZtBtnOne.setText("删除");
											} else {
												if (f_bank_num.equals("6")) {
													mLinBankCardViewOne
															.setVisibility(View.VISIBLE);
													mLinBankCardViewFive
															.setVisibility(View.GONE);
													mLinBankCardViewThree
															.setVisibility(View.GONE);
													mLinBankCardViewLing
															.setVisibility(View.GONE);
													mTxtBankNameOne
															.setText(BankName);
													mTxtBankNumOne
															.setText(bank_num);
													mImgBankIconOne
															.setImageBitmap(map
																	.get(BankName));
													mTxtBankZtBtnOne
															.setText("解除绑定");
												} else {
													if (f_bank_num.equals("7")) {
														mLinBankCardViewLing
																.setVisibility(View.VISIBLE);
														mLinBankCardViewFive
																.setVisibility(View.GONE);
														mLinBankCardViewThree
																.setVisibility(View.GONE);
														mLinBankCardViewOne
																.setVisibility(View.GONE);
														mTxtBankNameOne
																.setText(BankName);
														mTxtBankNumOne
																.setText(bank_num);
														mImgBankIconOne
																.setImageBitmap(map
																		.get(BankName));
													}
												}
											}
										}
									}
								}
							} else {
								// Code 10001 leaves only the empty no-card panel visible, so the
								// user can bind a card.
								if (jo.getString("code").equals("10001")) {
									mLinBankCardViewOne
											.setVisibility(View.GONE);
									mLinBankCardViewFive
											.setVisibility(View.GONE);
									mLinBankCardViewThree
											.setVisibility(View.GONE);
									mLinBankCardViewLing
											.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case DELECT_BANK_WHAT:
						// Code 10000 returns the screen to the empty no-card panel.
						if (res.obj.toString().equals("10000")) {
							mLinBankCardViewOne.setVisibility(View.GONE);
							mLinBankCardViewFive.setVisibility(View.GONE);
							mLinBankCardViewThree.setVisibility(View.GONE);
							mLinBankCardViewLing.setVisibility(View.VISIBLE);
							showToast("删除成功");
						} else {
							if (res.obj.toString().equals("10001")) {
								showToast("删除失败");
							} else {
								if (res.obj.toString().equals("10009")) {
									showToast("参数为空");
								} else {
									if (res.obj.toString().equals("20003")) {
										showToast("没有找到信息");
									}
								}
							}
						}
						break;
					}
				}
			}
		};
	};

	/**
	 * Sends the trimmed form fields; the reply comes back as SET_BANKCARD_WHAT. The caller checks
	 * the form first.
	 */
	public void getSetBankCard() {
		new SetBankCardController().setBankCard(mHandler, SET_BANKCARD_WHAT,
				EditSetBankCardNumber.getText().toString().trim(),
				TxtSetBankCardBankName.getText().toString().trim(),
				EditSetBankCarPeopleName.getText().toString().trim(),
				EditBankCardCity.getText().toString().trim(),
				Constent.Urls.SET_BANLCARD_URL);
	}

	public void getSetTijiaoMoney() {
		// The amount is converted to a string in the smallest unit. Example: "12.345" becomes
		// 1234.5 after movePointRight(2), 1235 after HALF_UP rounding, and "1235.0" once
		// doubleValue is joined with "".
		String cents;
		try {
			cents = new BigDecimal(mEditBankMoney.getText().toString().trim())
					.movePointRight(2).setScale(0, RoundingMode.HALF_UP)
					.doubleValue() + "";
		} catch (NumberFormatException e) {
			showToast("请输入金额");
			return;
		}
		// Sends mBindingNum, so the query reply must have arrived with code 10000 first.
		new SetBankCardController().getSetBankTijiaoMoney(mHandler,
				TIJIAO_MONEY_WHAT, mBindingNum, cents,
				Constent.Urls.SET_BANK_TIJIAO_MONEY);
	}

	public void getSecectBankCard() {
		// The only request that shows the spinner; mHandler hides it when any message arrives.
		showProgressCircle();
		new SetBankCardController().getSelectBankCard(mHandler,
				SELECT_BANKCARD_WHAT, Constent.Urls.SELECT_BANLCARD_URL);
	}

	public void getDelect() {
		// Targets the card whose binding number came from the last query reply.
		new SetBankCardController().getDelectBank(mHandler, DELECT_BANK_WHAT,
				mBindingNum, Constent.Urls.DELECT_BANK_URL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Fills the bank name field only for the picker request (10000) when it returns result
		// code 10001. Submit requires that field, and it keys the icon lookup.
		if (requestCode == 10000 && resultCode == 10001) {
			TxtSetBankCardBankName.setText(data.getStringExtra("BankName"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
