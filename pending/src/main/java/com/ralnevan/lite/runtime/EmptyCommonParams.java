/*
 * Implements ICommonParams with placeholder values: a fresh empty map for common params, an empty
 * device id, user id zero, and null for patch info, plugin info and session id.
 */
package com.ralnevan.lite.runtime;

import com.ralnevan.lite.DeviceInfo;
import com.ralnevan.lite.ICommonParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EmptyCommonParams implements ICommonParams {
	@Override
	public final Map getCommonParams() {
		// Because the map is empty, an "aid" lookup such as the one in ApmConfig gets null.
		return new HashMap();
	}

	@Override
	public final String getDeviceId() {
		ConcurrentHashMap concurrentHashMap = DeviceInfo.params;
		return "";
	}

	@Override
	public final List getPatchInfo() {
		return null;
	}

	@Override
	public final Map getPluginInfo() {
		return null;
	}

	@Override
	public final String getSessionId() {
		return null;
	}

	@Override
	public final long getUserId() {
		return 0;
	}
}
