package cat.ereza.sounds.nasty.util.normalizer;

/*
 * Iterates over ranges of values rather than single indices.
 */

public interface RangeValueIterator {

	/**
	 * One range of indices from start to limit that all share the same value.
	 */
	public static class Element {
		public int start;
		public int limit;
		public int value;
	}

	public boolean next(Element elt);

	public void reset();
}
