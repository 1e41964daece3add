/*
 * Runs after ReportTask.schedule's delay, removes its own pending posts from the dispatcher's
 * handler, then posts a new ReportTask to do the actual reporting.
 */
package com.ralnevan.lite.task;

import android.content.Context;
import android.os.Handler;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.runtime.Dispatcher;
import com.ralnevan.lite.runtime.TaskExecutor;

public final class ScheduleTask implements Runnable {


    @Override
    public final void run() {
        Dispatcher.getInstance().handler.removeCallbacks(this);
        TaskExecutor executor = Dispatcher.getInstance();
        Handler handler = Dispatcher.getInstance().handler;
        Context context = ApmHub.context;
        executor.post(new ReportTask());
    }
}
