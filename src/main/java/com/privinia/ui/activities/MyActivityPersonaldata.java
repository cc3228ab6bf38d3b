/*
 * Shows another user's profile. onStart parses the "user_id" string extra and sends the viewer's
 * own id to a separate screen. Any other id triggers a details query, and SetUserData spreads its
 * JSON reply over the text views, the credit badge, the skill line and a photo pager. Every
 * request goes through myHttpPost, which shows a waiting overlay, routes the reply by its key
 * string and hides the overlay afterwards. The follow button's own text doubles as the follow
 * state: SetUserData writes it from isCare, myViewClick reads it to pick follow or unfollow, and
 * either result triggers a fresh details query.
 */
package com.privinia.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.adapter.AdapterViewPagerPic;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.app.ZubuConfig;
import com.privinia.app.ZubuLog;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.interfaces.ListenLocation;
import com.privinia.ui.customviews.CircleProgress;
import com.privinia.utils.MyActivityManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.privinia.app.user.activity.UserLogin;

/**
 * 
 * 功能说明：个人信息
 *
 */
@TargetApi(12)
public class MyActivityPersonaldata extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	public static String TAG = "[MyActivityPersonaldata.class]";// 当前tag标识
	private FrameLayout jw_waiting_dialog_box;
	private CircleProgress jw_waiting_dialog_CircleProgress;

	/**
	 * These keys only route replies inside myHttpPost, where they are compared with equals and
	 * logged. They are not put into the request parameters.
	 */
	private static final String KEY_GET_USER_DETAILS = "获取用户详细信息"; // http请求数据标识
	private static final String KEY_GET_USER_SKILL = "获取用户技能信息";
	private static final String KEY_GET_USER_PICTURES = "获取用户相片墙";
	private static final String KEY_ATTENTION = "关注";

	/**
	 * One Toast reused by every toast() call. It is reset to null after any failure, so the next
	 * call builds a new one.
	 */
	private static Toast toast;
	/**
	 * Set in onCreate to the newest instance, because the static toast() needs it for a context. A
	 * toast() call while it is null fails inside toast's own catch.
	 */
	private static MyActivityPersonaldata mInstance = null;

	private ImageView img_userIcon;
	private TextView Text_userName;
	private TextView Text_userSexAndAge;
	private TextView Text_userCreditRating;
	private TextView Text_userSignature;
	private TextView Text_userSkill;
	private TextView Text_userAddress;
	private TextView Text_userHomeLand;
	private TextView text_userEmotionalState;
	private TextView tv_details;//个人信息
	private TextView tv_dynamic;//我的动态
	private LinearLayout linearLayout_details;//个人信息布局容器
	private LinearLayout linearLayout_dynamics;//我的动态布局容器
	private ViewPager viewpager_userPic;// 用户相片墙控件
	/**
	 * Holds only the placeholder page added by Pagers. SetUserPictures later hands the adapter a
	 * new list instead of filling this one.
	 */
	private ArrayList<View> list_userPic = new ArrayList<View>();// 用户相片墙数据源
	private AdapterViewPagerPic adapter;// 用户相片墙适配器;

	/**
	 * -1 means no valid user. onStart sets it from the intent, and follow, unfollow, refresh and
	 * the dynamics screen all read it.
	 */
	private int USER_ID = -1;
	/**
	 * The "result" object of the last details reply. It stays null until a reply parses and is
	 * reset to null when parsing fails; while it is null the chat button does nothing.
	 */
	private JSONObject USER_THIS;
	int mScrollY = 1;

	@Override
	protected void onCreate(Bundle savedInstance) {
		//内存管理gc;
		try {
			System.gc();
		} catch (Exception e) {
			ZubuLog.e(TAG, "[System.gc()][" + "错误" + "]:" + e);
		}
		MyActivityManager.getInstance().pushOneActivity(this);

		mInstance = this;
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_my_activity_personaldata);
		viewpager_userPic = (ViewPager) findViewById(R.id.ac_person_viewPager1);
		// Pagers needs the pager found on the line above. It must also run before any details
		// reply, because SetUserPictures reuses the adapter it creates.
		Pagers();
		initViews();
	}

	/**
	 * Handles clicks by view id for the back, follow, chat, more-photos, dynamics, overlay and
	 * photo views. Avatar clicks go to onClick instead.
	 */
	public void myViewClick(View v) {
		switch (v.getId()) {
		case R.id.sys_btn_cjw_back:// 返回
			this.overridePendingTransition(R.anim.default_anim_out,
					R.anim.default_anim_in);
			finish();
			break;
		case R.id.ac_person_btn_attention:// 关注
			String attentionString = "";
			try {
				attentionString = (((Button) v).getText().toString());
			} catch (Exception e) {
				ZubuLog.e(TAG, "[获取关注按钮文本][" + "错误" + "]" + e);
			}
			// The text written by SetUserData decides the action: "关注" follows and "取消关注"
			// unfollows. Any other text does nothing, including the empty string left when reading
			// the text fails.
			if (attentionString.equals("关注")) {
				attention(USER_ID);
			} else {
				if (attentionString.equals("取消关注")) {
					attentionCancel(USER_ID);
				}
			}
			break;
		case R.id.ac_person_btn_chat:// 聊天
			try {
				// Chat needs a parsed profile because all three extras come from USER_THIS. A
				// missing field throws into the catch, which shows a toast instead of opening
				// chat.
				if (USER_THIS != null) {
					Intent intent = new Intent(this, ChatActivity.class);
					intent.putExtra("friends_id",
							"zubu_" + USER_THIS.getInt("user_id"));
					intent.putExtra("touxiang_uri",
							"" + USER_THIS.getString("head_portrait"));
					intent.putExtra("friendName",
							"" + USER_THIS.getString("user_name"));
					ZubuLog.e(TAG, "[聊天][ 用户异常]" + intent.getExtras());
					this.startActivity(intent);
				}
			} catch (Exception e) {
				toast("不能和此用户聊天", 1000);
				ZubuLog.e(TAG, "[聊天][ 用户异常]" + e);
			}
			break;
		case R.id.ac_person_ivMorePic:
			// Advances one page and wraps around. With 3 pages on index 2, x becomes 3, which is
			// not below the count, so paging returns to 0.
			int x = viewpager_userPic.getCurrentItem() + 1;
			if (x >= adapter.getCount()) {
				x = 0;
			}
			if (x <= 0) {
				x = 0;
			}
			viewpager_userPic.setCurrentItem(x);
			break;
		case R.id.ac_person_tvDynamicsyBox:// 动态b
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), WodongtaiActivity.class);
			intent.putExtra("user_id", USER_ID);
			this.startActivity(intent);
			break;
		case R.id.my_big_img:// 单击大头像
			// Tapping the enlarged image hides it again.
			v.setVisibility(View.GONE);
			break;
		case R.id.view_pager_pic_item_imageview:// 相册点击
			ZubuLog.i(TAG, "[相册点击]" + v.getTag());
			try {
				ImageView iView = (ImageView) findViewById(R.id.my_big_img);
				// Concatenating with "" turns a null tag into "null", which has 4 characters. An
				// untagged page, such as the placeholder from Pagers, therefore takes the bitmap
				// branch and shows a snapshot of the clicked view.
				String imgPathString = "" + v.getTag();
				if (imgPathString.length() >= 5) {
					ImageLoader.getInstance().displayImage(imgPathString, iView,
							ZubuConfig.imageLoaderOptionsDefault());
					iView.setVisibility(View.VISIBLE);
				} else {
					iView.setImageBitmap(MyActivityPersonaldata
							.getViewBitmap(v));
					iView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				ZubuLog.e(TAG, "[查看相册大图片][" + "错误" + "]" + e);
			}
			break;
		default:
			break;
		}
	}

	/** 初始化用户相片墙 */

	private ArrayList<View> initUserPictures(JSONArray jsonArray) {
		// Builds one pager page per photo entry, each inflated from the same item layout.
		ArrayList<View> UserPictures = new ArrayList<View>();
		int jsonArrayNumber = jsonArray.length(); // 数据库返回jsonArray的数据个数
		try {
			// The i <= 8 bound caps the wall at nine pages (indices 0 to 8), however many entries
			// arrive.
			for (int i = 0; i < jsonArrayNumber && i <= 8; i++) {
				try {
					View view = LayoutInflater.from(this).inflate(
							R.layout.view_pager_pic_item, null);
					ImageView iv = (ImageView) view
							.findViewById(R.id.view_pager_pic_item_imageview);// 添加相片墙照片tag
					// Each page keeps its URL as a tag so a click can load the same image into the
					// large overlay. An entry without "url" is logged and skipped, so the list can
					// be shorter than the array.
					iv.setTag(jsonArray.getJSONObject(i).getString("url"));
					ImageLoader.getInstance().displayImage(
							jsonArray.getJSONObject(i).getString("url"), iv,
							ZubuConfig.imageLoaderOptionsDefault());
					UserPictures.add(view);
				} catch (Exception e) {
					ZubuLog.e(TAG, "[初始化照片墙][下数据标]" + i
							+ ",[错误]:" + e);
				}
			}
		} catch (Exception e) {
			// A null return makes SetUserPictures keep the current pages.
			UserPictures = null;
			toast("[初始化照片墙][" + "错误" + "]" + e, 1000);
			ZubuLog.e(TAG, "[初始化照片墙][" + "错误" + "]" + e);
		}

		return UserPictures;
	}

	/** 初始化相片墙 */
	public void Pagers() {
		// One untagged page keeps the pager from being empty until the real photos arrive.
		View picItemView = LayoutInflater.from(this).inflate(
				R.layout.view_pager_pic_item, null);
		list_userPic.add(picItemView);// 添加相片墙照片

		// This adapter is kept for the life of the screen. SetUserPictures swaps its images list
		// and rebinds it rather than creating a new adapter.
		adapter = new AdapterViewPagerPic(list_userPic);
		viewpager_userPic.setAdapter(adapter);// 绑定适配器
		viewpager_userPic.setOnPageChangeListener(this);
		viewpager_userPic.setCurrentItem(0);
	}

	@Override
	protected void initViews() {
		img_userIcon = (ImageView) findViewById(R.id.ac_person_ivUserIcon);// 实例头像控件
		// Avatar clicks go to onClick, which loads the enlarged avatar into the overlay.
		img_userIcon.setOnClickListener(this);// 绑定事件

		Text_userName = (TextView) findViewById(R.id.ac_person_tvUserName);// 实例用户名称控件
		Text_userSexAndAge = (TextView) findViewById(R.id.ac_person_tvUserSexAndAge);// 实例用户性别年龄控件
		Text_userCreditRating = (TextView) findViewById(R.id.ac_person_tvUserCreditRating);
		Text_userSignature = (TextView) findViewById(R.id.ac_person_tvSignature);// 实例用户签名控件
		Text_userSkill = (TextView) findViewById(R.id.ac_person_tvSkill);// 实例用户技能控件
		Text_userAddress = (TextView) findViewById(R.id.ac_person_tvAddress);// 实例用户地址控件
		text_userEmotionalState = (TextView) findViewById(R.id.ac_person_tvEmotionalState);// 实例用户情感状态
		Text_userHomeLand = (TextView) findViewById(R.id.ac_person_tvHomeLand);// 实例用户家乡控件

	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initListener() {

		tv_details.setOnClickListener(this);
		tv_dynamic.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStart() {
		// This runs on every start, so coming back to the screen reloads the profile. A missing
		// extra or a non-numeric id throws into the catch below, which closes the screen just like
		// a non-positive id does.
		super.onStart();
		try {
			ZubuLog.e(TAG, "[ getIntent().getExtras().getInt(user_id);]"
					+ getIntent().getExtras().getString("user_id"));
			USER_ID = Integer.parseInt(getIntent().getExtras().getString(
					"user_id"));

			if (USER_ID > 0) {// 存在此用户
				// The viewer's own id opens MyActivityUserPersonaldata and closes this screen, so
				// follow and chat never act on oneself here.
				if (USER_ID == Zubu.getSelf_UserId()) {// 自己
					Intent intent = new Intent(MyActivityPersonaldata.this,
							MyActivityUserPersonaldata.class);
					startActivity(intent);
					finish();
				} else {
					GetUserData(USER_ID);
				}
			} else {
				USER_ID = -1;
				toast("[没有此用户一秒后关闭]", 1000);
				// The one-second delay lets the toast appear before the screen closes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						MyActivityPersonaldata.this.finish();
					}
				}, 1000);
			}
		} catch (Exception e) {
			toast("[没有此用户一秒后关闭]", 1000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					MyActivityPersonaldata.this.finish();
				}
			}, 1000);
		}
	}

	/********************************************** http请求服务器发送数据 *************************************************/

	private void myHttpPost(final String url, final AbRequestParams params,
			final String key) {
		// The listener captures key, url and params. onStart shows the overlay, onSuccess
		// dispatches the reply by comparing key with the four constants, and onFinish hides the
		// overlay. A reply with an unknown key is only logged.
		AbHttpUtil.getInstance(this).post(url, params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, final String content) {
						ZubuLog.e(TAG, "[http请求][onSuccess]:[key]:" + key + "  "
								+ url + params + "\n\n" + content);
						if (key.equals(KEY_GET_USER_DETAILS)) {
							SetUserData(content);// 获取用户资料
						} else if (key.equals(KEY_GET_USER_SKILL)) {
							SetUserSkill(content);// 获取用户技能
						} else if (key.equals(KEY_GET_USER_PICTURES)) {
							SetUserPictures(content); // 获取用户相册
						} else if (key.equals(KEY_ATTENTION)) {
							attentionResult(content);
						}
					}

					@Override
					public void onStart() {
						ZubuLog.e(TAG, "\n\n[http请求][onStart]:[key]:" + key + "  "
								+ url + params);
						showJwWaiting_dialog();
					}

					@Override
					public void onFinish() {
						ZubuLog.e(TAG, "[http请求][onFinish]:" + url + params);
						hideJwWaiting_dialog();
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Failures are only logged; no toast or retry is made here.
						ZubuLog.e(TAG, "[http请求][onSuccess]:[key]:" + key + "  "
								+ url + params + "[Throwable]:" + error);
					}
				});
	}

	/** 关注 */
	private void attention(int fans_id) {
		// Following requires a logged-in viewer, meaning an own id of at least 1; otherwise the
		// login screen opens. DATA sends the viewed user as userId and the viewer as fansId.
		int user_id = Zubu.getSelf_UserId();
		if (user_id < 1) {
			toast("[请登录]", 1000);
			Intent intent = new Intent(MyActivityPersonaldata.this,
					UserLogin.class);
			startActivity(intent);
		} else {
			// A user cannot follow themselves, so no request is sent.
			if (fans_id == user_id) {
				toast("[自己不能关注自己]", 1000);
			} else {
				AbRequestParams params = new AbRequestParams();
				params.put("STYPE", "200020");
				params.put("DATA", "{\"userId\":" + fans_id + ",\"fansId\":"
						+ user_id + "}");
				String url = Zubu.USER_URL_LI + "write.do?";
				myHttpPost(url, params, KEY_ATTENTION);
			}
		}
	}

	/** 取消关注 */
	private void attentionCancel(int fans_id) {
		// Same checks and DATA shape as attention, but with a different STYPE. When logged out it
		// only shows a toast and does not open the login screen. Both requests share
		// KEY_ATTENTION, so both replies reach attentionResult.
		int user_id = Zubu.getSelf_UserId();
		if (user_id < 1) {
			toast("[请登录]", 1000);
		} else {
			if (fans_id == user_id) {
				toast("[自己不能关注自己]", 1000);
			} else {
				AbRequestParams params = new AbRequestParams();
				params.put("STYPE", "200120");
				params.put("DATA", "{\"userId\":" + fans_id + ",\"fansId\":"
						+ user_id + "}");
				String url = Zubu.USER_URL_LI + "write.do?";
				myHttpPost(url, params, KEY_ATTENTION);
			}
		}
	}

	/** 关注，取关注 结果 */
	private void attentionResult(String result) {
		try {
			// Shows the server's "msg", then queries the details again so the follow button is
			// rewritten from the new isCare. A reply that is not JSON, or has no "msg", is
			// ignored.
			JSONObject jObject = new JSONObject(result);
			toast(jObject.getString("msg"), 1000);
			GetUserData(USER_ID);
		} catch (JSONException e) {
		}
	}

	/** 设置用户数据 */
	private void SetUserData(String result) {// 设置用户资料
		try {
			// The top level carries "album" and "professional", while the profile fields sit under
			// "result".
			JSONObject jObject = new JSONObject(result);

			// Photos and skills are parsed first, each in its own try, so a missing album or skill
			// list does not block the profile. Each value is read as text and parsed again by its
			// setter.
			try {// 增加用户照片墙
				SetUserPictures(jObject.getString("album"));
			} catch (Exception e) {
				ZubuLog.e(TAG, "[设置用户照片墙][错误]:" + e);
			}
			try {
				SetUserSkill(jObject.getString("professional"));// 用户技能
			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户技能][错误]:" + e);
			}

			// From here on jObject is the "result" object. A missing "result" reaches the outer
			// catch, which clears USER_THIS.
			jObject = jObject.getJSONObject("result");
			// Stored before the field reads, so chat still works when a later field is missing.
			USER_THIS = jObject;
			try {
				// An isCare of 1 shows "取消关注", which myViewClick reads as unfollow; any other
				// value shows "关注".
				if (jObject.getInt("isCare") == 1)// 关注状态
					((Button) findViewById(R.id.ac_person_btn_attention))
							.setText("取消关注");
				else
					((Button) findViewById(R.id.ac_person_btn_attention))
							.setText("关注");
			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户资料]isCare[错误]:" + e);
			}
			try {// 头像
				// The tag is cleared first and set only when head_portrait has at least 2
				// characters. onClick needs at least 5 characters before it tries the large image.
				img_userIcon.setTag(null);// 大图片地址
					ImageLoader.getInstance().displayImage(jObject.getString("head_portrait"), img_userIcon);
					if (jObject.getString("head_portrait").length() >= 2) {
						img_userIcon.setTag(jObject.getString("head_portrait"));// 存储大图片地址
				} else {
					img_userIcon.setTag(null);// 大图片地址
				}
				// A missing head_portrait, user_name or sex skips the rest of this block. Age has
				// its own try, so a bad age alone still shows "0".
				String user_name = jObject.getString("user_name");
				if (user_name.length() <= 0) {
					user_name = "用户名未设置";
				}
				Text_userName.setText(user_name);// 显示用户名
				// A sex of "1" puts the man icon beside the age; any other value puts the woman
				// icon.
				if ("1".equals(jObject.getString("sex"))) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.man);
					// / 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Text_userSexAndAge.setCompoundDrawables(drawable, null,
							null, null);
				} else {
					Drawable drawable = getResources().getDrawable(
							R.drawable.woman);
					// / 这一步必须要做,否则不会显示.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					Text_userSexAndAge.setCompoundDrawables(drawable, null,
							null, null);
				}

				try {
					int age = jObject.getInt("age");
					// Ages outside 1 to 118 show as 0. For example, 25 stays 25, while 0 or 130
					// becomes 0.
					if (age <= 0 || age >= 119) {
						age = 0;
					}
					Text_userSexAndAge.setText("" + age);
				} catch (Exception e) {
					Text_userSexAndAge.setText("0");
					ZubuLog.e(TAG, "[设置用户资料]age[错误]:" + e);
				}

			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户资料][错误]:" + e);
			}
			try {
				String signature = jObject.getString("signature");
				if (signature.length() <= 0) {
					signature = "用户签名未设置";
				}
				// Empty signatures were already replaced above, so only the literal text "null"
				// maps to "未设置" here.
				Text_userSignature.setText((signature == null || signature
						.equals("null")) ? "未设置" : signature);// 显示用户签名内容

				String g_user_address = jObject.getString("addr");
				if (g_user_address.length() <= 0) {
					g_user_address = "用户地址未设置";
				}
				Text_userAddress.setText(g_user_address);

				// The emotional text is shown only when emotionalState is 1. The codes "-1", "1"
				// and "0" become the unknown, single and married labels, and any other text is
				// shown as it is.
				if (jObject.getInt("emotionalState") == 1) {// 隐私后为空
					String g_user_emotionalState = jObject
							.getString("emotional");
					if (g_user_emotionalState.length() <= 0) {
						g_user_emotionalState = "未设置";
					}
					if (g_user_emotionalState.equals("-1")) {
						g_user_emotionalState = "未知";
					}
					if (g_user_emotionalState.equals("1")) {
						g_user_emotionalState = "单身";
					}
					if (g_user_emotionalState.equals("0")) {
						g_user_emotionalState = "已婚";
					}
					text_userEmotionalState.setText(g_user_emotionalState);
				} else {
					text_userEmotionalState.setText("未设置");
				}

				String g_user_homeland = jObject.getString("hometown");
				if (g_user_homeland.length() <= 0) {
					g_user_homeland = "家乡未设置";

				}
				Text_userHomeLand
						.setText(g_user_homeland == null ? "未设置"
								: g_user_homeland);

			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户资料][错误]:" + e);
			}
			// rank is read outside the inner try. If it is missing, the outer catch sets USER_THIS
			// to null even though the fields above are already shown.
			int myRank = jObject.getInt("rank") - 1;
			try {
				if (myRank <= 0) {
					myRank = 0;
				}
				// The badge comes from (rank - 1) / 4 and the label from myRank % 4 + 1. Rank 6
				// gives 5 / 4 = 1, so credit_rating1, and 5 % 4 + 1 = 2, so "LV2". Rank 0 gives -1
				// / 4 = 0 under Java truncation, so the default badge, and the clamped myRank
				// gives "LV1". Rank 17 or more falls to the default badge while the label keeps
				// cycling LV1 to LV4.
				switch ((jObject.getInt("rank") - 1) / 4) {
				case 1:
					this.Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating1);
					break;
				case 2:
					this.Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating2);
					break;
				case 3:
					this.Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating3);
					break;
				default:
					this.Text_userCreditRating
							.setBackgroundResource(R.drawable.credit_rating0);
					break;
				}
				Text_userCreditRating.setText("LV" + (myRank % 4 + 1));// 信用评价
			} catch (JSONException e) {
				ZubuLog.e(TAG, "[设置用户资料][错误]:" + e);
			}
		} catch (JSONException e) {
			USER_THIS = null;
			ZubuLog.e(TAG, "[SetUserData()json转换][" + "错误" + "]:" + result);
		}
	}

	/** 用一个json填充用户技能 */
	private void SetUserSkill(String result) {// 设置职业技能
		try {
			// Joins every typeName, each followed by two spaces:
			// [{"typeName":"A"},{"typeName":"B"}] gives "A  B  ". Entries without typeName are
			// skipped. An empty result shows the placeholder, and unparseable input leaves the
			// previous text in place.
			JSONArray jsonArray = new JSONArray(result);
			int jsonArrayNumber = jsonArray.length(); // 数据库返回jsonArray的数据个数
			String str = "";
			if (jsonArrayNumber >= 1) {
				for (int i = 0; i < jsonArrayNumber; i++) {
					try {
						str += jsonArray.getJSONObject(i).getString("typeName")
								+ "  ";
					} catch (JSONException e) {
						ZubuLog.e(TAG, "[职业技能][错误]:" + e);
					}
				}
			}
			if (str.length() <= 0) {
				str = "还未添加职业技能";
			}
			Text_userSkill.setText(str);

		} catch (JSONException e) {
			ZubuLog.e(TAG, "[SetUserSkill()json转换][" + "错误" + "]:" + result);

		}
	}

	/** 添加相册照片墙 */
	private void SetUserPictures(String result) {
		try {
			JSONArray jsonArray = new JSONArray(result); // 拿到服务器端json数据
			int jsonArrayNumber = jsonArray.length(); // 服务器返回json数据的个数
			// An empty array, a null list or a parse failure leaves the current pages in place,
			// including the placeholder.
			if (jsonArrayNumber >= 1) {
				ArrayList<View> UserPictures = initUserPictures(jsonArray);
				if (UserPictures != null) {
					if (UserPictures.size() >= 1) {
						adapter.images = UserPictures; // 利用得到的jsonarray集合 将相片墙数据传递给适配器
						adapter.notifyDataSetChanged();// 刷新界面相片墙
						// Rebinding after the swap rebuilds the pages from the new list; the pager
						// then returns to the first photo.
						viewpager_userPic.setAdapter(adapter);// 绑定适配器
						viewpager_userPic.invalidate();
						viewpager_userPic.setCurrentItem(0);
						// The more-photos arrow appears only when there are at least two pages to
						// cycle through.
						if (UserPictures.size() >= 2) {
							findViewById(R.id.ac_person_ivMorePic)
									.setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.ac_person_ivMorePic)
									.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			ZubuLog.e(TAG, "[SetUserPictures()json转换][" + "错误" + "]:"
					+ result);

		}
	}

	/** 获取分享的人的用户详细数据 */
	// user_id 参数为此活动的用户id
	private void GetUserData(int user_id) {

		// Both the viewed id and the viewer's own id must be positive. The query sends them as
		// userId and fansId, the same shape as the follow requests.
		if (user_id < 1) {// 用户id不存在
			toast("[请登录]", 1000);
		} else {
			int user_id_me = Zubu.getSelf_UserId();
			if (user_id_me <= 0) {
				toast("请先登录", 3000);
			} else {
				AbRequestParams params = new AbRequestParams();
				params.put("STYPE", "100008");
				params.put("DATA", "{\"userId\":" + user_id + ",\"fansId\":"
						+ user_id_me + "}");
				String url = Zubu.USER_URL_LI + "query.do?";
				myHttpPost(url, params, KEY_GET_USER_DETAILS);
			}
		}
	}


	/** 将view 转成 bitmap **/
	public static Bitmap getViewBitmap(View addViewContent) {
		// Measuring with UNSPECIFIED lets the view take its natural size. It is then laid out at
		// 0,0 and its drawing cache is returned. This is used when a photo page has no URL tag.
		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(),
				addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return cacheBitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ac_person_ivUserIcon:
			ZubuLog.e(TAG, "[头像点击]" + v.getTag());
			try {
				ImageView iView = (ImageView) findViewById(R.id.my_big_img);
				String imgPathString = "" + v.getTag();
				// The large avatar name adds "_" before the extension: "a/b/c.jpg" gives targ
				// ".jpg" and then "a/b/c_.jpg". A tag with no dot makes substring(-1) throw, which
				// is logged without opening the overlay.
				if (imgPathString.length() >= 5) {
					// 大头像地址为扩展名前加"_"
					String targ = imgPathString.substring(imgPathString
							.lastIndexOf("."));
					imgPathString = imgPathString.replace(targ, "_" + targ);
					ZubuLog.i(TAG, "大头像地址" + imgPathString);
					ImageLoader.getInstance().displayImage(imgPathString, iView,
							ZubuConfig.imageLoaderOptionsDefault());
					iView.setVisibility(View.VISIBLE);
				} else {
					toast("此头像没有大头像", 1000);
				}
			} catch (Exception e) {
				ZubuLog.e(TAG, "[查看大头像][" + "错误" + "]" + e);
			}
			break;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	public static void toast(String toastContent, int toastTime) {// 显示toast
		try {
			// toastTime only sets the duration when the Toast is first made. Reused toasts are
			// forced to LENGTH_SHORT, and afterwards only the sign of toastTime matters.
			if (toast == null) {
				toast = Toast.makeText(mInstance.getApplicationContext(),
						toastContent, toastTime);
			} else {
				toast.setText(toastContent);
				toast.setDuration(Toast.LENGTH_SHORT);
			}

			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// A negative time cancels right after show, which clears any message on screen.
			if (toastTime < 0) {
				toast.cancel();
			}
		} catch (Exception e) {
			toast = null;
			ZubuLog.e(TAG, "[toast][" + "错误" + "]" + e);
		}
	}

	@Override
	public void addLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	public void removeLocationChangedListener(
			ListenLocation.OnLocationChangedmListener locationChangedListener) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with popActivity in onStop.
		ZubuApp.getmInstance().pushActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZubuApp.getmInstance().popActivity(this);
	}

	/** 返回键关闭进度圈 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {// 捕获手机按键MENU
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕获手机按键返回键
			// Back first dismisses the progress circle, then the key is still passed on to super.
			dismissProgressCircle();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showJwWaiting_dialog() {// 打开等待进度窗
		try {
			// The views are looked up lazily so either dialog method can run first. The layout
			// listener resets the circle's radius to 0.6 whenever it is laid out again.
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							jw_waiting_dialog_CircleProgress.setRadius(0.6f);
						}
					});

			jw_waiting_dialog_box.setVisibility(View.VISIBLE);
			jw_waiting_dialog_CircleProgress.startAnim();
		} catch (Exception e) {
			Log.e(TAG, "[显示等待进度框][错误]:" + e);
		}
	}

	private void hideJwWaiting_dialog() {// 关闭等待进度窗
		try {
			if (jw_waiting_dialog_box == null) {
				jw_waiting_dialog_box = (FrameLayout) findViewById(R.id.jw_waiting_dialo_box);
			}
			if (jw_waiting_dialog_CircleProgress == null) {
				jw_waiting_dialog_CircleProgress = (CircleProgress) findViewById(R.id.cp_view_waiting_dialog);
			}
			jw_waiting_dialog_CircleProgress
					.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
						@Override
						public void onLayoutChange(View v, int left, int top,
								int right, int bottom, int oldLeft, int oldTop,
								int oldRight, int oldBottom) {
							jw_waiting_dialog_CircleProgress.setRadius(0.6f);
						}
					});

			// Waits 500 ms before stopping the animation and hiding the box, so the overlay stays
			// briefly even after a fast reply.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					jw_waiting_dialog_CircleProgress.stopAnim();
					jw_waiting_dialog_box.setVisibility(View.GONE);
				}
			}, 500);
		} catch (Exception e) {
			Log.e(TAG, "[隐藏等待进度框][错误]:" + e);
		}
	}

}
