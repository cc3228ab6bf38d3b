/*
 * Holds one auction list row as filled from the server response, and orders rows newest first by
 * notiffTime.
 */
package com.privinia.app.auction;

/**
 * 这是每一条拍卖会信息列表的内容项
 * 
 *
 */
public class AuctionBean implements Comparable<AuctionBean>{
	
	public String notiff;// 提醒类容
	public long notiffTime;// 更新时间
	public String auctionTitle;// 拍卖会标题

	
	/**
	 * 状态
	 */
	public int status;
	public String aucId;

	@Override
	public String toString() {
		return "auctionBean [notiff=" + notiff + ", auctionTitle="
				+ auctionTitle + "]";
	}

	// 针对notiffTime提供比较方法，按日期从大到小排序
	public int compareTo(AuctionBean another) {
		// Returns -1 when this row's time is larger, so sorting puts later times first.
		if (notiffTime > another.notiffTime) {
			return -1;
		} else if (notiffTime < another.notiffTime) {
			return 1;
		} else {
			return 0;
		}
	}

}
