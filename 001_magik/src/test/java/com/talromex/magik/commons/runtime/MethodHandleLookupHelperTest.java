/*
 * Checks MethodHandleLookupHelper, which finds methods marked with MethodHandleLookup in the
 * lookup's class. It finds a method by the annotation's value, or by the method name when no value
 * is given, and it records which marked methods were asked for. Two annotations with the same key
 * make construction fail.
 */
package com.talromex.magik.commons.runtime;

import static org.junit.jupiter.api.Assertions.*;

import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.runtime.annotations.MethodHandleLookup;

import java.lang.invoke.MethodHandles;

import org.junit.jupiter.api.Test;

class MethodHandleLookupHelperTest
{
	static class Annotated
	{
		@MethodHandleLookup
		static String greet(String name)
		{
			return "hello " + name;
		}

		@MethodHandleLookup("twice")
		String doubled(String text)
		{
			return text + text;
		}

		static MethodHandleLookupHelper helper()
		{
			// The lookup is made inside Annotated, so the helper scans the methods of Annotated.
			return new MethodHandleLookupHelper(MethodHandles.lookup());
		}
	}

	static class Ambiguous
	{
		@MethodHandleLookup("same")
		static void first()
		{
		}

		@MethodHandleLookup("same")
		static void second()
		{
		}
	}

	@Test
	void findsAnnotatedMethodsByNameOrKey() throws Throwable
	{
		MethodHandleLookupHelper helper = Annotated.helper();
		assertEquals("hello you", (String) helper.findStatic("greet").invokeExact("you"));
		// findSpecial gives a handle on an instance method, so the receiver is passed first.
		assertEquals("abab", (String) helper.findSpecial("twice").invokeExact(new Annotated(), "ab"));
		// Both keys were asked for, so checkAllAnnotationsUsed passes.
		helper.checkAllAnnotationsUsed();
	}

	@Test
	void refusesUnknownAmbiguousAndUnusedKeys()
	{
		MethodHandleLookupHelper helper = Annotated.helper();
		// doubled is keyed as twice, so a lookup by its method name fails.
		assertThrows(SystemError.class, () -> helper.findStatic("doubled"));
		helper.findStatic("greet");
		// Only greet was asked for, so twice is reported as unused.
		SystemError unused = assertThrows(SystemError.class, helper::checkAllAnnotationsUsed);
		assertTrue(unused.getMessage().endsWith("unused ones: [twice]"));
		// in(Ambiguous.class) moves the lookup to Ambiguous, where two methods share the key same.
		assertThrows(SystemError.class, () -> new MethodHandleLookupHelper(MethodHandles.lookup().in(Ambiguous.class)));
	}
}
