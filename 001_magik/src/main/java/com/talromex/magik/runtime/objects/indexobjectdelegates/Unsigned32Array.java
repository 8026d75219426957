/*
 * Stores unsigned 32-bit values in an int array, keeping each value's bit pattern as a signed int.
 * setAt range-checks numbers to 0 through 4294967295 before narrowing them. getAt undoes the
 * narrowing, returning an Integer for non-negative stored ints and a BigInteger above
 * Integer.MAX_VALUE.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.math.BigInteger;
import java.util.Arrays;

public class Unsigned32Array extends RawArray {
	protected int[] values;
	/**
	 * 2^32, added to a negative stored int to recover the unsigned value.
	 */
	private static final long MAX_UNSIGNED_VALUE = 1L << 32; 

	public Unsigned32Array(){
		this(0);
	}

	public Unsigned32Array(final int size) {
		values = new int[size];
	}


	@Override
	protected RawArray newRawArray(int size) {
		return new Unsigned32Array(size);
	}

	@Override
	public Object getAt(final int position) {
		final int signedValue = values[position];
		if (signedValue < 0) {
			// A stored -1 becomes 4294967296 + -1 = 4294967295, which no longer fits an int.
			final long longValue = MAX_UNSIGNED_VALUE + signedValue;
			return BigInteger.valueOf(longValue);
		}
		return signedValue;
	}

	@Override
	public void setAt(final int position, final Object value) {
		values[position] = getValueFrom(value);
	}

	protected int getValueFrom(final Object value) {
		return checkValue(value, 0xFFFFFFFFL, 0, "unsigned word");
	}

	protected int checkValue(final Object value, final long maximum, final long minimum, final String typeName) {
		// Floating-point numbers are refused even when whole, so 3.0 fails where 3 succeeds.
		if (value instanceof Double || value instanceof Float) {
			throw new GenericPrimitiveFailure();
		}

		if (value instanceof Number) {
			final long longValue = ((Number) value).longValue();

			if (longValue <= maximum && longValue >= minimum) {
				// Narrowing keeps the low 32 bits, so 4294967295 is stored as -1.
				return (int) longValue;
			}
		}

		throw new GenericPrimitiveFailure();
	}

	@Override
	public Unsigned32Array clone() throws CloneNotSupportedException {
		final Unsigned32Array theClone=(Unsigned32Array)super.clone();
		// Copies the values so the clone does not share storage with this array.
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}
	
	@Override
	public int[] getRawArray() {
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype() {
		return UnderlyingDatatype.UDT_U32;
	}

	@Override
	protected int[] allocateBuffer(final Object rawArray) {
		// Adopts the given array as storage rather than copying it.
		values = (int[]) rawArray;
		return values;
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public void checkForBounds(final int position) {
		if(position > values.length || position < 0) {
			throw new GenericPrimitiveFailure();
		}
	}

}
