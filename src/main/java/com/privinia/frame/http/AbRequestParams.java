/*
 * Collects form fields and files for AbHttpUtil, which reads these package-private collections
 * directly to build a urlencoded or multipart body.
 */
package com.privinia.frame.http;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文本参数，及上传的文件（有文件时以 multipart 提交）
 */
public class AbRequestParams {

	/**
	 * Insertion order is kept, so fields are sent in the order put; putting a key again replaces
	 * its value but keeps its first position.
	 */
	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final ArrayList<String> fileKeys = new ArrayList<String>();
	final ArrayList<File> files = new ArrayList<File>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	/** 同一个 key 可放多个文件 */
	public void put(String key, File file) {
		// Keys and files are appended in step, keeping both lists the same length.
		fileKeys.add(key);
		files.add(file);
	}

	/** 文本参数拼成 k=v&k=v（UTF-8 编码） */
	public String getUrlParams() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : urlParams.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// A null value is written as the text null through String.valueOf. Example: key "a b"
			// with value "x&y" gives a+b=x%26y.
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return getUrlParams();
	}
}
