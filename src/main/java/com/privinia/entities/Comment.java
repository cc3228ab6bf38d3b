/*
 * A comment on a News item, with its text and time. The three-argument constructor leaves the id
 * null until setCommentId is called.
 */
package com.privinia.entities;

/**
 * 动态的评论
 */
public class Comment {

	/**
	 * There is no getter for the id or the news, so both can only be written here.
	 */
	private String commentId;
	private News news;
	private String content;
	private long commentTime;

	public Comment() {
	}

	public Comment(News news, String content, long commentTime) {
		this.news = news;
		this.content = content;
		this.commentTime = commentTime;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(long commentTime) {
		this.commentTime = commentTime;
	}
}
