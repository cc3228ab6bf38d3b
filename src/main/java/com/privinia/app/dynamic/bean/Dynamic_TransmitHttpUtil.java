/*
 * Builds a request object, converts it to JSON, posts it as a UTF-8 form to the endpoint resolved
 * by AbHttpUtil.toServer, and returns the response text. The call blocks until the server answers
 * or the request fails.
 */
package com.privinia.app.dynamic.bean;

import android.util.Log;

import com.privinia.app.dynamic.Dynamic_URL_Util;
import com.privinia.app.task.JSON;
import com.privinia.frame.http.AbHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class Dynamic_TransmitHttpUtil {

	/**
	 * Returns the body only on HTTP 200; a non-200 status or any exception gives null.
	 */
	public String sendPost() {

		HttpClient httpClient = new DefaultHttpClient();// 创建网络实例

		HttpPost httpPost = new HttpPost(AbHttpUtil.toServer(Dynamic_URL_Util.URLS.DYNAMIC_TRASMIT));// 想要发送到的 网络地址

		String data = null;// 这里是发送的数据

		Dynamic_TransmitBeanHttp transmitBean = new Dynamic_TransmitBeanHttp();// 实力对象
		// Both fields are fixed here, so every call posts the same payload.
		transmitBean.fx_content = "";
		transmitBean.userid = "10008";
		// 其他属性 参考上边的点赞例子

		data = JSON.j().parseString(transmitBean);// 将对象里的数据 装换成JSON串

		// 开始 封装 请求数据
		List<NameValuePair> params = new ArrayList<>();
		// The whole JSON string travels as one form field named DATA.
		params.add(new BasicNameValuePair("DATA", data));

		// 打印请求的数据
		System.out.println(params);

		try {
			// 设置 发送的数据的编码格式
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(entity);// 将封装好的数据 设置到 请求实体

			HttpClient client = new DefaultHttpClient();// 创建请求端实例 响应端实例
			HttpResponse response = client.execute(httpPost);// 发送请求

			// Other status codes fall through without reading the body.
			if (response.getStatusLine().getStatusCode() == 200) {// 如果请求成功

				String result = null;// 将响应回来的数据 转成 String
				result = EntityUtils.toString(response.getEntity());

				Log.i("恭喜你", result);

				return result;

			}

		} catch (Exception e) {
			// Network, encoding or parsing failures are only printed, then null is returned.
			e.printStackTrace();
		}

		return null;

	}
}
