/*
 * Holds one "about me" notification (a comment, praise or forward) with the user who acted, the
 * text, the time and the news item acted on. Both constructors leave id at its default of 0, and
 * the shown code never assigns it. Equality and hashing cover id and all six other fields, so two
 * notifications match only when every field matches. Being Serializable, the whole object,
 * including its User and News references, can be passed between components.
 */
package com.privinia.entities;

import java.io.Serializable;

/**
 * 个人主页的关于我的消息实体类<br>
 * <br>
 * 评论、赞、转发三种通知统一用这一个实体类表示
 */
public class AboutMeNews implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * 评论
     */
    public static final int OPRATION_TYPE_COMMENT = 15;
    
    /**
     * 赞
     */
    public static final int OPRATION_TYPE_ADD_PRAISE = 16;
    
    /**
     * 转发
     */
    public static final int OPRATION_TYPE_FORWARD = 17;
    
    /**
     * No constructor or accessor here sets this field, yet equals and hashCode both read it.
     */
    private int id;
    
    /**
     * 消息主键
     */
    private String aboutMeNewsId;
    
    /**
     * 消息类型<br>
     * <br>
     * 评论、赞...
     */
    private int oprationType;
    
    /**
     * 评论人
     */
    private User commentUser;
    
    /**
     * 评论内容
     */
    private String commentContent;
    
    /**
     * 评论时间
     */
    private long commentTime;
    
    /**
     * 父消息<br>
     * <br>
     * 比如评论时，被评论的news<br>
     * 点赞和转发时，被点赞和转发的news
     */
    private News parentNews;
    
    /**
     * 关于我的消息实体类,非默认构造方法
     * 
     * @param aboutMeNewsId 消息id
     * @param oprationType 操作类型
     * @param commentUser 评论人
     * @param commentContent 评论内容
     * @param commentTime 评论时间
     * @param parentNews 父消息
     */
    public AboutMeNews(String aboutMeNewsId, int oprationType, User commentUser, String commentContent,
            long commentTime, News parentNews) {
        // oprationType is stored as given; nothing checks that it is one of the three
        // OPRATION_TYPE constants (15, 16 or 17).
        super();
        this.aboutMeNewsId = aboutMeNewsId;
        this.oprationType = oprationType;
        this.commentUser = commentUser;
        this.commentContent = commentContent;
        this.commentTime = commentTime;
        this.parentNews = parentNews;
    }

    
    public AboutMeNews() {
        super();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Static accessors return the same values as the public constants, so OPRATION_TYPE_COMMENT
     * can also be read through getOprationTypeComment().
     */
    public static int getOprationTypeComment() {
        return OPRATION_TYPE_COMMENT;
    }

    public static int getOprationTypeAddPraise() {
        return OPRATION_TYPE_ADD_PRAISE;
    }

    public static int getOprationTypeForward() {
        return OPRATION_TYPE_FORWARD;
    }

    public String getAboutMeNewsId() {
        return aboutMeNewsId;
    }

    public int getOprationType() {
        return oprationType;
    }

    public User getCommentUser() {
        return commentUser;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public News getParentNews() {
        return parentNews;
    }

    public void setAboutMeNewsId(String aboutMeNewsId) {
        this.aboutMeNewsId = aboutMeNewsId;
    }

    public void setOprationType(int oprationType) {
        this.oprationType = oprationType;
    }

    public void setCommentUser(User commentUser) {
        this.commentUser = commentUser;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setParentNews(News parentNews) {
        this.parentNews = parentNews;
    }


    @Override
    public boolean equals(Object o) {
        // Identity short-circuits to true. Otherwise the argument must pass instanceof
        // AboutMeNews, so a subclass instance can also match, and every field must be equal. A
        // null reference field matches only null.
        boolean result = false;
        if(this == o){
            result = true;
        } else if(o instanceof AboutMeNews){
            AboutMeNews that = (AboutMeNews) o;
            // Primitive fields are compared first with ==. Each reference field then goes through
            // its own equals, so User and News must define equality for two separately built
            // notifications to match.
            if(this.id == that.id
                    && this.getOprationType() == that.getOprationType()
                            && this.getCommentTime() == that.getCommentTime()
                                    && (this.getAboutMeNewsId() != null ? this.getAboutMeNewsId().equals(that.getAboutMeNewsId()) : that.getAboutMeNewsId() == null)
                                            && (this.getCommentUser() != null ? this.getCommentUser().equals(that.getCommentUser()) : that.getCommentUser() == null)
                                                    && (this.getCommentContent() != null ? this.getCommentContent().equals(that.getCommentContent()) : that.getCommentContent() == null)
                                                            && (this.getParentNews() != null ? this.getParentNews().equals(that.getParentNews()) : that.getParentNews() == null)){
                result = true;
            }
           
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Starts from id and folds in each field with multiplier 31, with null references adding
        // 0. It uses the same fields equals compares, so equal objects always hash alike.
        int result = id;
        result = 31 * result + (getAboutMeNewsId() != null ? getAboutMeNewsId().hashCode() : 0);
        result = 31 * result + getOprationType();
        result = 31 * result + (getCommentUser() != null ? getCommentUser().hashCode() : 0);
        result = 31 * result + (getCommentContent() != null ? getCommentContent().hashCode() : 0);
        // The long time is folded to an int by XOR-ing its high and low 32-bit halves: for
        // 4294967298 (high 1, low 2) the XOR gives 4294967299, whose int cast is 3.
        result = 31 * result + (int) (getCommentTime() ^ (getCommentTime() >>> 32));
        result = 31 * result + (getParentNews() != null ? getParentNews().hashCode() : 0);
        return result;
    }
    
    

    
    @Override
    public String toString() {
        // id is left out of the text even though equals compares it.
        return "AboutMeNews{" + "aboutMeNewsId="
                + aboutMeNewsId + ", oprationType=" + oprationType + ", commentUser=" + commentUser + ", commentContent='"
                + commentContent + '\'' + ", commentTime=" + commentTime + ", parentNews=" + parentNews + '}';
    }
    
}
