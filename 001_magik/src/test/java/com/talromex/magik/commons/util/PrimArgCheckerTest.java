/*
 * Checks PrimArgChecker, which converts a primitive's argument to the expected Java type.
 * Otherwise it throws a bad-prim-args PrimitiveException naming the argument position, the
 * expected type and the value. The forms with a default return it for null, the optional forms
 * return null, and the rest refuse null.
 */
package com.talromex.magik.commons.util;

import static com.talromex.magik.commons.util.PrimArgChecker.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.PrimitiveException;
import com.talromex.magik.commons.runtime.objects.Char16Vector;
import com.talromex.magik.runtime.objects.IndexObject;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Float64Array;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class PrimArgCheckerTest
{
	@Test
	void acceptsTheExpectedTypeAndGivesTheDefaultForUnset()
	{
		assertTrue(toBool(true, 1));
		assertFalse(toBool(null, 1, false));
		assertNull(toBoolean(null, 1));
		assertEquals(5, toInt(5, 1));
		assertEquals(7, toInt(null, 1, 7));
		assertNull(toInteger(null, 1));
		assertEquals(2.0, toDbl(2, 1));
		assertEquals(0.5, toDbl(null, 1, 0.5));
		assertNull(toDouble(null, 1));
		assertEquals(3.0, toDouble(3, 1));

		Object[] vector = { "a", 1 };
		assertSame(vector, toSimpleVector(vector, 1));
		assertNull(toSimpleVectorOptional(null, 1));
		// toStringList turns each element into its text, so 1 becomes "1".
		assertEquals(List.of("a", "1"), toStringList(vector, 1));
		Char16Vector string = new Char16Vector("s");
		assertSame(string, toChar16Vector(string, 1));
		assertNull(toChar16VectorOptional(null, 1));
		// to and toOptional check against the given class, giving the default or null for an unset
		// value.
		assertEquals("x", to(String.class, "x", 1));
		assertEquals("d", to(String.class, null, 1, "d"));
		assertNull(toOptional(String.class, null, 1));

		// toFloatVector gives the raw double array of a float vector, two long here, and null for
		// a simple vector instead of failing.
		assertEquals(2, toFloatVector(new IndexObject(new Float64Array(2)), 1).length);
		assertNull(toFloatVector(vector, 1));
	}

	@Test
	void refusesTheWrongTypeWithBadPrimArgs()
	{
		PrimitiveException e = assertThrows(PrimitiveException.class, () -> toInt("x", 3));
		assertEquals(PrimitiveException.MAGIK_EXCP_BAD_PRIM_ARGS, e.getExceptionCode());
		// The data is position, expected type and value. The class form adds the simple name of
		// the expected class as a Magik string.
		assertArrayEquals(new Object[] { 3, EXPECTED_TYPE_SIGNED32, "x" }, e.getExceptionData());
		e = assertThrows(PrimitiveException.class, () -> to(Integer.class, "x", 2));
		assertArrayEquals(new Object[] { 2, EXPECTED_TYPE_REAL_OBJECT, "x", new Char16Vector("Integer") }, e.getExceptionData());

		// each check, the expected type it reports
		Object[][] refusals = {
			{ (Executable) () -> toBool(1, 1), EXPECTED_TYPE_BOOLEAN },
			{ (Executable) () -> toBool(1, 1, true), EXPECTED_TYPE_BOOLEAN },
			{ (Executable) () -> toBoolean(1, 1), EXPECTED_TYPE_BOOLEAN },
			{ (Executable) () -> toInt(null, 1), EXPECTED_TYPE_SIGNED32 },
			{ (Executable) () -> toInt(1.0, 1, 0), EXPECTED_TYPE_SIGNED32 },
			{ (Executable) () -> toInteger(1.0, 1), EXPECTED_TYPE_SIGNED32 },
			{ (Executable) () -> toDbl("x", 1), EXPECTED_TYPE_FLOAT },
			{ (Executable) () -> toDbl("x", 1, 0.0), EXPECTED_TYPE_FLOAT },
			{ (Executable) () -> toDouble("x", 1), EXPECTED_TYPE_FLOAT },
			{ (Executable) () -> toSimpleVector(null, 1), EXPECTED_TYPE_SIMPLE_VECTOR },
			{ (Executable) () -> toSimpleVectorOptional("x", 1), EXPECTED_TYPE_SIMPLE_VECTOR },
			{ (Executable) () -> toChar16Vector("x", 1), EXPECTED_TYPE_STRING16 },
			{ (Executable) () -> toChar16VectorOptional("x", 1), EXPECTED_TYPE_STRING16 },
			{ (Executable) () -> toOptional(Integer.class, "x", 1), EXPECTED_TYPE_REAL_OBJECT },
			{ (Executable) () -> to(Integer.class, "x", 1, 5), EXPECTED_TYPE_REAL_OBJECT },
		};
		// Each refusal is run and only the expected type, element 1 of the data, is compared. null
		// is refused wherever there is no default or optional form, and a Double is refused where
		// an int is wanted.
		for (Object[] refusal : refusals)
		{
			assertEquals(refusal[1], assertThrows(PrimitiveException.class, (Executable) refusal[0]).getExceptionData()[1]);
		}
	}
}
