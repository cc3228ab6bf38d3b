/*
 * Lets the user pay for a task with one of three payment channels, optionally offsetting part of
 * the price with vouchers and platform balance. A pull-to-refresh, triggered automatically on
 * open, loads the balance and voucher amounts, which stay at -1 until then. Tapping pay starts an
 * asynchronous chain whose replies all come back through HandlerCallBack by message code: read
 * task images, then either upload them and publish the task or, in fast-pay mode, look up the
 * existing order; then request a pay charge, launch the payment screen and handle its result. The
 * pay button stays disabled while the chain runs and is re-enabled on every failure branch.
 */
package com.privinia.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.app.ZubuApp;
import com.privinia.controller.TaskController;
import com.privinia.controller.UserController;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskIndent;
import com.privinia.utils.CheckableViewManager;
import com.privinia.utils.Handler;
import com.privinia.utils.Log;
import com.privinia.utils.ShowToast;
import com.privinia.utils.StorageUtils;
import com.privinia.utils.ViewUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

import java.util.ArrayList;

/**
 * 选择支付方式activity
 * 
 * */
public class ChoicePayMethodActivity extends TitleActivity implements
		CheckableViewManager.OnChoicedListener<CheckedTextView>,
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, PtrHandler {
	/**
	 * Message codes that tell HandlerCallBack which asynchronous request a reply belongs to; they
	 * must stay distinct from one another.
	 */
	private static final int HANDLER_WHAT_UPDATE_TASK_IMGS = 244;
	private static final int HANDLER_WHAT_GET_TASK_IMGS = 3875;
	private static final int HANDLER_WHAT_PUBLISH_TASK = 3522;
	private static final int HANDLER_WHAT_GET_PAY_CHARGE = 3273;
	private static final int HANDLER_WHAT_QUERY_INDENT_NUMBER = 3902;
	private static final int HANDLER_WHAT_GET_USER_BALANCE = 111;

	/**
	 * 用来向保存activity
	 * 
	 * */
	private class SavedInstanceKey {
		/**
		 * Bundle keys used by onSaveInstanceState and restoreInstance.
		 */
		public static final String CURRENT_PAY_METHOD_KEY = "current.pay.method.key";
		public static final String USE_USEVOUCHERS = "use_usevouchers";
	}

	private CheckedTextView aliPay;// 支付宝
	private CheckedTextView weixinPay;// 微信
	private CheckedTextView umPay;// 银联
	private CheckBox cbUseVouchers;// 优惠券
	private CheckBox cbxUingPlatformMoney;// 是否使用平台余额支付
	private Button btnPay;
	private CheckableViewManager<CheckedTextView> mCVM;
	private TaskController mTaskController;
	private Handler mHandler;
	private Task mTask;
	private TaskIndent mTaskIndent;
	/**
	 * When true, the task already exists, so image upload and publishing are skipped and the order
	 * is looked up by task number instead.
	 */
	private boolean fastPay;// 是否快速支付
	private int task_num;

	// UI
	private TextView tvVouchers;// 抵用券
	private TextView tvVouchersOffset;
	private TextView tvPlatformAvailableMoney;// 平台可用余额

	private TextView tvMoney;// 金额

	private PtrFrameLayout refreshLayout;
	private ScrollView contentContainer;
	private UserController mUserController;

	/**
	 * 用来拦截或者是其他错误操作, 当前的支付方式
	 * 
	 * */
	private int currentPayMethod = PayMethod.PAY_METHOD_INVALIDATE;
	/**
	 * Request code passed to startActivityForResult in pay and matched in onActivityResult.
	 */
	private static final int REQUEST_CODE_PAYMENT = 0xffc3;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SavedInstanceKey.CURRENT_PAY_METHOD_KEY,
				currentPayMethod);
		// 用的优惠券
		outState.putBoolean(SavedInstanceKey.USE_USEVOUCHERS,
				cbUseVouchers.isChecked());
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.view_activity_issue_select_pay);
		setTitle(R.string.choicec_pay_method);

		// The task extra is required: the next lines and most money calculations dereference mTask
		// without a null check.
		mTask = (Task) getIntent().getSerializableExtra(
				"to.pay.method.choice.activity.key");
		task_num = getIntent().getIntExtra("task_num", 0);
		// The value read from the "task_num" extra is replaced by the task's own number, so only
		// the serialized task decides it.
		task_num = mTask.getTaskNum();
		fastPay = getIntent().getBooleanExtra(
				"to.pay.method.choice.activity.is.pay.key", false);

		initViews();
		initListener();
		initData();
		// Restoring runs after initData so that the saved voucher checkbox and pay method override
		// the fresh defaults.
		if (savedInstance != null) {
			restoreInstance(savedInstance);
		}
	}

	/**
	 * Amounts in cents from the server; -1 means the balance has not been loaded yet, which
	 * onCheckedChanged checks before recomputing the price.
	 */
	private int voucher = -1;
	private int platformMoney = -1;

	private void initRefreshLayout() {
		final StoreHouseHeader header = new StoreHouseHeader(activity);
		header.setTextColor(0xffe50150);
		header.setPadding(0, ViewUtils.dp2Pix(15), 0, ViewUtils.dp2Pix(15));
		header.initWithString("YOU PAO");
		refreshLayout.setHeaderView(header);
		refreshLayout.addPtrUIHandler(header);
		refreshLayout.setDurationToCloseHeader(500);
		refreshLayout.setLoadingMinTime(500);
		// 延迟触发自动刷新
		refreshLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.autoRefresh(true);
			}
		}, 100);
	}

	/**
	 * 还原
	 * 
	 * */
	private void restoreInstance(Bundle savedInstance) {
		currentPayMethod = savedInstance
				.getInt(SavedInstanceKey.CURRENT_PAY_METHOD_KEY);
		cbUseVouchers.setChecked(savedInstance
				.getBoolean(SavedInstanceKey.USE_USEVOUCHERS));
		// The voucher amount is still -1 here, because the balance is only reloaded by the delayed
		// auto-refresh.
		refreshMoney();
		// All three options are cleared first so that only the saved method ends up checked; an
		// unknown or invalid saved value leaves none checked.
		aliPay.setChecked(false);
		umPay.setChecked(false);
		weixinPay.setChecked(false);
		switch (currentPayMethod) {
		case PayMethod.PAY_METHOD_ALIPAY:
			aliPay.setChecked(true);
			break;
		case PayMethod.PAY_METHOD_UMPAY:
			umPay.setChecked(true);
			break;
		case PayMethod.PAY_METHOD_WEIXINPAY:
			weixinPay.setChecked(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		aliPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_ali_pay);
		weixinPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_weixin_pay);
		umPay = (CheckedTextView) findViewById(R.id.rb_activity_issue_select_pay_up_pay);
		tvVouchers = (TextView) findViewById(R.id.tv_view_activity_choice_pay_method_vouchers);
		tvVouchersOffset = (TextView) findViewById(R.id.tv_view_activity_choice_pay_method_vouchers_offset);
		tvMoney = (TextView) findViewById(R.id.tv_view_activity_choice_pay_method_task_money);
		cbUseVouchers = (CheckBox) findViewById(R.id.cb_activity_choice_pay_method_using_vouchers);
		btnPay = (Button) findViewById(R.id.btn_activity_choice_pay_method_pay);
		refreshLayout = (PtrFrameLayout) findViewById(R.id.refresh_activity_choice_pay_method_ptr);
		tvPlatformAvailableMoney = (TextView) findViewById(R.id.tv_view_activity_choice_pay_method_available_platform_money);
		cbxUingPlatformMoney = (CheckBox) findViewById(R.id.cb_activity_choice_pay_method_using_platform);
		contentContainer = (ScrollView) findViewById(R.id.scroll_view_activity_choice_pay_method);

		// 下拉刷新
		initRefreshLayout();

		// The manager groups the three pay options; onChoiced and onPayClicked read its first
		// checked view as the chosen method.
		mCVM = new CheckableViewManager<CheckedTextView>();
		mCVM.add(aliPay);
		mCVM.add(umPay);
		mCVM.add(weixinPay);
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mCVM.setOnChoiceListener(this);
		// Only the voucher checkbox gets this listener; toggling the platform-balance checkbox
		// does not change the shown price.
		cbUseVouchers.setOnCheckedChangeListener(this);
		btnPay.setOnClickListener(this);
		refreshLayout.setPtrHandler(this);
	}

	@Override
	protected void initData() {
		// Negative values (the -1 "not loaded" marker) are shown as 0.00 rather than as a negative
		// amount.
		tvPlatformAvailableMoney
				.setText(String
						.format("%.2f",
								getAvailablePlatformMoney() / 100F < 0 ? 0
										: getAvailablePlatformMoney() / 100F));
		tvVouchers.setText(String.format("%.2f",
				getAvaliableVouchers() / 100F < 0 ? 0 : getAvaliableVouchers()
						/ 100F));
		tvVouchersOffset
				.setText(String
						.valueOf(computeAvaliableVouchersOffset() < 0 ? 0
								: computeAvaliableVouchersOffset()));
		refreshMoney();
	}

	private void refreshMoney() {
		// Task money is in cents and the offset in yuan, hence the *100 before subtracting.
		// Example: a 2000-cent task with a 1.0 yuan offset and vouchers checked gives (2000 - 100)
		// / 100 = 19.0.
		float money = (mTask.getMoney() - (cbUseVouchers.isChecked() ? (computeAvaliableVouchersOffset() * 100)
				: 0)) / 100F;
		tvMoney.setText(String.valueOf(money < 0 ? 0 : money));
	}

	/**
	 * 获取可用抵用券【分】
	 * 
	 * */
	private float getAvaliableVouchers() {
		return voucher;
	}

	private float getAvailablePlatformMoney() {
		return platformMoney;
	}

	/**
	 * 计算抵用券的优惠价格【元】
	 * 
	 * */
	private float computeAvaliableVouchersOffset() {
		// Vouchers may cover at most 5% of the task price. Example: a 2000-cent task caps the
		// offset at 100 cents; 60 cents of vouchers give 0.6 yuan, 300 cents give 1.0 yuan. Before
		// loading, voucher is -1, so this returns -0.01 and callers clamp it to 0.
		float avaliableVouchersOffset = mTask.getMoney() * 0.05F;
		return getAvaliableVouchers() < avaliableVouchersOffset ? getAvaliableVouchers() / 100F
				: avaliableVouchersOffset / 100F;
	}

	@Override
	public void onChoiced(ArrayList<CheckedTextView> checkables, int currentMode) {
		Log.e(TAG, checkables);
		// Only the first view in the list is checked; if it is unchecked, no method is selected
		// and currentPayMethod falls back to invalid.
		if (checkables.get(0).isChecked())
			switch (checkables.get(0).getId()) {
			case R.id.rb_activity_issue_select_pay_ali_pay:
				currentPayMethod = PayMethod.PAY_METHOD_ALIPAY;
				break;
			case R.id.rb_activity_issue_select_pay_up_pay:
				currentPayMethod = PayMethod.PAY_METHOD_UMPAY;
				break;
			case R.id.rb_activity_issue_select_pay_weixin_pay:
				currentPayMethod = PayMethod.PAY_METHOD_WEIXINPAY;
				break;
			default:
				break;
			}
		else {// 默认无支付
			currentPayMethod = PayMethod.PAY_METHOD_INVALIDATE;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 刷新数据
		if (voucher == -1) {
			ShowToast.showShort(this, getString(R.string.please_refresh_your_amount));
		} else {
			refreshMoney();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_choice_pay_method_pay:
			onPayClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * 当点击支付的时候
	 * 
	 * */
	private void onPayClicked() {
		ArrayList<CheckedTextView> choicesViews = mCVM.getCheckedViews();
		// Without platform balance a checked channel is required; null, empty and unchecked lists
		// each get the same toast.
		if (!cbxUingPlatformMoney.isChecked()) {
			if (choicesViews == null) {
				Log.e(TAG, "必须选择一种支付方式");
				ShowToast.showShort(this, getString(R.string.must_choice_once_pay_method));
				return;
			}
			if (choicesViews.isEmpty()) {
				Log.e(TAG, "必须选择一种支付方式");
				ShowToast.showShort(this, getString(R.string.must_choice_once_pay_method));
				return;
			}
			if (!choicesViews.get(0).isChecked()) {
				Log.e(TAG, "必须选择一种支付方式");
				ShowToast.showShort(this, getString(R.string.must_choice_once_pay_method));
				return;
			}
		} else {
			// With platform balance, a second channel is needed only when the balance is below the
			// task price. Example: a balance of 500 cents on a 2000-cent task with no channel
			// selected shows the dialog with 5.00.
			if (getAvailablePlatformMoney() < mTask.getMoney()) {// 余额不够
				if (choicesViews == null || choicesViews.isEmpty()
						|| !choicesViews.get(0).isChecked()) {// 未选择其他支付方式
					alertMoneyLess(getAvailablePlatformMoney());
					return;
				}
			}
		}

		// The button is disabled here and re-enabled by every failure branch in HandlerCallBack or
		// by onActivityResult, which blocks a second pay chain while one runs.
		showProgressCircle();
		btnPay.setEnabled(false);
		initHandlerAndTaskController();
		mTask.setTaskType(task_num);
		// The reply arrives as HANDLER_WHAT_GET_TASK_IMGS and continues in onTaskImgsObtained.
		mTaskController.readTaskImages(mTask, HANDLER_WHAT_GET_TASK_IMGS);
	}

	/**
	 * 当获得应该上传的图片数据的时候
	 * 
	 * @param task
	 * */
	private void onTaskImgsObtained(Task task) {
		// Fast pay skips upload and publishing; the order lookup reply goes to onTaskPublished
		// just like a newly published task. With no images to upload, the task is published
		// directly.
		if (fastPay)
			mTaskController.queryIndentNumberByTaskId(ZubuApp.getUser_2()
					.getUserId(), mTask.getTaskNum(),
					HANDLER_WHAT_QUERY_INDENT_NUMBER);
		else if (task.bms != null && task.bms.size() > 0)
			mTaskController.upload("taskimg", task.bms,
					HANDLER_WHAT_UPDATE_TASK_IMGS);
		else
			onTaskImgUploaded(null);
	}

	/**
	 * 金额不足，弹出对话框提示用户
	 * 
	 * @param money
	 * */
	private void alertMoneyLess(float money) {
		new AvailableMoneyAlertDialog(this, money).show();
	}

	/**
	 * 金额不足时，提示框
	 * 
	 * */
	public static class AvailableMoneyAlertDialog extends Dialog implements
			View.OnClickListener {
		private TextView tvAvailableMoney;
		private TextView tvUnderstand;
		/**
		 * Amount in cents, displayed divided by 100 with two decimals.
		 */
		private final double mMoney;

		public AvailableMoneyAlertDialog(Context context, double money) {
			super(context, R.style.NoTitleDialog);
			this.mMoney = money;
			init();
		}

		private void init() {
			setContentView(R.layout.dialog_pay_alert);
			tvAvailableMoney = (TextView) findViewById(R.id.tv_dialog_pay_alert_available_money);
			tvAvailableMoney.setText(String.format("%.2f", mMoney / 100D));
			tvUnderstand = (TextView) findViewById(R.id.tv_dialog_pay_alert_understand);
			tvUnderstand.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {
			dismiss();
		}
	}

	/**
	 * 当任务图片上传成功后
	 * */
	public void onTaskImgUploaded(ArrayList<String> urls) {
		// The uploaded URLs are assigned by position to the four image fields; entries past the
		// fourth are ignored, and a null list publishes the task without changing any images.
		if (mTask != null) {
			for (int i = 0; urls != null && i < urls.size(); i++) {
				switch (i) {
				case 0:
					mTask.setTaskImageMan(urls.get(0));
					break; // 发布者头像
				case 1:
					mTask.setTaskImageAssistantTall(urls.get(1));
					break;// 执行者第一个头像
				case 2:
					mTask.setTaskImageAssistantCentre(urls.get(2));
					break; // 执行者第二个头像
				case 3:
					mTask.setTaskImageAssistantBelow(urls.get(3));
					break;// 执行者第三个头像
				default:
					break;
				}
			}
			// The reply arrives as HANDLER_WHAT_PUBLISH_TASK and yields the order passed to
			// onTaskPublished.
			mTaskController.publishTask(mTask, HANDLER_WHAT_PUBLISH_TASK);
		}
	}

	/**
	 * 初始化handler和任务控制器
	 * 
	 * */
	private void initHandlerAndTaskController() {
		// Each object is created only once, so this can be called from both the refresh and the
		// pay path in any order; the controllers share the one handler, so all replies reach
		// HandlerCallBack.
		if (mHandler == null)
			mHandler = new Handler(this, new HandlerCallBack());
		if (mTaskController == null)
			mTaskController = new TaskController(this, mHandler);
		if (mUserController == null) {
			mUserController = new UserController(this, mHandler);
		}
	}

	/**
	 * 当任务支付成功
	 * */
	private void onPaySuccessful() {
		initHandlerAndTaskController();
		// 删除本地缓冲
		mTaskController.deleteTaskImages(StorageUtils.getCacheDir(this), -1);
		Intent intent = new Intent(this, MyActivityPush.class);
		intent.putExtra("to.task.push.number.activity.indent.key", mTaskIndent);
		startActivity(intent);
		// RESULT_OK tells the activity that started this screen that the task was paid.
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * 调用支付
	 * 
	 * @param charge
	 *            支付凭据
	 * */
	private void pay(String charge) {
		dismissProgressCircle();
		Intent intent = new Intent();
		String packageName = getPackageName();
		// The payment screen is addressed by a component name built from this app's package, with
		// the charge string as its extra.
		ComponentName componentName = new ComponentName(packageName,
				packageName + ".wxapi.WXPayEntryActivity");
		intent.setComponent(componentName);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE",
				charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/**
	 * 当支付完成后
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_PAYMENT:
			// Only a "success" pay_result counts as paid; any other result just re-enables the
			// button so the user can retry.
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");
				if ("success".equals(result)) {
					onPaySuccessful();
				} else {
					btnPay.setEnabled(true);
				}
			} else {
				showToast(getString(R.string.user_cancel_operation));
				btnPay.setEnabled(true);
				Log.e(TAG, "user canceled this request.");
			}
			break;
		default:
			break;
		}
	}

	private class HandlerCallBack implements android.os.Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			// Messages without a Response object are ignored, and every message is reported as
			// handled.
			if (message.obj instanceof Response) {
				Response res = (Response) message.obj;
				switch (message.what) {
				case HANDLER_WHAT_GET_USER_BALANCE:
					dismissProgressCircle();
					if (refreshLayout != null)
						refreshLayout.refreshComplete();
					if (res.isSuccessful) {
						// The balance reply holds platform money at index 0 and vouchers at index
						// 1, both in cents.
						final int[] infos = (int[]) res.obj;
						// 获得余额
						onUserBalanceObtained(infos[0], infos[1]);
					} else {
						btnPay.setEnabled(true);
						ShowToast.showShort(activity, getString(R.string.get_balance_failure_try_again));
					}
					break;
				case HANDLER_WHAT_UPDATE_TASK_IMGS:
					if (res.isSuccessful) {
						ArrayList<String> urls = (ArrayList<String>) res.obj;
						onTaskImgUploaded(urls);
					} else {
						btnPay.setEnabled(true);
						dismissProgressCircle();
						ShowToast.showShort(activity, getString(R.string.code_failure_image_upload));
					}
					break;
				case HANDLER_WHAT_GET_TASK_IMGS:
					if (res.isSuccessful) {
						Task task = (Task) res.obj;
						onTaskImgsObtained(task);
					} else {
						dismissProgressCircle();
						btnPay.setEnabled(true);
						ShowToast.showShort(activity, getString(R.string.get_task_img_failure));
					}
					break;
				case HANDLER_WHAT_PUBLISH_TASK:
					if (res.isSuccessful) {
						TaskIndent taskIndent = (TaskIndent) res.obj;
						onTaskPublished(taskIndent);
					} else {
						dismissProgressCircle();
						btnPay.setEnabled(true);
						switch (res.errorCode) {
						// Publishing failure code 10002 opens the certification prompt instead of
						// a generic error toast.
						case 10002:
							alertAuth();
							break;
						default:
							showToast(getString(R.string.publish_task_failure));
							break;
						}
					}
					break;
				case HANDLER_WHAT_GET_PAY_CHARGE:
					if (res.isSuccessful) {
						String charge = (String) res.obj;
						pay(charge);
					} else {
						switch (res.errorCode) {
						// For charge failure code 10002 the flow goes straight to onPaySuccessful
						// without launching any payment screen, and returns early so the button
						// stays disabled.
						case 10002:
							onPaySuccessful();
							return true;
						default:
							btnPay.setEnabled(true);
							dismissProgressCircle();
							showToast(getString(R.string.pay_failure));
							break;
						}

					}
					break;
				case HANDLER_WHAT_QUERY_INDENT_NUMBER:
					if (res.isSuccessful) {
						TaskIndent taskIndent = (TaskIndent) res.obj;
						onTaskPublished(taskIndent);
					} else {
						dismissProgressCircle();
						btnPay.setEnabled(true);
						ShowToast.showShort(activity, getString(R.string.get_indent_details_failure));
					}
					break;
				default:
					break;
				}
			}
			return true;
		}
	}

	/**
	 * 当用户余额获取后
	 * 
	 * @param voucher
	 *            用户的抵用券金额(分)
	 * @param platformMoney
	 *            用户的平台金额(分)
	 */
	private void onUserBalanceObtained(int platformMoney, int voucher) {
		// Note the argument order: platform money comes first, vouchers second. initData then
		// updates the balance labels with the new amounts.
		this.voucher = voucher;
		this.platformMoney = platformMoney;
		initData();
		refreshMoney();
	}

	private void onTaskPublished(TaskIndent taskIndent) {
		// The order is kept so that onPaySuccessful can pass it to the next screen.
		this.mTaskIndent = taskIndent;
		initHandlerAndTaskController();
		// Stays null when no channel is checked, as when paying entirely from platform balance.
		String payMethod = null;
		if (mCVM.getCheckedViews() != null
				&& !mCVM.getCheckedViews().isEmpty()) {
			switch (mCVM.getCheckedViews().get(0).getId()) {
			case R.id.rb_activity_issue_select_pay_ali_pay:
				payMethod = "alipay";
				break;
			case R.id.rb_activity_issue_select_pay_up_pay:
				payMethod = "upmp";
				break;
			case R.id.rb_activity_issue_select_pay_weixin_pay:
				payMethod = "wx";
				break;
			default:
				break;
			}
		}

		// 请求支付
		float platformMoney = getAvailablePlatformMoney();
		boolean usingPlatformPay = cbxUingPlatformMoney.isChecked();
		boolean usingVoucherPay = cbUseVouchers.isChecked();

		// The reply arrives as HANDLER_WHAT_GET_PAY_CHARGE; on success, pay launches the payment
		// screen with the returned charge.
		mTaskController.getPayCharge(taskIndent.getMoney(),
				taskIndent.getTaskNum(), taskIndent.getIndentNum(), payMethod,
				platformMoney, usingVoucherPay, usingPlatformPay,
				HANDLER_WHAT_GET_PAY_CHARGE);
	}

	/**
	 * 弹出没有认证的消息框
	 * */
	private void alertAuth() {
		(new android.app.AlertDialog.Builder(this))
				.setTitle(getString(R.string.alert))
				.setMessage(getString(R.string.not_certification))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirming opens the certification screen; this screen stays
								// open with the pay button re-enabled.
								Intent intent = new Intent(activity,
										MyActivityMenuCertification.class);
								startActivity(intent);
							}
						}).create().show();
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Pull-down is checked against the scroll view instead of the passed content view, so
		// refresh starts only when the scroll view is at its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				contentContainer, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The progress circle is dismissed and the refresh closed in the
		// HANDLER_WHAT_GET_USER_BALANCE branch, on success or failure.
		showProgressCircle();
		initHandlerAndTaskController();
		mUserController.getUserBalance(ZubuApp.getUser_2().getUserId(),
				HANDLER_WHAT_GET_USER_BALANCE);
	}

	/**
	 * Distinct markers for the selected channel held in currentPayMethod and saved across
	 * recreation; -1 means no channel is selected.
	 */
	public static final class PayMethod {
		public static final int PAY_METHOD_INVALIDATE = -1;
		public static final int PAY_METHOD_ALIPAY = 0x000000ff;
		public static final int PAY_METHOD_UMPAY = 0x0000f001;
		public static final int PAY_METHOD_WEIXINPAY = 0x000ff002;
	}
}
