/*
 * Builds paths under apmlite/TrackInfo that are grouped by day, and reads text from them.
 */
package com.ralnevan.lite.runtime;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.digest.FileUtils2;
import com.ralnevan.lite.digest.FileUtils3;

import java.io.File;

public abstract class TrackInfoStore {
	public static long lastCheckTime = -30000;
	public static File trackFile;

	// Track info is grouped in folders by day index since the epoch
	public static String readTrackInfo(long time, String name) {
		try {
			// For example, time 172800000 maps to folder 2. Any thrown error returns its message
			// in place of the file contents.
			return FileUtils2.readText(new File(FileUtils3.getRootDir(ApmHub.context), "apmlite/TrackInfo/" + ((time - (time % 86400000)) / 86400000) + "/" + name));
		} catch (Throwable e) {
			return e.getMessage();
		}
	}

	public static File getTrackFile() {
		// Cached after the first call, so the day folder stays fixed even if the process runs past
		// a UTC day boundary.
		if (trackFile == null) {
			long currentTimeMillis = System.currentTimeMillis();
			trackFile = new File(FileUtils3.getRootDir(ApmHub.context), "apmlite/TrackInfo/" + ((currentTimeMillis - (currentTimeMillis % 86400000)) / 86400000) + "/" + ApmHub.getFileTag());
		}
		return trackFile;
	}
}
