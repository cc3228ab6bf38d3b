/*
 * Shows the current user's QR code, name and icon, and lets them scan another code. onCreate sets
 * up the HTTP client and an image loader capped at the screen size, binds the views, then posts
 * the user id to the server, whose reply gives the URL of the QR image shown in ivQr. The Scan
 * text added to the title bar starts CaptureActivity, and a scanned JSON result carrying a uid
 * opens MyActivityAddFriendPersonadata for that user. generateQr can instead encode qrContent on a
 * worker thread and return the bitmap to the main thread through WeakHandler.
 */
package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.image.AbImageLoader;
import com.privinia.frame.util.AbToastUtil;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.activities.MyActivityAddFriendPersonadata;
import com.privinia.ui.activities.TitleActivity;
import com.privinia.utils.ShowToast;
import com.privinia.utils.ViewUtils;
import com.zxing.encoding.EncodingHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class GenerateQrActivity extends TitleActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the text that generateQr encodes into the bitmap.
	 */
	public static final String GENERATE_STRING_KEY = "generate.string.key";

	/**
	 * Message what-code that tells WeakHandler a QR encoding attempt has finished.
	 */
	private static final int HANDLER_WHAT_GENERATE_QR = 135;
	/**
	 * Request code passed to CaptureActivity and matched again in onActivityResult.
	 */
	private static final int REQUEST_CODE_SCAN = 15;
	/**
	 * Created lazily by initHandlerIfNeed, so it stays null until generateQr runs.
	 */
	private GenerateQrActivity.WeakHandler mHandler;
    private ImageView ivQr, ivUserHeader;
    private TextView tvUserName, tvScan;
    private String qrContent;
    //二维码图片
    private ImageView imgV_erweima;
    //二维码地址
 	private String er_imagepath;
 	
    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // May be null when the launching intent has no such extra.
        qrContent = getIntent().getStringExtra(GENERATE_STRING_KEY);
        setContentView(R.layout.activity_generate_qr);
        setTitle(R.string.empty);
        // Must run before er_weima(), which posts through abHttpUtil.
        initHttp();
        
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		// Capping width and height at the display size keeps loaded bitmaps no larger than the
		// screen.
		mAbImageLoader = new AbImageLoader(this);
		mAbImageLoader.setMaxWidth(metric.widthPixels);
		mAbImageLoader.setMaxHeight(metric.heightPixels);
		// 设置图片在下载期间显示的图片
		mAbImageLoader.setLoadingImage(R.drawable.image_loading);
		// 设置图片在下载失败的时候显示的图片
		mAbImageLoader.setErrorImage(R.drawable.image_error);
		// 没有图片资源的时候显示
		mAbImageLoader.setEmptyImage(R.drawable.image_empty);
		
		// Views must be bound before er_weima, initData and initListener, since all three use
		// them.
		initViews();
		
		er_weima();
        initData();
        initListener();
    }
    private AbHttpUtil abHttpUtil = null;
    private AbImageLoader mAbImageLoader = null;
    /**
	 * 初始化Http
	 */
	private void initHttp() {
		// 获取Http工具类
		abHttpUtil = AbHttpUtil.getInstance(this);
		// 设置请求超时时间
		abHttpUtil.setTimeout(10000);
	}
    /**
     * Asks the server for this user's QR image URL with an asynchronous POST; the reply is handled
     * on the listener callbacks.
     */
    private void er_weima(){
		AbRequestParams params = new AbRequestParams();
		//申明给服务端传递一个json串
		params.put("STYPE", "100033");
		// The DATA value is a JSON string built by concatenation; an id of 7 gives {"user_id":7}.
		params.put("DATA", "{\"user_id\":"+Zubu.getSelf_UserId()+"}");
		//POST异步请求
		abHttpUtil.post("http://203.0.113.10:8071/NUMYSQL/appKu/query.do?", params, new AbStringHttpResponseListener() {
			//开始执行前
			@Override
			public void onStart() {

			}
			//失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// On failure only a toast appears; ivQr keeps whatever the loader set.
				AbToastUtil.showToast(GenerateQrActivity.this, "网络请求失败！");
			}
			//获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				dismissProgressCircle();
				try {
					JSONObject jo = new JSONObject(content);
					// getString throws when the key is absent, which ends this handler in the
					// catch block below.
					String code = jo.getString("code").toString();
					String msg = jo.getString("msg").toString();
					// Only code "100" carries the image; its URL sits in datalist.data and is
					// loaded into ivQr.
					if(code.equals("100")){
						JSONObject joitem = jo.getJSONObject("datalist");
						er_imagepath = joitem.getString("data");
						mAbImageLoader.display(ivQr,er_imagepath);
					}else{
						// Any other code shows the server's msg text instead.
						showToast(msg);
		        	}
				
				} catch (Exception e) {
				}
			}
			//完成后调用，失败，成功
			@Override
			public void onFinish() {

			}
		});
 }
    /**
     * Creates the handler once, so repeated generateQr calls share it.
     */
    private void initHandlerIfNeed() {
        if (mHandler == null) {
            mHandler = new GenerateQrActivity.WeakHandler(this);
        }
    }
    /**
     * Opens the scanned user's profile screen, flagged as not yet a friend.
     */
    private void onResult(int userId) {
        Intent intent = new Intent(activity, MyActivityAddFriendPersonadata.class);
        intent.putExtra("to.user.details.activity.user.id.key", userId);
        intent.putExtra("isfriends", false);
        startActivity(intent);
    }

    /**
     * Encodes qrContent off the main thread, since building the bitmap can be slow, and reports
     * back through mHandler.
     */
    private void generateQr() {
        initHandlerIfNeed();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response res = new Response();
                try {
                    // The bitmap size follows the screen width, e.g. 1080 on a display 1080 pixels
                    // wide.
                    int width = getResources().getDisplayMetrics().widthPixels;
                    Bitmap bm = EncodingHandler.createQRCode(qrContent, width);
                    res.obj = bm;
                    res.isSuccessful = true;
                } catch (WriterException e) {
                    e.printStackTrace();
                    res.isSuccessful = false;
                    res.errorMsg = e.getMessage();
                } finally {
                    // The finally block posts the Response whether encoding succeeded or threw
                    // WriterException.
                    if (mHandler != null) {
                        mHandler.obtainMessage(HANDLER_WHAT_GENERATE_QR, res)
                                .sendToTarget();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void initViews() {
        ivQr = (ImageView) findViewById(R.id.iv_activity_generate_qr);
        ivUserHeader = (ImageView) findViewById(R.id.iv_activity_generate_user_header);
        tvUserName = (TextView) findViewById(R.id.tv_activity_generate_user_name);
        initTitleRightText();
    }

    /**
     * Adds the Scan text to the right of the title bar; its id qr_scan is what onClick switches
     * on.
     */
    private void initTitleRightText() {
        tvScan = new TextView(this);
        tvScan.setText(R.string.scan);
        tvScan.setId(R.id.qr_scan);
        tvScan.setTextColor(getResources().getColor(R.color.gray_normal));
        tvScan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        // 10 dp is converted to pixels so the touch area scales with screen density.
        int padding = ViewUtils.dp2Pix(10.0F);
        tvScan.setPadding(padding, padding, padding, padding);
        // END with CENTER_VERTICAL pins the label to the trailing edge, centred in the title bar's
        // height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);
        addViewToTitleContainer(tvScan, lp);
    }

    /**
     * No extra setup is done for this screen.
     */
    @Override
    protected void initSetting() {

    }

    @Override
    protected void initListener() {
        tvScan.setOnClickListener(this);
    }

    /**
     * The null check skips the update if the views were never bound.
     */
    private void onQrGenerated(Bitmap bitmap) {
        if (ivQr != null) {
            ivQr.setImageBitmap(bitmap);
        }
    }

    private void onQrGenerateFailure() {
        ShowToast.showShort(this, getString(R.string.generate_failure));
    }

    @Override
    protected void initData() {
        // When no user is stored, the name and icon keep their layout defaults.
        User user = ZubuApp.getUser_2();
        if (user != null) {
            tvUserName.setText(user.getUserName());
            ImageLoader.getInstance().displayImage(user.getUserIcon(), ivUserHeader);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_scan:
                onScanClicked();
                break;
        }
    }

    private void onScanClicked() {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Reads the scanned JSON object into a map of its keys and string values.
     * @throws org.json.JSONException
     */

    private HashMap<String, String> parse(String result) throws JSONException {
        HashMap<String, String> resultSet = new HashMap<String, String>();
        JSONObject jo = new JSONObject(result);
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is read with getString, so the map holds every top-level key with its
            // value as text.
            resultSet.put(key, jo.getString(key));
        }
        return resultSet;
    }

    /**
     * Only successful scans are handled. For example, {"uid":"42"} opens profile 42. A JSON result
     * with no uid does nothing. Text that is not JSON, a uid that is not an integer, or a missing
     * data intent all end in the scan-failure toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    try {
                        HashMap<String, String> resultSet = parse(data.getStringExtra("scan_result"));
						if (resultSet.containsKey("uid")) {
							int userId = Integer.parseInt(resultSet.get("uid"));
							onResult(userId);
                        }
                    } catch (Exception e) {
                        ShowToast.showShort(this, getString(R.string.scan_falure));
                    }
                    break;
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a closed screen
     * alive; messages are dropped once it has been collected or when obj is not a Response.
     */
    private static final class WeakHandler extends Handler {

        WeakReference<GenerateQrActivity> outClassRef;

        public WeakHandler(GenerateQrActivity outClassObj) {
            outClassRef = new WeakReference<GenerateQrActivity>(outClassObj);
        }

        @Override
        public void handleMessage(Message msg) {
            final GenerateQrActivity outClassObj = outClassRef.get();
            if (outClassObj == null || !(msg.obj instanceof Response)) {
                return;
            }
            switch (msg.what) {
                case HANDLER_WHAT_GENERATE_QR:
                    // Hides the progress indicator before showing either result.
                    outClassObj.dismissProgressCircle();
                    final Response res = (Response) msg.obj;
                    if (res.isSuccessful) {
                        outClassObj.onQrGenerated((Bitmap) res.obj);
                    } else {
                        outClassObj.onQrGenerateFailure();
                    }
                    break;
            }
        }
    }

    /**
     * Location hooks are left empty, so listeners added here receive nothing.
     */
    @Override
    public void addLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }

    @Override
    public void removeLocationChangedListener(ListenLocation.OnLocationChangedmListener locationChangedListener) {

    }
}
