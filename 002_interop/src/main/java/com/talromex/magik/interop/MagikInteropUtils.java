/*
 * Converts values between Java types and the Magik runtime's representations. Small integers
 * arrive as Integer, bignums as BigInteger, floats as Double, strings as Char16Vector or Symbol,
 * and booleans as Boolean. Each one-argument fromMagik method rejects null. Each two-argument form
 * returns its default for null, but only after the type checks have failed. Out-of-range numbers
 * throw ArithmeticException, and values of the wrong type throw the IllegalArgumentException built
 * by newBadArgsError. The toMagik methods go the other way, mostly by boxing or by asking
 * NumberHelper for the smallest fitting type.
 */
package com.talromex.magik.interop;

import com.talromex.magik.commons.runtime.objects.Char16Vector;
import com.talromex.magik.commons.runtime.objects.Symbol;
import com.talromex.magik.language.ResultTuple;
import com.talromex.magik.runtime.objects.Condition;
import com.talromex.magik.runtime.objects.helpers.NumberHelper;

import java.math.BigInteger;

/** Conversions between Java values and Magik values. */
public class MagikInteropUtils
{
	/**
	 * These are format patterns: newBadArgsError puts the rejected value in place of %s.
	 */
	public static final String EXPECTED_TYPE_BOOLEAN = "Cannot convert %s to boolean";

	public static final String EXPECTED_TYPE_SIGNED16 = "Cannot convert %s to short";

	public static final String EXPECTED_TYPE_SIGNED32 = "Cannot convert %s to integer";

	public static final String EXPECTED_TYPE_SIGNED64 = "Cannot convert %s to long";

	public static final String EXPECTED_TYPE_SINGLE = "Cannot convert %s to float";

	public static final String EXPECTED_TYPE_FLOAT = "Cannot convert %s to double";

	public static final String EXPECTED_TYPE_STRING = "Cannot convert %s to String";

	public static final String EXPECTED_TYPE_BIGNUM = "Cannot convert %s to BigInteger";

	public static final String EXPECTED_TYPE_SIMPLE_VECTOR = "Cannot convert %s to Object[]";

	public static boolean fromMagikBoolean(Object magikValue)
	{
		// A null value is not a Boolean, so this one-argument form throws IllegalArgumentException
		// for null.
		if (magikValue instanceof Boolean)
		{
			return (Boolean) magikValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_BOOLEAN, magikValue);
	}

	public static boolean fromMagikBoolean(Object magikValue, boolean defaultValue)
	{
		if (magikValue instanceof Boolean)
		{
			return (Boolean) magikValue;
		}

		// Null is checked only after the type checks, so any other non-null type still throws.
		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_BOOLEAN, magikValue);
	}

	public static short fromMagikShort(Object magikValue)
	{
		if (magikValue instanceof Integer)
		{
			int i = ((Integer) magikValue).intValue();

			// For example, 40000 exceeds Short.MAX_VALUE (32767) and throws, while -32768 passes.
			if (i < Short.MIN_VALUE || i > Short.MAX_VALUE)
			{
				throw new ArithmeticException();
			}

			return (short) i;
		}
		else if (magikValue instanceof BigInteger)
		{
			// A bignum is always out of range here
			throw new ArithmeticException();
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED16, magikValue);
	}

	public static short fromMagikShort(Object magikValue, short defaultValue)
	{
		if (magikValue instanceof Integer)
		{
			int i = ((Integer) magikValue).intValue();

			if (i < Short.MIN_VALUE || i > Short.MAX_VALUE)
			{
				throw new ArithmeticException();
			}

			return (short) i;
		}
		else if (magikValue instanceof BigInteger)
		{
			// A bignum is always out of range here
			throw new ArithmeticException();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED16, magikValue);
	}

	public static int fromMagikInteger(Object magikValue)
	{
		if (magikValue instanceof Integer)
		{
			// Every Integer fits an int. Only a BigInteger can overflow, and that case throws
			// below.
			return ((Integer) magikValue).intValue();
		}
		else if (magikValue instanceof BigInteger)
		{
			// A bignum is always out of range here
			throw new ArithmeticException();
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED32, magikValue);
	}

	public static int fromMagikInteger(Object magikValue, int defaultValue)
	{
		if (magikValue instanceof Integer)
		{
			return ((Integer) magikValue).intValue();
		}
		else if (magikValue instanceof BigInteger)
		{
			// A bignum is always out of range here
			throw new ArithmeticException();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED32, magikValue);
	}

	public static long fromMagikLong(Object magikValue)
	{
		if (magikValue instanceof Integer)
		{
			// An Integer always widens to a long without loss.
			return ((Integer) magikValue).longValue();
		}
		else if (magikValue instanceof BigInteger)
		{
			// Throws if the bignum does not fit in 64 bits
			return ((BigInteger) magikValue).longValueExact();
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED64, magikValue);
	}

	public static long fromMagikLong(Object magikValue, long defaultValue)
	{
		if (magikValue instanceof Integer)
		{
			return ((Integer) magikValue).longValue();
		}
		else if (magikValue instanceof BigInteger)
		{
			// Throws if the bignum does not fit in 64 bits
			return ((BigInteger) magikValue).longValueExact();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_SIGNED64, magikValue);
	}

	public static BigInteger fromMagikBignum(Object magikValue)
	{
		if (magikValue instanceof BigInteger)
		{
			return (BigInteger) magikValue;
		}
		else if (magikValue instanceof Integer)
		{
			// For example, Integer 5 becomes BigInteger 5. No range check is needed.
			return BigInteger.valueOf(((Integer) magikValue).longValue());
		}

		throw newBadArgsError(EXPECTED_TYPE_BIGNUM, magikValue);
	}

	public static BigInteger fromMagikBignum(Object magikValue, BigInteger defaultValue)
	{
		if (magikValue instanceof BigInteger)
		{
			return (BigInteger) magikValue;
		}
		else if (magikValue instanceof Integer)
		{
			return BigInteger.valueOf(((Integer) magikValue).longValue());
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_BIGNUM, magikValue);
	}

	public static float fromMagikFloat(Object magikValue)
	{
		if (magikValue instanceof Double)
		{
			// For example, 1.0e39 is above Float.MAX_VALUE (about 3.4e38), so it narrows to
			// infinity and is rejected. Double infinities and NaN pass through unchanged. Tiny
			// values may round to zero with no error.
			double result = ((Double) magikValue).doubleValue();

			// A finite double too large for a float becomes infinite when narrowed;
			// report that as an overflow.
			if (Float.isInfinite((float) result) && !Double.isInfinite(result))
			{
				throw new ArithmeticException();
			}

			return (float) result;
		}
		else if (magikValue instanceof Number)
		{
			// Integer and BigInteger go through floatValue with no range check. For example,
			// 16777217 becomes 16777216.0f, and a huge BigInteger becomes infinity.
			return ((Number) magikValue).floatValue();
		}

		throw newBadArgsError(EXPECTED_TYPE_SINGLE, magikValue);
	}

	public static float fromMagikFloat(Object magikValue, float defaultValue)
	{
		if (magikValue instanceof Double)
		{
			double result = ((Double) magikValue).doubleValue();

			// A finite double too large for a float becomes infinite when narrowed;
			// report that as an overflow.
			if (Float.isInfinite((float) result) && !Double.isInfinite(result))
			{
				throw new ArithmeticException();
			}

			return (float) result;
		}
		else if (magikValue instanceof Number)
		{
			return ((Number) magikValue).floatValue();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_SINGLE, magikValue);
	}

	public static double fromMagikDouble(Object magikValue)
	{
		if (magikValue instanceof Number)
		{
			// Any Number is accepted, including BigInteger; one too large for a double gives
			// infinity instead of an error.
			return ((Number) magikValue).doubleValue();
		}

		throw newBadArgsError(EXPECTED_TYPE_FLOAT, magikValue);
	}

	public static double fromMagikDouble(Object magikValue, double defaultValue)
	{
		if (magikValue instanceof Number)
		{
			return ((Number) magikValue).doubleValue();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_FLOAT, magikValue);
	}

	public static String fromMagikString(Object magikValue)
	{
		// Both Magik strings and symbols map to their text through toString.
		if (magikValue instanceof Char16Vector || magikValue instanceof Symbol)
		{
			return magikValue.toString();
		}

		throw newBadArgsError(EXPECTED_TYPE_STRING, magikValue);
	}

	public static String fromMagikString(Object magikValue, String defaultValue)
	{
		if (magikValue instanceof Char16Vector || magikValue instanceof Symbol)
		{
			return magikValue.toString();
		}

		if (magikValue == null)
		{
			return defaultValue;
		}

		throw newBadArgsError(EXPECTED_TYPE_STRING, magikValue);
	}

	public static Object toMagikBoolean(boolean result)
	{
		// Autoboxes to Boolean, the form fromMagikBoolean accepts back.
		return result;
	}

	public static Object toMagikInteger(int result)
	{
		// Autoboxes to Integer, matching the small-integer form the fromMagik methods expect.
		return result;
	}

	public static Object toMagikInteger(long result)
	{
		// Use Magik's conversion to the smallest fitting number type
		return NumberHelper.longToSmallestType(result);
	}

	public static Object toMagikBignum(BigInteger result)
	{
		// Values that fit a smaller number type are converted to it
		return NumberHelper.toSmallestType(result);
	}

	public static Object toMagikDouble(double result)
	{
		return result;
	}

	public static Object toMagikString(String result)
	{
		// Null is rejected here before a Char16Vector is built.
		if (result == null)
		{
			throw new NullPointerException();
		}

		return new Char16Vector(result);
	}

	public static Object toMagikSymbol(String result)
	{
		return Symbol.newSymbol(result);
	}

	public static Object toMultipleResults(Object... results)
	{
		// The varargs array is passed as one array to build a single ResultTuple.
		return ResultTuple.createTupleNoScatter(results);
	}

	public static Object raiseMagikCondition(String conditionName, Object... keysAndValues)
	{
		// The name is turned into a Symbol, and the key/value arguments are passed on as they are.
		// The method returns whatever raiseForMagik returns.
		return Condition.raiseForMagik(Symbol.newSymbol(conditionName), keysAndValues);
	}

	/**
	 * This returns the exception instead of throwing it, so callers write throw
	 * newBadArgsError(...). For example, the boolean pattern with the value 3 gives "Cannot
	 * convert 3 to boolean", and with null it gives "Cannot convert null to boolean".
	 */
	public static IllegalArgumentException newBadArgsError(String message, Object value)
	{
		return new IllegalArgumentException(String.format(message, value));
	}
}
