/*
 * Checks MagikRootStub.makeClone on simple vectors, stub subclasses and Magik strings, and also
 * its sized form. For arrays and strings the sized form gives an empty object of the given size
 * instead of a copy. Each clone is shown to be independent by changing the clone or the original
 * and then reading the other.
 */
package com.talromex.magik.commons.runtime;

import static com.talromex.magik.commons.runtime.MagikRootStub.makeClone;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.runtime.objects.Char16Vector;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class MagikRootStubTest
{
	/**
	 * A subclass with one field, so that a clone can be told apart from its original by the slot
	 * value.
	 */
	static class SlottedStub extends MagikRootStub
	{
		int slot;
	}

	@Test
	void clonesVectorsStubsAndStringsIndependently() throws Throwable
	{
		Object[] vector = { 1, "a" };
		Object[] vectorClone = (Object[]) makeClone(vector);
		vectorClone[0] = 2;
		assertEquals(1, vector[0]);

		SlottedStub stub = new SlottedStub();
		stub.slot = 1;
		SlottedStub stubClone = (SlottedStub) makeClone(stub);
		SlottedStub magikClone = (SlottedStub) stub.magikClone();
		stubClone.slot = 2;
		magikClone.slot = 3;
		assertEquals(1, stub.slot);
		// For a stub the sized form still copies the slot, here 1, instead of starting empty.
		assertEquals(1, ((SlottedStub) makeClone(stub, 4)).slot);

		Char16Vector string = new Char16Vector("abc");
		Char16Vector stringClone = (Char16Vector) makeClone(string);
		string.at0Becomes(0, 'x');
		assertEquals("abc", stringClone.toString());
	}

	@Test
	void sizedClonesAreEmptyOfTheGivenSizeAndNumbersStayThemselves() throws Throwable
	{
		assertArrayEquals(new Object[3], (Object[]) makeClone(new Object[] { 1 }, 3));
		assertArrayEquals(new int[2], (int[]) makeClone(new int[] { 1 }, 2));
		// A Java string cloned with size 2 becomes two NUL characters, not the first two letters.
		assertEquals("\0\0", makeClone("abc", 2));
		assertEquals(new Char16Vector(new char[2]), makeClone(new Char16Vector("abc"), 2));

		// Integers, doubles and big integers come back as the same object, and the size is
		// ignored.
		for (Object number : new Object[] { 5, 0.5, BigInteger.TEN })
		{
			assertSame(number, makeClone(number, 3));
		}
	}
}
