/*
 * Collects the hub's parameters and passes them with ReportSettings to the default
 * CrashDispatcher. schedule posts the shared ScheduleTask with a 100 ms delay, and that task later
 * posts a fresh ReportTask.
 */
package com.ralnevan.lite.task;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.dispatch.CrashDispatcher;
import com.ralnevan.lite.runtime.Dispatcher;
import com.ralnevan.lite.runtime.TaskExecutor;
import com.ralnevan.lite.settings.ReportSettings;

import java.util.HashMap;

public final class ReportTask implements Runnable {
    /**
     * A single shared instance, so ScheduleTask's removeCallbacks(this) matches every earlier post
     * of it.
     */
    public static final ScheduleTask task = new ScheduleTask();

    public static void schedule() {
        TaskExecutor dispatcher = Dispatcher.getInstance();
        dispatcher.postDelayed(task, 100L);
    }

    @Override
    public final void run() {
        HashMap<String, Object> config;
        try {
            config = ApmHub.getInstance().getParams();
        } catch (Throwable e) {
            // A failure to read parameters does not stop the report; it proceeds with a null
            // config.
            config = null;
        }
        try {
            CrashDispatcher.getDefault().report(config, ReportSettings.get());
        } catch (Throwable ignore) {
        }
    }
}
