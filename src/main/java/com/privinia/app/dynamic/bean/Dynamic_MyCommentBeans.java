/*
 * Plain holder for one comment with its author, time and link ids, plus the raw JSON array of its
 * replies.
 */
package com.privinia.app.dynamic.bean;

import org.json.JSONArray;

/**
 * 动态的评论(及转发)
 */
public class Dynamic_MyCommentBeans {
	public String userId;
	public String icons;
	public String nickname;
	public String content;
	public String times;
	public String dynamicMiddleId;
	public String respondEopleId;
	public String parentId;
	/** 该评论下的回复 */
	public JSONArray commentSonList;

	public String getIcons() {
		return icons;
	}
}
