/*
 * Binds a list of Dynamic records to list rows and, by each record's dynamic type, fills one of
 * two layouts: an original post or a forwarded one. Row buttons open other activities, toggle a
 * like, delete the entry or play a voice clip. getView reuses row views through the ViewHodler
 * stored as each view's tag. It sets the counts, like state and delete-button visibility, then
 * hands off to setDynamicTransmit or setDynamicPublish. Like and delete requests go through one
 * AbHttpUtil instance that getView creates on its first call, so http and likesHttp need getView
 * to have run first. A successful like reply calls back into the owning fragment through GetData,
 * while a successful delete removes the record from the shared list and refreshes the adapter.
 */
package com.privinia.app.dynamic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.amap.Constent;
import com.privinia.app.dynamic.Activity_Dynamic_My_Comment;
import com.privinia.app.dynamic.Activity_Dynamic_Transmit0;
import com.privinia.app.dynamic.Activty_Dynamic_Comments;
import com.privinia.app.dynamic.Dynamic;
import com.privinia.app.dynamic_fragment.Dynamic_Fragment_Listing;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.NetUtils;
import com.privinia.tool.NetworkAddress;
import com.privinia.utils.StringUtils;
import com.privinia.widget.CircleImageView;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.SquareImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the list passed in by reference rather than copying it, so the removal done in http also
 * changes the caller's list.
 */
public class DynamicListingAdapt extends BaseAdapter {
	private static String TAG = "[DynamicListingAdapt.class]";
	private List<Dynamic> lists;
	/**
	 * The owning fragment, cast in the constructor; it receives the row position each time a like
	 * request comes back with code "100".
	 */
	GetData data;
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Holder of the row bound by the latest getView call; it is overwritten on every call and read
	 * again by httpPlayer's completion listener when a clip ends.
	 */
	ViewHodler mViewHodler;
	private JSONArray array;
	private View.OnClickListener oListener;
	/**
	 * Null until the first getView call; http and likesHttp use it without a null check, so
	 * neither may be called before a row has been bound.
	 */
	private AbHttpUtil abHttpUtil = null;
	/**
	 * Set by the voice click handler in setDynamicPublish just before httpPlayer runs; MyThread
	 * starts it and the completion listener stops it.
	 */
	AnimationDrawable animationDrawable;
	/**
	 * A single player for the whole adapter; httpPlayer releases the previous instance before
	 * creating the next, so starting a new clip ends the one already playing.
	 */
	MediaPlayer player;
	/**
	 * The delete dialog opened most recently; every delete click replaces it, and http's success
	 * callback dismisses whatever this field holds at that moment.
	 */
	private Dialog dialog;
	/**
	 * Overwritten with the bound row's type on every getView call; the click listener uses its own
	 * local copy instead of this field.
	 */
	String type;
	/**
	 * This field and the task fields below are filled by taskJson from a task JSON object and read
	 * by setTra_task for theme and money.
	 */
	String moneys;
	String taskId;
	String taskUserId;
	String theme;
	String cx;
	String taskHeadPortrait;
	String taskCreateTime;
	/**
	 * Shared by the transmit and comment click handlers and by setClicks; each click builds a
	 * fresh Intent into it before starting an activity.
	 */
	private Intent intent;
	String Dt_userId;
	/**
	 * Set to 1 on each like click made while the network is available.
	 */
	int isTag = 0;

	

	/**
	 * Listing must implement GetData, or the cast below throws ClassCastException. A null list is
	 * tolerated by getCount but not by getItem or getView.
	 */
	public DynamicListingAdapt(List<Dynamic> lists, Context context, Dynamic_Fragment_Listing Listing) {
		this.context = context;
		data = (GetData) Listing;

		layoutInflater = LayoutInflater.from(context);
		array = new JSONArray();
		this.lists = lists;
	}

	/**
	 * Implemented by the fragment that owns the list; getData is passed the position whose like
	 * request returned code "100".
	 */
	public interface GetData {
		public void getData(int flag);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks for an item from it.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift down by one for every row after a deleted
		// item.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup vGroup) {

		// Created on the first bind so that a Context is available; later calls reuse the same
		// instance.
		if (abHttpUtil == null) {
			abHttpUtil = AbHttpUtil.getInstance(context);
		}
		// A freshly inflated row gets a new holder saved as its tag, and a recycled row hands back
		// the holder it was given the first time, which skips the findViewById lookups.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.fragment_zubu_dynamic_items, null);
			mViewHodler = new ViewHodler();

			mViewHodler.ViewHodlers(view);
			view.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler) view.getTag();
		}

		// Covers a recycled view that carries no holder tag; the new holder is not stored back as
		// a tag, so the lookups repeat on the next bind of that view.
		if (mViewHodler == null) {
			mViewHodler = new ViewHodler();
			mViewHodler.ViewHodlers(view);
		}

		// Positions at or past the end of the list skip all data binding; only the avatar listener
		// below is attached for them.
		if (position < lists.size()) {
			// Looks the grid container up again if the holder lacks it, so the click listener
			// always has a view to attach to.
			if (mViewHodler.gridView_item == null)
				mViewHodler.gridView_item = (LinearLayout) view.findViewById(R.id.gridview_item);

			// A new listener is attached on every bind because a recycled view must open the
			// record now at this position, not the one it showed before.
			mViewHodler.gridView_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_Dynamic_My_Comment.class);
					intent.putExtra("dtMiddleId", lists.get(position).getStrDtMiddleId());
					context.startActivity(intent);
				}
			});

			// Shows the delete button only when the record's owner id matches the logged-in user's
			// id, compared as strings; for any other user it is GONE, so recycled rows do not keep
			// it visible.
			if (lists.get(position).getStrZUserId().equals(new UserData(context).getUserId())) {
				mViewHodler.deletes.setVisibility(View.VISIBLE);

			} else {
				mViewHodler.deletes.setVisibility(View.GONE);
			}
			System.out.println("ss=" + lists.get(position).getStrZUserId() + ",  dd="
					+ new UserData(context).getUserId());
			// Praise flag "0" shows the plain like icon and any other value shows the set icon.
			// For example "0" gives dynimic_like, and the click handler below then flips it to
			// "1".
			if (lists.get(position).getStrIsPraise().equals("0")) {
				mViewHodler.likes.setBackgroundResource(R.drawable.dynimic_like);
				mViewHodler.likes.setFocusable(true);
			} else {
				mViewHodler.likes.setBackgroundResource(R.drawable.dynimic_like_setting);
				mViewHodler.likes.setFocusable(false);
			}

			mViewHodler.transmit_num.setText(lists.get(position).getStrTranspondNum());
			mViewHodler.comment_num.setText(lists.get(position).getStrCommentNum());
			mViewHodler.likes_num.setText(lists.get(position).getStrThumbNumbers());

			// Type "1" binds the forwarded layout and any other non-"0" value binds the published
			// layout; for "0" neither runs, and the header, content and images stay as the view
			// last showed them.
			type = lists.get(position).getStrDynamicType();

			if (!type.equals("0")) {
				if (type.equals("1")) {
					setDynamicTransmit(mViewHodler, position);
				} else
					setDynamicPublish(mViewHodler, position);
			}

			// One listener serves both the transmit and comment buttons and branches on the
			// clicked view's id; position is captured, so the listener acts on this row's record.
			oListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					JSONObject jo = new JSONObject();
					switch (v.getId()) {
					case R.id.fragment_zubu_dynamic_item_transmit_btn:
						
						Log.i("获得当前的list点击事件获得position="+position, TAG);
						intent = new Intent(context, Activity_Dynamic_Transmit0.class);
						// 使用被点击条目自身的类型
						String type = lists.get(position).getStrDynamicType();
						// For type "1" the text extra is getStrContent, for other non-"0" types it
						// is getStrFxContent, and type "0" sends no text extra.
						if (!type.equals("0")) {
							if (type.equals("1")) {
								intent.putExtra("text", lists.get(position).getStrContent());
							} else
								intent.putExtra("text", lists.get(position).getStrFxContent());
						}
						
						intent.putExtra("icon", lists.get(position).getStrHeadPortrait());
						intent.putExtra("dtId", lists.get(position).getStrDtMiddleId());
						// Coordinates come from static fields on Constent and are turned into
						// strings by concatenation, e.g. 116.4 becomes "116.4".
						intent.putExtra("lng", Constent.longitude + "");
						intent.putExtra("lat", Constent.latitude + "");
						context.startActivity(intent);
						break;
					case R.id.fragment_zubu_dynamic_item_comment_btn:
						intent = new Intent(context, Activty_Dynamic_Comments.class);
						// The comments screen gets the middle id under the key "dt", while the
						// grid click sends the same id under "dtMiddleId" to a different activity.
						intent.putExtra("dt", lists.get(position).getStrDtMiddleId());
						context.startActivity(intent);
						break;
					default:
						break;
					}
				}
			};
			mViewHodler.transmit.setOnClickListener(oListener);
			mViewHodler.comment.setOnClickListener(oListener);
			// Stores this row's like button and count views on the button itself under two
			// resource-id keys, so the click handler updates the views of the row it belongs to.
			mViewHodler.likes.setTag(R.id.tag_first, mViewHodler.likes);
			mViewHodler.likes.setTag(R.id.tag_second, mViewHodler.likes_num);


			/************点赞*****************/
			mViewHodler.likes.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					TextView likes = (TextView) arg0.getTag(R.id.tag_first);
					TextView viewNum = (TextView) arg0.getTag(R.id.tag_second);
					
					NetUtils.init(context);
					// Without a network the click only shows a toast; the flag, count and icon are
					// left as they were.
					if (NetUtils.hasNetWork()) {
						isTag=1;
						// Integer.valueOf throws NumberFormatException if the stored count is not
						// numeric. Worked case: count "5" with flag "0" becomes flag "1" and count
						// 6, and clicking again returns it to "0" and 5.
						int num = Integer.valueOf(lists.get(position).getStrThumbNumbers());
						if (lists.get(position).getStrIsPraise().equals("0")) {
							lists.get(position).setStrIsPraise("1");
							Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
							num++;
							likes.setBackgroundResource(R.drawable.dynimic_like_setting);
						} else {
							lists.get(position).setStrIsPraise("0");
							num--;
							Toast.makeText(context, "取消点赞！", Toast.LENGTH_SHORT).show();
							likes.setBackgroundResource(R.drawable.dynimic_like);
						}
						// The local flag, icon and count change whatever the server answers; the
						// reply only decides whether the fragment is told through GetData.
						likesHttp(new UserData(context).getUserId(), lists.get(position).getStrDtMiddleId(), position);
						lists.get(position).setStrThumbNumbers(num + "");
						viewNum.setText(num + "");
					} else {
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
				}
			});


			// Final copy of the position for the nested delete handlers, which read the record
			// only when the confirm button is pressed.
			final int posi = position;
			/**********************删除**************************************/
			View.OnClickListener isClick = new View.OnClickListener() {
				String result = null;

				@Override
				public void onClick(View view) {
					// A new dialog is built on each click and stored in the shared field, so http
					// dismisses the dialog from the latest click.
					dialog = new Dialog(context, R.style.SetDialogs);
					dialog.setContentView(R.layout.dialog_delete);
					Button but_ture = (Button) dialog.findViewById(R.id.btn_positives);
					Button but_cacel = (Button) dialog.findViewById(R.id.btn_negatives);

					but_cacel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
					but_ture.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String dynamicId = lists.get(posi).getStrDtMiddleId();// 获取动态id
							String userId = new UserData(context).getUserId(); // 获取用户id
							Log.i("获得当前用户的id=" + userId + "+++++当前点击的用户动态的id=" + dynamicId, TAG);
							// The dialog stays open while the request runs and is closed only in
							// http's onSuccess.
							http(userId, dynamicId, posi);

						}
					});

					dialog.show();
				}
			};
			mViewHodler.deletes.setOnClickListener(isClick);
		}

		
		//点击头像转跳到个人中心页面
		mViewHodler.my_icons.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent(context,ActivityUserMessage.class);
								intent.putExtra("userId", lists.get(position).getStrDtUserId());
							
								context.startActivity(intent);
								
							}
						});
		return view;
	}

	/**
	 * Sends the delete as a GET whose parameters are concatenated into the URL without encoding.
	 * With userId "12" and dynamicId "34" the URL ends in
	 * "/Zubu/dynamic/delete.do?userId=12&dtMiddleId=34". On code "100" the row at posi is removed.
	 */
	public void http(String userId, String dynamicId, final int posi) {
		String urlStr = NetworkAddress.IP2 + "/Zubu/dynamic/delete.do?userId=" + userId + "&dtMiddleId=" + dynamicId;
		abHttpUtil.get(urlStr, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println("动态列表之数据-------------------------------------------------------" + content);
				if (content != null) {
					String codes;
					JSONObject jo;
					try {
						jo = new JSONObject(content);
						codes = jo.optString("code");
						// optString returns an empty string when "code" is absent, so a reply
						// without it takes the failure toast instead of throwing.
						if (codes.equals("100")) {

							Toast.makeText(context, "删除成功!", Toast.LENGTH_SHORT).show();
							// Removing the record before notifyDataSetChanged makes getCount drop
							// by one, and the list then redraws every row after the removed one at
							// its new position.
							lists.remove(posi);
							notifyDataSetChanged();

						} else {
							Toast.makeText(context, "删除失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Runs for every success callback, whether the code was "100" or not, the JSON
				// failed to parse, or content was null.
				dialog.dismiss();
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {

			}
		});

	}

	/**
	 * Builds the DATA parameter as JSON text by concatenation, with values left unquoted. For zuId
	 * "12" and dtId "34" it is {"userId":12,"dtMiddleId":34}. Liking and unliking send the
	 * identical request.
	 */
	public void likesHttp(String zuId, String dtId, final int posi) {
		// 点赞

		AbRequestParams params = new AbRequestParams();
		String url = "{\"userId\":" + zuId + ",\"dtMiddleId\":" + dtId + "}";
		params.put("DATA", url);
		System.out.println(url + "...地址");
		abHttpUtil.get(NetworkAddress.ADDRESS_USER_LIKE, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println(content + "....正确......................");
				String code;
				try {
					JSONObject jo = new JSONObject(content);
					code = jo.optString("code");
					if (code.equals("100")) {
						// Only code "100" reaches the fragment callback; other codes and parse
						// errors are just logged.
						data.getData(posi);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				System.out.println(arg1 + "错误数据");
			}
		});
	}

	/**
	 * Fills the published layout: it hides the forwarded block and binds the author's avatar,
	 * name, time, content, location, voice clip and an image grid of up to nine cells. The whole
	 * body sits in one catch that discards every exception, so a bad time string or pictures JSON
	 * leaves the rest of the row as the recycled view last showed it.
	 */
	private void setDynamicPublish(final ViewHodler viewHolder_dongtai, final int position) {

		try {

			viewHolder_dongtai.dynamic_item_linearLayout2.setVisibility(View.GONE);

			ImageLoader.getInstance().displayImage(lists.get(position).getStrHeadPortrait(),
					viewHolder_dongtai.my_icons, ImgLoaderConfig.imageLoaderOptionsDefault());
			String userName = lists.get(position).getStrDtUserName();
			// An empty or missing author name is replaced with a placeholder text.
			if (!StringUtils.isNotEmpty(userName)) {
				userName = "用户名未设置";// 用户名
			}
			viewHolder_dongtai.my_nickname.setText(userName);
			String time = lists.get(position).getStrCreateTime();
			// The creation time must be a numeric string; a non-numeric one throws here, and the
			// silent catch skips everything below.
			long timeCount = Long.parseLong(time);
			viewHolder_dongtai.my_times.setText(UserData.timeFrom(timeCount));// 时间

			String content = lists.get(position).getStrContent();
			System.out.println("显示原动态内容" + content);

			// Empty content hides the text view, so it does not leave a blank gap in the row.
			if (!StringUtils.isNotEmpty(content)) {
				System.out.println("成功执行.......................");
				viewHolder_dongtai.my_content.setText(content);// 原动态内容，图片，视频，语音;
				viewHolder_dongtai.my_content.setVisibility(View.GONE);
			} else {
				viewHolder_dongtai.my_content.setText(content);// 原动态内容，图片，视频，语音;
				viewHolder_dongtai.my_content.setVisibility(View.VISIBLE);
			}

			String location = lists.get(position).getStrLocation();
			viewHolder_dongtai.my_location.setVisibility(View.VISIBLE);
			viewHolder_dongtai.my_location.setText(location);// 地点
			String voiceUrl = lists.get(position).getStrVoiceUrl();

			System.out.println(voiceUrl + "数据.............................");
			// An empty string or the literal text "null" counts as no clip; the icon is cleared
			// and the tappable area hidden.
			if (voiceUrl.equals("") || voiceUrl.equals("null")) {
				System.out.println("执行.................................");
				viewHolder_dongtai.my_voices.setImageResource(0);
				viewHolder_dongtai.voices_cli.setVisibility(View.GONE);

			} else {
				viewHolder_dongtai.voices_cli.setVisibility(View.VISIBLE);// 语音

				// Swaps the icon to the voice animation first, because httpPlayer and MyThread use
				// the AnimationDrawable taken from it; the cast needs that drawable to be an
				// animation list.
				viewHolder_dongtai.voices_cli.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						viewHolder_dongtai.my_voices.setImageResource(R.drawable.dynamic_voice_anim);
						animationDrawable = (AnimationDrawable) viewHolder_dongtai.my_voices.getDrawable();
						httpPlayer(lists.get(position).getStrVoiceUrl());
					}
				});
			}

			System.out.println("图片地址：" + lists.get(position).getStrPictures());
			// Pictures must be a JSON array of objects; each object's "url" is collected, and a
			// missing "url" adds an empty string.
			JSONArray array = new JSONArray(lists.get(position).getStrPictures());
			System.out.println("保存图片地址:" + array.length() + "++array:" + array);
			List<String> imageUrls = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				imageUrls.add((array.getJSONObject(i)).optString("url"));
			}
			// Row visibility follows the image count: 0 hides the grid, 1 to 3 show the first row
			// only, 4 to 6 add the second row, and 7 or more show all three. With 5 images lin_2
			// is shown and lin_3 hidden.
			if (imageUrls.size() < 1) {// 图片表格
				viewHolder_dongtai.images.setVisibility(View.GONE);
			} else {
				if (imageUrls.size() < 4) {
					viewHolder_dongtai.images.setVisibility(View.VISIBLE);
					viewHolder_dongtai.lin_2.setVisibility(View.GONE);
					viewHolder_dongtai.lin_3.setVisibility(View.GONE);
				} else {
					if (imageUrls.size() < 7) {
						viewHolder_dongtai.lin_2.setVisibility(View.VISIBLE);
						viewHolder_dongtai.images.setVisibility(View.VISIBLE);
						viewHolder_dongtai.lin_3.setVisibility(View.GONE);
					} else {
						viewHolder_dongtai.lin_2.setVisibility(View.VISIBLE);
						viewHolder_dongtai.images.setVisibility(View.VISIBLE);
						viewHolder_dongtai.lin_3.setVisibility(View.VISIBLE);
					}
				}
			}

			// Zero width with weight 1 makes the cells share a row's width equally. The density is
			// cast to int before doubling, so a density of 1.5 gives a top margin of 1 * 2 = 2
			// pixels.
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
			params2.weight = 1;
			params2.topMargin = (int) context.getResources().getDisplayMetrics().density * 2;

			// Each case loads the images it needs and clears the bitmaps of the remaining cells,
			// so a recycled row does not show pictures from the record it held before.
			switch (imageUrls.size()) {
			case 0:
				break;
			case 1:
				// A single image uses wrap-content sizing instead of the shared weighted cell.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				viewHolder_dongtai.imageView_1.setLayoutParams(params);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0));
				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);

				// 显示一张图片时，将剩下的图片给回收
				viewHolder_dongtai.imageView_2.setImageBitmap(null);
				viewHolder_dongtai.imageView_3.setImageBitmap(null);
				viewHolder_dongtai.imageView_4.setImageBitmap(null);
				viewHolder_dongtai.imageView_5.setImageBitmap(null);
				viewHolder_dongtai.imageView_6.setImageBitmap(null);
				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);

				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.GONE);
				break;

			case 2:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				// The sizes passed in are the views' current measured sizes, which are 0 until a
				// view has been laid out once.
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				viewHolder_dongtai.imageView_3.setImageBitmap(null);
				viewHolder_dongtai.imageView_4.setImageBitmap(null);
				viewHolder_dongtai.imageView_5.setImageBitmap(null);
				viewHolder_dongtai.imageView_6.setImageBitmap(null);
				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);

				viewHolder_dongtai.imageView_3.setVisibility(View.GONE);

				break;
			case 3:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				viewHolder_dongtai.imageView_4.setImageBitmap(null);
				viewHolder_dongtai.imageView_5.setImageBitmap(null);
				viewHolder_dongtai.imageView_6.setImageBitmap(null);
				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);

				break;
			case 4:

				// Four images form a 2x2 block. URLs 1 and 2 go to cells 1 and 2, URLs 3 and 4 go
				// to cells 4 and 5, and cells 3 and 6 are hidden.
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				viewHolder_dongtai.imageView_3.setVisibility(View.GONE);
				viewHolder_dongtai.imageView_6.setVisibility(View.GONE);

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(2),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(3),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);

				viewHolder_dongtai.imageView_3.setImageBitmap(null);
				viewHolder_dongtai.imageView_6.setImageBitmap(null);
				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);
				break;

			// Five images fill cells 1 to 5 in reading order, and the bitmaps in cells 6 to 9 are
			// cleared.
			case 5:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(3),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(4),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);

				viewHolder_dongtai.imageView_6.setImageBitmap(null);
				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);

				break;
			case 6:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(3),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(4),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_6, imageUrls.get(5),
						viewHolder_dongtai.imageView_6.getWidth(), viewHolder_dongtai.imageView_6.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_6.setVisibility(View.VISIBLE);

				viewHolder_dongtai.imageView_7.setImageBitmap(null);
				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);
				break;
			case 7:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(3),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(4),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_6, imageUrls.get(5),
						viewHolder_dongtai.imageView_6.getWidth(), viewHolder_dongtai.imageView_6.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_7, imageUrls.get(6),
						viewHolder_dongtai.imageView_7.getWidth(), viewHolder_dongtai.imageView_7.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_6.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_7.setVisibility(View.VISIBLE);

				viewHolder_dongtai.imageView_8.setImageBitmap(null);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);

				break;
			case 8:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(3),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(4),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_6, imageUrls.get(5),
						viewHolder_dongtai.imageView_6.getWidth(), viewHolder_dongtai.imageView_6.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_7, imageUrls.get(6),
						viewHolder_dongtai.imageView_7.getWidth(), viewHolder_dongtai.imageView_7.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_8, imageUrls.get(7),
						viewHolder_dongtai.imageView_8.getWidth(), viewHolder_dongtai.imageView_8.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_6.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_7.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_8.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_9.setImageBitmap(null);
				break;
			// Covers nine or more images; only the first nine URLs are shown, and any beyond index
			// 8 are ignored.
			default:
				viewHolder_dongtai.imageView_1.setLayoutParams(params2);
				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_1, imageUrls.get(0),
						viewHolder_dongtai.imageView_1.getWidth(), viewHolder_dongtai.imageView_1.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_2, imageUrls.get(1),
						viewHolder_dongtai.imageView_2.getWidth(), viewHolder_dongtai.imageView_2.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_3, imageUrls.get(2),
						viewHolder_dongtai.imageView_3.getWidth(), viewHolder_dongtai.imageView_3.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_4, imageUrls.get(3),
						viewHolder_dongtai.imageView_4.getWidth(), viewHolder_dongtai.imageView_4.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_5, imageUrls.get(4),
						viewHolder_dongtai.imageView_5.getWidth(), viewHolder_dongtai.imageView_5.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_6, imageUrls.get(5),
						viewHolder_dongtai.imageView_6.getWidth(), viewHolder_dongtai.imageView_6.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_7, imageUrls.get(6),
						viewHolder_dongtai.imageView_7.getWidth(), viewHolder_dongtai.imageView_7.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_8, imageUrls.get(7),
						viewHolder_dongtai.imageView_8.getWidth(), viewHolder_dongtai.imageView_8.getHeight());

				FinalBitmap.create(context).display(viewHolder_dongtai.imageView_9, imageUrls.get(8),
						viewHolder_dongtai.imageView_9.getWidth(), viewHolder_dongtai.imageView_9.getHeight());

				viewHolder_dongtai.imageView_1.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_2.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_3.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_4.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_5.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_6.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_7.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_8.setVisibility(View.VISIBLE);
				viewHolder_dongtai.imageView_9.setVisibility(View.VISIBLE);
				break;

			}
			// Sets the same three counts that getView already wrote for this row.
			viewHolder_dongtai.transmit_num.setText(lists.get(position).getStrTranspondNum());
			viewHolder_dongtai.comment_num.setText(lists.get(position).getStrCommentNum());
			viewHolder_dongtai.likes_num.setText(lists.get(position).getStrThumbNumbers());

		} catch (Exception e) {
		}

	}

	/**
	 * Fills the forwarded layout. The header shows the forwarder's name, the time and the forward
	 * text, and the inner block shows the original author's name and content with one thumbnail.
	 * Voice, grid, image grid and location are hidden for this type.
	 */
	private void setDynamicTransmit(final ViewHodler transmit_dongtai, int position) {

		try {
			try {
				// Makes the inner block visible, which setDynamicPublish hides, so a recycled row
				// switches cleanly between the two layouts.
				transmit_dongtai.dynamic_item_linearLayout2.setVisibility(View.VISIBLE);

				ImageLoader.getInstance().displayImage(lists.get(position).getStrHeadPortrait(),
						transmit_dongtai.my_icons, ImgLoaderConfig.imageLoaderOptionsDefault());

				transmit_dongtai.my_nickname.setText(lists.get(position).getStrUserName());
				String time = lists.get(position).getStrCreateTime();
				long timeCount = Long.parseLong(time);
				transmit_dongtai.my_times.setText(UserData.timeFrom(timeCount));// 时间
				transmit_dongtai.my_content.setText(lists.get(position).getStrFxContent());
				transmit_dongtai.my_voices.setVisibility(View.GONE);// 语音默认不显示
				transmit_dongtai.voices_cli.setVisibility(View.GONE);
				transmit_dongtai.gridViews.setVisibility(View.GONE);
				transmit_dongtai.images.setVisibility(View.GONE);
				transmit_dongtai.my_location.setVisibility(View.GONE);

				transmit_dongtai.user_name.setText(lists.get(position).getStrDtUserName());
				transmit_dongtai.tra_task_content.setText(lists.get(position).getStrContent());
				transmit_dongtai.tra_task_money.setVisibility(View.GONE);

				// Pictures are parsed as a JSON array of objects; a parse failure jumps to the
				// catch, which leaves the thumbnail unset.
				JSONArray jsonObjs = new JSONArray(lists.get(position).getStrPictures());
				System.out.println("图片对象：" + jsonObjs);
				List<String> strlist = new ArrayList<String>();
				for (int i = 0; i < jsonObjs.length(); i++) {

					// getString throws JSONException when an entry lacks "url", which ends the
					// loop and skips the thumbnail.
					String strUrlImgjsonObj = ((JSONObject) jsonObjs.opt(i)).getString("url");
					strlist.add(strUrlImgjsonObj);

				}
				// With no pictures the thumbnail falls back to the head portrait; otherwise it
				// shows the first picture only.
				if (strlist.size() < 1) {
					ImageLoader.getInstance().displayImage(lists.get(position).getStrHeadPortrait(),
							transmit_dongtai.tra_task_im, ImgLoaderConfig.imageLoaderOptionsDefault());
				} else {
					ImageLoader.getInstance().displayImage(strlist.get(0), transmit_dongtai.tra_task_im,
							ImgLoaderConfig.imageLoaderOptionsDefault());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Hides the thumbnail and shows the task theme and money, followed by "$", as parsed by
	 * taskJson into the adapter's task fields.
	 */
	private void setTra_task(ViewHodler viewHolder_dongtai, int position) {

		viewHolder_dongtai.tra_task_im.setVisibility(View.GONE);

		// Reads its results from fields, so if parsing fails, theme and moneys keep whatever
		// values they held before.
		taskJson(lists.get(position).getStrTask());

		viewHolder_dongtai.tra_task_content.setText(theme);
		viewHolder_dongtai.tra_task_money.setText(moneys + "$");

	}

	/**
	 * Expects an object holding a "task" object with every key read below. getString throws at the
	 * first missing key, so fields read before it are updated and those after it keep their old
	 * values.
	 */
	public void taskJson(String task) {
		try {
			JSONObject jsonObj = new JSONObject(task);
			jsonObj = jsonObj.getJSONObject("task");
			taskId = jsonObj.getString("taskId");
			taskCreateTime = jsonObj.getString("taskCreateTime");
			moneys = jsonObj.getString("moneys");
			taskUserId = jsonObj.getString("taskUserName");
			theme = jsonObj.getString("theme");
			cx = jsonObj.getString("cx");
			taskHeadPortrait = jsonObj.getString("taskHeadPortrait");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases any earlier player so that only one clip plays, sets up a new one with a completion
	 * listener and a data source, then prepares and starts it on a background thread.
	 */
	public void httpPlayer(String uri) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops the animation and restores the static voice icon on mViewHodler, the
				// holder of the row bound most recently.
				animationDrawable.stop();// 停止播放
				mViewHodler.my_voices.setImageResource(0);
				mViewHodler.my_voices.setImageResource(R.drawable.voice_2x);
			}
		});

		try {

			player.setDataSource(uri);
			// The player is only prepared inside the thread; if setDataSource throws, the catch
			// blocks below log the error and the thread never starts.
			new MyThread().start();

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
	 * prepare() blocks until the stream source is ready, so it runs here instead of on the click
	 * handler's thread; start and the animation follow only once it returns.
	 */
	class MyThread extends Thread {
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

	/**
	 * Routes by view id like the listener in getView, but sends the transmit screen only a fixed
	 * "useredid" extra and opens the comments screen with no extras.
	 */
	class setClicks implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fragment_zubu_dynamic_item_transmit_btn:
				intent = new Intent(context, Activity_Dynamic_Transmit0.class);
				Bundle extras = new Bundle();
				extras.putString("useredid", "useredid");
				intent.putExtras(extras);

				context.startActivity(intent);
				break;
			case R.id.fragment_zubu_dynamic_item_comment_btn:
				intent = new Intent(context, Activty_Dynamic_Comments.class);
				context.startActivity(intent);
				break;

			}
		}
	}

	/**
	 * Picks the like background from the stored flag: "0" gives dynimic_like_setting, and any
	 * other value gives dynimic_like.
	 */
	public void setLikesData(ViewHodler viewHodler, int position) {
		if (lists.get(position).getStrIsPraise().equals("0")) {
			viewHodler.likes.setBackgroundResource(R.drawable.dynimic_like_setting);
		} else {
			viewHodler.likes.setBackgroundResource(R.drawable.dynimic_like);
		}
	}

	/**
	 * 更新指定位置的view中的内容
	 * 
	 * @param view
	 *            需要更新的view
	 * @param itemIndex
	 *            更新view的位置
	 */
	public void updateView(View view, int itemIndex) {
		// A null view is ignored. A view without a ViewHodler tag throws NullPointerException at
		// the first field assignment.
		if (view != null) {

			ViewHodler holder = (ViewHodler) view.getTag();
			holder.likes = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_praise_btn);
			holder.likes_num = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_praise_count);

			setLikesData(holder, itemIndex);
		}
	}

	/**
	 * Caches the views of one inflated row so a recycled row skips the findViewById lookups; every
	 * field stays null until ViewHodlers is called.
	 */
	public class ViewHodler {

		LinearLayout gridView_item;
		RelativeLayout dynamic_item_linearLayout2;
		private CircleImageView my_icons;
		private TextView my_nickname;
		public ImageView my_voices;
		private TextView my_content;
		TextView dynamic_tra_task_money_ci;
		private TextView my_times, my_location;
		private TextView deletes, transmit, comment, likes;
		TextView transmit_num, comment_num, likes_num;
		TextView user_name, tra_task_money;
		private ExpandGridView gridViews;
		private ImageView tra_task_im;
		private TextView tra_task_content;
		public RelativeLayout voices_cli;
		// grid
		LinearLayout images, lin_1, lin_2, lin_3;
		SquareImageView imageView_1, imageView_2, imageView_3, imageView_4, imageView_5, imageView_6, imageView_7,
				imageView_8, imageView_9;

		/**
		 * Must be given a view inflated from fragment_zubu_dynamic_items. Ids missing from it
		 * leave their fields null, and the grid view is dereferenced at once, so a view without it
		 * throws here.
		 */
		public void ViewHodlers(View view) {

			// grid
			gridView_item = (LinearLayout) view.findViewById(R.id.gridview_item);
			dynamic_item_linearLayout2 = (RelativeLayout) view.findViewById(R.id.dynamic_item_linearLayout2);
			tra_task_im = (ImageView) view.findViewById(R.id.dynamic_tra_task_im);
			user_name = (TextView) view.findViewById(R.id.user_name);
			tra_task_content = (TextView) view.findViewById(R.id.dynamic_tra_task_content);
			tra_task_money = (TextView) view.findViewById(R.id.dynamic_tra_task_money);
			dynamic_tra_task_money_ci = (TextView) view.findViewById(R.id.dynamic_tra_task_money_ci);
			my_location = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_location);
			my_icons = (CircleImageView) view.findViewById(R.id.fragment_zubu_dynamic_item_icon);
			my_nickname = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_content);
			my_content = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_content1);

			my_times = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_times);
			my_voices = (ImageView) view.findViewById(R.id.fragment_zubu_dynamic_item_voice);

			gridViews = (ExpandGridView) view.findViewById(R.id.fragment_dynamic_items_grid);
			// The expandable grid starts hidden; setDynamicTransmit also hides it, and image rows
			// are shown through the nine-cell layout instead.
			gridViews.setVisibility(View.GONE);
			deletes = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_dele_btn);

			transmit = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_transmit_btn);
			comment = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_comment_btn);
			likes = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_praise_btn);

			transmit_num = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_transmit_count);
			comment_num = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_comment_count);
			likes_num = (TextView) view.findViewById(R.id.fragment_zubu_dynamic_item_praise_count);
			// grid
			images = (LinearLayout) view.findViewById(R.id.images);
			// The three rows of the nine-cell grid: setDynamicPublish toggles lin_2 and lin_3 by
			// image count and never changes lin_1.
			lin_1 = (LinearLayout) view.findViewById(R.id.ine_1);
			lin_2 = (LinearLayout) view.findViewById(R.id.ine_2);
			lin_3 = (LinearLayout) view.findViewById(R.id.ine_3);

			// Cells 1 to 9 in reading order across the three rows; the 4-image case skips cells 3
			// and 6 to form a 2x2 block.
			imageView_1 = (SquareImageView) view.findViewById(R.id.image_1);
			imageView_2 = (SquareImageView) view.findViewById(R.id.image_2);
			imageView_3 = (SquareImageView) view.findViewById(R.id.image_3);
			imageView_4 = (SquareImageView) view.findViewById(R.id.image_4);
			imageView_5 = (SquareImageView) view.findViewById(R.id.image_5);
			imageView_6 = (SquareImageView) view.findViewById(R.id.image_6);
			imageView_7 = (SquareImageView) view.findViewById(R.id.image_7);
			imageView_8 = (SquareImageView) view.findViewById(R.id.image_8);
			imageView_9 = (SquareImageView) view.findViewById(R.id.image_9);
			voices_cli = (RelativeLayout) view.findViewById(R.id.voice_cli);

		}
	}

}
