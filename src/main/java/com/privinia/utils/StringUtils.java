package com.privinia.utils;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.UUID;

public class StringUtils {
	public static String Meter = "\u7c73";
	public static String Kilometer = "\u5343\u7c73";

	public static DecimalFormat strFormate(String dStr) {
		DecimalFormat dFormat = new DecimalFormat(dStr);
		return dFormat;
	}

	public static String doubleFormateStr(DecimalFormat dFormat, double dbl) {
		String str = dFormat.format(dbl);
		return str;
	}

	public static String doubleFormateStr(String flag, double dbl) {
		String castFloat = doubleFormateStr(strFormate(flag), dbl);
		return castFloat;
	}

	public static double str2double(String str) {
		double d = Double.parseDouble(str);
		return d;
	}

	/**
	 * it is for change scale to unit Meter =米, Kilometer = 千米, if the
	 * formatted scale string is 4 or more characters long this will change to
	 * Kilometers,else change to Meters
	 * 
	 * @param scale
	 * @return
	 */
	public static String formatScaleUnit(double scale) {
		// Pattern "0" rounds half-even to a whole number; four or more characters switch to
		// kilometers, e.g. 850.4 gives 850 meters, 999.6 gives "1000" and so 1 kilometer.
		String scaleStr = StringUtils.doubleFormateStr("0", scale);
		String unit = "";
		if (scaleStr.length() < 4) {
			unit = new StringBuilder(String.valueOf(scaleStr)).append(
					StringUtils.Meter).toString();
		} else {
			double c = (scale / 1000);
			String kiloScale = StringUtils.doubleFormateStr("0", c);
			unit = new StringBuilder(String.valueOf(kiloScale)).append(
					StringUtils.Kilometer).toString();
		}
		return unit;

	}

	public static String createNewPosition(double latitude, double longitude) {
		// Builds "latitude|longitude", e.g. 31.2 and 121.5 give "31.2|121.5"; formatNewPosition
		// splits it back.
		String newPosition = new StringBuilder(String.valueOf(String
				.valueOf(latitude))).append("|")
				.append(String.valueOf(longitude)).toString();
		return newPosition;
	}

	public static String[] formatNewPosition(String newPosition) {
		// "|" is a regex metacharacter and must be escaped
		String[] latlon = newPosition.split("\\|");
		return latlon;
	}

	public static String[] formatNewEnvelope(String envelope) {
		String[] extents = envelope.split("&");
		return extents;
	}

	public static double[] formatGetEnvelope(String envelope) {
		// Expects "&"-separated numbers, e.g. "1&2.5" gives {1.0, 2.5}; a non-numeric part throws
		// NumberFormatException.
		String[] extents = formatNewEnvelope(envelope);
		int count = extents.length;
		double[] newextents = new double[count];
		for (int i = 0; i < count; i++) {
			double d = str2double(extents[i]);
			newextents[i] = d;
		}
		return newextents;
	}

	public static String dbl2Str(double dbl) {
		String str = String.valueOf(dbl);
		return str;
	}

	public static String int2Str(int i) {
		return String.valueOf(i);
	}

	public static int str2Int(String i) {
		return Integer.parseInt(i);
	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isNotEmptys(String[] strs) {
		for (int i = 0; i < strs.length; i++) {
			boolean s = isNotEmpty(strs[i]);
			if (s == false)
				return false;
		}
		return true;
	}

	public static String getFullName(String path) {
		// Keeps the dot, e.g. "a/b.jpg" gives ".jpg"; a path without a dot throws
		// StringIndexOutOfBoundsException.
		String fullName = path.substring(path.lastIndexOf("."));
		return fullName;
	}

	/**
	 * @param path
	 * @return it is input path and get filetype
	 */
	public static String getFileType(String path) {
		// Drops the dot, e.g. "a/b.jpg" gives "jpg"; without a dot the whole path comes back.
		String type = path.substring(path.lastIndexOf(".") + 1, path.length());
		return type;
	}

	/**
	 * 字符遍历
	 * 
	 * @param msp
	 *            要split的字符
	 * @param spt
	 *            要为那种字符
	 * @return string[] under aim to split list.
	 */
	public static String[] Split(String msp, String spt) {
		// spt is a regular expression, so metacharacters such as "|" or "." need escaping.
		String[] strs = msp.split(spt);
		return strs;
	}

	public static String escape(String oldStr) {
		// Each backslash becomes two forward slashes, e.g. "a\b" gives "a//b".
		String newStr = oldStr.replace("\\", "//");
		return newStr;
	}

	/**
	 * it is event to change pin img file(true,else is not event)
	 * 
	 * @param position
	 * @return
	 */
	public static boolean isEvent(int position) {
		int i = position % 2;
		return i == 0;
	}

	/**
	 * 获取Marker的图片代码
	 * 
	 * @param position
	 * @return
	 */
	public static String returnMarkerNum(int position) {
		String marker = "b_poi_";
		String hl = "_hl";
		// Only the last digit is used, e.g. 12 gives "b_poi_2_hl" and 13 gives "b_poi_3"; a
		// negative position keeps its minus sign.
		String index = String.valueOf(position % 10);
		if (!isEvent(position))
			hl = "";
		String img = new StringBuilder(String.valueOf(marker)).append(index)
				.append(hl).toString();
		return img.trim();
	}

	/**
	 * it is in a certain number range position
	 * 
	 * @param position
	 * @param seed
	 * @return
	 */
	public static int overflowIndex(int position, int seed) {
		// The result takes the sign of position; a seed of 0 throws ArithmeticException.
		int overflow = position % seed;
		return overflow;
	}

	/**
	 * 获得listview选择器的值
	 * 
	 * @param position
	 * @return
	 */
	public static String getListViewDrawable(int position) {
		String header = "act_item_selector";
		// Cycles through five selectors, e.g. position 7 gives "act_item_selector2".
		String index = String.valueOf(overflowIndex(position, 5));
		String drawable = new StringBuilder(String.valueOf(header))
				.append(index).toString();
		return drawable.trim();
	}

	/**
	 * create a new GUID
	 * 
	 * @return
	 */
	public static String getGUID() {
		UUID uuid = UUID.randomUUID();
		return uuid.toString();
	}

	public static String getResourceString(Context c, int id) {
		String str = "";
		Resources res = c.getResources();
		str = res.getString(id);
		return str;
	}

	public static String getFileName(String action) {
		String newFileName = action.substring(action.lastIndexOf("/") + 1);
		return newFileName;

	}

	/**
	 * @param lpath
	 * @return
	 */
	public static String getVoiceFilePath(String lpath) {
		String name = StringUtils.getFileName(lpath);
		String path = SDCardUtils.DOWNLOADPHOTO + File.separator + name;
		return path;
	}

	/**
	 * it is get time run out
	 * 
	 * @param expirationTime
	 * @return
	 */
	public static int[] getTimeCountDown(long expirationTime) {
		return getOldTimeTask(expirationTime);

	}

	/**
	 * it is for countdown
	 * 
	 * @param expirationTime
	 *            it is date time
	 * @return int[] is array
	 */
	public static int[] getOldTimeTask(long expirationTime) {

		int[] downTime = new int[4];
		Date old = new Date();
		int day = old.getDate();
		int hour = old.getHours();
		int minute = old.getMinutes();
		int second = old.getSeconds();
		Date publish = new Date(expirationTime);
		int day1 = publish.getDate();
		int hour1 = publish.getHours();
		int minute1 = publish.getMinutes();
		int second1 = publish.getSeconds();

		// Whole days between the two dates at midnight; rounding absorbs 23- or 25-hour days
		// around daylight saving changes.
		int d = (int) Math.round((new Date(publish.getYear(),
				publish.getMonth(), day1).getTime() - new Date(old.getYear(),
				old.getMonth(), day).getTime()) / 86400000.0);
		int h = hour1 - hour;
		int m = minute1 - minute;
		int s = second1 - second;
		// Borrows run seconds, then minutes, then hours, since each borrow can push the next field
		// negative. E.g. now 10:50:40, expiry next day 09:20:10: raw {1,-1,-30,-30} becomes
		// {0,22,29,30}.
		if (s < 0) {
			m = m - 1;
			s = s + 60;
		}
		if (m < 0) {
			h = h - 1;
			m = m + 60;
		}
		if (h < 0) {
			d = d - 1;
			h = h + 24;
		}
		// Order is days, hours, minutes, seconds; a past expiration time yields negative days.
		downTime[0] = d;
		downTime[1] = h;
		downTime[2] = m;
		downTime[3] = s;

		return downTime;

	}
}
