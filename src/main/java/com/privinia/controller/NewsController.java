/*
 * Wraps the news-feed server calls: each public method hands process a callback, an endpoint, the
 * caller's what code and flat name/value parameter pairs, and the callback turns the JSON array
 * body into fields on a Response. Most responses are arrays whose last element carries a "code"
 * status, and only code 10000 (plus 10002 for praise) counts as success. For list calls the
 * elements before that status element are records, which shared private parsers turn into
 * TaskNews, TextNews or TextAndImgNews with a User and common counters. Server timestamps are
 * multiplied by 1000 (seconds to milliseconds) before they are stored. Paged calls echo their page
 * index in res.addtinal so the receiver can tell which page a result belongs to.
 */
package com.privinia.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.privinia.constent.Constent;
import com.privinia.entities.AboutMeNews;
import com.privinia.entities.Comment;
import com.privinia.entities.Latlng;
import com.privinia.entities.News;
import com.privinia.entities.NewsComment;
import com.privinia.entities.P2PComment;
import com.privinia.entities.Response;
import com.privinia.entities.Task;
import com.privinia.entities.TaskNews;
import com.privinia.entities.TextAndImgNews;
import com.privinia.entities.TextNews;
import com.privinia.entities.User;
import com.privinia.utils.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsController extends BaseController {
	
	/**
	 * Values of a record's "type" field in the about-me feed; getAboutMeNews's switch handles 3
	 * (comment) and 4 (praise), and 6 is not matched by that switch.
	 */
	public static final int ABOUT_ME_NEWS_TYPE_NEWS_COMMENT = 3;
	public static final int ABOUT_ME_NEWS_TYPE_NEWS_ADD_PRAISE = 4;
	public static final int ABOUT_ME_NEWS_TYPE_COMMENT_REPLY = 6;
	

	public NewsController(Context context, Handler mainHandler) {
		super(context, mainHandler);
	}
	
	/**
	 * The request parameters come from news.toParamArray(). Unlike the other calls, the status is
	 * read from the first array element, not the last. errorCode keeps the raw code whether or not
	 * it is 10000.
	 */
	public void publishNews(final News news, int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", body);
				JSONArray ja = new JSONArray(body);
				JSONObject jo = ja.getJSONObject(0);
				int result = jo.getInt("code");
				res.isSuccessful = result == 10000;
				res.errorCode = result;
			}
		}, Constent.Urls.PUBLISH_NEWS_URL, what , news.toParamArray());
	}
	
	/**
	 * res.obj hands the same News instance back, so the receiver can update that item without
	 * searching for it.
	 */
	public void addPraise(int uid , final News news , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", "add Praise >>>>>>>>  "+body);
				res.obj = news;
				JSONArray ja = new JSONArray(body);
				int count = ja.length();
				// The status object is the last element, at index count - 1; an empty array makes
				// this index -1 and getJSONObject throws JSONException.
				JSONObject jo = ja.getJSONObject(count - 1);
				res.errorCode = jo.getInt("code");
				// Both 10000 and 10002 count as success: a body ending in {"code":10002} gives
				// isSuccessful true with errorCode 10002.
				res.isSuccessful = res.errorCode == 10000 || res.errorCode == 10002;
			}
		}, Constent.Urls.ADD_NEWS_PRAISE_URL, what , "uid" , String.valueOf(uid) , "dy_id" , String.valueOf(news.getNewsId()));
	}
	
	/**
	 * Fetches one page of the feed for userId. res.obj is set to an empty list before parsing, so
	 * a failed request still delivers a non-null, empty list along with the page index.
	 */
	public void getNews(int userId , final int pageIndex , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", body);
				ArrayList<News> datas = new ArrayList<News>();
				res.obj = datas;
				res.addtinal = pageIndex;
				JSONArray ja = new JSONArray(body);
				JSONObject jo = null;
				News parsedData = null;
				// The status code sits in the last element and decides whether the records before
				// it are parsed at all.
				int errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
				
				if(errorCode == 10000){
					res.isSuccessful = true;
					res.errorCode = errorCode;
					// Only indexes 0 to length - 2 are records; a four-element body yields three
					// news items.
					int count = ja.length() - 1;//最后一个不是新鲜事
					for(int i = 0 ; i < count ; i++){
						jo = ja.getJSONObject(i);
						int newsType = jo.getInt("ds_id");
						// ds_id 1 and 5 are parsed as task news; any other value is parsed as text
						// news, with images only when "imgs" exists and is a non-empty array.
						if(newsType != 1 && newsType != 5){
							if(jo.has("imgs") && jo.getJSONArray("imgs").length() > 0){
								parsedData = parseNormalNews(jo , true);
							}else{
								parsedData = parseNormalNews(jo , false);
							}
						}else{
							parsedData = parseTaskNews(jo);
						}
						// ds_id 5 (task) and 6 (text) both mark the item as forwarded, so the flag
						// is independent of which parser built it.
						parsedData.setIsForwardNews(newsType == 5 || newsType == 6);
						datas.add(parsedData);
					}
				}else{
					// On failure only errorCode is filled and the list stays empty.
					res.errorCode = errorCode;
				}
			}
		}, Constent.Urls.GET_NEWS , what , "uid" , String.valueOf(userId) , "nowpage" , String.valueOf(pageIndex));
	}
	
	/**
	 * Same record parsing as getNews but for the user's own posts: a different URL, the page
	 * parameter sent first, no body logging, and userId taken as a string.
	 */
	public void getMyNews(String userId , final int pageIndex , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				ArrayList<News> datas = new ArrayList<News>();
				res.obj = datas;
				res.addtinal = pageIndex;
				JSONArray ja = new JSONArray(body);
				JSONObject jo = null;
				News parsedData = null;
				int code = ja.getJSONObject(ja.length() - 1).getInt("code");
				if(code == 10000){
					res.isSuccessful = true;
					res.errorCode = code;
					int count = ja.length() - 1;//最后一个不是新鲜事
					for(int i = 0 ; i < count ; i++){
						jo = ja.getJSONObject(i);
						int type = jo.getInt("ds_id");
						// Task records are ds_id 1 or 5; the type read above is reused only for
						// the forward flag.
						if(jo.getInt("ds_id") == 1 || jo.getInt("ds_id") == 5){
							parsedData = parseTaskNews(jo);
						}else{
							
							if(jo.has("imgs") && jo.getJSONArray("imgs").length() > 0){//有图
								parsedData = parseNormalNews(jo, true);
							}else{//无图
								parsedData = parseNormalNews(jo, false);
							}
						}
						parsedData.setIsForwardNews(type == 5 || type == 6);
						datas.add(parsedData);
					}
				}else{
					res.errorCode = code;
				}
			}
		}, Constent.Urls.GET_MY_NEWS, what , "nowpage" , String.valueOf(pageIndex) , "uid" , String.valueOf(userId));
	}
	
	/**
	 * Posts a comment on newsId; a non-null parentCommentId adds the parent id to the request
	 * through buildCommentParams. On success the first element is parsed into a NewsComment whose
	 * news holds only the dy_id.
	 */
	public void comment(int userId , final String newsId, final String content , final String parentCommentId , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", body);
				JSONArray ja = new JSONArray(body);
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int code = jo.getInt("code");
				if(code == 10000){
					res.isSuccessful = true;
					jo = ja.getJSONObject(0);
					NewsComment comment = new NewsComment();
					String dyId = jo.getString("dy_id");
					String commentId = jo.getString("revert_num");
					// revert_time is scaled by 1000, so 60 becomes 60000.
					long time = jo.getLong("revert_time") * 1000;
					String content = jo.getString("revert_txt");
					// jo now points at the nested "user" object, so the reads below take the
					// author's fields, not the comment's.
					jo = jo.getJSONObject("user");
					User commentUser = new User();
					String userIcon = jo.getString("headaddress");
					String userName = jo.getString("nickname");
					int sex = jo.getInt("sex");
					int uid = jo.getInt("uid");
					commentUser.setUserId(uid);
					commentUser.setSex(sex);
					commentUser.setUserIcon(userIcon);
					commentUser.setUserName(userName);
					comment.setCommentUser(commentUser);
					comment.setCommentTime(time);
					comment.setCommentId(commentId);
					comment.setContent(content);
					News.BaseNews news = new News.BaseNews();
					news.setNewsId(dyId);
					comment.setNews(news);
					
					res.obj = comment;
				}
				// errorCode is written on both paths; res.obj is set only when the code is 10000.
				res.errorCode = code;
			}
		}, Constent.Urls.COMMENT_NEWS_URL, what , buildCommentParams(userId, content, newsId, parentCommentId));
	}
	
	/**
	 * Builds flat name/value pairs for the comment request. With a null parent the array has six
	 * slots; with a parent it has eight, and the parent pair is written into the last two before
	 * the shared first six are filled.
	 */
	private String[] buildCommentParams(int userId , final String content, final String newsId, final String parentCommentId){
		String[] params = null;
		if(parentCommentId != null){
			params = new String[8];
			params[6] = "parentrevertnum";
			params[7] = parentCommentId;
		}else{
			params = new String[6];
		}
		params[0] = "uid";
		params[1] = String.valueOf(userId);
		params[2] = "revert_txt";
		params[3] = content;
		params[4] = "dy_id";
		params[5] = newsId;
		return params;
	}
	
	/**
	 * Sends a reply to comment parentCommentId aimed at replyUserId. On success the first element
	 * becomes a P2PComment whose author comes from "bakcUser" and whose reply target comes from
	 * "backOBuser".
	 */
	public void reply(int userId , int replyUserId , String parentCommentId , final String content , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", body);
				JSONArray ja = new JSONArray(body);
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int code = jo.getInt("code");
				if(code == 10000){
					res.isSuccessful = true;
					jo = ja.getJSONObject(0);
					P2PComment comment = new P2PComment();
					String commentId = jo.getString("revert_num");
					long time = jo.getLong("back_time") * 1000;
					String content = jo.getString("back_txt");
					comment.setCommentTime(time);
					comment.setCommentId(commentId);
					comment.setContent(content);
					// The record is kept in tempJo because jo is about to be replaced by the
					// nested author object, and "backOBuser" must be read from the record itself.
					JSONObject tempJo = jo;
					jo = jo.getJSONObject("bakcUser");
					User commentUser = new User();
					String userIcon = jo.getString("headaddress");
					String userName = jo.getString("nickname");
					int sex = jo.getInt("sex");
					int uid = jo.getInt("uid");
					commentUser.setUserId(uid);
					commentUser.setSex(sex);
					commentUser.setUserIcon(userIcon);
					commentUser.setUserName(userName);
					comment.setCommentUser(commentUser);
					
					jo = tempJo.getJSONObject("backOBuser");
					User replyUser = new User();
					userIcon = jo.getString("headaddress");
					userName = jo.getString("nickname");
					sex = jo.getInt("sex");
					uid = jo.getInt("uid");
					replyUser.setUserId(uid);
					replyUser.setSex(sex);
					replyUser.setUserIcon(userIcon);
					replyUser.setUserName(userName);
					comment.setReplyUser(replyUser);
					
					res.obj = comment;
				}
				res.errorCode = code;
			}
		} , Constent.Urls.REPLY_COMMENT_URL, what , "back_uid" , String.valueOf(userId) , "back_ob_uid" , String.valueOf(replyUserId) , "revert_num" , parentCommentId , "back_txt" , content);
		
	}
	
	/**
	 * Fetches one page of comments for newsId. Each record with an empty parent_revert_num becomes
	 * a NewsComment authored by "user1"; otherwise it becomes a P2PComment where "user1" is the
	 * reply target and "user2" the author.
	 */
	public void getCommentsByNewsId(String newsId , int userId , final int currentIndex , int what){
		process(new ProcessResult() {
			
			private User getUser(JSONObject jo) throws Exception{
				User user = new User();
				user.setUserId(jo.getInt("uid"));
				user.setSex(jo.getInt("sex"));
				user.setAge(jo.getInt("age"));
				user.setGrade(jo.getInt("grade"));
				user.setIntegral(jo.getInt("integral"));
				user.setPhone(jo.getLong("phonenum"));
				user.setUserName(jo.getString("nickname"));
				user.setUserIcon(jo.getString("headaddress"));
				return user;
			}
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", body);
				ArrayList<Comment> datas = new ArrayList<Comment>();
				res.obj = datas;
				res.addtinal = currentIndex;
				JSONArray ja = new JSONArray(body);
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int code = jo.getInt("code");
				if(code == 10000){
					res.isSuccessful = true;
					int count = ja.length() - 1;
					Comment comment = null;
					for(int i = 0 ; i < count ; i++){
						jo = ja.getJSONObject(i);
						// getString throws if parent_revert_num is absent, so every record must
						// carry the key even when it is empty.
						if(TextUtils.isEmpty(jo.getString("parent_revert_num"))){
							comment = new NewsComment();
							((NewsComment)comment).setCommentUser(parseUser(jo.getJSONObject("user1")));
						}else{
							comment = new P2PComment();
							((P2PComment)comment).setReplyUser(parseUser(jo.getJSONObject("user1")));
							((P2PComment)comment).setCommentUser(parseUser(jo.getJSONObject("user2")));
						}
						comment.setCommentId(jo.getString("revert_num"));
						comment.setContent(jo.getString("revert_txt"));
						comment.setCommentTime(jo.getLong("revert_time") * 1000);
						// Only the news id is known from a comment record, so a bare BaseNews
						// stands in for the parent news.
						News.BaseNews news = new News.BaseNews();
						news.setNewsId(jo.getString("dy_id"));
						comment.setNews(news);
						
						datas.add(comment);
					}
				}
				// The list and page index are always delivered; it is only filled when the code is
				// 10000.
				res.errorCode = code;
			}
		}, Constent.Urls.GET_COMMENTS_URL, what , "dy_id" , newsId , "nowpage" , String.valueOf(currentIndex) , "uid" , String.valueOf(userId));
	}
	
	/**
	 * Builds a TaskNews from a feed record: the task comes from the task_* and address fields, the
	 * publisher from the same record's user fields, and the counters, id and time from
	 * parseBothAttr.
	 */
	private News parseTaskNews(JSONObject jo) throws JSONException{
		int taskId = jo.getInt("task_num");
		String taskName = jo.getString("task_name");
		String taskText = jo.getString("dy_text");
		double money = jo.getDouble("task_remuneration");
		String startAddress = jo.getString("start_address");
		String destinationAddress = jo.getString("destination_address");
		
		Task task = new Task();
		task.setTaskId(taskId);
		task.setTaskName(taskName);
		task.setTaskText(taskText);
		// The cast drops the fraction, so a remuneration of 12.9 is stored as 12.
		task.setMoney((long)money);
		//坐标未知，赋值-1
		task.setTaskStartAddress(new Latlng(-1, -1, startAddress));
		task.setTaskDestinationAddress(new Latlng(-1, -1, destinationAddress));
		
		User user = parseUser(jo);
		
		TaskNews news = new TaskNews();
		news.setTask(task);
		news.setUser(user);
		
		return parseBothAttr(news, jo);
	}
	
	/**
	 * The caller decides withImgs; when true each entry of "imgs" contributes its di_address in
	 * array order, otherwise a TextNews holding only the text is built. Both kinds then get the
	 * publisher and shared fields.
	 */
	private News parseNormalNews(JSONObject jo , boolean withImgs) throws JSONException{
		News news = null;
		String text = jo.getString("dy_text");
		if(withImgs){
			news = new TextAndImgNews();
			((TextAndImgNews)news).setText(text);
			ArrayList<String> imgs = new ArrayList<String>();
			JSONArray ja = jo.getJSONArray("imgs");
			for(int i = 0 ; i < ja.length() ; i++){
				JSONObject jo2 = ja.getJSONObject(i);
				imgs.add(jo2.getString("di_address"));
			}
			((TextAndImgNews)news).setImgs(imgs);
		}else{
			news = new TextNews();
			((TextNews)news).setText(text);
		}
		
		User user = parseUser(jo);
		news.setUser(user);
		
		return parseBothAttr(news, jo);
	}
	
	/**
	 * Reads the publisher's fields straight from the record; any missing key throws JSONException,
	 * which propagates out of the caller's onResult.
	 */
	private User parseUser(JSONObject jo) throws JSONException{
		int uid = jo.getInt("uid");
		int sex = jo.getInt("sex");
		String nickname = jo.getString("nickname");
		String headIcon = jo.getString("headaddress");
		int age = jo.getInt("age");
		int grade = jo.getInt("grade");
		
		User user = new User();
		user.setUserId(uid);
		user.setSex(sex);
		user.setUserName(nickname);
		user.setUserIcon(headIcon);
		user.setAge(age);
		user.setGrade(grade);
		
		return user;
	}
	
	/**
	 * Fills the fields every feed item shares and returns the same instance so the parsers can
	 * return its result directly.
	 */
	private News parseBothAttr(News news , JSONObject jo) throws JSONException{
		int browse_num = jo.getInt("browse_num");
		int dynamic_copy = jo.getInt("dynamic_copy");
		news.setBrowserRecord(browse_num);
		news.setForwardNumber(dynamic_copy);
		news.setPraise(jo.getBoolean("isPraise"));


		news.setNewsId(jo.getString("dy_id"));
		// dy_time is scaled by 1000, so 60 becomes 60000.
		long publishTime = jo.getLong("dy_time") * 1000;
		news.setPublishTime(publishTime);
		
		return news;
	}
	
	/**
	 * Fetches one page of activity on the user's posts. Each record's "type" selects a comment or
	 * praise entry, and its "ds_id" selects how the target news is parsed.
	 */
	public void getAboutMeNews(int userId , final int pageIndex , int what){
		process(new ProcessResult() {
			
			// Inside this callback, calls to parseTaskNews resolve to this method, which reads the
			// publisher from the receiver* fields and the text from task_text, and sets no
			// counters, praise flag or forward flag.
			private TaskNews parseTaskNews(JSONObject jo) throws Exception{
				TaskNews taskNews = new TaskNews();
				String headIcon = jo.getString("receiverhead");
				String userName = jo.getString("receivernickname");
				int uid = jo.getInt("receiveruid");
				User publishNewsUser = new User();
				publishNewsUser.setUserId(uid);
				publishNewsUser.setUserIcon(headIcon);
				publishNewsUser.setUserName(userName);
				int taskId = jo.getInt("task_num");
				String taskName = jo.getString("task_name");
				String taskContext = jo.getString("task_text");
				double money = jo.getDouble("task_remuneration");
				Latlng startAddress = new Latlng(-1, -1, jo.getString("start_address"));
				Latlng destinationAddress = new Latlng(-1, -1, jo.getString("destination_address"));
				Task task = new Task();
				task.setTaskId(taskId);
				task.setTaskName(taskName);
				task.setMoney((long)money);
				task.setTaskText(taskContext);
				task.setTaskStartAddress(startAddress);
				task.setTaskDestinationAddress(destinationAddress);
				taskNews.setTask(task);
				long publishTime = jo.getLong("dy_time") * 1000;
				taskNews.setPublishTime(publishTime);
				taskNews.setUser(publishNewsUser);
				taskNews.setNewsId(jo.getString("dy_id"));
				return taskNews;
			}
			
			// Builds the target news of an about-me record, with its publisher from the receiver*
			// fields; like the task variant it sets no counters.
			public News parseTextOrImgNews(JSONObject jo) throws JSONException{
				String newsId = jo.getString("dy_id");
				String newsText = jo.getString("dy_text");
				long newsPublishTime = jo.getLong("dy_time") * 1000;
				News news = null;
				User publishNewsUser = new User();
				int uid = jo.getInt("receiveruid");
				String userName = jo.getString("receivernickname");
				String userIcon = jo.getString("receiverhead");
				publishNewsUser.setUserId(uid);
				publishNewsUser.setUserName(userName);
				publishNewsUser.setUserIcon(userIcon);
				// The image branch is taken when "imgs" exists and its string form is not empty;
				// the value is then read as an array of objects with di_address.
				if(jo.has("imgs") && !TextUtils.isEmpty(jo.getString("imgs"))){
					news = new TextAndImgNews();
					JSONArray imgsJa = jo.getJSONArray("imgs");
					int count = imgsJa.length();
					ArrayList<String> imgs = new ArrayList<String>();
					for(int i = 0 ; i < count ; i++){
						JSONObject imgJo = imgsJa.getJSONObject(i);
						imgs.add(imgJo.getString("di_address"));
					}
					((TextAndImgNews)news).setText(newsText);
					((TextAndImgNews)news).setImgs(imgs);
				}else{
					news = new TextNews();
					((TextNews)news).setText(newsText);
				}
				news.setNewsId(newsId);
				news.setPublishTime(newsPublishTime);
				news.setUser(publishNewsUser);
				return news;
			}

			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", "getAboutMeNews >>>>>>>>>>>>>> "+body);
				ArrayList<AboutMeNews> datas = new ArrayList<AboutMeNews>();
				res.addtinal = pageIndex;
				res.obj = datas;
				JSONArray ja = new JSONArray(body);
				JSONObject jo = ja.getJSONObject(ja.length() - 1);
				int result = jo.getInt("code");
				// errorCode is set before the check so it is present on both the success and
				// failure paths.
				res.errorCode = result;
				if(result == 10000){
					res.isSuccessful = true;
					int objCount = ja.length() - 1;
					for(int i = 0 ; i < objCount ; i++){
						jo = ja.getJSONObject(i);
						// Records whose type is neither 3 nor 4 fall through the switch and add
						// nothing to the list.
						int operatorType = jo.getInt("type");
						AboutMeNews newsNews = new AboutMeNews();
						int newsType = jo.getInt("ds_id");//新闻类型
						switch (operatorType) {
						case ABOUT_ME_NEWS_TYPE_NEWS_COMMENT:

							int operatorUserId = 0;
							String operatorUserName = null;
							String operatorUserIcon = null;
							// ds_id 1 or 5 parses a task, 2 or 6 parses text or image news; any
							// other ds_id adds nothing for this record.
							switch (newsType) {
							case 1:
							case 5:
								TaskNews tsakNews = parseTaskNews(jo);
								operatorUserId = jo.getInt("senduid");
								operatorUserName = jo.getString("sendnickname");
								operatorUserIcon = jo.getString("sendhead");
								User taskNewsOperatorUser = new User();
								taskNewsOperatorUser.setUserIcon(operatorUserIcon);
								taskNewsOperatorUser.setUserName(operatorUserName);
								taskNewsOperatorUser.setUserId(operatorUserId);
								// The send* fields identify whoever commented, stored as the
								// entry's comment user.
								newsNews.setCommentUser(taskNewsOperatorUser);
								newsNews.setParentNews(tsakNews);
								// Comment entries are tagged 15 and carry revert_text and
								// revert_time; the praise branch below tags its entries 16.
								newsNews.setOprationType(15);
								newsNews.setCommentContent(jo.getString("revert_text"));
								newsNews.setCommentTime(jo.getLong("revert_time") * 1000);
								datas.add(newsNews);

								break;
							case 2:
							case 6:
								News textAndImgNews = parseTextOrImgNews(jo);
								newsNews.setParentNews(textAndImgNews);
								operatorUserId = jo.getInt("senduid");
								operatorUserName = jo.getString("sendnickname");
								operatorUserIcon = jo.getString("sendhead");
								User operatorUser = new User();
								operatorUser.setUserIcon(operatorUserIcon);
								operatorUser.setUserName(operatorUserName);
								operatorUser.setUserId(operatorUserId);
								newsNews.setCommentUser(operatorUser);
								newsNews.setOprationType(15);
								newsNews.setCommentContent(jo.getString("revert_text"));
								newsNews.setCommentTime(jo.getLong("revert_time") * 1000);
								datas.add(newsNews);

								break;
							}
							
							break;
						case ABOUT_ME_NEWS_TYPE_NEWS_ADD_PRAISE:

							// These variables were declared in the comment case and stay in scope
							// for the whole switch, so the praise case resets and reuses them.
							operatorUserId = 0;
							operatorUserName = null;
							operatorUserIcon = null;
							switch (newsType) {
							case 1:
							case 5:
								TaskNews tsakNews = parseTaskNews(jo);
								operatorUserId = jo.getInt("senduid");
								operatorUserName = jo.getString("sendnickname");
								operatorUserIcon = jo.getString("sendhead");
								User taskNewsOperatorUser = new User();
								taskNewsOperatorUser.setUserIcon(operatorUserIcon);
								taskNewsOperatorUser.setUserName(operatorUserName);
								taskNewsOperatorUser.setUserId(operatorUserId);
								newsNews.setCommentUser(taskNewsOperatorUser);
								newsNews.setParentNews(tsakNews);
								newsNews.setOprationType(16);
								// Praise entries take their time from praise_date and set no
								// comment content.
								newsNews.setCommentTime(jo.getLong("praise_date") * 1000);
								datas.add(newsNews);

								break;
							case 2:
							case 6:
								News textAndImgNews = parseTextOrImgNews(jo);
								newsNews.setParentNews(textAndImgNews);
								operatorUserId = jo.getInt("senduid");
								operatorUserName = jo.getString("sendnickname");
								operatorUserIcon = jo.getString("sendhead");
								User operatorUser = new User();
								operatorUser.setUserIcon(operatorUserIcon);
								operatorUser.setUserName(operatorUserName);
								operatorUser.setUserId(operatorUserId);
								newsNews.setCommentUser(operatorUser);
								newsNews.setOprationType(16);
								newsNews.setCommentTime(jo.getLong("praise_date") * 1000);
								datas.add(newsNews);

								break;
							}
							
							break;
						}
					}
				}else{
					// isSuccessful is set false explicitly, and the list stays empty.
					res.isSuccessful = false;
				}
			}
			
			private News parseNews(JSONObject jo) throws Exception{
				News news = null;
				if(jo.has("revelist")){
					if(jo.getInt("ds_id") == 1 || jo.getInt("ds_id") == 5){
						news = parseTaskNews(jo);
					}else{
						if(jo.has("imglist") && jo.getJSONArray("imglist").length() > 0){
							news = parseNormalNews(jo, true);
						}else{
							news = parseNormalNews(jo, false);
						}
					}
				}
				
				return news;
			}
		}, Constent.Urls.GET_ABOUT_ME_NEWS_URL, what , "uid" , String.valueOf(userId) , "nowpage" , String.valueOf(pageIndex));
		
	}
	
	/**
	 * The parameters are built before the request; a TaskNews also sends its task id. Success is
	 * only code 10000, read from the last element.
	 */
	public void forwardNews(int userId , News news , String comment , int what){
		String[] params = buildForwardNewsParams(userId, comment, news);
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", "forward >>>>>>>>>>>> "+body);
				JSONArray ja = new JSONArray(body);
				res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;
			}
		}, Constent.Urls.FORWARD_NEWS_URL, what ,params);
	}
	
	/**
	 * Six slots hold uid, dy_text and dy_id pairs; a TaskNews gets eight, adding task_num, so a
	 * task with id 42 ends the array with "task_num", "42".
	 */
	private String[] buildForwardNewsParams(int userId , String content , News news){
		 String[] params = null;
		 params = new String[news instanceof TaskNews? 8 : 6];
		 params[0] = "uid";
		 params[1] = String.valueOf(userId);
		 params[2] = "dy_text";
		 params[3] = content;
		 params[4] = "dy_id";
		 params[5] = news.getNewsId();
		 if(news instanceof TaskNews){
			 params[6] = "task_num";
			 params[7] = String.valueOf(((TaskNews) news).getTask().getTaskId());
		 }
		 return params;
	 }
	
	/**
	 * res.obj hands the deleted News back so the receiver can drop that item. ds_id is sent as "1"
	 * when news.getType() is 2 and as "2" for any other type.
	 */
	public void deleteNews(int userId , final News news , int what){
		process(new ProcessResult() {
			
			@Override
			public void onResult(Response res, String body) throws Exception {
				Log.e("BaseController", "delete News >>>>>  "+body);
				res.obj = news;
				JSONArray ja = new JSONArray(body);
				res.errorCode = ja.getJSONObject(ja.length() - 1).getInt("code");
				res.isSuccessful = res.errorCode == 10000;
			}
		}, Constent.Urls.DELETE_NEWS_URL, what , "uid" , String.valueOf(userId) , "dy_id" , String.valueOf(news.getNewsId()) , "ds_id" , String.valueOf(news.getType() == 2 ? "1" : "2"));
	}

}
