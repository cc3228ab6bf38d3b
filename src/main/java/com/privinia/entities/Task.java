/*
 * Holds one task and hands it around the app through plain getters and setters over its ids,
 * texts, times, three Latlng points, related users, image paths and fee. The object travels two
 * ways, by Java serialization and by an Android Parcel, and writeToParcel and the Parcel
 * constructor must keep one shared field order. Identity is taskId alone, used by equals and
 * hashCode, so two records of the same task in different states compare equal. Derived views
 * format the fee in yuan, list the non-empty image paths and map taskState to a Chinese label.
 */
package com.privinia.entities;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Title: Task
 * Description: 任务实体类
 */
public class Task implements Serializable,Parcelable {

	/**
	 * Fixed at 1 so earlier serialized Task data stays readable while the class changes
	 * compatibly; changing it makes such data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 任务等待发布状态
	 */
	public final static int STATE_WAITING_PUBLISH = 1;

	/**
	 * 跑客任务待领取状态
	 */
	public final static int STATE_WAITING_PAOKE = 2;

	/**
	 * 跑客奔跑中状态
	 */
	public final static int STATE_PAOKE_RUNNING = 3;

	/**
	 * 跑客任务完成状态
	 */
	public final static int STATE_RUN_DONE = 4;

	/**
	 * 被接受人取消任务
	 */
	public final static int STATE_CANCELED_WITH_RECEIVED_USER = 5;

	/**
	 * 跑客任务过期状态
	 */
	public final static int STATE_OUT_OF_DATE = 8;

	/**
	 * 被发布人取消任务
	 */
	public final static int STATE_CANCELED_WITH_PUBLISHED_USER = 9;

	/**
	 * Separate from taskId: the parcel and toString carry it, but equals and hashCode ignore it,
	 * and the long constructor never sets it.
	 */
	private int id;

	/**
	 * The only identity key: equals compares it and hashCode returns it directly.
	 */
	private int taskId;// 任务的id
	
	private int taskNum;//任务件数
	
	private int alreadyGrob;//是否已抢单

	private int taskRecordId;// 任务记录的id

	private int runnersNum;// 估计的跑客数目

	private int isSelf;// 是否为自己发布的任务（1表示别人任务，2表示自己任务）

	private int taskCategory;// 该个任务的种类(1、专送，2、奔跑)

	private int taskType;// 任务类型
	
	private String taskName;// 任务标题

	private String taskText;// 任务描述

	private long publishTaskTime;// 任务发布起始时间

	private long startTaskTime;// 实际开跑时间

	private long doneTaskTime;// 实际完成时间

	/**
	 * Latlng is Serializable, because writeToParcel passes all three of these fields to
	 * writeSerializable.
	 */
	private Latlng publishTaskAddress;// 任务点地址（在发布点）

	private Latlng taskStartAddress;// 任务起始地址（取件点）

	private Latlng taskDestinationAddress;// 任务目的地址（送件点）

	/**
	 * User is Serializable for the same reason, since user, finallyReceivedTaskUser and concatUser
	 * all go through writeSerializable.
	 */
	private User user;// 任务发布者

	/**
	 * Holds one of the STATE_ constants (1 to 5, 8 or 9; no constant uses 6 or 7);
	 * getDescriptState turns it into a label.
	 */
	private int taskState;// 任务当前状态

	private int taskReceivedCount;// 任务接受顺序(就是该用户接受任务的顺序,当前任务接收人数)

	private String taskImageMan;// 发布任务图片(在发布点)

	private String taskImageAssistantBelow;// 辅助图片（在取件点）

	private String taskImageAssistantCentre;// 辅助图片 （在取件点）

	private String taskImageAssistantTall;// 辅助图片（在取件点）

	private String publishTaskComment;// 发布该任务时的备注

	private int firstGrabUserId;// 首次抢单人的ID

	private long firstGrabTime;// 首次被抢单时间

	/**
	 * Written through both setIsRepeat and setRepeat; parcelled as a single byte, 1 for true and 0
	 * for false.
	 */
	private boolean isRepeat;// 是否重复执行

	private long repeatTime;// 重复间隔时间

	/**
	 * Stored as a whole number; getDisplayMoney divides by 100 for display, so 1250 shows as
	 * 12.50.
	 */
	private long money;// 该任务给跑客的跑腿费用（单位：分）
	
	/**
	 * Nothing in this class computes it; it is only stored and parcelled as a double.
	 */
	private double distanceOfPublishTaskPointAndReceivedUser;

	private User finallyReceivedTaskUser;// 最后执行该任务的用户

	/**
	 * Not set by either public constructor; only setConcatUser or the Parcel constructor fill it.
	 */
	private User concatUser;// 很重要，在多种地方通用(获取任务类型为4，待发布；获取任务类型为2，5，6，7，接单者，获取任务类型为3，8，9，发布者)
	
	/**
	 * Parcelled with writeSerializable, which works because HashMap is Serializable, and read back
	 * with a cast to HashMap<Integer, String>.
	 */
	private HashMap<Integer, String> localAddress;// 任务所在城市信息 
	
	/**
	 * Parcelled as one byte, 1 for true; the long constructor leaves it false.
	 */
	private boolean isComment;//任务是否已评论

	private long taskBrowserNumber;//浏览该任务总数

	public long getTaskBrowserNumber() {
		return taskBrowserNumber;
	}

	public void setTaskBrowserNumber(long taskBrowserNumber) {
		this.taskBrowserNumber = taskBrowserNumber;
	}

	/**
	 * @return the taskCategory
	 */
	public int getTaskCategory() {
		return taskCategory;
	}

	/**
	 * @param taskCategory the taskCategory to set
	 */
	public void setTaskCategory(int taskCategory) {
		this.taskCategory = taskCategory;
	}

	/**
	 * @return the isSelf
	 */
	public int getIsSelf() {
		return isSelf;
	}

	/**
	 * @param isSelf the isSelf to set
	 */
	public void setIsSelf(int isSelf) {
		this.isSelf = isSelf;
	}

	/**
	 * @return the alreadyGrob
	 */
	public int getAlreadyGrob() {
		return alreadyGrob;
	}

	/**
	 * @param alreadyGrob the alreadyGrob to set
	 */
	public void setAlreadyGrob(int alreadyGrob) {
		this.alreadyGrob = alreadyGrob;
	}

	/**
	 * @return the taskType
	 */
	public int getTaskType() {
		return taskType;
	}

	/**
	 * @param taskType the taskType to set
	 */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	/**
	 * @return the runnersNum
	 */
	public int getRunnersNum() {
		return runnersNum;
	}

	/**
	 * @param runnersNum the runnersNum to set
	 */
	public void setRunnersNum(int runnersNum) {
		this.runnersNum = runnersNum;
	}

	/**
	 * @return the taskNum
	 */
	public int getTaskNum() {
		return taskNum;
	}

	/**
	 * @param taskNum the taskNum to set
	 */
	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	/**
	 * Assigns every value it receives in one call; id, startTaskTime, doneTaskTime, concatUser,
	 * localAddress, isComment, taskBrowserNumber, the distance field and bms keep Java defaults
	 * (0, false or null), so callers set them separately.
	 */
	public Task(int taskId, int taskRecordId, String taskName, String taskText,
                long publishTaskTime, Latlng publishTaskAddress,
                Latlng taskStartAddress, Latlng taskDestinationAddress, User user,
                int taskState, int taskReceivedCount, String taskImageMan,
                String taskImageAssistantBelow, String taskImageAssistantCentre,
                String taskImageAssistantTall, String publishTaskComment,
                int firstGrabUserId, long firstGrabTime, boolean isRepeat,
                long repeatTime, long money, User finallyReceivedTaskUser,
                int taskType, int taskCategory, int runnersNum, int isSelf, int alreadyGrob, int taskNum) {
		super();
		this.taskId = taskId;
		this.taskType = taskType;
		this.isSelf = isSelf;
		this.alreadyGrob = alreadyGrob;
		this.taskNum = taskNum;
		this.taskCategory = taskCategory;
		this.runnersNum = runnersNum;
		this.taskRecordId = taskRecordId;
		this.taskName = taskName;
		this.taskText = taskText;
		this.publishTaskTime = publishTaskTime;
		this.publishTaskAddress = publishTaskAddress;
		this.taskStartAddress = taskStartAddress;
		this.taskDestinationAddress = taskDestinationAddress;
		this.user = user;
		this.taskState = taskState;
		this.taskReceivedCount = taskReceivedCount;
		this.taskImageMan = taskImageMan;
		this.taskImageAssistantBelow = taskImageAssistantBelow;
		this.taskImageAssistantCentre = taskImageAssistantCentre;
		this.taskImageAssistantTall = taskImageAssistantTall;
		this.publishTaskComment = publishTaskComment;
		this.firstGrabUserId = firstGrabUserId;
		this.firstGrabTime = firstGrabTime;
		this.isRepeat = isRepeat;
		this.repeatTime = repeatTime;
		this.money = money;
		this.finallyReceivedTaskUser = finallyReceivedTaskUser;
	}

	
	/**
	 * Returns the stored map itself, so changes the caller makes to it show up in this Task.
	 */
	public HashMap<Integer, String> getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(HashMap<Integer, String> localAddress) {
		this.localAddress = localAddress;
	}

	/**
	 * All fields start at 0, false or null until setters run.
	 */
	public Task() {
		super();
	}

	/**
	 * Same effect as setRepeat; both write isRepeat.
	 */
	public void setIsRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public long getDoneTaskTime() {
		return doneTaskTime;
	}

	public void setDoneTaskTime(long doneTaskTime) {
		this.doneTaskTime = doneTaskTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public long getStartTaskTime() {
		return startTaskTime;
	}

	public void setStartTaskTime(long startTaskTime) {
		this.startTaskTime = startTaskTime;
	}

	public int getTaskRecordId() {
		return taskRecordId;
	}

	public void setTaskRecordId(int taskRecordId) {
		this.taskRecordId = taskRecordId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskText() {
		return taskText;
	}

	public void setTaskText(String taskText) {
		this.taskText = taskText;
	}

	public long getPublishTaskTime() {
		return publishTaskTime;
	}

	public void setPublishTaskTime(long publishTaskTime) {
		this.publishTaskTime = publishTaskTime;
	}

	public Latlng getPublishTaskAddress() {
		return publishTaskAddress;
	}

	public void setPublishTaskAddress(Latlng publishTaskAddress) {
		this.publishTaskAddress = publishTaskAddress;
	}

	public Latlng getTaskStartAddress() {
		return taskStartAddress;
	}

	public void setTaskStartAddress(Latlng taskStartAddress) {
		this.taskStartAddress = taskStartAddress;
	}

	public Latlng getTaskDestinationAddress() {
		return taskDestinationAddress;
	}

	public void setTaskDestinationAddress(Latlng taskDestinationAddress) {
		this.taskDestinationAddress = taskDestinationAddress;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public int getTaskReceivedCount() {
		return taskReceivedCount;
	}

	public void setTaskReceivedCount(int taskReceivedCount) {
		this.taskReceivedCount = taskReceivedCount;
	}

	public String getTaskImageMan() {
		return taskImageMan;
	}

	public void setTaskImageMan(String taskImageMan) {
		this.taskImageMan = taskImageMan;
	}

	public String getTaskImageAssistantBelow() {
		return taskImageAssistantBelow;
	}

	public void setTaskImageAssistantBelow(String taskImageAssistantBelow) {
		this.taskImageAssistantBelow = taskImageAssistantBelow;
	}

	public String getTaskImageAssistantCentre() {
		return taskImageAssistantCentre;
	}

	public void setTaskImageAssistantCentre(String taskImageAssistantCentre) {
		this.taskImageAssistantCentre = taskImageAssistantCentre;
	}

	public String getTaskImageAssistantTall() {
		return taskImageAssistantTall;
	}

	public void setTaskImageAssistantTall(String taskImageAssistantTall) {
		this.taskImageAssistantTall = taskImageAssistantTall;
	}

	public String getPublishTaskComment() {
		return publishTaskComment;
	}

	public void setPublishTaskComment(String publishTaskComment) {
		this.publishTaskComment = publishTaskComment;
	}

	public int getFirstGrabUserId() {
		return firstGrabUserId;
	}

	public void setFirstGrabUserId(int firstGrabUserId) {
		this.firstGrabUserId = firstGrabUserId;
	}

	public long getFirstGrabTime() {
		return firstGrabTime;
	}

	public void setFirstGrabTime(long firstGrabTime) {
		this.firstGrabTime = firstGrabTime;
	}

	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public long getRepeatTime() {
		return repeatTime;
	}

	public void setRepeatTime(long repeatTime) {
		this.repeatTime = repeatTime;
	}

	public User getFinallyReceivedTaskUser() {
		return finallyReceivedTaskUser;
	}

	public void setFinallyReceivedTaskUser(User finallyReceivedTaskUser) {
		this.finallyReceivedTaskUser = finallyReceivedTaskUser;
	}

	public long getMoney() {
		return money;
	}

	/**
	 * Divides by 100 as a float and prints two decimals, using Locale.CHINA so the separator is a
	 * period: money 1250 gives 12.5f and then "12.50", and money 5 gives "0.05".
	 */
	public String getDisplayMoney() {
		return String.format(Locale.CHINA, "%.2f", money / 100f);
	}

	public void setMoney(long money) {
		this.money = money;
	}

	/**
	 * Builds a new list on each call from the four image fields in fixed order (publish point,
	 * then below, centre, tall), skipping null and empty strings via TextUtils.isEmpty; with only
	 * taskImageMan and taskImageAssistantTall set the result holds those two in that order, and
	 * with none set it is an empty list, never null.
	 */
	public ArrayList<String> getImgs() {
		ArrayList<String> address = new ArrayList<String>();
		if (!TextUtils.isEmpty(this.taskImageMan)) {
			address.add(this.taskImageMan);
		}
		if (!TextUtils.isEmpty(this.taskImageAssistantBelow)) {
			address.add(this.taskImageAssistantBelow);
		}
		if (!TextUtils.isEmpty(this.taskImageAssistantCentre)) {
			address.add(this.taskImageAssistantCentre);
		}
		if (!TextUtils.isEmpty(this.taskImageAssistantTall)) {
			address.add(this.taskImageAssistantTall);
		}
		return address;
	}

	/**
	 * Maps taskState to a Chinese label using the same numbers as the STATE_ constants, case by
	 * case; a value with no case, such as 0, 6 or 7, keeps the initial "未知".
	 */
	public String getDescriptState() {
		String result = "未知";
		switch (taskState) {
		case 1:
			result = "待发布";
			break;
		case 2:
			result = "等待跑客中";
			break;
		case 3:
			result = "跑客奔跑中";
			break;
		case 4:
			result = "奔跑完成";
			break;
		case 5:
			result = "接受人已取消";
			break;
		case 9:
			result = "发布人已取消";
			break;
		case 8:
			result = "已过期";
			break;

		}
		return result;
	}

	/**
	 * @return the concatUser
	 */
	public User getConcatUser() {
		return concatUser;
	}

	/**
	 * @param concatUser the concatUser to set
	 */
	public void setConcatUser(User concatUser) {
		this.concatUser = concatUser;
	}

	/**
	 * Compares only taskId and requires exactly the same class, so a subclass instance never
	 * equals a Task; two copies of task 7 in different states are equal, which affects list
	 * removal and HashSet or HashMap lookups.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Task task = (Task) o;
          return taskId == task.taskId;
	}

	/**
	 * Returns taskId itself, consistent with equals; both must stay on the same field if either
	 * changes.
	 */
	@Override
	public int hashCode() {
		return taskId;
	}

	/**
	 * @return the isComment
	 */
	public boolean isComment() {
		return isComment;
	}

	/**
	 * @param isComment the isComment to set
	 */
	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	public double getDistanceOfPublishTaskPointAndReceivedUser() {
		return distanceOfPublishTaskPointAndReceivedUser;
	}

	public void setDistanceOfPublishTaskPointAndReceivedUser(double distanceOfPublishTaskPointAndReceivedUser) {
		this.distanceOfPublishTaskPointAndReceivedUser = distanceOfPublishTaskPointAndReceivedUser;
	}
	
	/**
	 * Concatenates fields in bracket form, calling toString on the nested Latlng and User objects;
	 * null references print as null.
	 */
	@Override
	public String toString() {
		return "Task [id=" + id + ", taskId=" + taskId + ", taskNum="
				+ taskNum + ", alreadyGrob=" + alreadyGrob + ", taskRecordId="
				+ taskRecordId + ", runnersNum=" + runnersNum + ", isSelf="
				+ isSelf + ", taskCategory=" + taskCategory + ", taskType="
				+ taskType + ", taskName=" + taskName + ", taskText="
				+ taskText + ", publishTaskTime=" + publishTaskTime
				+ ", publishTaskAddress=" + publishTaskAddress
				+ ", taskStartAddress=" + taskStartAddress
				+ ", taskDestinationAddress=" + taskDestinationAddress
				+ ", user=" + user + ", taskState=" + taskState
				+ ", taskReceivedCount=" + taskReceivedCount
				+ ", taskImageMan=" + taskImageMan
				+ ", taskImageAssistantBelow=" + taskImageAssistantBelow
				+ ", taskImageAssistantCentre=" + taskImageAssistantCentre
				+ ", taskImageAssistantTall=" + taskImageAssistantTall
				+ ", publishTaskComment=" + publishTaskComment
				+ ", firstGrabUserId=" + firstGrabUserId + ", firstGrabTime="
				+ firstGrabTime + ", isRepeat=" + isRepeat + ", repeatTime="
				+ repeatTime + ", money=" + money
				+ ", finallyReceivedTaskUser=" + finallyReceivedTaskUser
				+ ", concatUser=" + concatUser + "]";
	}

	/**
	 * Reports no special contents such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Bitmaps that travel only through the Parcel path; no constructor or setter in this class
	 * fills it.
	 */
	public ArrayList<Bitmap> bms;

	/**
	 * Writes fields in a fixed sequence that the Parcel constructor reads back one for one;
	 * inserting, removing or reordering a write without the matching read shifts every later
	 * value. Booleans go as one byte (1 or 0), and objects without Parcelable support go through
	 * writeSerializable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.taskId);
		dest.writeInt(this.alreadyGrob);
		dest.writeInt(this.taskNum);
		dest.writeInt(this.runnersNum);
		dest.writeInt(this.isSelf);
		dest.writeInt(this.taskType);
		dest.writeInt(this.taskCategory);
		dest.writeInt(this.taskRecordId);
		dest.writeString(this.taskName);
		dest.writeString(this.taskText);
		dest.writeLong(this.publishTaskTime);
		dest.writeLong(this.startTaskTime);
		dest.writeLong(this.doneTaskTime);
		dest.writeSerializable(this.publishTaskAddress);
		dest.writeSerializable(this.taskStartAddress);
		dest.writeSerializable(this.taskDestinationAddress);
		dest.writeSerializable(this.user);
		dest.writeInt(this.taskState);
		dest.writeInt(this.taskReceivedCount);
		dest.writeString(this.taskImageMan);
		dest.writeString(this.taskImageAssistantBelow);
		dest.writeString(this.taskImageAssistantCentre);
		dest.writeString(this.taskImageAssistantTall);
		dest.writeString(this.publishTaskComment);
		dest.writeInt(this.firstGrabUserId);
		dest.writeLong(this.firstGrabTime);
		dest.writeByte(this.isRepeat ? (byte) 1 : (byte) 0);
		dest.writeLong(this.repeatTime);
		dest.writeLong(this.money);
		dest.writeSerializable(this.finallyReceivedTaskUser);
		dest.writeSerializable(this.concatUser);
		// A null bms list is written as a length of -1 and comes back as null from
		// createTypedArrayList.
		dest.writeTypedList(this.bms);
		dest.writeByte(this.isComment ? (byte) 1 : (byte) 0);
		dest.writeDouble(this.distanceOfPublishTaskPointAndReceivedUser);
		// Must stay between the distance double and localAddress to match the read order.
		dest.writeLong(taskBrowserNumber);
		dest.writeSerializable(this.localAddress);
	}

	/**
	 * Reads in exactly the order writeToParcel writes; each Serializable read is cast back to its
	 * declared type, and a field written as null reads back as null.
	 */
	protected Task(Parcel in) {
		this.id = in.readInt();
		this.taskId = in.readInt();
		this.alreadyGrob = in.readInt();
		this.taskNum = in.readInt();
		this.runnersNum = in.readInt();
		this.isSelf = in.readInt();
		this.taskType = in.readInt();
		this.taskCategory = in.readInt();
		this.taskRecordId = in.readInt();
		this.taskName = in.readString();
		this.taskText = in.readString();
		this.publishTaskTime = in.readLong();
		this.startTaskTime = in.readLong();
		this.doneTaskTime = in.readLong();
		this.publishTaskAddress = (Latlng) in.readSerializable();
		this.taskStartAddress = (Latlng) in.readSerializable();
		this.taskDestinationAddress = (Latlng) in.readSerializable();
		this.user = (User) in.readSerializable();
		this.taskState = in.readInt();
		this.taskReceivedCount = in.readInt();
		this.taskImageMan = in.readString();
		this.taskImageAssistantBelow = in.readString();
		this.taskImageAssistantCentre = in.readString();
		this.taskImageAssistantTall = in.readString();
		this.publishTaskComment = in.readString();
		this.firstGrabUserId = in.readInt();
		this.firstGrabTime = in.readLong();
		// Any non-zero byte reads as true, matching the 1 or 0 written.
		this.isRepeat = in.readByte() != 0;
		this.repeatTime = in.readLong();
		this.money = in.readLong();
		this.finallyReceivedTaskUser = (User) in.readSerializable();
		this.concatUser = (User) in.readSerializable();
		this.bms = in.createTypedArrayList(Bitmap.CREATOR);
		this.isComment = in.readByte() != 0;
		this.distanceOfPublishTaskPointAndReceivedUser = in.readDouble();
		this.taskBrowserNumber = in.readLong();
		// The cast is unchecked: readSerializable returns Serializable, so the map's key and value
		// types are not verified here.
		this.localAddress = (HashMap<Integer, String>) in.readSerializable();
	}

	/**
	 * Lets the Android framework rebuild Task objects from a Parcel through the protected
	 * constructor and allocate arrays of them; the field must be public, static and named CREATOR.
	 */
	public static final Creator<Task> CREATOR = new Creator<Task>() {
		@Override
		public Task createFromParcel(Parcel source) {
			return new Task(source);
		}

		@Override
		public Task[] newArray(int size) {
			return new Task[size];
		}
	};
}
