/*
 * Keeps app-wide state in public static fields that any screen reads and writes directly, along
 * with a task-category lookup and the server endpoint URLs. The values last only as long as the
 * process, since nothing in this class saves or restores them. Every endpoint is the host, then
 * the shared prefix, then the constant's own name, then ".do".
 */
package com.privinia.constent;

import android.location.Location;

import java.util.Arrays;

/**
 * 全局状态（登录用户、位置、筛选条件等）及服务器地址
 */
public class Constent {

	/** 登录用户 id，未登录时 <= 0 */
	public static int login_userid;

	/**
	 * null until a login stores it.
	 */
	public static String login_phone;

	/** 0 未登录，1、2 已登录 */
	public static int Login_State;

	public static int HOMRTABLOCTION;

	public static int HUIYUAN_Way_Id;

	/**
	 * latitude and longitude start at 0.0, so an unset position reads as 0,0.
	 */
	public static double latitude;

	public static double longitude;

	/**
	 * null until some code stores a location.
	 */
	public static Location CurrentLocation;

	public static String CurrentWeizhi;

	/** 任务筛选：性别 "-1" 不限，"0"、"1"；是否搜索 "0"、"1"；年龄段 */
	public static String sex;

	/**
	 * The filters are strings, not ints, so comparisons must use equals against the quoted values.
	 */
	public static String search;

	/**
	 * startAge and endAge bound the age filter as strings; both are null until set.
	 */
	public static String startAge;

	public static String endAge;

	public static int ADD_FRIEND_SUCCESS_KEY;

	/** 账户余额、抵用券 */
	public static double Account;

	public static double Diyongjuan;

	/** 上传的头像路径 */
	public static String myimageheadpath;

	/** 任务分类名与分类码（同发布任务时的 type，1 起） */
	public static class KeyWordsSet {

		/**
		 * Array order defines the codes: a category's code is its index plus one.
		 */
		private static final String[] WORDS = { "贩卖时间", "我要出行", "生活服务", "物品代送", "委托办理", "其他" };

		/**
		 * Matching is exact on the whole word, so a partial or differently spaced word gives 0.
		 */
		public static int getWordsCodeByWord(String word) {
			// indexOf gives -1 for an unknown word, so its code is 0. For example, "生活服务" sits at
			// index 2 and gives 3.
			return Arrays.asList(WORDS).indexOf(word) + 1;
		}
	}

	/** 接口地址 */
	public static class Urls {

		/**
		 * A compile-time constant, as is every string built from it, so callers embed the value
		 * and must be rebuilt after it changes.
		 */
		public static final String HOST_URL = "http://203.0.113.10:8071";

		/**
		 * Shared prefix: GET_NEWS, for example, resolves to HOST_URL + "/paoke/GET_NEWS.do".
		 */
		private static final String P = HOST_URL + "/paoke/";

		/**
		 * Each path segment repeats its constant's name, so the string, not the field name,
		 * decides which endpoint is called.
		 */
		public static final String ADD_FRIEND_REQUEST_URL = P + "ADD_FRIEND_REQUEST_URL.do";
		public static final String ADD_NEWS_PRAISE_URL = P + "ADD_NEWS_PRAISE_URL.do";
		public static final String CANCEL_TASK_WITH_ME_PUBLISHED_TASK = P + "CANCEL_TASK_WITH_ME_PUBLISHED_TASK.do";
		public static final String CANCEL_TASK_WITH_ME_RECEIVED_TASK = P + "CANCEL_TASK_WITH_ME_RECEIVED_TASK.do";
		public static final String CATEGORY_SEARCH_URL = P + "CATEGORY_SEARCH_URL.do";
		public static final String CERTIFICATION_URL = P + "CERTIFICATION_URL.do";
		public static final String CHAXUNCERTIFICATION_URL = P + "CHAXUNCERTIFICATION_URL.do";
		public static final String COMMENT_NEWS_URL = P + "COMMENT_NEWS_URL.do";
		public static final String COMPILEPERSONAL_URL = P + "COMPILEPERSONAL_URL.do";
		public static final String COMPILE_SET_PHONE_URL = P + "COMPILE_SET_PHONE_URL.do";
		public static final String CONFIRM_CHOOSE = P + "CONFIRM_CHOOSE.do";
		public static final String CONFIRM_TASK_DONE = P + "CONFIRM_TASK_DONE.do";
		public static final String DELECT_BANK_URL = P + "DELECT_BANK_URL.do";
		public static final String DELETE_NEWS_URL = P + "DELETE_NEWS_URL.do";
		public static final String DELETE_TASK_URL = P + "DELETE_TASK_URL.do";
		public static final String FORWARD_NEWS_URL = P + "FORWARD_NEWS_URL.do";
		public static final String GET_ABOUT_ME_NEWS_URL = P + "GET_ABOUT_ME_NEWS_URL.do";
		public static final String GET_COMMENTS_URL = P + "GET_COMMENTS_URL.do";
		public static final String GET_CONVERSATION_UNREAD_NUMBER = P + "GET_CONVERSATION_UNREAD_NUMBER.do";
		public static final String GET_FRIEND_LIST_URL = P + "GET_FRIEND_LIST_URL.do";
		public static final String GET_HOME_TASK_URL = P + "GET_HOME_TASK_URL.do";
		public static final String GET_INTEGRAL_DETAIL = P + "GET_INTEGRAL_DETAIL.do";
		public static final String GET_INTEGRAL_URL = P + "GET_INTEGRAL_URL.do";
		public static final String GET_LOGIN_ZHIFU_PWD_URL = P + "GET_LOGIN_ZHIFU_PWD_URL.do";
		public static final String GET_MY_NEWS = P + "GET_MY_NEWS.do";
		public static final String GET_NEARY_BY_TASKS_URL = P + "GET_NEARY_BY_TASKS_URL.do";
		public static final String GET_NEARY_BY_USERS_URL = P + "GET_NEARY_BY_USERS_URL.do";
		public static final String GET_NEWS = P + "GET_NEWS.do";
		public static final String GET_TASK_COMMENT = P + "GET_TASK_COMMENT.do";
		public static final String GET_TASK_DETAILS_URL = P + "GET_TASK_DETAILS_URL.do";
		public static final String GET_TASK_INDENT_NUMBER_BY_TASK_ID_URL = P + "GET_TASK_INDENT_NUMBER_BY_TASK_ID_URL.do";
		public static final String GET_USER_CONVERSATION_DETAILS_LIST = P + "GET_USER_CONVERSATION_DETAILS_LIST.do";
		public static final String GROB_TASK_URL = P + "GROB_TASK_URL.do";
		public static final String HANDLER_REPORT_TASK_URL = P + "HANDLER_REPORT_TASK_URL.do";
		public static final String HANDLE_FRIENDS_REQUST = P + "HANDLE_FRIENDS_REQUST.do";
		public static final String OVER_PUBLISH_TASK = P + "OVER_PUBLISH_TASK.do";
		public static final String PANDUANCERTIFICATION_URL = P + "PANDUANCERTIFICATION_URL.do";
		public static final String PAYSUCCESSACTION_WITHDRAW = P + "PAYSUCCESSACTION_WITHDRAW.do";
		public static final String PAY_TASK_MONEY_URL = P + "PAY_TASK_MONEY_URL.do";
		public static final String PERSONALDATA_URL = P + "PERSONALDATA_URL.do";
		public static final String PUBLISH_NEWS_URL = P + "PUBLISH_NEWS_URL.do";
		public static final String PUBLISH_TASK_COMMENT_URL = P + "PUBLISH_TASK_COMMENT_URL.do";
		public static final String PULISH_TASK_URL = P + "PULISH_TASK_URL.do";
		public static final String RECEIVINGTASK_URL = P + "RECEIVINGTASK_URL.do";
		public static final String REPLY_COMMENT_URL = P + "REPLY_COMMENT_URL.do";
		public static final String RUNNERS_LIST = P + "RUNNERS_LIST.do";
		public static final String SELECT_BANLCARD_URL = P + "SELECT_BANLCARD_URL.do";
		public static final String SENDTASK_URL = P + "SENDTASK_URL.do";
		public static final String SET_BANK_TIJIAO_MONEY = P + "SET_BANK_TIJIAO_MONEY.do";
		public static final String SET_BANLCARD_URL = P + "SET_BANLCARD_URL.do";
		public static final String SHARECH_FRIENDS_URL = P + "SHARECH_FRIENDS_URL.do";
		public static final String TIXIAN_MONRY_URL = P + "TIXIAN_MONRY_URL.do";
	}
}
