/*
 * Runs the school certification screen, whose behaviour depends on the "shcool" status string
 * passed in the intent. For status "0" the user picks a photo, enters a school name and submits.
 * For other statuses the screen first queries the stored certification and fills in or locks the
 * form. Submitting takes two network round trips, both answered through mHandler. First the chosen
 * bitmaps are uploaded. The first URL returned is then sent with the name and the user id as the
 * certification.
 */
package com.privinia.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.ChaxunCertificationAdapter;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.controller.BaseController;
import com.privinia.controller.CertificataionController;
import com.privinia.controller.ChaxunCertifiation;
import com.privinia.entities.Response;
import com.privinia.entities.SchoolCertificataion;
import com.privinia.entities.SuccessfulCertification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 学校认证界面
 * @FileName: MyActivityCertificationSchool.java 
 */
public class MyActivityCertificationSchool extends TitleActivity implements
		View.OnClickListener {
	private ImageView mImgSchool; // 学校认证照片显示
	private ImageView mImgSchoolBtn; // 可点击按钮
	private Button mBtnSchoolTijiao; // 提交
	private EditText mEditSchoolName; // 学校名称
	private LinearLayout mLinXinxi; // 认证信息界面
	private RelativeLayout mRelIsNO; // 审核未通过
	private Button mBtnWeitonguo;	// 审核未通过 重新提交按钮
	private ListView mListViewSchoo;	// 审核未通过的显示内容
	/**
	 * Holds the records returned by the status query; index 0 supplies the name and picture for
	 * statuses "2" and "3".
	 */
	private ArrayList<SuccessfulCertification> mArrayList = new ArrayList<SuccessfulCertification>(); // 字段
	/**
	 * Status string from the intent, read in initViews and again in the handler and in isSchool to
	 * choose what to show.
	 */
	private String mSchool;
	/**
	 * Chosen photos keyed by mImgTag, so picking again with the same tag replaces the earlier
	 * photo rather than adding a second one.
	 */
	private HashMap<Integer, Bitmap> bms = new HashMap<Integer, Bitmap>();
	/**
	 * Remote picture URLs from the status query, used by isSchool for statuses "2" and "3"; each
	 * query response appends to it.
	 */
	private ArrayList<String> imgArray = new ArrayList<String>();
	/**
	 * True once a photo exists, either picked locally or known from the server for statuses "2"
	 * and "3". Submission is refused while it is false.
	 */
	private boolean mImgFlag = false; // 标记是否已有照片

	public boolean ismImgFlag() {
		return mImgFlag;
	}

	public void setmImgFlag(boolean mImgFlag) {
		this.mImgFlag = mImgFlag;
	}

	private int mImgTag; // 选择的照片

	private static final int SCHOOL_CERTIFICATION_WHAT = 0x00CC0098; // 学校认证提交
	private static final int SCHOOL_CERTIFICATION_IMG_WHAT = 0x00DF3300;
	private static final int SCHOOL_CERTIFICATION_CHAXUN_WHAT = 0x00CC0099;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so anything the inherited creation reads already sees
		// this value.
		MAX_IMGS = Integer.MAX_VALUE;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_certification_school);
		// 标题
		setTitle(getString(R.string.school));
		initViews();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_school:
			// With a photo present, it is shown from the local or remote source that fits the
			// status; otherwise the default sample image is shown.
			if (ismImgFlag()) {
				isSchool(mSchool, 0);
			} else {
				showSchool("school", 0);
			}

			break;
		case R.id.img_school_btn:
			// 选择学校认证照片
			mImgTag = 0;
			choicePicture();
			break;
		case R.id.btn_school_tijiao:
        	// 验证提交信息
    		System.out.println(" 提交");
			// Both a non-blank school name and a chosen photo are required before the upload
			// starts.
			if (TextUtils.isEmpty(mEditSchoolName.getText().toString().trim())
					|| !mImgFlag) {
				showToast(getString(R.string.certification_isNo));
			} else {
				// 照片
				System.out.println("上传");
				onSubmitClickedScool();
			}
			break;
		case R.id.btn_school_chongxintijiao:
			mRelIsNO.setVisibility(View.GONE);
			mLinXinxi.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Asks for the stored certification of type "2" for the current user. The answer comes back as
	 * SCHOOL_CERTIFICATION_CHAXUN_WHAT.
	 */
	public void myChakanData() {
		if (hasNetConnected()) {
			dismissProgressCircle();
			new ChaxunCertifiation().chaxunCer(mHandler,
					SCHOOL_CERTIFICATION_CHAXUN_WHAT,
					ZubuApp.getUser_2().getUserId() + "".trim(), "2",
					mSchool);
		} else {
			showToast(getString(R.string.code_failure_net_exception));
		}
	}

	@Override
	protected void initViews() {
		mImgSchool = (ImageView) findViewById(R.id.img_school);
		mImgSchoolBtn = (ImageView) findViewById(R.id.img_school_btn);
		mBtnSchoolTijiao = (Button) findViewById(R.id.btn_school_tijiao);
		// 信息
		mEditSchoolName = (EditText) findViewById(R.id.edit_school_schooName);
		// 控件
		mLinXinxi = (LinearLayout) findViewById(R.id.lin_school_xinxi);
		mRelIsNO = (RelativeLayout) findViewById(R.id.rel_school_isNo);
		// 审核失败的页面
		mListViewSchoo = (ListView) findViewById(R.id.list_school_weitongguo);
		View listViewHead = LayoutInflater.from(this).inflate(
				R.layout.view_identiry_listheadview, null);
		mListViewSchoo.addHeaderView(listViewHead);
		mBtnWeitonguo = (Button) findViewById(R.id.btn_school_chongxintijiao);
		mBtnWeitonguo.setOnClickListener(this);

		// The intent must carry this extra. If it is missing, mSchool is null and the equals call
		// below throws.
		mSchool = getIntent().getStringExtra("shcool");
		if (mSchool.equals("0")) { // 默认图
			mImgSchool.setImageResource(R.drawable.img_xuexiaorenzheng);
		} else if (mSchool.equals("1")) { // 未通过
			System.out.println("        1    ");
			mLinXinxi.setVisibility(View.GONE);
			mRelIsNO.setVisibility(View.VISIBLE);
			myChakanData();
		} else if (mSchool.equals("2")) {// 待审核
			System.out.println("     2");
			myChakanData();
		} else {// 已经通过的
			System.out.println("     3");
			myChakanData();
		}

	}

	private void onSubmitClickedScool() { // 提交的
		if (hasNetConnected()) {
			showProgressCircle();
			// The anonymous subclass only gives access to upload. The result comes back as
			// SCHOOL_CERTIFICATION_IMG_WHAT, and the certification itself is sent only after that
			// reply arrives.
			new BaseController(this, mHandler) {
			}.upload("auth",
					new ArrayList<Bitmap>(bms.values()),
					SCHOOL_CERTIFICATION_IMG_WHAT);
		} else {
			showToast(getString(R.string.code_failure_net_exception));
		}
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mImgSchool.setOnClickListener(this);
		mImgSchoolBtn.setOnClickListener(this);
		mBtnSchoolTijiao.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {
		// Stores the bitmap under the current tag, which is 0 for the single school photo.
		this.bms.put(mImgTag, bm);
		switch (mImgTag) {
		case 0:
			setmImgFlag(true);
			mImgSchool.setImageBitmap(bm);
			break;
		}
	}

	/**
	 * Builds a one-entry map with key 0 from the default drawable. Any tag other than 0 therefore
	 * passes null to showPicture.
	 */
	public void showSchool(String zt, int tag) {
		// 临时数据
		Bitmap imgmap = BitmapFactory.decodeResource(
				this.getResources(),
				com.privinia.R.drawable.img_xuexiaorenzheng);
		HashMap<Integer, Bitmap> school = new HashMap<Integer, Bitmap>();
		school.put(0, imgmap);
		showPicture(school.get(tag));
	}

	/**
	 * Statuses "0" and "1" preview the locally chosen bitmap. Statuses "2" and "3" preview the
	 * server URLs collected in imgArray. Any other status shows nothing.
	 */
	public void isSchool(String zt, int tag) {
		if (zt.equals("0")) { // 默认
			showPicture(bms.get(tag));
		} else if (zt.equals("1")) { // 未通过
			showPicture(bms.get(tag));
		} else if (zt.equals("2")) {
			showPictures(imgArray, tag);
		} else if (zt.equals("3")) {
			showPictures(imgArray, tag);
		}
	}

	/**
	 * Messages whose obj is not a Response are ignored. Each case below dismisses the progress
	 * circle for its request.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;

				switch (msg.what) {
				case SCHOOL_CERTIFICATION_WHAT:
					dismissProgressCircle();
					if (res.isSuccessful) {
						// Only when the result string equals "10000" are the inputs locked and the
						// button switched to the pending label. The other two results only show a
						// toast.
						if (res.obj.toString().equals("10000")) {
							mEditSchoolName.setEnabled(false);
							mImgSchoolBtn.setEnabled(false);
							mBtnSchoolTijiao
									.setText(getString(R.string.certification_isDai));
							mBtnSchoolTijiao.setEnabled(false);
							showToast(getString(R.string.certificationi_isOk));
						} else if (res.obj.toString().equals("10001")) {
							Toast.makeText(MyActivityCertificationSchool.this,
									"身份已验证,无需重复验证", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyActivityCertificationSchool.this,
									"传入的参数存在null或", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				case SCHOOL_CERTIFICATION_CHAXUN_WHAT:
					if (res.isSuccessful) {
						/** 根据返回的字段判断显示的信息 */
						mArrayList = (ArrayList<SuccessfulCertification>) res.obj;
						if (mSchool.equals("1")) { // 未通过
							ChaxunCertificationAdapter chaxun = 
									new ChaxunCertificationAdapter(
									mArrayList, MyActivityCertificationSchool.this);
							// 显示原因的数据集合
							mListViewSchoo.setAdapter(chaxun);
						} else if (mSchool.equals("2")) { // 待审核
							// Marking a photo as present lets a tap on the image open the server
							// picture through isSchool.
							setmImgFlag(true);
							mEditSchoolName.setText(mArrayList.get(0)
									.getAuth_realname());
							ImageLoader.getInstance().displayImage(
									mArrayList.get(0).getAuth_cer_pic1(),
									mImgSchool);
							mEditSchoolName.setEnabled(false);
							mBtnSchoolTijiao
									.setText(getString(R.string.certification_isDai));
							// 图片
							imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
							mImgSchoolBtn.setEnabled(false);
							mBtnSchoolTijiao.setEnabled(false);
						} else if (mSchool.equals("3")) { // 通过
							setmImgFlag(true);
							mEditSchoolName.setText(mArrayList.get(0)
									.getAuth_realname());
							ImageLoader.getInstance().displayImage(
									mArrayList.get(0).getAuth_cer_pic1(),
									mImgSchool);
							// 图片
							imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
							mEditSchoolName.setEnabled(false);
							mBtnSchoolTijiao.setEnabled(false);
							mImgSchoolBtn.setEnabled(false);
							// An approved certification hides the submit button entirely, while a
							// pending one keeps it visible but disabled with the pending label.
							mBtnSchoolTijiao.setVisibility(View.GONE);
						}
						dismissProgressCircle();
					} else {
						dismissProgressCircle();
					}
					break;
				case SCHOOL_CERTIFICATION_IMG_WHAT:
					if (res.isSuccessful) {
						dismissProgressCircle();
						// Element 0 is the first uploaded URL. Only one photo slot is used, so
						// only that one URL is sent as the certification picture.
						ArrayList<String> arrList = (ArrayList<String>) res.obj;
						SchoolCertificataion school = new SchoolCertificataion(
								ZubuApp.getUser_2().getUserId(),
								mEditSchoolName.getText().toString().trim(),
								arrList.get(0));
						ImageLoader.getInstance().displayImage(
								school.getAuth_cer_pic1(), mImgSchool);
						// Its reply arrives as SCHOOL_CERTIFICATION_WHAT and is handled in the
						// first case above.
						new CertificataionController().workController(mHandler,
								SCHOOL_CERTIFICATION_WHAT, school);
					} else {
						dismissProgressCircle();
						showToast("图片失败");
					}
					break;
				}
			}
		};
	};
}
