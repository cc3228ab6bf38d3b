/*
 * A news post made of text plus a list of image addresses. Both constructors fix the type tag to
 * the text-and-image kind. toParamArray flattens the post into alternating key and value strings
 * for upload, with the image list wrapped in a small JSON object.
 */
package com.privinia.entities;

import org.json.JSONArray;

import java.util.ArrayList;

public class TextAndImgNews extends News {
	/**
	 * 文字+图片动态实体
	 */
	private static final long serialVersionUID = 1L;
	private String text;
	/** 图片地址 */
	private ArrayList<String> imgs;

	public TextAndImgNews(String newsId, int browserRecord, User user, long publishTime,
			boolean isPraise, boolean isForward, int forwardNumber,
			int commentNumber, int praiseNumber, ArrayList<String> imgs, String text) {
		super(TYPE_TEXT_AND_IMG_NEWS, newsId, browserRecord, user, publishTime, isPraise,
				isForward, forwardNumber, commentNumber, praiseNumber);
		this.imgs = imgs;
		this.text = text;
	}

	public TextAndImgNews() {
		// This form leaves text and imgs null until set, and toParamArray needs getUser() to be
		// non-null.
		super.setType(TYPE_TEXT_AND_IMG_NEWS);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	/** 图片地址以 {"imgs":["地址",...]} 发送 */
	@Override
	public String[] toParamArray() {
		// Example: for images a and b the imgs value becomes {"imgs":["a","b"]}; the text is
		// passed as it stands.
		return new String[] { "uid", String.valueOf(getUser().getUserId()), "dy_text", text,
				"imgs", "{\"imgs\":" + new JSONArray(imgs) + "}" };
	}
}
