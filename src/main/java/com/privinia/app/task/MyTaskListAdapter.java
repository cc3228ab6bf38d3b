/*
 * Backs a ListView of tasks held in a JSONArray. getView binds each task object's fields (poster,
 * sex icon, age, time, price per unit, grab count) into a recycled ViewHolder. It also builds a
 * per-row click listener whose action depends on the list-wide state passed to the constructor:
 * cancel over HTTP, open payment, ask for a six-digit pay password before posting completion, or
 * open the evaluation screen. Network calls go through AbHttpUtil with a hand-built JSON string in
 * a DATA parameter, and several share the dialog field as their progress indicator. The
 * four-argument publishHandler edits the backing array and calls notifyDataSetChanged when the
 * response code is 100.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.privinia.tool.Md5;
import com.privinia.tool.dialog.Dialog3Task;
import com.privinia.utils.L;
import com.privinia.utils.StringUtils;
import com.privinia.utils.T;
import com.privinia.widget.CustomProgressDialog;
import com.privinia.widget.ExpandGridView;
import com.privinia.widget.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务列表
 * */
public class MyTaskListAdapter extends BaseAdapter {
	/**
	 * Prefix passed to L.e and L.i so log lines can be traced to this adapter.
	 */
	private static String TAG="[MyTaskListAdapter.class]";
	private Context mContext;
	
	/**
	 * Backing data; each element is a task JSONObject whose keys getView reads. getCount, getItem
	 * and the click handlers all index into it.
	 */
	private JSONArray array;
	/**
	 * Reassigned on every getView call and attached to that row's views right after. It is set to
	 * null when binding throws, so that row's views lose any listener left over from recycling.
	 */
	private View.OnClickListener oListener;
	private Button cencel;
	private IMyMissing imy;
	/**
	 * Progress dialog shared by the HTTP callbacks. The publishHandler overloads create it in
	 * onStart, and comfirmSelectTask creates it before sending. Because there is one field, a
	 * newer request replaces the reference an earlier pending one will stop.
	 */
	private CustomProgressDialog dialog;
	private ListView listView;
	
	//列表类型,决定按钮的文字和点击动作
	private int state;
	final private int userId=12561;
	/**
	 * state picks the button text and click action for every row: 0 cancel, 1 pay, 2 confirm
	 * completion, 3 in-progress notice, 4 evaluate. The abHttpUtil field's null initializer runs
	 * before this body regardless of where it is declared, so this assignment is the value that
	 * stays.
	 */
	public MyTaskListAdapter(Context mContext,JSONArray array,IMyMissing imy,int state){
		this.mContext=mContext;
		this.array=array;
		abHttpUtil=AbHttpUtil.getInstanceNew(mContext);
		this.imy=imy;
		this.state=state;
	}
    public void setListView(ListView listView){
    	this.listView=listView;
    }
	@Override
	public int getCount() {
		return array.length();
	}

	@Override
	public Object getItem(int position) {
		JSONObject object=null;
		try {
			// JSONArray.getJSONObject throws JSONException for an out-of-range index or a
			// non-object element, so in those cases this returns null after logging.
			if(array.getJSONObject(position)!=null)
			   object=array.getJSONObject(position);
		} catch (JSONException e) {
			L.e(TAG, "[getItem()][错误]:"+e);
		}
		return object;
	}

	@Override
	public long getItemId(final int position) {
		// The position doubles as the id, so ids shift when publishHandler removes a row.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ArrayList<TaskPicturesBean> pics=new ArrayList<TaskPicturesBean>();
		ViewHolder holder;
		// Holder pattern: a row is inflated once (not attached to parent) and its holder is kept
		// in the tag. Because views are recycled, every field below must be set again on each
		// call.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.task_item, parent, false);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		try{
			initHolderInfo(holder);
		}catch(Exception e){
			e.printStackTrace();
			L.e(TAG, "[初期化ViewHolder][错误]"+e);
		}
		
		final int muserId;
		try {
			final int mposition=position;
			JSONObject jb=array.getJSONObject(mposition);
			muserId = jb.getInt("userId");
			// Resets to the default head before the async ImageLoader request, so a recycled row
			// doesn't show the previous user's head while loading.
			holder.riv_task_userHead.setImageResource(R.drawable.default_head);
			ImageLoader.getInstance().displayImage(jb.getString("headPortrait"),
					holder.riv_task_userHead, ImgLoaderConfig.imageLoaderOptionsDefault());
			// Tags the head view with the poster's id as an Integer.
			holder.riv_task_userHead.setTag(Integer.valueOf(muserId));
			String userName=jb.getString("userName");
			// Falls back to a placeholder label when the name is empty.
			userName=StringUtils.isNotEmpty(userName)?userName:"用户名未设置";
			holder.tv_task_name.setText(userName);
			// sex "1" gets the male icon, "0" the female icon, and any other string the unknown
			// icon.
			if("1".equals(jb.getString("sex"))){
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.sex_man);
				// setCompoundDrawables draws using the drawable's bounds, so they are set to its
				// intrinsic size first; without this the icon would have zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else if("0".equals(jb.getString("sex"))){
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.sex_women);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}else{
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.sex_unknow);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.tv_task_age.setCompoundDrawables(drawable, null, null, null);
			}
			int age=jb.getInt("age");
			holder.tv_task_age.setText(String.valueOf(age));
			String time=UserData.formatTime(jb.getLong("createTime"));
			holder.tv_task_date.setText(time);
			String title=jb.getString("theme");
			title=StringUtils.isNotEmpty(title)?title:"";
			holder.tv_task_title.setText(title);
			// Example: moneys 50 with cx "0" gives "50.0/次", and any cx other than "0" gives
			// "50.0/小时". String.valueOf(double) always keeps the ".0".
			final double price =jb.getDouble("moneys");
			String cx=jb.getString("cx");
			if(cx.equals("0")){
				cx="次";
			}else{
				cx="小时";
			}
			String money=String.valueOf(price)+"/"+cx;
			holder.tv_task_money.setText(money);
			// Requires taskState as an int; a missing key throws into the catch below, leaving the
			// row without listeners.
			jb.getInt("taskState");
			// Only case 0 changes the background and only case 4 touches enabled. In case 4, an
			// isEvaluation of 0 enables the button and any value other than 0 or -1 disables it.
			// With -1, the text is 待评价 while enabled and background stay as the recycled view last
			// had them.
			switch (state) {
			case 0:
				holder.btn_publish.setBackgroundResource(R.drawable.task_green_selector);
				holder.btn_publish.setText("取消任务");
				break;
			case 1:
				holder.btn_publish.setText("去支付");
				break;
			case 2:
				holder.btn_publish.setText("确认完成");
				break;
			case 3:
				holder.btn_publish.setText("待完成");
				break;
			case 4:
				holder.btn_publish.setText("待评价");
				int isEvaluation=jb.getInt("isEvaluation");
				if(isEvaluation!=-1){
					if(isEvaluation==0){
						holder.btn_publish.setText("待评价");
						holder.btn_publish.setEnabled(true);
						holder.btn_publish.setBackgroundResource(R.drawable.buttombtn_selector);
						//交易完成待评价
					}else{
						holder.btn_publish.setText("已评价");
						holder.btn_publish.setEnabled(false);
						holder.btn_publish.setBackgroundResource(R.drawable.bottombtn_no_selector);
					}
				}
				break;
			default:
				break;
			}
			
			// businessType 0 shows the buy badge; every other value shows the sell badge.
			if(jb.getInt("businessType")==0){
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.bouns_buy);
				holder.iv_task_bouns.setImageDrawable(drawable);
			}else{
				Drawable drawable=mContext.getResources().getDrawable(R.drawable.bouns_sell);
				holder.iv_task_bouns.setImageDrawable(drawable);
			}
			//抖动
			Animation shake=AnimationUtils.loadAnimation(mContext, R.anim.curve_shake);  
			// Reloaded and restarted on every bind so recycled rows shake again. setFillAfter
			// keeps the animation's final transform applied.
			shake.reset();
			shake.setFillAfter(true);
		    holder.iv_task_bouns.startAnimation(shake);
			
			int runnerNum=jb.getInt("runnerNum");
		    holder.tv_task_person_num.setText("已有"+String.valueOf(runnerNum)+"人抢单");
		    String content=jb.getString("content");
			content=StringUtils.isNotEmpty(content)?content:"";
			holder.tv_task_context.setText(content);
			// Final so the listener below can capture it together with muserId, price and jb.
			final int taskId=jb.getInt("taskId");
			//设置事件监听
			oListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.riv_task_userHead:
						goUserDetailInfo(muserId);
						break;
					case R.id.btn_publish:
						switch (state) {
						case 0:
							publishHandler(Zubu.getZubuUserId(), taskId);
							break;
						case 1:
							try {
								// orderNo is read only at click time. If it is missing, the
								// exception is printed and no payment screen opens.
								String orderNo =jb.getString("orderNo");
								// 支付
								payOrderTask(price,orderNo);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							break;
						case 2:
							//确认完成
						    DPDialog(price,taskId);
							break;
						case 3:
							T.iu(mContext, "^_^亲,你的任务已经在奔跑中了");
							break;
						case 4:
							Intent intent=new Intent(mContext,TaskPingjiaActivity.class);
							// Passes the whole row object as a string extra under JSONSTR,
							// converted by JSON.j().
							intent.putExtra("JSONSTR", JSON.j().basestringtify(jb));
							mContext.startActivity(intent);
							break;
						default:
							break;
						}
						break;
					case R.id.linear_details:
						// Both branches open MyTaskDetailActivity with the same taskId and state
						// extras.
						if(state!=4)
							goTaskDetail(taskId, state);
						else
							gotoSuccessDetail(taskId, state);
						break;
					default:
						break;
					}
				}
			};
		} catch (Exception e) {
			e.printStackTrace();
			L.e(TAG, "[getView()][错误]:"+e);
			oListener=null;
		}
		
		// Listeners are attached outside the try so that a recycled view is always overwritten,
		// even with null.
		holder.btn_publish.setOnClickListener(oListener);
		holder.riv_task_userHead.setOnClickListener(oListener);
		// The voice button gets the shared listener, but onClick has no case for its id, so it
		// falls to the default branch.
		holder.btn_task_voice.setOnClickListener(oListener);
		// Builds the URL list by index over the grid's current child count, reading pics at each
		// index. So pics must hold at least as many entries as the grid shows children.
		holder.grid_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id, long itemId) {
				Intent intent=new Intent(mContext, UserTaskScanPictureActivity1.class);
				intent.putExtra("image_position", position);
				ArrayList<String>urls=new ArrayList<String>();
				for(int i=0;i< parent.getChildCount();i++){
					urls.add(i, pics.get(i).pictureUrl);
				}
				intent.putExtra("urls",urls);
				mContext.startActivity(intent);
			}
		});
		holder.linear_details.setOnClickListener(oListener);
		return convertView;
	}
	//任务详情界面
	private void goTaskDetail(int taskId,int state) {
		// The detail screen receives the task id and the list state as int extras.
		Intent intent=new Intent(mContext,MyTaskDetailActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("state", state);
		mContext.startActivity(intent);
	}
	//完成信息
	private void gotoSuccessDetail(int taskId,int state) {
		Intent intent=new Intent(mContext,MyTaskDetailActivity.class);
		intent.putExtra("taskId", taskId);
		intent.putExtra("state", state);
		mContext.startActivity(intent);
	}
	private void initHolderInfo(final ViewHolder holder) {
		
	}

	/**
	 * Used by both publishHandler overloads; the other request methods obtain their own instance
	 * through getInstanceNew.
	 */
	private AbHttpUtil abHttpUtil=null;
	/**
	 * Caches each row's child views once per inflated row so getView avoids repeated findViewById
	 * calls.
	 */
	public class ViewHolder{
		private final ExpandGridView grid_photo ;
		private final Button btn_task_voice ;
		private final RoundedImageView riv_task_userHead ;
		private final TextView tv_task_name ;
		private final TextView tv_task_age ;
		private final TextView tv_task_date ;
		private final TextView tv_task_title ;
		private final ImageView iv_task_bouns ;
		private final TextView tv_task_context;
		private final TextView tv_task_money;
		private final TextView tv_task_person_num;
		private final Button btn_publish ;
		private final LinearLayout linear_details;
		public ViewHolder(View view) {
			grid_photo=(ExpandGridView) view.findViewById(R.id.grid_photo);
			btn_task_voice = (Button) view.findViewById(R.id.btn_task_voice);
			riv_task_userHead=(RoundedImageView) view.findViewById(R.id.riv_task_userHead);
			tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
			tv_task_age = (TextView) view.findViewById(R.id.tv_task_age);
			tv_task_date = (TextView) view.findViewById(R.id.tv_task_date);
			tv_task_title = (TextView) view.findViewById(R.id.tv_task_title);
			iv_task_bouns = (ImageView) view.findViewById(R.id.iv_task_bouns);
			tv_task_context = (TextView) view.findViewById(R.id.tv_task_context);
			tv_task_money = (TextView) view.findViewById(R.id.tv_task_money);
			tv_task_person_num = (TextView) view.findViewById(R.id.tv_task_person_num);
			btn_publish = (Button) view.findViewById(R.id.btn_publish);
			linear_details = (LinearLayout) view.findViewById(R.id.linear_details);
		}
		
	}
	public JSONArray getArray() {
		return array;
	}
	/**
	 * Replaces the data without calling notifyDataSetChanged; callers must do that themselves.
	 */
	public void setArray(JSONArray array) {
		this.array = array;
	}
	public void publishHandler() {
		
	}
	/**
	 * 跳转到用户信息详细
	 * */
	private void goUserDetailInfo(final int muserId) {
		Intent intent=new Intent(mContext, ActivityUserMessage.class);
		// The user id is sent as a String extra, not an int.
		intent.putExtra("userId", String.valueOf(muserId));
		mContext.startActivity(intent);
	}
	/* 去付款 */
	private void payOrderTask(double money,String orderNo) {
	    Intent intent=new Intent(mContext,ActivityPaySelect.class);
		intent.putExtra("title","支付");
		intent.putExtra("text", "代付款支付");
		// Money and orderNo are sent as strings. 50.0 becomes "50.0", and a null orderNo would
		// become "null". modelType "1" is sent with every payment from this list.
		intent.putExtra("money",""+money);

		intent.putExtra("orderNo",""+orderNo);
		intent.putExtra("modelType", "1");
		mContext.startActivity(intent);
		
	}
	//确认选择
	private void comfirmSelectTask(int taskId, int grabSingleId,int types,int userId){
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		AbRequestParams params = new AbRequestParams();
		// Built by concatenation; only ints go in, so no quoting is needed. Example: 7, 3, 1, 9
		// gives {"taskId":7,"grabSingleId":3,"types":1,"userId":9}.
		String data =  "{\"taskId\":"+taskId+",\"grabSingleId\":"+grabSingleId+",\"types\":"+types+",\"userId\":"+userId+"}";
		L.e(TAG, data);
		params.put("DATA", data);
		String url = RequestURLUtils.URL.COMFIRMSELECT;
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext,
					mContext.getString(R.string.neterror));
		} else {
			

			// Created before the request so that onStart can show it.
			dialog = CustomProgressDialog.createDialog(mContext,"提交中...");
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					dialog.stop();
					Log.e("确认成功",content);
					String msg=JSON.j().getResponseMsg(content);
					// The response code is read but not acted on; the server message is toasted in
					// every case.
					JSON.j().getResponseCode(content);
					T.iu(mContext, msg);
				}

				@Override
				public void onStart() {
					dialog.show();
				}
				// 获取数据失败
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// On failure, the dialog closes without any message to the user.
					dialog.stop();
				}

				@Override
				public void onFinish() {
				}
				
			});
			
		 }
		
		
	}
	/**
	 * Opens the pay-password dialog showing the amount, e.g. 50.0. Completion is posted only after
	 * six digits are entered and their MD5 matches the stored pay password.
	 */
	public void DPDialog(double moneys,final int taskId){
		final UserData data=new UserData(mContext);
        final Dialog dialog=new Dialog(mContext,R.style.SetDialog);
        dialog.setContentView(R.layout.dialog_pay_password);
        TextView pasword=(TextView)dialog.findViewById(R.id.pay_password);
        TextView money=(TextView)dialog.findViewById(R.id.money);
        TextView text=(TextView)dialog.findViewById(R.id.text);
        Button repassword=(Button)dialog.findViewById(R.id.repassword);
        
        // The forgot-password button opens the retrieve screen with code 0; the dialog stays open
        // behind it.
        repassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//跳转到找回密码页面
				Intent intent=new Intent(mContext, UserRetrievePassword.class);
    			intent.putExtra("code", 0);
    			mContext.startActivity(intent);
				
			}
		});
        text.setText("支付金额");
        pasword.setText("请输入支付密码");
        money.setText(moneys+"");
        final GridPasswordView password=(GridPasswordView) dialog.findViewById(R.id.password);
        password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			
			@Override
			public void onMaxLength(String psw) {
			}

			@Override
			public void onChanged(String psw) {
		       System.out.println("长度="+psw.length());
		       // onChanged fires on every edit, so the check runs only at exactly six characters.
		       // On a mismatch, a toast is shown and the dialog stays open for another try.
		       if(psw.length()==6){
				//对比保存的支付密码是否相同
			    String pay =data.getPayPassword();
			    if(Md5.MD5(psw).equals(pay)){
				  dialog.dismiss();
				  
				  // Sends the stored value from UserData, the same one the MD5 of the input was
				  // compared against, not the typed digits.
				  completeTask(Zubu.getZubuUserId(), taskId, 1, data.getPayPassword());
			   }
			   else{
				    Toast.makeText(mContext, "支付密码不正确", Toast.LENGTH_SHORT).show(); 
			   }
		     }
		
		   }
	    });

	     	dialog.show();
	
		}
	/**
	 * 完成任务
	 * */
	private void completeTask(int userId,int taskId,int state,String payPassword) {
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		AbRequestParams params = new AbRequestParams();
		// payPassword is wrapped in quotes as a JSON string; the ids and state are bare numbers.
		String data = "{\"userId\":" + userId + ",\"taskId\":"
				+ taskId + ",\"state\":" + state + ",\"payPassword\":\""+payPassword+"\"}";
		// 日志中不输出支付密码
		L.e(TAG, "{\"userId\":" + userId + ",\"taskId\":" + taskId + ",\"state\":" + state + "}");
		params.put("DATA", data);
		String url = RequestURLUtils.URL.COMPLETETASK;
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			// Uses POST, while the other requests in this adapter use GET. No progress dialog is
			// shown.
			abHttpUtil.post(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
				    Log.e("确认成功",content);
					String msg=JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					// The server message is toasted whatever the response code; the list is not
					// refreshed.
					T.iu(mContext, msg);
				}

				@Override
				public void onStart() {
					
				}

				/* 获取数据失败 */
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					// Failure is only logged, with no user message.
					L.e(TAG, error.toString());
				}

				@Override
				public void onFinish() {
					
				}

			});
		}
		
	}
	/**
	 * 任务评价
	 * 
	 * [taskId:任务ID]
	 * 
	 * [evaluationPeopleId:评价人ID]
	 * 
	 * [byEvaluationId:被评价人ID]
	 * 
	 * [attitude:态度]
	 * 
	 * [literacy:文化]
	 * 
	 * [professional:专业]
	 * 
	 * [punctual:准时]
	 * 
	 * [content:评价内容]
	 * */
	private void evaluationTask(int taskId,int evaluationPeopleId,int byEvaluationId,int attitude,int literacy
			,int professional,int punctual,String content){
		
		AbHttpUtil abHttpUtil = AbHttpUtil.getInstanceNew(mContext);
		AbRequestParams params = new AbRequestParams();
		// JSONObject.quote escapes the free-text content. For example, He said "ok" becomes "He
		// said \"ok\"", keeping the payload valid JSON.
		String data = "{\"taskId\":" + taskId + ",\"evaluationPeopleId\":"
				+ evaluationPeopleId + ",\"byEvaluationId\":" + byEvaluationId +
				",\"attitude\":" + attitude + ",\"literacy\":" + literacy +",\"professional\":" + professional +
				",\"punctual\":" + punctual +",\"content\":" + JSONObject.quote(content) +"}";
		L.e(TAG, data);
		params.put("DATA", data);
		String url = RequestURLUtils.URL.EVALUATION;
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					// The response is only logged; nothing in the UI changes.
					L.i(TAG, content);
				}

				@Override
				public void onStart() {
					
				}

				/* 获取数据失败 */
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
				}

				@Override
				public void onFinish() {
					
				}

			});
		}
	}
	/**
	 * Cancels a task by GET. Unlike the four-argument overload, it leaves the row in the array on
	 * success.
	 */
	public void publishHandler(int userId, int taskId) {
		AbRequestParams params = new AbRequestParams();
		String data = "{\"userId\":"+userId+",\"taskId\":"+taskId+"}";
		L.e(TAG, data);
		String url = RequestURLUtils.URL.CANCELTASK;
		params.put("DATA", data);
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					// Relies on onStart having already created the dialog for this request.
					dialog.stop();
					String msg=JSON.j().getResponseMsg(content);
					JSON.j().getResponseCode(content);
					T.iu(mContext,msg);
				}

				@Override
				public void onStart() {
					dialog = CustomProgressDialog.createDialog(mContext, "提交中...");
					dialog.show();
				}

				/* 获取数据失败 */
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
					dialog.stop();
					// Failure shows the userinfoerror string resource.
					T.id(mContext, mContext.getString(R.string.userinfoerror));
				}

				@Override
				public void onFinish() {

				}

			});
		}
	}
	/**
	 * If the remember flag is already set, it goes straight to the request. Otherwise Dialog3Task
	 * is shown first. Checking its box stores the flag so later calls skip the dialog; unchecking
	 * never clears it. Both the close and publish buttons continue to the request.
	 */
	private void alertPublish(int userId,final boolean isOwner,final int taskId,final int position) {
		final UserData user=new UserData(mContext);
		final Dialog3Task dialog=new Dialog3Task(mContext);
		if(user.getRemember3Rules()){
			publishHandler(Zubu.getZubuUserId(), isOwner, taskId, position);
		}else{
			dialog.setOnCheckBoxListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(isChecked){
						user.setRemember3Rules(true);
					}
				}
			});
			dialog.setOnCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					publishHandler(Zubu.getZubuUserId(), isOwner, taskId, position);
				}
			});
			dialog.setOnPublishListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					publishHandler(Zubu.getZubuUserId(), isOwner, taskId, position);
				}
			});
			dialog.show();
		}
		
	}
	/**
	 * isOwner true cancels through CANCELTASK keyed by userId. False joins the grab through
	 * ROBORDER, sending the id as evaluationPeopleId with types 0.
	 */
	public void publishHandler(int userId, final boolean isOwner, int taskId, final int position) {
		AbRequestParams params = new AbRequestParams();
		String data;
		String url ;
		int types=0;
		if(isOwner){
			//发单者取消自己的任务
			data = "{\"userId\":"+userId+",\"taskId\":"+taskId+"}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.CANCELTASK;
			params.put("DATA", data);
		}else{
			//抢单者加入抢单
			types=0;
			data = "{\"evaluationPeopleId\":"+userId+",\"taskId\":"+taskId+",\"types\":"+types+"}";
			L.e(TAG, data);
			url = RequestURLUtils.URL.ROBORDER;
			params.put("DATA", data);
		}
		
		if (!AbAppUtil.isNetworkAvailable(mContext)) {
			T.id(mContext, mContext.getString(R.string.neterror));
		} else {
			// Copied into a final local so the callback can write it into the row.
			final int index=types;
			abHttpUtil.get(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					L.i(TAG, content);
					dialog.stop();
					String msg=JSON.j().getResponseMsg(content);
					int code=JSON.j().getResponseCode(content);
					if(isOwner){
						T.iu(mContext, msg);
						if(code==100){
						  // Removes the row at the position captured when the request was made.
						  // For example, removing index 2 of 5 shifts the old indexes 3 and 4
						  // down, and notifyDataSetChanged redraws them. JSONArray.remove requires
						  // API level 19.
						  array.remove(position);
						  notifyDataSetChanged();
						}
					}else{
						//抢单
						T.iu(mContext,msg);
						try {
							if(code==100){
								// Marks the row as grabbed by storing types (0) under isGrab, then
								// redraws.
								array.getJSONObject(position).put("isGrab",index);
								notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onStart() {
					dialog = CustomProgressDialog.createDialog(mContext, "提交中...");
					dialog.show();
				}

				/* 获取数据失败 */
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					L.e(TAG, error.toString());
					dialog.stop();
					T.id(mContext, mContext.getString(R.string.userinfoerror));
				}

				@Override
				public void onFinish() {

				}

			});
		}
		
	}
	public void downVoice(final String url) {
		String newFilename=StringUtils.getVoiceFilePath(url);
		new File(newFilename);
			//使用并发任务下载下来后,然后播放语音
		    VoiceGetDocument task=new VoiceGetDocument(url, new VoiceGetDocument.Icallback() {
			@Override
			public void success(String result) {
				playVoice(result);
			}

			@Override
			public void failed(String result) {
				
			}
		   });
		   // The thread-pool executor lets several downloads run in parallel instead of queuing on
		   // AsyncTask's serial default. On success the downloaded result goes to playVoice;
		   // failures are ignored.
		   task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * 文件下载完成后执行语音播放
	 * */
	public void playVoice(String url) {
		// Passes a completion listener so MediaManager.repare runs once playback ends.
		MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				//播放完毕后重置
				MediaManager.repare();
			}
		});
	}

}
