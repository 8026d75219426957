/*
 * Checks the three-valued logic of Maybe. MAYBE is combined with true, false or MAYBE through both
 * the instance methods and the static operators. The last test checks that MAYBE and NoWay.NOWAY
 * stay single instances after Java serialisation.
 */
package com.talromex.magik.commons.runtime.objects;

import static com.talromex.magik.commons.runtime.objects.Maybe.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MaybeTest
{
	@Test
	void combinesMaybeWithBooleansAndMaybe()
	{
		// false settles an and, and true settles an or. Every other mix gives MAYBE, and xor with
		// anything and not also give MAYBE.
		assertSame(MAYBE, MAYBE.and(true));
		assertEquals(false, MAYBE.and(false));
		assertSame(MAYBE, MAYBE.and(MAYBE));
		assertEquals(true, MAYBE.or(true));
		assertSame(MAYBE, MAYBE.or(false));
		assertSame(MAYBE, MAYBE.or(MAYBE));
		assertSame(MAYBE, MAYBE.xor(true));
		assertSame(MAYBE, MAYBE.xor(MAYBE));
		assertSame(MAYBE, MAYBE.not());

		assertSame(MAYBE, andM(true, MAYBE));
		assertEquals(false, Mand(MAYBE, false));
		assertSame(MAYBE, MandM(MAYBE, MAYBE));
		assertEquals(true, orM(true, MAYBE));
		assertSame(MAYBE, Mor(MAYBE, false));
		assertSame(MAYBE, MorM(MAYBE, MAYBE));
		assertSame(MAYBE, Mxor(MAYBE, false));
		assertSame(MAYBE, xorM(true, MAYBE));
		assertSame(MAYBE, MxorM(MAYBE, MAYBE));
		// Two MAYBEs are equal to each other, but MAYBE is not equal to Boolean.TRUE.
		assertTrue(MequalsM(MAYBE, MAYBE));
		assertFalse(MnotEqualsM(MAYBE, MAYBE));
		assertFalse(MAYBE.equals(Boolean.TRUE));
		assertSame(NoWay.NOWAY, NoWay.NOWAY.not());
	}

	@Test
	void maybeAndNoWayStaySingletonsThroughSerialisation() throws Exception
	{
		// assertSame shows that reading back the serialised object gives the very same instance.
		assertSame(MAYBE, SymbolTest.serialiseAndRead(MAYBE));
		assertSame(NoWay.NOWAY, SymbolTest.serialiseAndRead(NoWay.NOWAY));
	}
}
