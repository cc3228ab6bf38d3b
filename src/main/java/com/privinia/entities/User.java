/*
 * Holds one user's account, profile, login and task data as a mutable, serializable bean. It is
 * built by one of five constructors and then read and changed through getters and setters.
 * Identity is value-based: equals and hashCode use the same 19 fields (ids, names, contact, login
 * times, state, location, the authentication map and others). So two User objects that match on
 * those fields are equal even if their balances, vouchers or tokens differ. Some fields are
 * reached through two accessor pairs, and passed-in collections are kept by reference and shared
 * with the caller.
 */
package com.privinia.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class User implements Serializable {
	/**
	 * Login state codes held in state; a new object starts at LOGIN_STATE_OFF_LINE, but setState
	 * and the constructors store any int without checking it against these two values.
	 */
	public static final int LOGIN_STATE_OFF_LINE = 1;
	public static final int LOGIN_STATE_ON_LINE = 2;
	/**
	 * Java serialization reads a stored User back only when this value matches; keeping it at 1L
	 * while fields change lets older serialized forms still load, with new fields left at Java
	 * defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1, not 0; every constructor except User() overwrites it, so -1 remains only on
	 * objects built empty and never set. Not part of equals or hashCode.
	 */
	private double spare_money = -1;// 钱袋子
	private int state = LOGIN_STATE_OFF_LINE;// 用户状态
	/**
	 * Left at 0 by the two constructors that begin with userId; both id and userId are in equals
	 * and hashCode, so users with the same userId but different id are not equal.
	 */
	private int id;// 唯一id
	private int userId;// 用户id（不重复）
	private int integral;// 用户积分
	private String userName;// 用户名
	private String realName;// 真实姓名
	private String loginIp;// 登陆Ip
	/**
	 * Separate from regip below: setRegIp and setRegip write different fields and nothing keeps
	 * them in step; only regIp is used by equals, hashCode and toString.
	 */
	private String regIp;// 注册ip

	/**
	 * Kept out of equals, hashCode and toString, so changing the token never changes identity or
	 * shows in toString output.
	 */
	private String utoken;
	
	/**
	 * Set only by the constructor that also takes visitor, or by setIsFriend; every other
	 * constructor leaves it false.
	 */
	private boolean isFriend;//判断是不是朋友

	/**
	 * Printed by toString but left out of equals and hashCode, like spare_money.
	 */
	private int vouchers;// 优惠卷金额
	/**
	 * Compared with HashMap.equals, so two users whose maps hold the same pairs, for example
	 * {3=2}, match here even with different map objects; the constructors and setter keep the
	 * caller's map itself.
	 */
	private HashMap<Integer, Integer> authentication; // 做任务的分类id,和对应做的条数

	// 微信登陆跟qq登陆字段
	private boolean threeIsPhone;
	private String threeID;
	private boolean threeIS; // 判断是否为微信登录等否则为正常登录

	private long regDate;// 注册时间
	/**
	 * isMan tests only for 1, so the default 0 and any other value read as not male.
	 */
	private int sex;// 性别 ver:1=male 2=female
	private int age;// 年龄
	private int grade;// 信誉等级

	private long phone;// 联系方式
	/**
	 * Part of equals and hashCode but left out of toString.
	 */
	private String password;// 用户密码
	private String userIcon;// 用户头像
	private long loginTime;// 用户最后一次登陆时间
	private long logoutTime;// 用户最后一次下线时间
	
	/**
	 * Held as a String and separate from the long loginTime; updating one does not update the
	 * other.
	 */
	private String lastlogindate;//用户上次登录的时间
	
	private String passwordToken;//密码token

	private String isdisabled;//用户禁用标记  1：正常 0：禁用

	private int sendTaskNum;//用户发任务次数
	/**
	 * Not part of equals, hashCode or toString, unlike regIp.
	 */
	private String regip;//用户注册Ip

	private String phonenum_verfied;  //手机是否验证   1：是  0：否

	/**
	 * Distinct from loginIp; only loginIp is compared in equals and printed by toString.
	 */
	private String lastloginip; //最后登录ip
	private int receiveTaskNum;//接收任务的次数

	private String jpushTag;     //极光推送给该用户的Tag

	private String secques; //用户安全问题  (int)随机为0 或 直接用户设置

	private String secqansw;//用户回答安全问题的答案

	private String email_verfied;//邮箱已经验证标志   1：正常 0：可修改
	
	private String referrer_uid; //推荐用户id
	private String email; //用户邮箱
	
	/**
	 * Shared by two accessor pairs, isUserIsAuthed/setUserIsAuthed and isUserAuth/setUserAuth,
	 * which read and write this one field.
	 */
	private boolean userIsAuthed;// 用户是否通过认证
	
	private boolean isUserInfo;//自己的资料(0:否 ；1:是)
	
	private boolean isAccount;//是否设置支付密码 
	
	private String logincount;//登录次数
	
	private String birthday;		//生日

	/**
	 * Compared and hashed through its own equals and hashCode, with null on both sides counting as
	 * equal.
	 */
	private Latlng location;// 用户地址

	/**
	 * Null unless given to the last long constructor or setVisitor; the same list reference is
	 * stored and returned, so edits made through getVisitor change this user's list.
	 */
	private ArrayList<User> visitor;//访问者
	
	/**
	 * Also reached through getConnectService/setConnectService. Only the first constructor sets
	 * it; the others leave it false.
	 */
	private boolean connectedService;//是否和客服连通
	

	/**
	 * Fills every field except isFriend and visitor, which stay false and null; values are stored
	 * as given, including the map reference, with no null or range checks.
	 */
	public User(boolean connectedService,int id, int userId, int integral, String userName, String realName, String loginIp,
			String regIp, double spare_money, HashMap<Integer, Integer> authentication, boolean threeIsPhone,
			String threeID, boolean threeIS, long regDate, int sex, int age, int grade, long phone, String password,
			String userIcon, long loginTime, long logoutTime, int state, String lastlogindate, String passwordToken,
			String isdisabled, int sendTaskNum, String regip, String phonenum_verfied, String lastloginip,
			int receiveTaskNum, String jpushTag, String secques, String secqansw, String email_verfied,
			String referrer_uid, String email, boolean userIsAuthed, boolean isUserInfo, boolean isAccount,
			String logincount, String birthday, Latlng location,String utoken,int vouchers) {
		super();
		this.connectedService=connectedService;
		this.id = id;
		this.userId = userId;
		this.integral = integral;
		this.userName = userName;
		this.realName = realName;
		this.loginIp = loginIp;
		this.regIp = regIp;
		this.spare_money = spare_money;
		this.authentication = authentication;
		this.threeIsPhone = threeIsPhone;
		this.threeID = threeID;
		this.threeIS = threeIS;
		this.regDate = regDate;
		this.sex = sex;
		this.age = age;
		this.grade = grade;
		this.phone = phone;
		this.password = password;
		this.userIcon = userIcon;
		this.loginTime = loginTime;
		this.logoutTime = logoutTime;
		this.state = state;
		this.lastlogindate = lastlogindate;

		this.passwordToken = passwordToken;
		this.isdisabled = isdisabled;
		this.sendTaskNum = sendTaskNum;
		this.regip = regip;
		this.phonenum_verfied = phonenum_verfied;
		this.lastloginip = lastloginip;
		this.receiveTaskNum = receiveTaskNum;
		this.jpushTag = jpushTag;

		this.secques = secques;

		this.secqansw = secqansw;
		this.email_verfied = email_verfied;
		this.referrer_uid = referrer_uid;
		this.email = email;
		this.userIsAuthed = userIsAuthed;
		this.isUserInfo = isUserInfo;
		this.isAccount = isAccount;
		this.logincount = logincount;
		this.birthday = birthday;
		this.location = location;
		this.utoken=utoken;
		this.vouchers=vouchers;
	}

	public int getVouchers() {
		return vouchers;
	}

	public void setVouchers(int vouchers) {
		this.vouchers = vouchers;
	}

	public double getSpare_money() {
		return spare_money;
	}

	public void setSpare_money(double spare_money) {
		this.spare_money = spare_money;
	}

	// 微信登陆判断是不是以前注册过还是就是通过微信来注册的
	public boolean getThreeIsPhone() {
		return threeIsPhone;
	}

	public void setThreeIsPhone(boolean threeIsPhone) {
		this.threeIsPhone = threeIsPhone;
	}

	// 判断改用户是不是朋友
	public boolean isFriend() {
		return isFriend;
	}

	public void setIsFriend(boolean isFriend) {
		this.isFriend = isFriend;
	}

	// 微信他们传过来的唯一ID
	public String getThreeID() {
		return threeID;
	}

	public void setThreeID(String threeID) {
		this.threeID = threeID;
	}

	// 判断是否为微信等否则为正常登录
	public boolean getThreeIS() {
		return threeIS;
	}

	public void setThreeIS(boolean threeIS) {
		this.threeIS = threeIS;
	}

	public int getSendTaskNum() {
		return sendTaskNum;
	}

	public ArrayList<User> getVisitor() {
		return visitor;
	}

	public void setVisitor(ArrayList<User> visitor) {
		this.visitor = visitor;
	}

	public String getLastlogindate() {
		return lastlogindate;
	}

	public void setLastlogindate(String lastlogindate) {
		this.lastlogindate = lastlogindate;
	}

	public String getIsdisabled() {
		return isdisabled;
	}

	public void setIsdisabled(String isdisabled) {
		this.isdisabled = isdisabled;
	}


	/**
	 * True only when sex is exactly 1; sex 2, the default 0 from User(), or any other code gives
	 * false.
	 */
	public boolean isMan() {
		return sex == 1;
	}

	public String getLastloginip() {
		return lastloginip;
	}

	public void setSendTaskNum(int sendTaskNum) {
		this.sendTaskNum = sendTaskNum;
	}

	public String getRegip() {
		return regip;
	}

	public void setRegip(String regip) {
		this.regip = regip;
	}

	public String getPhonenum_verfied() {
		return phonenum_verfied;
	}

	public void setPhonenum_verfied(String phonenum_verfied) {
		this.phonenum_verfied = phonenum_verfied;
	}

	public void setLastloginip(String lastloginip) {
		this.lastloginip = lastloginip;
	}

	public int getReceiveTaskNum() {
		return receiveTaskNum;
	}

	public void setReceiveTaskNum(int receiveTaskNum) {
		this.receiveTaskNum = receiveTaskNum;
	}

	public String getJpushTag() {
		return jpushTag;
	}

	public void setJpushTag(String jpushTag) {
		this.jpushTag = jpushTag;
	}

	public String getSecques() {
		return secques;
	}

	public void setSecques(String secques) {
		this.secques = secques;
	}

	public boolean isAccount() {
		return isAccount;
	}

	public void setIsAccount(boolean isAccount) {
		this.isAccount = isAccount;
	}

	public boolean isUserIsAuthed() {
		return userIsAuthed;
	}

	public void setUserIsAuthed(boolean userIsAuthed) {
		this.userIsAuthed = userIsAuthed;
	}

	public boolean isUserInfo() {
		return isUserInfo;
	}

	public void setIsUserInfo(boolean isUserInfo) {
		this.isUserInfo = isUserInfo;
	}

	// 判断是否和客服连通
	public boolean isConnectedService() {
		return connectedService;
	}

	public void setConnectedService(boolean connectedService) {
		this.connectedService = connectedService;
	}

	public String getSecqansw() {
		return secqansw;
	}

	public void setSecqansw(String secqansw) {
		this.secqansw = secqansw;
	}

	public String getEmail_verfied() {
		return email_verfied;
	}

	public void setEmail_verfied(String email_verfied) {
		this.email_verfied = email_verfied;
	}

	public String getReferrer_uid() {
		return referrer_uid;
	}

	public void setReferrer_uid(String referrer_uid) {
		this.referrer_uid = referrer_uid;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogincount() {
		return logincount;
	}

	public void setLogincount(String logincount) {
		this.logincount = logincount;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public boolean isUserAuth() {
		return userIsAuthed;
	}

	public void setUserAuth(boolean userAuth) {
		this.userIsAuthed = userAuth;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public String getRegIp() {
		return regIp;
	}

	public void setRegIp(String regIp) {
		this.regIp = regIp;
	}

	/**
	 * Returns the stored map itself; adding entries changes this user's hashCode, so leave it
	 * unchanged while the user is a HashMap key or HashSet element.
	 */
	public HashMap<Integer, Integer> getAuthentication() {
		return authentication;
	}

	public void setAuthentication(HashMap<Integer, Integer> authentication) {
		this.authentication = authentication;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public long getPhone() {
		return phone;
	}

	public void setPhone(long phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public long getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(long logoutTime) {
		this.logoutTime = logoutTime;
	}

	public int getState() {
		return state;
	}

	/**
	 * No check against the LOGIN_STATE constants; state is in equals and hashCode, so changing it
	 * changes identity.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public Latlng getLocation() {
		return location;
	}

	public void setLocation(Latlng location) {
		this.location = location;
	}

	/**
	 * Folds the same 19 fields that equals compares, so equal users always hash equally; null
	 * references add 0, and fields outside that set never affect the result.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Each step multiplies by 31 and adds one field's hash: with age 20 the first step gives
		// 31 * 1 + 20 = 51, and the next step starts from 51.
		int result = 1;
		result = prime * result + age;
		result = prime * result + ((authentication == null) ? 0 : authentication.hashCode());
		result = prime * result + grade;
		result = prime * result + id;
		result = prime * result + integral;
		result = prime * result + ((location == null) ? 0 : location.hashCode());
		result = prime * result + ((loginIp == null) ? 0 : loginIp.hashCode());
		// A long is folded to int by XOR of its high and low 32 bits: loginTime 4294967297 (2^32 +
		// 1) has both halves equal to 1, giving 0.
		result = prime * result + (int) (loginTime ^ (loginTime >>> 32));
		result = prime * result + (int) (logoutTime ^ (logoutTime >>> 32));
		result = prime * result + ((password == null) ? 0 : password.hashCode());
		result = prime * result + (int) (phone ^ (phone >>> 32));
		result = prime * result + ((realName == null) ? 0 : realName.hashCode());
		result = prime * result + (int) (regDate ^ (regDate >>> 32));
		result = prime * result + ((regIp == null) ? 0 : regIp.hashCode());
		result = prime * result + sex;
		result = prime * result + state;
		result = prime * result + ((userIcon == null) ? 0 : userIcon.hashCode());
		result = prime * result + userId;
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}

	/**
	 * Checks fields in a fixed order and returns false at the first difference; object fields
	 * compare null-safely, so two nulls match and null against non-null does not.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain User, even with identical
		// fields.
		if (getClass() != obj.getClass())
			return false;
		User other = (User) obj;
		if (age != other.age)
			return false;
		if (authentication == null) {
			if (other.authentication != null)
				return false;
		} else if (!authentication.equals(other.authentication))
			return false;
		if (grade != other.grade)
			return false;
		if (id != other.id)
			return false;
		if (integral != other.integral)
			return false;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (loginIp == null) {
			if (other.loginIp != null)
				return false;
		} else if (!loginIp.equals(other.loginIp))
			return false;
		if (loginTime != other.loginTime)
			return false;
		if (logoutTime != other.logoutTime)
			return false;
		if (password == null) {
			if (other.password != null)
				return false;
		} else if (!password.equals(other.password))
			return false;
		if (phone != other.phone)
			return false;
		if (realName == null) {
			if (other.realName != null)
				return false;
		} else if (!realName.equals(other.realName))
			return false;
		if (regDate != other.regDate)
			return false;
		if (regIp == null) {
			if (other.regIp != null)
				return false;
		} else if (!regIp.equals(other.regIp))
			return false;
		if (sex != other.sex)
			return false;
		if (state != other.state)
			return false;
		if (userIcon == null) {
			if (other.userIcon != null)
				return false;
		} else if (!userIcon.equals(other.userIcon))
			return false;
		if (userId != other.userId)
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}

	/**
	 * Same field as isConnectedService; either getter returns it.
	 */
	public boolean getConnectService() {
		return connectedService;
	}

	public void setConnectService(boolean isConnected) {
		this.connectedService = isConnected;
	}

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	/**
	 * Prints identity, profile, balance and voucher fields; password, tokens, security question
	 * data, email and the string flags are left out.
	 */
	@Override
	public String toString() {
		return "User [id=" + id + ", userId=" + userId + ", integral=" + integral + ", userName=" + userName
				+ ", realName=" + realName + ", loginIp=" + loginIp + ", regIp=" + regIp + ", authentication="
				+ authentication + ", regDate=" + regDate + ", sex=" + sex + ", age=" + age + ", grade=" + grade
				+ ", phone=" + phone + ", userIcon=" + userIcon + ", loginTime=" + loginTime
				+ ", logoutTime=" + logoutTime + ", state=" + state + ", location=" + location +", spare_money=" + spare_money+", vouchers="+vouchers+"]";
	}

	public void setOnUserChangeListener() {
	}

	public String getPasswordToken() {
		return passwordToken;
	}

	public void setPasswordToken(String passwordToken) {
		this.passwordToken = passwordToken;
	}

	public String getUtoken() {
		return utoken;
	}

	public void setUtoken(String utoken) {
		this.utoken = utoken;
	}

	/**
	 * Sets the core profile plus balance, token and vouchers; id stays 0 and all other fields keep
	 * Java defaults (null, false, 0).
	 */
	public User(int userId, int integral, String userName, String realName, String loginIp, String regIp,
			HashMap<Integer, Integer> authentication, long regDate, int sex, int age, int grade, long phone,
			String password, String userIcon, long loginTime, long logoutTime, int state, Latlng location,
			double spare_money,String utoken,int vouchers) {
		super();
		this.userId = userId;
		this.integral = integral;
		this.userName = userName;
		this.realName = realName;
		this.loginIp = loginIp;
		this.regIp = regIp;
		this.authentication = authentication;
		this.regDate = regDate;
		this.sex = sex;
		this.age = age;
		this.grade = grade;
		this.phone = phone;
		this.password = password;
		this.userIcon = userIcon;
		this.loginTime = loginTime;
		this.logoutTime = logoutTime;
		this.state = state;
		this.location = location;
		this.spare_money = spare_money;
		this.utoken=utoken;
		this.vouchers=vouchers;
	}

	/**
	 * Same field set as the constructor above, with integral taken after location; the two
	 * overloads differ at the second parameter, int there and String here.
	 */
	public User(int userId, String userName, String realName, String loginIp, String regIp,
			HashMap<Integer, Integer> authentication, long regDate, int sex, int age, int grade, long phone,
			String password, String userIcon, long loginTime, long logoutTime, int state, Latlng location, int integral,
			double spare_money,String utoken,int vouchers) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.realName = realName;
		this.loginIp = loginIp;
		this.regIp = regIp;
		this.authentication = authentication;
		this.regDate = regDate;
		this.sex = sex;
		this.age = age;
		this.grade = grade;
		this.phone = phone;
		this.password = password;
		this.userIcon = userIcon;
		this.loginTime = loginTime;
		this.logoutTime = logoutTime;
		this.state = state;
		this.location = location;
		this.integral = integral;
		this.spare_money = spare_money;
		this.utoken=utoken;
		this.vouchers=vouchers;
	}

	/**
	 * Sets every field except connectedService, which stays false; it is the only constructor
	 * taking isFriend and visitor.
	 */
	public User(int id, int userId, int integral, String userName, String realName, String loginIp, String regIp,
			double spare_money, String utoken, boolean isFriend, int vouchers,
			HashMap<Integer, Integer> authentication, boolean threeIsPhone, String threeID, boolean threeIS,
			long regDate, int sex, int age, int grade, long phone, String password, String userIcon, long loginTime,
			long logoutTime, int state, String lastlogindate, String passwordToken, String isdisabled, int sendTaskNum,
			String regip, String phonenum_verfied, String lastloginip, int receiveTaskNum, String jpushTag,
			String secques, String secqansw, String email_verfied, String referrer_uid, String email,
			boolean userIsAuthed, boolean isUserInfo, boolean isAccount, String logincount, String birthday,
			Latlng location, ArrayList<User> visitor) {
		super();
		this.id = id;
		this.userId = userId;
		this.integral = integral;
		this.userName = userName;
		this.realName = realName;
		this.loginIp = loginIp;
		this.regIp = regIp;
		this.spare_money = spare_money;
		this.utoken = utoken;
		this.isFriend = isFriend;
		this.vouchers = vouchers;
		this.authentication = authentication;
		this.threeIsPhone = threeIsPhone;
		this.threeID = threeID;
		this.threeIS = threeIS;
		this.regDate = regDate;
		this.sex = sex;
		this.age = age;
		this.grade = grade;
		this.phone = phone;
		this.password = password;
		this.userIcon = userIcon;
		this.loginTime = loginTime;
		this.logoutTime = logoutTime;
		this.state = state;
		this.lastlogindate = lastlogindate;
		this.passwordToken = passwordToken;
		this.isdisabled = isdisabled;
		this.sendTaskNum = sendTaskNum;
		this.regip = regip;
		this.phonenum_verfied = phonenum_verfied;
		this.lastloginip = lastloginip;
		this.receiveTaskNum = receiveTaskNum;
		this.jpushTag = jpushTag;
		this.secques = secques;
		this.secqansw = secqansw;
		this.email_verfied = email_verfied;
		this.referrer_uid = referrer_uid;
		this.email = email;
		this.userIsAuthed = userIsAuthed;
		this.isUserInfo = isUserInfo;
		this.isAccount = isAccount;
		this.logincount = logincount;
		this.birthday = birthday;
		this.location = location;
		this.visitor = visitor;
	}

	/**
	 * Leaves spare_money at -1 and state at LOGIN_STATE_OFF_LINE from the field initializers, with
	 * every other field at its Java default until setters fill it.
	 */
	public User() {
		super();
	}

}
