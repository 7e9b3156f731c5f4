package com.zalbero.rongkun.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtiles {
	/** Unix seconds as "yyyy-MM-dd HH:mm"; any other text is returned as it is. */
	public static String times(String seconds) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000L));
		} catch (NumberFormatException e) {
			return seconds;
		}
	}
}
