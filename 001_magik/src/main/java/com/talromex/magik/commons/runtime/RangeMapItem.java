/*
 * Exposes one range item's minimum value and mapped value, both untyped.
 */
package com.talromex.magik.commons.runtime;

public interface RangeMapItem {

	public Object getMinVal();
	public Object getMappedVal();
}
