package jc.lib.container.collection.array;

/**
 * FAST moves the last item into the hole, KEEP_ORDER shifts the later items down by one.
 */
public enum JcArrayListRemovalMode {
	FAST, KEEP_ORDER
}
