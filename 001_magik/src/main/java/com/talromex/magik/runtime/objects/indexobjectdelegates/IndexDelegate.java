package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

/**
 * A simple interface to various different underlying datatypes,
 * that allows code dealing *generically* with indexed format objects
 * to behave itself.
 */
public interface IndexDelegate extends Cloneable
{
	/**
	 * Get the size of this IndexObject
	 */
	int size();

	/**
	 * Allocate a zero-filled IndexDelegate of the same underlying
	 * datatype as this one
	 */
	IndexDelegate newOfSize(int size);

	/**
	 * Get the value at the given java index
	 */
	Object getAt(int index);

	/**
	 * Set the value at the given java index
	 */
	void setAt(int index, Object value);

	/**
	 * Extract a subsequence from this IndexDelegate
	 *
	 * From_java is the offset (from_java >= 0)
	 * to_java is the number of element to copy (to_java >= 0).
	 */
	IndexDelegate subSeq0(int from_java, int to_java);

	/**
	 * Fill the IndexDelegate with what.
	 *
	 * @param what The object to fill the sequene with
	 * @param from_java The 1-based index the sequence should start at
	 * @param to_java The 1-based index the sequence should stop at (inclusive)
	 */
	void fillWith1(Object what, int from_java, int to_java);

	/**
	 * Copy from an array
	 */
	void replaceSubseq0(int destFrom_java, int copyTotal, Object source, int sourceFrom_java);

	/**
	 * Copy from another IndexDelegate
	 */
	void replaceSubseq0(int destFrom_java, int copyTotal, IndexDelegate source, int sourceFrom_java);

	/**
	 * Check for indexing bounds (throws PrimitiveFailure if index too large or < zero.)
	 */
	void checkForBounds(int postion);

	/**
	 * Make a new IndexDelegate of the same type as this.
	 *
	 * @return a new IndexDelegate that will have the same type as this one
	 */
	IndexDelegate clone() throws CloneNotSupportedException;

	/**
	 * Get the non-indexed format (e.g. char[], short[] etc.)
	 * that is being delegated to.
	 */
	Object getRawArray();

	/**
	 * Get the underlyingDatatype this IndexDelegate uses.
	 */
	UnderlyingDatatype underlyingDatatype();

	/**
	 * Create a new IndexDelegate from the give raw array
	 *
	 * @param rawArray the raw array that should be the delegate for the new
	 *        IndexDelegate
	 * @return an IndexDelegate that will delegate to the given rawArray
	 */
	IndexDelegate createFrom(Object rawArray);
}
