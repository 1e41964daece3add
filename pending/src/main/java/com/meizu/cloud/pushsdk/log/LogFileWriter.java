/*
 * Appends batches of text lines to one file per day, named "<yyyy-MM-dd>.log.txt", in a logDir
 * folder under the app's external "Logs" directory. Older files are pruned whenever a new day file
 * is created. isSavePathReady must return true before saveLogs runs, since it resolves and caches
 * savePath; otherwise openWriter throws. The writable flag works as a try-lock: openWriter claims
 * it and closeWriter releases it, so a batch that arrives while another holds the writer is
 * refused, not queued.
 */
package com.meizu.cloud.pushsdk.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogFileWriter {
    private final Context context;
    private final long maxFileSize;
    private final String logDir;
    private int maxFiles;  // 最大保留文件数

    /**
     * True while no batch holds the writer; openWriter clears it, and closeWriter or the full-file
     * path in openWriter sets it back.
     */
    private final AtomicBoolean writable = new AtomicBoolean(true);
    private final String tag = getClass().getSimpleName();
    private String savePath;

    private BufferedWriter writer;


    private void cleanOldFiles(String baseDir) {
        // A negative count becomes zero, so every matching file is then deleted.
        if (maxFiles < 0) {
            maxFiles = 0;
        }
        File dir = new File(baseDir);
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".log.txt");
            }
        });

        // The comparator puts the newest file first, so the indexes from maxFiles up are the
        // oldest: with maxFiles 7 and nine files, the two oldest are deleted.
        if (files != null && files.length > maxFiles) {
            // 按修改时间排序
            Arrays.sort(files, new FileTimeComparator());

            // 删除最旧的文件
            for (int i = maxFiles; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    private String resolveSavePath() {
        // Cached once resolved; a null result is not cached, so the storage checks and mkdirs
        // repeat on the next call.
        if (!TextUtils.isEmpty(savePath)) {
            return savePath;
        }

        if (!Objects.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            Log.w(tag, "getSavePath fail, ExternalStorageState != MEDIA_MOUNTED");
            return null;
        }

        File externalFilesDir = context.getExternalFilesDir("Logs");
        if (externalFilesDir == null) {
            Log.w(tag, "getSavePath fail, getExternalFilesDir is null");
            return null;
        }

        String documentsPath = externalFilesDir.getPath();
        if (TextUtils.isEmpty(documentsPath)) {
            Log.w(tag, "getSavePath fail, documentsPath is null");
            return null;
        }

        File filePath = new File(documentsPath, logDir);
        if (!filePath.exists() && !filePath.mkdirs()) {
            Log.w(tag, "getSavePath fail, ${filePath.path} mkdirs fail");
            return null;
        }
        savePath = filePath.getPath();
        return savePath;
    }

    private void closeWriter() {
        try {
            if (writer != null) {
                try {
                    writer.flush();
                } finally {
                    writer.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if flush or close throws, so a failed close still releases the flag for
            // the next batch.
            writer = null;
            writable.set(true);
        }
    }

    private void writeLine(String line) throws IOException {
        if (writer != null) {
            writer.write(line);
            writer.write("\r\n");
        }
    }

    /**
     * Returns false for null or empty input, when the writer cannot be opened, or on a write
     * error; closeWriter runs in every case except when another batch holds the writer.
     */
    public boolean saveLogs(List lines) {
        if (lines == null || lines.isEmpty()) {
            return false;
        }
        // Stays true while this call may own the flag; when openWriter refuses, the flag is held
        // by another batch or was already reset, so closeWriter must be skipped.
        boolean owned = true;
        try {
            if (!openWriter()) {
                owned = false;
                return false;
            }
            for (String line : (List<String>) lines) {
                writeLine(line);
            }
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (owned) {
                closeWriter();
            }
        }

        return true;
    }

    public LogFileWriter(Context ctx, int maxFileCount, String logDir, long fileSize) {
        context = ctx.getApplicationContext();
        maxFiles = maxFileCount;
        this.logDir = logDir;
        maxFileSize = fileSize;
    }

    private boolean openWriter() throws IOException {
        if (!writable.compareAndSet(true, false)) {
            return false;
        }
        // This exception reaches saveLogs with the flag claimed and owned still true, so
        // closeWriter there releases the flag.
        if (TextUtils.isEmpty(savePath)) {
            throw new IOException("create " + savePath + " failed");
        }
        // The date is taken when the writer opens, so the whole batch goes to that day's file.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File logFile = new File(savePath, date + ".log.txt");
        if (!logFile.exists()) {
            boolean createResult = logFile.createNewFile();
            if (!createResult) {
                android.util.Log.e(tag, "create new file " + date + " failed");
            } else {
                // The new file is counted among the kept ones.
                cleanOldFiles(savePath);
            }
        } else {
            // Only an existing file is size-checked; once today's file reaches maxFileSize, every
            // later batch that day is refused. The flag is reset here because saveLogs skips
            // closeWriter when this returns false.
            if (logFile.length() >= maxFileSize) {
                writable.set(true);
                return false;
            }
        }
        // Append mode keeps earlier batches of the same day, and FileWriter also creates the file
        // if createNewFile failed above.
        writer = new BufferedWriter(new FileWriter(logFile, true));
        return true;
    }

    public boolean isWritable() {
        return writable.get();
    }

    public boolean isSavePathReady() {
        return resolveSavePath() != null;
    }

    // 文件比较器
    public static final class FileTimeComparator implements Comparator<File> {
        public int compare(File f1, File f2) {
            // Long.compare(0, a - b) reverses the last-modified order: a newer f1 gives a positive
            // difference and so a negative result, which sorts the newest file first.
            return Long.compare(0, f1.lastModified()-f2.lastModified());
        }
    }
}
