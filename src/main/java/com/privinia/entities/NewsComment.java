/*
 * Adds the commenting user to a Comment about a news item. Equality and hashing look only at that
 * user and ignore the news, content and time passed to the superclass. Two comments by the same
 * user therefore compare equal.
 */
package com.privinia.entities;

/**
 * 发布消息的评论
 * 
 * #commentUser 评论发布人员
 * 
 */
public class NewsComment
extends Comment
{

    /**
     * 评论发布者
     */
    private User commentUser;
    
    /**
     * @param news
     * @param content
     * @param commentUser
     * @param commentTime
     */
    public NewsComment(News news, String content, User commentUser,
            long commentTime)
    {
        // The news, content and time go to Comment; only the user is kept here.
        super(news, content, commentTime);
        this.commentUser = commentUser;
    }
    
    /**
     * default constructor
     */
    public NewsComment() {
    }

    /**
     * 发布该评论的用户
     */
    public User getCommentUser()
    {
        return commentUser;
    }

    public void setCommentUser(User commentUser)
    {
        this.commentUser = commentUser;
    }


    @Override
    public int hashCode()
    {
        // Gives 31 plus the user's hash, or 31 when there is no user, matching equals, which
        // compares only commentUser.
        return (commentUser == null ? 0 : commentUser.hashCode()) + 31;
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean result = true;
        if (this == obj)
            result = true;
        else if (obj == null)
            result = false;
        else if (getClass() != obj.getClass())
            result = false;
        else
        {
            // The exact-class check above ensures this cast succeeds. Two comments with null users
            // count as equal.
            NewsComment other = (NewsComment) obj;
            if (commentUser == null)
            {
                if (other.commentUser != null)
                    result =false;
            }
            else if (!commentUser.equals(other.commentUser))
                result = false;
        }
        return result ;
    }

    @Override
    public String toString()
    {
        return "NewsComment [comment=" + commentUser + "]";
    }
    
}
