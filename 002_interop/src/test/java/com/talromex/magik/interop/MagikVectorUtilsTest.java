/*
 * Checks conversion between Java arrays and Magik vectors. Each primitive array type becomes a
 * vector of the matching underlying datatype and comes back with the same contents. An exemplar
 * vector decides which arrays it can wrap, extraction refuses arrays of another element type, and
 * plain Object[] values pass through unchanged.
 */
package com.talromex.magik.interop;

import static com.talromex.magik.interop.MagikVectorUtils.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;
import com.talromex.magik.runtime.objects.IndexObject;
import com.talromex.magik.runtime.objects.indexobjectdelegates.PointerArray;

import org.junit.jupiter.api.Test;

class MagikVectorUtilsTest
{
	/**
	 * Asserts the vector's datatype and returns the vector, so the check can sit inside the
	 * extraction call.
	 */
	private static Object typed(Object vector, UnderlyingDatatype type)
	{
		assertSame(type, ((IndexFormatMixin) vector).underlyingDataType());
		return vector;
	}

	@Test
	void roundTripsJavaArraysThroughTheStandardVectors()
	{
		byte[] bytes = { -128, 127 };
		// Each width maps to one datatype: byte to UDT_I8, short to UDT_I16, int to UDT_I32, long
		// to UDT_I64, float to UDT_F32 and double to UDT_F64. Edge values such as -128 and
		// Long.MAX_VALUE must survive the round trip.
		Object byteVector = typed(createMagikVector(bytes), UnderlyingDatatype.UDT_I8);
		// at0 reads index 0, and the value must equal the Integer -128.
		assertEquals(-128, ((IndexFormatMixin) byteVector).at0(0));
		assertArrayEquals(bytes, getByteArray(byteVector));

		short[] shorts = { -32768, 32767 };
		assertArrayEquals(shorts, getShortArray(typed(createMagikVector(shorts), UnderlyingDatatype.UDT_I16)));
		int[] ints = { Integer.MIN_VALUE, 1 };
		assertArrayEquals(ints, getIntArray(typed(createMagikVector(ints), UnderlyingDatatype.UDT_I32)));
		long[] longs = { Long.MAX_VALUE, -1 };
		assertArrayEquals(longs, getLongArray(typed(createMagikVector(longs), UnderlyingDatatype.UDT_I64)));
		float[] floats = { 0.5f, -1.5f };
		assertArrayEquals(floats, getFloatArray(typed(createMagikVector(floats), UnderlyingDatatype.UDT_F32)));
		double[] doubles = { 0.25, 1e300 };
		assertArrayEquals(doubles, getDoubleArray(typed(createMagikVector(doubles), UnderlyingDatatype.UDT_F64)));
	}

	@Test
	void wrapsArraysLikeAnExemplarOfTheSameType()
	{
		// An empty int vector serves as the exemplar for an int array of another length.
		Object exemplar = createMagikVector(new int[0]);
		assertEquals(5, ((IndexFormatMixin) createMagikVector(new int[] { 5 }, exemplar)).at0(0));
		// A double array needs a 64-bit float exemplar, so it is refused here, and an exemplar
		// that is not a vector is refused too.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> createMagikVector(new double[] { 1 }, exemplar));
		assertEquals("Double arrays may only be converted into vectors holding 64 bit float data.", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> createMagikVector(new byte[0], "not a vector"));

		Object[] objects = { "a", 1 };
		// With a pointer-vector exemplar, the Object array comes back as the same instance, so it
		// is wrapped without copying.
		assertSame(objects, getObjectArray(createMagikVector(objects, new IndexObject(new PointerArray()))));
	}

	@Test
	void refusesArraysOfAnotherTypeThanTheVector()
	{
		// Extraction is checked against the vector's element type: a float vector gives no byte,
		// double or Object array, and a String is refused because it is not a vector.
		Object floats = createMagikVector(new float[] { 1 });
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> getByteArray(floats));
		assertEquals("Byte arrays can only be extracted from signed byte vectors.", e.getMessage());
		assertThrows(IllegalArgumentException.class, () -> getDoubleArray(floats));
		assertThrows(IllegalArgumentException.class, () -> getObjectArray(floats));
		assertThrows(IllegalArgumentException.class, () -> getIntArray("not a vector"));
	}

	@Test
	void passesSimpleVectorsThroughAsObjectArrays()
	{
		// A plain Object[] already serves as a simple vector, so both createMagikVector forms and
		// getObjectArray return it as the same instance.
		Object[] array = { 1, "a" };
		assertSame(array, createMagikVector(array));
		assertSame(array, createMagikVector(array, new Object[0]));
		assertSame(array, getObjectArray(array));
	}
}
