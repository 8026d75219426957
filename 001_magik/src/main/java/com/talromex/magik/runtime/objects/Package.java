/*
 * Keeps one static table that maps package names to their global cells, and makes both packages
 * and cells on their first look-up. A new package named "sw" starts with six cells holding
 * exemplar vectors of 8-, 16-, 32- and 64-bit integers and of 32- and 64-bit floats. Any other
 * cell starts out holding null.
 */
package com.talromex.magik.runtime.objects;

import com.talromex.magik.runtime.objects.indexobjectdelegates.Float32Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Float64Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Signed16Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Signed32Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Signed64Array;
import com.talromex.magik.runtime.objects.indexobjectdelegates.Signed8Array;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Magik package: the global cells of one name space, made on their first look-up.
 */
public class Package
{
	/**
	 * Concurrent maps with computeIfAbsent let several threads look up at once while each package
	 * and each cell is made only once.
	 */
	private static final Map<String, Map<String, GlobalVariable>> packages = new ConcurrentHashMap<>();

	public static GlobalVariable findCellInThisPackage(String packageName, String name)
	{
		// For ("sw", "float_vector"), the first call builds sw with its six cells and returns the
		// preset one. For ("user", "x"), it returns a new cell holding null, and later calls
		// return that same cell.
		return packages.computeIfAbsent(packageName, Package::newPackage)
			.computeIfAbsent(name, n -> new GlobalVariable(null));
	}

	private static Map<String, GlobalVariable> newPackage(String packageName)
	{
		Map<String, GlobalVariable> cells = new ConcurrentHashMap<>();
		if ("sw".equals(packageName))
		{
			// The exemplars of the standard vectors of numbers
			cells.put("signed_byte_vector", new GlobalVariable(new IndexObject(new Signed8Array())));
			cells.put("signed_short_vector", new GlobalVariable(new IndexObject(new Signed16Array())));
			cells.put("signed_integer_vector", new GlobalVariable(new IndexObject(new Signed32Array())));
			cells.put("int64_vector", new GlobalVariable(new IndexObject(new Signed64Array())));
			cells.put("short_float_vector", new GlobalVariable(new IndexObject(new Float32Array())));
			cells.put("float_vector", new GlobalVariable(new IndexObject(new Float64Array())));
		}
		return cells;
	}
}
