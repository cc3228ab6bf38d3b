/*
 * Keeps the user's profile, account figures, settings and assorted counters in the
 * shared-preferences file "user", opened with MODE_MULTI_PROCESS. Each setter writes one key
 * through the single editor made in the constructor and applies it asynchronously. Each getter
 * reads that key back with an empty-string, zero or false default. Money figures are stored as
 * text and parsed on read. Three static helpers format millisecond timestamps and touch no stored
 * state.
 */
package com.privinia;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserData {

	private SharedPreferences preferences;
	/**
	 * Created once and shared by every setter, so each apply writes whatever puts the editor holds
	 * at that moment.
	 */
	private SharedPreferences.Editor editor;
	private Context context;

	/**
	 * Writes nothing. The user, password and userId keys have no setters here and are filled only
	 * by the nine-argument constructor.
	 */
	public UserData(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
	}

	/**
	 * Writes the huanxin key, which the nine-argument constructor also seeds.
	 */
	@SuppressWarnings("deprecation")
	public void setHuangxinUser(String username) {
		editor.putString("huanxin", username);
		editor.apply();
	}

	/**
	 * Reads the same "user" key as getUser, so both return the same value.
	 */
	public String getPhoneNumber() {
		return preferences.getString("user", "");
	}

	public String getHuangxinUser() {
		return preferences.getString("huanxin", "");
	}

	@SuppressWarnings("deprecation")
	public void setPwdState(String pwdState) {
		editor.putString("pwdState", pwdState);
		editor.apply();
	}

	public String getpwdState() {
		return preferences.getString("pwdState", "");
	}

	public String getUser() {
		return preferences.getString("user", "");
	}

	public String getPassword() {
		return preferences.getString("password", "");
	}

	@SuppressWarnings("deprecation")
	public void setUserState(String userState) {
		editor.putString("userState", userState);
		editor.apply();
	}

	public String getUserState() {
		return preferences.getString("userState", "");
	}

	@SuppressWarnings("deprecation")
	public void setUserHead(String userHead) {
		editor.putString("userHead", userHead);
		editor.apply();
	}

	public String getUserHead() {
		return preferences.getString("userHead", "");
	}

	@SuppressWarnings("deprecation")
	public void setUserName(String userName) {
		editor.putString("userName", userName);
		editor.apply();
	}

	public String getUserName() {
		return preferences.getString("userName", "");
	}

	@SuppressWarnings("deprecation")
	public void setUserGender(String userGender) {
		editor.putString("userGender", userGender);
		editor.apply();
	}

	public String getUserGender() {
		return preferences.getString("userGender", "");
	}

	public String getUserId() {
		return preferences.getString("userId", "");
	}

	public void setUserAge(String userAge) {
		editor.putString("userAge", userAge);
		editor.apply();
	}

	public String getUserAge() {
		return preferences.getString("userAge", "");
	}

	/**
	 * Stored as the double's string form: 12.5 becomes "12.5". When the key is absent,
	 * getUserMoney parses the default "0" into 0.0.
	 */
	@SuppressWarnings("deprecation")
	public void setUserMoney(double userMoney) {
		editor.putString("userMoney", userMoney + "");
		editor.apply();
	}

	/**
	 * Double.valueOf throws NumberFormatException if the stored text is not numeric, an empty
	 * string included.
	 */
	public double getUserMoney() {
		return Double.valueOf(preferences.getString("userMoney", "0"));
	}

	@SuppressWarnings("deprecation")
	public void setIncomings(double incomings) {
		editor.putString("incomings", incomings + "");
		editor.apply();
	}

	public double getIncomings() {
		return Double.valueOf(preferences.getString("incomings", "0"));
	}

	@SuppressWarnings("deprecation")
	public void setCousumptions(double cousumptions) {
		editor.putString("cousumptions", cousumptions + "");
		editor.apply();
	}

	public double getCousumptions() {
		return Double.valueOf(preferences.getString("cousumptions", "0"));
	}

	@SuppressWarnings("deprecation")
	public void setWithdrawMoneys(double withdrawMoneys) {
		editor.putString("withdrawMoneys", withdrawMoneys + "");
		editor.apply();
	}

	public double getWithdrawMoneys() {
		return Double.valueOf(preferences.getString("withdrawMoneys", "0"));
	}

	/**
	 * Concatenating with "" turns a null argument into the text "null" instead of removing the
	 * key.
	 */
	@SuppressWarnings("deprecation")
	public void setPayPassword(String payPassword) {
		editor.putString("payPassword", payPassword + "");
		editor.apply();
	}

	public String getPayPassword() {
		return preferences.getString("payPassword", "");
	}

	@SuppressWarnings("deprecation")
	public void setVoice(boolean voiceState) {
		editor.putBoolean("voiceState", voiceState);
		editor.apply();
	}

	public boolean getVoice() {
		return preferences.getBoolean("voiceState", false);
	}

	/**
	 * Written under the switchState key, which is the key the matching getter reads.
	 */
	@SuppressWarnings("deprecation")
	public void setAaronLiState(boolean walletState) {
		editor.putBoolean("switchState", walletState);
		editor.apply();
	}

	public boolean getAaronLiState() {
		return preferences.getBoolean("switchState", false);
	}

	@SuppressWarnings("deprecation")
	public void setElseUserId(String elseUserId) {
		editor.putString("elseUserId", elseUserId);
		editor.apply();
	}

	public String getElseUserId() {
		return preferences.getString("elseUserId", "");
	}

	@SuppressWarnings("deprecation")
	public void setDtId(String dtId) {
		editor.putString("DtId", dtId);
		editor.apply();
	}

	public String getDtId() {
		return preferences.getString("DtId", "");
	}

	@SuppressWarnings("deprecation")
	public void setMiddleId(String middle) {
		editor.putString("middleId", middle);
		editor.apply();
	}

	public String getMiddleId() {
		return preferences.getString("middleId", "");
	}

	@SuppressWarnings("deprecation")
	public void setOrderId(String orderId) {
		editor.putString("orderId", orderId);
		editor.apply();
	}

	public String getOrderId() {
		return preferences.getString("orderId", "");
	}

	/**
	 * Puts all nine login fields in one batch and calls commit, so they are written synchronously
	 * before the constructor returns. A null value removes its key, as
	 * SharedPreferences.Editor.putString does.
	 */
	public UserData(Context context, String user, String password,
			String userId, String userHead, String userName, String userState,
			String pwdState, String huanxin) {
		preferences = context.getSharedPreferences("user",
				Context.MODE_MULTI_PROCESS);
		editor = preferences.edit();
		editor.putString("user", user);
		editor.putString("password", password);
		editor.putString("userId", userId);

		editor.putString("userHead", userHead);
		editor.putString("userName", userName);
		editor.putString("userState", userState);

		editor.putString("pwdState", pwdState);

		editor.putString("huanxin", huanxin);

		editor.commit();
	}

	/**
	 * Compares calendar fields in the default time zone. If the time falls in the current year and
	 * month and its day is exactly one less than today, it gets the "yesterday" label plus HH:mm.
	 * If it falls on the same day, it gets the "today" label plus HH:mm. Anything else is shown as
	 * yyyy-MM-dd. E.g. day 14 viewed on day 15 of the same month shows "yesterday", but the last
	 * day of the previous month viewed on day 1 shows the full date.
	 */
	public static String timeFrom(long time) {

		Date date = new Date(time);
		Date new_date = new Date();

		int year = date.getYear();
		int month = date.getMonth();
		int day = date.getDate();
		int new_year = new_date.getYear();
		int new_month = new_date.getMonth();
		int new_day = new_date.getDate();

		if (new_year == year && new_month == month) {
			if (new_day - day == 1) {
				return "昨天"
						+ new SimpleDateFormat("HH:mm").format(time);
			} else if (new_day == day) {
				return "今天 " + new SimpleDateFormat("HH:mm").format(time);
			}
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(time);
	}

	@SuppressWarnings("deprecation")
	public void setRemember3Rules(boolean b) {
		editor.putBoolean("3rules", b);
		editor.apply();
	}

	/**
	 * Returns false when the key was never written.
	 */
	public boolean getRemember3Rules() {
		if (preferences.contains("3rules")) {
			return preferences.getBoolean("3rules", false);
		}
		return false;
	}

	@SuppressWarnings("deprecation")
	public void setTaskBlock5(String block5) {
		editor.putString("taskBlock5", block5);
		editor.apply();
	}

	/**
	 * Returns an empty string when the key was never written; the other task-block and counter
	 * getters follow the same pattern.
	 */
	public String getTaskBlock5() {
		String block = "";
		if (preferences.contains("taskBlock5")) {
			block = preferences.getString("taskBlock5", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setTaskBlock4(String block4) {
		editor.putString("taskBlock4", block4);
		editor.apply();
	}

	public String getTaskBlock4() {
		String block = "";
		if (preferences.contains("taskBlock4")) {
			block = preferences.getString("taskBlock4", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setTaskBlock3(String block3) {
		editor.putString("taskBlock3", block3);
		editor.apply();
	}

	public String getTaskBlock3() {
		String block = "";
		if (preferences.contains("taskBlock3")) {
			block = preferences.getString("taskBlock3", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setTaskBlock2(String block2) {
		editor.putString("taskBlock2", block2);
		editor.apply();
	}

	public String getTaskBlock2() {
		String block = "";
		if (preferences.contains("taskBlock2")) {
			block = preferences.getString("taskBlock2", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setTaskBlock1(String block1) {
		editor.putString("taskBlock1", block1);
		editor.apply();
	}

	public String getTaskBlock1() {
		String block = "";
		if (preferences.contains("taskBlock1")) {
			block = preferences.getString("taskBlock1", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setfansCount(String str) {
		editor.putString("fansCount", str);
		editor.apply();
	}

	public String getfansCount() {
		String block = "";
		if (preferences.contains("fansCount")) {
			block = preferences.getString("fansCount", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setauctionCount(String str) {
		editor.putString("auctionCount", str);
		editor.apply();
	}

	public String getauctionCount() {
		String block = "";
		if (preferences.contains("auctionCount")) {
			block = preferences.getString("auctionCount", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void settaskMsgCount(String str) {
		editor.putString("taskMsgCount", str);
		editor.apply();
	}

	/**
	 * Reads taskMsgCount, the key that settaskMsgCount writes.
	 */
	public String getaskMsgCount() {
		String block = "";
		if (preferences.contains("taskMsgCount")) {
			block = preferences.getString("taskMsgCount", "");
		}
		return block;
	}

	@SuppressWarnings("deprecation")
	public void setdynamicMsgCount(String str) {
		editor.putString("dynamicMsgCount", str);
		editor.apply();
	}

	public String gedynamicMsgCount() {
		String block = "";
		if (preferences.contains("dynamicMsgCount")) {
			block = preferences.getString("dynamicMsgCount", "");
		}
		return block;
	}
	
	/**
	 * Formats millis as yyyy-MM-dd HH:mm:ss in the default time zone, while formatTime below drops
	 * the year. Each call builds its own SimpleDateFormat, so concurrent callers never share a
	 * formatter.
	 */
	public static String formatTimeLose(long time){
		Date nowTime = new Date(time);
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String t = timeFormat.format(nowTime);
	    return t;
	}
	
	public static String formatTime(long time){
		Date nowTime = new Date(time);
		SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
	    String t = timeFormat.format(nowTime);
	    return t;
	}
}
