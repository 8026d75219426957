/*
 * Prints a class loader and its parent chain to standard output, root first, with each level
 * indented two spaces more than its parent.
 */
package com.talromex.magik.commons.util;

public class ClassLoaderUtils {

	public static void printClassLoader(ClassLoader classLoader){
		System.out.println("");
		printClassLoaderRecurse(classLoader);
	}

	public static void printClassLoaderFor(Class clazz){
		System.out.println(String.format("%nClassloaders for %s", clazz.getName()));
		printClassLoaderRecurse(clazz.getClassLoader());
	}

	/**
	 * Recurses to the root before printing, then returns the child's indent: root gets none, its
	 * child two spaces.
	 */
	private static String printClassLoaderRecurse(ClassLoader loader){
		ClassLoader parent = loader == null ? null : loader.getParent();
		String prepend = "";
		if (parent != null) prepend = printClassLoaderRecurse(parent);
		
		System.out.println(String.format("%s%s", prepend, loader));

		return prepend + "  ";
	}
}
