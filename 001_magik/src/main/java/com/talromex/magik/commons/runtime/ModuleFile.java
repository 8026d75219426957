package com.talromex.magik.commons.runtime;

import com.talromex.magik.commons.runtime.objects.Symbol;

/**
 * A file belonging to a module of a product; ModuleManager.createModuleFile builds these from a
 * product name and a path.
 */
public interface ModuleFile {

	/**
	 * Returns the name of the module that this module file is
	 * part of.
	 */
	public Symbol getModuleName();

	/**
	 * Returns the name of the product that this module file is part of.
	 */
	public String getProductName();

	/**
	 * Returns this module file's path relative to the product directory of
	 * the product is part of.
	 */
	public String getRelativePathFromProduct();

	/**
	 * Return the (possibly) full relative path of this module file, including
	 * any product or module directory components.
	 */
	public String getRelativePath();

}
