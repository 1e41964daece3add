/*
 * Turns log text into a JSON array of lines. readLogcat dumps logcat to a file using the
 * configured count and level, and readLogFile reads it back line by line.
 */
package com.ralnevan.lite.runtime;

import android.text.TextUtils;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.WildReportHelper;
import com.ralnevan.lite.digest.IoUtils;
import com.ralnevan.lite.digest.LogcatUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;

public abstract class LogcatReader {
	public static JSONArray readLogFile(String path) {
		if (TextUtils.isEmpty(path)) {
			// A null or empty path returns null, and so does any read error. An empty file gives
			// an empty array.
			return null;
		}
		JSONArray lines = new JSONArray();
		BufferedReader bufferedReader = null;
		try {
			bufferedReader = new BufferedReader(new FileReader(path));
			File file = new File(path);
			// Only the last 500 KB of the file are read
			if (file.length() > 512000) {
				// The skip lands at an arbitrary point, so the first element may be a partial
				// line.
				bufferedReader.skip(file.length() - 512000);
			}
			while (true) {
				String line = bufferedReader.readLine();
				if (line == null) {
					return lines;
				}
				lines.put(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the reader on every path, including the early returns inside the loop.
			IoUtils.closeQuietly(bufferedReader);
		}
	}

	public static JSONArray readLogcat(String str) {
		ConfigManager configManager = ApmHub.configManager;
		int logcatDumpCount = configManager.getLogcatDumpCount();
		int logcatLevel = configManager.getLogcatLevel();
		try {
			return readLogFile(LogcatUtils.dumpLogcat(logcatDumpCount, logcatLevel, str).getAbsolutePath());
		} catch (Throwable ignored) {
			// Any failure in dumping or reading returns null instead of throwing.
			WildReportHelper.ensureInstance();
			return null;
		}
	}
}
