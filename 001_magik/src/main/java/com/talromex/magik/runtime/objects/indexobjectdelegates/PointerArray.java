/*
 * Stores arbitrary objects in an Object array for indexed objects of type UDT_OOP. It implements
 * IndexDelegate directly rather than through RawArray, so it does its own subsequence, fill, copy,
 * clone and createFrom work, and setAt stores any value as given. Copying from another delegate
 * requires the same underlying datatype. clone duplicates the array but shares the element
 * objects, and createFrom wraps a given array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.io.Serializable;
import java.util.Arrays;

public class PointerArray implements IndexDelegate, Serializable
{
	private Object[] values;

	public PointerArray() {
		this(0);
	}

	public PointerArray(int size){
		values = new Object[size];
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public IndexDelegate newOfSize(int size){
		return new PointerArray(size);
	}

	@Override
	public Object getAt(int index) {
		return values[index];
	}

	@Override
	public void setAt(int index, Object value){
		values[index] = value;
	}

	@Override
	public IndexDelegate subSeq0(int start, int length){
		PointerArray result = new PointerArray(length);
		// Range errors here come from System.arraycopy as IndexOutOfBoundsException rather than as
		// GenericPrimitiveFailure.
		System.arraycopy(values, start, result.values, 0, length);
		return result;
	}

	@Override
	public void fillWith1(Object what, int start, int end){
		// Converts the 1-based inclusive bounds to the 0-based start and exclusive end that
		// Arrays.fill expects, so fillWith1(x, 2, 4) fills indices 1 to 3.
		Arrays.fill(values, start - 1, end, what);
	}

	@Override
	public void replaceSubseq0(int start, int length, Object source, int sourceStart){
		// Only an Object[] source is accepted; any other source, including null, raises
		// GenericPrimitiveFailure.
		if(source instanceof Object[]){
			System.arraycopy(source, sourceStart, values, start, length);
			return;
		} else {
			throw new GenericPrimitiveFailure();
		}
	}

	@Override
	public void replaceSubseq0(int start, int length, IndexDelegate source, int sourceStart){
		// Both end positions are checked as exclusive bounds, so start + length may equal the
		// size.
		checkForBounds(start);
		checkForBounds(start+length);
		source.checkForBounds(sourceStart);
		source.checkForBounds(sourceStart+length);
		// Only another UDT_OOP delegate passes this test, which guarantees getRawArray returns an
		// Object[] that is compatible with arraycopy.
		if(source.underlyingDatatype() == underlyingDatatype()){
			System.arraycopy(source.getRawArray(), sourceStart, getRawArray(), start, length);
		} else {
			throw new GenericPrimitiveFailure();
		}
	}

	@Override
	public void checkForBounds(int position){
		if(position > values.length || position < 0){
			throw new GenericPrimitiveFailure();
		}
	}

	@Override
	public PointerArray clone() throws CloneNotSupportedException{
		PointerArray theClone = (PointerArray)super.clone();
		// The copy is shallow: the new array refers to the same element objects as the original.
		theClone.values = values.clone();
		return theClone;
	}

	@Override
	public Object[] getRawArray(){
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype(){
		return UnderlyingDatatype.UDT_OOP;
	}

	@Override
	public IndexDelegate createFrom(Object rawArray){
		PointerArray theClone = null;
		try {
			// Object.clone makes a shallow copy, and replacing values then makes the result share
			// the caller's array rather than this one.
			theClone = (PointerArray)super.clone();
			theClone.values = (Object[])rawArray;
		} catch(CloneNotSupportedException e) {
			SystemError.assertThat(false, getClass().getName() + " cannot clone");
		}
		return theClone;
	}
}
