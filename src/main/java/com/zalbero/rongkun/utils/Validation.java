package com.zalbero.rongkun.utils;

public class Validation {
	/** An 11-digit mainland mobile number. */
	public static boolean isPhoneNum(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	/** 6 to 20 letters or digits. */
	public static boolean isPassword(String s) {
		return s != null && s.matches("[A-Za-z0-9]{6,20}");
	}

	/** A 6-digit SMS code. */
	public static boolean isCaptcha(String s) {
		return s != null && s.matches("\\d{6}");
	}
}
