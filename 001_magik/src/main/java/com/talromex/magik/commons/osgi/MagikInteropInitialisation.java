package com.talromex.magik.commons.osgi;

/**
 * This interface is implemented by the delegate of the Interoperability Bundle
 * that is not part of that Bundle. This should then be registered as an OSGi service
 * with the available key in this interface. This core bundle will provide an Activator
 * that will dynamically load the implementing class and attempt to initialise, and register,
 * the Interoperability Bundle if not already done on behalf of a Magik Loader element.
 *
 *
 */
public interface MagikInteropInitialisation {

	/**
	 * Key that must be turned into a {@link Filter} expression to resolve this service
	 * to its {@link ServiceReference}.
	 */
	public static final String INTEROP_BUNDLE = "interopBundle";

	/**
	 * Attempt to activate the Interoperability Bundle.
	 * @param callFromLoader Will be <i>true</i> if the caller is a {@link MagikService} that's initialising the Commons.
	 * @return The {@link ClassLoader} of the started Interoperability Bundle.
	 * @throws Throwable Throws any Exception if the activation fails for any reason
	 */
	public abstract ClassLoader initialise(boolean callFromLoader) throws Throwable;

	/**
	 * Indicates if the Interoperability Bundle has been successfully initialised.
	 * @return <i>true</i> if successfully started. <i>false</i> otherwise.
	 */
	public abstract boolean isInitialised();

}
