/*
 * Binds a JSONArray of task records to list rows, each showing the poster's avatar, name, sex icon
 * and age, creation time, theme, price per unit, a status label, a buy/sell badge, an optional
 * voice button, a photo grid, the runner count and the content. getView reads each field from the
 * JSONObject at the row's position, fills a recycled ViewHolder, and attaches a listener that
 * opens the user profile, downloads then plays the voice clip, or opens one of two detail screens
 * depending on the task state. The request helpers build their JSON payload by string
 * concatenation, send it under the DATA parameter through AbHttpUtil and, except for
 * evaluationTask, show the server's message. DPDialog checks a six-character entry against the
 * stored pay password before calling completeTask.
 */
package com.privinia.app.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jungly.gridpasswordview.GridPasswordView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privinia.R;
import com.privinia.UserData;
import com.privinia.Zubu;
import com.privinia.app.mymission.IMyMissing;
import com.privinia.app.user.activity.ActivityPaySelect;
import com.privinia.app.user.activity.ActivityUserMessage;
import com.privinia.app.user.activity.UserRetrievePassword;
import com.privinia.config.ImgLoaderConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.frame.util.AbAppUtil;
import com.privinia.utils.GridViewUtils;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RotateTextView;
import com.privinia.widget.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务列表的适配器. 
 * 
 */
public class OtherTaskAdapter extends BaseAdapter{
	/**
	 * Prefix for this adapter's log lines.
	 */
	private static String TAG = "[OtherTaskAdapter.class]";
	
	/**任务数据*/
	private JSONArray array;
	
	/** 上下文 */
	private Context mContext;
	
	/**网络*/
	private AbHttpUtil abHttpUtil = null;
	
	private Button cencel;
	/**
	 * Progress dialog for comfirmSelectTask, recreated on each request, shown in onStart and
	 * stopped on success or failure.
	 */
	private CustomProgressDialog dialog;
	
	
	/** 
	 *  列表的类型, 为3时任务状态只显示已完成或奔跑中
	 */
	private int model;
	
	/** 数据接口 */
	private IMyMissing imy;
	
	/**
	 * With this constructor model stays 0 and imy stays null, so getView uses the full state
	 * switch rather than the two-state labels.
	 */
	public OtherTaskAdapter(Context mContext, JSONArray array) {
		super();
		this.mContext = mContext;
		this.array = array;
		
		abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		
		
	}
	
	/**
	 * A model of 3 reduces the status label to two values, and model is also forwarded to both
	 * detail screens.
	 */
	public OtherTaskAdapter(Context mContext, JSONArray array, IMyMissing imy, int model) {
		super();
		this.mContext = mContext;
		this.array = array;
		
		abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		this.imy = imy;
		
		this.model = model;
	}
	
	//获得list的集合；
	public JSONArray getArray() {
		// Returns the live array, so callers that change it or call setArray must still call
		// notifyDataSetChanged before the list redraws.
		return array;
	}
	
	public void setArray(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.length();
	}
	
	@Override
	public Object getItem(int position) {
		// getJSONObject throws JSONException when the index is out of range or the entry is not an
		// object, so in that case null is returned after logging.
		JSONObject object = null;
		try {
			if(array.getJSONObject(position) != null){
				object = array.getJSONObject(position);
			}
		} catch (JSONException e) {
			L.e(TAG, "[getItem()][错误]:"+e);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a record when the array is replaced
		// or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh list per bind, captured by the grid's item-click listener so a tap uses this
		// row's pictures even after the view is recycled.
		final ArrayList<TaskPicturesBean> pics = new ArrayList<TaskPicturesBean>();
		// Rows are inflated only when the list has no recycled view, and the holder is kept in the
		// view's tag to avoid repeated findViewById calls.
		if( convertView == null ){
			LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.item_task_other, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			
			initHolderInfo(holder);
		} catch (Exception e) {
			e.printStackTrace();
			L.e(TAG, "[初期化ViewHolder][错误]"+e);
		}
		
		final int mposition = position;
		try{
			// Every JSONObject getter here throws when its key is missing, which jumps to the
			// catch below, so a record missing any field leaves the row partly filled and with
			// null click listeners.
			JSONObject jb =	array.getJSONObject(mposition);
			final int muserId = jb.getInt("userId");
			// The default head is set before the asynchronous load so a recycled row does not show
			// the previous user's picture while the new one loads.
			holder.riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(jb.getString("headPortrait"),holder.riv_task_userHead,ImgLoaderConfig.imageLoaderOptionsDefault());
			holder.riv_task_userHead.setTag(muserId);
			String userName =	jb.getString("userName");
			if(!StringUtils.isNotEmpty(userName)){
				userName = "用户名未设置";
			}
			holder.tv_task_name.setText(userName);
			//如果为1则为男，0为女
			Drawable drawable = null;
			// setBounds is required because setCompoundDrawables draws with the drawable's current
			// bounds; "1" picks the man icon, "0" the woman icon, any other value the unknown
			// icon.
			if("1".equals(jb.getString("sex"))){
				drawable = mContext.getResources().getDrawable(R.drawable.sex_man);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else if("0".equals(jb.getString("sex"))){
				 drawable = mContext.getResources().getDrawable(R.drawable.sex_women);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else{
				 drawable = mContext.getResources().getDrawable(R.drawable.sex_unknow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}
			int age = jb.getInt("age");
			holder.tv_task_age.setText(String.valueOf(age));
			
			String time = UserData.formatTime(jb.getLong("createTime"));
			holder.tv_task_date.setText(time);
			
			String title = jb.getString("theme");
			if(!StringUtils.isNotEmpty(title)){
				title = "";
			}
			holder.tv_task_title.setText(title);
			
			// String.valueOf on a double always includes a decimal part, so moneys 20 with cx "0"
			// shows "20.0/次", and any cx other than "0" gives "20.0/小时".
			double price = jb.getDouble("moneys");
			String cx = jb.getString("cx");
			if(cx.equals("0")){
				cx="次";
			}else{
				cx="小时";
			}
			
			String money = String.valueOf(price);
			money = money + "/" + cx;
			holder.tv_task_money.setText(money);
			
			final int taskState = jb.getInt("taskState");
			// In model 3 only state 4 reads as finished, and every other state, including pending
			// payment or cancelled, shows as running.
			if(model==3){
				if(taskState==4){
					holder.tv_task_state.setText("已完成");
				}else{
					holder.tv_task_state.setText("奔跑中");
				}
				
			}else{
				// States outside 1 to 10 leave the label untouched, so a recycled row keeps the
				// text of the record it showed before.
				switch (taskState) {
					case 1:
						holder.tv_task_state.setText("待付款");
						break;
					case 2:
						holder.tv_task_state.setText("抢单中");
						break;
					case 3:
						holder.tv_task_state.setText("奔跑中");
						break;
					case 4:
						holder.tv_task_state.setText("任务完成");
						break;
					case 5:
						holder.tv_task_state.setText("任务取消");
						break;
					case 6:
						holder.tv_task_state.setText("任务过期");
						break;
					case 7:
						holder.tv_task_state.setText("商议取消中");
						break;
					case 8:
						holder.tv_task_state.setText("已协议退款");
						break;
					case 9:
						holder.tv_task_state.setText("申诉中");
						break;
					case 10:
						holder.tv_task_state.setText("任务结束");
						break;
				default:
					break;
				}
				
			}
			
			// businessType 0 picks the buy badge, and any other value picks the sell badge.
			if(jb.getInt("businessType") == 0){
				drawable = mContext.getResources().getDrawable(R.drawable.bouns_buy);
				holder.iv_task_bouns.setImageDrawable(drawable);
			}else{
				drawable = mContext.getResources().getDrawable(R.drawable.bouns_sell);
				holder.iv_task_bouns.setImageDrawable(drawable);
			}
			
			// The shake animation is reloaded and restarted on each bind, and setFillAfter keeps
			// the badge at the animation's final frame.
			Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.curve_shake);
			shake.reset();
			shake.setFillAfter(true);
			holder.iv_task_bouns.startAnimation(shake);
			
			final String voiceUrl = jb.getString("voiceUrl");
			// An empty voiceUrl hides the button with GONE, so it takes no layout space.
			if(!voiceUrl.isEmpty()){
				holder.btn_task_voice.setVisibility(View.VISIBLE);
			}else{
				holder.btn_task_voice.setVisibility(View.GONE);
			}
			
			// Each picture entry must carry taskId, taskPictureId and pictureUrl, or the whole row
			// falls into the catch below.
			JSONArray ray = jb.getJSONArray("taskPictures");
		
			if(ray.length()>0){
				for(int i =0;i<ray.length();i++){
					JSONObject oj =	ray.getJSONObject(i);
					TaskPicturesBean pic = new TaskPicturesBean();
					int taskId =	oj.getInt("taskId");
					int taskPictureId = oj.getInt("taskPictureId");
					String pictureUrl = oj.getString("pictureUrl");
					
					pic.pictureUrl = pictureUrl;
					pic.taskId = taskId;
					pic.taskPictureId = taskPictureId;
					pics.add(pic);
				}
			}
			
			holder.grid_photo.setTag(pics);
			if(holder.grid_photo.getTag()!= null && holder.grid_photo.getTag().equals(pics)){
				// A new GNetImageAdapter is built on each bind from this row's pictures, and the
				// grid's layout params are then recomputed through GridViewUtils.
				GNetImageAdapter adapter = new GNetImageAdapter(mContext, (ArrayList<TaskPicturesBean>) holder.grid_photo.getTag(),pics.size());
				holder.grid_photo.setAdapter(adapter);
				GridViewUtils.updateGridViewLayoutParams(holder.grid_photo, 3);
			}
			
			int runnerNum = jb.getInt("runnerNum");
			holder.tv_task_person_num.setText("已有"+String.valueOf(runnerNum)+"人抢单");
			
			String content = jb.getString("content");
			if(!StringUtils.isNotEmpty(content)){
				content = "";
			}
			holder.tv_task_context.setText(content);
			
			// Captured as final along with muserId, voiceUrl and taskState so the listener below
			// uses this row's values.
			final int taskId = jb.getInt("taskId");
			
			//设置点击事件
			oListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					switch (arg0.getId()) {
					case R.id.riv_task_userHead:
						goUserDetailInfo(muserId);
						break;
					case R.id.btn_task_voice:
						downVoice(voiceUrl);
						break;
					case R.id.linear_details:
						// A finished task (state 4) opens OtherTaskDetailActivity, and every other
						// state opens MyAlertTaskDetailActivity; both receive taskId and model.
						if(taskState == 4){
							gotoSuccessDetail(taskId,model);
						}else{
							goTaskDetail(taskId,model);
						}
						
						break;
					default:
						break;
					}
				}
			};
		}catch(Exception e){
				e.printStackTrace();
				// A null listener removes clicks from the avatar, voice button and details area of
				// a row whose data failed to parse.
				oListener = null;
			}
		holder.riv_task_userHead.setOnClickListener(oListener);
		holder.btn_task_voice.setOnClickListener(oListener);
		holder.grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Opens the picture viewer at the tapped index, with one URL from this row's pics
				// for each child view currently in the grid.
				Intent intent = new Intent(mContext,UserTaskScanPictureActivity1.class);
				intent.putExtra("image_position", arg2);
				ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < arg0.getChildCount(); i++) {
					urls.add(i, pics.get(i).pictureUrl);
				}
				
				intent.putExtra("urls", urls);
				mContext.startActivity(intent);
				
			}
		});
		
		holder.linear_details.setOnClickListener(oListener);
		
		return convertView;
	}
	
	/** 列表项的点击事件 */
	private View.OnClickListener oListener;
	
	/**
	 * 进入任务详情页面
	 * @param taskId
	 * @param model
	 */
	private void goTaskDetail(int taskId,int model){
		// Opens the alert-style detail screen, which is used for any task state other than 4.
		Intent intent1 = new Intent(mContext, MyAlertTaskDetailActivity.class);
		intent1.putExtra("taskId", taskId);
		intent1.putExtra("model", model);
		
		mContext.startActivity(intent1);
	}
	
	private void gotoSuccessDetail(int taskId,int model){
		Intent intent1 = new Intent(mContext, OtherTaskDetailActivity.class);
		intent1.putExtra("taskId", taskId);
		intent1.putExtra("model", model);
		
		mContext.startActivity(intent1);
	}
	
	
	/**
	 * Caches one row's child views, looked up once when the row is inflated.
	 */
	public class ViewHolder{
		//Button 语音
		private final Button btn_task_voice;
		//头像
		private final RoundedImageView riv_task_userHead;
		//用户名字
		private final TextView tv_task_name;
		//用户年龄
		private final TextView tv_task_age;
		//时间
		private final TextView tv_task_date;
		//标题
		private final TextView tv_task_title;
		//买卖标识
		private final ImageView iv_task_bouns;
		//任务内容
		private final TextView tv_task_context;
		//任务金额
		private final TextView tv_task_money;
		//抢单人数
		private final TextView tv_task_person_num;
		
		private final ExpandGridView grid_photo;
		
		private final LinearLayout linear_details;
		//文字状态
		private final RotateTextView tv_task_state;
		
		
		public ViewHolder(View view){
			this.grid_photo = (ExpandGridView) view.findViewById(R.id.grid_photo);
			this.btn_task_voice = (Button) view.findViewById(R.id.btn_task_voice);
			this.riv_task_userHead = (RoundedImageView) view.findViewById(R.id.riv_task_userHead);
			this.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
			this.tv_task_age = (TextView) view.findViewById(R.id.tv_task_age);
			this.tv_task_date = (TextView) view.findViewById(R.id.tv_task_date);
			this.tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
			this.iv_task_bouns = (ImageView) view.findViewById(R.id.iv_task_bouns);
			this.tv_task_context = (TextView) view.findViewById(R.id.tv_task_context);
			this.tv_task_money = (TextView) view.findViewById(R.id.tv_task_money);
			this.tv_task_person_num = (TextView) view.findViewById(R.id.tv_task_person_num);
			this.linear_details = (LinearLayout) view.findViewById(R.id.linear_details);
			this.tv_task_state = (RotateTextView) view.findViewById(R.id.tv_task_state);
		}
	}
	
	/**
	 * 初始化Holder里面的一些东西
	 * @param holder
	 */
	private void initHolderInfo(ViewHolder holder){
	}
	
	public void publishHandler(){
		
		
	}
	
	/**
	 * 进入任务详情
	 * @param jb
	 */
	private void goTaskDetail(JSONObject jb){
		// Passes the whole record to DetailTaskActivity as the string that JSON.j().basestringtify
		// produces, under the extra "data".
		Intent intent1 = new Intent(mContext, DetailTaskActivity.class);
		String data = JSON.j().basestringtify(jb);
		intent1.putExtra("data", data);
		mContext.startActivity(intent1);
	}
	
	private void goUserDetailInfo(int userId){
		Intent intent = new Intent(mContext,ActivityUserMessage.class);
		// The user id is sent as a String extra rather than an int.
		intent.putExtra("userId", String.valueOf(userId));
		mContext.startActivity(intent);
	}
	
	private void payOrderTask(double money,String orderNo){
		// All values go out as String extras, so money 12.5 becomes "12.5" and modelType becomes
		// "1".
		Intent intent = new Intent(mContext,ActivityPaySelect.class);
		intent.putExtra("title", "支付");
		intent.putExtra("text", "代付款支付");
		intent.putExtra("money", money+"");
		intent.putExtra("orderNo", orderNo+"");
		intent.putExtra("modelType", 1+"");
		mContext.startActivity(intent);
	}
	
	/**
	 * 提醒确认请求的接口
	 */
	private void comfirmSelectTask(int taskId,int grabSingleId,int types,int userId){
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		
		AbRequestParams params = new AbRequestParams();
		
		// All four values are ints, so no quoting is needed; taskId 5, grabSingleId 9, types 1 and
		// userId 3 give {"taskId":5,"grabSingleId":9,"types":1,"userId":3}.
		String data = "{\"taskId\":"+taskId+",\"grabSingleId\":"+grabSingleId+",\"types\":"+types+",\"userId\":"+userId+"}";
		L.e(TAG, data);
		params.put("DATA", data);
		
		String url = RequestURLUtils.URL.COMFIRMSELECT;
		
		// With no network only a toast is shown and no request or dialog is created.
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			dialog = CustomProgressDialog.createDialog(mContext, "提交中...");
			// Sent as GET, with the payload in the DATA query parameter.
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				
				@Override
				public void onStart() {
					dialog.show();
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					dialog.stop();
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					Log.e("确认成功", content);
					// Only the server's message is shown to the user, through T.iu.
					String msg = JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					T.iu(mContext, msg);

				
				}
			});
			
		}
	}
	
	/**
	 * 显示支付密码对话框
	 */
	public void DPDialog(double moneys,final int taskId) {
		
		// UserData supplies the stored pay password and the local balance that the check below
		// reads and updates.
		final  UserData data=new UserData(mContext);
		
		final Dialog dialog = new Dialog(mContext, R.style.SetDialog);
		dialog.setContentView(R.layout.dialog_pay_password);
		TextView pasword = (TextView) dialog.findViewById(R.id.pay_password);
		TextView money = (TextView) dialog.findViewById(R.id.money);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		Button repassword = (Button) dialog.findViewById(R.id.repassword);
		repassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The forgot-password button opens UserRetrievePassword with code 0 and leaves the
				// dialog open.
				Intent intent = new Intent(mContext,
						UserRetrievePassword.class);
				intent.putExtra("code", 0);
				mContext.startActivity(intent);
			}
		});
		text.setText("支付金额");
		pasword.setText("请输入支付密码");
		money.setText("" + moneys);
		GridPasswordView password = (GridPasswordView) dialog
				.findViewById(R.id.password);
		password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onMaxLength(String psw) {

			}

			@Override
			public void onChanged(String psw) {
				System.out.println("长度=" + psw.length());
				// The check runs only once six characters are entered; on a match it lowers the
				// local balance by moneys, closes the dialog and calls completeTask with state 1,
				// and on a mismatch it shows a toast and leaves the dialog open for retry.
				if (psw.length() == 6) {
					String pay=data.getPayPassword();
					if (psw.equals(pay)) {
						System.out.println("密码正确");
						System.out.println(moneys);
						data.setUserMoney(data.getUserMoney()-Double.valueOf(moneys));
						dialog.dismiss();
						
						completeTask(Zubu.getZubuUserId(),taskId,1,data.getPayPassword());
						
					} else {
						Toast.makeText(mContext, "支付密码不正确", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		});

		dialog.show();

	}
	
	/**
	 * 任务完成的逻辑
	 * @param userId 
	 * @param taskId
	 * @param state
	 */
	private void completeTask(final int userId,final int taskId,int state,String payPassword){
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		
		AbRequestParams params = new AbRequestParams();
		
		// The password is placed inside quotes as it is; for userId 3, taskId 7 and state 1 the
		// payload is {"userId":3,"taskId":7,"state":1,"payPassword":"…"}.
		String data = "{\"userId\":"+userId+",\"taskId\":"+taskId+",\"state\":"+state+",\"payPassword\":\""+payPassword+"\"}";
		// 日志中不输出支付密码
		L.e(TAG, "{\"userId\":"+userId+",\"taskId\":"+taskId+",\"state\":"+state+"}");
		params.put("DATA", data);
		
		String url = RequestURLUtils.URL.COMPLETETASK;
		
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			// Unlike the confirm and evaluation requests, this one is sent as POST, and no
			// progress dialog is shown.
			abHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e("确认成功", content);
					String msg = JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					T.iu(mContext, msg);
				}
			});
			
		}
	}
	
	/**
	 * 评价
	 * @param taskId
	 * @param evaluationPeopleId
	 * @param byEvaluationId
	 * @param attitude
	 * @param literacy
	 * @param professional
	 * @param punctual
	 * @param content
	 */
	private void evaluationTask(int taskId,int evaluationPeopleId,int byEvaluationId,int attitude,int literacy,int professional,int punctual,String content){
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		
		AbRequestParams params = new AbRequestParams();
		
		// Only content is a string, and JSONObject.quote wraps it in quotes and escapes quotes,
		// backslashes and control characters so the concatenated payload stays valid JSON.
		String data = "{\"taskId\":"+taskId+","
						+"\"evaluationPeopleId\":"+evaluationPeopleId+","
							+"\"byEvaluationId\":"+byEvaluationId+","
								+"\"attitude\":"+attitude+","
									+"\"literacy\":"+literacy+","
										+"\"professional\":"+professional+","
											+"\"punctual\":"+punctual+","
												+"\"content\":"+JSONObject.quote(content)+"}";
		L.e(TAG, data);
		params.put("DATA", data);
		
		String url = RequestURLUtils.URL.EVALUATION;
		
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			// Sent as GET; the response is only logged, and the user sees no result.
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onFinish() {
					
				}
				
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					
				}
			});
			
		}
	}
	
	public void downVoice(String url) {
		String newFilename = StringUtils.getVoiceFilePath(url);
		File file = new File(newFilename);
		 // VoiceGetDocument downloads the clip from url, and on success its result string is
		 // handed to playVoice.
		 VoiceGetDocument task= new VoiceGetDocument(url,new VoiceGetDocument.Icallback() {
			
			@Override
			public void success(String result) {
				playVoice(result);
			}
			
			@Override
			public void failed(String result) {
				
				
			}
		});
		 // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of queueing on
		 // AsyncTask's default serial executor.
		 task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public void playVoice(String url) {

		// MediaManager.playSound plays the file, and MediaManager.repare is called once playback
		// completes.
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				MediaManager.repare();
			}
		});

	}

}
