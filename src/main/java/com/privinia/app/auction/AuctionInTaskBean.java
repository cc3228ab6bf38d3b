/*
 * Plain holder for one auction list entry, whose public fields are set and read directly and whose
 * toString prints the display fields.
 */
package com.privinia.app.auction;

public class AuctionInTaskBean implements Comparable<AuctionInTaskBean>{

	public String imgUrl;
	public String auctionPerson;
	public String auctionTopical;
	public String deadLine;
	public String aucId;
	public String userId;
	public String releaseTime;

	public int bidNum;
	public int signNum;

	
	@Override
	public String toString() {
		return "AuctionInTaskBean [imgUrl=" + imgUrl + ", auctionPerson="
				+ auctionPerson + ", auctionTopical=" + auctionTopical
				+ ", deadLine=" + deadLine + ", bidNum=" + bidNum
				+ ", signNum=" + signNum + "]";
	}

	/**
	 * Every pair compares as equal, so a stable sort such as Collections.sort leaves the list
	 * order unchanged.
	 */
	@Override
	public int compareTo(AuctionInTaskBean another) {
		return 0;
	}

	

}
