/*
 * Holds one errand task for the push package: ids and counts, text, times, three coordinates, the
 * publishing, receiving and contact users, up to four image paths, a fee in cents and a numeric
 * state. A Task is built with the long constructor, or with the empty one plus setters. It travels
 * between components either by Java serialization or as a Parcelable through CREATOR, which
 * rebuilds it with the Parcel constructor reading fields in the order writeToParcel wrote them.
 * Identity rests on taskId alone. A few derived getters turn raw fields into display text and an
 * image list.
 */
package com.privinia.push;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.privinia.entities.Latlng;
import com.privinia.entities.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class Task implements Serializable, Parcelable {
	/**
	 * Java serialization compares this value with the one stored in the stream, and a mismatch
	 * makes reading fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * State codes kept in taskState; 6 and 7 have no constant, and getDescriptState reports any
	 * code outside these seven as unknown.
	 */
	public final static int STATE_WAITING_PUBLISH = 1;
	public final static int STATE_WAITING_PAOKE = 2; // 等待跑客中
	public final static int STATE_PAOKE_RUNNING = 3;
	public final static int STATE_RUN_DONE = 4;
	public final static int STATE_CANCELED_WITH_RECEIVED_USER = 5;
	public final static int STATE_OUT_OF_DATE = 8;
	public final static int STATE_CANCELED_WITH_PUBLISHED_USER = 9;

	/**
	 * Kept apart from taskId: it is parcelled and printed but plays no part in equals or hashCode,
	 * and the long constructor leaves it at 0.
	 */
	private int id;
	private int taskId;
	private int taskNum;// 当前任务数量
	private int alreadyGrob;// 抢单人(0或1)
	private int taskRecordId;

	private int runnersNum;// 任务积怒人数
	private int isSelf;// 是否自己的订单（0 是自己 1 不是自己）
	private int taskCategory;// 任务分类（1:即时任务 2：预定任务）
	private int taskType;// 类别型号

	private String taskName; // 任务名
	private String taskText; // 任务描述
	private long publishTaskTime; // 任务发布时间
	private long startTaskTime; // 任务开始时间
	private long doneTaskTime; // 完成任务完成时间
	private Latlng publishTaskAddress; // 任务发布者地址(经纬度)
	private Latlng taskStartAddress; // 任务起始地址(经纬度)
	private Latlng taskDestinationAddress; // 任务终点地址(经纬度)
	private User user; // 发布任务的用户
	private int taskState; // 任务状态
	private int taskReceivedCount; // 任务被接受的次数
	private String taskImageMan;// 1号图片绝对路径
	private String taskImageAssistantBelow;// 图片绝对路径
	private String taskImageAssistantCentre;// 图片绝对路径
	private String taskImageAssistantTall;// 图片绝对路径
	private String publishTaskComment; // 任务发布评语
	private int firstGrabUserId; // 抢单的用户id，可认为一个任务只能有一个
	private long firstGrabTime; // 抢单时间
	private boolean isRepeat; // 是否定期任务
	private long repeatTime; // 任务定期的时间长度，单位为分钟
	private long money; // 费用（以分为单位）
	private User finallyReceivedTaskUser;// 接收任务的用户，即跑客
	private User concatUser; // 用来沟通的用户
	private long taskBrowserNumber; // 任务或者悬赏的流览次数
	private double distanceOfPublishTaskPointAndReceivedUser; // 任务发布点和领受人的距离

	private HashMap<Integer, String> localAddress;// 表示用语义表示的地址，(0表示word0),1表示word1,2表示started,3表示finisheded

	public int getTaskCategory() {
		return taskCategory;
	}

	public void setTaskCategory(int taskCategory) {
		this.taskCategory = taskCategory;
	}

	public int getIsSelf() {
		return isSelf;
	}

	public void setIsSelf(int isSelf) {
		this.isSelf = isSelf;
	}

	public int getAlreadyGrob() {
		return alreadyGrob;
	}

	public void setAlreadyGrob(int alreadyGrob) {
		this.alreadyGrob = alreadyGrob;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public int getRunnersNum() {
		return runnersNum;
	}

	public void setRunnersNum(int runnersNum) {
		this.runnersNum = runnersNum;
	}

	public int getTaskNum() {
		return taskNum;
	}

	public void setTaskNum(int taskNum) {
		this.taskNum = taskNum;
	}

	/**
	 * Assigns only the fields passed in. id, startTaskTime, doneTaskTime, concatUser,
	 * taskBrowserNumber, localAddress, isComment, the distance and bms are not parameters, so they
	 * keep their Java defaults (0, false or null) until a setter runs. The parameter order differs
	 * from the field order; for example, taskType comes after finallyReceivedTaskUser, so callers
	 * must follow the signature.
	 */
	public Task(int taskId, int taskRecordId, String taskName,
			String taskText, long publishTaskTime,
			Latlng publishTaskAddress, Latlng taskStartAddress,
			Latlng taskDestinationAddress, User user, int taskState,
			int taskReceivedCount, String taskImageMan,
			String taskImageAssistantBelow, String taskImageAssistantCentre,
			String taskImageAssistantTall, String publishTaskComment,
			int firstGrabUserId, long firstGrabTime, boolean isRepeat,
			long repeatTime, long money, User finallyReceivedTaskUser,
			int taskType, int taskCategory, int runnersNum, int isSelf,
			int alreadyGrob, int taskNum) {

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

	public HashMap<Integer, String> getLocalAddress() {
		return localAddress;
	}

	public void setLocalAddress(HashMap<Integer, String> localAddress) {
		this.localAddress = localAddress;
	}

	/**
	 * Every field stays at its default; taskState is 0, which matches no state constant and so
	 * displays as unknown.
	 */
	public Task() {
		super();

	}

	/**
	 * Writes the same flag as setRepeat further down, so either setter can be used.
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

	public long getTaskBrowserNumber() {
		return taskBrowserNumber;
	}

	public void setTaskBrowserNumber(long taskBrowserNumber) {
		this.taskBrowserNumber = taskBrowserNumber;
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
	 * Turns cents into yuan text with two decimals: money 1234 becomes 1234 / 100f = 12.34 and
	 * prints "12.34", and 5 prints "0.05". Locale.CHINA keeps the decimal separator a dot whatever
	 * the device locale is.
	 */
	public String getDisplayMoney() {
		return String.format(Locale.CHINA, "%.2f", money / 100f);
	}

	public void setMoney(long money) {
		this.money = money;
	}

	/**
	 * Builds a new list of the image paths that are neither null nor empty, in the fixed order
	 * main, below, centre, tall. A task with only the centre path set gives a one-element list,
	 * and one with none gives an empty list, never null.
	 */
	public ArrayList<String> getImgs() {
		ArrayList<String> address = new ArrayList<String>();
		if (!TextUtils.isEmpty(taskImageMan)) {
			address.add(taskImageMan);
		}
		if (!TextUtils.isEmpty(taskImageAssistantBelow)) {
			address.add(taskImageAssistantBelow);
		}
		if (!TextUtils.isEmpty(taskImageAssistantCentre)) {
			address.add(taskImageAssistantCentre);
		}
		if (!TextUtils.isEmpty(taskImageAssistantTall)) {
			address.add(taskImageAssistantTall);
		}
		return address;
	}

	/**
	 * Maps taskState to a Chinese label through the switch; any code without a case, such as 0
	 * from the empty constructor, keeps the default unknown label.
	 */
	public String getDescriptState() {
		String result = "未知";
		switch (taskState) {
		case STATE_OUT_OF_DATE:
			result = "已过期";
			break;
		case STATE_CANCELED_WITH_PUBLISHED_USER:
			result = "发布人已取消";
			break;
		case STATE_CANCELED_WITH_RECEIVED_USER:
			result = "接受人已取消";
			break;
		case STATE_PAOKE_RUNNING:
			result = "跑客奔跑中";
			break;
		case STATE_RUN_DONE:
			result = "奔跑完成";
			break;
		case STATE_WAITING_PAOKE:
			result = "等待跑客中";
			break;
		case STATE_WAITING_PUBLISH:
			result = "待发布";
			break;
		}
		return result;
	}

	public User getConcatUser() {
		return concatUser;
	}

	public void setConcatUser(User concatUser) {
		this.concatUser = concatUser;
	}

	/**
	 * Decides equality on taskId only, so two objects with different id, state or text but the
	 * same taskId are equal. Because it compares getClass rather than using instanceof, a subclass
	 * instance never equals a plain Task.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		Task task = (Task) o;

		if (taskId != task.taskId)
			return false;

		return true;
	}

	/**
	 * Returning taskId keeps hashCode consistent with equals, since both use only that field;
	 * changing taskId while the Task is a HashMap key or HashSet element leaves it in the wrong
	 * bucket.
	 */
	@Override
	public int hashCode() {
		return taskId;
	}

	/**
	 * Transient, so Java serialization skips the bitmaps and they come back null. writeToParcel
	 * still writes them as a typed list, so they do survive a Parcel transfer.
	 */
	public transient ArrayList<Bitmap> bms;
	private boolean isComment;

	public boolean isComment() {
		return isComment;
	}

	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	public double getDistanceOfPublishTaskPointAndReceivedUser() {
		return distanceOfPublishTaskPointAndReceivedUser;
	}

	public void setDistanceOfPublishTaskPointAndReceivedUser(
			double distanceOfPublishTaskPointAndReceivedUser) {
		this.distanceOfPublishTaskPointAndReceivedUser = distanceOfPublishTaskPointAndReceivedUser;
	}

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
	 * Zero tells the framework that the parcelled contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel stores no field names, so this write sequence and the reads in the Parcel
	 * constructor must match one for one. Adding, removing or reordering a write without the
	 * matching read shifts every later value. Latlng, User and the address map are written with
	 * Java serialization inside the Parcel.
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
		// Each boolean goes out as one byte, 1 for true and 0 for false, and is read back with a
		// != 0 test.
		dest.writeByte(isRepeat ? (byte) 1 : (byte) 0);
		dest.writeLong(this.repeatTime);
		dest.writeLong(this.money);
		dest.writeSerializable(this.finallyReceivedTaskUser);
		dest.writeSerializable(this.concatUser);
		// writeTypedList writes the size (-1 for a null list) and then each bitmap.
		// createTypedArrayList with Bitmap.CREATOR reads this back, so a null list stays null.
		dest.writeTypedList(bms);
		dest.writeByte(isComment ? (byte) 1 : (byte) 0);
		dest.writeDouble(this.distanceOfPublishTaskPointAndReceivedUser);
		dest.writeLong(this.taskBrowserNumber);
		dest.writeSerializable(this.localAddress);
	}

	/**
	 * Reads in exactly the order writeToParcel writes; CREATOR calls it to rebuild a Task.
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
		this.isRepeat = in.readByte() != 0;
		this.repeatTime = in.readLong();
		this.money = in.readLong();
		this.finallyReceivedTaskUser = (User) in.readSerializable();
		this.concatUser = (User) in.readSerializable();
		this.bms = in.createTypedArrayList(Bitmap.CREATOR);
		this.isComment = in.readByte() != 0;
		this.distanceOfPublishTaskPointAndReceivedUser = in.readDouble();
		this.taskBrowserNumber = in.readLong();
		// readSerializable returns Object, so the map is cast back; a null map written earlier
		// reads back as null.
		this.localAddress = (HashMap<Integer, String>) in.readSerializable();
	}

	/**
	 * The framework looks up this static field by name when rebuilding Tasks from a Parcel.
	 * createFromParcel delegates to the Parcel constructor, and newArray allocates arrays when
	 * typed arrays of Tasks are read.
	 */
	public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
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
