/*
 * Checks Char16Vector, the writable Magik string made of UTF-16 chars. It covers building from a
 * String or a char array, equality with other vectors and with symbols, concatenation, and clones
 * and subsequences that stay independent after writes. It also covers bounded replace and fill,
 * ordering through cf, the lowercase, canonicalise and standard forms, and conversion of nested
 * arrays between Java strings and vectors.
 */
package com.talromex.magik.commons.runtime.objects;

import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.GenericPrimitiveFailure;

import org.junit.jupiter.api.Test;

class Char16VectorTest
{
	@Test
	void makesReadsAndJoinsMagikStrings()
	{
		Char16Vector fromString = new Char16Vector("abc");
		Char16Vector fromChars = new Char16Vector(new char[] { 'a', 'b', 'c' });
		assertEquals(fromString, fromChars);
		assertEquals(fromString.hashCode(), fromChars.hashCode());
		assertTrue(fromString.magikEquals(fromChars));
		assertTrue(fromString.symbolEquals(Symbol.newSymbol("abc")));
		assertNotEquals(fromString, new Char16Vector("abd"));
		assertNotEquals(fromString, new Char16Vector("ab"));
		// A Java String with the same characters is not equal to the vector.
		assertNotEquals(fromString, "abc");

		// _new with size 2 fills the vector with NUL characters. nth counts from 1 while at0
		// counts from 0, so nth(2) gives 'b'.
		Char16Vector sized = Char16Vector._new(null, 2);
		assertEquals(2, sized.getSize());
		assertEquals('\0', sized.at0(1));
		assertEquals('b', fromString.nth(2));

		assertEquals("abcabc", fromString.plus(fromChars).toString());
		assertEquals("abcabc", fromChars.plus(fromString).toString());
		// plusSymbol and plusChar append the symbol's text or the single char to a new vector.
		assertEquals("abcxy", fromString.plusSymbol(Symbol.newSymbol("xy")).toString());
		assertEquals("abc!", fromChars.plusChar('!').toString());
	}

	@Test
	void copiesOnWriteSoThatClonesStayIndependent() throws Exception
	{
		Char16Vector original = new Char16Vector("abc");
		// clone is taken before the first write and secondClone after it, so each keeps the text
		// of its own moment: abc and xbc.
		Char16Vector clone = (Char16Vector) original.clone();
		original.at0Becomes(0, 'x');
		Char16Vector secondClone = (Char16Vector) original.clone();
		Char16Vector sub = (Char16Vector) original.subseq0(0, 2);
		Char16Vector sum = original.plus(clone);
		original.at0Becomes(1, 'y');
		sub.at0Becomes(0, 's');
		// The writes to sub and sum do not reach original, which ends as xyc.
		sum.at0Becomes(0, 't');
		assertEquals("xyc", original.toString());
		assertEquals("abc", clone.toString());
		assertEquals("xbc", secondClone.toString());
		assertEquals("sb", sub.toString());

		char[] chars = { 'a' };
		Char16Vector fromChars = new Char16Vector(chars);
		// Changing the array after construction leaves the vector reading a.
		chars[0] = 'z';
		assertEquals("a", fromChars.toString());
	}

	@Test
	void replacesAndFillsSubsequencesWithinBounds()
	{
		Char16Vector string = new Char16Vector("abcdef");
		assertEquals("cd", string.subseq0(2, 2).toString());
		// The arguments are start, length, source and source start. Two chars of XYZ taken from
		// index 1, which are YZ, replace ab.
		string.replaceSubseq0(0, 2, new Char16Vector("XYZ"), 1);
		assertEquals("YZcdef", string.toString());
		string.replaceSubseq0(4, 2, Symbol.newSymbol("st"), 0);
		assertEquals("YZcdst", string.toString());
		// fillWith1 counts from 1 and fills positions 2 to 3, the Z and the c.
		string.fillWith1('-', 2, 3);
		assertEquals("Y--dst", string.toString());

		// The size itself, 6, passes the check. Anything beyond it or below 0 fails with
		// GenericPrimitiveFailure, while at0(6) fails with IndexOutOfBoundsException.
		string.checkForBounds(6);
		assertThrows(GenericPrimitiveFailure.class, () -> string.checkForBounds(7));
		assertThrows(GenericPrimitiveFailure.class, () -> string.checkForBounds(-1));
		assertThrows(IndexOutOfBoundsException.class, () -> string.at0(6));
	}

	@Test
	void comparesAndNormalises() throws Throwable
	{
		Char16Vector abc = new Char16Vector("abc");
		// cf gives MAYBE for equal text. It gives true when the receiver sorts first, as abc
		// before abd or before the longer abcd, and false when it sorts after. A symbol is
		// compared by its text.
		assertSame(Maybe.MAYBE, abc.cf(new Char16Vector("abc")));
		assertEquals(true, abc.cf(new Char16Vector("abd")));
		assertEquals(false, abc.cf(new Char16Vector("abb")));
		assertEquals(true, abc.cf(new Char16Vector("abcd")));
		assertEquals(false, abc.cf(new Char16Vector("ab")));
		assertSame(Maybe.MAYBE, abc.cf(Symbol.newSymbol("abc")));

		Char16Vector fullWidth = new Char16Vector("\uFF21b");
		assertEquals("\uFF41b", Char16Vector.lowercase(fullWidth).toString());
		assertEquals("ab", Char16Vector.canonicalise(fullWidth).toString());
		assertEquals("Ab", Char16Vector.standard(fullWidth).toString());
	}

	@Test
	void convertsNestedArraysOfStrings()
	{
		// Nested arrays are converted element by element. Non-string elements such as 1 pass
		// through unchanged, and a null array gives null both ways.
		Object[] strings = { "a", new Object[] { "b", 1 } };
		Object[] vectors = Char16Vector.stringsToChar16Vectors(strings);
		assertEquals(new Char16Vector("a"), vectors[0]);
		assertArrayEquals(new Object[] { new Char16Vector("b"), 1 }, (Object[]) vectors[1]);
		assertArrayEquals(strings, Char16Vector.char16VectorsToStrings(vectors));
		assertNull(Char16Vector.stringsToChar16Vectors(null));
		assertNull(Char16Vector.char16VectorsToStrings(null));
	}
}
