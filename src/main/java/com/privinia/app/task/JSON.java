/*
 * Parses the server's JSON replies for the task screens. A shared instance, obtained through j(),
 * passes the basic parse and stringify calls on to JSONBase and adds helpers that read a reply's
 * status code, message, paging block and "data" array. Each helper parses the raw reply string
 * again on its own, so callers such as MyTaskActivity pass the same content to several helpers in
 * a row. joinJSONArray merges two pages of results for list paging, and parseNewsList maps each
 * data entry onto TaskDetailBean and TaskPicturesBean objects.
 */
package com.privinia.app.task;

import com.privinia.utils.L;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON extends JSONBase
{

	private final String TAG = "[JSON.class]";
	public static final int	ERROR	= 0;
	/**
	 * Built on the first j() call and then reused by every later call.
	 */
	private static JSON json;

	public JSON()
	{
		super();
	}

	public static JSON j()
	{
		if (json == null)
		{
			json = new JSON();
		}
		return json;
	}

	@Override
	// 字符串转换成JSONObject
	public JSONObject baseparse(String str)
	{
		return super.baseparse(str);
	}

	@Override
	// 返回下标为i的json对象
	public JSONObject baseparse(JSONArray array, int i)
	{
		return super.baseparse(array, i);
	}

	@Override
	// 返回以jsonobj为key的对应的jsonarray
	public JSONArray baseparse(String str, String jsonobj)
	{
		return super.baseparse(str, jsonobj);
	}

	@Override
	// 字符串转换
	public String basestringtify(JSONObject obj)
	{
		return super.basestringtify(obj);
	}

	@Override
	// jsonobject转换
	public String parseString(Object anything)
	{
		return super.parseString(anything);
	}

	/**
	 * 得到返回的code
	 * 
	 * @param jsonstr
	 * @return
	 */
	public int getResponseCode(String jsonstr)
	{
		// The code stays 0 when the reply has no "code" key or its value can't be read as an int,
		// so a missing code looks the same as an explicit 0.
		JSONObject jb = baseparse(jsonstr);
		int code = 0;
		try
		{
			if (jb.has("code"))
			{
				code = jb.getInt("code");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 获取msg
	 * 
	 * @param str
	 * @return
	 */
	public String getResponseMsg(String str)
	{
		// optString gives an empty string instead of throwing when "msg" is absent.
		String msg = baseparse(str).optString("msg");
		return msg;
	}

	/**
	 * 合并JSON数组
	 */
	public JSONArray joinJSONArray(JSONArray mData, JSONArray array)
	{
		// Builds the merged array as text: each element of mData and then of array is rendered
		// with toString, joined by commas, wrapped in brackets and parsed back. For example, two
		// objects in mData and one in array give "[o1,o2,o3]", and two empty inputs give "[]".
		StringBuffer buffer = new StringBuffer();
		try
		{
			int len = mData.length();
			for (int i = 0; i < len; i++)
			{
				// Each element is cast to JSONObject; any other element type throws, and the catch
				// below turns that into a logged error and a null result.
				JSONObject obj = (JSONObject) mData.get(i);
				if (i == len - 1)
				{
					buffer.append(obj.toString());
				} else
				{
					buffer.append(obj.toString()).append(",");
				}
			}

			len = array.length();
			// The joining comma is added only when both sides have elements, so an empty first
			// array adds no leading comma.
			if (len > 0 && buffer.length() > 0)
			{
				buffer.append(",");
			}
			for (int i = 0; i < len; i++)
			{
				JSONObject obj = (JSONObject) array.get(i);
				if (i == len - 1)
				{
					buffer.append(obj.toString());
				} else
				{
					buffer.append(obj.toString()).append(",");
				}
			}

			buffer.insert(0, "[").append("]");
			return new JSONArray(buffer.toString());
		} catch (Exception e)
		{
			L.e(TAG, "[合并json数组][错误]" + e);
		}
		return null;
	}

	/**
	 * 获取当前页数
	 * 
	 * @param str
	 * @return
	 */
	public int getCurrentPage(String str)
	{
		JSONObject jsonObject = baseparse(str);
		int page = 0;
		try
		{
			// getJSONObject throws when the reply has no "page" object, which leaves page at 0;
			// optInt also gives 0 when "currentPage" is missing inside it.
			page = jsonObject.getJSONObject("page").optInt("currentPage");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * 获取总页数
	 * 
	 * @param str
	 * @return
	 */
	public int getTotalPage(String str)
	{
		JSONObject jsonObject = baseparse(str);
		int page = 0;
		try
		{
			// Same lookup as getCurrentPage but for "totalPage", with the same fallback to 0.
			page = jsonObject.getJSONObject("page").optInt("totalPage");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * 解析数据是否为空
	 * 
	 * @param content
	 * @return
	 */
	public boolean isDataEmpty(String content)
	{
		JSONArray jsonArray = baseparse(content, "data");
		return jsonArray.length() == 0;
	}

	/**
	 * 获取数据
	 * 
	 * @param content
	 * @return
	 */
	public JSONArray getTaskJSONArray(String content)
	{
		JSONArray jsonArray = baseparse(content, "data");
		return jsonArray;
	}

	/**
	 * 解析网络接口数据列表
	 * 
	 * @param jsonstr
	 * @param list
	 * @return
	 */
	public ArrayList<TaskDetailBean> parseNewsList(String jsonstr, ArrayList<TaskDetailBean> list)
	{
		// Appends to the caller's list and returns that same list. Only keys present in an entry
		// are copied, so absent keys leave the bean's own defaults.
		JSONArray jsonArray = baseparse(jsonstr, "data");
		try
		{
			// A JSONException, for example "age" holding non-numeric text, ends the whole loop:
			// beans already added stay in the list and the entry being built is dropped.
			for (int i = 0; i < jsonArray.length(); i++)
			{
				TaskDetailBean bean = new TaskDetailBean();
				JSONObject jsonObject = baseparse(jsonArray, i);
				if (jsonObject.has("age"))
				{
					int age = jsonObject.getInt("age");
					bean.age = age;
				}
				if (jsonObject.has("vip"))
				{
					int vip = jsonObject.getInt("vip");
					bean.vip = vip;
				}
				if (jsonObject.has("businessType"))
				{
					int businessType = jsonObject.getInt("businessType");
					bean.businessType = businessType;
				}
				if (jsonObject.has("createTime"))
				{
					int createTime = jsonObject.getInt("createTime");
					bean.createTime = createTime;
				}
				if (jsonObject.has("distance"))
				{
					double distance = jsonObject.getDouble("distance");
					bean.distance = distance;
				}
				if (jsonObject.has("headPortrait"))
				{
					String headPortrait = jsonObject.getString("headPortrait");
					bean.headPortrait = headPortrait;
				}
				if (jsonObject.has("isGrab"))
				{
					int isGrab = jsonObject.getInt("isGrab");
					bean.isGrab = isGrab;
				}
				if (jsonObject.has("iis"))
				{
					int iis = jsonObject.getInt("iis");
					bean.iis = iis;
				}
				if (jsonObject.has("moneys"))
				{
					double moneys = jsonObject.getDouble("moneys");
					bean.moneys = moneys;
				}
				if (jsonObject.has("numbers"))
				{
					int numbers = jsonObject.getInt("numbers");
					bean.numbers = numbers;
				}
				if (jsonObject.has("runnerNum"))
				{
					int runnerNum = jsonObject.getInt("runnerNum");
					bean.runnerNum = runnerNum;
				}
				if (jsonObject.has("professionState"))
				{
					int professionState = jsonObject.getInt("professionState");
					bean.professionState = professionState;
				}
				if (jsonObject.has("moneys"))
				{
					double moneys = jsonObject.getDouble("moneys");
					bean.moneys = moneys;
				}
				if (jsonObject.has("rank"))
				{
					int rank = jsonObject.getInt("rank");
					bean.rank = rank;
				}
				if (jsonObject.has("rzState"))
				{
					String rzState = jsonObject.getString("rzState");
					bean.rzState = rzState;
				}
				if (jsonObject.has("taskId"))
				{
					String taskId = jsonObject.getString("taskId");
					bean.taskId = taskId;
				}
				if (jsonObject.has("userId"))
				{
					int userId = jsonObject.getInt("userId");
					bean.userId = userId;
				}
				if (jsonObject.has("taskState"))
				{
					String taskState = jsonObject.getString("taskState");
					bean.taskState = taskState;
				}
				if (jsonObject.has("content"))
				{
					String content = jsonObject.getString("content");
					bean.content = content;
				}
				if (jsonObject.has("cx"))
				{
					String cx = jsonObject.getString("cx");
					bean.cx = cx;
				}
				if (jsonObject.has("sex"))
				{
					String sex = jsonObject.getString("sex");
					bean.sex = sex;
				}
				if (jsonObject.has("theme"))
				{
					String theme = jsonObject.getString("theme");
					bean.theme = theme;
				}
				if (jsonObject.has("userName"))
				{
					String userName = jsonObject.getString("userName");
					bean.userName = userName;
				}
				if (jsonObject.has("rank"))
				{
					int rank = jsonObject.getInt("rank");
					bean.rank = rank;
				}
				if (jsonObject.has("voices"))
				{
					String voices = jsonObject.getString("voices");
					bean.voices = voices;
				}
				// Pictures keep the order of the JSON array; each picture copies taskPictureId,
				// taskId and pictureUrl only when present.
				if (jsonObject.has("taskPictures"))
				{
					JSONArray array = jsonObject.getJSONArray("taskPictures");
					ArrayList<TaskPicturesBean> pics = new ArrayList<>();
					for (int j = 0; j < array.length(); j++)
					{
						JSONObject jb = baseparse(array, j);
						TaskPicturesBean pic = new TaskPicturesBean();

						if (jb.has("taskPictureId"))
						{
							int taskPictureId = jb.getInt("taskPictureId");
							pic.taskPictureId = taskPictureId;
						}
						if (jb.has("taskId"))
						{
							int taskId = jb.getInt("taskId");
							pic.taskId = taskId;
						}
						if (jb.has("pictureUrl"))
						{
							String pictureUrl = jb.getString("pictureUrl");
							pic.pictureUrl = pictureUrl;
						}
						pics.add(pic);
					}
					bean.taskPictures = pics;
				}
				list.add(bean);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

}
