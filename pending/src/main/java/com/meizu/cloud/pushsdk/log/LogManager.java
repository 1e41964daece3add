/*
 * Collects formatted log entries in a static in-memory cache and hands them to a LogFileWriter in
 * batches; each level method also writes to logcat. Nothing is cached until init has run and the
 * writer's save path resolves. A batch is flushed on a background executor when the cache reaches
 * maxCacheSize entries, or flushDelay milliseconds after the first entry goes into an empty cache.
 * flush copies and clears the cache under its lock, cancels the pending timer, and writes outside
 * the lock.
 */
package com.meizu.cloud.pushsdk.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.cloud.pushsdk.codec.LogEncoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LogManager {
    private static LogFileWriter fileWriter;
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    private static final String TAG = "a";

    /**
     * Guarded by its own monitor; it holds at most 500 entries and drops the oldest first.
     */
    private static final ArrayList logCache = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static LogEncoder encoder;
    private static int pid;
    private static int maxCacheSize;
    private static long flushDelay;

    private static void record(String level, String tag, String message) {
        LogFileWriter writer = fileWriter;
        if (writer == null || !writer.isSavePathReady()) {
            return;
        }
        synchronized (logCache) {
            // Called before addEntry because it only posts a timer while the cache is still empty;
            // in the other order no timer would ever start.
            scheduleFlush();
            addEntry(level, tag, message);
            flushIfFull();
        }
    }

    private static void addEntry(String level, String tag, String message) {
        try {
            if (logCache.size() >= 500) {
                logCache.remove(0);
            }
            logCache.add(formatEntry(level, tag, message));
        } catch (Exception e) {
            Log.e(tag, "add logInfo error " + e.getMessage());
        }
    }

    private static String formatEntry(String level, String tag, String message) {
        // The fields are space-separated: time with milliseconds, process id, thread id, level
        // letter, tag and message.
        String logLine = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date())
                + " " + pid + " " + Thread.currentThread().getId()
                + " " + level + " " + tag + " " + message;
        if (encoder == null) {
            return logLine;
        } else {
            return encoder.encode(logLine.getBytes());
        }
    }

    // The first entry of an empty cache starts the delayed flush timer.
    private static void scheduleFlush() {
        if (!logCache.isEmpty()) {
            return;
        }
        mainHandler.postDelayed(() -> flushAsync(), flushDelay);
    }

    private static void flushIfFull() {
        if (logCache.size() >= maxCacheSize) {
            flushAsync();
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
        record("I", tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
        record("W", tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
        record("D", tag, message);
    }

    private static void flushAsync() {
        LogFileWriter writer = fileWriter;
        // If another batch holds the writer, nothing is scheduled and the entries stay cached
        // until a later record call finds the cache full.
        if (writer == null || !writer.isWritable()) {
            return;
        }
        com.meizu.cloud.pushsdk.executor.ExecutorProvider.getExecutor().execute(() -> flush());
    }

    public static void errorWithThrowable(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
        String logMsg = message + "\n" + Log.getStackTraceString(t);
        record("E", tag, logMsg);
    }

    public static void init(Context context, String dirPath) {
        // Only the first call configures the manager; later calls are ignored, even with another
        // directory.
        if (!initialized.compareAndSet(false, true)) {
            return;
        }
        pid = android.os.Process.myPid();
        // The delay is 60 seconds and a batch holds 10 entries; 7 files are kept, and each day
        // file is capped at 5 MiB (5,242,880 bytes).
        flushDelay = 60000;
        maxCacheSize = 10;
        fileWriter = new LogFileWriter(context, 7, dirPath, 1024 * 1024 * 5);
        encoder = new LogEncoder("lo");
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
        record("E", tag, message);
    }

    private static void flush() {
        ArrayList list;
        synchronized (logCache) {
            if (logCache.isEmpty()) {
                return;
            }
            // Removes the pending timer because this batch already includes its entries; the next
            // entry into the empty cache posts a new one.
            mainHandler.removeCallbacksAndMessages(null);
            list = new ArrayList<>(logCache);
            logCache.clear();
        }
        LogFileWriter writer = fileWriter;
        // A refused or failed save drops the copied batch; it is not put back into the cache.
        if (writer != null && !writer.saveLogs(list)) {
            Log.d(TAG, "save log fail");
        }
    }
}
