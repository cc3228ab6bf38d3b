/*
 * Abstract base for content published to the platform. It holds a type code, id, author, publish
 * time, the current user's praise and forward flags, and the view, forward, comment and praise
 * counters. Identity is the newsId string alone: equals and hashCode ignore every other field, so
 * counters and flags can change without disturbing sets or maps that hold the item. Subclasses
 * must supply toParamArray from RequestParamterEntity. BaseNews is a nested concrete form that
 * returns null for it.
 */
package com.privinia.entities;

import java.io.Serializable;

/**
 * 发布到平台上的基础信息<br>
 * 
 */
public abstract class News implements Serializable , RequestParamterEntity
{

    private static final long serialVersionUID = 1L;
    
    /**
     * 文字消息
     */
    public static final int TYPE_TEXT_NEWS = 1;
    
    /**
     * 任务悬赏消息
     */
    public static final int TYPE_TASK_NEWS = 2;
    
    /**
     * 文字+图片消息
     */
    public static final int TYPE_TEXT_AND_IMG_NEWS = 3;

    /**
     * The long constructor does not cover this field; it is set separately through setId.
     */
    private int id;
    
    /**
     * @see News#TYPE_TASK_NEWS
     * @see News#TYPE_TEXT_AND_IMG_NEWS
     * @see News#TYPE_TEXT_NEWS
     */
    private int type;
    
    /**
     * 标识是否为转发的消息
     */
    private boolean isForwardNews;
    
    /**
     * 消息主键
     */
    private String newsId;
    
    /**
     * 浏览
     */
    private int browserRecord;
    
    /**
     * 发布者
     */
    private User user;
    
    /**
     * 发布时间
     */
    private long publishTime;
    
    /**
     * 是否点赞过
     * 
     * true表示已点赞
     */
    private boolean isPraise;
    
    /**
     * 是否转发过
     * 
     * true表示已转发
     */
    private boolean isForward;
    
    /**
     * 转发
     */
    private int forwardNumber;
    
    /**
     * 评论
     */
    private int commentNumber;
    
    /**
     * 赞
     */
    private int praiseNumber;
    
    
    /**
     * 默认提供
     */
    public News() 
    {}


    /**
     * Leaves id and isForwardNews at their defaults, and does not check type against the three
     * TYPE constants.
     */
    public News(int type, String newsId, int browserRecord, User user, long publishTime,
            boolean isPraise, boolean isForward, int forwardNumber, int commentNumber,
            int praiseNumber)
    {
        super();
        this.type = type;
        this.newsId = newsId;
        this.browserRecord = browserRecord;
        this.user = user;
        this.publishTime = publishTime;
        this.isPraise = isPraise;
        this.isForward = isForward;
        this.forwardNumber = forwardNumber;
        this.commentNumber = commentNumber;
        this.praiseNumber = praiseNumber;
    }

    public int getId()
    {
        return id;
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    
    
    public boolean isForwardNews()
    {
        return isForwardNews;
    }


    /**
     * Writes isForwardNews. This is a separate flag from isForward, which setForward below
     * updates.
     */
    public void setIsForwardNews(boolean isForwardNews)
    {
        this.isForwardNews = isForwardNews;
    }


    public String getNewsId()
    {
        return newsId;
    }

    public void setNewsId(String newsId)
    {
        this.newsId = newsId;
    }

    public int getBrowserRecord()
    {
        return browserRecord;
    }

    public void setBrowserRecord(int browserRecord)
    {
        this.browserRecord = browserRecord;
    }


    public User getUser()
    {
        return user;
    }

    public void setUser(User user)
    {
        this.user = user;
    }

    public long getPublishTime()
    {
        return publishTime;
    }

    public void setPublishTime(long publishTime)
    {
        this.publishTime = publishTime;
    }

    public boolean isPraise()
    {
        return isPraise;
    }

    public void setPraise(boolean isPraise)
    {
        this.isPraise = isPraise;
    }

    public boolean isForward()
    {
        return isForward;
    }

    public void setForward(boolean isForward)
    {
        this.isForward = isForward;
    }

    public int getForwardNumber()
    {
        return forwardNumber;
    }

    public void setForwardNumber(int forwardNumber)
    {
        this.forwardNumber = forwardNumber;
    }

    public int getCommentNumber()
    {
        return commentNumber;
    }

    public void setCommentNumber(int commentNumber)
    {
        this.commentNumber = commentNumber;
    }

    public int getPraiseNumber()
    {
        return praiseNumber;
    }

    /**
     * Minimal concrete subclass. Its toParamArray returns null, so code that builds request
     * parameters from it gets no array.
     */
    public static class BaseNews extends News {
        private static final long serialVersionUID = 1L;
        
        @Override
        public String[] toParamArray() {
            return null;
        }
    }
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only newsId, giving 31 * 1 plus its hash, so a null id hashes to 31.
        result = prime * result + ((newsId == null) ? 0 : newsId.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj)
    {
        // result starts as true, so only a failed check below turns it false.
        boolean result = true;
        if (this == obj)
            result = true;
        else if (obj == null)
            result = false;
        else if (getClass() != obj.getClass())
            result = false;
        else
        {
            // Because of the exact-class check above, two different News subclasses with the same
            // newsId are unequal. Two null ids are equal.
            News other = (News) obj;
            if (newsId == null)
            {
                if (other.newsId != null)
                    result = false;
            }
            else if (!newsId.equals(other.newsId))
                result = false;
        }
        return result;
    }


    public void setPraiseNumber(int praiseNumber)
    {
        this.praiseNumber = praiseNumber;
    }
    
}
