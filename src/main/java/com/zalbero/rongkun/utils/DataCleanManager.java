package com.zalbero.rongkun.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** Sizes and clears the app's cache folders. */
public class DataCleanManager {
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/** Deletes the files in the folder, and in its sub-folders; the folders stay. */
	public static void deleteFilesByDirectory(File directory) {
		File[] files = directory == null ? null : directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				deleteFilesByDirectory(item);
			} else {
				item.delete();
			}
		}
	}

	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File item : files) {
				size += item.isDirectory() ? getFolderSize(item) : item.length();
			}
		}
		return size;
	}

	/** A size in bytes as e.g. "0.00KB", "1.50MB". */
	public static String getFormatSize(double size) {
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
	}
}
