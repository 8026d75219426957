/*
 * Backs an indexed object with a short array of signed 16-bit integers. setAt uses
 * SignedXArray.checkValue with the short range, so only non-floating Numbers from -32768 to 32767
 * are stored. getAt returns each entry as an Integer. Cloning copies the array, and
 * allocateBuffer, used by RawArray.createFrom, adopts a given short array without copying it.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.util.Arrays;

/**
 * IndexDelegate that delegates to a 16 bit signed short array
 */
public class Signed16Array extends SignedXArray<short[]>
{
    protected short[] values;

    public Signed16Array()
    {
        this(0);
    }

    public Signed16Array(int size)
    {
        values = new short[size];
    }

    @Override
    protected RawArray newRawArray(int size)
    {
        return new Signed16Array(size);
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

    protected short getValueFrom(Object value)
    {
        // For example, 40000 exceeds Short.MAX_VALUE and fails rather than wrapping, while -5
        // passes and the cast keeps it as -5.
        return (short) checkValue(value, Short.MAX_VALUE, Short.MIN_VALUE, "signed short");
    }

    @Override
    public Signed16Array clone() throws CloneNotSupportedException
    {
        Signed16Array theClone = (Signed16Array) super.clone();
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
        return UnderlyingDatatype.UDT_I16;
    }

    @Override
    protected short[] allocateBuffer(Object rawArray)
    {
        return values = (short[]) rawArray;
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
        if(position > values.length || position < 0)
            throw new GenericPrimitiveFailure();
    }
}
