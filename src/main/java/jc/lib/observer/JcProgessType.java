package jc.lib.observer;

/**
 * What a progress update reports.
 */
public enum JcProgessType {
	HASHING
}
