/*
 * Base for controllers that send requests to the server and report to a UI Handler with
 * obtainMessage(what, res). Here what is the caller's code and res is a Response holding success,
 * error code, message and data. process posts parameters through HttpTools and lets a
 * ProcessResult parse the reply. The upload methods send image files, or Bitmaps first written to
 * cache files, and the upload paths delete those files afterwards. codeToString turns the shared
 * state codes into localized text. The Context and Handler given to the constructor are shared by
 * all these calls.
 */
package com.privinia.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.privinia.R;
import com.privinia.app.Zubu;
import com.privinia.app.ZubuApp;
import com.privinia.constent.Constent;
import com.privinia.constent.Urls;
import com.privinia.entities.Response;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.frame.http.AbStringHttpResponseListener;
import com.privinia.utils.HttpTools;
import com.privinia.utils.HttpTools.HttpResultCallbak;
import com.privinia.utils.Log;
import com.privinia.utils.NetUtils;
import com.privinia.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public abstract class BaseController {

	/** 标示错误码：系统未知错误 */
	public static final int STATE_CODE_FAILURE_UNKNOWN = 200;

	/** 失败标示：客户端异常 */
	public static final int STATE_CODE_FAILURE_CLIENT_EXCEPTION = -2;

	/** 成功标示 */
	public static final int STATE_CODE_SUCCESSFUL = 100;

	/** 失败标示：网络不可用 */
	public static final int STATE_CODE_FAILURE_NOT_NETWORK_CONNECTED = -1;

	/** 失败标示：无权访问 */
	public static final int STATE_CODE_FAILURE_PERMISSION_DENIED = 10007;

	/** 失败标示：没有返回的数据 */
	public static final int STATE_CODE_FAILURE_NOT_DATA = 10008;

	/** 失败标示：提交参数异常 */
	public static final int STATE_CODE_FAILURE_ARGUMENTS_EXCEPTION = 10009;

	/** 失败标示：图片上传失败 */
	public static final int STATE_CODE_FAILURE_IMAGE_UPLOAD = 1044494;

	/** 已经添加赞的标示 */
	public static final int STATE_CODE_ALREADY_ADD_PRAISE = 300;

	/** 失败返回码：未设置支付密码 */
	public static final int STATE_DO_NOT_SETTING_PAY_PASSWORD = 400;
	
	/** json数据中，返回码的key */
	protected static final String CODE_KEY = "code";
	public static final String TAG = "BaseController";
	/**
	 * Obtained in the constructor; among these methods only uploadFile posts through it.
	 */
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Every request's result Message is sent here, so it must be set before any request is made.
	 */
	public Handler mHandler;

	protected Context mContext;


	public BaseController(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);

		// Applies only to AbHttpUtil requests; realUpload sets its own 15000 ms connection timeout
		// on separate params.
		mAbHttpUtil.setTimeout(10000);

	}

	/** 将基础的错误码，转为字符串 */
	public static final String codeToString(Context context, int code) {
		// Stays empty for STATE_CODE_FAILURE_UNKNOWN, STATE_CODE_ALREADY_ADD_PRAISE and any code
		// without a case, so callers may get an empty message.
		String result = "";
		switch (code) {
		case STATE_CODE_FAILURE_CLIENT_EXCEPTION:
			result = context.getResources().getString(R.string.code_failure_client_exception);
			break;
		case STATE_CODE_FAILURE_NOT_NETWORK_CONNECTED:
			result = context.getResources().getString(R.string.code_failure_net_exception);
			break;
		case STATE_CODE_FAILURE_PERMISSION_DENIED:
			result = context.getResources().getString(R.string.code_failure_permission_denied);
			break;
		case STATE_CODE_FAILURE_NOT_DATA:
			result = context.getResources().getString(R.string.code_failure_not_data);
			break;
		case STATE_CODE_FAILURE_ARGUMENTS_EXCEPTION:
			result = context.getResources().getString(R.string.code_failure_arguments_exception);
			break;
		case STATE_CODE_FAILURE_IMAGE_UPLOAD:
			result = context.getResources().getString(R.string.code_failure_image_upload);
			break;
		case STATE_CODE_SUCCESSFUL:
			result = context.getResources().getString(R.string.code_successful);
			break;
		case STATE_CODE_FAILURE_UNKNOWN:

			break;
		case STATE_DO_NOT_SETTING_PAY_PASSWORD:
			result = context.getResources().getString(R.string.code_failure_do_not_setting_pay_password);
		default:
			break;
		}
		return result;
	}

	/**
	 * A subclass supplies this to process to fill res from the raw reply text. Any exception it
	 * throws is turned into a client-exception failure before the message is sent.
	 */
	protected interface ProcessResult {
		public abstract void onResult(Response res, String result) throws Exception;
	}

	public static final String UPLOAD_IMG_TYPE_AUTH = "auth";
	public static final String UPLOAD_IMG_TYPE_HEAD = "headimg";
	public static final String UPLOAD_IMG_TYPE_TASK = "taskimg";
	public static final String UPLOAD_IMG_TYPE_NEWS = "dynamic";

	protected boolean hasNetWork() {
		return NetUtils.hasNetWork();
	}

	/** 网络请求 */
	protected void process(final ProcessResult pr, String url, final int what, String... params) {
		// The varargs params are passed straight to HttpTools.post with the url. Either callback
		// finishes by sending the same Response to mHandler under what.
		HttpTools.post(new HttpResultCallbak() {
			// One Response per call, shared by both callbacks, so fields set while parsing and any
			// error end up in the object that is sent.
			final Response res = new Response();

			@Override
			public void onException(Throwable e) {
				Log.e(TAG, e);
				res.isSuccessful = false;
				res.errorMsg = e.getMessage();
				res.errorCode = STATE_CODE_FAILURE_CLIENT_EXCEPTION;
				mHandler.obtainMessage(what, res).sendToTarget();
			}

			@Override
			public void onResult(String result) {
				// 解析结果
				try {
					Log.e(TAG, result);
					// Whatever pr sets on res is kept. If pr throws, the catch overwrites
					// isSuccessful, errorCode and errorMsg but leaves the other fields pr had
					// already set.
					pr.onResult(res, result);
				} catch (Throwable e) {
					res.isSuccessful = false;
					res.errorCode = STATE_CODE_FAILURE_CLIENT_EXCEPTION;
					res.errorMsg = e.getMessage();
					Log.e(TAG, e);
				} finally {
					// In finally, so the handler hears back even when parsing fails.
					mHandler.obtainMessage(what, res).sendToTarget();
				}
			}
		}, url, params);
	}

	
	/***
	 * 上传图片
	 * @param imgType
	 * @param key
	 * @param files
	 * @param what
	 */
	public void upload(final String imgType,final String key,final ArrayList<File>files,final int what) { //  传图上传
		
		// Runs on the app thread pool because the HttpClient execute in realUpload blocks; the
		// caller learns the result only through mHandler.
		ZubuApp.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				Response res=new Response();
				
				try{
					MultipartEntityBuilder builder=MultipartEntityBuilder.create();
					builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
					builder.setCharset(Charset.forName(HTTP.UTF_8));
					
					// Sent as a text part beside the files. Every file is added under the same
					// key, so several files share one part name.
					builder.addTextBody("imgtype", imgType);
					
					for(File file:files){
						builder.addBinaryBody(key, file);
					}
					HttpEntity entity=builder.build();		// 这样就把text内容和图片的二进制流转成一个HTTPENTITY 对象
					
					HttpResponse httpResponse=null;
					
					httpResponse=realUpload(entity);
					// On reply code 100 this sets isSuccessful and puts the list of image paths in
					// res.obj; otherwise only errorCode is set, to the server's code.
					uploadResultParser(httpResponse, res);
				}catch (Exception e) {
					Log.e(TAG,e);
					// Covers network and parse failures alike; isSuccessful is not touched here.
					res.errorCode=STATE_CODE_FAILURE_IMAGE_UPLOAD;
					res.errorMsg=e.getMessage();
				}finally{
					try{
						// The files are deleted whatever the outcome, so callers should not pass
						// files they still need.
						for(File f:files){
							if(f!=null)
								f.delete();
						}
					}catch (Exception e) {
					}
					
					// Sent from finally after cleanup, so this method reports once per call.
					mHandler.obtainMessage(what,res).sendToTarget();
				}
			}
		});
		
	} 
	/**
	 * 上传用户修改的快照
	 * @param type
	 * @param bms
	 * @param what
	 */
	public void upload(final String type,final ArrayList<Bitmap> bms,final int what) {	//  传快照头像的
		// Writes each non-null Bitmap to a new cache file as PNG at quality 100 and collects those
		// files. It then calls uploadFile with Urls.UPLOAD_KEY from the worker thread; null
		// Bitmaps are left out of the list.
		ZubuApp.getThreadPool().execute(new Runnable() {
			
			@Override
			public void run() {
				try{
					final ArrayList<File> files=new ArrayList<File>();
					for(int i=0;i<bms.size();i++){
						final File file=StorageUtils.createFileFromCache(mContext);
						FileOutputStream fos = new FileOutputStream(file);
						Bitmap bm=bms.get(i);
						if(bm!=null){
							bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
							files.add(file);
						}
						fos.close();
					}
					// uploadFile reports to mHandler itself, so this path sends no message of its
					// own when it succeeds.
					uploadFile(type, Urls.UPLOAD_KEY, files, what);
				}catch (Exception e) {
					// Only failures while writing the files or starting uploadFile reach here, and
					// they are reported as an image-upload failure.
					Log.e(TAG,e);
					Response res=new Response();
					res.isSuccessful=false;
					res.errorCode=STATE_CODE_FAILURE_IMAGE_UPLOAD;
					res.errorMsg=e.getMessage();
					mHandler.obtainMessage(what,res).sendToTarget();
				}
				
			
				
			}
		});
	}
	
	
	/**
	 * 上传头像文件
	 * @param imgType   			上传图片的图片类型
	 * @param key					上传图片的key
	 * @param files					上传图片的文件,可以上传多个
	 * @param what					
	 */
	public void uploadFile(final String imgType,final String key,final ArrayList<File>files,final int what){
		// Posts to the write endpoint with STYPE 200005 and a DATA json of the current user id and
		// Constent.myimageheadpath. Fixed data1 and data2 fields and each file under key are added
		// to the same request.
		final String uploadUrl=Urls.Write_URL;
		// Built by concatenation: userId goes in unquoted and head_portrait as a quoted string.
		String canshustr = "{\"userId\":" + Zubu.getSelf_UserId() + ",\"head_portrait\":\"" + Constent.myimageheadpath + "\"}";	// 需要上传的 参数STYPE
		final AbRequestParams params = new AbRequestParams();
		try {
			params.put("STYPE", "200005");
			params.put("DATA", canshustr);
			params.put("data1", URLEncoder.encode("如果包含中文的处理方式", "UTF-8"));
			
			params.put("data2","100");
			for (File file : files) {
				params.put(key, file);
			}
			
		} catch (Exception e) {
			// A failure while filling params is only printed; the post below still runs with
			// whatever was added.
			e.printStackTrace();
		}
		
		mAbHttpUtil.post(uploadUrl, params, new AbStringHttpResponseListener() {

			Response res = new Response();

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {		//这里还需要处理一次,要知道结果是否是成功了

				try {
					// Reaching onSuccess is not enough: the reply must parse, and only code 100
					// marks res successful.
					uploadResultParser(content, res);
				} catch (Exception e) {
					Log.e(TAG,e);
					res.errorCode=STATE_CODE_FAILURE_IMAGE_UPLOAD;
				}
				mHandler.obtainMessage(what,res).sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				res.isSuccessful=false;
				res.errorCode=STATE_CODE_FAILURE_IMAGE_UPLOAD;
				// Reports only the error code; no message text from content or error is kept.
				mHandler.obtainMessage(what,res).sendToTarget();
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}

			@Override
			public void onFinish() {
				
				try {
					// Deleting in onFinish keeps the files until the request has ended, for both
					// the success and the failure callback.
					for (File f : files) {
						if (f != null)
							f.delete();
					}
				} catch (Exception e) {	
				}
			}
		});
	}
	
	
	/**
	 * Blocking call, so it is only used from the worker thread in upload.
	 */
	private HttpResponse realUpload(HttpEntity entity) throws IOException{  	// 传文件
		HttpParams connectionTimeoutParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(connectionTimeoutParams, 15000);
		HttpClient client=new DefaultHttpClient();
		HttpPost post=new HttpPost();
		post.setEntity(entity);
		HttpResponse response=client.execute(post);
		return response;
	}
	
	private void uploadResultParser(HttpResponse httpResponse,Response res) throws Exception{
		// Reads the whole body as UTF-8, then hands it to the string parser.
		String result=EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
		uploadResultParser(result, res);
	}

	private void uploadResultParser(String result,Response res) throws Exception{
		Log.e("图片",result);
		
		// Expects a JSON array whose last object holds code and whose first object holds ImgPath;
		// with one element, that object must hold both. For
		// [{"ImgPath":["a.png","b.png"]},{"code":100}], res.obj becomes [a.png, b.png]. An empty
		// array makes the index -1, and getJSONObject throws; the callers report that as an
		// image-upload failure.
		JSONArray ja=new JSONArray(result);
		int code=ja.getJSONObject(ja.length()-1).getInt(CODE_KEY);
		
		if(STATE_CODE_SUCCESSFUL==code){
			res.isSuccessful=true;
			final ArrayList<String>imgAddress= new ArrayList<String>();
			ja=ja.getJSONObject(0).getJSONArray("ImgPath");
			
			for(int i=0;i<ja.length();i++){
				imgAddress.add(ja.getString(i));
			}
			
			res.obj=imgAddress;
		}else{
			res.errorCode=code;
		}		
	}
	
	/** 生成json文件 */
	@SuppressWarnings("unused")
	protected String generateJSONString(HashMap<String, String> paires) {
		// Builds a flat JSON object with every value written as a string and null values as "".
		// For {a=1, b=null} it gives {"a":"1","b":""}, in HashMap order. Keys and values are
		// inserted unescaped, so they must not contain quotes or backslashes.
		StringBuilder sb = new StringBuilder();

		sb.append('{');
		List<String> keySet = new ArrayList<String>(paires.keySet());
		int count = keySet.size();
		for (int i = 0; i < count; i++) {
			String key = keySet.get(i);
			sb.append('"').append(key).append('"');
			sb.append(':');
			String value = paires.get(key);
			sb.append('"').append(value == null ? "" : value).append('"');

			// Adds a comma between entries but not after the last one; an empty map gives {}.
			if (i + 1 != count)
				sb.append(',');
		}
		sb.append('}');

		return sb.toString();
	}
}
