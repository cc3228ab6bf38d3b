/*
 * Describes one user who has grabbed, or may grab, a posted task: profile data, grab id and time,
 * location, and two flags. One flag records whether this grab is new, the other whether grabbing
 * is still possible. Objects travel either through Java serialization or as a Parcel, and the
 * Parcel form is written and read field by field in one fixed order. Equality and hashing depend
 * only on uid.
 */
package com.privinia.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * <p>
 * 快递雇佣任务中可以被抢的任务
 */
public class GrabSingle implements Serializable,Parcelable {

	/**
	 * A fixed id keeps Java-serialized objects readable after changes to the class that leave this
	 * value as it is.
	 */
	private static final long serialVersionUID = 1604850657864616681L;
	
	
	/**
	 * 用户id
	 */
	private int uid;

	/**
	 * 0 不是本人  1 是本人
	 */
	private int isSelf;

	/**
	 * 性别 0 为女，1为男，2 为未知
	 */
	private int sex;
	
	/**
	 * lng and lat are public and also have getters and setters, so either route can change them.
	 */
	public double lng;
	
	public double lat;

	private String userName;

	/**
	 * 抢单id
	 */
	private int grobId;

	/**
	 * 头像地址
	 */
	private String headAddress;

	private String nickName;

	/**
	 * 0 正常 1 封号
	 */
	private int isDisabled;

	/**
	 * 抢单时间
	 */
	private long grobTime;

	private int taskNum;

	private int age;

	// 该条数据是自己刚抢的单 还是以前抢的
	private boolean isGrabed;

	// 雇主刚发布的数据中，该可以抢单的对象此刻是否还能抢
	private boolean canGrab;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(int isSelf) {
		this.isSelf = isSelf;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getGrobId() {
		return grobId;
	}

	public void setGrobId(int grobId) {
		this.grobId = grobId;
	}

	public String getHeadAddress() {
		return headAddress;
	}

	public void setHeadAddress(String headAddress) {
		this.headAddress = headAddress;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getIsDisabled() {
		return isDisabled;
	}

	public void setIsDisabled(int isDisabled) {
		this.isDisabled = isDisabled;
	}

	public long getGrobTime() {
		return grobTime;
	}

	public void setGrobTime(long grobTime) {
		this.grobTime = grobTime;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public boolean isGrabed() {
		return isGrabed;
	}

	public boolean isCanGrab() {
		return canGrab;
	}

	public void setCanGrab(boolean canGrab) {
		this.canGrab = canGrab;
	}

	public void setGrabed(boolean isGrabed) {
		this.isGrabed = isGrabed;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	/**
	 * Leaves every field at its default: 0, 0.0, null or false.
	 */
	public GrabSingle() {

	}

	@Override
	public String toString() {
		// The text starts with Task and leaves out isGrabed and canGrab.
		return "Task [uid=" + uid + ", isSelf=" + isSelf + ", sex=" + sex + ", lng=" + lng + ", lat=" + lat
				+ ", userName=" + userName + ", grobId=" + grobId + ", headAddress=" + headAddress + ", nickName="
				+ nickName + ", isDisabled=" + isDisabled + ", grobTime=" + grobTime + ", taskNum=" + taskNum
				+ ", age=" + age + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.uid);
		dest.writeInt(this.isSelf);
		dest.writeInt(this.sex);
		dest.writeString(this.userName);
		dest.writeInt(this.grobId);
		dest.writeString(this.headAddress);
		dest.writeInt(this.isDisabled);
		dest.writeLong(this.grobTime);
		// lat goes out before lng, the reverse of their declaration order; what matters is that
		// the Parcel constructor reads them in this same order.
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeInt(this.taskNum);
		dest.writeInt(this.age);
		dest.writeString(this.nickName);
		// Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
		dest.writeByte(this.isGrabed ? (byte) 1 : (byte) 0);
		dest.writeByte(this.canGrab ? (byte) 1 : (byte) 0);
	}

	// 读取顺序须与 writeToParcel 一致
	protected GrabSingle(Parcel in) {
		this.uid = in.readInt();
		this.isSelf = in.readInt();
		this.sex = in.readInt();
		this.userName = in.readString();
		this.grobId = in.readInt();
		this.headAddress = in.readString();
		this.isDisabled = in.readInt();
		this.grobTime = in.readLong();
		this.lat=in.readDouble();
		this.lng=in.readDouble();
		this.taskNum = in.readInt();
		this.age = in.readInt();
		this.nickName = in.readString();
		this.isGrabed = in.readByte() != 0;
		this.canGrab = in.readByte() != 0;
	}

	public static final Parcelable.Creator<GrabSingle> CREATOR = new Parcelable.Creator<GrabSingle>() {
		@Override
		public GrabSingle createFromParcel(Parcel source) {
			return new GrabSingle(source);
		}

		@Override
		public GrabSingle[] newArray(int size) {
			return new GrabSingle[size];
		}
	};
	
	@Override
	public boolean equals(Object obj) {
		if(this==obj){
			return true;
		}
		// The getClass comparison excludes subclasses, so a subclass instance never equals a
		// GrabSingle.
		if (obj == null||getClass()!=obj.getClass()) {
			return false;
		}
		GrabSingle t = (GrabSingle) obj;
		// Only uid is compared: two entries for the same user with different grobId values are
		// equal, so List.contains or a HashSet treats them as one.
		if(uid != t.uid){
			return false;
		}
		return true;
	}
	@Override
	public int hashCode() {
		// Returns uid directly, matching equals.
		return uid;
	}
}
