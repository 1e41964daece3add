package com.ralnevan.lite.runtime;

public class DataChain {
	public static final DefaultDataChain DEFAULT;
	public final DefaultDataChain fallback;

	public DataChain() {
		this.fallback = DEFAULT;
	}

	/**
	 * DEFAULT itself has a null fallback, so the chain ends there and returns null.
	 */
	public Object lookup(String key) {
		DataChain dataChain = this.fallback;
		if (dataChain != null) {
			return dataChain.lookup(key);
		}
		return null;
	}

	/**
	 * Values come from the shared DEFAULT store, which is built on its first use.
	 */
	public Object lookupDefault(String key) {
		DefaultDataChain defaultDataChain = this.fallback;
		if (defaultDataChain != null) {
			return defaultDataChain.lookupDefault(key);
		}
		return null;
	}

	// DEFAULT is still null while it is built, so the default chain has no fallback
	static {
		DefaultDataChain defaultDataChain = new DefaultDataChain();
		defaultDataChain.dataStore = null;
		DEFAULT = defaultDataChain;
	}
}
