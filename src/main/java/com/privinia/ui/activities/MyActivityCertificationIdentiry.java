/*
 * Runs the identity-certification screen for the current user. On creation it asks the server for
 * this user's review state. Depending on that state it shows a dialog, or swaps the entry form for
 * the rejection panel. The user types a name, ID number and city and picks three photos
 * (full-body, front, back) from the album or camera. picNum remembers which photo slot is being
 * filled across the popup, the picker and onActivityResult; setImageView decodes and shows the
 * image, and its path goes into mPhotoList. Submitting validates the fields and posts them, with
 * the three files, as one multipart request.
 */
package com.privinia.ui.activities;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.SuccessfulCertification;
import com.privinia.frame.fragment.AbAlertDialogFragment;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.image.AbImageLoader;
import com.privinia.frame.progress.AbHorizontalProgressBar;
import com.privinia.frame.util.AbDialogUtil;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.utils.KeyBoardUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description:TODO(身份认证界面)
 */
public class MyActivityCertificationIdentiry extends TitleActivity
		implements View.OnClickListener {
	
	private ScrollView IdentiryScroView;	//外部滚动布局
	private ImageView mImgIdentityQuanshen;	//全身照图片
	private ImageView mImgIdentityZheng;	//正面照图片
	private ImageView mImgIdentityFan;		//反面照图片
	private ImageView mBtnImgIndertityQuanshen;	//全身照执行按钮
	private ImageView mBtnImgIndertityZheng;//正面照执行按钮
	private ImageView mBtnImgIndertityFan;	//反面照执行按钮
	private EditText mEditIdentityName;		//姓名输入框
	private EditText mEditIdentityNumber;	//身份证号输入框
	private EditText mEditIdentityCity;		//所在城市输入框
	private Button mBtnIdentityTijiao;		//提交按钮
	
	private PopupWindow popupWindow;		//选择相机或者图片库
	private View view;
	
	/**
	 * Holds the "state" string from the review query; "0" is only the starting value until a
	 * successful response overwrites it.
	 */
	private String mIdentiry = "0";			//审核结果;
	private RelativeLayout mReLXinxi;		//填写资料
	private RelativeLayout mRelIsNO;		//认证未通过页面
	
	private Button mBtnWeitongguo;			//重新提交按钮(未通过页面)
	private ListView mListViewIdentiry;		//未通过页面listview
	private ArrayList<SuccessfulCertification> mArrayList = new ArrayList<SuccessfulCertification>(); // 认证成功数据集合
	
	private static final int IDENTIRY_CERTIFICATION_WHAT = 11219762; // 认证请求
	private static final int IDENTIRY_CERTIFICATION_CHAXUN_WHAT = 13303825; //查询审核信息
	private static final int IDENTIRY_CERTIFICATION_IMG_WHAT = 14417937; //上传照片
	/**
	 * Has exactly three entries, indexed by picNum - 1 (0 full-body, 1 front, 2 back); a null
	 * entry means that photo has not been chosen yet, and submission is refused while any null
	 * remains.
	 */
	private List<String> mPhotoList = null;
	/**
	 * Used by the review query; initHttp must run before Shenfenchaxun, which reads this field.
	 */
	private AbHttpUtil abHttpUtil = null;
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int PICK_IMAGE_ACTIVITY_REQUEST_CODE = 200;
	// 拍照后的全路径
	private String picFileFullName;
	
	/**
	 * Non-null only while the upload progress dialog is open: it is set in the request's onStart
	 * and cleared in onFinish.
	 */
	private DialogFragment mAlertDialog = null;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Number of steps the upload progress bar is divided into; onProgress scales bytes into the
	 * range 0..max.
	 */
	private int max = 3;
	private int progress = 0;
	// 进度条对象
	private AbHorizontalProgressBar mAbProgressBar;
	private TextView numberText;
	private TextView maxText;
	/**
	 * Photo slot being filled: 1 full-body, 2 front, 3 back, -1 none; set by the slot buttons and
	 * reset to -1 by setImageView once an image is shown.
	 */
	private int picNum = -1;
	private AbImageLoader mAbImageLoader = null;
	
	/**
	 * Last full-size decode from setImageView; null after a failed decode, which onActivityResult
	 * checks before recording a path.
	 */
	private Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_activity_certification_identity);
		setTitle(getString(R.string.identiry));
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbImageLoader = new AbImageLoader(MyActivityCertificationIdentiry.this);
		// Copying Arrays.asList of an empty String[3] gives a list of three nulls, so set(slot,
		// path) works for any slot from 0 to 2.
		mPhotoList = new ArrayList<String>(Arrays.asList(new String[3]));	//按全身、正面、反面顺序保存
		
		
		initHttp();		//初始化网络请求
		// The response callback touches mReLXinxi and mRelIsNO, which initViews assigns; the views
		// must be bound before that response is handled.
		Shenfenchaxun(); //初始化审核信息
		
		initViews();
		initListener();
		
		// Runs 50 ms later, after this method returns, and resets the outer scroll view to its
		// top.
		mImgIdentityFan.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				IdentiryScroView.scrollTo(0, 0);
				
			}
		}, 50);
		
	}
	
	/**
	 * @Description:TODO(身份验证查询)
	 */
	private void Shenfenchaxun() {
		// The circle is dismissed in both onSuccess and onFinish.
		showProgressCircle();
		AbRequestParams params = new AbRequestParams();
		params.put("STYPE", "100025");
		// The user id is concatenated without quotes, so DATA is valid JSON only if getSelf_UserId
		// renders as a JSON value.
		params.put("DATA", "{\"userId\":" + Zubu.getSelf_UserId() + "}");
		
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissProgressCircle();
				// 获取整个的json字符串
				try {
					JSONObject jo = new JSONObject(content);
					
					// 读取内容
					String code = jo.getString("code").toString();
					// The value is discarded, but getString still throws when "msg" is absent, and
					// that sends control to the catch below.
					jo.getString("msg").toString();
					// Only code "100" is read further; any other code shows the server-error
					// dialog, whose buttons both close the screen.
					if (code.equals("100")) {
						JSONObject joitem;
						joitem = jo.getJSONObject("result");
						mIdentiry = joitem.getString("state");				//返回审核结果------
						
						// Example: a result of {"state":"-1"} shows the not-yet-submitted dialog.
						// Its positive button only removes the dialog and leaves the form usable,
						// while the negative button closes the activity.
						if (mIdentiry.equals("-1")) {
							
							AbDialogUtil.showAlertDialog(activity,
									"还未提交资料", "是否认证",
									new AbAlertDialogFragment.AbDialogOnClickListener() {
										@Override
										public void onPositiveClick() {
											AbDialogUtil.removeDialog(activity);
										}
										@Override
										public void onNegativeClick() {
											finish();
										}
									});
						}else if (mIdentiry.equals("1")) {
							showToast("审核不通过");
							mReLXinxi.setVisibility(View.GONE);			//移除填写资料画面
							mRelIsNO.setVisibility(View.VISIBLE);		//显示认证未通过页面

						}else if (mIdentiry.equals("2")) {
							AbDialogUtil.showAlertDialog(activity,
									"审核通过！", "请返回！",
									new AbAlertDialogFragment.AbDialogOnClickListener() {
										@Override
										public void onPositiveClick() {
											finish();
										}
										@Override
										public void onNegativeClick() {
											finish();
										}
									});
						}else {
							AbDialogUtil.showAlertDialog(activity,
									" 待审核！", "请返回！",
									new AbAlertDialogFragment.AbDialogOnClickListener() {
										@Override
										public void onPositiveClick() {
											finish();
										}
										@Override
										public void onNegativeClick() {
											finish();
										}
									});
						}
					} else {
						AbDialogUtil.showAlertDialog(activity,
								" 服务器异常！", "请返回！",
								new AbAlertDialogFragment.AbDialogOnClickListener() {
									@Override
									public void onPositiveClick() {
										finish();
									}
									@Override
									public void onNegativeClick() {
										finish();
									}
								});
					}
				}catch(Exception e){
					
				} 

			}
			
			@Override
			public void onStart() {
				
			}
			@Override
			public void onFinish() {
				dismissProgressCircle();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A failed request gives the user no way to stay; both buttons close the activity.
				AbDialogUtil.showAlertDialog(activity,
						" 网络请求失败！", "请返回！",
						new AbAlertDialogFragment.AbDialogOnClickListener() {
							@Override
							public void onPositiveClick() {
								finish();
							}
							@Override
							public void onNegativeClick() {
								finish();
							}
						});
			}
		});
	
	}
	private void initHttp() {
		this.abHttpUtil = AbHttpUtil.getInstance(this);
		// Applies to abHttpUtil only; the upload goes through mAbHttpUtil.
		this.abHttpUtil.setTimeout(10000);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The popup is closed before the picker launches; the dismiss listener then restores the
		// window's brightness.
		case R.id.Photo_TV:
			popupWindow.dismiss();
			openAlbum();
			break;
		case R.id.photograph_TV:
			popupWindow.dismiss();
			takePicture();
			break;
		case R.id.add_images_cancel_TV:
			popupWindow.dismiss();
			break;

		case R.id.img_identiry_quanshen_btn:	//全身照片
			// The slot is recorded before the popup opens, so the result that arrives later in
			// onActivityResult lands in the right image and list entry.
			picNum = 1;
			// Hides the soft keyboard from all three inputs so it does not cover the bottom popup.
			KeyBoardUtils.closeKeybord(mEditIdentityName, this);
			KeyBoardUtils.closeKeybord(mEditIdentityNumber, this);
			KeyBoardUtils.closeKeybord(mEditIdentityCity, this);
			showPopwindow(v);
			break;
		case R.id.img_identity_zheng_btn:		//正面照片
			picNum = 2;
			KeyBoardUtils.closeKeybord(mEditIdentityName, this);
			KeyBoardUtils.closeKeybord(mEditIdentityNumber, this);
			KeyBoardUtils.closeKeybord(mEditIdentityCity, this);
			showPopwindow(v);
			
			break;
		case R.id.img_identity_fan_btn:			//反面照片
			picNum = 3;
			KeyBoardUtils.closeKeybord(mEditIdentityName, this);
			KeyBoardUtils.closeKeybord(mEditIdentityNumber, this);
			KeyBoardUtils.closeKeybord(mEditIdentityCity, this);
			showPopwindow(v);
			
			break;
		case R.id.btn_identity_tijiao:			//提交
			// Checks run in this order: empty trimmed fields first, then the card-number format,
			// then the photos; only the first failing check is reported.
			if(TextUtils.isEmpty(mEditIdentityName.getText().toString().trim()) 
					|| TextUtils.isEmpty(mEditIdentityNumber.getText().toString().trim()) 
					|| TextUtils.isEmpty(mEditIdentityCity.getText().toString().trim())){
				showToast(getString(R.string.certification_isNo));
			}else {
				// Calls the project's own TextUtils in com.privinia.utils, not Android's TextUtils
				// imported above.
				if (com.privinia.utils.TextUtils.isCardNumberNO(mEditIdentityNumber.getText().toString().trim())) {
					if (mPhotoList.contains(null)) {
						showToast("请选择全部照片");
					} else {
						uploadFile(mPhotoList);				//初始化数据图片
					}
				}else {
					showToast("身份证号码有误");
				}
				
			}
			
			break;
		case R.id.btn_identity_chongxintijiao:		//重新提交
			
			// Undoes what the rejected ("1") state did in Shenfenchaxun, so the user can fill in
			// and submit again.
			mReLXinxi.setVisibility(View.VISIBLE);			//显示填写资料画面
			mRelIsNO.setVisibility(View.GONE);				//移除认证未通过页面
			
			break;

		default:
			break;
		}
	}
	@Override
	protected void initViews() {
		IdentiryScroView = (ScrollView) findViewById(R.id.identiryscroView);
		mImgIdentityQuanshen = (ImageView) findViewById(R.id.img_identity_quanshen);
		mImgIdentityZheng = (ImageView) findViewById(R.id.img_identity_zheng);
		mImgIdentityFan = (ImageView) findViewById(R.id.img_identity_fan);
		
		//拍照按钮
		mBtnImgIndertityQuanshen = (ImageView) findViewById(R.id.img_identiry_quanshen_btn);
		mBtnImgIndertityZheng = (ImageView) findViewById(R.id.img_identity_zheng_btn);
		mBtnImgIndertityFan = (ImageView) findViewById(R.id.img_identity_fan_btn);
		
		mEditIdentityName = (EditText) findViewById(R.id.edit_identity_userName);
		mEditIdentityNumber = (EditText) findViewById(R.id.edit_identity_number);
		mEditIdentityCity = (EditText) findViewById(R.id.edit_identity_city);
		
		mBtnIdentityTijiao = (Button) findViewById(R.id.btn_identity_tijiao);
		
		mReLXinxi = (RelativeLayout) findViewById(R.id.rel_identiry_ziliao);
		
		mBtnWeitongguo = (Button) findViewById(R.id.btn_identity_chongxintijiao);
		
		// Inflated with no parent and added as a list header.
		View listViewHead = LayoutInflater.from(this).inflate(R.layout.view_identiry_listheadview, null);
		mListViewIdentiry = (ListView) findViewById(R.id.list_identiry_weitongguo);
		mListViewIdentiry.addHeaderView(listViewHead);
		
		mRelIsNO = (RelativeLayout) findViewById(R.id.rel_identiry_isNo);
		
	}
	@Override
	protected void initSetting() {

	}
	@Override
	protected void initListener() {
		mBtnImgIndertityQuanshen.setOnClickListener(this);
		mBtnImgIndertityZheng.setOnClickListener(this);
		mBtnImgIndertityFan.setOnClickListener(this);
		mBtnIdentityTijiao.setOnClickListener(this);
		
		mBtnWeitongguo.setOnClickListener(this);

	}
	@Override
	protected void initData() {

	}
	public void ininTitle() {
		
	}
	@Override
	public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}
	@Override
	public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {
		
	}
	
	
	//选择图片库或者相机popupWindow---start----------------------------------------------
	//popup start
	private void showPopwindow(View parent) {
		// The popup and its view are built once and reused; the settings below are applied again
		// on each call.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.popupwindow, null);
			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);   
		
		WindowManager.LayoutParams lp=getWindow().getAttributes();
        // Dims the whole activity window while the popup is up; poponDismissListener sets alpha
        // back to 1.
        lp.alpha = 0.4f; //背景灰色
        getWindow().setAttributes(lp);
        
      //添加pop窗口关闭事件
        popupWindow.update();
        popupWindow.setOnDismissListener(new poponDismissListener());
        
        
		// 设置动画效果
		popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// The item listeners point back at onClick, which handles the three popup items alongside
		// the screen's buttons.
		TextView Photo_TV = (TextView) view.findViewById(R.id.Photo_TV);
		Photo_TV.setOnClickListener(this);

		TextView photograph_TV = (TextView) view.findViewById(R.id.photograph_TV);
		photograph_TV.setOnClickListener(this);

		TextView add_images_cancel_TV = (TextView) view
				.findViewById(R.id.add_images_cancel_TV);
		add_images_cancel_TV.setOnClickListener(this);
	}
	/**
	 * Restores full window opacity however the popup is closed: item click, cancel, or outside
	 * touch.
	 */
	class poponDismissListener implements PopupWindow.OnDismissListener{
		@Override
		public void onDismiss() {
			//控制手机屏幕背景变化
			WindowManager.LayoutParams lp=getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);
		}

	}

	// 拍照获取图片
	public void takePicture() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// If external storage is not mounted, nothing launches and picNum keeps its slot until the
		// next pick.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// 调用照相机拍照
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
			// A timestamp name gives each capture its own file in the public Pictures directory.
			File outFile = new File(outDir, System.currentTimeMillis() + ".png");
			picFileFullName = outFile.getAbsolutePath();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
		} else {
			Log.e(TAG, "请确认已经插入SD卡");
		}
	}

	public void openAlbum() {
		Intent intent = new Intent();

		intent.setType("image/*");// 设置类型,我这里是图片类型;
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The chosen item comes back as a content Uri in onActivityResult, which converts it to a
		// file path.
		startActivityForResult(intent, PICK_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		String path = "";

		// 拍照后调用的操作
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Log.e(TAG, "获取图片成功，path=" + picFileFullName);
				toast("获取图片成功，path=" + picFileFullName);

				// Computed before setImageView because that method resets picNum to -1; e.g.
				// picNum 2 gives slot 1, the front photo.
				int slot = picNum - 1;
				this.setImageView(picFileFullName);

				// A path is stored only when the decode worked and the slot is in range; a picNum
				// of -1 gives slot -2, and nothing is stored.
				if (bmp != null && slot >= 0 && slot < mPhotoList.size()) {
					mPhotoList.set(slot, picFileFullName);
				}

			} else if (resultCode == RESULT_CANCELED) {
				// User cancelled the image capture
			} else {
				Log.e(TAG, "拍照失败");
			}

		}
		// 图片库选择后的操作
		else if (requestCode == PICK_IMAGE_ACTIVITY_REQUEST_CODE) {

			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				if (uri != null) {
					// Stays null if the media lookup returns no path; setImageView then decodes
					// nothing and shows the failure toast.
					path = getRealPathFromURI(uri);
					Log.e(TAG, "获取图片成功，path=" + path);
					// --------加载到显示页面------------
					int slot = picNum - 1;
					this.setImageView(path);
					if (bmp != null && slot >= 0 && slot < mPhotoList.size()) {
						mPhotoList.set(slot, path);
					}

				} else {
					Log.e(TAG, "从相册获取图片失败");
				}
			}

		}
	}

	private void setImageView(String realPath) {
		// When this decode fails the method returns early and leaves picNum unchanged, so a retry
		// fills the same slot.
		bmp = BitmapFactory.decodeFile(realPath);
		if (bmp == null) {
			toast("获取图片失败");
			return;
		}
		int degree = readPictureDegree(realPath);
		// readPictureDegree returns only 0, 90, 180 or 270, so this branch covers images that need
		// no rotation.
		if (degree <= 0) {
			if (picNum == 1) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, this decode only fills options.outHeight/outWidth
				// and returns no pixels.
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(realPath, options);
				options.inJustDecodeBounds = false;
				// Picks a sample size that brings the height near 200 px: a 3000 px tall image
				// gives 15, while anything under 200 px gives 0, raised to 1.
				int be = (int) (options.outHeight / (float) 200);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				// 重新读入图片，注意这次要把options.inJustDecodeBounds设为false哦
				bitmap = BitmapFactory.decodeFile(realPath, options);
				bitmap.getWidth();
				bitmap.getHeight();
				mImgIdentityQuanshen.setImageBitmap(bitmap);
				picNum = -1;
			}else if (picNum == 2) {
				mImgIdentityZheng.setVisibility(View.VISIBLE);
				mImgIdentityQuanshen.setVisibility(View.VISIBLE);							
				// Replaces bmp with a fresh full-size decode; the ImageView itself receives the
				// sampled bitmap below.
				bmp = BitmapFactory.decodeFile(realPath);
				// 压缩比例值每个都不一样，根据实际情况而定
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(realPath, options);
				options.inJustDecodeBounds = false;
				int be = (int) (options.outHeight / (float) 200);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				// 重新读入图片，注意这次要把options.inJustDecodeBounds设为false哦
				bitmap = BitmapFactory.decodeFile(realPath, options);
				bitmap.getWidth();
				bitmap.getHeight();
				mImgIdentityZheng.setImageBitmap(bitmap);
				picNum = -1;
			}
			// Written as a separate if, not else-if; the branches above set picNum to -1, so it
			// cannot also match after them.
			if (picNum == 3) {
				mImgIdentityFan.setVisibility(View.VISIBLE);
				mImgIdentityZheng.setVisibility(View.VISIBLE);
				mImgIdentityQuanshen.setVisibility(View.VISIBLE);				
				bmp = BitmapFactory.decodeFile(realPath);
				// 压缩比例值每个都不一样，根据实际情况而定
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile(realPath, options);
				options.inJustDecodeBounds = false;
				int be = (int) (options.outHeight / (float) 200);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				// 重新读入图片，注意这次要把options.inJustDecodeBounds设为false哦
				bitmap = BitmapFactory.decodeFile(realPath, options);
				bitmap.getWidth();
				bitmap.getHeight();
				mImgIdentityFan.setImageBitmap(bitmap);
				picNum = -1;
			}
		}else {
			Log.e(TAG, "rotate:" + degree);
			Matrix matrix = new Matrix();
			// Rotated images are shown at full size from bmp, without the sampling used in the
			// branch above; e.g. EXIF rotate-90 gives degree 90 and turns the image upright.
			matrix.postRotate(degree);
			Bitmap rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix,
					true);
			// A picNum outside 1 to 3 creates the rotated bitmap but shows it nowhere.
			if (picNum == 1) {
				mImgIdentityQuanshen.setVisibility(View.VISIBLE);
				mImgIdentityQuanshen.setImageBitmap(rotaBitmap);
				picNum = -1;
			}
			else if (picNum == 2) {
				mImgIdentityZheng.setVisibility(View.VISIBLE);
				mImgIdentityZheng.setImageBitmap(rotaBitmap);
				picNum = -1;
			}
			else if (picNum == 3) {
				mImgIdentityFan.setVisibility(View.VISIBLE);
				mImgIdentityFan.setImageBitmap(rotaBitmap);
				picNum = -1;
			}
		}
		

	}
	/**
	 * 获取图片的绝对path
	 * 
	 * @param contentUri
	 * @return
	 */
	public String getRealPathFromURI(Uri contentUri) {
		// Asks the media provider for the file path column of the Uri; any exception in that
		// lookup falls back to the Uri's own path.
		String res = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(contentUri, proj, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);

		} catch (Exception e) {
			res = contentUri.getPath();
		}
		return res;
	}
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing orientation tag reads as ORIENTATION_NORMAL, and any value not matched
			// below, such as a mirrored one, also leaves degree at 0.
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	// popup end
	
	public void uploadFile(List<String> list){
		showProgressCircle();
		// While an earlier upload's dialog is still held, the dialog is shown again and no new
		// request is sent.
		if (mAlertDialog != null) {
			mAlertDialog.show(getFragmentManager(), "dialog");
		} else {
			
			// 用户输入经 JSONObject.quote 转义后再拼入 JSON
			String canshustr = "{\"addr\" : "+ JSONObject.quote(mEditIdentityCity.getText().toString().trim())+",  "
					+ "\"cardNo\" : " +JSONObject.quote(mEditIdentityNumber.getText().toString().trim())+", "
					+ " \"fullCard\" : "+"\"持证照\", "
					+ " \"name\" : " +JSONObject.quote(mEditIdentityName.getText().toString().trim())+", "
					+ " \"negativeCard\" : "+"\"反面照\",  "
					+ " \"positiveCard\" : \"正面照\", "
					+ " \"userId\" : " +Zubu.getSelf_UserId()+" }";
			AbRequestParams params = new AbRequestParams();
			
			try {
				params.put("STYPE", "200039");
				params.put("DATA", canshustr);

				// Walks the paths in slot order (full-body, front, back), adding each file under
				// its own file name as the part key. data1 and data2 are rewritten with the same
				// values on every pass.
				for (int i = 0; i < list.size(); i++) {
					params.put("data1", URLEncoder.encode(	// 向Url中添加数据，参数为键值对
																		// 汉子处理方式
							"如果包含中文的处理方式", "UTF-8"));
					params.put("data2", "100");
					String path = list.get(i);
					File file = new File(path);
					params.put(file.getName(), file);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			mAbHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							// Shows the raw response body as a toast; the response is not parsed
							// here.
							AbToastUtil.showToast(MyActivityCertificationIdentiry.this, content);
						}

						@Override
						public void onStart() {
							// Builds the progress view and keeps the dialog in mAlertDialog, which
							// blocks a second post until onFinish clears it.
							View v = LayoutInflater.from(MyActivityCertificationIdentiry.this)
									.inflate(R.layout.progress_bar_horizontal,
											null, false);
							mAbProgressBar = (AbHorizontalProgressBar) v
									.findViewById(R.id.horizontalProgressBar);
							numberText = (TextView) v
									.findViewById(R.id.numberText);
							maxText = (TextView) v.findViewById(R.id.maxText);

							// Starts as "0/3" with the default progress and max values.
							maxText.setText(progress + "/"
									+ String.valueOf(max));
							mAbProgressBar.setMax(max);
							mAbProgressBar.setProgress(progress);
							mAlertDialog = AbDialogUtil.showAlertDialog(
									"正在上传", v);
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil.showToast(MyActivityCertificationIdentiry.this,
									error.getMessage());

						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							// Example: totalSize 3000 and max 3 give a step of 1000 bytes, so
							// bytesWritten 1500 shows "1/3" and sets the bar to 1.
							maxText.setText(bytesWritten
									/ (totalSize / max) + "/" + max);
							mAbProgressBar
									.setProgress(bytesWritten
											/ (totalSize / max));

						}

						@Override
						public void onFinish() {
							dismissProgressCircle();
							// Clearing the field lets the next submit send a new request instead
							// of reopening this dialog.
							if (mAlertDialog != null) {
								mAlertDialog.dismiss();
								mAlertDialog = null;
							}

						}
					});
		}
	
	}
	

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		// Recycles only the last full-size decode held in bmp; bitmaps created for the ImageViews
		// are separate objects.
		if(bmp!=null)
			bmp.recycle();
		System.gc();
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	
	   
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume registers this activity with the ZubuApp instance, and onStop removes it, so
		// the two calls stay paired.
		ZubuApp.getmInstance().pushActivity(this);	//压入堆栈；
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);	//移除堆栈；
	}
	
}
