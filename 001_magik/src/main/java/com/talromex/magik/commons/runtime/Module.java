package com.talromex.magik.commons.runtime;

/**
 * Runtime interface for a module
 * 
 *
 */
public interface Module {

	/**
	 * Returns the name of this module.
	 */
	public String moduleName();

	/**
	 * Returns the product that this module belongs to.
	 */
	public Product moduleProduct();

	/**
	 * Returns the version of this module.
	 */
	public Integer moduleVersion();
}
