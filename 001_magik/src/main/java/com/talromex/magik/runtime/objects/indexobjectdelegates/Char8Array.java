/*
 * Backs an indexed object with a byte array of 8-bit character codes. setAt accepts only a
 * Character whose code is below 256 and stores it as a byte. getAt maps the signed byte back to a
 * code from 0 to 255. Cloning copies the array, and allocateBuffer, used by RawArray.createFrom,
 * adopts a given byte array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate for 8 bit character arrays.
 */
public class Char8Array extends CharXArray
{
	protected byte[] values;

	/**
	 * Construct an empty Char8Array
	 */
	public Char8Array()
	{
		this(0);
	}

	/**
	 * Construct a Char8Array of given size
	 */
	public Char8Array(int size)
	{
		values = new byte[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Char8Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		byte b = values[index];
		// Codes 128 to 255 are held as negative bytes, and adding 0x100 restores them; for
		// example, a stored -1 returns code 255.
		if(b < 0)
			return Character.valueOf((char) (0x100 + b));
		else
			return Character.valueOf((char) b);
	}

	@Override
	public void setAt(int index, Object value)
	{
		values[index] = getValueFrom(value);
	}

	protected byte getValueFrom(Object value)
	{
		// checkValue accepts codes 0 to 255, and the byte cast wraps 128 to 255 into -128 to -1,
		// so code 200 is stored as -56.
		return (byte) checkValue(value, 256l, "char8");
	}

	@Override
	public Char8Array clone() throws CloneNotSupportedException
	{
		Char8Array theClone = (Char8Array)super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}

	@Override
	public byte[] getRawArray()
	{
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype()
	{
		return UnderlyingDatatype.UDT_C8;
	}

	@Override
	protected byte[] allocateBuffer(Object rawArray)
	{
		return values = (byte[])rawArray;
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
