/*
 * Publishes this bundle as a Magik interop provider and, on request, hands every class it contains
 * to a Magik loader. start registers this object as a MagikInteropInitialisation service, tagged
 * with the bundle's symbolic name. initialise reads the bundle back from that registration, so
 * start must run first. On its first call, or when forced, initialise borrows the LoaderFactoryIF
 * service and passes each local class to the loader it creates. Every call returns the bundle's
 * class loader.
 */
package com.talromex.magik.interop;

import com.talromex.magik.commons.osgi.LoaderFactoryIF;
import com.talromex.magik.commons.osgi.MagikInteropInitialisation;
import com.talromex.magik.commons.osgi.MagikLoaderIF;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.wiring.BundleWiring;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registers a service that initialises Magik support for the classes of this bundle.
 */
public class JavaToMagikActivator implements BundleActivator, MagikInteropInitialisation
{
	public static final JavaToMagikActivator INSTANCE = new JavaToMagikActivator();

	protected static final Logger LOG = LoggerFactory.getLogger(JavaToMagikActivator.class);

	/**
	 * Set by start and read by initialise and stop; until start runs, both initialise and stop
	 * fail with a NullPointerException.
	 */
	private ServiceRegistration moduleRegistration;
	/**
	 * Becomes true only after a full pass over the bundle's classes. If any class load throws, it
	 * stays false and the next call starts over.
	 */
	private boolean initialised = false;

	@Override
	public void start(final BundleContext context) throws Exception
	{
		LOG.trace("Started");

		Dictionary<String, String> manifest = context.getBundle().getHeaders();

		String moduleName = manifest.get(Constants.BUNDLE_SYMBOLICNAME);

		Hashtable<String, String> properties = new Hashtable<>();
		properties.put(INTEROP_BUNDLE, moduleName);

		// Register the initialisation service, tagged with this bundle's symbolic name.
		moduleRegistration = context.registerService(MagikInteropInitialisation.class, this, properties);

	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		moduleRegistration.unregister();
		LOG.trace("Stopped");
	}

	@Override
	public ClassLoader initialise(boolean force) throws Throwable
	{
		// Once stop has unregistered the service, getReference throws IllegalStateException, so
		// initialise only works while the bundle is started.
		Bundle bundle = moduleRegistration.getReference().getBundle();

		BundleWiring bundleWires = bundle.adapt(BundleWiring.class);
		ClassLoader bundleClassLoader = bundleWires.getClassLoader();

		// When already initialised and not forced, this block is skipped and only the class loader
		// is returned.
		if (!initialised || force)
		{
			BundleContext context = bundle.getBundleContext();

			// Look up the loader factory service
			ServiceReference<LoaderFactoryIF> loaderFactoryReference = context.getServiceReference(LoaderFactoryIF.class);
			LoaderFactoryIF loaderFactory = context.getService(loaderFactoryReference);

			MagikLoaderIF loader = loaderFactory.createLoader(bundleClassLoader);

			// LOCAL limits the listing to this bundle's own entries, not imported packages, and
			// RECURSE walks every subdirectory from the root.
			Collection<String> resources = bundleWires.listResources("/", "*.class",
					BundleWiring.LISTRESOURCES_LOCAL | BundleWiring.LISTRESOURCES_RECURSE);

			// Turn each class file path into a class name and hand the class to the Magik loader
			for (String s : resources)
			{
				// For example, "com/x/Foo.class" becomes "com.x.Foo": the six dropped characters
				// are ".class". Using the original length is correct because replace keeps the
				// string the same length.
				s = s.replace('/', '.').substring(0, s.length() - 6);

				// Passing false loads the class without running its static initialisers.
				Class<?> clazz = Class.forName(s, false, bundleWires.getClassLoader());

				if (clazz != null)
				{
					loader.loadExternalClass(clazz);
				}
			}
			// This line is reached only if every class loaded without an exception.
			context.ungetService(loaderFactoryReference);

			initialised = true;
		}

		return bundleClassLoader;
	}

	@Override
	public boolean isInitialised()
	{
		return initialised;
	}
}
