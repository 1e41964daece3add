package com.dalnovik.follow.ui.scenicmaterials.remote;

/**
 * Marker interface with no members and no behaviour of its own.
 */
public interface ScenicClipSaving {}
