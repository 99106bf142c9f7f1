/*
 * Stand-in for com.ibm.dltj.util.IntPow2HashMap of the maker's own library, which no registry
 * serves: an int-to-int hash map whose capacity is a power of two. Only the members that JFST
 * calls are here.
 */
package com.ibm.dltj.util;

/**
 * Open-addressing map from int keys to int values; an absent key reads as 0.
 */
public class IntPow2HashMap {

	private static final int FREE = Integer.MIN_VALUE;

	private int[] keys;
	private int[] values;
	private int size = 0;

	/**
	 * @param log2Capacity the initial capacity is 2 to this power
	 */
	public IntPow2HashMap(int log2Capacity) {
		allocate(1 << Math.max(log2Capacity, 1));
	}

	public int get(int key) {
		int i = find(key);
		return keys[i] == key ? values[i] : 0;
	}

	public void put(int key, int value) {
		int i = find(key);
		if (keys[i] != key) {
			if (2 * (size + 1) > keys.length) {
				grow();
				i = find(key);
			}
			keys[i] = key;
			size++;
		}
		values[i] = value;
	}

	/* the slot that holds the key, or the free slot where it belongs */
	private int find(int key) {
		int mask = keys.length - 1;
		int i = (key * 0x9E3779B9) >>> 7 & mask;
		while (keys[i] != key && keys[i] != FREE) {
			i = (i + 1) & mask;
		}
		return i;
	}

	private void allocate(int capacity) {
		keys = new int[capacity];
		values = new int[capacity];
		java.util.Arrays.fill(keys, FREE);
	}

	private void grow() {
		int[] oldKeys = keys;
		int[] oldValues = values;
		allocate(oldKeys.length * 2);
		for (int j = 0; j < oldKeys.length; j++) {
			if (oldKeys[j] != FREE) {
				int i = find(oldKeys[j]);
				keys[i] = oldKeys[j];
				values[i] = oldValues[j];
			}
		}
	}
}
