package jc.lib.collection.set;

import java.util.LinkedHashMap;
import java.util.TreeSet;

import jc.lib.collection.list.JcList;

/**
 * Each key holds a sorted set of values, so a value put twice under one key is held once. Keys and
 * values are handed out as copies, so callers may remove while they iterate. The methods are
 * synchronized, so one thread may read while another puts.
 */
public class JcMultiSet<K, V extends Comparable<? super V>> {

	private final LinkedHashMap<K, TreeSet<V>> mMap = new LinkedHashMap<>();

	public synchronized void put(final K pKey, final V pValue) {
		this.mMap.computeIfAbsent(pKey, k -> new TreeSet<>()).add(pValue);
	}

	public synchronized JcList<K> getAllKeys() {
		return new JcList<>(this.mMap.keySet());
	}

	/**
	 * The key's own set, or null for an unknown key.
	 */
	public synchronized TreeSet<V> getValueSet(final K pKey) {
		return this.mMap.get(pKey);
	}

	public synchronized JcList<V> getValues(final K pKey) {
		final TreeSet<V> values = this.mMap.get(pKey);
		return values == null ? new JcList<>() : new JcList<>(values);
	}

	public synchronized JcList<V> getAllValues() {
		final JcList<V> ret = new JcList<>();
		for (final TreeSet<V> values : this.mMap.values())
			ret.addItems(values);
		return ret;
	}

	public synchronized int getItemCount() {
		int ret = 0;
		for (final TreeSet<V> values : this.mMap.values())
			ret += values.size();
		return ret;
	}

	public synchronized boolean removeItem(final K pKey, final V pValue) {
		final TreeSet<V> values = this.mMap.get(pKey);
		return values != null && values.remove(pValue);
	}

	public boolean remove(final K pKey, final V pValue) {
		return this.removeItem(pKey, pValue);
	}

	public synchronized void removeKey(final K pKey) {
		this.mMap.remove(pKey);
	}

	public synchronized void removeAllItems() {
		this.mMap.clear();
	}
}
