/*
 * Turns a JSONArray of feed entries into list rows, picking one of four row sections by the
 * entry's "types" value: 0 mood post, 1 shared mood post, 2 task, 3 shared task. getView reuses a
 * cached holder, hides all four sections, shows the matching one and hands the entry to one of the
 * set* binders, which copy its fields into the views. A click listener built on each bind reads
 * the row's entry back from view tags and opens a profile, share, comment or image screen, or
 * calls dianZan. dianZan posts a like or unlike and, on success, edits "numbers" and "isPraise" in
 * dongtaiArray and calls notifyDataSetChanged so the row redraws from the changed data. Callers
 * fill the public dongtaiArray and notify the adapter; the static context and toast are shared by
 * every instance.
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
import com.privinia.app.ZubuConfig;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.ui.activities.CommentActivity;
import com.privinia.ui.activities.DongtaiCommentActivity;
import com.privinia.ui.activities.ImagePagerActivity;
import com.privinia.ui.activities.MyActivityPersonaldata;
import com.privinia.ui.activities.ZFActivity;
import com.privinia.ui.customviews.RoundedImageView;
import com.privinia.utils.Log;
import com.privinia.utils.MyGridAdapter;
import com.privinia.utils.NoScrollGridView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongtaiAdapter extends BaseAdapter{

    /**
     * Built once from the constructor's context and reused to inflate every new row.
     */
    LayoutInflater inflater;
    /**
     * Backing data for the list: one JSONObject per row, indexed by list position, filled by the
     * caller and changed in place by dianZan.
     */
    public JSONArray dongtaiArray;
    /**
     * Static, so it holds the context of the most recently constructed adapter; the static toast
     * helper and every instance use it.
     */
    public static Context context;
    /**
     * The feedback animation played on the tv_dz or tv_qxdz overlay after a like request succeeds;
     * one instance is shared by all rows.
     */
    private Animation animation;
    /**
     * Replaced on every getView call; the listener set on each row's views is the one created when
     * that row was last bound.
     */
    private View.OnClickListener oListener;
    private Intent intent;
    /**
     * Single Toast shared by all instances, created on first use by toast() and reused afterwards
     * so new messages replace the shown text.
     */
    public static Toast toast;

	/**
	 * Stores the context in the static field, builds the inflater and starts with an empty array,
	 * so getCount is 0 until the caller fills dongtaiArray.
	 */
	public DongtaiAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		dongtaiArray = new JSONArray();
		// Loaded once here, not per click, because every successful like or unlike replays the
		// same animation.
		animation = AnimationUtils.loadAnimation(context, R.anim.dz_anim);
	}
	/**
	 * @param position 索引
	 * @param converView 当前视图
	 * @param parnet 布局对象
	 * @return View
	 */
	@Override
	public View getView(int position,View converView,ViewGroup parnet){
		   // Standard holder pattern: a null convertView means a new row is inflated and its
		   // holder is stored as the row's tag; otherwise the recycled row's holder is read back
		   // from that tag.
		   View item = converView;
		   final ViewHolder_dongtai holder_dongtai;
		   if(item == null){
			   //新建本地缓存
			    item = inflater.inflate(R.layout.xlistview_dongtai_item,parnet, false);
			    // The holder does every findViewById lookup once, when the row is created.
			    holder_dongtai = new ViewHolder_dongtai(item);
			    item.setTag(holder_dongtai);
		   }else{
			   holder_dongtai = (ViewHolder_dongtai) item.getTag();
		   }
		   //初始设置所有分项父布局不显示
		   holder_dongtai.xinqingdongtai_item.setVisibility(View.GONE);
		   // All four sections are hidden first because a recycled row may still show the section
		   // of the entry it held before; exactly one is shown again below.
		   holder_dongtai.renwudongtai_item.setVisibility(View.GONE);
		   holder_dongtai.zhuanfarenwudongtai_item.setVisibility(View.GONE);
	       holder_dongtai.zhuanfaxinqingdongtai_item.setVisibility(View.GONE);
		   
		   try{
			   // Throws JSONException for a position with no object; the outer catch logs it and
			   // the row is returned without new data.
			   final JSONObject mJsonObject = dongtaiArray.getJSONObject(position);
			   // The entry and its position are stored on the box view so the click listener reads
			   // them at click time instead of relying on local variables.
			   holder_dongtai.view_dongtai_box.setTag(mJsonObject);
			   holder_dongtai.view_dongtai_box.setTag(R.id.tag_second, position);
			   // "types" picks the section: 0 mood post, 1 shared mood post, 2 task, 3 shared
			   // task. Any other value hides the whole box.
			   int type = mJsonObject.getInt("types");
			   switch (type) {
			   case 0://心情动态
				   holder_dongtai.xinqingdongtai_item.setVisibility(View.VISIBLE);
				   setXingQing(holder_dongtai,mJsonObject);
				   
				   break;
			   case 1://转发心情 
				   holder_dongtai.zhuanfaxinqingdongtai_item.setVisibility(View.VISIBLE);
				   // The position argument passed to the three binders is not read inside them.
				   setZhuanfaxinqing(holder_dongtai, mJsonObject,position);
				   
				   break;
			   case 2://任务
				   holder_dongtai.renwudongtai_item.setVisibility(View.VISIBLE);
				   setRenWu(holder_dongtai,mJsonObject,position);
				   
				   break;
			   case 3://转发任务
				   holder_dongtai.zhuanfarenwudongtai_item.setVisibility(View.VISIBLE);
				   setZhuanfarenwu(holder_dongtai, mJsonObject,position);
				   
				break;

			   default:
				   holder_dongtai.view_dongtai_box.setVisibility(View.GONE);
				   break;
			   }
			   // One listener serves all eight clickable views of the row and picks its action
			   // from the clicked view's id.
			   oListener = new View.OnClickListener() {
				
			        @Override
					public void onClick(View view) {
			        	try
			        	{
						    JSONObject mJsonObject = new JSONObject();
						    // Reads back the position and entry stored on the box during binding;
						    // a JSONObject is created first but is replaced at once by the tagged
						    // one.
						    int mPosition = (Integer) holder_dongtai.view_dongtai_box.getTag(R.id.tag_second);
						    mJsonObject = (JSONObject) holder_dongtai.view_dongtai_box.getTag( );
						    // The type is read again from the tagged entry so the comment and like
						    // branches can tell task entries (2, 3) from mood entries (0, 1).
						    int type = mJsonObject.getInt("types");
						    
	        	    		switch (view.getId())
	        	    		{
	        	    		
//	        	    		   点击任务动态item的发布人头像
	        	    		   case R.id.imageView_renwudongtai_touxiang:
//	                                   通过动态的UserId来查询用户信息，并跳转到展示个人信息的activity来实现信息的填充;
	                                int RW_userid=mJsonObject.getInt("userid");
	                                // Each avatar branch opens the profile screen with the user id
	                                // turned into a String extra under "user_id", so the receiver
	                                // reads a string, not an int.
	                                intent=new Intent();
	        	 			    	intent.putExtra("user_id", RW_userid + "");
	        	 			    	intent.setClass(context,MyActivityPersonaldata.class);
	        	 		            context.startActivity(intent); 
	        	    			break;
//	        	                点击信息动态itme的发布人头像
	        	    		   case R.id.imageView_xinqingdongtai_userphoto:
//	                                  通过动态的UserId来查询用户信息，并跳转到展示个人信息的activity来实现信息的填充;
	                                int XQ_userid=mJsonObject.getInt("userid");
	                                 intent=new Intent();
	        	 			    	intent.putExtra("user_id", XQ_userid + "");
	        	 			    	intent.setClass(context,MyActivityPersonaldata.class);
	        	 		            context.startActivity(intent); 
	        	    			break;
//	        	            点击zhuanfarenwudongtai ---动态发布人头像
	        	    		   		   
	        	    		   case R.id.imageView_zhuanfarenwudongtai_userphoto:
	                                 int ZFRW_userid=mJsonObject.getInt("userid");
	                                  intent=new Intent();
	        	 			    	intent.putExtra("user_id", ZFRW_userid + "");
	        	 			    	intent.setClass(context,MyActivityPersonaldata.class);
	        	 		            context.startActivity(intent); 
	        	    			break;	        	    		   	        	    		   
//	                        点击zhuanfarenwudongtai --被分享用户的头像
	        	    		   case R.id.imageView_zhuanfarenwudongtai_othertouxiang:
	         	    			 // The shared-task avatar of the original poster uses "bzfuserid",
	         	    			 // not "userid", so it opens that person's profile instead of the
	         	    			 // sharer's.
	         	    			 int ZFRW_otheruserid=mJsonObject.getInt("bzfuserid");
	            	 			  intent=new Intent();
	        	 			    	intent.putExtra("user_id", ZFRW_otheruserid + "");
	        	 			    	intent.setClass(context,MyActivityPersonaldata.class);
	        	 		            context.startActivity(intent); 
	        	    			break;

//	        	     点击zhuanfaxinqingdongtai的分享用户的头像
	        	    		   case R.id.imageView_zhuanfaxinqingdongtai_userphoto:
	           				    int ZFXQ_userid=mJsonObject.getInt("userid");
	           				    intent=new Intent();
	        	 			    intent.putExtra("user_id", ZFXQ_userid + "");
	        	 			    intent.setClass(context,MyActivityPersonaldata.class);
	        	 		        context.startActivity(intent); 
	        	    			break; 
	        	    	//  点击转发按钮 
	        	    		   case R.id.dongtai_zhuanfa:
	        	    			   // The whole entry goes to the share screen as its JSON text,
	        	    			   // through string concatenation, under the extra "mJsonObject".
	        	    			   Intent zf_intent = new Intent(context, ZFActivity.class);
	        	    			   zf_intent.putExtra("mJsonObject", mJsonObject+"");
	           				    context.startActivity(zf_intent);
	        	    			break;
	        	    		//点击评论	
	        	    		   case R.id.dongtai_pinglun:
	           				    // Task entries send their "task_id" to CommentActivity; mood
	           				    // entries send "dt_id" to DongtaiCommentActivity, but under the
	           				    // same extra name "task_id".
	           				    if (type == 2||type==3) {
								Intent intent = new Intent(context, CommentActivity.class);
								intent.putExtra("task_id", mJsonObject.getInt("task_id")+"");
								context.startActivity(intent);
							   }
	        	    		   if (type == 0||type==1) {
								Intent intent = new Intent(context, DongtaiCommentActivity.class);
								intent.putExtra("task_id", mJsonObject.getInt("dt_id")+"");
								context.startActivity(intent);
							   }
	        	    			break;
	        	    	//	点击点赞	
	        	    		   case R.id.dongtai_dianzan:
	        	    			   // Task entries call dianZan with types 0 and their task_id;
	        	    			   // mood entries use types 1 and their dt_id, with 0 passed for
	        	    			   // the id that does not apply. "isPraise" is the current state,
	        	    			   // so 1 asks to unlike and 0 asks to like.
	        	    			   if (type == 2||type==3) {
	        	    				   int task_id = mJsonObject.getInt("task_id");
				 			    	   int isdz = mJsonObject.getInt("isPraise");
	        	    				   // The row's tv_dz and tv_qxdz overlays are passed along so
	        	    				   // the response handler can animate the row that was tapped.
	        	    				   dianZan(task_id, isdz, mPosition,0, 0, holder_dongtai.tv_dz, holder_dongtai.tv_qxdz);
								}else if (type == 0||type==1) {
									int dt_id = mJsonObject.getInt("dt_id");
			 			    	   int isdz = mJsonObject.getInt("isPraise");
			 			    	   dianZan(0, isdz, mPosition,1,dt_id, holder_dongtai.tv_dz, holder_dongtai.tv_qxdz);
								}
	        	    			break;

	        	    		default:
	        	    			holder_dongtai.view_dongtai_box.setVisibility(View.GONE);
	        	    			break;
	        	    	  }
			        	}catch (Exception e) {
			        		// Any failure, such as a missing key in the entry, is only logged, and
			        		// the click has no other effect.
			        		Log.e("","[单项数据点击][错误]:"+e);
						}
				   }
			   };
			   
			   // Set on every bind, so a recycled row's views always call the listener built for
			   // the entry now bound to it.
			   holder_dongtai.dongtai_dianzan.setOnClickListener(oListener);
			   holder_dongtai.dongtai_zhuanfa.setOnClickListener(oListener);
			   holder_dongtai.dongtai_pinglun.setOnClickListener(oListener);
			   holder_dongtai.imageView_renwudongtai_touxiang.setOnClickListener(oListener);
			   holder_dongtai.imageView_xinqingdongtai_userphoto.setOnClickListener(oListener);
			   holder_dongtai.imageView_zhuanfarenwudongtai_userphoto.setOnClickListener(oListener);
			   holder_dongtai.imageView_zhuanfarenwudongtai_othertouxiang.setOnClickListener(oListener);
			   holder_dongtai.imageView_zhuanfaxinqingdongtai_userphoto.setOnClickListener(oListener);
			   
			   
		   }catch (Exception e) {
			   Log.e("","[获取单项数据][错误]"+e);
		   }
		   return item;
	   }
	/**
	 * 当前缓存页面条数
	 */
     @Override
	 public int getCount() {
		// The null check keeps the list empty if the caller sets dongtaiArray to null.
		return dongtaiArray == null ? 0 : dongtaiArray.length();
	 }
    
     @Override
	 public Object getItem(int position) {
    	JSONObject jsonObject = null;
 		try {
 			// An index with no object makes getJSONObject throw; this is logged and null is
 			// returned instead.
 			jsonObject = dongtaiArray.getJSONObject(position);
 		} catch (JSONException e) {
 			Log.e("", "[getItem(int position)][错误]" + e);
 		}
 		return jsonObject;
	 }

     @Override
	 public long getItemId(int position) {
 		// Position doubles as the row id, so ids refer to places in the list, not to particular
 		// entries.
 		return position;
	 }
     /**
      * 设置心情动态
      * @param viewHolder_dongtai XLIstView的单项视图
      * @param jsonObject 当前单项数据
      */
     private void setXingQing(ViewHolder_dongtai viewHolder_dongtai ,JSONObject jsonObject){
    	 // Binds a type 0 mood post. Each getString, getInt or getLong throws for a missing key,
    	 // which ends the binding at that field, so the later views keep whatever the recycled row
    	 // showed before.
    	 try {
			ImageLoader.getInstance().displayImage
			(jsonObject.getString("head_portrait"), viewHolder_dongtai.imageView_xinqingdongtai_userphoto,ZubuConfig.imageLoaderOptionsDefault());
		    viewHolder_dongtai.textView_xinqingdongtai_username.setText(jsonObject.getString("user_name"));
		    
//	  男女图片  
	     if (jsonObject.getString("sex").equals("1")) {
			 viewHolder_dongtai.imageView_xinqingdongtai_usersex.setImageResource(R.drawable.man);
		}else{
			 viewHolder_dongtai.imageView_xinqingdongtai_usersex.setImageResource(R.drawable.woman);
		}
//	    用户年龄
	     viewHolder_dongtai.textView_xinqingdongtai_userage.setText(jsonObject.getString("age"));
	 	 
//	        认证跑认证图片  是否为认证
         if (jsonObject.getString("rzState").equals("1")) {
        	 viewHolder_dongtai.imageView_xinqingdongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
         }else{
        	 viewHolder_dongtai.imageView_xinqingdongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
         }
	 	 
//	  	  用户是否为职人认证   专业认证
         if (jsonObject.getString("professionState").equals("1")) {
			 viewHolder_dongtai.imageView_xinqingdongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
		}else{
			 viewHolder_dongtai.imageView_xinqingdongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
		}
         
	  // 信誉等级
			int rank = jsonObject.getInt("rank")-1;
			rank = rank <= 0 ? 0 : rank;
			// Four levels share each badge background. Example: rank 7 becomes 6, 6 / 4 = 1 picks
			// credit_rating1, and 6 % 4 + 1 = 3 gives the text "LV3". Rank 1 becomes 0, which
			// gives credit_rating0 and "LV1".
			int type_rank = rank / 4;
			// 根据信誉判断显示图片
			switch (type_rank) {
			case 3:
				viewHolder_dongtai.textView_xinqingdongtai_xinyudengji
						.setBackgroundResource(R.drawable.credit_rating3);
				break;
			case 2:
				viewHolder_dongtai.textView_xinqingdongtai_xinyudengji
						.setBackgroundResource(R.drawable.credit_rating2);
				break;
			case 1:
				viewHolder_dongtai.textView_xinqingdongtai_xinyudengji
						.setBackgroundResource(R.drawable.credit_rating1);
				break;
			default:
				viewHolder_dongtai.textView_xinqingdongtai_xinyudengji
						.setBackgroundResource(R.drawable.credit_rating0);
				break;
			}
			viewHolder_dongtai.textView_xinqingdongtai_xinyudengji
					.setText("LV" + (rank % 4 + 1));
	 
//              时间
    	 String time = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
    	 viewHolder_dongtai.textView_xinqingdongtai_fabutime.setText(time);
    	      
//              TextView发送内容
	     viewHolder_dongtai.textView_xinqingdongtai_usertext.setText(jsonObject.getString("content"));
//        图片的url
    	 final JSONArray imgArray = jsonObject.getJSONArray("pricture");
    	 viewHolder_dongtai.gridView.setVisibility(View.GONE);
    	 if(imgArray != null && imgArray.length()>= 1 ){
    		 viewHolder_dongtai.gridView.setVisibility(View.VISIBLE);
    		 //存放图片链接
    	     final String[] imageUrls = new String[imgArray.length()];
    		 // Each array element is an object whose "url" string is copied into a plain array for
    		 // the grid adapter and the image viewer.
    		 for(int i=0;i <imgArray.length();i++){
    			 imageUrls[i] = imgArray.getJSONObject(i).getString("url");
    		 }
    		 // A new grid adapter and item listener are set on every bind so they match this
    		 // entry's pictures, not those of the recycled row's previous entry.
    		 viewHolder_dongtai.gridView.setAdapter(new MyGridAdapter(imageUrls,context));
    		 viewHolder_dongtai.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			 @Override
    			 public void onItemClick(AdapterView<?> parent, View view,
    			 int position, long id) {
    				 // The tapped cell index and the whole URL array are passed on, so the viewer
    				 // opens at the tapped picture and can page through the rest.
    				 imageBrower(position, imageUrls);
    			 }
    		 });
    	  }
    	
//              转发之后的文字
    	 viewHolder_dongtai.dongtai_zhuanfa.setText("转发("+jsonObject.getString("transpond_num")+")");
    	 viewHolder_dongtai.dongtai_pinglun.setText("评论("+jsonObject.getString("comment_num")+")");
    	 // Liked rows use the text_dz colour and not-liked rows use text_qxdz; both are read from
    	 // resources on every bind.
    	 int dz_color = context.getResources().getColor(R.color.text_dz);
	     int qxdz_color = context.getResources().getColor(R.color.text_qxdz);
	     
		 // getString turns a stored number into text, so this test works both for the server's
		 // value and for the int 1 or 0 that dianZan stores after a like or unlike.
		 if(jsonObject.getString("isPraise").equals("1")){
			 // The label and count come straight from "numbers", so after dianZan changes that
			 // field, notifyDataSetChanged redraws this text with the new count.
			 viewHolder_dongtai.dongtai_dianzan.setText("已赞("+jsonObject.getString("numbers")+")");
			 viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
		 }else{
			 viewHolder_dongtai.dongtai_dianzan.setText("点赞("+jsonObject.getString("numbers")+")");
			 viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);
		 }
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}	    	 
     }
     
     
     /**
      * 设置任务动态
      * @param viewHolder_dongtai XLIstView的单项视图
      * @param jsonObject 当前单项数据
      */
     private void setRenWu(ViewHolder_dongtai viewHolder_dongtai,JSONObject jsonObject,int position){
    	 // Binds a type 2 task entry. It sets the share, comment and like counts first and then
    	 // the poster's details, so a missing poster field still leaves the action bar updated.
    	 try {
    		 viewHolder_dongtai.dongtai_zhuanfa.setText("转发("+jsonObject.getString("transpond_num")+")");
       	     viewHolder_dongtai.dongtai_pinglun.setText("评论("+jsonObject.getString("comment_num")+")");
        	 int dz_color = context.getResources().getColor(R.color.text_dz);
    	 	 int qxdz_color = context.getResources().getColor(R.color.text_qxdz);
    	 
		 if(jsonObject.getString("isPraise").equals("1")){
			 viewHolder_dongtai.dongtai_dianzan.setText("已赞("+jsonObject.getString("numbers")+")");
			 viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
		 }else{
			 viewHolder_dongtai.dongtai_dianzan.setText("点赞("+jsonObject.getString("numbers")+")");
			 viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);
		 }
		 
		 ImageLoader.getInstance().displayImage
		 (jsonObject.getString("head_portrait"), viewHolder_dongtai.imageView_renwudongtai_touxiang,ZubuConfig.imageLoaderOptionsDefault());
		 viewHolder_dongtai.textView_renwudongtai_username.setText(jsonObject.getString("user_name"));
//	  男女图片  
	     if(jsonObject.getString("sex").equals("1")){
			 viewHolder_dongtai.imageView_renwudongtai_sex.setImageResource(R.drawable.man);
		 }else{
			 viewHolder_dongtai.imageView_renwudongtai_sex.setImageResource(R.drawable.woman);
		 }
//	    用户年龄
	     viewHolder_dongtai.textView_renwudongtai_age.setText(jsonObject.getString("age"));
	 	 
//	        认证跑认证图片  是否为认证
         if(jsonObject.getString("rzState").equals("1")){
        	 viewHolder_dongtai.imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_yes);
         }else{
        	 viewHolder_dongtai.imageView_renwudongtai_paorenzheng.setImageResource(R.drawable.is_runner_no);
         }
	 	 
//	  	  用户是否为职人认证   专业认证
         if(jsonObject.getString("professionState").equals("1")){
			 viewHolder_dongtai.imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_yes);
		 }else{
			 viewHolder_dongtai.imageView_renwudongtai_zhirenzheng.setImageResource(R.drawable.skill_certification_no);
		 }
//               始发城市
    	 viewHolder_dongtai.textView_renwudongtai_qidian.setText(jsonObject.getString("origin"));
//	            终点城市
         viewHolder_dongtai.textView_renwudongtai_zhongdian.setText(jsonObject.getString("destination"));
         
//         信誉等级
         int rank = jsonObject.getInt("rank")-1;
         rank = rank<= 0 ? 0 : rank ;
         int type_rank = rank/4;
         
         //根据信誉判断显示图片
         switch (type_rank) {
        case 3:
        	viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating3);
			break;
			
        case 2:
        	viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating2);
			break;
			
        case 1:
        	viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating1);
			break;
			
		 default:
			 viewHolder_dongtai.textView_renwudongtai_xinyudengji.setBackgroundResource(R.drawable.credit_rating0);
			 break;
		  }
         viewHolder_dongtai.textView_renwudongtai_xinyudengji.setText("LV"+(rank%4+1));
         
//   价格  按次(1)或者按小时
         if(jsonObject.getString("cx").equals("1")){
        	 viewHolder_dongtai.textView_renwudongtai_jiage.setText(jsonObject.getString("moneys")+"元/次");
         }else{
        	 viewHolder_dongtai.textView_renwudongtai_jiage.setText(jsonObject.getString("moneys")+"元/小时");
         }
//         任务种类
         viewHolder_dongtai.textView_renwudongtai_leixing.setText(jsonObject.getString("theme"));
//              时间
         String time = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
         viewHolder_dongtai.textView_renwudongtai_fabutime.setText(time+"");
    	 } catch (JSONException e) {
	     // Unlike the other binders, this one logs the whole entry with the error, so the missing
	     // or bad field can be seen.
	     Log.e("","[setRenWu][错误]:"+e+"" + jsonObject);
    	 }
     }
     
     /**
      * 设置转发任务动态
      * @param viewHolder_dongtai XLIstView的单项视图
      * @param jsonObject 当前单项数据
      */
     private void setZhuanfarenwu(ViewHolder_dongtai viewHolder_dongtai,JSONObject jsonObject,int position){
    	 // Binds a type 3 shared task: the sharer's comment and profile on top, then the original
    	 // poster's profile and task details taken from the "bzf"-prefixed keys and the plain task
    	 // keys, and last the action bar counts.
    	 try {
//    		 分享任务的文字内容
    		 viewHolder_dongtai.tv_zfrw.setText(jsonObject.getString("zf_content"));
//			    分享任务用户的头像
			 ImageLoader.getInstance().displayImage
			(jsonObject.getString("head_portrait"), viewHolder_dongtai.imageView_zhuanfarenwudongtai_userphoto,ZubuConfig.imageLoaderOptionsDefault());
//    		  分享任务用户的用户名
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_username.setText(jsonObject.getString("user_name"));
//       		  分享任务用户的性别
    		 if(jsonObject.getString("sex").equals("1")){
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_usersex.setImageResource(R.drawable.man);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_usersex.setImageResource(R.drawable.woman);
    		 }
//    		 分享任务用户的年龄         
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_userage.setText(jsonObject.getString("age"));
//         	 分享任务用户的跑认证 
    		 if(jsonObject.getString("rzState").equals("1")){
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_userpaorenzhen.setImageResource(R.drawable.is_runner_yes);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_userpaorenzhen.setImageResource(R.drawable.is_runner_no);
    		 }
//           分享任务用户的职人认证 专业认证
    		 if(jsonObject.getString("professionState").equals("1")){
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_userzhirenzhen.setImageResource(R.drawable.skill_certification_yes);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_userzhirenzhen.setImageResource(R.drawable.skill_certification_no);
    		 }
// 	         分享任务用户的信用等级
    		 int rank = jsonObject.getInt("rank")-1;
    	     rank = rank<= 0 ? 0 : rank ;
    	     int type_rank = rank/4;
    	         
    	     switch (type_rank) {
    	        case 3:
    	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating3);
    				break;
    				
    	        case 2:
    	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating2);
    				break;
    				
    	        case 1:
    	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating1);
    				break;
    			default:
    				viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setBackgroundResource(R.drawable.credit_rating0);
    				break;
    	     }
    	     viewHolder_dongtai.textView_zhuanfarenwudongtai_userdengji.setText("LV"+(rank%4+1));
    	     
//	         分享任务用户的信誉的时间的描述
    		 String time = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_userfabutime.setText(time+"");
//    		 中间被分享用户的头像
    		 ImageLoader.getInstance().displayImage
			(jsonObject.getString("bzfhead_portrait"), viewHolder_dongtai.imageView_zhuanfarenwudongtai_othertouxiang,ZubuConfig.imageLoaderOptionsDefault());
//    		 中间被分享用户的用户名
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_othername.setText(jsonObject.getString("bzf_name"));
//             中间被分享用户的性别
    		 if(jsonObject.getString("bzfsex").equals("1")){
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_othersex.setImageResource(R.drawable.man);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuanfarenwudongtai_othersex.setImageResource(R.drawable.woman);
    		 }
//             中间被分享用户的年龄
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_otherage.setText(jsonObject.getString("bzfage"));
//    		 中间被分享用户的跑认证  
    		 if(jsonObject.getString("bzfrzstate").equals("1")){
    			 viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherpaorenzheng.setImageResource(R.drawable.is_runner_yes);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherpaorenzheng.setImageResource(R.drawable.is_runner_no);
    		 }
//             中间被分享用户的职人认证    专业认证
    		 if(jsonObject.getString("bzfprofessionState").equals("1")){
    			 viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherzhirenzheng.setImageResource(R.drawable.skill_certification_yes);
    		 }else{
    			 viewHolder_dongtai.imageView_zhuangfarenwudongtai_otherzhirenzheng.setImageResource(R.drawable.skill_certification_no);
    		 }
//             中间被分享用户的信誉等级
    		 rank = jsonObject.getInt("bzfrank")-1;
    	     rank = rank<= 0 ? 0 : rank ;
    	     type_rank = rank/4;
    	     
    	     switch (type_rank) {
 	        case 3:
 	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating3);
 				break;
 				
 	        case 2:
 	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating2);
 				break;
 				
 	        case 1:
 	        	viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating1);
 				break;
 			default:
 				viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setBackgroundResource(R.drawable.credit_rating0);
 				break;
 	     }
 	     viewHolder_dongtai.textView_zhuanfarenwudongtai_otherdengji.setText("LV"+(rank%4+1));
    	 
//             中间被分享用户的发布时间
    		 long othertime = (System.currentTimeMillis()-jsonObject.getLong("bzfcreatetime"))/(1000*60*60);
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_otherfabutime.setText(othertime+"小时前");
//             中间被分享用户的始发地
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_otherqidian.setText(jsonObject.getString("origin"));
//             中间被分享用户的终点城市
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_otherzhongdian.setText(jsonObject.getString("destination"));
//             中间被分享用户的收费方式
            if(jsonObject.getString("cx").equals("1")){
            	viewHolder_dongtai.textView_zhuanfarenwudongtai_otherjiage.setText(jsonObject.getString("moneys")+"元/次");
            }else{
            	viewHolder_dongtai.textView_zhuanfarenwudongtai_otherjiage.setText(jsonObject.getString("moneys")+"元/小时");
            }
//             中间被分享用户的任务种类
    		 viewHolder_dongtai.textView_zhuanfarenwudongtai_otherleixing.setText(jsonObject.getString("theme"));
             
//   		 底部任务主人发布的按钮以赞的数目
//             底部的转发
             viewHolder_dongtai.dongtai_zhuanfa.setText("转发("+jsonObject.getString("transpond_num")+")");
//             底部的评论
             viewHolder_dongtai.dongtai_pinglun.setText("评论("+jsonObject.getString("comment_num")+")");
//             底部点赞
             
             int dz_color = context.getResources().getColor(R.color.text_dz);
    	     int qxdz_color = context.getResources().getColor(R.color.text_qxdz);
    	 
		     if(jsonObject.getString("isPraise").equals("1")){
			     viewHolder_dongtai.dongtai_dianzan.setText("已赞("+jsonObject.getString("numbers")+")");
			     viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
    	     }else{
    		      viewHolder_dongtai.dongtai_dianzan.setText("点赞("+jsonObject.getString("numbers")+")");
    		      viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);
            } 
    		 
    		
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 
     }
     
     /**
      *转发心情动态 
      * @param viewHolder_dongtai XLIstView的单项视图
      * @param jsonObject 当前单项数据
      */
     private void setZhuanfaxinqing(ViewHolder_dongtai viewHolder_dongtai,JSONObject jsonObject,int position){
    	// Binds a type 1 shared mood post: the sharer's comment and profile, the original post's
    	// first picture and text, then the action bar counts.
    	try {
//	    转发心情部分中分享用户发布的文字内容
    		viewHolder_dongtai.tv_zfxq.setText(jsonObject.getString("zf_content"));
//    		分享用户的头像
    		ImageLoader.getInstance().displayImage
			(jsonObject.getString("head_portrait"), viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userphoto,ZubuConfig.imageLoaderOptionsDefault());
//    		分享用户的名字
    		viewHolder_dongtai.textView_zhuanfaxinqingdongtai_username.setText(jsonObject.getString("user_name"));
//    		分享用户的性别
    		if(jsonObject.getString("sex").equals("1")){
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_usersex.setImageResource(R.drawable.man);
    		}else{
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_usersex.setImageResource(R.drawable.woman);
    		}
    		viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userage.setText(jsonObject.getString("age"));
//    		分享用户的跑认证  1为通过认证
    		if(jsonObject.getString("rzState").equals("1")){
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userpaorenzheng.setImageResource(R.drawable.is_runner_yes);
    		}else{
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userpaorenzheng.setImageResource(R.drawable.is_runner_no);
    		}
//    		分享用户的职人认证  专业认证
    		if(jsonObject.getString("professionState").equals("1")){
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userzhirenzheng.setImageResource(R.drawable.skill_certification_yes);
    		}else{
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_userzhirenzheng.setImageResource(R.drawable.skill_certification_no);
    		}
//    		分享用户的信誉等级
    		int rank = jsonObject.getInt("rank")-1;
   	     // Same rank mapping as the other binders: value minus 1, clamped at 0, background by
   	     // value / 4, level text value % 4 + 1.
   	     rank = rank<= 0 ? 0 : rank ;
   	     int type_rank = rank/4;
   	         
   	     switch (type_rank) {
   	        case 3:
   	        	viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating3);
   				break;
   				
   	        case 2:
   	        	viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating2);
   				break;
   				
   	        case 1:
   	        	viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating1);
   				break;
   			default:
   				viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setBackgroundResource(R.drawable.credit_rating0);
   				break;
   	     }
   	     viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userxinyu.setText("LV"+(rank%4+1));
//    		分享用户的发布时间
    		String time = DateUtils.getTimestampString(new Date(jsonObject.getLong("create_time")));
    		viewHolder_dongtai.textView_zhuanfaxinqingdongtai_userfabutime.setText(time+"");
//    		被分享用户发布的照片
    		viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.GONE);
    		final JSONArray imgArray = jsonObject.getJSONArray("pricture");
    		if (imgArray.length() >= 1 ) {
    			viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg.setVisibility(View.VISIBLE);
    			// Only the first picture's "url" is shown here; the other elements are not read.
    			ImageLoader.getInstance().displayImage(imgArray.getJSONObject(0).getString("url"), viewHolder_dongtai.imageView_zhuanfaxinqingdongtai_otherimg, ZubuConfig.imageLoaderOptionsDefault());
			}
    		
//    		被分享用户的内容
    		String otherusername = jsonObject.getString("bzf_name");
    		// The original poster's name and the post content are joined as "name:  content" in
    		// one text view.
    		viewHolder_dongtai.textView_zhuanfaxinqingdongtai_otherusertext.setText(otherusername+":  "+jsonObject.getString("content"));
//    	    底部转发的相关内容
    		viewHolder_dongtai.dongtai_zhuanfa.setText("转发("+jsonObject.getString("transpond_num")+")");
            viewHolder_dongtai.dongtai_pinglun.setText("评论("+jsonObject.getString("comment_num")+")");
            
            int dz_color = context.getResources().getColor(R.color.text_dz);
            int qxdz_color = context.getResources().getColor(R.color.text_qxdz);

            if(jsonObject.getString("isPraise").equals("1")){
			   viewHolder_dongtai.dongtai_dianzan.setText("已赞("+jsonObject.getString("numbers")+")");
			   viewHolder_dongtai.dongtai_dianzan.setTextColor(dz_color);
            }else{
			   viewHolder_dongtai.dongtai_dianzan.setText("点赞("+jsonObject.getString("numbers")+")");
			   viewHolder_dongtai.dongtai_dianzan.setTextColor(qxdz_color);
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	 
     }
     
     /**
      * 点赞
      * @param task_id
      * @param isdz
      * @param position item的索引
      * @param types 0任务 1心情动态
      * @param dt_id 心情动态id
      */
 	private void dianZan(final int task_id, final int isdz,final int position,int types,int dt_id, final View tv_dz,final View tv_qxdz) {
 		// Requests a like change for the current user and, on success, mirrors it in dongtaiArray
 		// at the given position. isdz is the current state: 1 asks to unlike, 0 asks to like.
 		// types 0 means a task (task_id is used) and 1 means a mood post (dt_id is used).
 		final AbRequestParams params = new AbRequestParams();
 		params.put("STYPE", "200015");
 		// The current user id decides whether a request is sent at all: a value of 0 or less shows
 		// a login prompt and nothing is posted.
 		final int user_id_me = Zubu.getSelf_UserId();
 		
 		if (user_id_me <= 0) {
			toast("请先登录", 3000);
		}else{
 		// The payload is built by concatenating integers, so no escaping is needed. Example: user
 		// 5 liking mood post 42 gives {"userid":5,"isdz":0,"types":1,"task_id":0,"dt_id":42}.
 		String data = "{\"userid\":" + user_id_me + ",\"isdz\":" + isdz + ",\"types\":"+types+",\"task_id\":"+task_id+",\"dt_id\":"+dt_id+"}";
 		
 		Log.e("点赞请求的参数",data+""+position);
 		
 		params.put("DATA", data);
 		
 		// Posted through AbHttpUtil, which calls back onStart, then onSuccess or onFailure, and
 		// then onFinish.
 		AbHttpUtil.getInstance(context).post("http://203.0.113.10:8071/NUMYSQL/appKu/write.do?",
				params, new AbStringHttpResponseListener() {
					
			@Override
			public void onSuccess(int statusCode, String content) {
				try{
					JSONObject jObject = new JSONObject(content);
					try{
						// Only a response "code" of 100 counts as success; any other code leaves
						// the row and its data as they were, with no message.
						if (isdz == 1 && jObject.getInt("code") == 100) {
						
							// The unlike overlay is shown, animated, and hidden again by a delayed
							// task after 1000 ms.
							tv_qxdz.setVisibility(View.VISIBLE);
							tv_qxdz.startAnimation(animation);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									tv_qxdz.setVisibility(View.GONE);
								}
							},1000);
							
							// The count drops by one and is clamped at 0. Example: 1 becomes 0,
							// and 0 would become -1, which is clamped back to 0.
							int likeNum = dongtaiArray.getJSONObject(position).getInt("numbers")-1;
							likeNum = likeNum <=0 ? 0 : likeNum;
							dongtaiArray.getJSONObject(position).put("numbers", likeNum);
							dongtaiArray.getJSONObject(position).put("isPraise", 0);
							// Redrawing rebinds the row from the changed entry, so the label flips
							// to "点赞(n)" with the new count and the not-liked colour.
							notifyDataSetChanged();//刷新UI
						}
						
						if (isdz == 0 && jObject.getInt("code") == 100) {
							
							tv_dz.setVisibility(View.VISIBLE);
							tv_dz.startAnimation(animation);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									tv_dz.setVisibility(View.GONE);
								}
							},1000);
							
							// The like path adds one to "numbers" and stores isPraise 1, so the
							// rebound row shows "已赞(n+1)" in the liked colour.
							dongtaiArray.getJSONObject(position).put("numbers", dongtaiArray.getJSONObject(position).getInt("numbers")+1);
							dongtaiArray.getJSONObject(position).put("isPraise", 1);
							notifyDataSetChanged();
						}
					} catch (Exception e) {
						// The inner catch reports failures while editing local data; the outer one
						// reports a response body that is not valid JSON.
						toast("[修改本地点赞数][错误]" + e, 1000);
					}
				} catch (Exception e) {
					toast("[点赞][错误]" + e, 1000);
				}
			}

			@Override
			public void onStart() {
				// Logs the request parameters when the request starts.
				Log.e("", "[点赞url]http://203.0.113.10:8071/NUMYSQL/appKu/write.do?" + params);
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// A network failure shows only the error's text, and the local data stays
				// unchanged.
				toast("" + error, 1000);
			}
		});
		
	  }
	}
 	/**
 	 * Shows a centred message through one shared Toast. The first call creates it with the given
 	 * time as its duration; later calls reuse it, change its text and set LENGTH_SHORT. A negative
 	 * time cancels the toast right after show().
 	 */
 	private static void toast(String text, int time){
 		try{
			// Built from the application context so the shared Toast is tied to the application,
			// not to one activity.
			if(toast == null){
				toast = Toast.makeText(context.getApplicationContext(), text, time);
			}else{
				toast.setText(text);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if(time < 0){
				toast.cancel();
			}
		}catch(Exception e){
			
		}
 	}
 	
 	
 	
 	/**
 	 * A clickable text span drawn in the text_color resource colour with no underline, which shows
 	 * its stored string in a short toast when tapped.
 	 */
 	private class TextViewURLSpan extends ClickableSpan{  
 	    private String clickString;  
 	    public TextViewURLSpan(String string)  
 	    {        clickString = string;      }  

 	    @Override  
 	    public void updateDrawState(TextPaint tp)  
 	    {  
 	        tp.setColor(context.getResources().getColor(R.color.text_color));  
 	        tp.setUnderlineText(false);   
 	    }  
 	    @Override  
 	    public void onClick(View widget){  
 	        Toast.makeText(context, clickString, Toast.LENGTH_SHORT).show();   
 	    } 
 	} 
     
 	 /**
 	 * 浏览大图
 	 * @param position
 	 * @param urls
 	 */
 	private void imageBrower(int position, String[] urls) {
 		// Opens the full-screen image viewer with every URL under "image_urls" and the starting
 		// index under "image_index".
 		Intent intent = new Intent(context, ImagePagerActivity.class);
 		intent.putExtra("image_urls", urls);
 		intent.putExtra("image_index", position);
 		context.startActivity(intent);
 	}
 	
     /**
      * 所有的视图对象
     */
     class ViewHolder_dongtai {
 	   /**
 	    * The shared action bar views: share, comment and like labels, whose text the binders set
 	    * from the entry's counts.
 	    */
 	   private final TextView dongtai_zhuanfa;
 	   private final TextView dongtai_pinglun;
 	   private final TextView dongtai_dianzan;
 	   /**
 	    * Overlays used only by dianZan: tv_dz is animated after a successful like and tv_qxdz
 	    * after a successful unlike.
 	    */
 	   private final TextView tv_dz;
 	   private final TextView tv_qxdz;
 	   /**
 	    * The row's outer box, which holds the entry and its position as tags for the click
 	    * listener.
 	    */
 	   private final LinearLayout view_dongtai_box;
 	   /**
 	    * The four section layouts; getView hides all of them and then shows the one that matches
 	    * the entry type.
 	    */
 	   private LinearLayout renwudongtai_item;
       private LinearLayout xinqingdongtai_item;
       private LinearLayout zhuanfarenwudongtai_item;
       private LinearLayout zhuanfaxinqingdongtai_item;
 	    
 	    //心情动态
       private final NoScrollGridView gridView;
 	   private final TextView textView_xinqingdongtai_usertext;
 	   private final TextView textView_xinqingdongtai_fabutime;
 	   private final TextView textView_xinqingdongtai_xinyudengji;
 	   private final ImageView imageView_xinqingdongtai_zhirenzheng;
 	   private final ImageView imageView_xinqingdongtai_paorenzheng;
 	   private final TextView textView_xinqingdongtai_userage;
 	   private final ImageView imageView_xinqingdongtai_usersex;
 	   private final TextView textView_xinqingdongtai_username;
 	   private final RoundedImageView imageView_xinqingdongtai_userphoto;
 	    
 	    //任务动态
 	   private final TextView textView_renwudongtai_fabutime;
 	   private final TextView textView_renwudongtai_xinyudengji;
 	   private final TextView textView_renwudongtai_leixing;
 	   private final TextView textView_renwudongtai_jiage;
 	   private final TextView textView_renwudongtai_zhongdian;
 	   private final TextView textView_renwudongtai_qidian;
 	   private final ImageView imageView_renwudongtai_zhirenzheng;
 	   private final ImageView imageView_renwudongtai_paorenzheng;
 	   private final TextView textView_renwudongtai_age;
 	   private final ImageView imageView_renwudongtai_sex;
 	   private final TextView textView_renwudongtai_username;
 	   private final RoundedImageView imageView_renwudongtai_touxiang;
 	    
 	    //转发心情动态
 	   private TextView tv_zfxq;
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
 	    
 	    //转发任务动态item
       private final TextView tv_zfrw;
       private RoundedImageView imageView_zhuanfarenwudongtai_userphoto;
       private TextView textView_zhuanfarenwudongtai_username;
       private ImageView imageView_zhuanfarenwudongtai_usersex;
       private TextView textView_zhuanfarenwudongtai_userage;
       private ImageView imageView_zhuanfarenwudongtai_userpaorenzhen;
       private ImageView imageView_zhuanfarenwudongtai_userzhirenzhen;
       private TextView textView_zhuanfarenwudongtai_userdengji;
       private TextView textView_zhuanfarenwudongtai_userfabutime;
       private RoundedImageView imageView_zhuanfarenwudongtai_othertouxiang;
       private TextView textView_zhuanfarenwudongtai_othername;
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
 	    /**
 	     * @param view 当前设置视图
 	     */
    public ViewHolder_dongtai( View view) {
		//共有控件
 	    tv_dz = (TextView) view.findViewById(R.id.tv_dz);
 	    // Every view is looked up once, when the row is inflated, and kept for all later binds of
 	    // the recycled row. A few ids differ from their field names, for example the rank labels
 	    // use text_ ids and the original poster's name uses the otherusername id.
 	    tv_qxdz = (TextView) view.findViewById(R.id.tv_qxdz);
 	   
	    view_dongtai_box = (LinearLayout)view.findViewById(R.id.view_dongtai_box);
 	    renwudongtai_item = (LinearLayout)view.findViewById(R.id.renwudongtai_item);
        xinqingdongtai_item = (LinearLayout)view.findViewById(R.id.xinqingdongtai_item);
        zhuanfarenwudongtai_item = (LinearLayout)view.findViewById(R.id.zhuanfarenwudongtai_item);
        zhuanfaxinqingdongtai_item = (LinearLayout)view.findViewById(R.id.zhuanfaxinqingdongtai_item);
 	    
		dongtai_zhuanfa = (TextView)view.findViewById(R.id.dongtai_zhuanfa);
		dongtai_pinglun = (TextView)view.findViewById(R.id.dongtai_pinglun);
		dongtai_dianzan = (TextView)view.findViewById(R.id.dongtai_dianzan);
		    
		//心情动态
		gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
		textView_xinqingdongtai_usertext = (TextView) view.findViewById(R.id.textView_xinqingdongtai_usertext);
		textView_xinqingdongtai_fabutime = (TextView) view.findViewById(R.id.textView_xinqingdongtai_fabutime);
		textView_xinqingdongtai_xinyudengji = (TextView) view.findViewById(R.id.text_xinqingdongtai_xinyudengji);
		imageView_xinqingdongtai_zhirenzheng = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_zhirenzheng);
		imageView_xinqingdongtai_paorenzheng = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_paorenzheng);
		textView_xinqingdongtai_userage = (TextView) view.findViewById(R.id.textView_xinqingdongtai_userage);
		imageView_xinqingdongtai_usersex = (ImageView) view.findViewById(R.id.imageView_xinqingdongtai_usersex);
		textView_xinqingdongtai_username = (TextView) view.findViewById(R.id.textView_xinqingdongtai_username);
		imageView_xinqingdongtai_userphoto = (RoundedImageView) view.findViewById(R.id.imageView_xinqingdongtai_userphoto);
		    
	    //任务动态
		textView_renwudongtai_fabutime = (TextView) view.findViewById(R.id.textView_renwudongtai_fabutime);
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
		    
		//转发心情动态
		tv_zfxq = (TextView) view.findViewById(R.id.tv_zfxq);
		imageView_zhuanfaxinqingdongtai_userphoto = (RoundedImageView)view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userphoto);
		textView_zhuanfaxinqingdongtai_username = (TextView)view.findViewById(R.id.textView_zhuanfaxinqingdongtai_username);
		imageView_zhuanfaxinqingdongtai_usersex = (ImageView)view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_usersex);
		textView_zhuanfaxinqingdongtai_userage = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userage);
		imageView_zhuanfaxinqingdongtai_userpaorenzheng = (ImageView)view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userpaorenzheng);
		imageView_zhuanfaxinqingdongtai_userzhirenzheng = (ImageView)view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_userzhirenzheng);
		textView_zhuanfaxinqingdongtai_userxinyu = (TextView)view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userxinyu);
		textView_zhuanfaxinqingdongtai_userfabutime = (TextView)view.findViewById(R.id.textView_zhuanfaxinqingdongtai_userfabutime);
		imageView_zhuanfaxinqingdongtai_otherimg = (ImageView) view.findViewById(R.id.imageView_zhuanfaxinqingdongtai_otherimg);
		textView_zhuanfaxinqingdongtai_otherusertext = (TextView) view.findViewById(R.id.textView_zhuanfaxinqingdongtai_otherusertext);
		    
		//转发任务
        tv_zfrw = (TextView) view.findViewById(R.id.tv_zfrw);
        imageView_zhuanfarenwudongtai_userphoto = (RoundedImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userphoto);
        textView_zhuanfarenwudongtai_username = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_username);
        imageView_zhuanfarenwudongtai_usersex = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_usersex);
        textView_zhuanfarenwudongtai_userage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userage);
        imageView_zhuanfarenwudongtai_userpaorenzhen = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userpaorenzhen);
        imageView_zhuanfarenwudongtai_userzhirenzhen = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_userzhirenzhen);
        textView_zhuanfarenwudongtai_userdengji = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userdengji);
        textView_zhuanfarenwudongtai_userfabutime = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_userfabutime);
        imageView_zhuanfarenwudongtai_othertouxiang = (RoundedImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_othertouxiang);
        // This field is filled from the R.id.textView_zhuanfarenwudongtai_otherusername view; the
        // same otheruser-prefixed ids are used for sex and age below.
        textView_zhuanfarenwudongtai_othername = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherusername);
        imageView_zhuanfarenwudongtai_othersex = (ImageView) view.findViewById(R.id.imageView_zhuanfarenwudongtai_otherusersex);
        textView_zhuanfarenwudongtai_otherage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otheruserage);
        imageView_zhuangfarenwudongtai_otherpaorenzheng = (ImageView) view.findViewById(R.id.imageView_zhuangfarenwudongtai_otherpaorenzheng);
        imageView_zhuangfarenwudongtai_otherzhirenzheng = (ImageView) view.findViewById(R.id.imageView_zhuangfarenwudongtai_otherzhirenzheng);
        textView_zhuanfarenwudongtai_otherqidian = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherqidian);
        textView_zhuanfarenwudongtai_otherzhongdian = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherzhongdian);
        textView_zhuanfarenwudongtai_otherjiage = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherjiage);
        textView_zhuanfarenwudongtai_otherleixing = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherleixing);
        textView_zhuanfarenwudongtai_otherdengji = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherdengji);
        textView_zhuanfarenwudongtai_otherfabutime = (TextView) view.findViewById(R.id.textView_zhuanfarenwudongtai_otherfabutime);
	}
  }

 }
