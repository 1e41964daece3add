/*
 * Holds one shared INSTANCE of an otherwise empty holder for task-publishing routes.
 */
package com.dalnovik.follow.ui.task.navigation;

/**
 * 任务发布相关路由
 */
public final class TaskAddRoutes {
    public static final TaskAddRoutes INSTANCE = new TaskAddRoutes();
}
