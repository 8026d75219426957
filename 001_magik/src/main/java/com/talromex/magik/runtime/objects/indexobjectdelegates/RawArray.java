package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;

import java.io.Serializable;

/**
 * This is a parent class to those IndexDelegates that just delegate
 * to java arrays.
 *
 * Secretly it is also responcible for CloneSupport and implementation of
 * Serializable
 */
public abstract class RawArray implements IndexDelegate, Serializable
{
	/**
	 * Allocate the buffer used by the delegatee.
	 *
	 * @return The buffer that was allocated.
	 */
	protected abstract Object allocateBuffer(Object rawArray);

	/**
	 * Creates a new, empty RawArray (with the delegatee of the correct type)
	 */
	protected abstract RawArray newRawArray(int size);

	@Override
	public abstract int size();

	@Override
	public IndexDelegate newOfSize(int size)
	{
		// The new array is zero-filled by Java's default initialisation.
		return newRawArray(size);
	}

	@Override
	public IndexDelegate subSeq0(int from_java, int to_java)
	{
		// to_java is a length, not an end index. The start and end offsets are both checked, and
		// the end may equal the size. With size 10, subSeq0(7, 3) copies 7..9 and subSeq0(8, 3)
		// fails.
		checkForBounds(from_java);
		checkForBounds(from_java + to_java);
		RawArray result = newRawArray(to_java);
		System.arraycopy(getRawArray(), from_java, result.getRawArray(), 0,
			to_java);

		return result;
	}

	@Override
	public void fillWith1(Object what, int from_java, int to_java)
	{
		int dest_i;
		// Bounds arrive 1-based and inclusive, so fillWith1(x, 2, 4) sets java indices 1..3.
		from_java--; //Convert from_java to sane indexing
		to_java--; //Convert to_java to sane indexing

		checkForBounds(from_java);
		checkForBounds(to_java);

		// If from_java is greater than to_java, nothing is written.
		for(dest_i = from_java; dest_i <= to_java; dest_i++){
			// Each element goes through setAt, so type and range checks apply. A failure partway
			// leaves the earlier elements already written.
			setAt(dest_i, what);
		}
	}

	@Override
	public void replaceSubseq0(int destFrom_java, int copyTotal, Object source,
		int sourceFrom_java)
	{
		int src_i;
		int dest_i;
		IndexFormatMixin indexedObject;

		checkForBounds(destFrom_java);
		checkForBounds(destFrom_java + copyTotal);

		// Destination bounds are checked before the source type, so either can cause the failure.
		if(source instanceof IndexFormatMixin) {
			indexedObject = (IndexFormatMixin)source;
		} else {
			throw new GenericPrimitiveFailure();
		}

		indexedObject.checkForBounds(sourceFrom_java);
		indexedObject.checkForBounds(sourceFrom_java + copyTotal);

		for(dest_i = destFrom_java, src_i = sourceFrom_java; src_i < sourceFrom_java + copyTotal; src_i++, dest_i++){
			// Each element is converted through setAt, which allows a copy between different
			// element types. A failing element leaves the earlier ones already copied.
			setAt(dest_i, indexedObject.at0(src_i));
		}
	}

	@Override
	public void replaceSubseq0(int destFrom_java, int copyTotal, IndexDelegate source,
		int sourceFrom_java)
	{
		checkForBounds(destFrom_java);
		checkForBounds(destFrom_java + copyTotal);
		source.checkForBounds(sourceFrom_java);
		source.checkForBounds(sourceFrom_java + copyTotal);

		// The raw copy needs an identical datatype. A different datatype fails even when its
		// values would convert.
		if(source.underlyingDatatype() == underlyingDatatype()){
			System.arraycopy(source.getRawArray(), sourceFrom_java, getRawArray(), destFrom_java,
				copyTotal);
		} else {
			throw new GenericPrimitiveFailure();
		}
	}

	@Override
	public abstract void checkForBounds(int postion);

	@Override
	public RawArray clone() throws CloneNotSupportedException
	{
		// Shallow: subclasses replace their buffer after calling this.
		return (RawArray) super.clone();
	}

	@Override
	public IndexDelegate createFrom(Object rawArray) {
		RawArray theClone = null;
		try {
			// The shallow clone keeps the subclass type, then adopts rawArray without copying it,
			// and the receiver's own buffer is untouched.
			theClone = (RawArray)super.clone();
			theClone.allocateBuffer(rawArray);
		} catch(CloneNotSupportedException e) {
			SystemError.assertThat(false, getClass().getName() + " cannot clone");
		}
		return theClone;
	}
}
