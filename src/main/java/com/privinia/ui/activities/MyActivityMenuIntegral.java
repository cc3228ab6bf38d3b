/*
 * Shows the user's points total, current and next grade and the progress toward the next grade,
 * with a title-bar button to the points history and a link to the points rules. onCreate binds the
 * views, builds the title button and registers listeners in that order, then, if online,
 * getIntefreal shows a progress circle and asks getIntegralController for data, replying through
 * mHandler. handleMessage parses the reply as a JSON array whose last element carries a status
 * code and whose first element carries the figures, and fills the views from those figures.
 */
package com.privinia.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinia.R;
import com.privinia.constent.Constent;
import com.privinia.controller.getIntegralController;
import com.privinia.entities.Response;
import com.privinia.utils.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面 ---> 积分
 *
 */
public class MyActivityMenuIntegral extends TitleActivity implements View.OnClickListener {

	// 获取积分请求标识
	private static final int GET_INTEGRAL_WHAT = 13305191;
	// 右上角积分明细标识
	private static final int INTEGRAL_TITLE_RIGHT_DETAIL = 16723427;

	private TextView mTxtIntegralNum; // 积分数量
	private TextView mTxtStartNumber; // 起始数字
	private TextView mTxtEndNumber; // 结束数字
	private TextView mTxtNowGrade; // 当前等级
	private TextView mTxtNextGrade; // 下一等级
	private TextView mTxtIntegraMingxi; // 积分明细
	private ProgressBar mPerIntegraGrade; // 积分进度

	/**
	 * Title-bar button built in code by initTitleRightText; it has no layout id and is null until
	 * that method runs.
	 */
	private TextView mTextTitleDetailBtn;
	private TextView mLinIntegralGuize; // 积分规则

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_menu_integral);
		setTitle(getString(R.string.integral));

		// initListener uses mTextTitleDetailBtn, so initTitleRightText must run before it or the
		// listener call fails on a null button.
		initViews();
		initTitleRightText();
		initListener();

		if (!hasNetConnected()) {
			showToast(getString(R.string.code_failure_net_exception));
		} else {
			getIntefreal();
		}
	}

	@Override
	protected void initViews() {
		mLinIntegralGuize = (TextView) findViewById(R.id.txt_integral_guize);
		// 当前积分
		mTxtIntegralNum = (TextView) findViewById(R.id.txt_now_integral);
		// 进度起始值
		mTxtStartNumber = (TextView) findViewById(R.id.txt_integral_start);
		// 进度结束值
		mTxtEndNumber = (TextView) findViewById(R.id.txt_integral_end);
		// 当前等级
		mTxtNowGrade = (TextView) findViewById(R.id.txt_integral_startgrade);
		// 下一等级
		mTxtNextGrade = (TextView) findViewById(R.id.txt_integral_endgrade);
		// 积分明细
		mTxtIntegraMingxi = (TextView) findViewById(R.id.txt_integral_grade_detal);
		// 积分进度条
		mPerIntegraGrade = (ProgressBar) findViewById(R.id.pro_integral_grade);

	}

	@Override
	protected void initSetting() {
	}

	@Override
	protected void initListener() {
		mTextTitleDetailBtn.setOnClickListener(this);
		mLinIntegralGuize.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	/**
	 * 初始化标题 右端文本
	 */
	public void initTitleRightText() {
		mTextTitleDetailBtn = new TextView(this);
		// This id is the only way onClick can recognise the button, since it comes from no layout.
		mTextTitleDetailBtn.setId(INTEGRAL_TITLE_RIGHT_DETAIL);
		mTextTitleDetailBtn.setText(getString(R.string.integraldetail));
		mTextTitleDetailBtn.setTextColor(0xFFffffff);
		mTextTitleDetailBtn.setPadding(10, 10, 10, 10);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		mTextTitleDetailBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Text size is set in sp and the right margin converted from 10 dp by ViewUtils, while the
		// padding stays in raw pixels.
		lp.rightMargin = ViewUtils.dp2Pix(10);
		addViewToTitleContainer(mTextTitleDetailBtn, lp);
	}

	/**
	 * 进入页面的时候获取积分信息
	 */
	public void getIntefreal() {
		showProgressCircle();
		new getIntegralController().getIntegral(mHandler, GET_INTEGRAL_WHAT,
				Constent.Urls.GET_INTEGRAL_URL);
	}

	/**
	 * Handler 处理显示过程和数据信息
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismissed first so the circle goes away on every message, including failures and
			// malformed JSON.
			dismissProgressCircle();
			Object res1 = msg.obj;
			if (res1 instanceof Response) {
				Response res = (Response) res1;
				if (res.isSuccessful) {
					JSONArray ja;
					try {
						ja = new JSONArray(res.obj.toString());
						// The last array element carries the status code; only "10000" means the
						// figures in element 0 are valid.
						JSONObject jo1 = ja.getJSONObject(ja.length() - 1);
						if (jo1.getString("code").equals("10000")) {
							JSONObject jo2 = ja.getJSONObject(0);
							int grade_name_first = jo2
									.getInt("grade_name_first");
							int grade_name_max = jo2.getInt("grade_name_max");
							int grade_integral_first = jo2
									.getInt("grade_integral_first");
							int grade_integral_second = jo2
									.getInt("grade_integral_second");
							int gapintegral = jo2.getInt("gapintegral");
							int integral = jo2.getInt("integral");
							// Progress spans only the current grade band: with
							// grade_integral_first 100, grade_integral_second 300 and integral
							// 180, max becomes 200 and progress 80.
							int maxProNumber = grade_integral_second
									- grade_integral_first;

							// 进度条最大值设定
							mPerIntegraGrade.setMax(maxProNumber);

							// 进度条当前值
							mPerIntegraGrade.setProgress(integral - grade_integral_first);

							// 当前积分数量
							mTxtIntegralNum.setText(integral + "".trim());

							// 当前等级的积分数量
							mTxtStartNumber.setText(grade_integral_first + ""
									.trim());

							// 下一等级的积分数
							mTxtEndNumber.setText(grade_integral_second + ""
									.trim());

							// 是否满级和满级的判断
							if (grade_name_first < grade_name_max) {
								// Below the top grade the labels show the current grade and the
								// one after it, with gapintegral as the points still needed.
								mTxtNowGrade.setText(grade_name_first + ""
										.trim());
								mTxtNextGrade.setText((grade_name_first + 1)
										+ "".trim());
								mTxtIntegraMingxi.setText("您当前还差"
										+ gapintegral + "积分升级");
							} else if (grade_name_first == grade_name_max) {
								// At the top grade both labels move back one, so with
								// grade_name_max 5 they read 4 and 5; a grade above the maximum
								// changes no labels.
								mTxtNowGrade.setText((grade_name_first - 1)
										+ "".trim());
								mTxtNextGrade.setText(grade_name_first + ""
										.trim());
								mTxtIntegraMingxi.setText("您目前已达到满级");
							}
						} else {
							// Any code other than "10000" shows a toast and leaves the views
							// unchanged.
							showToast("获取失败");
						}

					} catch (JSONException e) {
						// Parse errors only print the stack trace, and the screen keeps its
						// previous values.
						e.printStackTrace();
					}

				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent mIntent = null;
		// The title button is matched by its code-assigned id and the rules text by its layout id;
		// the rules screen gets its heading from the "title" extra.
		switch (v.getId()) {
		case INTEGRAL_TITLE_RIGHT_DETAIL:
			// 点击查看积分详情
			mIntent = new Intent(this, MyActivityMenuIntegralDetail.class);
			startActivity(mIntent);
			break;
		case R.id.txt_integral_guize:
			mIntent = new Intent(this, MyActivityPaokeXieyi.class);
			mIntent.putExtra("title", "积分规则");
			startActivity(mIntent);

			break;
		}

	}

}
