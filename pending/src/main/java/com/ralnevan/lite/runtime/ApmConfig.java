/*
 * Stores JSON configuration per app id and applies config arrays that come from the network or
 * from disk. updateConfig passes each element's single named object to ConfigEntry. It then takes
 * the object keyed by the current app id and refreshes NativeConfig from its "exception_modules"
 * npth text. Network updates also record update times per name and write both the array and those
 * times to files. getAppConfig and the query helpers read back the stored entry for the current
 * app id, and isCrashModuleEnabled calls ConfigCache.load first when that id has no entry yet.
 */
package com.ralnevan.lite.runtime;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.ICommonParams;
import com.ralnevan.lite.MonitorCrash;
import com.ralnevan.lite.WildReportHelper;
import com.ralnevan.lite.config.ConfigCache;
import com.ralnevan.lite.core.ApmEngine;
import com.ralnevan.lite.digest.ExceptionReporter;
import com.ralnevan.lite.digest.FileUtils2;
import com.ralnevan.lite.digest.FileUtils3;
import com.ralnevan.lite.digest.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApmConfig {

	public static final int clinitFlag;

	public static int getIntConfig(String... keys) {
		// -1 is passed as the fallback, so callers that compare against 1, such as
		// isLooperMonitorDisabled, treat -1 as off.
		return JsonUtils.getInt(getAppConfig(), -1, keys);
	}

	public static JSONObject getAppConfig() {
		ApmEngine engine = ApmHub.getEngine();
		engine.getClass();
		// Default app id when the common params cannot be read
		String aid = "4444";
		try {
			// Any failure while reading the params keeps the default. A params map without "aid"
			// gives the string "null" through String.valueOf.
			aid = String.valueOf(((ICommonParams) engine.commonParams).getCommonParams().get("aid"));
		} catch (Throwable ignored) {
		}
		ConfigEntry entry = (ConfigEntry) ConfigEntry.entries.get(aid);
		if (entry != null) {
			return entry.config;
		}
		// Null when no entry exists for the current id, so callers of getIntConfig and
		// getAppConfig must cope with a missing config.
		return null;
	}

	public static void updateConfig(JSONArray configs, boolean fromNet) {
		String npth;
		ExceptionReporter.log("apmconfig", "fromnet " + fromNet + " : " + configs);
		if (fromNet) {
			// A network update clears the earlier timestamps, so only names in this array end up
			// with recorded times.
			Map map = ConfigCache.updateTimes;
			if (map != null) {
				map.clear();
			}
		}
		for (int i = 0; i < configs.length(); i++) {
			try {
				JSONObject item = configs.optJSONObject(i);
				// Each element should be an object whose first key is the config name. A null
				// element or an empty object throws, the catch skips it, and later elements are
				// still handled.
				String name = item.keys().next();
				JSONObject value = item.optJSONObject(name);
				ExceptionReporter.logMessage("update config " + name + " : " + value);
				ConfigEntry.update(name, value);
				if (fromNet) {
					if (ConfigCache.updateTimes == null) {
						ConfigCache.updateTimes = new HashMap();
					}
					// The update time is stored as epoch milliseconds in string form.
					ConfigCache.updateTimes.put(name, String.valueOf(System.currentTimeMillis()));
					MonitorCrash.reInitAppLog(name);
				}
			} catch (Throwable ignored) {
			}
		}
		JSONObject appConfig = null;
		ApmEngine engine = ApmHub.getEngine();
		engine.getClass();
		String aid = "4444";
		try {
			aid = String.valueOf(((ICommonParams) engine.commonParams).getCommonParams().get("aid"));
		} catch (Throwable ignored) {
		}
		// Find the first entry that carries a config for this app id
		if (configs.length() != 0) {
			int index = 0;
			while (true) {
				if (index >= configs.length()) {
					break;
				} else if (configs.optJSONObject(index) != null && configs.optJSONObject(index).optJSONObject(aid) != null) {
					appConfig = configs.optJSONObject(index).optJSONObject(aid);
					break;
				} else {
					index++;
				}
			}
		}
		JSONObject previousNativeConfig = NativeConfig.config;
		if (appConfig != null) {
			try {
				JSONObject modules = appConfig.optJSONObject("exception_modules");
				if (modules != null) {
					npth = modules.optString("npth");
				} else {
					npth = null;
				}
				File file = new File(FileUtils3.getRootDir(ApmHub.context), "apmlite/configCrash/configNative");
				// The npth value is JSON text: it is parsed into the native config and written in
				// serialized form to configNative under the root dir.
				if (npth != null) {
					JSONObject nativeConfig = new JSONObject(npth);
					NativeConfig.config = nativeConfig;
					FileUtils2.write(file, NativeConfig.serialize(nativeConfig));
				} else {
					// Without exception_modules the native config is reset to an empty object
					// rather than kept.
					NativeConfig.config = new JSONObject();
				}
			} catch (JSONException ignored) {
			} catch (Throwable ignored) {
				WildReportHelper.ensureInstance();
			}
		}
		if (fromNet) {
			try {
				// Only network arrays are written to configFile, so arrays applied from disk are
				// not written back.
				FileUtils2.writeArray(new File(FileUtils3.getRootDir(ApmHub.context), "apmlite/configCrash/configFile"), configs);
			} catch (IOException ignored) {
			}
			try {
				if (ConfigCache.invalidFile == null) {
					// The file is built once and then reused for later writes.
					ConfigCache.invalidFile = new File(FileUtils3.getRootDir(ApmHub.context), "apmlite/configCrash/configInvalid");
				}
				FileUtils2.writeMap(ConfigCache.invalidFile, ConfigCache.updateTimes);
			} catch (Throwable ignored) {
			}
		}
	}

	public static boolean isCrashModuleEnabled(String aid) {
		if (ConfigEntry.entries.get(aid) == null) {
			ConfigCache.load();
		}
		ConfigEntry entry = (ConfigEntry) ConfigEntry.entries.get(aid);
		// True only when crash_module.switcher is exactly 1, with a missing value read as 0, and
		// the entry itself reports enabled.
		return entry != null && entry.config != null && 1 == JsonUtils.getInt(entry.config, 0, "crash_module", "switcher") && entry.isEnabled();
	}

	public static boolean isLooperMonitorDisabled() {
		return getIntConfig("custom_event_settings", "npth_simple_setting", "disable_looper_monitor") == 1;
	}

	static {
		clinitFlag = 0;
		new ConcurrentLinkedQueue();
	}
}
