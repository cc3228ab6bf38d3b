/*
 * Extends Comment with the user who wrote it and the user being replied to. The full constructor
 * passes news, content and time to Comment and stores the two users. The no-argument constructor
 * leaves both users null. equals, hashCode and toString look only at the two users, so comments
 * with the same pair of users but different text or time compare equal.
 */
package com.privinia.entities;

public class P2PComment extends Comment {
	
	private User commentUser;
	
	private User replyUser;
	
	public P2PComment() {
		
	}
	
	public P2PComment(News news, String content,User commentUser,User replyUser,long commmentTime) {
		super(news, content, commmentTime);
		this.commentUser = commentUser;
		this.replyUser = replyUser;
	}

	public User getCommentUser() {
		return commentUser;
	}

	public void setCommentUser(User commentUser) {
		this.commentUser = commentUser;
	}

	public User getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(User replyUser) {
		this.replyUser = replyUser;
	}

	/**
	 * Uses the usual 31-multiplier combination, with a null user counted as 0. When both users are
	 * null the result is 31*(31*1+0)+0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((commentUser == null) ? 0 : commentUser.hashCode());
		result = prime * result
				+ ((replyUser == null) ? 0 : replyUser.hashCode());
		return result;
	}

	/**
	 * The class must match exactly, so an instance of a subclass never equals a P2PComment. Each
	 * user is compared with null checked first, so two null users count as a match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		P2PComment other = (P2PComment) obj;
		if (commentUser == null) {
			if (other.commentUser != null)
				return false;
		} else if (!commentUser.equals(other.commentUser))
			return false;
		if (replyUser == null) {
			if (other.replyUser != null)
				return false;
		} else if (!replyUser.equals(other.replyUser))
			return false;
		return true;
	}
	
	/**
	 * Prints only the two users; the news, content and time held by Comment do not appear.
	 */
	@Override
	public String toString() {
		return "P2PComment [commentUser=" + commentUser + ", replyUser="
				+ replyUser + "]";
	}

}
