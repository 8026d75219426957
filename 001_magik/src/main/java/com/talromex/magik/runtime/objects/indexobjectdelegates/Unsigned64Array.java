/*
 * Stores unsigned 64-bit values in a long array as their two's-complement bit patterns. setAt
 * accepts only non-negative Integer or BigInteger values below 2^64, and folds those at or above
 * 2^63 into negative longs. getAt reverses this, returning an Integer when the value fits and a
 * BigInteger otherwise.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.math.BigInteger;
import java.util.Arrays;

public class Unsigned64Array extends RawArray{
	private static final BigInteger TWO_TO_64 = BigInteger.valueOf(2).pow(64);
	private static final BigInteger TWO_TO_63 = BigInteger.valueOf(2).pow(63);
	protected long[] values;

	public Unsigned64Array() {
		this(0);
	}

	public Unsigned64Array(int size) {
		values = new long[size];
	}

	@Override
	protected RawArray newRawArray(int size) {
		return new Unsigned64Array(size);
	}

	@Override
	public Object getAt(int position) {
		long signedValue = values[position];
		if (signedValue < 0) {
			// A stored -1 reads as 2^64 - 1 = 18446744073709551615.
			return TWO_TO_64.add(BigInteger.valueOf(signedValue));
		}
		// Smaller values come back as Integer, so the type a caller receives depends on the
		// magnitude.
		if (signedValue <= Integer.MAX_VALUE){
			return (int) signedValue;
		}
		return BigInteger.valueOf(signedValue);
	}

	@Override
	public void setAt(int position, Object value) {
		values[position] = getValueFrom(value);
	}

	protected long getValueFrom(Object value) {
		return checkValue(value);
	}

	protected long checkValue(Object value) {
		// Only Integer and BigInteger are accepted; Long and every other type reach the final
		// failure.
		if (value instanceof Integer){
			long longValue = (Integer) value;
			if (longValue < 0){
				raiseValueOutsideOfRangeException(value);
			}
			return longValue;
		}	else if(value instanceof BigInteger){
			BigInteger bigIntegerValue = (BigInteger) value;
			if(bigIntegerValue.signum() == -1){
				raiseValueOutsideOfRangeException(value);
			}
			if (bigIntegerValue.compareTo(TWO_TO_63) < 0){
				return bigIntegerValue.longValue();
			} else if (bigIntegerValue.compareTo(TWO_TO_64) < 0){
				// Values from 2^63 up to 2^64 - 1 wrap to negative longs, e.g. 2^63 becomes
				// Long.MIN_VALUE.
				return bigIntegerValue.subtract(TWO_TO_64).longValue();
			} else {
				raiseValueOutsideOfRangeException(value);
			}
		}
		
		throw new GenericPrimitiveFailure();
	}

	/**
	 * Always throws, so execution never continues past a call to it.
	 */
	private void raiseValueOutsideOfRangeException(final Object value) {
		throw new GenericPrimitiveFailure();

	}
	
	@Override
	public Unsigned64Array clone() throws CloneNotSupportedException {
		final Unsigned64Array theClone=(Unsigned64Array)super.clone();
		theClone.values = Arrays.copyOf(values, values.length);
		return theClone;
	}
	
	@Override
	public long[] getRawArray() {
		return values;
	}

	@Override
	public UnderlyingDatatype underlyingDatatype() {
		return UnderlyingDatatype.UDT_U64;
	}

	@Override
	protected long[] allocateBuffer(final Object rawArray) {
		values = (long[]) rawArray;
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
