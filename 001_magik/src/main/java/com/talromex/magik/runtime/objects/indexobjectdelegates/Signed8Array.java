/*
 * Backs an indexed object with a byte array of signed 8-bit integers. Writes are range-checked by
 * SignedXArray.checkValue to -128 to 127, and reads return Integer values. getAsByteArray, which
 * also backs getRawArray, exposes the live array. Cloning copies the array, while the byte[]
 * constructor and allocateBuffer adopt a given array as is.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate that delegates to an 8 bit signed byte array
 */
public class Signed8Array extends SignedXArray<byte[]>
{
	protected byte[] values;

	public Signed8Array()
	{
		this(0);
	}

	/**
	 * Wraps the given array without copying it, so later writes through either reference are seen
	 * by both.
	 */
	public Signed8Array(byte[] values)
	{
		this.values = values;
	}

	public Signed8Array(int size)
	{
		values = new byte[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Signed8Array(size);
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

	protected byte getValueFrom(Object value)
	{
		// For example, 127 is stored as is, while 128 exceeds Byte.MAX_VALUE and fails instead of
		// wrapping to -128.
		return (byte) checkValue(value, Byte.MAX_VALUE, Byte.MIN_VALUE, "signed byte");
	}

	@Override
	public Signed8Array clone() throws CloneNotSupportedException
	{
		Signed8Array theClone = (Signed8Array) super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	public byte[] getAsByteArray()
	{
		return values;
	}

	@Override
	public Object getRawArray()
	{
		return getAsByteArray();
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_I8;
	}

	@Override
	protected byte[] allocateBuffer(Object rawArray)
	{
		return values = (byte[]) rawArray;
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
