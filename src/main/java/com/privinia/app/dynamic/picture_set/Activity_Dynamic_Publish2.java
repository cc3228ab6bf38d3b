/*
 * Lets the user compose and publish a dynamic post made of text, an optional voice recording and
 * pictures. Picked pictures are compressed on a worker thread into the app's data directory, then
 * shown in a grid and uploaded two per request, with the returned URLs collected in dataList.
 * Pressing send first uploads the recording if one exists, then builds a JSON string from the
 * text, location, voice URL and image URLs and posts it; on success it switches the home pager and
 * closes. The main-thread handler links these steps through message codes, and the typed text is
 * saved as a draft when the activity is destroyed.
 */
package com.privinia.app.dynamic.picture_set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chinark.apppickimagev3.ui.PhotoWallActivity;
import com.chinark.apppickimagev3.utils.SDCardImageLoader;
import com.chinark.apppickimagev3.utils.ScreenUtils;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.amap.Constent;
import com.privinia.app.dynamic.Activity_dynamic_drafts;
import com.privinia.app.dynamic.bean.PublishBeans;
import com.privinia.app.home.ChangeFragmentPager;
import com.privinia.app.task.AddressActivity;
import com.privinia.app.task.JSON;
import com.privinia.app.task.MediaManager;
import com.privinia.app.task.MyAudioManager;
import com.privinia.app.task.PermissionActivity;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;
import com.privinia.tool.dialog.LoadDialog;
import com.privinia.utils.L;
import com.privinia.utils.T;
import com.privinia.widget.AudioRecordButton;
import com.privinia.widget.CustomProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Dynamic_Publish2 extends FragmentActivity
		implements View.OnClickListener {
	/**
	 * Points at the most recently created screen; set at the end of onCreate and never cleared
	 * here.
	 */
	public static Activity_Dynamic_Publish2 instance = null;
	private final String TAG = Activity_Dynamic_Publish2.class.getSimpleName();
	/**
	 * Directory where compressed copies of picked pictures are written; every path fileCompress
	 * adds to pahtAddress starts with it.
	 */
	public final String PATH = File.separator + "data" + File.separator
			+ "data" + File.separator + "com.privinia" + File.separator;
	/**
	 * Used only for the voice upload; the other requests go through abHttpUtil, which onCreate
	 * assigns.
	 */
	private AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);

	private Button voices_transcribe;// 语音转文字按钮
	public static final int REQUEST_CODEs = 3;

	private Button area_choose;// 选择区域按钮
	private Button authority_choose;// 选择权限按钮
	private EditText et_content;// 编辑框
	private Button back_btn;// 返回按钮
	private Button send_btn;
	private GridView photoChooseGrid;// 九宫格布局

	private CustomProgressDialog dialog;

	private PublishBeans bean;
	private Button choose_picture;
	private Button draftes;// 草稿箱
	private String string;

	private TextView tv_num;
	private int num = 500;// 最大字数
	private GridAdapter adapter;// 九宫格布局的adapter
	private String newName;
	/**
	 * Message codes that make handler show or stop the progress dialog.
	 */
	private final int SHOW = 1;
	private final int HIDE = 2;

	private AnimationDrawable animation;
	private boolean isFinish = false;
	private String uploadFile;

	private AudioRecordButton recordButton;// 录音按钮

	public static final int SELECT_IMAGE = 598;// 选择图片
	public static final int SELECT_IMAGE_RE = 9494;// 选择图片
	public static final int IMAGE_UP = 4662;// 上传图片成功
	public static final int VOICE_FIN = 4728;// 语音的返回值
	public static final int IMAGE_YASU0 = 895;// 图片压缩完毕
	/**
	 * Paths of compressed copies in the order fileCompress wrote them; upHttp reads files from
	 * here by index, starting at shuliang.
	 */
	List<String> pahtAddress = new ArrayList<String>();
	/**
	 * Runs on the main thread and drives the publish chain: 1235 starts compression, IMAGE_YASU0
	 * shows and uploads the results, and VOICE_FIN builds and posts the post once the voice
	 * upload, or its skip, is done.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW:
				dialog.show();
				break;
			case HIDE:
				dialog.stop();
				break;
			case IMAGE_UP:// 显示上传图片
				Toast.makeText(Activity_Dynamic_Publish2.this, "图片上传成功!", 0).show();
				break;

			case VOICE_FIN:// 语音完成
				System.out.println(voiceUrl
						+ "------------------------语音地址");

				StrUrls();

				break;
			case 1235:// 选好图片后开始压缩
				// Send stays disabled from here until IMAGE_YASU0, while ImageThread is still
				// writing pahtAddress.
				send_btn.setClickable(false);
				new ImageThread().start();

				break;
			case IMAGE_YASU0:// 图片压缩完成在执行
				send_btn.setClickable(true);
				System.out
						.println("传之前的数据-----------------"
								+ pahtAddress);
				// The new adapter appends its "1" placeholder to pahtAddress, which becomes the
				// trailing add cell.
				adapter = new GridAdapter(Activity_Dynamic_Publish2.this,
						pahtAddress);
				photoChooseGrid.setSelector(new ColorDrawable(0));
				photoChooseGrid.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				// Uploading starts only after every file exists on disk, because upHttp opens them
				// by index.
				upHttp(pahtAddress);// 上传图片

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 压缩图片
	 * 
	 * @param imgSrcStr
	 *            图片
	 * @param message
	 *            文件名序号
	 */
	public void fileCompress(String imgSrcStr, int message) {
		try {
			// The first decode reads only the header to learn the size; the second decodes the
			// pixels at the reduced scale. An OutOfMemoryError in decoding drops this picture
			// before its path is added.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgSrcStr, options);
			System.out.println(options.outHeight
					+ "------------------------gao");
			System.out
					.println(options.outWidth + "------------------kuang");
			int myOptions = getSize(options);
			System.out.println(myOptions
					+ "-------------------------------------");
			options.inSampleSize = myOptions;// 设置缩放比例
			options.inJustDecodeBounds = false;
			options.inScaled = true;
			options.inPreferredConfig = Bitmap.Config.RGB_565;// 降低图片从ARGB888到RGB565
			Bitmap bitmap = BitmapFactory.decodeFile(imgSrcStr, options);
			// The timestamp has one-second resolution on a 12-hour clock, so the index message
			// keeps names apart for pictures compressed in the same second; index 2 gives
			// img_<timestamp>2.jpg.
			String file_after = PATH
					+ "img_"
					+ new SimpleDateFormat("yyyyMMddhhmmss").format(new Date())
					+ message + ".jpg";
			// The path is added before the write, so it stays in pahtAddress even when opening the
			// output file fails.
			pahtAddress.add(file_after);
			File newFile = new File(file_after);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(newFile);
				// Quality 70 of 100 trades detail for a smaller upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (OutOfMemoryError error) {
			// 内存不足时放弃该图片
		}
	}

	/**
	 * Chooses the sample factor that brings a picture near 240 wide by 400 high. Each ratio is
	 * rounded and the smaller wins, so neither side shrinks far below its target; for a 3000 by
	 * 4000 photo, height gives round(10.0)=10 and width round(12.5)=13, so 10 is returned.
	 * Pictures within both limits, or whose ratios round to 1, keep factor 1.
	 */
	public int getSize(BitmapFactory.Options options) {
		int inSampleSize = 1;
		// ----得出图片的实际宽高
		int imgHeight = options.outHeight;
		int imgWidth = options.outWidth;
		// ----目标宽高
		int reqHeight = 400;
		int reqWidth = 240;

		if (imgHeight > reqHeight || imgWidth > reqWidth) {
			final int heightRadio = Math.round((float) imgHeight
					/ (float) reqHeight);
			final int widthRadio = Math.round((float) imgWidth
					/ (float) reqWidth);
			inSampleSize = heightRadio < widthRadio ? heightRadio : widthRadio;
		}
		return inSampleSize;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before initGrid and setTe attach listeners to them.
		setContentView(R.layout.activity_zubu_dynamic_publish);
		abHttpUtil = AbHttpUtil.getInstance(this);
		finalHttp = new FinalHttp();
		ScreenUtils.initScreen(this);
		// Lifts all thread-policy checks, so network and disk work done on the main thread is not
		// flagged by StrictMode.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		InitViews();
		initGrid();
		setTe();

		// GridAdapter appends "1" to list, so the grid starts with only its add cell.
		adapter = new GridAdapter(this, list);
		photoChooseGrid.setAdapter(adapter);
		instance = this;

	}

	/**
	 * Location choice returned under "visi"; only "0" adds the current location to the post, any
	 * other value leaves it out.
	 */
	String address_visi = "0";

	/**
	 * Builds the post body as a hand-written JSON string, quoting only string values. With
	 * uploaded images u1 and u2 the tail becomes
	 * ,"imageUrls":[{"imageUrl":"u1"},{"imageUrl":"u2"}]}; with none it is ,"imageUrls":[]}. Only
	 * URLs already in dataList are included, so uploads still running when send is pressed are
	 * left out.
	 */
	private void StrUrls() {
		String urlStr = NetworkAddress.IP2
				+ "/Zubu/dynamic/add.do?";

		String etcontent = et_content.getText().toString();
		String data = "{\"userId\":" + new UserData(this).getUserId()
				+ ",\"latitude\":" + Constent.latitude + ",\"longitude\":"
				+ Constent.longitude;
		if (!address_visi.equals("1")) {
			String location;
			if (address_visi.equals("0")) {
				location = Constent.CurrentWeizhi;
				data += ",\"location\":" + JSONObject.quote(location);
			}
		}
		// permissions is always sent as 0 here and labelIds as "0".
		data += ",\"content\":" + JSONObject.quote(etcontent)
				+ ",\"permissions\":0,\"labelIds\":\"0\"";// 0---公开
		// 1--半公开
		// 2--不公开

		System.out.println(voiceUrl + "---------------------------------------");

		// Both a null reference and the literal text "null" mean no recording was uploaded, and
		// then the key is left out.
		if (!"null".equals(voiceUrl) && voiceUrl != null) {
			data += ",\"voiceUrl\":" + JSONObject.quote(voiceUrl);
		}

		String imgStr = ",\"imageUrls\":[";
		for (int i = 0; i < dataList.size(); i++) {
			if (i == 0) {
				imgStr += "{\"imageUrl\":" + JSONObject.quote(dataList.get(i)) + "}";
			} else {
				imgStr += ",{\"imageUrl\":" + JSONObject.quote(dataList.get(i)) + "}";
			}
		}
		String urlStrAdd = data + imgStr + "]}";

		publish(urlStr, urlStrAdd);
	}

	/**
	 * 发布信息
	 * 
	 * @param uri
	 * @param uriAPI
	 */
	private void publish(String uri, String uriAPI) {
		// Sends the JSON as the single form field DATA. On success it shows a toast, asks the home
		// pager for page index 3 and closes this screen; on failure it only logs, leaving the
		// screen open.
		System.out.println("现在开始发布信息，，，，，，，，，" + uriAPI);
		AbRequestParams params = new AbRequestParams();
		params.put("DATA", uriAPI);
		abHttpUtil.post(uri, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				System.out.println(content + "---------------------错误了");

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println(content + "---------------------");
				Toast.makeText(Activity_Dynamic_Publish2.this, "成功", 2).show();
				ChangeFragmentPager change = new ChangeFragmentPager(
						Activity_Dynamic_Publish2.this);
				change.setCurrentPage(3);
				Activity_Dynamic_Publish2.this.finish();

			}
		});

	}

	AbHttpUtil abHttpUtil;
	FinalHttp finalHttp;

	private void setSharePre() {
		// Overwrites the single saved draft with the trimmed text; commit writes it before
		// returning.
		String dynamic_content = et_content.getText().toString().trim();
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"dynamic_content", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("dy_content", dynamic_content);
		editor.commit();
	}

	private void setTe() {
		tv_num.setText("0");
		// Keeps tv_num showing how many of the num characters remain, and enforces the limit by
		// removing the character just before the cursor once the text grows past num.
		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
				System.out.println("s=" + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				tv_num.setText("" + number);
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				if (temp.length() > num) {
					// Typing the 501st character at the end gives selectionStart 501, so
					// delete(500, 501) drops it and the cursor returns to 500; setText fires this
					// watcher again with the trimmed text, which resets the counter to 0.
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart - 1;
					et_content.setText(s);
					et_content.setSelection(tempSelection);// 设置光标位置
				}
			}
		});

	}

	/**
	 * Finds every view and routes the button clicks to onClick; close2 must be assigned before
	 * MyAudioRecordFinishListener can show it.
	 */
	private void InitViews() {
		back_btn = (Button) findViewById(R.id.dynamic_publish_back_btn);
		send_btn = (Button) findViewById(R.id.dynamic_publish_send_btn);
		photoChooseGrid = (GridView) findViewById(R.id.dynamic_publish_gridviews);
		recordButton = (AudioRecordButton) findViewById(R.id.dynamic_publish_voice);
		area_choose = (Button) findViewById(R.id.dynamic_publish_area_choose);
		authority_choose = (Button) findViewById(R.id.dynamic_publish_authority_choose);
		draftes = (Button) findViewById(R.id.dynamic_publish_drafts);
		et_content = (EditText) findViewById(R.id.dynamic_publish_text);
		tv_num = (TextView) findViewById(R.id.dynamic_publish_sets);
		close2 = (ImageView) findViewById(R.id.dynamic_publish_time_context_close2);
		close2.setOnClickListener(this);

		back_btn.setOnClickListener(this);
		send_btn.setOnClickListener(this);
		authority_choose.setOnClickListener(this);
		draftes.setOnClickListener(this);
		area_choose.setOnClickListener(this);
		recordButton.setAudioRecordFinishListener(new MyAudioRecordFinishListener());
		recordButton.setOnClickListener(this);
		jiahao = (ImageView) findViewById(R.id.jiahao);
		jiahao.setOnClickListener(this);
		address=(TextView)findViewById(R.id.address);
		address.setText(Constent.CurrentWeizhi);//设置地址信息

	}

	private void initGrid() {
		// A tap on the cell whose position equals the count held in Bitmps.bmp opens the picker;
		// any other position opens the full-screen viewer at that index.
		photoChooseGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 单击图片---扫描图片

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (arg2 == Bitmps.bmp.GetLength()) {
							goPhotos();
						} else {
							scanPics(arg2);
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Clears the shared Bitmps state, releases the player and stores the current text through
		// setSharePre.
		super.onDestroy();
		System.gc();
		deleteAllBmp();
		MediaManager.release();
		if (et_content.getText().toString() != null) {
			// 保存草稿
			setSharePre();
		}
	}

	@Override
	protected void onPause() {
		// Opening the picker pauses this screen, so by the time onActivityResult runs, list is
		// empty and the last entry of pahtAddress, the "1" placeholder when the grid was last
		// built on it, is gone; shuliang then counts only real files.
		super.onPause();
		MediaManager.pause();
		list.clear();// 清空数据
		if (pahtAddress.size() > 0) {
			pahtAddress.remove(pahtAddress.size() - 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MediaManager.resume();

	}

	/**
	 * 删除所有图片
	 */
	private void deleteAllBmp() {
		// Empties both Bitmps collections and resets its max to 0; clearBimp below does the same.
		Bitmps.drr.Clear();
		Bitmps.bmp.Clear();
		Bitmps.max = 0;
	}

	public void clearBimp() {
		Bitmps.drr.Clear();
		Bitmps.bmp.Clear();
		Bitmps.max = 0;

	}

	private ImageView close2;

	/**
	 * 录音完成监听
	 */
	class MyAudioRecordFinishListener implements
			AudioRecordButton.AudioRecordFinishListener {
		@Override
		public void onFinish(float second, String filePath) {
			T.id(getApplicationContext(), filePath);
			// 显示关闭按钮
			close2.setVisibility(View.VISIBLE);
			// 将动画改为静态----设置播放的图片
			recordButton.setBackgroundResource(R.drawable.icon_voice_ripple);
			recordButton.setAudioRecordFinishListener(null);
			isFinish = true;
		}
	}

	/**
	 * 播放动画
	 */
	private void playVoice() {
		// 再次点击播放的时候,是否动画停止
		if (animation != null) {
			recordButton.setBackgroundResource(R.drawable.icon_voice_ripple);
		}
		recordButton.setBackgroundResource(R.drawable.anim_play_audio);
		animation = (AnimationDrawable) recordButton.getBackground();
		animation.start();
		// 动画结束后应该是静态图片
		MediaManager.playSound(MyAudioManager.getVoicePath(),
				new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						recordButton
								.setBackgroundResource(R.drawable.icon_voice_ripple);
						MediaManager.repare();
					}
				});
	}

	public void scanPics(int arg2) {
		// Opens the image viewer at the tapped grid index, passed as image_position.
		Intent intent = new Intent(getApplicationContext(),
				ImageScanActivity_D.class);
		intent.putExtra("image_position", arg2);
		startActivity(intent);
	}

	/**
	 * Server URL of the uploaded recording, set by publishVoice; stays null without a recording,
	 * and StrUrls then omits it.
	 */
	String voiceUrl;

	/**
	 * 语音发布
	 */
	private void publishVoice() {
		// First step of sending. With a finished recording it uploads the file, using its file
		// name as the form field name, and takes the first entry of the response's data array as
		// voiceUrl; without one it continues at once. Either way the next step is VOICE_FIN on
		// handler, so StrUrls runs on the main thread.
		AbRequestParams vparams = new AbRequestParams();
		if (isFinish) {
			String imageItem = MyAudioManager.getVoicePath();
			File file = new File(imageItem);
			vparams.put(file.getName(), file);

			httpUtil.post("http://203.0.113.10:8079/FileServer/album/save.do?type=3", vparams, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {

				}

				@Override
				public void onFinish() {
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// A failed upload stops here: VOICE_FIN is not sent, so nothing is published.
					L.e("语音发布错误", error.toString());
					System.out.println("语音发布错误.....................");
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					JSONObject object = JSON.j().baseparse(content);
					// A response without a usable data array throws before VOICE_FIN is sent, so
					// the post is not published.
					try {
						String voice = object.getJSONArray("data").getString(0);
						voiceUrl = voice;
						handler.sendEmptyMessage(VOICE_FIN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e("语音发布成功", content);
					System.out.println("语音发布成功" + voiceUrl + ".....................");
				}
			});
		} else {
			System.out
					.println("-11111111111111111111111111111-------------+++++++++++++++++++语音地址");
			handler.sendEmptyMessage(VOICE_FIN);
		}
	}

	LoadDialog dialog2;
	ImageView jiahao;
	TextView address;

	public void goPhotos() {
		// The result arrives in onActivityResult under SELECT_IMAGE.
		Intent intent = new Intent(this, PhotoWallActivity.class);
		startActivityForResult(intent, SELECT_IMAGE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("成功调用.......................................");

		if (requestCode == SELECT_IMAGE && resultCode == SELECT_IMAGE_RE && data != null) {
			// When the extra "code" is present no pictures are read; only "1" is put back into
			// list and the grid is refreshed.
			if (data.hasExtra("code")) {// 判断是否有第二个值
				System.out.println("成功执行--------加号---------------------------------");
				list.add("1");
				adapter.notifyDataSetChanged();
			} else {
				dialog2 = new LoadDialog(this);
				dialog2.show();
				jiahao.setVisibility(TextView.GONE);

				list = data.getStringArrayListExtra("paths");
				// listSizi is where upHttp stops and shuliang where it starts: with 2 files
				// already compressed and 3 newly picked, uploading covers indexes 2 to 4 of
				// pahtAddress.
				listSizi = pahtAddress.size() + list.size();
				shuliang = pahtAddress.size();
				System.out.println(list+"图片数据");
				handler.sendEmptyMessage(1235);// 压缩并上传文件
			}
		} else if (resultCode == 1) {
			address_visi = data.getStringExtra("visi");
		}
	}

	/**
	 * Index in pahtAddress at which uploading ends.
	 */
	int listSizi;
	/**
	 * Paths from the picker awaiting compression; before the first pick it is the grid's list and
	 * holds the "1" placeholder.
	 */
	List<String> list = new ArrayList<String>();
	private String actionUrl = "http://203.0.113.10:8079/FileServer/album/save.do?type=2&originalPic=";
	/**
	 * Server URLs of uploaded pictures in upload order; the grid's delete button looks up the URL
	 * at the same position.
	 */
	List<String> dataList = new ArrayList<String>();
	/**
	 * Index in pahtAddress of the next file to upload.
	 */
	int shuliang = 0;
	String tag = "1";

	/**
	 * 上传图片
	 * 
	 * @param lists
	 */
	public void upHttp(final List<String> lists) {
		// Uploads files from index shuliang up to listSizi, two per request, calling itself from
		// the success callback. For three new files it sends indexes 0 and 1, shuliang becomes 2,
		// and the next call sends index 2 alone as filezs; that reply adds one URL, closes the
		// loading dialog and posts IMAGE_UP. For two files the second call finds shuliang equal to
		// listSizi and just closes the dialog.
		dialog2.setCanceledOnTouchOutside(false);
		AbRequestParams params = new AbRequestParams();
		System.out.println("执行这里-----------------------------------------");
		params.put("type", "2");

		if (shuliang == listSizi) {
			dialog2.dismiss();
		} else {
			// Two or more files remain, so both are attached and the cursor moves past them; a
			// lone last file goes under filezs without moving the cursor.
			if (shuliang < listSizi - 1) {
				for (int i = 0; i < 2; i++) {
					params.put("file" + i, new File(lists.get(shuliang)));
					shuliang++;
				}
			} else {
				params.put("filezs", new File(lists.get(shuliang)));
			}
			System.out.println(params.toString());
			abHttpUtil.post(NetworkAddress.ADDRESS_FILE_, params,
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
							dialog2.dismiss();
							Toast.makeText(Activity_Dynamic_Publish2.this, "图片上传失败!", 0).show();
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							System.out.println("成功的结果------------" + content);
							try {
								JSONObject object = new JSONObject(content);
								JSONArray array = object.getJSONArray("data");
								// Two or more URLs means a pair was sent, so more may remain and
								// the next call is made; a single URL marks the last file.
								if (array.length() >= 2) {
									for (int i = 0; i < array.length(); i++) {
										dataList.add(object
												.getJSONArray("data")
												.getString(i));

									}
									upHttp(lists);
								} else {
									dataList.add(object.getJSONArray("data")
											.getString(0));
									System.out.println("我需要的数据-------------"
											+ dataList.toString());
									dialog2.dismiss();
									handler.sendEmptyMessage(IMAGE_UP);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dynamic_publish_back_btn:// 退出当前界面
			finish();
			break;
		case R.id.dynamic_publish_send_btn:// 发布
			// 发布语音信息
			publishVoice();
			break;
		case R.id.dynamic_publish_voice:// 点击播放语音
			if (isFinish) {
				playVoice();// 播放语音
			}
			break;
		// Deleting the clip returns the button to its recording state with a fresh finish
		// listener, and isFinish false makes send skip the voice upload.
		case R.id.dynamic_publish_time_context_close2:// 删除播放的资源
			MyAudioManager.deleteVoice();
			close2.setVisibility(View.GONE);
			recordButton.setBackgroundResource(R.drawable.btn_voice_2x);
			recordButton
					.setAudioRecordFinishListener(new MyAudioRecordFinishListener());
			isFinish = false;
			break;
		case R.id.dynamic_publish_area_choose:// 选择位置

			Intent intent = new Intent(this, AddressActivity.class);
			// Request code 123 is not checked in onActivityResult; the reply is recognised by
			// result code 1.
			startActivityForResult(intent, 123);
			break;
		case R.id.dynamic_publish_authority_choose:// 选择权限
			Intent intent2 = new Intent(this, PermissionActivity.class);
			startActivity(intent2);
			break;
		case R.id.dynamic_publish_drafts:// 草稿箱
			Intent intent3 = new Intent(this, Activity_dynamic_drafts.class);
			startActivity(intent3);
			break;
		}
	}

	/**
	 * Shows one cell per path in list1 plus a trailing add cell. The constructor appends "1" to
	 * the list it is given, so the caller's list itself gains the placeholder, and getView renders
	 * the last position as the add button rather than a picture.
	 */
	class GridAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 视图容器

		private View.OnClickListener olistener;
		private int selectedPosition = -1;
		private boolean shape;
		SDCardImageLoader loader;

		public GridAdapter(Context context, List<String> list) {
			this.list1 = list;
			list1.add("1");
			System.out.println(list1 + "---------------当前数据");
			inflater = LayoutInflater.from(context);
			loader = new SDCardImageLoader(ScreenUtils.getScreenW(),
					ScreenUtils.getScreenH());
		}

		public int getCount() {
			return (list1 == null) ? 0 : list1.size();
		}

		public Object getItem(int position) {
			return (position < list1.size()) ? list1.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			if (position == list1.size() - 1) {

				// The add cell is inflated anew each time, is never taken from convertView, and
				// carries no holder tag.
				view = inflater.inflate(R.layout.add_image, null);
				ImageView jiahao = (ImageView) view.findViewById(R.id.jiahao);
				jiahao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goPhotos();
					}
				});
			} else {
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.item_grida_image = (ImageView) convertView
							.findViewById(R.id.item_grida_image);
					holder.img_delete = (ImageView) convertView
							.findViewById(R.id.img_delete);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The null checks below rebuild the holder when a recycled view has no tag, as the
				// add cell's view does.
				if (position < list1.size()) {
					if (holder == null) {
						holder = new ViewHolder();
					}
					if (holder.item_grida_image == null) {
						holder.item_grida_image = (ImageView) convertView
								.findViewById(R.id.item_grida_image);
					}
					if (list1 == null) {
						list1 = new ArrayList<String>();
					}
					try {
						holder.item_grida_image.setTag(list1.get(position));
						loader.loadImage(2, list1.get(position),
								holder.item_grida_image);

						if (holder.img_delete == null) {
							holder.img_delete = (ImageView) convertView
									.findViewById(R.id.img_delete);
						}
						// 删除
						holder.img_delete
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Removes the picture at this position from the grid and,
										// when dataList has a URL at the same index, deletes that
										// server file and drops the URL so it is not published.
										if (list1.get(position) != null) {
											list1.remove(position);
										}
										if (position < dataList.size() && dataList.get(position) != null) {
											delete(dataList.get(position));
											dataList.remove(position);
										}
										notifyDataSetChanged();
									}
								});
					} catch (Exception e) {
						System.out.println(e + "0---------------------------");
					}

				}
				view = convertView;
			}
			return view;
		}

		/**
		 * Asks the file server to remove the file at location with type 1; the reply is only
		 * logged and failures are ignored.
		 */
		public void delete(String location) {
			AbRequestParams abRequestParams = new AbRequestParams();
			abRequestParams.put("url", location);
			abRequestParams.put("type", "1");
			abHttpUtil.post(NetworkAddress.ADDRESS_FILE_DELETE,
					abRequestParams, new AbStringHttpResponseListener() {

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
							System.out.println("数据--------" + content);
						}
					});
		}

		List<String> list1;

		class ViewHolder {
			public ImageView item_grida_image;
			public ImageView img_delete;

		}

		/**
		 * Refreshes the grid when it receives what 1, so code off the main thread can request a
		 * redraw through it.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					GridAdapter.this.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Compresses every picked path off the main thread, passing its index as the file-name suffix,
	 * then posts IMAGE_YASU0 so the grid and upload start on the main thread only after all files
	 * are written.
	 */
	class ImageThread extends Thread {
		@Override
		public void run() {
			for (int i = 0; i < list.size(); i++) {
				fileCompress(list.get(i), i);
			}
			handler.sendEmptyMessage(IMAGE_YASU0);
		}
	}
}
