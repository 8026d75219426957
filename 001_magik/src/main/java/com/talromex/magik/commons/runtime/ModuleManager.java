package com.talromex.magik.commons.runtime;

import com.talromex.magik.commons.runtime.objects.Symbol;

/**
 * The interface for the ModuleManager
 *
 */
public interface ModuleManager {

	/**
	 * Register this particular module with the module manager.
	 */
	public void registerModule(String moduleName);

	/**
	 * Attempt to load in the supplied module and all required dependencies
	 * transitively.
	 * @param moduleName The name of the required module to load.
	 */
	public void loadModule(String moduleName);

	/**
	 * @param productName the product name
	 * @param path the path to the module's file
	 * @return the created module file.
	 */
	public ModuleFile createModuleFile(Symbol productName, String path);

}
