/*
 * Stores values under lower-cased keys, so put, get and containsKey treat keys that differ only in
 * case as one entry; a null key throws when toLowerCase is called.
 */
package ca.obbezo.licenseSystem.util;

import java.util.HashMap;
import java.util.Map;

public class CaseIgnoringMap<V> {
	private final Map<String, V> map = new HashMap<String, V>();
	
	public V put(String key, V value) {
		String lc_key = key.toLowerCase();
		return map.put(lc_key, value);
	}
	
	public V get(String key) {
		String lc_key = key.toLowerCase();
		return map.get(lc_key);
	}
	
	public boolean containsKey(String key) {
		String lc_key = key.toLowerCase();
		return map.containsKey(lc_key);
	}

	public int size() {
		return map.size();
	}
}
