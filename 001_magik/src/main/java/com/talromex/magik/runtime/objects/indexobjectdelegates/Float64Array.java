/*
 * Backs an indexed object with a double array. setAt accepts any Number through doubleValue and
 * fails for every other value, including null. getAt autoboxes the entry to a Double. Cloning
 * copies the array, and allocateBuffer, used by RawArray.createFrom, adopts a given double array
 * without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * A delegate for a 64 bit floating point array.
 */
public class Float64Array extends RawArray
{
	protected double[] values;

	/**
	 * Construct an empty Float64Array
	 */
	public Float64Array()
	{
		this(0);
	}

	/**
	 * Construct a Float64Array of given size
	 */
	public Float64Array(int size)
	{
		values = new double[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Float64Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		return values[index];
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	private double getValueFrom(Object value)
	{
		if(value instanceof Number) {
			// Whole numbers above 2^53 can round; for example, the Long 9007199254740993 is stored
			// as 9007199254740992.
			return ((Number)value).doubleValue();
		}

		throw new GenericPrimitiveFailure();
	}

	@Override
	public Float64Array clone() throws CloneNotSupportedException
	{
		Float64Array theClone = (Float64Array)super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public double[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_F64;
	}

	@Override
	protected double[] allocateBuffer(Object rawArray)
	{
		return values = (double[])rawArray;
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
		if(position > values.length || position < 0){
			throw new GenericPrimitiveFailure();
		}
	}
}
