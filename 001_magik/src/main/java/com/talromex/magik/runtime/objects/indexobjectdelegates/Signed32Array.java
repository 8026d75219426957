/*
 * Backs an indexed object with an int array of signed 32-bit integers. Writes are range-checked by
 * SignedXArray.checkValue, and reads return Integer values. Cloning copies the array, while
 * allocateBuffer, used by RawArray.createFrom, adopts a given int array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate that delegates to a 32 bit signed int array
 */
public class Signed32Array extends SignedXArray
{
	protected int[] values;

	public Signed32Array()
	{
		this(0);
	}

	public Signed32Array(int size)
	{
		values = new int[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Signed32Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		return Integer.valueOf(values[index]);
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	protected int getValueFrom(Object value)
	{
		// The bounds are the full int range, so the Long 3000000000 fails while the Long -7 is
		// stored as -7. Double and Float fail even when they hold whole values.
		return checkValue(value, Integer.MAX_VALUE, Integer.MIN_VALUE, "signed word");
	}

	@Override
	public Signed32Array clone() throws CloneNotSupportedException
	{
		Signed32Array theClone = (Signed32Array) super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public int[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_I32;
	}

	@Override
	protected int[] allocateBuffer(Object rawArray)
	{
		return values = (int[]) rawArray;
	}

	@Override
	public int size()
	{
		return values.length;
	}

	@Override
	public void checkForBounds(int position)
	{
		// A position equal to the length passes, so exclusive end positions can be checked.
		if(position > values.length || position < 0)
			throw new GenericPrimitiveFailure();
	}
}
