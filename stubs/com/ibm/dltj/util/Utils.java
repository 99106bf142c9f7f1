/*
 * Stand-in for com.ibm.dltj.util.Utils of the maker's own library, which no registry serves.
 * Only the member that JFST uses is here: HashableObjectPair.
 */
package com.ibm.dltj.util;

public class Utils {

	/**
	 * A pair of objects that can be used as a hash key: equal when both parts are equal.
	 */
	public static class HashableObjectPair<L, R> {
		public final L l;
		public final R r;

		public HashableObjectPair(L l, R r) {
			this.l = l;
			this.r = r;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof HashableObjectPair))
				return false;
			HashableObjectPair<?, ?> p = (HashableObjectPair<?, ?>) o;
			return java.util.Objects.equals(l, p.l) && java.util.Objects.equals(r, p.r);
		}

		@Override
		public int hashCode() {
			return java.util.Objects.hash(l, r);
		}
	}
}
