package com.talromex.magik.commons.osgi;

/**
 * Interface by {@link MagikLoader} in Interop Bundle so an activator can check the presence of Magik
 * components and drive any necessary loading activity.
 *
 *
 */
public interface MagikLoaderIF {

	/**
	 * Load classes from file using supplied filename.
	 * @param className Class name found from env var section expression.
	 * @param env_var_section The comment from the file up until the first non comment line.
	 */
	public abstract void loadClassesFromFile(String className, String env_var_section) throws Throwable;

	/**
	 * If possible (ie: if still in scope, is strong reference exists etc) ensure that any
	 * CompiledMagik object still in memory is notified to reload.
	 */
	public abstract void loadExternalClass(Class<?> extClass) throws Throwable;
}
