/*
 * Checks PrimitiveHolderUtil, which takes an argument array of Magik vectors and gives their raw
 * Java arrays to a primitive. It names the underlying datatype of each element and wraps new raw
 * results back like the argument they replace. Test vectors are made by wrapping raw data with
 * holders from the sw package, such as signed_byte_vector.
 */
package com.talromex.magik.commons.runtime.primitives;

import static com.talromex.magik.commons.runtime.primitives.PrimitiveHolderUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.SystemError;
import com.talromex.magik.runtime.objects.Package;

import org.junit.jupiter.api.Test;

class PrimitiveHolderUtilTest
{
	private static IndexFormatMixin swVector(String name, Object rawArray)
	{
		// Looks up the named cell in package sw, takes its value as a PrimitiveHolder and wraps
		// the raw array in a new vector of that kind.
		return (IndexFormatMixin) ((PrimitiveHolder) Package.findCellInThisPackage("sw", name).get()).cloneAndWrapPrimData(rawArray);
	}

	@Test
	void unwrapsAndRewrapsAnArgumentArrayOfVectors()
	{
		IndexFormatMixin bytes = swVector("signed_byte_vector", new byte[] { 1, 2 });
		IndexFormatMixin doubles = swVector("float_vector", new double[] { 0.5 });
		Object[] simpleVector = { "a" };
		Object[] args = { bytes, doubles, simpleVector };

		Object[] unwrapped = unwrapPrimArrays(args);
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) unwrapped[0]);
		assertArrayEquals(new double[] { 0.5 }, (double[]) unwrapped[1]);
		// A simple vector passes through as the same object, and its datatype is UDT_OOP.
		assertSame(simpleVector, unwrapped[2]);
		assertArrayEquals(new int[] { UnderlyingDatatype.UDT_I8.ordinal(), UnderlyingDatatype.UDT_F64.ordinal(), UnderlyingDatatype.UDT_OOP.ordinal() },
			underlyingDataTypes(args));

		// A primitive hands back new raw data, which is wrapped like the argument it replaces
		unwrapped[0] = new byte[] { 9 };
		Object[] newSimpleVector = { "b" };
		unwrapped[2] = newSimpleVector;
		// rewrapPrimArray writes into args. The byte vector is replaced by a new wrapper over 9
		// while the old one keeps 1 and 2, the float vector still reads 0.5, and the new simple
		// vector goes in as it is.
		rewrapPrimArray(args, unwrapped);
		assertNotSame(bytes, args[0]);
		assertEquals(9, ((IndexFormatMixin) args[0]).at0(0));
		assertEquals(2, bytes.at0(1));
		assertEquals(0.5, ((IndexFormatMixin) args[1]).at0(0));
		assertSame(newSimpleVector, args[2]);

		// Anything that is not an array gives null.
		assertNull(unwrapPrimArrays("not an array"));
		assertNull(underlyingDataTypes("not an array"));
	}

	@Test
	void namesTheDatatypeOfRawData()
	{
		// A String and a char[] both map to UDT_C16, int[] and long[] map to the unsigned U32 and
		// U64, and a boxed integer maps to OOP.
		Object[][] cases = {
			{ "s", UnderlyingDatatype.UDT_C16 }, { new char[0], UnderlyingDatatype.UDT_C16 },
			{ new double[0], UnderlyingDatatype.UDT_F64 }, { new int[0], UnderlyingDatatype.UDT_U32 },
			{ new long[0], UnderlyingDatatype.UDT_U64 }, { 3, UnderlyingDatatype.UDT_OOP },
		};
		for (Object[] c : cases)
		{
			assertSame(c[1], underlyingDataTypeEnum(c[0]));
		}
	}

	@Test
	void refusesToWrapLikeSomethingThatHoldsNoData()
	{
		// Wrapping raw data like the integer 3 fails with SystemError.
		assertThrows(SystemError.class, () -> cloneAndWrapPrimData(new byte[0], 3));
	}
}
