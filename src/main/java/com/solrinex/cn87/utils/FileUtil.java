package com.solrinex.cn87.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Cache folders and whole-file reads and writes. utils.FileUtils holds the text helpers.
 */
public class FileUtil {

	public static String getMediaCachePath(Context context) {
		return getCachePath(context, "media");
	}

	public static String getImageCachePath(Context context) {
		return getCachePath(context, "image");
	}

	public static String getDownloadCachePath(Context context) {
		return getCachePath(context, "download");
	}

	/**
	 * A sub folder of the external cache folder (the internal one when there is none); made
	 * when missing.
	 */
	private static String getCachePath(Context context, String name) {
		File root = context.getExternalCacheDir();
		if (root == null) {
			root = context.getCacheDir();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static boolean createNewDir(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isExistsFile(String path) {
		return path != null && new File(path).exists();
	}

	/**
	 * Size in bytes, 0 when the file is missing.
	 */
	public static long getFileSize(String path) {
		if (path == null) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0;
	}

	/**
	 * A file is deleted. A folder loses everything in it, and itself too when deleteRoot.
	 */
	public static void deleteFolderAndFiles(String path, boolean deleteRoot) {
		if (path != null) {
			delete(new File(path), deleteRoot);
		}
	}

	private static void delete(File file, boolean deleteSelf) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child, true);
				}
			}
			if (deleteSelf) {
				file.delete();
			}
		} else if (file.exists()) {
			file.delete();
		}
	}

	public static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		InputStream in = new FileInputStream(file);
		try {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					throw new IOException("unexpected end of " + path);
				}
				read += n;
			}
			return data;
		} finally {
			in.close();
		}
	}

	/**
	 * Writes data over the file, making its folders first. False when it fails.
	 */
	public static boolean write(String path, byte[] data) {
		if (path == null || data == null) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			MyLog.e("FileUtil", e);
			return false;
		} finally {
			close(out);
		}
	}

	/**
	 * Saves the bitmap as PNG. False when it fails.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		if (path == null || bitmap == null) {
			return false;
		}
		File parent = new File(path).getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(path);
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			MyLog.e("FileUtil", e);
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				MyLog.e("FileUtil", e);
			}
		}
	}
}
