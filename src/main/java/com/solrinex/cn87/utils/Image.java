package com.solrinex.cn87.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture file (an avatar) to JPEG bytes.
 */
public class Image {

	private static final int MAX_SIDE = 500;

	/**
	 * The picture scaled so that its longer side is at most maxSide px, as JPEG of quality 90.
	 * Null when the file can't be decoded.
	 */
	public static byte[] resizeImg(String path, float maxSide) {
		Bitmap bitmap = decode(path, maxSide);
		if (bitmap == null) {
			return null;
		}
		byte[] data = compress(bitmap, 90);
		bitmap.recycle();
		return data;
	}

	/**
	 * The picture scaled to a 500 px side, as JPEG of at most maxBytes: the quality goes down
	 * in steps of 10 to no less than minQuality, then the side is halved and it starts again.
	 * Null when the file can't be decoded or no result fits.
	 */
	public static byte[] resizeImg(String path, int maxBytes, int minQuality) {
		Bitmap bitmap = decode(path, MAX_SIDE);
		while (bitmap != null) {
			for (int quality = 90; quality >= Math.max(minQuality, 1); quality -= 10) {
				byte[] data = compress(bitmap, quality);
				if (data.length <= maxBytes) {
					bitmap.recycle();
					return data;
				}
			}
			if (bitmap.getWidth() < 32 || bitmap.getHeight() < 32) {
				bitmap.recycle();
				return null;
			}
			Bitmap half = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
			bitmap.recycle();
			bitmap = half;
		}
		return null;
	}

	private static Bitmap decode(String path, float maxSide) {
		if (path == null || maxSide <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		if (side <= 0) {
			return null;
		}
		// Decodes at the largest power-of-two reduction that stays above maxSide, then scales.
		int sample = 1;
		while (side / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSide) {
			float scale = maxSide / longer;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		return bitmap;
	}

	private static byte[] compress(Bitmap bitmap, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}
