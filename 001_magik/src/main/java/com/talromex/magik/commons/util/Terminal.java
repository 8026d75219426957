package com.talromex.magik.commons.util;

/**
 * Provides access to a "cooked" console terminal.
 */
public interface Terminal
{
	/**
	 * Returns one line of console input; the interface sets no rule for end of input.
	 */
	public String getLine();
}
