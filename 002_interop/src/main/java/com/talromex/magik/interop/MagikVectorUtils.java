/*
 * Moves data between Java primitive or object arrays and Magik vectors. Each get method accepts an
 * IndexFormatMixin only when its underlyingDataType matches the array's element type, and returns
 * the unwrapped primitive data. A plain Object[] is also accepted as an object vector. The
 * createMagikVector methods wrap an array through cloneAndWrapPrimData on an exemplar vector. That
 * exemplar is either the current value of a global in the "sw" package or one the caller passes
 * in, whose data type must match. Object arrays are handed back unchanged whenever no wrapping is
 * needed.
 */
package com.talromex.magik.interop;

import com.talromex.magik.commons.runtime.primitives.IndexFormatMixin;
import com.talromex.magik.commons.runtime.primitives.PrimitiveHolder;
import com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype;
import com.talromex.magik.runtime.objects.GlobalVariable;
import com.talromex.magik.runtime.objects.Package;

/** Conversions between Java arrays and Magik vectors. */
public class MagikVectorUtils
{
	/**
	 * These cells are looked up once, at class initialisation. Each get() later reads the global's
	 * value when a vector is created.
	 */
	private static final GlobalVariable SIGNED_BYTE_VECTOR = Package.findCellInThisPackage("sw", "signed_byte_vector");
	private static final GlobalVariable SIGNED_SHORT_VECTOR = Package.findCellInThisPackage("sw", "signed_short_vector");
	private static final GlobalVariable SIGNED_INT_VECTOR = Package.findCellInThisPackage("sw", "signed_integer_vector");
	private static final GlobalVariable SIGNED_LONG_VECTOR = Package.findCellInThisPackage("sw", "int64_vector");
	private static final GlobalVariable FLOAT_VECTOR = Package.findCellInThisPackage("sw", "short_float_vector");
	private static final GlobalVariable DOUBLE_VECTOR = Package.findCellInThisPackage("sw", "float_vector");

	public static byte[] getByteArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			// A vector with any other element type, such as UDT_I16, falls through to the
			// exception even though it is an IndexFormatMixin.
			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I8)
			{
				// The UDT_I8 check above is what makes this byte[] cast hold. Each getter below
				// relies on its own data type check in the same way.
				return (byte[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Byte arrays can only be extracted from signed byte vectors.");
	}

	public static short[] getShortArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I16)
			{
				return (short[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Short arrays can only be extracted from signed short vectors.");
	}

	public static int[] getIntArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I32)
			{
				return (int[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Int arrays can only be extracted from signed integer vectors.");
	}

	public static long[] getLongArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I64)
			{
				return (long[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Long arrays can only be extracted from signed 64 bit integer vectors.");
	}

	public static float[] getFloatArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_F32)
			{
				return (float[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Float arrays can only be extracted from 32 bit float vectors.");
	}

	public static double[] getDoubleArray(Object magikObj)
	{
		if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_F64)
			{
				return (double[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Double arrays can only be extracted from 64 bit float vectors.");
	}

	public static Object[] getObjectArray(Object magikObj)
	{
		// A plain Object[] is returned as is, without any unwrapping.
		if (magikObj instanceof Object[])
		{
			return (Object[]) magikObj;
		}
		else if (magikObj instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) magikObj;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_OOP)
			{
				// Only vectors whose data type is UDT_OOP reach this cast to Object[].
				return (Object[]) vec.unwrapPrimData();
			}
		}

		throw new IllegalArgumentException("Object arrays can only be extracted from object vectors.");
	}

	public static Object createMagikVector(byte[] array)
	{
		// The global's current value must be a PrimitiveHolder or this cast throws
		// ClassCastException. Its cloneAndWrapPrimData builds a vector of the same kind holding
		// the array.
		return ((PrimitiveHolder) SIGNED_BYTE_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(short[] array)
	{
		return ((PrimitiveHolder) SIGNED_SHORT_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(int[] array)
	{
		return ((PrimitiveHolder) SIGNED_INT_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(long[] array)
	{
		// The int64_vector global supplies the exemplar for 64-bit data.
		return ((PrimitiveHolder) SIGNED_LONG_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(float[] array)
	{
		return ((PrimitiveHolder) FLOAT_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(double[] array)
	{
		// Note the pairing: float_vector receives double data, while short_float_vector above
		// receives float data.
		return ((PrimitiveHolder) DOUBLE_VECTOR.get()).cloneAndWrapPrimData(array);
	}

	public static Object createMagikVector(Object[] array)
	{
		// An Object[] already serves as a Magik vector, so no wrapping is done.
		return array;
	}

	// The variants below wrap the array in a vector of the same kind as the given exemplar.

	public static Object createMagikVector(byte[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			// The exemplar is used only for its kind. cloneAndWrapPrimData produces a vector like
			// it around the given array.
			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I8)
			{
				return vec.cloneAndWrapPrimData(array);
			}
		}

		// A null exemplar, or one with any other data type, ends here.
		throw new IllegalArgumentException("Byte arrays may only be converted into vectors holding signed byte data.");
	}

	public static Object createMagikVector(short[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I16)
			{
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Short arrays may only be converted into vectors holding signed short data.");
	}

	public static Object createMagikVector(int[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I32)
			{
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Int arrays may only be converted into vectors holding signed integer data.");
	}

	public static Object createMagikVector(long[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_I64)
			{
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Long arrays may only be converted into vectors holding signed 64 bit integer data.");
	}

	public static Object createMagikVector(float[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_F32)
			{
				// The exemplar must hold 32-bit float data (UDT_F32), just as the primitive
				// getters require a matching data type.
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Float arrays may only be converted into vectors holding 32 bit float data.");
	}

	public static Object createMagikVector(double[] array, Object exemplar)
	{
		if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_F64)
			{
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Double arrays may only be converted into vectors holding 64 bit float data.");
	}

	public static Object createMagikVector(Object[] array, Object exemplar)
	{
		// When the exemplar is itself an Object[], the array is returned unchanged and the
		// exemplar plays no further part.
		if (exemplar instanceof Object[])
		{
			return array;
		}
		else if (exemplar instanceof IndexFormatMixin)
		{
			IndexFormatMixin vec = (IndexFormatMixin) exemplar;

			if (vec.underlyingDataType() == UnderlyingDatatype.UDT_OOP)
			{
				// An object vector exemplar of another class wraps the array in a vector of that
				// class.
				return vec.cloneAndWrapPrimData(array);
			}
		}

		throw new IllegalArgumentException("Object arrays may only be converted into vectors holding object data.");
	}
}
