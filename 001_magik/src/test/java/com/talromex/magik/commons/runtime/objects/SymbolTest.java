/*
 * Checks Symbol. newSymbol gives one instance per name, getSymbol only finds names that already
 * exist, and serialisation resolves back to that instance. Concatenation, comparison and the
 * decorated forms all return symbols that are again one per name. Symbols read like Char16Vector
 * but refuse writes with SystemError, and JVM method-name escaping is checked in both directions.
 * MaybeTest also uses serialiseAndRead.
 */
package com.talromex.magik.commons.runtime.objects;

import static com.talromex.magik.commons.runtime.objects.Symbol.*;
import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.GenericPrimitiveFailure;
import com.talromex.magik.commons.SystemError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class SymbolTest
{
	/**
	 * Writes the object through Java serialisation into a byte array and reads it back, so a
	 * caller can check with assertSame whether the read object is the original.
	 */
	static Object serialiseAndRead(Object object) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(object);
		}
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void isOneObjectPerNameAlsoAfterSerialisation() throws Exception
	{
		Symbol symbol = newSymbol("symbol_test");
		assertSame(symbol, newSymbol("symbol_test"));
		assertSame(symbol, getSymbol("symbol_test"));
		// getSymbol does not create symbols, so a name never passed to newSymbol gives null.
		assertNull(getSymbol("symbol_test_never_made"));
		assertSame(symbol, serialiseAndRead(symbol));
	}

	@Test
	void concatenatesComparesAndInterns()
	{
		Symbol a = newSymbol("a");
		assertSame(newSymbol("ab"), a.plus(newSymbol("b")));
		assertSame(newSymbol("ac"), a.plusString(new Char16Vector("c")));
		// cf behaves as it does for strings and also works across symbols and strings: MAYBE for
		// equal text, true when the receiver sorts first.
		assertSame(Maybe.MAYBE, a.cf(newSymbol("a")));
		assertEquals(true, a.cf(newSymbol("b")));
		assertEquals(false, newSymbol("b").cf(a));
		assertSame(Maybe.MAYBE, a.cf(new Char16Vector("a")));
		assertEquals(false, newSymbol("b").cf(new Char16Vector("a")));

		// In these cases the first argument plays no part in the result. A string or symbol
		// becomes its symbol, and any other value, such as 3, gives null.
		assertSame(newSymbol("interned"), intern(a, new Char16Vector("interned")));
		assertSame(a, intern(null, a));
		assertNull(intern(a, 3));

		// fastConcatenation joins the arguments after the first into one symbol, and a single
		// symbol comes back as itself. Any other element type, alone or mixed in, gives null.
		assertSame(a, fastConcatenation(null, a));
		assertSame(newSymbol("xy"), fastConcatenation(null, new Char16Vector("xy")));
		assertSame(newSymbol("axb"), fastConcatenation(null, a, new Char16Vector("x"), newSymbol("b")));
		assertNull(fastConcatenation(null, 1));
		assertNull(fastConcatenation(null, a, 1));
	}

	@Test
	void tellsAndMakesDecoratedNames()
	{
		// Each check needs the full suffix: << for chevroned, ^<< for boot chevroned (which plain
		// << is not), () for parenthesised and [] for indexed.
		assertEquals(true, newSymbol("a<<").isChevroned());
		assertEquals(false, newSymbol("a<").isChevroned());
		assertEquals(true, newSymbol("a^<<").isBootChevroned());
		assertEquals(false, newSymbol("a<<").isBootChevroned());
		assertEquals(true, newSymbol("a()").isParenthesised());
		assertEquals(false, newSymbol("a(").isParenthesised());
		assertEquals(true, newSymbol("a[]").isIndexed());
		assertEquals(false, newSymbol("a]").isIndexed());

		Symbol a = newSymbol("a");
		assertSame(newSymbol("a<<"), a.withChevron());
		assertSame(newSymbol("a^<<"), a.withBootChevron());
		assertSame(newSymbol("a()"), a.withParentheses());
	}

	@Test
	void readsAsACharacterSequenceButRefusesChanges()
	{
		Symbol symbol = newSymbol("abc");
		assertEquals(3, symbol.getSize());
		assertEquals('b', symbol.at0(1));
		assertEquals(new Char16Vector("bc"), symbol.subseq0(1, 2));
		symbol.checkForBounds(3);
		assertThrows(GenericPrimitiveFailure.class, () -> symbol.checkForBounds(4));
		// Reading works as for strings, but replaceSubseq0 and fillWith1 throw SystemError.
		assertThrows(SystemError.class, () -> symbol.replaceSubseq0(0, 1, new Char16Vector("x"), 0));
		assertThrows(SystemError.class, () -> symbol.fillWith1('x', 1, 1));
		assertEquals("abc", symbol.toString());
	}

	@Test
	void escapesJvmMethodNamesBothWays()
	{
		// Each of / . ; < > [ and the backslash becomes a backslash followed by s, p, c, l, g, b,
		// or a second backslash, in that order.
		String name = "a/b.c;d<e>f[g\\h";
		String escaped = "a\\sb\\pc\\cd\\le\\gf\\bg\\\\h";
		assertEquals(escaped, escapedJVMMethodName(name));
		assertEquals(escaped, newSymbol(name).asEscapedMethodName());
		assertEquals(name, unescapeJVMMethodName(escaped));
		assertSame(newSymbol(name), newUnescapingJVMMethodName(escaped));
		// Unescaping fails with IllegalArgumentException on an unknown escape letter or on a
		// trailing backslash.
		assertThrows(IllegalArgumentException.class, () -> unescapeJVMMethodName("a\\x"));
		assertThrows(IllegalArgumentException.class, () -> unescapeJVMMethodName("a\\"));
	}
}
