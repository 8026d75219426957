/*
 * Tells whether a number fits a signed or unsigned integer type of 8 to 64 bits, or a float. Each
 * integer check widens the value and both bounds to BigInteger before comparing, so no bound can
 * overflow; the float check works on a double instead.
 */
package com.talromex.core.utils;

import java.math.BigInteger;

/**
 * Checks whether a number lies within the range of a raw datatype.
 */
public class ValueCheck
{
	/**
	 * 2^64 - 1 does not fit in a long, so the unsigned 64-bit check needs BigInteger bounds.
	 */
	private static final BigInteger UINT64_MAX = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	public static boolean int8RangeOK(Number value)
	{
		return inRange(value, Byte.MIN_VALUE, Byte.MAX_VALUE);
	}

	public static boolean int16RangeOK(Number value)
	{
		return inRange(value, Short.MIN_VALUE, Short.MAX_VALUE);
	}

	public static boolean int32RangeOK(Number value)
	{
		return inRange(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public static boolean int64RangeOK(Number value)
	{
		return inRange(value, Long.MIN_VALUE, Long.MAX_VALUE);
	}

	public static boolean uint8RangeOK(Number value)
	{
		return inRange(value, 0, 0xFF);
	}

	public static boolean uint16RangeOK(Number value)
	{
		return inRange(value, 0, 0xFFFF);
	}

	public static boolean uint32RangeOK(Number value)
	{
		// The L suffix keeps the bound at 4294967295; as an int literal it would be -1, and no
		// value would pass.
		return inRange(value, 0, 0xFFFFFFFFL);
	}

	public static boolean uint64RangeOK(Number value)
	{
		return inRange(value, BigInteger.ZERO, UINT64_MAX);
	}

	/**
	 * Infinities and NaN narrow to a float as they are; only a finite value beyond a float's range fails.
	 */
	public static boolean floatRangeOK(double value)
	{
		return Double.isInfinite(value) || !(Math.abs(value) > Float.MAX_VALUE);
	}

	private static boolean inRange(Number value, long min, long max)
	{
		return inRange(value, BigInteger.valueOf(min), BigInteger.valueOf(max));
	}

	private static boolean inRange(Number value, BigInteger min, BigInteger max)
	{
		// Anything but a BigInteger goes through longValue(), so a Double of 3.7 is checked as 3
		// and a BigDecimal loses its fraction.
		BigInteger exact = value instanceof BigInteger ? (BigInteger) value : BigInteger.valueOf(value.longValue());
		return exact.compareTo(min) >= 0 && exact.compareTo(max) <= 0;
	}
}
