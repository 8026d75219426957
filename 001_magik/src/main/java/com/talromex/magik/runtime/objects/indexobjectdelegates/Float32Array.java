/*
 * Backs an indexed object with a float array. setAt accepts any Number and narrows it to float,
 * with values beyond the float range becoming a signed infinity. getAt widens each entry back to a
 * Double. Cloning copies the array, and allocateBuffer, used by RawArray.createFrom, adopts a
 * given float array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * A delegate for a 32 bit floating point array.
 */
public class Float32Array extends RawArray
{
	protected float[] values;

	/**
	 * Construct an empty Float32Array
	 */
	public Float32Array()
	{
		this(0);
	}

	/**
	 * Construct a Float32Array of given size
	 */
	public Float32Array(int size)
	{
		values = new float[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Float32Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		// Widening to double is exact, but it exposes the float rounding: a value written as 0.1
		// reads back as about 0.10000000149.
		return Double.valueOf(values[index]);
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	private float getValueFrom(Object value)
	{
		// Non-Number values, including null, fail before any conversion is attempted.
		if(!(value instanceof Number)) {
			throw new GenericPrimitiveFailure();
		}

		final double min = -Float.MAX_VALUE;
		final double max = Float.MAX_VALUE;
		double d = ((Number)value).doubleValue();

		// NaN fails both comparisons and matches neither inner branch, so it reaches the cast and
		// stays NaN. By contrast, 1e39 is at or above max and returns POSITIVE_INFINITY.
		if(!(min <= d && d <= max)) {
			if(d >= max) return Float.POSITIVE_INFINITY;
			else if(d <= min) return Float.NEGATIVE_INFINITY;
		}

		return (float)d;
	}

	@Override
	public Float32Array clone() throws CloneNotSupportedException
	{
		Float32Array theClone = (Float32Array)super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public float[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_F32;
	}

	@Override
	protected float[] allocateBuffer(Object rawArray)
	{
		return values = (float[])rawArray;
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
		if(position > values.length || position < 0){
			throw new GenericPrimitiveFailure();
		}
	}
}
