/*
 * Decides from stored counts whether a crash may be reported, and moves crash files into an
 * archive folder named by timestamp.
 */
package com.ralnevan.lite.runtime;

import android.content.Context;

import com.ralnevan.lite.digest.CountUtils;
import com.ralnevan.lite.digest.FileUtils3;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

public final class IssueCrashLimiter {
	public Context context;
	public HashMap counts;
	public int perKeyLimit;
	public int totalLimit;

	// Keeps at most five archived files, dropping the oldest one
	public final void archiveCrashFile(File file) {
		File dir = new File(FileUtils3.getRootDir(this.context), "apmlite/issueCrashTimes");
		// Millisecond names of equal length sort as strings in age order, so list[0] after sorting
		// is the oldest file.
		file.renameTo(new File(dir, String.valueOf(System.currentTimeMillis())));
		String[] list = dir.list();
		if (list != null && list.length > 5) {
			Arrays.sort(list);
			new File(dir, list[0]).delete();
		}
	}

	public final boolean allowReport(String key) {
		if (key == null) {
			key = "default";
		}
		HashMap countMap = this.counts;
		long total = CountUtils.getCount("all", countMap);
		// Both limits are strict, and the count under "all" is the total. With perKeyLimit 3 and
		// totalLimit 10, a key at 2 with total 9 passes, while a key at 3 or a total of 10 is
		// refused.
		return CountUtils.getCount(key, countMap) < ((long) this.perKeyLimit) && total < ((long) this.totalLimit);
	}
}
