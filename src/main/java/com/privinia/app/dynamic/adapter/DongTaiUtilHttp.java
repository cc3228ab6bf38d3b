/*
 * Fetches one page of the dynamic feed on background threads and turns it into Dynamic objects.
 * mdynamics stores the handler, filters and page number in fields. It then starts RThread, or
 * sends message 86 at once when the page is past the known total. RThread builds a JSON query from
 * those fields, requests it, keeps the reply in strJson and starts MyThread. MyThread fills dList,
 * updates the total page count and sends 1234, after which callers read the entries through
 * getData.
 */
package com.privinia.app.dynamic.adapter;

import android.os.Handler;

import com.privinia.amap.Constent;
import com.privinia.app.dynamic.Dynamic;
import com.privinia.app.dynamic.Dynamic_URL_Util;
import com.privinia.frame.http.AbHttpUtil;
import com.privinia.frame.http.AbRequestParams;
import com.privinia.tool.NetworkAddress;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DongTaiUtilHttp {
	int userId;
	int type;
	int sex;
	Handler handler2;
	public List<Dynamic> dList;
	/**
	 * Page number of the current request. Each mdynamics call overwrites it, and RThread reads it
	 * when building the query.
	 */
	private int GET_DYNAMIC_LIST = 1;  //获取页码
	/**
	 * Known total page count. It starts at 2, so pages 1 and 2 can be requested before any reply;
	 * after that each reply's "totalPage" replaces it.
	 */
	private int GET_DYNAMIC_LIST_SUM = 2;  //查询总页数
	AbHttpUtil abHttpUtil;
	String strJson = null;// 获取的原始json数据
	String result = ""; // 获取的json文本数据

	public List<Dynamic> mdynamics(int currentPage, int type, String userId,
			Handler handler, int sex) {
		handler2 = handler;
		this.sex = sex;
		this.type = type;
		dList = new ArrayList<Dynamic>();
		GET_DYNAMIC_LIST = currentPage;
		if (GET_DYNAMIC_LIST == 1) {
			dList.clear();
		}
		// Example: after a reply with totalPage 3, a call for page 4 skips the network and sends
		// 86, while page 3 still starts a request.
		if (GET_DYNAMIC_LIST <= GET_DYNAMIC_LIST_SUM) {
			sendGet(currentPage, type, userId);
		} else {
			handler.sendEmptyMessage(86);
		}

		// Returns null; the list is filled later on MyThread and is reached through getData.
		return null;
	}

	public  List<Dynamic> getData() {
		return dList;
	}

	public String sendGet(int currentPage, int type, String userId) {

		new AbRequestParams();
		// RThread reads page, type and sex from the fields that mdynamics set, so only userId is
		// taken here. A non-numeric userId throws NumberFormatException on the caller's thread
		// before any thread starts.
		this.userId = Integer.parseInt(userId);
		new RThread().start();
		return null;
	}

	// 解析多个动态
	private void parseJsonMultiDynamic(String strResultJson) {
		System.out.println("开始解析对象" + strResultJson);
		if (GET_DYNAMIC_LIST == 1) {
			dList.clear();
		}
		try {
			JSONObject jsonObject_Page = new JSONObject(strResultJson).getJSONObject("page");
			jsonObject_Page.optString("currentPage");
			// A reply without "totalPage" keeps the previous count, and 0 or less becomes 1. So
			// after totalPage 0, page 1 still loads but a page 2 call gives message 86.
			GET_DYNAMIC_LIST_SUM = Math.max(1, jsonObject_Page.optInt("totalPage", GET_DYNAMIC_LIST_SUM));
			JSONArray jsonArray = new JSONObject(strResultJson).getJSONArray("data");

			int i = 0;
			// Each element must be a JSON object; any failure jumps to the catch, and the entries
			// already added stay in dList.
			for (i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.get(i);

				Dynamic mDynamic = new Dynamic();

				// optString yields an empty string for a missing key, so every field set here is
				// non-null.
				mDynamic.setStrDtHeadPortrai(jsonObj.optString("dtHeadPortrai"));
				mDynamic.setStrHeadPortrait(jsonObj.optString("headPortrait"));
				mDynamic.setStrUserName(jsonObj.optString("userName"));
				mDynamic.setStrDtMiddleId(jsonObj.optString("dtMiddleId"));
				mDynamic.setStrZUserId(jsonObj.optString("zUserId"));
				mDynamic.setStrDynamicType(jsonObj.optString("dynamicType"));

				System.out.println("获得文本内容:" + jsonObj.optString("fxContent"));
				mDynamic.setStrFxContent(jsonObj.optString("fxContent"));
				System.out.println("获得文本内容:生成utf-8的内容：" + mDynamic.getStrFxContent());

				mDynamic.setStrCreateTime(jsonObj.optString("createTime"));
				mDynamic.setStrTid(jsonObj.optString("tid"));
				mDynamic.setStrDtId(jsonObj.optString("dtId"));
				mDynamic.setStrDtUserId(jsonObj.optString("dtUserId"));
				mDynamic.setStrDtUserName(jsonObj.optString("dtUserName"));
				mDynamic.setStrContent(jsonObj.optString("content"));

				mDynamic.setStrLatitude(jsonObj.optString("latitude"));
				mDynamic.setStrLongitude(jsonObj.optString("longitude"));
				mDynamic.setStrLocation(jsonObj.optString("location"));

				mDynamic.setStrThumbNumbers(jsonObj.optString("thumbNumbers"));
				mDynamic.setStrTranspondNum(jsonObj.optString("transpondNum"));
				mDynamic.setStrVoiceUrl(jsonObj.optString("voiceUrl"));

				mDynamic.setStrPictures(jsonObj.optString("pictures"));
				
				System.out.println(" 任务 *"+jsonObj.optString("task"));
				
				mDynamic.setStrTask(jsonObj.optString("task"));
				
				mDynamic.setStrTaskHeadPortrait(jsonObj.optString("taskHeadPortrait"));
				mDynamic.setStrCommentNum(jsonObj.optString("commentNum"));
				mDynamic.setStrIsPraise(jsonObj.optString("isPraise"));

				System.out.println("动态解析出来的对象+++：" + mDynamic.toString());
				dList.add(mDynamic);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
public Dynamic parseJsonPage(String strResult) {		//解析page 页

		try {
			JSONObject jsonObj = new JSONObject(strResult).getJSONObject("page");

			Dynamic mDynamic = new Dynamic();
			mDynamic.setCurrentPage(jsonObj.optString("currentPage"));
			mDynamic.setTotalPage(jsonObj.optString("totalPage"));

			return (mDynamic);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
//调用网上的线程
	class RThread extends Thread {
		@Override
		public void run() {

			// Numbers are written unquoted, and the coordinates are read from Constent when this
			// thread runs, not when mdynamics was called.
			String value = "{" + "\"userId\":" + userId + ","
					+ "\"lng\":" + Constent.longitude + ","
					+ "\"lat\":" + Constent.latitude + ","
					+ "\"type\":" + type + ","
					+ "\"sex\":" + sex + ","
					+ "\"currentPage\":" + GET_DYNAMIC_LIST + "}";
			value = value.trim();
			String ADDRESS_ME = Dynamic_URL_Util.URLS.DYNAMIC_LIST;
			String json = null;
			List<String> key = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();

			NetworkAddress networkAddress = new NetworkAddress();
			json = networkAddress.request(ADDRESS_ME + value, key, values);
			System.out.println(json + "数据");
			strJson = json; // 保存到全局
			// Parsing runs on a further thread, which reads the reply through the strJson field
			// set just above.
			new MyThread().start();
		}

	}
	//用新加的线程去解析内容
	class MyThread extends Thread {
		@Override
		public void run() {
			parseJsonMultiDynamic(strJson);
			parseJsonPage(strJson);
			// Sent even when parsing failed, so the receiver may find dList empty or only partly
			// filled.
			handler2.sendEmptyMessage(1234);// 更新handler

		}

	}

}
