/*
 * Loads pictures at a reduced size, rescales them, and writes them out as JPEG files.
 * revitionImageSize first reads only the bounds. It then decodes with a power-of-two sample size,
 * so neither side exceeds 1000 pixels. saveMyBitmap and compressBmpToFile store a bitmap at JPEG
 * quality 80 and create the folder as needed.
 */
package com.zalbero.rongkun.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picture helpers for the avatar and cover uploads. */
public class Bimp {
	/** The picture at path, halved until it fits in 1000 x 1000. */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A bounds-only decode leaves outWidth non-positive when the file can't be read as an
		// image.
		if (options.outWidth <= 0) {
			throw new IOException("not a picture: " + path);
		}
		int sample = 1;
		// For example, 3000 x 2000 gives sample 4 (750 x 500), while a side of exactly 1000 keeps
		// sample 1.
		while (options.outWidth / sample > 1000 || options.outHeight / sample > 1000) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void compressBmpToFile(Bitmap bmp, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			// The stream is closed even when compress throws.
			out.close();
		}
	}

	public static Bitmap getBitmap(Bitmap bmp, int width, int height) {
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public static void saveMyBitmap(String dir, String fileName, Bitmap bmp) throws IOException {
		compressBmpToFile(bmp, new File(dir, fileName));
	}
}
