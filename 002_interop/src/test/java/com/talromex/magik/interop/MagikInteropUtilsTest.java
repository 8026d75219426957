/*
 * Checks the conversions between Magik runtime values and Java types. It covers narrowing Magik
 * numbers, strings and symbols to Java values, defaults for unset arguments, and
 * ArithmeticException for out-of-range numbers. It also covers widening back to Integer or
 * BigInteger, result tuples, and raising a named Magik condition.
 */
package com.talromex.magik.interop;

import static com.talromex.magik.interop.MagikInteropUtils.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.runtime.objects.Char16Vector;
import com.talromex.magik.commons.runtime.objects.Symbol;
import com.talromex.magik.commons.runtime.objects.conditions.MagikException;
import com.talromex.magik.language.ResultTuple;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class MagikInteropUtilsTest
{
	/**
	 * 2^40 fits a long but not an int, so it separates the long conversion from the int and short
	 * ones.
	 */
	private static final BigInteger TWO_TO_40 = BigInteger.ONE.shiftLeft(40);

	@Test
	void convertsMagikValuesToJavaValues()
	{
		assertEquals(-5, fromMagikShort(-5));
		assertEquals(7, fromMagikInteger(7));
		// A BigInteger within long range converts to its long value, and an Integer converts to a
		// BigInteger or a double as the target needs.
		assertEquals(1L << 40, fromMagikLong(TWO_TO_40));
		assertEquals(BigInteger.valueOf(3), fromMagikBignum(3));
		assertEquals(1.5f, fromMagikFloat(1.5));
		// Infinity converts to float infinity, while a finite double too large for a float raises
		// ArithmeticException in the overflow test below, unlike Float32Array, which narrows it to
		// infinity.
		assertEquals(Float.POSITIVE_INFINITY, fromMagikFloat(Double.POSITIVE_INFINITY));
		assertEquals(2.0, fromMagikDouble(2));
		assertEquals("abc", fromMagikString(new Char16Vector("abc")));
		// Both a Char16Vector and a Symbol are accepted as a Magik string.
		assertEquals("sym", fromMagikString(Symbol.newSymbol("sym")));
		assertFalse(fromMagikBoolean(false));
	}

	@Test
	void givesTheDefaultOnlyForUnset()
	{
		// Null stands for an unset argument and yields the given default; a set value such as 3
		// wins over the default 7.
		assertTrue(fromMagikBoolean(null, true));
		assertEquals(4, fromMagikShort(null, (short) 4));
		assertEquals(7, fromMagikInteger(null, 7));
		assertEquals(8L, fromMagikLong(null, 8L));
		assertEquals(TWO_TO_40, fromMagikBignum(null, TWO_TO_40));
		assertEquals(0.5f, fromMagikFloat(null, 0.5f));
		assertEquals(0.25, fromMagikDouble(null, 0.25));
		assertEquals("none", fromMagikString(null, "none"));
		assertEquals(3, fromMagikInteger(3, 7));

		// A value of the wrong kind is refused with IllegalArgumentException instead of giving the
		// default, and the message names the value and the target type. fromMagikBoolean without a
		// default refuses null.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> fromMagikInteger("x", 7));
		assertEquals("Cannot convert x to integer", e.getMessage());
		e = assertThrows(IllegalArgumentException.class, () -> fromMagikString(5));
		assertEquals("Cannot convert 5 to String", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> fromMagikBoolean(null));
	}

	@Test
	void reportsOverflowAsArithmeticException()
	{
		// 40000 exceeds Short.MAX_VALUE, which is 32767.
		assertThrows(ArithmeticException.class, () -> fromMagikShort(40000));
		// The range check also applies to the form with a default, so a set value of 2^40 fails
		// instead of falling back to 0.
		assertThrows(ArithmeticException.class, () -> fromMagikShort(TWO_TO_40, (short) 0));
		assertThrows(ArithmeticException.class, () -> fromMagikInteger(TWO_TO_40));
		assertThrows(ArithmeticException.class, () -> fromMagikLong(BigInteger.ONE.shiftLeft(64)));
		assertThrows(ArithmeticException.class, () -> fromMagikFloat(Double.MAX_VALUE));
	}

	@Test
	void convertsJavaValuesToMagikValues()
	{
		// toMagikInteger gives an Integer while the long fits an int, and a BigInteger one step
		// past either end, so both MAX_VALUE + 1 and MIN_VALUE - 1 widen.
		assertEquals(Integer.MAX_VALUE, toMagikInteger((long) Integer.MAX_VALUE));
		assertEquals(BigInteger.valueOf(Integer.MAX_VALUE + 1L), toMagikInteger(Integer.MAX_VALUE + 1L));
		assertEquals(BigInteger.valueOf(Integer.MIN_VALUE - 1L), toMagikInteger(Integer.MIN_VALUE - 1L));
		// toMagikBignum narrows a BigInteger in int range to an Integer and returns a larger one
		// as the same instance.
		assertEquals(Integer.MIN_VALUE, toMagikBignum(BigInteger.valueOf(Integer.MIN_VALUE)));
		assertSame(TWO_TO_40, toMagikBignum(TWO_TO_40));
		assertEquals(new Char16Vector("abc"), toMagikString("abc"));
		// assertSame shows that symbols of the same name are one object.
		assertSame(Symbol.newSymbol("sym"), toMagikSymbol("sym"));

		Object[] vector = { 1, 2 };
		// toMultipleResults keeps its arguments in order, and the array stays one result instead
		// of being spread into the tuple.
		ResultTuple tuple = (ResultTuple) toMultipleResults(3, vector);
		assertArrayEquals(new Object[] { 3, vector }, tuple.getResults());
	}

	@Test
	void raisesAMagikCondition()
	{
		// The first argument names the condition and the rest are key/value pairs, rendered as
		// key=value joined by a comma and a space, with the Integer 2 printed as 2.
		MagikException e = assertThrows(MagikException.class, () -> raiseMagikCondition("bad_thing", "key1", "value1", "key2", 2));
		assertEquals("bad_thing", e.name());
		assertEquals("key1=value1, key2=2", e.getMessage());
	}
}
