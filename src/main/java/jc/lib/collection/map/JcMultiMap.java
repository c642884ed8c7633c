package jc.lib.collection.map;

import java.util.LinkedHashMap;

import jc.lib.collection.list.JcList;

/**
 * Each key holds a list of values in the order they were put.
 */
public class JcMultiMap<K, V> {

	private final LinkedHashMap<K, FastEqualsList<V>> mMap = new LinkedHashMap<>();

	public void put(final K pKey, final V pValue) {
		this.mMap.computeIfAbsent(pKey, k -> new FastEqualsList<>()).add(pValue);
	}

	public JcList<K> getAllKeys() {
		return new JcList<>(this.mMap.keySet());
	}

	public FastEqualsList<V> getValues(final K pKey) {
		return this.mMap.get(pKey);
	}

	public void removeAllItems() {
		this.mMap.clear();
	}
}
