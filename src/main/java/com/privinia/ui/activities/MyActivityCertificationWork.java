/*
 * Screen for submitting or viewing a work certification made of a company name, a job and one
 * photo. The "job" intent extra picks the mode: "0" opens an empty form, and other values query
 * the server through myChakanData. For "1" the reply fills a list, and for "2" and "3" it fills
 * and locks the form. Submitting is two steps through mHandler: the chosen bitmaps are uploaded
 * first, and then the certification is sent with the first returned image string. mImgFlag, bms
 * and imgArray are shared between the click handler, the picture viewers and the handler.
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
import com.privinia.entities.SuccessfulCertification;
import com.privinia.entities.WorkCertification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 职业认证
 *
 */
public class MyActivityCertificationWork extends TitleActivity implements View.OnClickListener {
	/**
	 * Request codes that mHandler switches on via msg.what, so each code must differ from the
	 * others.
	 */
	private static final int WORK_CERTIFICATION_CHAXUN_WHAT = 14352418;
	private ImageView mImgWork, mImgWorkBtn;
	private Button mBtnWorkTijiao, mBtnWeitongguo;
	private EditText mEditCompanName, mEditJop;
	private RelativeLayout mRelIsNO;
	private LinearLayout mLinXinxi;
	private static final int WORK_CERTIFICATION_WHAT = 13369412;
	private static final int WORK_CERTIFICAION_IMG_WHAT = 11350817;
	private ArrayList<SuccessfulCertification> mArrayList = new ArrayList<>();
	/**
	 * Chosen bitmaps keyed by mImgTag. Only key 0 is ever set, so picking again replaces the
	 * earlier photo, and submission uploads every value.
	 */
	private HashMap<Integer, Bitmap> bms = new HashMap<>();
	/**
	 * Image strings from query results, appended each time a mode "2" or "3" query succeeds, and
	 * shown by isWork.
	 */
	private ArrayList<String> imgArray = new ArrayList<>();
	private ListView mListJob;
	private String mJob;
	/**
	 * Becomes true once a photo is picked or loaded from the server, and decides whether tapping
	 * the image shows the real picture or the template.
	 */
	private boolean mImgFlag = false;
	private int mImgTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MAX_IMGS = Integer.MAX_VALUE;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_certification_work);
		setTitle(getString(R.string.work));
		// initViews must run first because initListener uses the views it assigns; initViews also
		// starts the query for modes other than "0".
		initViews();
		initListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_work:// 点击空图标
			// With a photo present, isWork shows it according to the mode; otherwise showWork
			// shows the template picture.
			if (ismImgFlag()) {
				isWork(mJob, 0);
			} else {
				showWork("work", 0);
			}
			break;
		case R.id.img_work_btn:
			mImgTag = 0;
			choicePicture();
			break;
		case R.id.btn_work_tijiao:
			// Submission needs both trimmed fields non-empty, a drawable on the image and at least
			// one picked bitmap. A server-loaded photo alone leaves bms empty and fails this
			// check.
			if (TextUtils.isEmpty(mEditJop.getText().toString().trim())
					|| TextUtils.isEmpty(mEditCompanName.getText().toString().trim())
					|| mImgWork.getDrawable() == null || bms.isEmpty()) {
				showToast(getString(R.string.certification_isNo));
			} else {
				onSubmitClicked();
			}
			break;
//		若认证失败从新提交写信息
		case R.id.btn_job_chongxintijiao:
			// Hides the failed-result panel and shows the form again so it can be refilled; mJob
			// keeps its value.
			mRelIsNO.setVisibility(View.GONE);
			mLinXinxi.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}

	private void onSubmitClicked() {
		if (hasNetConnected()) {
			showProgressCircle();
			// An anonymous BaseController is used only for its upload call, and the result comes
			// back on mHandler under WORK_CERTIFICAION_IMG_WHAT.
			new BaseController(this, mHandler) {
			}.upload("auth", new ArrayList<Bitmap>(bms.values()), WORK_CERTIFICAION_IMG_WHAT);
		} else {
			showToast(getString(R.string.code_failure_net_exception));
		}

	}

	/**
	 * Messages whose obj is not a Response are ignored, and the progress circle stays up in that
	 * case.
	 */
	final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.obj instanceof Response) {
				Response res = (Response) msg.obj;
				switch (msg.what) {
				case WORK_CERTIFICAION_IMG_WHAT:
					if (res.isSuccessful) {
						// Only the first uploaded image string goes into the certification; with
						// one picked bitmap the list has one entry.
						ArrayList<String> array = (ArrayList<String>) res.obj;
						WorkCertification work = new WorkCertification(ZubuApp.getUser_2().getUserId(),
								mEditCompanName.getText().toString().trim(), mEditJop.getText().toString().trim(), array.get(0));
						// The progress circle stays shown until the WORK_CERTIFICATION_WHAT reply
						// arrives.
						new CertificataionController().workController(mHandler, WORK_CERTIFICATION_WHAT, work);
					} else {
						dismissProgressCircle();
						showToast("图片失败");
					}
					break;
				case WORK_CERTIFICATION_WHAT:
					dismissProgressCircle();
					if (res.isSuccessful) {

						// Reply codes: "10000" locks the form and marks it pending, "10001" says
						// it is already verified, and any other value shows the parameter message.
						// An unsuccessful reply only hides the progress circle.
						if (res.obj.toString().equals("10000")) {
							mEditJop.setEnabled(false);
							mEditCompanName.setEnabled(false);
							mImgWorkBtn.setEnabled(false);
							mBtnWorkTijiao.setText(getString(R.string.certification_isDai));
							mBtnWorkTijiao.setEnabled(false);
							showToast(getString(R.string.certificationi_isOk));
						} else if (res.obj.toString().equals("10001")) {
							Toast.makeText(MyActivityCertificationWork.this,
									"身份已验证,无需重复验证", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(MyActivityCertificationWork.this,
									"传入的参数存在null或", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case WORK_CERTIFICATION_CHAXUN_WHAT:
					dismissProgressCircle();
					if (res.isSuccessful) {
						// Mode "1" shows all records in the list, while modes "2" and "3" read
						// only the first, so an empty result there would throw at get(0).
						mArrayList = (ArrayList<SuccessfulCertification>) res.obj;
						if (mJob.equals("1")) {

							ChaxunCertificationAdapter chaxun = new ChaxunCertificationAdapter(
									mArrayList, MyActivityCertificationWork.this);
							mListJob.setAdapter(chaxun);
						} else if (mJob.equals("2")) {
							setmImgFlag(true);
							mEditCompanName.setText(mArrayList.get(0).getAuth_realname());
							mEditJop.setText(mArrayList.get(0).getAuth_cer_remark());
							ImageLoader.getInstance().displayImage(mArrayList.get(0).getAuth_cer_pic1(), mImgWork);
							imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
							mEditCompanName.setEnabled(false);
							mEditJop.setEnabled(false);
							mImgWorkBtn.setEnabled(false);
							// Mode "2" keeps a disabled button labelled as processing, whereas
							// mode "3" below hides the button entirely.
							mBtnWorkTijiao.setText("正在处理");
							mBtnWorkTijiao.setEnabled(false);
						} else if (mJob.equals("3")) {
							setmImgFlag(true);
							mEditCompanName.setText(mArrayList.get(0).getAuth_realname());
							mEditJop.setText(mArrayList.get(0).getAuth_cer_remark());
							ImageLoader.getInstance().displayImage(mArrayList.get(0).getAuth_cer_pic1(), mImgWork);
							imgArray.add(mArrayList.get(0).getAuth_cer_pic1());
							mEditCompanName.setEnabled(false);
							mImgWorkBtn.setEnabled(false);
							mEditJop.setEnabled(false);
							mBtnWorkTijiao.setVisibility(View.GONE);
						}
						dismissProgressCircle();
					} else {
						dismissProgressCircle();
					}

					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	protected void initViews() {
		mImgWork = (ImageView) findViewById(R.id.img_work);
		mImgWorkBtn = (ImageView) findViewById(R.id.img_work_btn);
		mBtnWorkTijiao = (Button) findViewById(R.id.btn_work_tijiao);
		mEditCompanName = (EditText) findViewById(R.id.edit_work_companName);
		mEditJop = (EditText) findViewById(R.id.edit_work_job);
		mLinXinxi = (LinearLayout) findViewById(R.id.lin_job_xinxi);
		mRelIsNO = (RelativeLayout) findViewById(R.id.rel_job_isNo);
		mListJob = (ListView) findViewById(R.id.list_job_weitongguo);
		// The header is added while the list has no adapter; the adapter is set later, only when
		// the mode "1" query returns.
		View listViewHead = LayoutInflater.from(this).inflate(
				R.layout.view_identiry_listheadview, null);
		mListJob.addHeaderView(listViewHead);
		mBtnWeitongguo = (Button) findViewById(R.id.btn_job_chongxintijiao);
		mBtnWeitongguo.setOnClickListener(this);
		// The launching intent must carry "job", because a null extra would make the equals call
		// below throw.
		mJob = getIntent().getStringExtra("job");
		if (mJob.equals("0")) {
			mImgWork.setImageResource(R.drawable.img_tupianmoban);
		} else if (mJob.equals("1")) {
			System.out.println("        1    ");
			mLinXinxi.setVisibility(View.GONE);
			mRelIsNO.setVisibility(View.VISIBLE);
			myChakanData();
		} else if (mJob.equals("2")) {
			System.out.println("     2");
			myChakanData();
		} else {
			System.out.println("     3");
			myChakanData();
		}

	}

	public void myChakanData() {
		if (hasNetConnected()) {
			showProgressCircle();
			new ChaxunCertifiation().chaxunCer(mHandler,
					WORK_CERTIFICATION_CHAXUN_WHAT,
					ZubuApp.getUser_2().getUserId() + "", "3", mJob);
		} else {
			showToast(getString(R.string.code_failure_net_exception));
		}

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {
		mImgWork.setOnClickListener(this);
		mImgWorkBtn.setOnClickListener(this);
		mBtnWorkTijiao.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 显示用户大图
	 * 
	 * @param zt
	 * @param tag
	 */
	public void showWork(String zt, int tag) {
		// zt is unused. Only tag 0 is mapped to the template, so any other tag passes null to
		// showPicture.
		Bitmap imgmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.img_tupianmoban);
		HashMap<Integer, Bitmap> school = new HashMap<Integer, Bitmap>();
		school.put(0, imgmap);
		showPicture(school.get(tag));
	}

	@Override
	protected void onImgChoiced(ArrayList<Bitmap> bms, Bitmap bm) {
		// The pick is stored under the current tag; only tag 0 also updates the preview and sets
		// mImgFlag.
		this.bms.put(mImgTag, bm);
		switch (mImgTag) {
		case 0:
			setmImgFlag(true);
			mImgWork.setImageBitmap(bm);
			break;
		default:
			break;
		}
	}

	public boolean ismImgFlag() {
		return mImgFlag;
	}

	public void setmImgFlag(boolean mImgFlag) {
		this.mImgFlag = mImgFlag;
	}

	/**
	 * 查看用户当前职业认证证件信息
	 * 
	 * @param zt
	 * @param tag
	 */
	public void isWork(String zt, int tag) {
		// Modes "0" and "1" show the locally picked bitmap, modes "2" and "3" show the server
		// images, and any other value shows nothing.
		if (zt.equals("0")) {
			showPicture(bms.get(tag));
		} else if (zt.equals("1")) {
			showPicture(bms.get(tag));
		} else if (zt.equals("2")) {
			showPictures(imgArray, tag);
		} else if (zt.equals("3")) {
			showPictures(imgArray, tag);
		}
	}
}
