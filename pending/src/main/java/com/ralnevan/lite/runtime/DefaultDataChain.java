/*
 * Supplies default values from a LogStore that is built on the first lookupDefault call and filled
 * with base, runtime and custom data; later calls read keys straight from the same store's data.
 */
package com.ralnevan.lite.runtime;

import android.content.Context;

import com.ralnevan.lite.ApmHub;
import com.ralnevan.lite.data.LogStore;

public final class DefaultDataChain extends DataChain {
	public LogStore dataStore;

	@Override
	public final Object lookupDefault(String key) {
		// Build and fill the store lazily on first lookup
		if (this.dataStore == null) {
			Context context = ApmHub.context;
			LogStore store = LogStore.newInstance();
			LogStore.initCore(store);
			LogStore.initExtra(store);
			store.collectBase();
			store.collectRuntime();
			store.collectCustom();
			this.dataStore = store;
		}
		return this.dataStore.data.opt(key);
	}
}
