/*
 * Turns a JSON feed held in dongtaiArray into list rows. Every row inflates one layout that holds
 * four sub-layouts, and getView shows only the one that matches the item's "types" value (0 mood,
 * 1 forwarded mood, 2 task, 3 forwarded task); setXingQing, setZhuanfaxinqing, setRenWu and
 * setZhuanfarenwu then fill it. A shared click listener reads the item's JSON and index back from
 * tags on the row box, then opens comment, profile or image screens, or calls dianZan and zhuanfa.
 * Those two post to the server and, when the reply code is 100, edit the same JSONObject in
 * dongtaiArray in place and call notifyDataSetChanged, so the next getView shows the new counts.
 * The static context and toast are shared by every instance.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.huanxin.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.CommentActivity;
import com.privinia.ui.activities.DongtaiCommentActivity;
import com.privinia.ui.activities.ImagePagerActivity;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;
import com.privinia.utils.MyGridAdapter;
import com.privinia.utils.NoScrollGridView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @function 心情，任务
 * 
 * 
 */
public class MyDongtaiAdapter extends BaseAdapter
{

	/**
	 * Static, so each new adapter overwrites it for all instances; toast(), TextViewURLSpan and
	 * every Intent built here use whatever context was set last.
	 */
	public static Context context;
	/**
	 * Created once from the context in the constructor and reused by getView for every new row.
	 */
	LayoutInflater inflater;// 解析XML文件
	/**
	 * List positions are indexes into this array: getCount, getView, getItem, dianZan and zhuanfa
	 * all read or edit it by position. It starts empty, so the list shows no rows until items are
	 * put in it.
	 */
	public  JSONArray dongtaiArray;
	/**
	 * One Toast shared by all instances and reused by toast(); it is created from the application
	 * context on the first call.
	 */
	public static Toast toast;//提示框
	/**
	 * Assigned by the avatar branches of the click listener; the comment branch uses block-local
	 * Intents instead.
	 */
	private Intent intent;
	/**
	 * Replaced with a new listener on each getView call, so it only holds the most recent one;
	 * each row's views keep their own reference to the listener set on them.
	 */
	private View.OnClickListener oListener;
	/**
	 * Loaded once and started on tv_dz or tv_qxdz when a like or unlike succeeds.
	 */
	private Animation animation;// 点赞动画


	/**
	 * Sets the shared static context first, because the inflater, the animation and all later
	 * Intents and toasts are built from it.
	 */
	public MyDongtaiAdapter(Context ctx)
	{
		// The cast is a no-op, since ctx is already a Context.
		context = (Context) ctx;
		this.inflater = LayoutInflater.from(context);

		dongtaiArray = new JSONArray();

		// R.anim.dz_anim is the like/unlike pop-up animation that dianZan plays after a successful
		// request.
		animation = AnimationUtils.loadAnimation(context, R.anim.dz_anim);
	}

	/**
	 * Standard view recycling: the holder is created once per inflated view and stored as its tag.
	 * Each call then resets visibility, binds one of four templates and re-attaches a fresh click
	 * listener.
	 */
	@Override
	public View getView(final int position, View contentView, ViewGroup arg2)
	{

		ViewHolder_dongtai holder_dongtai;
		// contentView is null only when the list has no recycled view to offer; otherwise the
		// holder comes back from the tag set here.
		if (contentView == null) {
			// 给item布局填充数据
			contentView = this.inflater.inflate(R.layout.xlistview_dongtai_item, arg2, false);

			// ViewHolder 对holder进行关联
			holder_dongtai = new ViewHolder_dongtai(contentView);

			// 关键代码:将holder于view绑定，便于getTag()取
			contentView.setTag(holder_dongtai);
		}
		else {
			// A recycled view still shows the data of the row it last displayed, which is why
			// everything below resets or overwrites each field it uses.
			holder_dongtai = (ViewHolder_dongtai) contentView.getTag();
		}
		// All four templates are hidden and the outer box is shown again before binding. A
		// recycled view may still show the template of another type, or have its box hidden by the
		// default branch below.
		holder_dongtai.view_dongtai_box.setVisibility(View.VISIBLE);
		holder_dongtai.xinqingdongtai_item.setVisibility(View.GONE);
		holder_dongtai.renwudongtai_item.setVisibility(View.GONE);
		holder_dongtai.zhuanfarenwudongtai_item.setVisibility(View.GONE);
		holder_dongtai.zhuanfaxinqingdongtai_item.setVisibility(View.GONE);
		
		// Stores the item's JSON as the box's plain tag and its index under R.id.tag_second, so
		// the click listener reads what this row shows now rather than captured values. Any
		// JSONException here, such as a missing "types", is logged and the row is returned as far
		// as it got.
		try {
			// 获取单项数据的JSONObject
			JSONObject mJsonObject = dongtaiArray.getJSONObject(position);

			// 标记 mJsonObject
			holder_dongtai.view_dongtai_box.setTag(mJsonObject);
			// 标记 Position
			holder_dongtai.view_dongtai_box.setTag(R.id.tag_second, position);

			// 判断数据类型并 选择适配的数据模板
			int type = mJsonObject.getInt("types");
			// The "types" value picks the template. For example, types 3 shows
			// zhuanfarenwudongtai_item and calls setZhuanfarenwu.
			switch (type) {
				case 0 :// 心情动态
					holder_dongtai.xinqingdongtai_item.setVisibility(View.VISIBLE);
					setXingQing(holder_dongtai, mJsonObject);
					break;
				case 1 :// 转发心情 types = 1
					holder_dongtai.zhuanfaxinqingdongtai_item.setVisibility(View.VISIBLE);

					setZhuanfaxinqing(holder_dongtai, mJsonObject, position);
					break;
				case 2 :// 任务
					holder_dongtai.renwudongtai_item.setVisibility(View.VISIBLE);

					setRenWu(holder_dongtai, mJsonObject, position);
					break;
				case 3 :// 转发 任务
					holder_dongtai.zhuanfarenwudongtai_item.setVisibility(View.VISIBLE);

					setZhuanfarenwu(holder_dongtai, mJsonObject, position);
					break;

				// Any types value outside 0 to 3 hides the whole box, so the row takes a list slot
				// but shows nothing.
				default :
					holder_dongtai.view_dongtai_box.setVisibility(View.GONE);
					break;
			}


			// 动态按钮及头像的点击事件
			oListener = new View.OnClickListener()
			{

				// Works from the tags rather than the outer position, so it follows whatever item
				// the recycled row was last bound to.
				@Override
				public void onClick(View arg0)
				{
					try {
						JSONObject otherUserData = new JSONObject();
						int mPosition;

						// The unboxing cast needs the tag set in getView; a row whose binding
						// failed before that point makes this throw, and the catch below logs it.
						mPosition = (Integer) holder_dongtai.view_dongtai_box.getTag(R.id.tag_second);

						JSONObject mJsonObject = (JSONObject) holder_dongtai.view_dongtai_box.getTag();
						int type = mJsonObject.getInt("types");
						// The branch depends on which view was clicked, since every button and
						// avatar in the row shares this one listener.
						switch (arg0.getId()) {
							case R.id.dongtai_zhuanfa :

								int task_id;
								int dt_id;
								// Moods and forwarded moods send dt_id with type flag 1. Tasks and
								// forwarded tasks send task_id with flag 0, matching the 1 mood /
								// 0 task rule in zhuanfa's javadoc.
								if (type == 0 || type == 1) {
									// 心情 或 转发心情
									dt_id = mJsonObject.getInt("dt_id");
									zhuanfa(1, dt_id, 1, mPosition);
								}
								else if (type == 2 || type == 3) {
									// 任务转发
									task_id = mJsonObject.getInt("task_id");
									zhuanfa(1, task_id, 0, mPosition);
								}

								break;
								// 评论 跳转
							case R.id.dongtai_pinglun :
								
								// Tasks open CommentActivity and moods open
								// DongtaiCommentActivity. Both pass the id under the extra key
								// "task_id" as a string; for a mood with dt_id 34 that is "34".
								if(type == 2||type == 3){//任务评论
									int tid = mJsonObject.getInt("task_id");
									Intent intent = new Intent(context, CommentActivity.class);
									intent.putExtra("task_id", "" + tid);
									context.startActivity(intent);
									}
								if(type == 0||type == 1){//心情评论 dt_id
									int dt_id_old = mJsonObject.getInt("dt_id");
									Intent intent = new Intent(context, DongtaiCommentActivity.class);
									intent.putExtra("task_id", "" + dt_id_old);
									context.startActivity(intent);
									}
								
								break;

							// The current isPraise value goes through as isdz, so dianZan sends
							// the toggle and on success flips the stored state. A mood passes
							// task_id 0, types 1 and its dt_id; a task passes its task_id, types 0
							// and dt_id 0.
							case R.id.dongtai_dianzan :
								// 点赞 关键 ①请求；②保存并显示本次点赞结果

								if (type == 0 || type == 1) {// 心情点赞
									dt_id = mJsonObject.getInt("dt_id");
									int isdz = mJsonObject.getInt("isPraise");
									dianZan(0, isdz, mPosition, 1, dt_id, holder_dongtai.tv_dz, holder_dongtai.tv_qxdz);
								}
								else if (type == 2 || type == 3) {// 任务点赞
									task_id = mJsonObject.getInt("task_id");
									int isdz = mJsonObject.getInt("isPraise");
									dianZan(task_id, isdz, mPosition, 0, 0, holder_dongtai.tv_dz, holder_dongtai.tv_qxdz);
								}
								break;

							// Avatar clicks open MyActivityPersonaldata with the poster's id as a
							// string extra "user_id"; this one is the mood author's.
							case R.id.imageView_xinqingdongtai_userphoto :
								int XQ_userid = mJsonObject.getInt("userid");
								intent = new Intent();
								intent.putExtra("user_id", "" + XQ_userid);
								intent.setClass(context, MyActivityPersonaldata.class);
								context.startActivity(intent);

								break;
							// Task author avatar; same profile launch, reading "userid".
							case R.id.imageView_renwudongtai_touxiang :
								int RW_userid = mJsonObject.getInt("userid");
								intent = new Intent();
								intent.putExtra("user_id", "" + RW_userid);
								intent.setClass(context, MyActivityPersonaldata.class);
								context.startActivity(intent);
								break;
							// In a forwarded task this avatar belongs to the original poster, so
							// it reads "bzfuserid" instead of "userid".
							case R.id.imageView_zhuanfarenwudongtai_othertouxiang :
								
								int ZFRW_otheruserid = mJsonObject.getInt("bzfuserid");
								intent = new Intent();
								intent.putExtra("user_id", "" + ZFRW_otheruserid);
								intent.setClass(context, MyActivityPersonaldata.class);
								context.startActivity(intent);
								
								break;
							// The forwarder's own avatar in a forwarded task, read from "userid".
							case R.id.imageView_zhuanfarenwudongtai_userphoto :
								int ZFRW_userid = mJsonObject.getInt("userid");
								intent = new Intent();
								intent.putExtra("user_id", "" + ZFRW_userid);
								intent.setClass(context, MyActivityPersonaldata.class);
								context.startActivity(intent);
								
								
								break;
							// The forwarder's avatar in a forwarded mood, read from "userid".
							case R.id.imageView_zhuanfaxinqingdongtai_userphoto :
								int ZFXQ_userid = mJsonObject.getInt("userid");
								intent = new Intent();
								intent.putExtra("user_id", "" + ZFXQ_userid);
								intent.setClass(context, MyActivityPersonaldata.class);
								context.startActivity(intent);
								break;

							// These three image ids have explicit cases that do nothing; mood
							// images are opened through the grid's item listener in setXingQing
							// instead.
							case R.id.imageView_xinqingdongtai_userimg1 :
								break;
							case R.id.imageView_xinqingdongtai_userimg2 :
								break;
							case R.id.imageView_xinqingdongtai_userimg3 :
								break;
							// Any other view id that reaches this shared listener hides the row's
							// box.
							default :
								holder_dongtai.view_dongtai_box.setVisibility(View.GONE);
								break;

						}// end switch
					}
					catch (Exception e) {
						// Covers a missing JSON key, a failed cast of a tag, and failures to start
						// an Activity; the click then simply has no further effect.
						Log.e("", "[单项数据点击][错误]:" + e);

					}

				}
			};

			// 转发、评论、点赞点击事件
			holder_dongtai.dongtai_dianzan.setOnClickListener(oListener);
			// The same listener goes on all three action buttons and on the visible avatars; the
			// switch on view id above tells them apart.
			holder_dongtai.dongtai_zhuanfa.setOnClickListener(oListener);
			holder_dongtai.dongtai_pinglun.setOnClickListener(oListener);

			// 头像点击事件
			holder_dongtai.imageView_renwudongtai_touxiang.setOnClickListener(oListener);
			holder_dongtai.imageView_xinqingdongtai_userphoto.setOnClickListener(oListener);

			holder_dongtai.imageView_zhuanfarenwudongtai_userphoto.setOnClickListener(oListener);
			holder_dongtai.imageView_zhuanfarenwudongtai_othertouxiang.setOnClickListener(oListener);
			holder_dongtai.imageView_zhuanfaxinqingdongtai_userphoto.setOnClickListener(oListener);

		}
		catch (Exception e) {
			// Logged only; the view is still returned so the list keeps its row count.
			Log.e("", "[获取单项数据][错误]" + e);

		}

		return contentView;
	}

	@Override
	public int getCount()
	{

		// Returns 0 for an empty array, so the list then asks for no views.
		return dongtaiArray.length();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null instead of throwing when position is outside the array, because the
		// JSONException is caught and logged.
		JSONObject jsonObject = null;
		try {

			jsonObject = dongtaiArray.getJSONObject(position);
		}
		catch (JSONException e) {
			Log.e("", "[getItem(int position)][错误]" + e);
		}
		return jsonObject;

	}

	@Override
	public long getItemId(int position)
	{

		// Positions double as ids, so an id stays valid only until the array order changes.
		return position;
	}

	/**
	 * 心情
	 * 
	 * @param viewHolder_dongtai
	 * @param jsonObject
	 */
	private void setXingQing(ViewHolder_dongtai viewHolder_dongtai, JSONObject jsonObject)
	{
		// Every field is overwritten on each call, because the row may be recycled. The first
		// missing or wrongly typed key makes the catch below skip every later field.
		try {
			// Loaded asynchronously by the Universal Image Loader singleton into the round avatar
			// view.
			ImageLoader.getInstance().displayImage(jsonObject.getString("user_head_portrait"), viewHolder_dongtai.imageView_xinqingdongtai_userphoto);

			viewHolder_dongtai.textView_xinqingdongtai_username.setText(jsonObject.getString("user_name"));
			// Only the string "1" gives the male icon; any other value, including an empty one,
			// shows the female icon.
			if (jsonObject.getString("sex").equals("1")) {
				// 男
				viewHolder_dongtai.imageView_xinqingdongtai_usersex.setImageResource(R.drawable.man);
			}

			else {
				// 女
				viewHolder_dongtai.imageView_xinqingdongtai_usersex.setImageResource(R.drawable.woman);
			}
			viewHolder_dongtai.textView_xinqingdongtai_userage.setText(jsonObject.getString("age"));

			// rzState "1" shows the verified-runner badge and any other value shows the unverified
			// one; zystate below works the same way for the skill badge.
			if (jsonObject.getString("rzState").equals("1")) {// 跑腿认证状态 1已认证

				viewHolder_dongtai.imageView_xinqingdongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);

			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_xinqingdongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);

			}
			if (jsonObject.getString("zystate").equals("1")) {// 技能（职业）认证状态 1已认证

				viewHolder_dongtai.imageView_xinqingdongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_xinqingdongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
			}
			// 等级最低为0
			int rank = jsonObject.getInt("rank") - 1;
			// The server rank is lowered by one and clamped at 0, so ranks 0 and 1 both become 0
			// and map to tier 1, LV1.
			if (rank <= 0) {
				rank = 0;
			}

			// Four levels per tier, with the tier as the background and the level within it as the
			// text. Rank 6 becomes 5, 5/4+1 = 2 picks credit_rating1, and 5%4+1 shows "LV2". Rank
			// 17 becomes 16, 16/4+1 = 5 falls to default credit_rating0, and "LV1" is shown.
			switch (rank / 4 + 1) {
				case 1 :// 0~3 级
					viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;

				case 2 :// 4~7 级
					viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating1);
					break;

				case 3 :// 8~11 级
					viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating2);
					break;

				case 4 :// 12~15 级
					viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating3);
					break;

				default :// 非正常
					viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
			}
			// 设置数值
			viewHolder_dongtai.textView_xinqingdongtai_xinyudengji.setText("LV" + (rank % 4 + 1));

			// 发布时间
			String s = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
			// create_time is taken as epoch milliseconds and formatted by the chat library's
			// DateUtils.
			viewHolder_dongtai.textView_xinqingdongtai_fabutime.setText("" + s);

			// 文字内容
			viewHolder_dongtai.textView_xinqingdongtai_usertext.setText("\t\t\t\t" + jsonObject.getString("content"));

			// gridView 加载图片
			final JSONArray imgArray = jsonObject.getJSONArray("pricture");
			// Hidden first so a recycled row never keeps another post's pictures. getJSONArray
			// throws when "pricture" is missing or not an array, which jumps to the catch before
			// the button texts are set.
			viewHolder_dongtai.gridView.setVisibility(View.GONE);
			if (imgArray != null && imgArray.length() >= 1) {

				viewHolder_dongtai.gridView.setVisibility(View.VISIBLE);
				// Copies each element's "url" string into a plain array, in order, for both the
				// grid adapter and the full-screen viewer.
				final String[] imageUrls = new String[imgArray.length()];
				for (int i = 0; i < imgArray.length(); i++) {
					imageUrls[i] = imgArray.getJSONObject(i).getString("url");
				}
				// A new MyGridAdapter is built on each bind, because the grid view is reused
				// across rows.
				viewHolder_dongtai.gridView.setAdapter(new MyGridAdapter(imageUrls, context));
				// imageUrls is final and captured per bind, so a tap opens this post's images at
				// the tapped index.
				viewHolder_dongtai.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						imageBrower(position, imageUrls);
					}
				});

			}

			// 按钮：转发，评论，点赞
			viewHolder_dongtai.dongtai_zhuanfa.setText("转发(" + jsonObject.getString("transpond_num") + ")");
			// Counts come straight from the server fields; zhuanfa and dianZan change
			// transpond_num and numbers locally after a successful request.
			viewHolder_dongtai.dongtai_pinglun.setText("评论(" + jsonObject.getString("comment_num") + ")");
			// text_dz marks the liked state and text_qxdz the unliked one; the same pair is used
			// by all four templates.
			int dz_color = context.getResources().getColor(R.color.text_dz);
			int qxdz_color = context.getResources().getColor(R.color.text_qxdz);

			// The label shows the next action. A liked post with numbers 5 reads "取消点赞(5)", an
			// unliked one "点赞(5)". getString also reads back the int 0 or 1 that dianZan stores.
			if (jsonObject.getString("isPraise").equals("1")) {// 已点赞

				viewHolder_dongtai.dongtai_dianzan.setText("取消点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
			}
			else {
				// 点赞
				viewHolder_dongtai.dongtai_dianzan.setText("点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);

			}

		}
		catch (JSONException e) {
			// Only printed, so any fields after the failing key keep the values of the row this
			// view showed before.
			e.printStackTrace();
		}

	}

	/**
	 * 任务
	 * 
	 * @param viewHolder_dongtai
	 * @param jsonObject
	 * @param position
	 */
	private void setRenWu(ViewHolder_dongtai viewHolder_dongtai, JSONObject jsonObject, int position)
	{
		// Same reset-and-overwrite rules as setXingQing. Here the action buttons come first, so
		// they are set even if a later task key is missing.
		try {
			// 按钮：转发，评论，点赞
			viewHolder_dongtai.dongtai_zhuanfa.setText("转发(" + jsonObject.getString("transpond_num") + ")");
			viewHolder_dongtai.dongtai_pinglun.setText("评论(" + jsonObject.getString("comment_num") + ")");
			int dz_color = context.getResources().getColor(R.color.text_dz);
			int qxdz_color = context.getResources().getColor(R.color.text_qxdz);

			if (jsonObject.getString("isPraise").equals("1")) {// 已点赞

				viewHolder_dongtai.dongtai_dianzan.setText("取消点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
			}
			else {
				// 点赞
				viewHolder_dongtai.dongtai_dianzan.setText("点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);

			}
			// Task author avatar; the click listener opens this author's profile from "userid".
			ImageLoader.getInstance().displayImage(jsonObject.getString("user_head_portrait"), viewHolder_dongtai.imageView_renwudongtai_touxiang);

			// 用户名
			viewHolder_dongtai.textView_renwudongtai_username.setText(jsonObject.getString("user_name"));

			// 性别
			String sex = jsonObject.getString("sex");

			// As in the other templates, only "1" gives the male icon.
			if (sex.equals("1")) {

				viewHolder_dongtai.imageView_renwudongtai_sex.setImageResource(R.drawable.man);

			}
			else {
				viewHolder_dongtai.imageView_renwudongtai_sex.setImageResource(R.drawable.woman);

			}
			// 年龄
			viewHolder_dongtai.textView_renwudongtai_age.setText(jsonObject.getString("age"));

			// Same badge rule: only "1" counts as verified.
			if (jsonObject.getString("rzState").equals("1")) {// 跑腿认证状态 1已认证 0未认证

				viewHolder_dongtai.imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);

			}

			if (jsonObject.getString("zystate").equals("1")) {// 技能（职业）认证状态 1已认证 0 未认证

				viewHolder_dongtai.imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);

			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
			}
			

			// 起点
			viewHolder_dongtai.textView_renwudongtai_qidian.setText(jsonObject.getString("origin"));

			// 终点
			viewHolder_dongtai.textView_renwudongtai_zhongdian.setText(jsonObject.getString("destination"));

			// 信誉等级，最低为0
			int rank = jsonObject.getInt("rank") - 1;
			// Same rank mapping as setXingQing: rank 9 becomes 8, tier 8/4+1 = 3 (credit_rating2),
			// and "LV1" is shown.
			if (rank <= 0) {
				rank = 0;
			}

			switch (rank / 4 + 1) {
				case 1 :// 0~3 级
					viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;

				case 2 :// 4~7 级
					viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating1);
					break;

				case 3 :// 8~11 级
					viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating2);
					break;

				case 4 :// 12~15 级
					viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating3);
					break;

				default :// 非正常
					viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
			}
			// 设置数值
			viewHolder_dongtai.textView_renwudongtai_xinyudengji.setText("LV" + (rank % 4 + 1));

			// 价格
			if (jsonObject.getString("cx").equals("1")) {// 1次性

				viewHolder_dongtai.textView_renwudongtai_jiage.setText(jsonObject.getString("moneys") + "元/次");
			}
			else {// 时长
				viewHolder_dongtai.textView_renwudongtai_jiage.setText(jsonObject.getString("moneys") + "元/小时");
			}

			// 类型
			viewHolder_dongtai.textView_renwudongtai_leixing.setText(jsonObject.getString("theme"));

			// 发布时间
			String s = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
			// Formatted the same way as the mood template's time.
			viewHolder_dongtai.textView_renwudongtai_fabutime.setText("" + s);
		}
		catch (JSONException e) {
			// The JSON is appended so the log shows which item lacked or mistyped a key.
			Log.e("", "[setRenWu][错误]:" + e + jsonObject);
		}

	}

	/**
	 * 转发任务
	 * 
	 * @param viewHolder_dongtai
	 * @param jsonObject
	 * @param position
	 */
	private void setZhuanfarenwu(ViewHolder_dongtai viewHolder_dongtai, JSONObject jsonObject, int position)
	{
		// Fills two people: the forwarder from the plain keys and the original poster from the
		// bzf-prefixed keys. origin, destination, cx, moneys and theme describe the forwarded
		// task.
		try {
			// 自己
			ImageLoader.getInstance().displayImage(jsonObject.getString("user_head_portrait"), viewHolder_dongtai.imageView_zhuanfarenwudongtai_userphoto);

			// The forwarder's name; the original poster's comes from "bzf_name" below.
			viewHolder_dongtai.textView_zhuanfarenwudongtai_username.setText(jsonObject.getString("user_name"));

			// 性别
			if (jsonObject.getString("sex").equals("1")) {// 男
				// Same sex rule: "1" is male, anything else female.
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_usersex.setImageResource(R.drawable.man);
			}
			else {// 女
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_usersex.setImageResource(R.drawable.woman);
			}
			viewHolder_dongtai.textView_zhuanfarenwudongtai_userage.setText(jsonObject.getString("age"));

			if (jsonObject.getString("rzState").equals("1")) {// 跑腿认证状态

				// Same badge rules, reading rzState and zystate for the forwarder.
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_userpaorenzhen.setImageResource(R.drawable.is_runner_yes);
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_userpaorenzhen.setImageResource(R.drawable.is_runner_no);

			}

			if (jsonObject.getString("zystate").equals("1")) {// 技能（职业）认证状态

				viewHolder_dongtai.imageView_zhuanfarenwudongtai_userzhirenzhen.setImageResource(R.drawable.skill_certification_yes);

			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_userzhirenzhen.setImageResource(R.drawable.skill_certification_no);
			}

			// 等级最低为0
			int rank = jsonObject.getInt("rank") - 1;
			// Same clamp and tier mapping as the other templates, for the forwarder's rank.
			if (rank <= 0) {
				rank = 0;
			}

			switch (rank / 4 + 1) {
				case 1 :// 0~3 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating0);
					break;

				case 2 :// 4~7 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating1);
					break;

				case 3 :// 8~11 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating2);
					break;

				case 4 :// 12~15 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating3);
					break;

				default :// 非正常
					viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
			}
			// 设置数值
			viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setText("LV" + (rank % 4 + 1));

			// 发布时间(转发人)
			long time = (System.currentTimeMillis() - jsonObject.getLong("create_time")) / (60 * 60 * 1000);
			// Unlike the other times, this shows whole hours since create_time, rounded down by
			// integer division. A post 150 minutes old gives 9,000,000 / 3,600,000 = 2, shown as
			// "2小时前"; under an hour shows "0小时前".
			viewHolder_dongtai.textView_zhuanfarenwudongtai_userfabutime.setText(time + "小时前");

			// 别人(被转发人)
			ImageLoader.getInstance().displayImage(jsonObject.getString("bzfhead_portrait"), viewHolder_dongtai.imageView_zhuanfarenwudongtai_othertouxiang);

			// 用户名
			viewHolder_dongtai.textView_zhuanfarenwudongtai_othername.setText(jsonObject.getString("bzf_name"));
			// 性别
			if (jsonObject.getString("bzfsex").equals("1")) {// 男
				// The original poster's sex, read from "bzfsex".
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_othersex.setImageResource(R.drawable.man);
			}
			else {// 女
				viewHolder_dongtai.imageView_zhuanfarenwudongtai_othersex.setImageResource(R.drawable.woman);
			}
			// 年龄
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherage.setText(jsonObject.getString("bzfage"));

			// The original poster's badges read "bzfrzstate" and "bzfprofessionState", not the
			// forwarder's keys.
			if (jsonObject.getString("bzfrzstate").equals("1")) {// 跑腿认证状态

				viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherpaorenzheng.setImageResource(R.drawable.is_runner_yes);
				// 认证图片显示
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherpaorenzheng.setImageResource(R.drawable.is_runner_no);

			}

			if (jsonObject.getString("bzfprofessionState").equals("1")) {// 技能（职业）认证状态

				viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherzhirenzheng.setImageResource(R.drawable.skill_certification_yes);
				// 认证图片显示
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherzhirenzheng.setImageResource(R.drawable.skill_certification_no);
			}

			// 信誉等级 jsonObject.getString("bzfrank")
			int otherRank = jsonObject.getInt("bzfrank") - 1;
			// Same mapping on "bzfrank": bzfrank 13 becomes 12, tier 12/4+1 = 4 (credit_rating3),
			// and "LV1" is shown.
			if (otherRank <= 0) {
				otherRank = 0;
			}
			switch (otherRank / 4 + 1) {
				case 1 :// 0~3 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating0);
					break;

				case 2 :// 4~7 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating1);
					break;

				case 3 :// 8~11 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating2);
					break;

				case 4 :// 12~15 级
					viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating3);
					break;

				default :// 非正常
					viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating0);
					break;
			}
			// 设置数值
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setText("LV" + (otherRank % 4 + 1));

			// 发布时间
			String othertime = DateUtils.getTimestampString(new Date(jsonObject.getLong("bzfcreatetime")));
			// The original post's own time, from "bzfcreatetime", formatted with DateUtils rather
			// than as hours.
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherfabutime.setText("" + othertime);

			// 起点
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherqidian.setText(jsonObject.getString("origin"));

			// 终点
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherzhongdian.setText(jsonObject.getString("destination"));

			// 别人的
			if (jsonObject.getString("cx").equals("1")) {
				// Same cx rule as setRenWu: "1" per time, otherwise per hour.
				viewHolder_dongtai.textView_zhuanfarenwudongtai_otherjiage.setText(jsonObject.getString("moneys") + "元/次");
			}
			else {
				viewHolder_dongtai.textView_zhuanfarenwudongtai_otherjiage.setText(jsonObject.getString("moneys") + "元/小时");
			}

			// 任务类型
			viewHolder_dongtai.textView_zhuanfarenwudongtai_otherleixing.setText(jsonObject.getString("theme"));

			// 按钮：转发，评论，点赞
			viewHolder_dongtai.dongtai_zhuanfa.setText("转发(" + jsonObject.getString("transpond_num") + ")");
			// The counts are the forward post's own fields, not the original's.
			viewHolder_dongtai.dongtai_pinglun.setText("评论(" + jsonObject.getString("comment_num") + ")");
			int dz_color = context.getResources().getColor(R.color.text_dz);
			int qxdz_color = context.getResources().getColor(R.color.text_qxdz);

			// Same like-label rule as the other templates.
			if (jsonObject.getString("isPraise").equals("1")) {// 已点赞

				viewHolder_dongtai.dongtai_dianzan.setText("取消点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
			}
			else {
				// 点赞
				viewHolder_dongtai.dongtai_dianzan.setText("点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);

			}
		}
		catch (JSONException e) {
			// Printed only; fields after the failing key keep the recycled row's values.
			e.printStackTrace();
		}

	}

	/**
	 * 转发心情
	 * 
	 * @param viewHolder_dongtai
	 * @param jsonObject
	 * @param position
	 */
	private void setZhuanfaxinqing(ViewHolder_dongtai viewHolder_dongtai, JSONObject jsonObject, int position)
	{
		// A forwarded mood shows the forwarder's note, the forwarder's profile, and then the
		// original text prefixed with the original poster's name.
		try {
			// 转发时填写的心情
			String zhuangfa_xinqingtext = jsonObject.getString("zf_content");
			// zf_content is the note the forwarder added when forwarding.
			viewHolder_dongtai.tv_zfxq.setText(zhuangfa_xinqingtext);

			// The forwarder's avatar; a click opens the profile for "userid".
			ImageLoader.getInstance().displayImage(jsonObject.getString("user_head_portrait"), viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userphoto);

			viewHolder_dongtai.textView_zhuanfaxinqingdongtai_username.setText(jsonObject.getString("user_name"));

			// 性别
			if (jsonObject.getString("sex").equals("1")) {
				// Same sex rule as the other templates.
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_usersex.setImageResource(R.drawable.man);
			}
			else {
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_usersex.setImageResource(R.drawable.woman);
			}

			viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userage.setText(jsonObject.getString("age"));

			if (jsonObject.getString("rzState").equals("1")) {// 跑腿认证状态

				// Same badge rules as the other templates.
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userpaorenzheng.setImageResource(R.drawable.is_runner_yes);
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userpaorenzheng.setImageResource(R.drawable.is_runner_no);

			}

			if (jsonObject.getString("zystate").equals("1")) {// 技能（职业）认证状态

				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userzhirenzheng.setImageResource(R.drawable.skill_certification_yes);
			}
			else {
				// 无认证
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userzhirenzheng.setImageResource(R.drawable.skill_certification_no);
			}

			int rank = jsonObject.getInt("rank") - 1;
			// Same clamp and tier mapping as setXingQing.
			if (rank <= 0) {
				rank = 0;
			}

			switch (rank / 4 + 1) {
				case 1 :// 0~3 级
					viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating0);
					break;

				case 2 :// 4~7 级
					viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating1);
					break;

				case 3 :// 8~11 级
					viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating2);
					break;

				case 4 :// 12~15 级
					viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating3);
					break;

				default :// 非正常
					viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating0);
					break;
			}
			// 设置数值
			viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setText("LV" + (rank % 4 + 1));

			// 发布时间(转发人)
			String s = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
			// The forwarder's posting time, from "create_time".
			viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userfabutime.setText("" + s);

			// 只显示第一张图片
			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.GONE);
			// There is no null check here; a missing "pricture" throws and skips the rest of the
			// method.
			final JSONArray imgArray = jsonObject.getJSONArray("pricture");

			// Only element 0 is loaded, so a post with three pictures shows just its first one.
			if (imgArray.length() >= 1) {
				viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imgArray.getJSONObject(0).getString("url"), viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg);

			}

			// 别人
			String otherusername = jsonObject.getString("bzf_name");
			// Shown as "name:  content", for example "Li:  hello", so the original text is
			// credited to its poster.
			viewHolder_dongtai.textView_zhuanfaxinqingdongtai_otherusertext.setText(otherusername + ":  " + jsonObject.getString("content"));

			// 按钮：转发，评论，点赞
			viewHolder_dongtai.dongtai_zhuanfa.setText("转发(" + jsonObject.getString("transpond_num") + ")");
			// Counts belong to the forward post itself.
			viewHolder_dongtai.dongtai_pinglun.setText("评论(" + jsonObject.getString("comment_num") + ")");
			int dz_color = context.getResources().getColor(R.color.text_dz);
			int qxdz_color = context.getResources().getColor(R.color.text_qxdz);

			// Same like-label rule as the other templates.
			if (jsonObject.getString("isPraise").equals("1")) {// 已点赞

				viewHolder_dongtai.dongtai_dianzan.setText("取消点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
			}
			else {
				// 点赞
				viewHolder_dongtai.dongtai_dianzan.setText("点赞(" + jsonObject.getString("numbers") + ")");
				viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);

			}
		}
		catch (JSONException e) {
			// Printed only; fields after the failing key keep earlier values.
			e.printStackTrace();
		}

	}

	/**
	 * 点赞
	 */
	private void dianZan(int task_id, final int isdz, final int position, final int types, int dt_id, final View tv_dz, final View tv_qxdz)
	{
		// Sends a like or unlike and, on success, plays the matching animation and updates the
		// item's count and isPraise. isdz is the state before the click: 1 means already liked, so
		// the request undoes the like. types 1 targets dt_id and types 0 targets task_id.
		AbRequestParams params = new AbRequestParams();

		// 参数
		params.put("STYPE", "200015");

		// A self id of 0 or below is treated as logged out: only the login toast is shown and no
		// request is sent.
		int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		}
		else {
			// Built by string concatenation with only numbers. Self id 12 liking mood 34 with isdz
			// 0 gives {"userid":12,"isdz":0,"types":1,"task_id":0,"dt_id":34}.
			String data = "{\"userid\":" + Zubu.getSelf_UserId() + ",\"isdz\":" + isdz 
					+ "," + "\"types\":" + types + ",\"task_id\":" + task_id + 
					",\"dt_id\":" + dt_id + "}";

			// data参数
			
			Log.e("点赞请求的参数", data+position);
			// The whole payload travels as the DATA form field next to STYPE, posted to the shared
			// write endpoint.
			params.put("DATA", data);
			// 请求
			AbHttpUtil.getInstance(context).post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params, new AbStringHttpResponseListener()
			{

				// 获取数据成功会调用这里
				@Override
				public void onSuccess(int statusCode, String content)
				{
					// The outer try catches a body that is not JSON. The inner try catches a
					// missing "code" and failures editing the local item, and each reports through
					// a different toast.
					try {

						JSONObject jObject = new JSONObject(content);
						try {

							// 取消点赞 → 减
							if (isdz == 1) {
								// Undo path, run only on code 100. Other codes change nothing on
								// screen.
								if (jObject.getInt("code") == 100) {


									// tv_qxdz plays the shared animation and is hidden again 1000
									// ms later by a Handler post on the current thread.
									tv_qxdz.setVisibility(View.VISIBLE);
									tv_qxdz.startAnimation(animation);
									// 点赞效果 友好 显示
									new Handler().postDelayed(new Runnable()
									{
										public void run()
										{

											tv_qxdz.setVisibility(View.GONE);
										}
									}, 1000);

									// 获取点赞 总数 ，以便在点赞成功后，显示为点赞结果
									int likeNum = dongtaiArray.getJSONObject(position).getInt("numbers") - 1;
									// Decrements the stored count, never below 0: 3 becomes 2,
									// while 0 would become -1 and is clamped back to 0.
									if (likeNum <= 0) {
										likeNum = 0;
									}

									// Edits the object in dongtaiArray in place;
									// notifyDataSetChanged redraws the label from these values,
									// and setting isPraise to 0 makes the next tap send isdz 0.
									dongtaiArray.getJSONObject(position).put("numbers", likeNum);
									// 标记 点赞结果,便于 第二次点击时 取数据，进行点击结果操作
									dongtaiArray.getJSONObject(position).put("isPraise", 0);

									// 通知 adapter 数据修改
									notifyDataSetChanged();
								}
							}

							// 点赞 → 加
							if (isdz == 0) {
								// Like path, also run only on code 100. It increments numbers, for
								// example 2 to 3, and sets isPraise to 1 so the next tap sends an
								// undo.
								if (jObject.getInt("code") == 100) {

									// Same show, animate and hide-after-1000-ms sequence as the
									// undo path, on tv_dz.
									tv_dz.setVisibility(View.VISIBLE);
									tv_dz.startAnimation(animation);
									// 点赞效果 友好 显示
									new Handler().postDelayed(new Runnable()
									{
										public void run()
										{

											tv_dz.setVisibility(View.GONE);
										}
									}, 1000);

									// 获取点赞 总数 ，以便在点赞成功后，显示为点赞结果
									int likeNum = dongtaiArray.getJSONObject(position).getInt("numbers") + 1;

									// The index is the one captured when the request was sent, and
									// it is looked up again only now that the response has
									// arrived.
									dongtaiArray.getJSONObject(position).put("numbers", likeNum);
									// 标记 点赞结果,便于 第二次点击时 取数据，进行取消操作
									dongtaiArray.getJSONObject(position).put("isPraise", 1);

									// 通知 adapter 数据修改
									notifyDataSetChanged();
								}
							}
						}
						catch (Exception e) {
							// Shown when the reply had no "code" or the local item could not be
							// read or changed.
							toast("[修改本地点赞数][错误]" + e, 1000);
						}

					}
					catch (Exception e) {
						// Shown when the reply body cannot be parsed as JSON.
						toast("[点赞][错误]" + e, 1000);
					}

				}

				// 请求开始时，会调用这里
				@Override
				public void onStart()
				{
					// Logs the endpoint and params when the request begins.
					Log.e("", "[点赞url]" + "http://203.0.113.10:8071/NUMYSQL/appKu/write.do?" + params);
				}

				// 请求完成，会调用这里
				@Override
				public void onFinish()
				{
				}

				// 错误时，会调用这里
				@Override
				public void onFailure(int statusCode, String content, Throwable error)
				{
					// Shows the failure's Throwable text as a toast.
					toast(error + "", 1000);
				}

			});
		}

	}

	/**
	 * 转发
	 * 
	 * @param userid 用户id
	 * @param tid 被转发的心情或任务
	 * @param type 类型，1心情 ；0任务
	 * @param position
	 */
	private void zhuanfa(int userid, int tid, int type, final int position)
	{
		// Forwards a mood (type 1) or task (type 0). On code 100 it shows a toast, increments the
		// item's transpond_num and triggers a redraw; any other code shows a failure toast.
		AbRequestParams params = new AbRequestParams();

		// 参数
		params.put("STYPE", "200014");
		// Same login check as dianZan: an id of 0 or below only shows the login toast.
		int user_id_me = Zubu.getSelf_UserId();
		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		}
		else {
			// Self id 12 forwarding mood 34 gives {"userid":12,"tid":34,"types":1}.
			String data = "{\"userid\":" + user_id_me + ","// userid
					+ "\"tid\":" + tid + "," + "\"types\":" + type + "}";

			// data参数
			params.put("DATA", data);

			// 请求
			AbHttpUtil.getInstance(context).post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?", params, new AbStringHttpResponseListener()
			{

				// 获取数据成功会调用这里
				@Override
				public void onSuccess(int statusCode, String content)
				{
					try {
						JSONObject jObject = new JSONObject(content);

						// Only code 100 counts as success; the local count then goes up by one,
						// for example from 4 to 5.
						if (jObject.getInt("code") == 100) {
							toast("转发成功", 1000);
							int zhuangfaNum = dongtaiArray.getJSONObject(position).getInt("transpond_num") + 1;

							// Edited in place on the array item at the captured position, then
							// shown by the redraw.
							dongtaiArray.getJSONObject(position).put("transpond_num", zhuangfaNum);
							// 通知adapter 数据适配
							notifyDataSetChanged();
						}
						else {
							toast("转发失败", 1000);
						}
					}
					catch (JSONException e) {

						// Covers a body that is not JSON, a missing "code", and a failure reading
						// the local item.
						toast("[zhuanfa()][错误]" + e, 1000);
					}
				}

				// 请求开始时，会调用这里
				@Override
				public void onStart()
				{
				}

				// 请求完成，会调用这里
				@Override
				public void onFinish()
				{
				}

				// 错误时，会调用这里
				@Override
				public void onFailure(int statusCode, String content, Throwable error)
				{
				}

			});
		}

	}

	/***
	 * 居中提示框
	 * @param string 需要提示的字符串
	 * @param time  提示框显示时长
	 */
	private static void toast(String string, int time)
	{
		// Shares one static Toast across all calls. The first call creates it with time as its
		// duration, and later calls only swap the text and set duration 0 (Toast.LENGTH_SHORT).
		// Every message is centred. Any exception, such as a null context, is silently ignored.
		try {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), string, time);
			}
			else {
				toast.setText(string);
				toast.setDuration(0);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// A negative time cancels the Toast right after show.
			if (time < 0) {
				toast.cancel();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * A ClickableSpan that draws its text in R.color.text_color with no underline and, on click,
	 * shows its stored string in a short toast.
	 */
	private class TextViewURLSpan extends ClickableSpan
	{

		private String clickString;

		public TextViewURLSpan(String clickString)
		{
			this.clickString = clickString;
		}

		@Override
		public void updateDrawState(TextPaint ds)
		{
			// Reads the shared static context, so it uses the most recently constructed adapter's
			// resources.
			ds.setColor(context.getResources().getColor(R.color.text_color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget)
		{
			Toast.makeText(context, clickString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 动态列表项的控件
	 * 
	 */

	class ViewHolder_dongtai
	{

		/**
		 * The outer container of the row: getView shows or hides it and uses its tags to pass the
		 * item JSON and index to the click listener.
		 */
		private final LinearLayout view_dongtai_box; // 最大的box

		/**
		 * One of four template layouts; getView makes exactly one visible for a known type and
		 * leaves all four hidden otherwise.
		 */
		private LinearLayout xinqingdongtai_item; // 心情
		private final TextView textView_xinqingdongtai_usertext; // 文字
		/**
		 * Shows a mood's pictures; setXingQing hides it when there are none.
		 */
		private final NoScrollGridView gridView;

		private final TextView textView_xinqingdongtai_fabutime; // 发布时间
		private final TextView textView_xinqingdongtai_xinyudengji; // 等级
		private final ImageView imageView_xinqingdongtai_zhirenzheng;
		private final ImageView imageView_xinqingdongtai_paorenzheng;
		private final TextView textView_xinqingdongtai_userage; // 年龄
		private final ImageView imageView_xinqingdongtai_usersex; // 性别
		private final TextView textView_xinqingdongtai_username; // 用户名
		private final RoundedImageView imageView_xinqingdongtai_userphoto; // 头像

		private LinearLayout renwudongtai_item; // 任务
		private final TextView textView_renwudongtai_fabutime;
		private final TextView textView_renwudongtai_xinyudengji;
		private final TextView textView_renwudongtai_leixing; // 类型
		private final TextView textView_renwudongtai_jiage; // 价格 moneys
		private final TextView textView_renwudongtai_zhongdian; // 终点
		private final TextView textView_renwudongtai_qidian; // 起点
		private final ImageView imageView_renwudongtai_zhirenzheng; // 职业认证
		private final ImageView imageView_renwudongtai_paorenzheng;
		private final TextView textView_renwudongtai_age; // 年龄
		private final ImageView imageView_renwudongtai_sex; // 性别
		private final TextView textView_renwudongtai_username; // 用户名
		private final RoundedImageView imageView_renwudongtai_touxiang; // 头像

		/**
		 * The forwarded-mood template: the forwarder's note and profile on top, then the original
		 * text and its first picture.
		 */
		private LinearLayout zhuanfaxinqingdongtai_item;
		private TextView tv_zfxq; // 转发时的心情-- 转发备注心情
		private RoundedImageView imageView_zhuanfaxinqingdongtai_userphoto;
		private TextView textView_zhuanfaxinqingdongtai_username;
		private ImageView imageView_zhuanfaxinqingdongtai_usersex;
		private TextView textView_zhuanfaxinqingdongtai_userage;
		private ImageView imageView_zhuanfaxinqingdongtai_userpaorenzheng;
		private ImageView imageView_zhuanfaxinqingdongtai_userzhirenzheng;
		private TextView textView_zhuanfaxinqingdongtai_userxinyu;
		private TextView textView_zhuanfaxinqingdongtai_userfabutime;
		private ImageView imageView_zhuanfaxinqingdongtai_otherimg;
		private TextView textView_zhuanfaxinqingdongtai_otherusertext;

		/**
		 * The forwarded-task template: the forwarder's fields come first, and the "other" fields
		 * hold the original poster and task.
		 */
		private LinearLayout zhuanfarenwudongtai_item; // 转发 任务 控件id
		private RoundedImageView imageView_zhuanfarenwudongtai_userphoto;
		private TextView textView_zhuanfarenwudongtai_username;
		private ImageView imageView_zhuanfarenwudongtai_usersex;
		private TextView textView_zhuanfarenwudongtai_userage;
		private ImageView imageView_zhuanfarenwudongtai_userpaorenzhen;
		private ImageView imageView_zhuanfarenwudongtai_userzhirenzhen;
		private TextView textView_zhuanfarenwudongtai_userdengji;
		private TextView textView_zhuanfarenwudongtai_userfabutime;

		private RoundedImageView imageView_zhuanfarenwudongtai_othertouxiang;
		private TextView textView_zhuanfarenwudongtai_othername; // 用户名
		private ImageView imageView_zhuanfarenwudongtai_othersex;
		private TextView textView_zhuanfarenwudongtai_otherage;
		private ImageView imageView_zhuangfarenwudongtai_otherpaorenzheng;
		private ImageView imageView_zhuangfarenwudongtai_otherzhirenzheng;
		private TextView textView_zhuanfarenwudongtai_otherqidian;
		private TextView textView_zhuanfarenwudongtai_otherzhongdian;
		private TextView textView_zhuanfarenwudongtai_otherjiage;
		private TextView textView_zhuanfarenwudongtai_otherleixing;
		private TextView textView_zhuanfarenwudongtai_otherdengji;
		private TextView textView_zhuanfarenwudongtai_otherfabutime;

		// 各种操作
		private final TextView dongtai_dianzan;
		private final TextView dongtai_pinglun;
		private final TextView dongtai_zhuanfa;
		
		/**
		 * Overlay labels briefly animated by dianZan after a like (tv_dz) or an undo (tv_qxdz).
		 */
		private final TextView tv_dz;
		private final TextView tv_qxdz;
		
	

		/**
		 * Looks up every view of all four templates once per inflated row, since each row layout
		 * contains all of them; rebinding then needs no further lookups.
		 */
		public ViewHolder_dongtai(View view)
		{

			tv_dz = (TextView) view.findViewById(R.id.tv_dz);
			tv_qxdz = (TextView) view.findViewById(R.id.tv_qxdz);
			
			view_dongtai_box = (LinearLayout) view.findViewById(R.id.view_dongtai_box);

			renwudongtai_item = (LinearLayout) view.findViewById(R.id.renwudongtai_item);
			xinqingdongtai_item = (LinearLayout) view.findViewById(R.id.xinqingdongtai_item);
			zhuanfarenwudongtai_item = (LinearLayout) view.findViewById(R.id.zhuanfarenwudongtai_item);
			zhuanfaxinqingdongtai_item = (LinearLayout) view.findViewById(R.id.zhuanfaxinqingdongtai_item);

			// 各种操作
			dongtai_zhuanfa = (TextView) view.findViewById(R.id.dongtai_zhuanfa);
			dongtai_pinglun = (TextView) view.findViewById(R.id.dongtai_pinglun);
			dongtai_dianzan = (TextView) view.findViewById(R.id.dongtai_dianzan);

			// 心情
			gridView = (NoScrollGridView) view.findViewById(R.id.gridView);// 图片区

			textView_xinqingdongtai_usertext = (TextView) view.findViewById(R.id.textView_xinqingdongtai_usertext);
			textView_xinqingdongtai_fabutime = (TextView) view.findViewById(R.id.textView_xinqingdongtai_fabutime);
			// Some layout ids differ from the field names; this one is
			// text_xinqingdongtai_xinyudengji, not textView_.
			textView_xinqingdongtai_xinyudengji = (TextView) view.findViewById(R.id.text_xinqingdongtai_xinyudengji);
			imageView_xinqingdongtai_zhirenzheng = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_zhirenzheng);
			imageView_xinqingdongtai_paorenzheng = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_paorenzheng);
			textView_xinqingdongtai_userage = (TextView) view.findViewById(R.id.textView_xinqingdongtai_userage);
			imageView_xinqingdongtai_usersex = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_usersex);
			textView_xinqingdongtai_username = (TextView) view.findViewById(R.id.textView_xinqingdongtai_username);
			imageView_xinqingdongtai_userphoto = (RoundedImageView) view.findViewById(R.id.imageView_xinqingdongtai_userphoto);

			// 任务
			textView_renwudongtai_fabutime = (TextView) view.findViewById(R.id.textView_renwudongtai_fabutime);
			// Also uses the text_ prefix in its id.
			textView_renwudongtai_xinyudengji = (TextView) view.findViewById(R.id.text_renwudongtai_xinyudengji);
			textView_renwudongtai_leixing = (TextView) view.findViewById(R.id.textView_renwudongtai_leixing);
			textView_renwudongtai_jiage = (TextView) view.findViewById(R.id.textView_renwudongtai_jiage);
			textView_renwudongtai_zhongdian = (TextView) view.findViewById(R.id.textView_renwudongtai_zhongdian);
			textView_renwudongtai_qidian = (TextView) view.findViewById(R.id.textView_renwudongtai_qidian);
			imageView_renwudongtai_zhirenzheng = (ImageView) view.findViewById(R.id.imageView_renwudongtai_zhirenzheng);
			imageView_renwudongtai_paorenzheng = (ImageView) view.findViewById(R.id.imageView_renwudongtai_paorenzheng);
			textView_renwudongtai_age = (TextView) view.findViewById(R.id.textView_renwudongtai_age);
			imageView_renwudongtai_sex = (ImageView) view.findViewById(R.id.imageView_renwudongtai_sex);
			textView_renwudongtai_username = (TextView) view.findViewById(R.id.textView_renwudongtai_username);
			imageView_renwudongtai_touxiang = (RoundedImageView) view.findViewById(R.id.imageView_renwudongtai_touxiang);

			// 转发心情
			tv_zfxq = (TextView) view.findViewById(R.id.tv_zfxq);// 转发时的心情-- 转发备注心情

			imageView_zhuanfaxinqingdongtai_userphoto = (RoundedImageView) view
					.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userphoto);// 自己头像
			textView_zhuanfaxinqingdongtai_username = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_username);
			imageView_zhuanfaxinqingdongtai_usersex = (ImageView) view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_usersex);
			textView_zhuanfaxinqingdongtai_userage = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userage);
			imageView_zhuanfaxinqingdongtai_userpaorenzheng = (ImageView) view
					.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userpaorenzheng);
			imageView_zhuanfaxinqingdongtai_userzhirenzheng = (ImageView) view
					.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userzhirenzheng);
			textView_zhuanfaxinqingdongtai_userxinyu = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userxinyu);
			textView_zhuanfaxinqingdongtai_userfabutime = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userfabutime);
			// Holds only the first picture of the original mood.
			imageView_zhuanfaxinqingdongtai_otherimg = (ImageView) view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_otherimg);
			textView_zhuanfaxinqingdongtai_otherusertext = (TextView) view
					.findViewById(R.id.textView_zhuanfaxinqingdongtai_otherusertext);

			// 自己转发的任务
			imageView_zhuanfarenwudongtai_userphoto = (RoundedImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userphoto);
			textView_zhuanfarenwudongtai_username = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_username);
			imageView_zhuanfarenwudongtai_usersex = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_usersex);
			textView_zhuanfarenwudongtai_userage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userage);
			imageView_zhuanfarenwudongtai_userpaorenzhen = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userpaorenzhen);
			imageView_zhuanfarenwudongtai_userzhirenzhen = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userzhirenzhen);
			textView_zhuanfarenwudongtai_userdengji = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userdengji);
			textView_zhuanfarenwudongtai_userfabutime = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userfabutime);

			// 别人被转发的任务
			imageView_zhuanfarenwudongtai_othertouxiang = (RoundedImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_othertouxiang);

			// The layout ids use otherusername, otherusersex and otheruserage, while the fields
			// say othername, othersex and otherage.
			textView_zhuanfarenwudongtai_othername = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherusername);
			imageView_zhuanfarenwudongtai_othersex = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_otherusersex);
			textView_zhuanfarenwudongtai_otherage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otheruserage);

			// These two ids are spelled with zhuangfa, which matches their field names.
			imageView_zhuangfarenwudongtai_otherpaorenzheng = (ImageView) view
					.findViewById(R.id.imageView_zhuangfarenwudongtai_otherpaorenzheng);
			imageView_zhuangfarenwudongtai_otherzhirenzheng = (ImageView) view
					.findViewById(R.id.imageView_zhuangfarenwudongtai_otherzhirenzheng);
			textView_zhuanfarenwudongtai_otherqidian = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherqidian);
			textView_zhuanfarenwudongtai_otherzhongdian = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherzhongdian);
			textView_zhuanfarenwudongtai_otherjiage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherjiage);
			textView_zhuanfarenwudongtai_otherleixing = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherleixing);
			textView_zhuanfarenwudongtai_otherdengji = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherdengji);
			textView_zhuanfarenwudongtai_otherfabutime = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherfabutime);
		}

	}

	/***
	 * 点击图片，查看大图
	 * @param position 第几张图片
	 * @param urls 图片url
	 */
	private void imageBrower(int position, String[] urls)
	{
		// Opens the full-screen pager with every URL of the post and the tapped index, so it
		// starts on the tapped picture; for a tap on the second of three pictures, image_index is
		// 1.
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}
