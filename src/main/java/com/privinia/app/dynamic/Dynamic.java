/*
 * Holds one feed entry as plain strings, plus the paging counts of the response it came from.
 * DongTaiUtilHttp fills the entry fields from each element of a response's "data" array, fills the
 * page fields from its "page" object, and later readers use the getters. Nothing is parsed or
 * checked here, so counts, coordinates and flags stay text, and callers must convert them and cope
 * with empty values themselves.
 */
package com.privinia.app.dynamic;

public class Dynamic {
	/**
	 * Filled from the "dtHeadPortrai" and "commentNum" keys. The currentPage and totalPage pair is
	 * set only on the object that DongTaiUtilHttp.parseJsonPage builds, never on the list entries.
	 */
	private String StrDtHeadPortrai,StrCommentNum,currentPage,totalPage;
	private String StrIsPraise;//点赞效果
	public String getStrIsPraise() {
		return StrIsPraise;
	}
	public void setStrIsPraise(String strIsPraise) {
		StrIsPraise = strIsPraise;
	}
	public void setStrDtHeadPortrai(String strDtHeadPortrai) {
		StrDtHeadPortrai = strDtHeadPortrai;
	}
	public String getStrDtHeadPortrai() {
		return StrDtHeadPortrai;
	}
	public String getStrCommentNum() {
		return StrCommentNum;
	}
	public void setStrCommentNum(String strCommentNum) {
		StrCommentNum = strCommentNum;
	}
	public String getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public String getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
	/**
	 * Taken from the "headPortrait" key, separate from StrDtHeadPortrai, which comes from
	 * "dtHeadPortrai".
	 */
	private String strHeadPortrait;
	public String head;
	public String getStrHeadPortrait() {
		return strHeadPortrait;
	}
	public void setStrHeadPortrait(String strHeadPortrait) {
		this.strHeadPortrait = strHeadPortrait;
	}
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrDtMiddleId() {
		return strDtMiddleId;
	}
	public void setStrDtMiddleId(String strDtMiddleId) {
		this.strDtMiddleId = strDtMiddleId;
	}
	public String getStrZUserId() {
		return strZUserId;
	}
	public void setStrZUserId(String strZUserId) {
		this.strZUserId = strZUserId;
	}
	public String getStrDynamicType() {
		return strDynamicType;
	}
	public void setStrDynamicType(String strDynamicType) {
		this.strDynamicType = strDynamicType;
	}
	public String getStrFxContent() {
		return strFxContent;
	}
	public void setStrFxContent(String strFxContent) {
		this.strFxContent = strFxContent;
	}
	public String getStrCreateTime() {
		return strCreateTime;
	}
	public void setStrCreateTime(String strCreateTime) {
		this.strCreateTime = strCreateTime;
	}
	public String getStrTid() {
		return strTid;
	}
	public void setStrTid(String strTid) {
		this.strTid = strTid;
	}
	public String getStrDtId() {
		return strDtId;
	}
	public void setStrDtId(String strDtId) {
		this.strDtId = strDtId;
	}
	public String getStrDtUserId() {
		return strDtUserId;
	}
	public void setStrDtUserId(String strDtUserId) {
		this.strDtUserId = strDtUserId;
	}
	public String getStrDtUserName() {
		return strDtUserName;
	}
	public void setStrDtUserName(String strDtUserName) {
		this.strDtUserName = strDtUserName;
	}
	public String getStrContent() {
		return strContent;
	}
	public void setStrContent(String strContent) {
		this.strContent = strContent;
	}
	/**
	 * Latitude is kept exactly as the server sent it, so numeric use needs parsing and must handle
	 * an empty string.
	 */
	public String getStrLatitude() {
		return strLatitude;
	}
	public void setStrLatitude(String strLatitude) {
		this.strLatitude = strLatitude;
	}
	public String getStrLongitude() {
		return strLongitude;
	}
	public void setStrLongitude(String strLongitude) {
		this.strLongitude = strLongitude;
	}
	public String getStrLocation() {
		return strLocation;
	}
	public void setStrLocation(String strLocation) {
		this.strLocation = strLocation;
	}
	/**
	 * The like count stays text, so callers doing arithmetic must convert it and allow for an
	 * empty string.
	 */
	public String getStrThumbNumbers() {
		return strThumbNumbers;
	}
	public void setStrThumbNumbers(String strThumbNumbers) {
		this.strThumbNumbers = strThumbNumbers;
	}
	public String getStrTranspondNum() {
		return strTranspondNum;
	}
	public void setStrTranspondNum(String strTranspondNum) {
		this.strTranspondNum = strTranspondNum;
	}
	public String getStrVoiceUrl() {
		return strVoiceUrl;
	}
	public void setStrVoiceUrl(String strVoiceUrl) {
		this.strVoiceUrl = strVoiceUrl;
	}
	/**
	 * Returns the picture set still as JSON text; callers that need single images must parse it
	 * themselves.
	 */
	public String getStrPictures() {
		return strPictures;
	}
	public void setStrPictures(String strPictures) {
		this.strPictures = strPictures;
	}
	public String getStrTask() {
		return strTask;
	}
	public void setStrTask(String strTask) {
		this.strTask = strTask;
	}
	public String getStrTaskHeadPortrait() {
		return strTaskHeadPortrait;
	}
	public void setStrTaskHeadPortrait(String strTaskHeadPortrait) {
		this.strTaskHeadPortrait = strTaskHeadPortrait;
	}
	/**
	 * DongTaiUtilHttp sets every one of these through optString, so a key missing from the
	 * response leaves an empty string rather than null. A Dynamic built by hand keeps null until a
	 * setter runs.
	 */
	private String strUserName,strDtMiddleId,strZUserId
    ,strDynamicType,strFxContent,strCreateTime;//用户名，动态序号，发布用户id，动态类型，分享类容（当动态：2 时），创建时间
	private String strTid,strDtId,strDtUserId,strDtUserName;//传递任务ID，动态ID，被回复昵称 id，回复用户昵称
	private String strContent,strLatitude,strLongitude,strLocation,strThumbNumbers;//内容，纬度   经度    文字描述   点赞数
	private String strTranspondNum,strVoiceUrl,strPictures,strTask,strTaskHeadPortrait;//转发数  语音地址  图片集合(字符串json) 任务名 任务头像
	/**
	 * Covers the content fields and strHeadPortrait, but leaves out StrDtHeadPortrai,
	 * StrCommentNum, StrIsPraise, head and the paging pair. DongTaiUtilHttp prints it after
	 * parsing each entry.
	 */
	@Override
	public String toString() {
		return "Dynamic [strHeadPortrait=" + strHeadPortrait + ", strUserName="
				+ strUserName + ", strDtMiddleId=" + strDtMiddleId
				+ ", strZUserId=" + strZUserId + ", strDynamicType="
				+ strDynamicType + ", strFxContent=" + strFxContent
				+ ", strCreateTime=" + strCreateTime + ", strTid=" + strTid
				+ ", strDtId=" + strDtId + ", strDtUserId=" + strDtUserId
				+ ", strDtUserName=" + strDtUserName + ", strContent="
				+ strContent + ", strLatitude=" + strLatitude
				+ ", strLongitude=" + strLongitude + ", strLocation="
				+ strLocation + ", strThumbNumbers=" + strThumbNumbers
				+ ", strTranspondNum=" + strTranspondNum + ", strVoiceUrl="
				+ strVoiceUrl + ", strPictures=" + strPictures + ", strTask="
				+ strTask + ", strTaskHeadPortrait=" + strTaskHeadPortrait
				+ "]";
	}
	

}
