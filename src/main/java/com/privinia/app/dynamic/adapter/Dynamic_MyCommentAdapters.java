/*
 * Binds comment rows: each shows an avatar loaded by URL, a nickname, text and time, plus, unless
 * the display code is 2, a nested list of sub-replies parsed from the bean's commentSonList JSON.
 * Tapping the reply button opens a popup whose send button posts the reply with the row's ids.
 * When the server answers with code "100", the adapter calls back through Huitiao to reload and
 * shows a toast. Tapping the avatar starts ActivityUserMessage for that row's user.
 */
package com.privinia.app.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.app.auction.AuctionMylistView;
import com.privinia.app.dynamic.bean.Dynamic_MyCommentBeans;
import com.privinia.app.dynamic_fragment.Fragment_Dynamic_comments;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.tool.NetworkAddress;
import com.privinia.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dynamic_MyCommentAdapters extends BaseAdapter {

	private List<Dynamic_MyCommentBeans> lists;

	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Display mode: 2 hides the reply button and skips the nested list; any other value shows
	 * both.
	 */
	private int code;
	String str;
	UserData userData;
	AbHttpUtil util;

	/**
	 * Set only by the four-argument constructor, so a successful reply needs that constructor to
	 * have been used.
	 */
	Huitiao huitiao;

	public Dynamic_MyCommentAdapters(List<Dynamic_MyCommentBeans> lists,
			Context context, int code) {
		this.code = code;
		this.lists = lists;
		this.context = context;
		userData = new UserData(context);
		util = AbHttpUtil.getInstance(context);
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Passing the fragment as Huitiao compiles only because Fragment_Dynamic_comments implements
	 * that interface.
	 */
	public Dynamic_MyCommentAdapters(List<Dynamic_MyCommentBeans> lists,
			Context context, int code, Fragment_Dynamic_comments comm) {
		this.code = code;
		this.lists = lists;
		this.context = context;
		userData = new UserData(context);
		huitiao = comm;
		util = AbHttpUtil.getInstance(context);
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return lists == null ? 0 : lists.size();
	}

	public Object getItem(int position) {
		// Returns null for a missing list or an out-of-range position instead of throwing.
		return lists == null || position >= lists.size() ? null : lists
				.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHodler viewHodler = null;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = this.layoutInflater.inflate(
					R.layout.activity_zubu_dynamic_my_comment_item, null);
			viewHodler.icons = (CircleImageView) convertView
					.findViewById(R.id.dybamic_my_comment_item_icon);
			viewHodler.nickname = (TextView) convertView
					.findViewById(R.id.dybamic_my_comment_item_content);
			viewHodler.content = (TextView) convertView
					.findViewById(R.id.dybamic_my_comment_item_detail_tv);

			viewHodler.times = (TextView) convertView
					.findViewById(R.id.dybamic_my_comment_item_times);
			viewHodler.replys = (Button) convertView
					.findViewById(R.id.dybamic_my_comment_reply_item__btn);
			viewHodler.listview_text = (AuctionMylistView) convertView
					.findViewById(R.id.listview_text);
			viewHodler.replys.setText("回复");
			viewHodler.listview_text = (AuctionMylistView) convertView
					.findViewById(R.id.listview_text);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		if (code != 2) {
			// Each commentSonList entry becomes one nested line: "aname" fills context_name,
			// "bname" fills name and "content" fills context, with optString giving an empty
			// string for a missing key; an entry that isn't a JSON object is skipped after its
			// stack trace is printed.
			JSONArray array = lists.get(position).commentSonList;

			List<ListViewText.ContextText> contextTexts = new ArrayList<ListViewText.ContextText>();
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = array.getJSONObject(i);
					ListViewText.ContextText contextText = new ListViewText.ContextText();

					contextText.context_name = object.optString("aname");
					contextText.name = object.optString("bname");
					contextText.context = object.optString("content");
					contextTexts.add(contextText);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// A new ListViewText is set on each bind, so a recycled row never keeps an earlier
			// row's replies.
			viewHodler.listview_text.setAdapter(new ListViewText(context,
					contextTexts));
		} else {
			viewHodler.replys.setVisibility(View.GONE);
		}

		if (position < lists.size()) {
			Dynamic_MyCommentBeans xo = lists.get(position);

			// Universal Image Loader fetches the avatar in the background with the shared default
			// options, so the image may appear after the row is shown.
			ImageLoader.getInstance().displayImage(xo.getIcons(),
					viewHodler.icons,
					ImgLoaderConfig.imageLoaderOptionsDefault());
			viewHodler.nickname.setText(xo.nickname);
			viewHodler.content.setText(xo.content);
			viewHodler.times.setText(xo.times);
			// Keeping the button non-focusable lets taps elsewhere on the row still reach the
			// list's own item handling.
			viewHodler.replys.setFocusable(false);
		}
		// Listeners are reset on every bind so a recycled row acts on its current position, not
		// the one it showed before.
		viewHodler.replys.setOnClickListener(new View.OnClickListener() {

			public void onClick(View vis) {
				final int dposition = position;
				View v = LayoutInflater.from(context).inflate(
						R.layout.dynamic_mycomment_pop, null);

				// The popup is built anew on each tap, spans the full width, sits below the tapped
				// button, and is focusable so its EditText can take keyboard input.
				final PopupWindow popupWindow = new PopupWindow(v,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, false);
				final EditText editText = (EditText) v
						.findViewById(R.id.dybamic_my_comment_reply_item__edit);
				Button send_bt = (Button) v
						.findViewById(R.id.dybamic_my_comment_reply_item__send_bt);

				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					popupWindow.showAsDropDown(vis);
				}

				send_bt.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						System.out.println(lists.toString()
								+ "~~~~~~~~~~~~~~~~2211111111");
						System.out
								.println(dposition + "----------------");
						// The trimmed text goes out with the UserData user id and three ids copied
						// from the bean at dposition.
						str = editText.getText().toString().trim();
						AbRequestParams parms = new AbRequestParams();
						parms.put("userId", userData.getUserId());
						parms.put("dynamicMiddleId",
								lists.get(dposition).dynamicMiddleId);
						parms.put("content", str);
						parms.put("respondEopleId",
								lists.get(dposition).respondEopleId);
						parms.put("parentId", lists.get(dposition).parentId);
						System.out.println(lists.get(dposition).dynamicMiddleId
								+ "=====================");
						System.out.println(str + "=====================");
						System.out
								.println(lists.get(dposition).respondEopleId
										+ "=====================");
						System.out.println(lists.get(dposition).parentId
								+ "=====================");
						System.out.println(parms.toString()
								+ "------------11111111111");
						util.post(NetworkAddress.ADDRESS_USER_comment, parms,
								new AbStringHttpResponseListener() {

									@Override
									public void onStart() {

									}

									@Override
									public void onFinish() {

									}

									// A failed request is dropped silently: no message, no
									// refresh.
									@Override
									public void onFailure(int statusCode,
											String content, Throwable error) {

									}

									@Override
									public void onSuccess(int statusCode,
											String content) {
										System.out.println(content + "----");
										// This local code shadows the adapter's display mode; if
										// the body isn't valid JSON it stays empty and no refresh
										// happens.
										String code = "";
										JSONObject jsonObject;
										try {
											jsonObject = new JSONObject(content);
											code = jsonObject.optString("code");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// Only server code "100" counts as success, and huitiao
										// has to be non-null here.
										if (code.equals("100")) {
											huitiao.dataRefresh();
											Toast.makeText(context,
													"回复成功!",
													Toast.LENGTH_LONG).show();
										}
									}
								});

						// The popup closes once util.post returns, whatever the response turns out
						// to be.
						popupWindow.dismiss();
						
					}
				});
			}
		});

		viewHodler.icons.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context,
						ActivityUserMessage.class);
				// The row's userId travels under the "userId" extra.
				intent.putExtra("userId", lists.get(position).userId);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHodler {
		private CircleImageView icons;
		private TextView nickname;
		private TextView content;
		private TextView times;
		private Button replys;
		private Button send;
		private EditText repl_content;
		public AuctionMylistView listview_text;
	}

	/**
	 * Implemented by the owner to reload comment data after a reply is accepted.
	 */
	public interface Huitiao {
		void dataRefresh();
	}
}
