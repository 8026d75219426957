/*
 * Exercises the index delegates behind typed vectors. Each delegate type is given values at the
 * edges of its range, which must read back unchanged and with the same Java class, and values
 * outside it, which must raise GenericPrimitiveFailure. The same loop then checks that clone
 * copies the stored data and that newOfSize and createFrom keep the delegate's type. Two further
 * tests cover narrowing into floats and the bounds of subsequence copy, fill and replace.
 */
package com.talromex.magik.runtime.objects.indexobjectdelegates;

import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.runtime.objects.IndexObject;

import java.math.BigInteger;
import java.util.List;

import org.junit.jupiter.api.Test;

class IndexDelegatesTest
{
	/**
	 * One past Long.MAX_VALUE, so Signed64Array refuses it while Unsigned64Array stores it.
	 */
	private static final BigInteger TWO_TO_63 = BigInteger.ONE.shiftLeft(63);
	/**
	 * One past the largest unsigned 64-bit value, so Unsigned64Array refuses it but stores 2^64 -
	 * 1.
	 */
	private static final BigInteger TWO_TO_64 = BigInteger.ONE.shiftLeft(64);

	@Test
	void storesValuesInTheRangeOfItsTypeAndRefusesOthers() throws Exception
	{
		// delegate, values stored and read back as they are, values refused
		Object[][] cases = {
			{ new Char8Array(1), List.of('\0', (char) 255), List.of((char) 256, 65) },
			{ new Char16Array(1), List.of('\0', (char) 0xFFFF), List.of("a") },
			{ new Char32Array(1), List.of('a', (char) 0xFFFF), List.of(97) },
			{ new Signed8Array(1), List.of(-128, 127), List.of(-129, 128, 1.0) },
			{ new Signed16Array(1), List.of(-32768, 32767), List.of(-32769, 32768) },
			{ new Signed32Array(1), List.of(Integer.MIN_VALUE, Integer.MAX_VALUE), List.of(Integer.MAX_VALUE + 1L, 0.5f) },
			{ new Signed64Array(1), List.of(BigInteger.valueOf(Long.MIN_VALUE), -1), List.of(TWO_TO_63, 1L) },
			{ new Unsigned8Array(1), List.of(0, 255), List.of(-1, 256) },
			{ new Unsigned16Array(1), List.of(0, 65535), List.of(-1, 65536) },
			{ new Unsigned32Array(1), List.of(Integer.MAX_VALUE, BigInteger.valueOf(0xFFFFFFFFL)), List.of(-1, 1L << 32, 2.0) },
			{ new Unsigned64Array(1), List.of(TWO_TO_63, TWO_TO_64.subtract(BigInteger.ONE), 0), List.of(-1, TWO_TO_64, 1L) },
			{ new Float32Array(1), List.of(0.5, Double.NEGATIVE_INFINITY), List.of("x") },
			{ new Float64Array(1), List.of(0.5, 1e300), List.of('c') },
			{ new PointerArray(1), List.of("anything", 3), List.of() },
		};
		// assertEquals compares with equals, so a value must read back with the class it was
		// stored with: Unsigned32Array gives back Integer.MAX_VALUE as an Integer and 0xFFFFFFFF
		// as a BigInteger. The refused lists show that a Long such as 1L is refused by both 64-bit
		// delegates, and that a Double or Float is refused by the integer delegates that list one.
		for (Object[] c : cases)
		{
			IndexDelegate delegate = (IndexDelegate) c[0];
			for (Object value : (List<?>) c[1])
			{
				delegate.setAt(0, value);
				assertEquals(value, delegate.getAt(0), delegate.getClass().getSimpleName());
			}
			for (Object value : (List<?>) c[2])
			{
				// Each out-of-range or wrongly typed value must throw rather than be stored in
				// some other form.
				assertThrows(GenericPrimitiveFailure.class, () -> delegate.setAt(0, value), delegate.getClass().getSimpleName() + " " + value);
			}

			Object last = delegate.getAt(0);
			// The clone is taken before the slot is overwritten with the first accepted value, so
			// a clone that still holds the earlier value shows the storage was copied. For
			// example, if Signed8Array reads 127 here, the clone must still give 127 after the
			// original is set to -128.
			IndexDelegate clone = delegate.clone();
			delegate.setAt(0, ((List<?>) c[1]).get(0));
			assertEquals(last, clone.getAt(0), delegate.getClass().getSimpleName());

			// newOfSize must give a three-slot delegate of the same class, and createFrom on its
			// raw array must report the original's underlying datatype.
			IndexDelegate empty = delegate.newOfSize(3);
			assertSame(delegate.getClass(), empty.getClass());
			assertEquals(3, empty.size());
			assertSame(delegate.underlyingDatatype(), delegate.createFrom(empty.getRawArray()).underlyingDatatype());
		}
	}

	@Test
	void narrowsDoublesBeyondAFloatToInfinity()
	{
		Float32Array floats = new Float32Array(1);
		// Double.MAX_VALUE is beyond float range, so it narrows to infinity of the same sign
		// instead of failing; NaN passes assertEquals because Double.equals treats NaN as equal to
		// itself.
		floats.setAt(0, Double.MAX_VALUE);
		assertEquals(Double.POSITIVE_INFINITY, floats.getAt(0));
		floats.setAt(0, -Double.MAX_VALUE);
		assertEquals(Double.NEGATIVE_INFINITY, floats.getAt(0));
		floats.setAt(0, Double.NaN);
		assertEquals(Double.NaN, floats.getAt(0));
	}

	@Test
	void copiesFillsAndReplacesSubsequencesWithinBounds()
	{
		// Trace: subSeq0(1, 2) takes two elements from index 1, giving {2, 3}. replaceSubseq0(0,
		// 2, {7, 8, 9}, 1) copies two source elements from index 1 into indices 0 and 1, giving 8
		// and 9. The Signed8 vector {6, 7} fills indices 3 and 4, so only index 2 shows the fill
		// with 0.
		IndexDelegate ints = new Signed32Array().createFrom(new int[] { 1, 2, 3, 4, 5 });
		assertArrayEquals(new int[] { 2, 3 }, (int[]) ints.subSeq0(1, 2).getRawArray());
		ints.fillWith1(0, 2, 3);
		ints.replaceSubseq0(0, 2, new Signed32Array().createFrom(new int[] { 7, 8, 9 }), 1);
		ints.replaceSubseq0(3, 2, (Object) new IndexObject(new Signed8Array(new byte[] { 6, 7 })), 0);
		assertArrayEquals(new int[] { 8, 9, 0, 6, 7 }, (int[]) ints.getRawArray());

		// A bare delegate of the same class is accepted as a source, but a bare Signed16Array and
		// a raw int[] are refused, even though Signed8 data inside an IndexObject was accepted
		// above.
		assertThrows(GenericPrimitiveFailure.class, () -> ints.replaceSubseq0(0, 1, new Signed16Array(1), 0));
		assertThrows(GenericPrimitiveFailure.class, () -> ints.replaceSubseq0(0, 1, (Object) new int[1], 0));
		// Index 4 plus a count of 2 runs past the five elements, so both the replace and the
		// subsequence must fail.
		assertThrows(GenericPrimitiveFailure.class, () -> ints.replaceSubseq0(4, 2, new Signed32Array(2), 0));
		assertThrows(GenericPrimitiveFailure.class, () -> ints.subSeq0(4, 2));
		// A start of 0 is refused by fillWith1.
		assertThrows(GenericPrimitiveFailure.class, () -> ints.fillWith1(0, 0, 1));
		// An index equal to the size passes the bounds check, while a negative one fails.
		ints.checkForBounds(5);
		assertThrows(GenericPrimitiveFailure.class, () -> ints.checkForBounds(-1));

		// For pointers, a raw Object[] is accepted as a replacement source, unlike int[] for ints,
		// and a subsequence of the same delegate can be copied back into it; a String or an int
		// delegate is refused.
		IndexDelegate pointers = new PointerArray().createFrom(new Object[] { "a", "b", "c" });
		pointers.fillWith1("x", 2, 3);
		pointers.replaceSubseq0(0, 1, (Object) new Object[] { "q" }, 0);
		pointers.replaceSubseq0(1, 1, pointers.subSeq0(0, 1), 0);
		assertArrayEquals(new Object[] { "q", "q", "x" }, (Object[]) pointers.getRawArray());
		assertThrows(GenericPrimitiveFailure.class, () -> pointers.replaceSubseq0(0, 1, (Object) "not a vector", 0));
		assertThrows(GenericPrimitiveFailure.class, () -> pointers.replaceSubseq0(0, 1, new Signed32Array(1), 0));
	}
}
