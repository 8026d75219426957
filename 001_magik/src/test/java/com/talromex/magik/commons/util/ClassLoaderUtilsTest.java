/*
 * Checks how ClassLoaderUtils prints a class loader chain to System.out: a blank line, then the
 * root loader, then each child indented two more spaces. The output is captured by swapping
 * System.out for the length of the call.
 */
package com.talromex.magik.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ClassLoaderUtilsTest
{
	/**
	 * A loader that prints as the given name, so the printed chain can be matched exactly.
	 */
	private static ClassLoader named(String name, ClassLoader parent)
	{
		return new ClassLoader(parent)
		{
			@Override
			public String toString()
			{
				return name;
			}
		};
	}

	private static String printed(Runnable print)
	{
		PrintStream original = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			print.run();
		}
		finally
		{
			// Restoring System.out in finally keeps later output going to the real stream even
			// when printing throws.
			System.setOut(original);
		}
		return out.toString();
	}

	@Test
	void printsTheChainParentsFirstEachLevelIndentedFurther()
	{
		ClassLoader loader = named("grandchild", named("child", named("root", null)));
		assertEquals(String.format("%nroot%n  child%n    grandchild%n"), printed(() -> ClassLoaderUtils.printClassLoader(loader)));

		// For a class, the output starts with a "Classloaders for" line naming the class and ends
		// with the class's own loader, indented.
		String forClass = printed(() -> ClassLoaderUtils.printClassLoaderFor(ClassLoaderUtilsTest.class));
		assertTrue(forClass.startsWith(String.format("%nClassloaders for %s%n", ClassLoaderUtilsTest.class.getName())));
		assertTrue(forClass.endsWith(String.format("  %s%n", ClassLoaderUtilsTest.class.getClassLoader())));
	}
}
