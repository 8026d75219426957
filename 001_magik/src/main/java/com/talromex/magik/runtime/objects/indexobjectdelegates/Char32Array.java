/*
 * Backs an indexed object with an int array of character codes. setAt accepts only a Character
 * whose code is below 65536, checked by CharXArray.checkValue, and passes it through a short.
 * Because of that short, codes of 32768 and above land in the int array as negative values, and
 * getAt undoes this before returning a Character. Cloning copies the array, while allocateBuffer,
 * used by RawArray.createFrom, adopts a given int array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate for 32 bit character arrays.
 */
public class Char32Array extends CharXArray
{
	protected int[] values;

	/**
	 * Construct an empty Char32Array
	 */
	public Char32Array()
	{
		this(0);
	}

	/**
	 * Construct a Char32Array of given size
	 */
	public Char32Array(int size)
	{
		values = new int[size];
	}

	@Override
	protected RawArray newRawArray(int size)
	{
		return new Char32Array(size);
	}

	@Override
	public Object getAt(int index)
	{
		// A negative entry is offset by 0x10000 before the char cast. For example, code 40000 is
		// stored as -25536, and -25536 + 65536 gives 40000 again.
		long b = values[index];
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

	/**
	 * The short result is sign-extended when setAt assigns it to the int array, so the char 40000
	 * becomes the short -25536 and then the int -25536.
	 */
	protected short getValueFrom(Object value)
	{
		return (short) checkValue(value, 65536l, "char32");
	}

	@Override
	public Char32Array clone() throws CloneNotSupportedException
	{
		Char32Array theClone = (Char32Array)super.clone();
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
		return UnderlyingDatatype.UDT_C32;
	}

	@Override
	protected int[] allocateBuffer(Object rawArray)
	{
		return values = (int[])rawArray;
	}

	@Override
	public int size()
	{
		return values.length;
	}

	@Override
	public void checkForBounds(int position)
	{
		// An end position equal to the length is allowed, so exclusive range ends can be checked.
		if(position > values.length || position < 0){
			throw new GenericPrimitiveFailure();
		}
	}
}
