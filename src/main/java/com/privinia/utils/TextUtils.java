/*
 * Input checks that must match the whole string; each method throws when given null.
 */
package com.privinia.utils;

/**
 * 输入检查
 */
public class TextUtils {

	/** 11 位、以 1 开头的手机号 */
	public static boolean isPhoneNO(String phone) {
		// matches needs the whole string to fit, so a 12-digit number fails.
		return phone.matches("1\\d{10}");
	}

	/** 6-16 位密码 */
	public static boolean isPwd(String pwd) {
		return pwd.length() >= 6 && pwd.length() <= 16;
	}

	/** 15 位或 18 位（末位可为 X）身份证号 */
	public static boolean isCardNumberNO(String number) {
		return number.matches("\\d{15}|\\d{17}[\\dXx]");
	}
}
