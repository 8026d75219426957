package com.talromex.magik.commons.osgi;

/**
 * Interface to abstract the creation of {@link MagikLoaderIF} objects.
 *
 *
 */
public interface LoaderFactoryIF {

	/**
	 * Create a {@link MagikLoaderIF} object.
	 * @param classLoader The {@link ClassLoader} that is load any necessary classes if not already parented by it.
	 * @return The newly created {@link MagikLoaderIF} object.
	 */
	public MagikLoaderIF createLoader(ClassLoader classLoader);
}
