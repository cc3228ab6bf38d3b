/*
 * Shows one dynamic post in detail: author, text, pictures, an optional voice clip, the forward,
 * comment and like counts, and a tabbed area for forwards, comments and likes. onCreate reads the
 * post id from the intent and starts a worker thread. That thread fetches the post, stores its
 * fields and picture urls in shared fields, and passes the response and the handler to
 * NetworkAddress.getValue. Message 12345 on the handler then adds the comments tab and fills the
 * views. Clicks switch tabs, like or unlike, forward, comment, delete through a confirm dialog,
 * play the voice clip and open the pictures full screen.
 */
package com.privinia.app.dynamic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.amap.Constent;
import com.privinia.app.dynamic.adapter.Dynamic_GridViewAdapter;
import com.privinia.app.dynamic.adapter.Dynamic_MyCommentAdapters;
import com.privinia.app.dynamic_fragment.Fragment_Dynamic_Likes;
import com.privinia.app.dynamic_fragment.Fragment_Dynamic_comments;
import com.privinia.app.dynamic_fragment.Fragment_Dynamic_transmitListing;
import com.privinia.app.task.UserTaskScanPictureActivity1;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;
import com.privinia.widget.CircleImageView;
import com.privinia.widget.ExpandGridView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callback interfaces are implemented by dataRefresh and get at the end of the class.
 */
public class Activity_Dynamic_My_Comment extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		Dynamic_MyCommentAdapters.Huitiao,Fragment_Dynamic_comments.OnData {
	/**
	 * Assigned when the voice icon is clicked, before httpPlayer runs. MyVThread starts it and the
	 * completion listener stops it.
	 */
	AnimationDrawable animationDrawable;
	private RelativeLayout comment_transmit_re, my_comm_re, my_com_like_re;
	private ImageView cursor1, cursor2, cursor3;
	private TextView view1, view2, view3, view4;
	/**
	 * httpPlayer releases the old player before it creates the next, and onDestroy releases the
	 * last one.
	 */
	MediaPlayer player;
	private FrameLayout mPager;
	private List<Fragment> fragmentList;
	private JSONArray array;
	JSONArray praiseList;
	private ListView com_lv;
	Button praise, comment, transmit;
	public Dialog dialog;
	private LinearLayout dybamic_my_comment_linears;
	private RelativeLayout transmit_btn, comment_btn, praise_btn;
	private Button comment_back_btn, delete_bt;
	private RelativeLayout comment_rel_full;
	private ExpandGridView myGridview;
	CircleImageView icon;
	TextView name, text, transmit_count, comment_counts, likes_count, time_text,zhuangfa_text,
			yuan_name;
	AbHttpUtil abHttpUtil;
	/**
	 * dtUserId is the original author's id. It is compared with the current user's id to decide
	 * whether the delete button stays visible.
	 */
	String dtUserId, fxContent;
	UserData data;
	String userName;
	/**
	 * This is the post id as the server returns it, and only the delete request uses it. Fetching,
	 * liking, forwarding and commenting use dtMiddleId from the intent.
	 */
	String dtId;
	String dtUserName;
	String thumbNumbers;
	String commentNum,headPortrait;
	String content;
	String transpondNum;
	/**
	 * Holds the post's picture urls and is shared with the grid adapter. http() refills it on the
	 * worker thread, and setViewData calls notifyDataSetChanged.
	 */
	ArrayList<String> list = new ArrayList<String>();
	String dynamicType;
	private String[] imageViewData;
	long time;
	String voiceUrl;
	String isPraise;
	boolean b=false;
	String yuanHead;
	/**
	 * Stays null when the intent has no dtMiddleId extra.
	 */
	public String dtMiddleId;
	String zUserId;
	/**
	 * The like state is read from this counter's parity. setViewData sets it to 1 when the post is
	 * not liked and to 2 when it is. Each like click adds one before the request, and on success
	 * an even value means the click was a like and an odd value an unlike.
	 */
	int listsss=0;
	ImageView dynamic_my_voices;
	Button dt_list;
	ImageView ima;
	private ImageView image;
	/**
	 * The handler is created while the activity is constructed on the main thread, so its callback
	 * runs on the UI thread. That is where the views are filled after http() loads the data on the
	 * worker thread.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// dtId is stored in UserData first. The comments tab is then added, and the views are
			// filled from the fields http() set.
			case 12345:
				data.setDtId(dtId);
				IsPas();
				setViewData();
				break;
			}
			return true;
		}
	});
	/**
	 * setViewData sets this to "1" when the post is already liked and to "0" otherwise.
	 */
	String dy_tag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zubu_dynamic_my_comment);
		if(getIntent()!=null&&getIntent().hasExtra("dtMiddleId")){
		    dtMiddleId = getIntent().getStringExtra("dtMiddleId");
		}
		// The list button is looked up and made visible only when the intent carries a code extra.
		// Otherwise dt_list stays null.
		if(getIntent()!=null&&getIntent().hasExtra("code")){
		    dt_list=(Button) findViewById(R.id.dt_list);
		    dt_list.setOnClickListener(this);
		    dt_list.setVisibility(View.VISIBLE);
		}
		abHttpUtil = AbHttpUtil.getInstance(this);
		data = new UserData(this);
		initView();
		// http() calls NetworkAddress.request directly, so it runs on MyThread. Its result reaches
		// the views only through the handler.
		new MyThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The grid adapter is created here over the still-empty list, so the later fetch only has to
	 * refill the list and notify the adapter.
	 */
	private void initView() {
		icon = (CircleImageView) findViewById(R.id.dybamic_my_comment_icon);
		name = (TextView) findViewById(R.id.dybamic_my_comment_content);
		text = (TextView) findViewById(R.id.dybamic_my_comment_content1);
		transmit_count = (TextView) findViewById(R.id.dybamic_my_comment_transmit_count);
		comment_counts = (TextView) findViewById(R.id.dybamic_my_comment_counts);
		likes_count = (TextView) findViewById(R.id.dybamic_my_comment_likes_count);
		time_text = (TextView) findViewById(R.id.dybamic_my_comment_times);
		zhuangfa_text=(TextView) findViewById(R.id.zhuangfa_text);
		yuan_name=(TextView) findViewById(R.id.yuan_name);
		delete_bt = (Button) findViewById(R.id.dybamic_my_comment_dele_btns);
		myGridview = (ExpandGridView) findViewById(R.id.dynamic_my_items_grid);
		dybamic_my_comment_linears = (LinearLayout) findViewById(R.id.dybamic_my_comment_linears);
		transmit_btn = (RelativeLayout) findViewById(R.id.dybamic_my_comment_transmit_rel);
		comment_btn = (RelativeLayout) findViewById(R.id.dybamic_my_comment_rels);
		praise_btn = (RelativeLayout) findViewById(R.id.dybamic_my_comment_praise_rel);
		comment_back_btn = (Button) findViewById(R.id.dybamic_my_comment_back_btn);
		comment_rel_full = (RelativeLayout) findViewById(R.id.dybamic_my_comment_rel_fulls);
		mPager = (FrameLayout) findViewById(R.id.dynamic_com_viewpager);
		cursor1 = (ImageView) findViewById(R.id.cursor1);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		cursor3 = (ImageView) findViewById(R.id.cursor3);
		comment_transmit_re = (RelativeLayout) findViewById(R.id.dybamic_my_comment_re_lik);
		my_comm_re = (RelativeLayout) findViewById(R.id.dynamic_my_comm_re);
		my_com_like_re = (RelativeLayout) findViewById(R.id.dynamic_my_com_like_re);
		praise = (Button) findViewById(R.id.dybamic_my_comment_praise_btn);
		comment = (Button) findViewById(R.id.dybamic_my_comment_btns);
		transmit = (Button) findViewById(R.id.dybamic_my_comment_transmit_btn);
		dybamic_my_comment_linears.setOnClickListener(this);
		comment_transmit_re.setOnClickListener(this);
		my_comm_re.setOnClickListener(this);
		my_com_like_re.setOnClickListener(this);
		mPager.setOnClickListener(this);
		delete_bt.setOnClickListener(this);
		transmit_btn.setOnClickListener(this);
		comment_btn.setOnClickListener(this);
		praise_btn.setOnClickListener(this);
		comment_back_btn.setOnClickListener(this);
		comment_rel_full.setOnClickListener(this);
		view1 = (TextView) findViewById(R.id.tv_guid1);
		view2 = (TextView) findViewById(R.id.tv_guid2);
		view3 = (TextView) findViewById(R.id.tv_guid3);
		praise.setOnClickListener(this);
		comment.setOnClickListener(this);
		transmit.setOnClickListener(this);
		ima = (ImageView) findViewById(R.id.ima);
		adapter = new Dynamic_GridViewAdapter(this, list);
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(this);
		myGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		dynamic_my_voices = (ImageView) findViewById(R.id.dynamic_my_voices);
		dynamic_my_voices.setOnClickListener(this);
	}

	@Override
	public void onClick(View vi) {
		// Only the three tab cases commit this transaction. Each of them replaces the fragment
		// held in the shared container.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		dybamic_my_comment_linears.setVisibility(View.VISIBLE);
		switch (vi.getId()) {
		case R.id.dybamic_my_comment_back_btn:
			finish();
			break;
		case R.id.dt_list:
		    Intent intent = new Intent(Activity_Dynamic_My_Comment.this, Activity_Dynamic_Icon_My.class);
            startActivity(intent);
            break;
		case R.id.dybamic_my_comment_icon:
            Intent intent2 = new Intent(Activity_Dynamic_My_Comment.this, ActivityUserMessage.class);
            intent2.putExtra("userId", dtUserId);
            startActivity(intent2);
			break;
		case R.id.dybamic_my_comment_dele_btns:
			showDias();
			break;
		case R.id.dynamic_my_voices:
			// The animated drawable is set first, so getDrawable returns the AnimationDrawable
			// that the playback thread will start.
			dynamic_my_voices.setImageResource(R.drawable.dynamic_voice_anim);
			animationDrawable = (AnimationDrawable) dynamic_my_voices
					.getDrawable();
			httpPlayer(voiceUrl);
			break;
		// Each tab case shows only its own cursor and replaces whatever fragment is in the
		// container, including the one IsPas added.
		case R.id.dybamic_my_comment_re_lik:
			cursor1.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			Fragment_Dynamic_transmitListing btFragment = new Fragment_Dynamic_transmitListing();
			transaction.replace(R.id.dynamic_com_viewpager, btFragment);
			transaction.commit();
			break;
		case R.id.dynamic_my_comm_re:
			cursor1.setVisibility(View.INVISIBLE);
			cursor2.setVisibility(View.VISIBLE);
			cursor3.setVisibility(View.INVISIBLE);
			Fragment_Dynamic_comments comFragment = new Fragment_Dynamic_comments();
			transaction.replace(R.id.dynamic_com_viewpager, comFragment);
			transaction.commit();
			break;
		case R.id.dynamic_my_com_like_re:
			cursor1.setVisibility(View.INVISIBLE);
			cursor3.setVisibility(View.VISIBLE);
			cursor2.setVisibility(View.INVISIBLE);
			Fragment_Dynamic_Likes thirdFragment = new Fragment_Dynamic_Likes();
			transaction.replace(R.id.dynamic_com_viewpager, thirdFragment);
			transaction.commit();
			break;
		// Forwarding passes the post id, the text, the avatar and the current position from
		// Constent, with both coordinates turned into strings.
		case R.id.dybamic_my_comment_transmit_rel:
			Intent intent3 = new Intent(Activity_Dynamic_My_Comment.this, Activity_Dynamic_Transmit0.class);
			System.out.println("content----"+headPortrait);
			intent3.putExtra("dtId", dtMiddleId);
			intent3.putExtra("text",content);
			intent3.putExtra("icon", headPortrait);
			intent3.putExtra("lng",Constent.longitude + "");
			intent3.putExtra("lat", Constent.latitude + "");
			startActivity(intent3);
			break;
		case R.id.dybamic_my_comment_rels:
			Intent intent4 = new Intent(getApplicationContext(),
					Activty_Dynamic_Comments.class);
			intent4.putExtra("dt", dtMiddleId);
			startActivity(intent4);
			break;
		// The counter goes up before the request so the success callback can tell a like from an
		// unlike. For a post loaded as not liked (1), the first click makes 2, which is even, so
		// success adds one to the shown count.
		case R.id.dybamic_my_comment_praise_rel:
		    listsss++;
		    likesHttp(data.getUserId(), dtMiddleId);
			break;
		default:
			break;
		}
	}
	/**
	 * IsPas uses add rather than replace and is called from the handler after loading. The tab
	 * clicks later replace this fragment.
	 */
	private void IsPas() {
		Fragment_Dynamic_comments comFragment = new Fragment_Dynamic_comments();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.dynamic_com_viewpager, comFragment).commit();
	}
	/**
	 * Each call builds a new dialog and stores it in the dialog field. The cancel button and the
	 * delete callback both dismiss it through that field.
	 */
	private void showDias() {
		dialog = new Dialog(this, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_delete);
		Button true_mo_btn = (Button) dialog.findViewById(R.id.btn_positives);
		Button choose_cacel = (Button) dialog.findViewById(R.id.btn_negatives);
		TextView view=(TextView) dialog.findViewById(R.id.messages);
		true_mo_btn.setOnClickListener(new DialogClickls());
		choose_cacel.setOnClickListener(new DialogClickls());
		dialog.show();
	}

	class DialogClickls implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.btn_positives:
				// Deletes by dtId, the server's id, not the intent's dtMiddleId. The dialog stays
				// open until the request's success callback dismisses it.
				http(data.getUserId(), dtId);
				
				break;
			case R.id.btn_negatives:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	public void http() {
		// Here data is still the UserData field. Inside the try block, the same name refers to the
		// response's data object.
		data.setMiddleId(dtMiddleId);
		List<String> key = new ArrayList<String>();
		List<Object> value = new ArrayList<Object>();
    	key.add("userId");
    	value.add(new UserData(this).getUserId());
    	key.add("dtMiddleId");
    	value.add(dtMiddleId);
    	key.add("relatedId");
    	value.add("0");
    	String str=new NetworkAddress().request(NetworkAddress.ADDRESS_DTNAMIC_MESSAGE, key, value);
		try {
			JSONObject data = new JSONObject(str).getJSONObject("data");
			dynamicType = data.optString("dynamicType");
			// getJSONArray throws if praiseList or pictures is missing, and then every field after
			// that point keeps its old value. The optString and optLong fields fall back to an
			// empty string or 0.
			praiseList = data.getJSONArray("praiseList");
			time = data.optLong("createTime");
			dtId = data.optString("dtMiddleId");
			fxContent = data.optString("fxContent");
			thumbNumbers = data.optString("thumbNumbers");
			dtUserName = data.optString("dtUserName");
			commentNum = data.optString("commentNum");
			content = data.optString("content");
			dtUserId = data.optString("dtUserId");
			zUserId = data.optString("zUserId");
			transpondNum = data.optString("transpondNum");
			voiceUrl=data.optString("voiceUrl");
			headPortrait=data.optString("headPortrait");
			isPraise=data.optString("isPraise");
			userName=data.optString("userName");
			yuanHead=data.optString("dtHeadPortrait");
			JSONArray array = data.getJSONArray("pictures");
			System.out.println(array.toString()+",数组结果");
			imageViewData=new String[array.length()];
			// The list is cleared and refilled on the worker thread. The adapter is only notified
			// later, in setViewData.
			list.clear();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i).optString("url"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println(str+",结果为");
		// The views are updated when the handler receives message 12345.
		NetworkAddress.getValue(str, handler);
	}
	/**
	 * The column count follows the picture count: one picture gives 1 column and two give 2. With
	 * three or more, the grid keeps the column count it already has, and with none the grid is
	 * hidden.
	 */
	public void setViewData(){
		if(imageViewData.equals("")){
			myGridview.setVisibility(View.GONE);
		}
		// Both the literal text null and an empty string count as no voice clip and hide the voice
		// icon.
		if(voiceUrl.equals("null")||"".equals(voiceUrl)){
			dynamic_my_voices.setVisibility(View.GONE);
		}
		if(list.size()<1){
			myGridview.setVisibility(View.GONE);
		}
		if(list.size()<2){
			myGridview.setNumColumns(1);
		}else if(list.size()<3){
			myGridview.setNumColumns(2);
		}
		adapter.notifyDataSetChanged();
		// Type 1 shows the sharer's avatar, name and share text above the original author's name
		// and content. Only the user whose id equals zUserId keeps the delete button.
		if(dynamicType.equals("1")){
			ImageLoader.getInstance().displayImage(headPortrait, icon, ImgLoaderConfig.imageLoaderOptionsDefault());
			name.setText(userName);
			zhuangfa_text.setText(fxContent);
			yuan_name.setText(dtUserName + ":");
			text.setText(content);
			if(!zUserId.equals(new UserData(this).getUserId())){
				delete_bt.setVisibility(View.GONE);
			}
		}else if("2".equals(dynamicType)){
			// Type 2 shows the original author's avatar and name, puts the content into the share
			// text view, and hides the original-post row. Only the author keeps the delete button.
			ImageLoader.getInstance().displayImage(yuanHead, icon, ImgLoaderConfig.imageLoaderOptionsDefault());
			name.setText(dtUserName);
			zhuangfa_text.setText(content);
			if(!dtUserId.equals(new UserData(this).getUserId())){
				delete_bt.setVisibility(View.GONE);
			}
			yuan_name.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
			ima.setVisibility(View.GONE);
		}
		// createTime is read as epoch milliseconds and shown as hours and minutes in the device's
		// time zone, so the date is not shown.
		time_text.setText(new SimpleDateFormat("HH:mm").format(new Date(time)));
		transmit_count.setText(transpondNum);
		comment_counts.setText(commentNum);
		likes_count.setText(thumbNumbers);
		// For any type other than 1, including an empty one, only the original author keeps the
		// delete button.
		if(!"1".equals(dynamicType)&&!dtUserId.equals(new UserData(this).getUserId())){
			delete_bt.setVisibility(View.GONE);
		}
		// Any isPraise value other than 0 counts as already liked. The counter then starts even
		// and the liked icon is shown.
		if(!isPraise.equals("0")){
			listsss=2;
			dy_tag="1";
			praise.setBackgroundResource(R.drawable.dynimic_like_setting);
		}else if(isPraise.equals("0")){
			listsss=1;
			dy_tag="0";
		}
	}
	public void setAnim(){
		animationDrawable.start();
	}
	/**
	 * The same request is sent for both like and unlike. Only the local count and icon change with
	 * the parity of listsss. The payload is a JSON text built by concatenation with both ids
	 * unquoted and sent as the DATA parameter.
	 */
	public void likesHttp(final String userId,final String dynamicId){
		
		AbRequestParams params = new AbRequestParams();
		String url ="{\"userId\":"+userId+",\"dtMiddleId\":"+dynamicId+"}";	
		
		params.put("DATA", url);
		System.out.println(url+"...地址");
		abHttpUtil.get(NetworkAddress.ADDRESS_USER_LIKE, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			
			}
			
			@Override
			public void onFinish() {
			
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				System.out.println(content+"错误数据");
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
					// Example: the count shows 5 and listsss went from 2 to 3, which is odd, so 4
					// is shown with the plain like icon.
					if(listsss%2==0){
						int i=Integer.valueOf(likes_count.getText().toString().trim());
						i++;
						likes_count.setText(i+"");
						praise.setBackgroundResource(R.drawable.dynimic_like_setting);
					}else{
						int i=Integer.valueOf(likes_count.getText().toString().trim());
						i--;
						likes_count.setText(i+"");
						praise.setBackgroundResource(R.drawable.dynimic_like);
					}
				System.out.println(content+"....正确......................");
			}
		});
	}
	/**
	 * This overload deletes the post with a GET that carries both ids in the query string. A reply
	 * whose code is 100 shows the success toast and closes the activity.
	 */
	public void http(final String userId, final String dynamicId) {
		String urlStr = NetworkAddress.IP2+ "/Zubu/dynamic/delete.do?userId="+userId+"&dtMiddleId="+dynamicId;
		abHttpUtil.get(urlStr,new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						System.out.println("动态列表之数据-------------------------------------------------------"+content);
						try {
							if("100".equals(new JSONObject(content).optString("code"))){
								Toast.makeText(Activity_Dynamic_My_Comment.this, "删除成功!", 2).show();
								finish();
							}else{
								Toast.makeText(Activity_Dynamic_My_Comment.this, "删除失败!", 2).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog is dismissed after every success callback, including after
						// the failure toast or a parse error. If the request itself fails, the
						// dialog stays open.
						dialog.dismiss();
					}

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
				});
	}

	/**
	 * MyThread only calls the fetching http() and is started once, from onCreate.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			http();
		}
	}

	/**
	 * Only the data source is set here. prepare blocks until the stream is ready, so prepare and
	 * start run in MyVThread.
	 */
	public void httpPlayer(String uri) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// When playback ends, the icon goes back from the animation to the static voice
				// image.
				animationDrawable.stop();
				dynamic_my_voices.setImageResource(0);
				dynamic_my_voices.setImageResource(R.drawable.voice_2x);
			}
		});
		try {
			player.setDataSource(uri);
			new MyVThread().start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The player is prepared and started off the main thread, and the animation starts only after
	 * start returns. Any failure is only printed, and the animation does not start.
	 */
	class MyVThread extends Thread {
		@Override
		public void run() {
			try {
				player.prepare();
				player.start();
				animationDrawable.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	Dynamic_GridViewAdapter adapter;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// listHigh is rebuilt on each click from the current urls, each passed through head(). The
		// viewer gets these changed urls and the tapped index.
		listHigh.clear();
		listHigh.addAll(list);
		for(int i=0;i<listHigh.size();i++){
			listHigh.set(i, head(listHigh.get(i)));
		}
		Intent intent = new Intent(this,
				UserTaskScanPictureActivity1.class);
		intent.putStringArrayListExtra("urls", listHigh);
		intent.putExtra("image_position", position);
		startActivity(intent);
	}
	ArrayList<String> listHigh = new ArrayList<String>();
	// Inserts "_" before a dot near the end of the url (the file extension)
	public String head(String head){
		// A dot counts only if its index is greater than length minus 6, that is, within the last
		// five characters. For img/a.jpg (length 9) the dot at index 5 is past 3, giving
		// img/a_.jpg. In a.b/cd.png the first dot (index 1) is kept as it is. An empty input
		// returns an empty string.
		String address="";
		Character d='.';
		for(int i=0;i<head.length();i++){
			Character s=head.charAt(i);
			if(s.equals(d)){
				System.out.println("---------------=============================");
				if(i>head.length()-6){
					System.out.println("---222222222222222222222------------=============================");
					address+="_";
				}
			}
			address+=s;
		}
		return address;
	}
	@Override
	protected void onPause() {
		super.onPause();
		b = false;
		System.out.println("onPause");
	}

	@Override
	protected void onStop() {
		// b is true from onStop until the next onPause.
		b = true;
		System.out.println("onStop");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		// Releasing the player here stops any voice clip that is still playing when the activity
		// is destroyed.
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
	}

	@Override
	public void dataRefresh() {
		
	}

	@Override
	public void get(int num) {
		// Shows the number passed in as the comment count.
		comment_counts.setText(num+"");
	}
}
