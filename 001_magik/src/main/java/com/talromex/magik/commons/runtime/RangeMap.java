/*
 * Exposes a range map's bottom mapped value and items, both untyped.
 */
package com.talromex.magik.commons.runtime;

public interface RangeMap {

	public Object getBottomMappedVal();
	public Object getItems();
}
