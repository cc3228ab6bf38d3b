/*
 * A news item of type 1 that holds plain text. toParamArray sends the poster's user id and the
 * text as alternating key/value strings for a request.
 */
package com.privinia.entities;

import java.io.Serializable;

public class TextNews extends News implements Serializable {
	/**
	 * 文字动态实体
	 */
	private static final long serialVersionUID = -3763644710922159910L;
	private String text;

	public TextNews(String newsId, int browserRecord, User user, long publishTime,
			boolean isPraise, boolean isForward, int forwardNumber,
			int commentNumber, int praiseNumber, String text) {
		// Type 1 here matches the setType(1) call in the no-arg constructor.
		super(1, newsId, browserRecord, user, publishTime, isPraise,
				isForward, forwardNumber, commentNumber, praiseNumber);
		this.text = text;
	}

	public TextNews() {
		super.setType(1);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "TextNews [text=" + text + "]";
	}

	@Override
	public String[] toParamArray() {
		// getUser() must be non-null; a null text is placed into the array unchanged.
		String[] params = new String[] { "uid",
				String.valueOf(getUser().getUserId()), "dy_text", getText() };
		return params;
	}
}
