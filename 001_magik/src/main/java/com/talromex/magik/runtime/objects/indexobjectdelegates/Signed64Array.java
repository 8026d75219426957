/*
 * Backs an indexed object with a long array of signed 64-bit integers. Reads return an Integer
 * when the value fits in 32 bits and a BigInteger otherwise. Writes accept exactly those two
 * types, as checked in checkValue. Cloning copies the array, and allocateBuffer, used by
 * RawArray.createFrom, adopts a given long array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * IndexDelegate that delegates to a 64 bit signed long array
 */
public class Signed64Array extends RawArray
{
	protected long[] values;

	/**
	 * Construct an empty Signed64Array
	 */
	public Signed64Array()
	{
		this(0);
	}

	/**
	 * Construct a Signed64Array with the given size
	 */
	public Signed64Array(int size)
	{
		values = new long[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Signed64Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		long value = values[index];
		// For example, 2147483647 comes back as an Integer, while 2147483648 comes back as a
		// BigInteger.
		if(value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE){
			return (int)value;
		} else {
			return BigInteger.valueOf(value);
		}
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	protected long getValueFrom(Object value)
	{
		return checkValue(value);
	}

	protected long checkValue(Object value){
		if(value instanceof BigInteger){
			final BigInteger big = (BigInteger) value;
			// The round trip through longValue detects values outside the long range: 2^63 has a
			// longValue of -2^63, which converts back to a different BigInteger, so it fails.
			if(big.equals(BigInteger.valueOf(big.longValue()))){
				return big.longValue();
			}
			throw new GenericPrimitiveFailure();
		} else if(value instanceof Integer){
			return ((Integer)value).intValue();
		} else {
			// Any type other than BigInteger or Integer, including Long and null, raises
			// GenericPrimitiveFailure.
			throw new GenericPrimitiveFailure();
		}
	}

	@Override
	public Signed64Array clone() throws CloneNotSupportedException
	{
		Signed64Array theClone = (Signed64Array) super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public long[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_I64;
	}

	@Override
	protected long[] allocateBuffer(Object rawArray)
	{
		return values = (long[]) rawArray;
	}

	@Override
	public int size()
	{
		return values.length;
	}

	@Override
	public void checkForBounds(int position)
	{
		// An end position equal to the length is accepted, so exclusive range ends can be checked.
		if(position > values.length || position < 0)
			throw new GenericPrimitiveFailure();
	}
}
