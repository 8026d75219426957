/*
 * Checks UnderlyingDatatype. For each type, a value must survive the trip through objectToRawBytes
 * and back through rawBytesToBinary. objectToRawBytes must refuse values one step past either end
 * of a type's range with OutOfRange. The lookups by type number and by deposit/extract id are
 * checked too.
 */
package com.talromex.magik.commons.runtime.primitives;

import static com.talromex.magik.commons.runtime.primitives.UnderlyingDatatype.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.PrimitiveException;
import com.talromex.magik.commons.SystemError;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class UnderlyingDatatypeTest
{
	/**
	 * 2^63 and 2^64 build the edges that a long cannot hold: I64 runs up to 2^63 - 1 and U64 up to
	 * 2^64 - 1.
	 */
	private static final BigInteger TWO_TO_63 = BigInteger.ONE.shiftLeft(63);
	private static final BigInteger TWO_TO_64 = BigInteger.ONE.shiftLeft(64);

	@Test
	void roundTripsValuesThroughRawBytes() throws Exception
	{
		assertEquals('a', UDT_C16.rawBytesToBinary(UDT_C16.objectToRawBytes('a')));
		assertEquals(-5, UDT_I32.rawBytesToBinary(UDT_I32.objectToRawBytes(-5)));
		// I64 and U64 read back as BigInteger. F32 keeps both 1.5 and NaN through the round trip.
		assertEquals(BigInteger.valueOf(Long.MIN_VALUE), UDT_I64.rawBytesToBinary(UDT_I64.objectToRawBytes(Long.MIN_VALUE)));
		assertEquals(TWO_TO_64.subtract(BigInteger.ONE), UDT_U64.rawBytesToBinary(UDT_U64.objectToRawBytes(TWO_TO_64.subtract(BigInteger.ONE))));
		assertEquals(1.5, UDT_F32.rawBytesToBinary(UDT_F32.objectToRawBytes(1.5)));
		assertEquals(Double.NaN, UDT_F32.rawBytesToBinary(UDT_F32.objectToRawBytes(Double.NaN)));
		assertEquals(1.5, UDT_F64.rawBytesToBinary(UDT_F64.objectToRawBytes(1.5)));
		assertEquals(1.5, UDT_F128.rawBytesToBinary(UDT_F128.objectToRawBytes(1.5)));
	}

	@Test
	void refusesValuesBeyondTheRangeOfTheType()
	{
		// Each row gives a type, the last value it accepts and the first value it refuses. For
		// example, I8 takes 127 but not 128, and U8 takes 0 but not -1. For F32, Float.MAX_VALUE
		// and negative infinity pass, while Double.MAX_VALUE and -Double.MAX_VALUE are refused.
		Object[][] edges = {
			{ UDT_I8, 127, 128 }, { UDT_I8, -128, -129 },
			{ UDT_I16, 32767, 32768 }, { UDT_I16, -32768, -32769 },
			{ UDT_I32, Integer.MAX_VALUE, Integer.MAX_VALUE + 1L }, { UDT_I32, Integer.MIN_VALUE, Integer.MIN_VALUE - 1L },
			{ UDT_I64, Long.MAX_VALUE, TWO_TO_63 }, { UDT_I64, Long.MIN_VALUE, TWO_TO_63.negate().subtract(BigInteger.ONE) },
			{ UDT_U8, 255, 256 }, { UDT_U8, 0, -1 },
			{ UDT_U16, 65535, 65536 }, { UDT_U32, 0xFFFFFFFFL, 1L << 32 },
			{ UDT_U64, TWO_TO_64.subtract(BigInteger.ONE), TWO_TO_64 }, { UDT_U64, 0, -1 },
			{ UDT_F32, (double) Float.MAX_VALUE, Double.MAX_VALUE }, { UDT_F32, Double.NEGATIVE_INFINITY, -Double.MAX_VALUE },
		};
		for (Object[] edge : edges)
		{
			UnderlyingDatatype type = (UnderlyingDatatype) edge[0];
			// The type and value label each assertion, so a failing row can be identified.
			assertDoesNotThrow(() -> type.objectToRawBytes(edge[1]), type + " " + edge[1]);
			assertThrows(OutOfRange.class, () -> type.objectToRawBytes(edge[2]), type + " " + edge[2]);
		}
	}

	@Test
	void looksUpTypesByNumberAndDepositExtractId()
	{
		// getType maps 13 to F64 and rejects 16 with SystemError. Deposit/extract ids run from 1
		// for I16 to 8 for U64, and 0 or 9 give a generic primitive failure.
		assertSame(UDT_F64, getType(13));
		assertThrows(SystemError.class, () -> getType(16));
		assertSame(UDT_I16, getUdtForDepositExtractTypeId(1));
		assertSame(UDT_U64, getUdtForDepositExtractTypeId(8));
		for (int badId : new int[] { 0, 9 })
		{
			PrimitiveException e = assertThrows(PrimitiveException.class, () -> getUdtForDepositExtractTypeId(badId));
			assertEquals(PrimitiveException.MAGIK_EXCP_GENERIC_PRIM_FAILURE, e.getExceptionCode());
		}
	}
}
