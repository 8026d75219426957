package com.talromex.magik.runtime.objects.helpers;

import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;

import java.math.BigInteger;

/**
 * Converts numbers to the smallest Magik number type that holds them.
 */
public class NumberHelper
{
	public static Object longToSmallestType(long value)
	{
		return UnderlyingDatatype.UDT_I64.rawBytesToBinary(value);
	}

	public static Object toSmallestType(BigInteger value)
	{
		return value.bitLength() < Integer.SIZE ? (Object) value.intValue() : value;
	}
}
