/*
 * Backs an indexed object with a short array of 16-bit character codes. setAt accepts only a
 * Character whose code is below 65536, checked by CharXArray.checkValue, and stores it as a short.
 * getAt turns the stored short back into a Character. Cloning copies the array, while
 * allocateBuffer, called by RawArray.createFrom, adopts a given short array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate for 16 bit character arrays.
 */
public class Char16Array extends CharXArray
{
	/**
	 * RawArray's bulk copies reach this array through getRawArray and write into it directly.
	 */
	protected short[] values;

	/**
	 * Construct an empty Char16Array
	 */
	public Char16Array()
	{
		this(0);
	}

	/**
	 * Construct a Char16Array of given size
	 */
	public Char16Array(int size)
	{
		values = new short[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Char16Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		short b = values[index];
		// Codes from 32768 to 65535 are stored as negative shorts, and adding 0x10000 restores
		// them; for example, a stored -1 returns code 65535.
		if(b < 0)
			return Character.valueOf((char) (0x10000 + b));
		else
			return Character.valueOf((char) b);
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	protected short getValueFrom(Object value)
	{
		return (short) checkValue(value, 65536l, "char16");

	}

	@Override
	public Char16Array clone() throws CloneNotSupportedException
	{
		Char16Array theClone = (Char16Array)super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public short[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_C16;
	}

	@Override
	protected short[] allocateBuffer(Object rawArray)
	{
		return values = (short[])rawArray;
	}

	@Override
	public int size()
	{
		return values.length;
	}

	@Override
	public void checkForBounds(int position)
	{
		// A position equal to the length passes, because callers also use this check for exclusive
		// end positions.
		if(position > values.length || position < 0){
			throw new GenericPrimitiveFailure();
		}
	}
}
