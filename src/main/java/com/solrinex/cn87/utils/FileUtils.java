/*
 * Writes a string to a file, replacing what was there, and reads a file back as text. Both methods
 * catch their own I/O errors and print them instead of throwing, so a caller learns of a failure
 * only through the returned value, or not at all.
 */
package com.solrinex.cn87.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
	/**
	 * 
	 * @Description: 将字符串写入文件
	 * @param filePath
	 * @param content
	 */
	public static void writeStringToFile(String filePath, String content) {
		// FileWriter is opened without the append flag, so it truncates the file and the content
		// replaces the old text. A failure here is logged and printed, and the method then returns
		// normally.
		try (FileWriter fw = new FileWriter(filePath);
				BufferedWriter bw = new BufferedWriter(fw)) {
			bw.write("");
			bw.flush();
			bw.write(content);
			bw.close();
			fw.close();
		} catch (Exception e) {
			MyLog.d("写入成功", "写入失败" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Description: 根据path路径读取文件中的内容
	 * @param path
	 *            读取的文件路径
	 * @return String
	 */
	public static String readStringFromFile(String path) {
		// 读取文件
		File file = new File(path);
		if (file.exists()) {
			FileReader reader;
			try {
				reader = new FileReader(file);
				BufferedReader bReader = new BufferedReader(reader);// 包装读取文件
				StringBuilder sb = new StringBuilder();
				String s = "";
				try {
					// Each line gets a trailing newline, so "a\r\nb" comes back as "a\nb\n". Every
					// line is also echoed to standard output.
					while ((s = bReader.readLine()) != null) {
						sb.append(s + "\n");
						System.out.println(s);

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					bReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// If a read error ends the loop early, the lines read so far are still returned.
				return sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			}
		} else {
			// A missing path gives an empty string, the same result as an empty file.
			return "";
		}
	}

}
