package com.dalnovik.follow.ui.dronedock.remote.task;

/**
 * Declares no members, so it only tags the types that implement it.
 */
public interface DroneTaskSocket {}
