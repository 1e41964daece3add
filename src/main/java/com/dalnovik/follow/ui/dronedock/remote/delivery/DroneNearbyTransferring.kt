package com.dalnovik.follow.ui.dronedock.remote.delivery;

/**
 * Declares no members, so it only tags the types that implement it.
 */
public interface DroneNearbyTransferring {}
